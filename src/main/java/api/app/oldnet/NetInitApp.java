package api.app.oldnet;

import api.ApplicationKnowledge;
import api.CyberNode;

class NetInitApp extends SampleNet {
    public NetInitApp(CyberNode node) {
        super(node);
    }

    /**
     * Schedules one event at time 1.0, which seeds the net.
     */
    public void initialize() {
        log("initialization");
        postEvent(1.0);
    }

    public void handleEvent() {
        // Places the single initial token on I.
        MutexToken k = new MutexToken(this, I);
        postKnowledge(k);
    }

    public void handleKnowledge(ApplicationKnowledge k) {
    }
}
