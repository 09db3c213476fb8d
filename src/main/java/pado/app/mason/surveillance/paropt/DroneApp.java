/*
 * Sets up a two-dimensional, permutation-decoded queens optimization module with the drone count
 * and grid size from the fields below, and adds it to the PADO modules. initialize activates PADO
 * through the superclass and then schedules a kernel event, which delays kernel mining by
 * PADOParam.INIT_DELAY. When an end message carrying this application's own id arrives, every
 * individual in the archive is posted as BestIndividualKnowledge. All knowledge, apart from end
 * messages meant for other applications, is then passed on to the superclass handler.
 */
package pado.app.mason.surveillance.paropt;

import cf.api.ApplicationKnowledge;
import cf.api.CyberNode;

import java.util.Iterator;

import org.opt4j.benchmark.dronesOpt.QueensModule;
import org.opt4j.core.Individual;

import pado.api.BestIndividualKnowledge;
import pado.api.PADOAppEndKnowledge;

/* DroneApp.java
 *
 * DroneApp connects PADO with a swarm of drones positioned on a grid.
 */

class DroneApp extends pado.api.PADOApp
{

    public DroneApp (CyberNode pn, int nodeIndex, int idx) {
        super (pn, nodeIndex, idx);
    }

    QueensModule queen;

    //############## initialization of PADO ######################
    int nDrones = 15;
    /**
     * Passed to setSize as the board size; nDrones is passed as the queen count.
     */
    int nGrid = 8;


    public void userModuleInit()
    {
        queen = new QueensModule();

        queen.setDecoder(QueensModule.Dec.PERMUTATION);
        queen.setDimensions(2);
        queen.setSeed(0);
        queen.setSize(nGrid);
        queen.setQueens(nDrones);

        System.out.println("nDrones : " + queen.getQueens());

        modules.add(queen);
   }

    public void initialize()
    {
        //  the following is called to activate pado
        super.initialize();

        pado.api.PADOApp.kernelEvent e = new pado.api.PADOApp.kernelEvent(this, 0.0);
        // The absolute time is the current time plus the delay, so the event fires INIT_DELAY
        // after initialization rather than at time INIT_DELAY.
        e.setAbsTime(pado.api.PADOParam.INIT_DELAY + time()); // set time offset before PADO kernel mining starts
        postEvent(e);
    }

    //############ event handlers #############


    public void refresh(Individual i)
    {
    }

    //##################  knowledge handlers ##################################

    public void handleKnowledge(ApplicationKnowledge knew)
    {
        if (knew instanceof PADOAppEndKnowledge)
        {
            PADOAppEndKnowledge end = (PADOAppEndKnowledge) knew;
            if (end.id() != id()) // ignore messages from other applications
            {
                // Returning here also skips super.handleKnowledge, so the superclass never sees
                // another application's end message.
                return;
            }

            Iterator iterator = archive().iterator();

            while(iterator.hasNext())
            {
                 Individual individual = (Individual) iterator.next();
                 // Each archived individual gets its own knowledge object with expiry 600.0; an
                 // empty archive posts nothing.
                 BestIndividualKnowledge sol = new BestIndividualKnowledge(this, 600.0, individual, 8888);
                 postKnowledge(sol);
                 System.out.println("solution is posted " + sol.toString());
            }
        }
        // Reached for non-end knowledge and for this application's own end message.
        super.handleKnowledge(knew);
    }
}
