/*
 * Registers with a position device so it receives its position updates.
 */
package api.app.sensorrobots;

import api.CyberApp;
import api.CyberNode;
import api.Position;
import api.PositionApplication;

class PositionApp extends CyberApp implements PositionApplication {
    Position position;
    
    public PositionApp (CyberNode node, Position position) {
        super(node);
        this.position = position;
        position.addApplication(this);
    }
    
    /**
     * Position updates are accepted and ignored.
     */
    public void handlePositionUpdate () { }
}
