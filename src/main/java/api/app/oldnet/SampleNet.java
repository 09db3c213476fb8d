package api.app.oldnet;

import api.CyberNode;

/**
 * This is the definition of the sample network.
 *
 */

public class SampleNet extends MutexNet {
    /**
     * Fixes the sample net's topology to MutexNet for the init and exec apps.
     */
    public SampleNet(CyberNode node) {
        super(node);
    }
}
