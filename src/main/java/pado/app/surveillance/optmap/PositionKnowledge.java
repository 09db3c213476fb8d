/*
 * Position knowledge whose x, y and z stay NaN until the sender sets them. The long log form
 * appends all three.
 */
package pado.app.surveillance.optmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class PositionKnowledge extends ApplicationKnowledge
{
    double posx = Double.NaN;
    double posy = Double.NaN;
    double posz = Double.NaN;

    PositionKnowledge (CyberApplication creator){
        super(creator);
    }

    @Override
	    public String logRepLong()
    {
        return super.logRepLong()+ " Position: (" + posx + "," + posy + "," + posz +
            ")";
    }
}
