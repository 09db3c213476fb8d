/*
 * Registers itself with a position device so it receives position update callbacks, which it
 * accepts without acting on them.
 */
package cf.app.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;

class PositionApp extends CyberApp implements PositionApplication {
    Position position;

    public PositionApp (CyberNode node, Position position) {
        super(node);
        this.position = position;
        position.addApplication(this);
    }

    public void handlePositionUpdate () {

    }
    
}
