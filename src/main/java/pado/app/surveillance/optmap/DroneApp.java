package pado.app.surveillance.optmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberNode;
import cf.api.devices.Position3D;
import cf.api.devices.PositionApplication;
import cf.real.drone.Drone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.opt4j.benchmark.drones.QueensModule;
import org.opt4j.core.Individual;
import org.opt4j.core.genotype.PermutationGenotype;

import pado.api.PADOApp;
import pado.api.PADOAppEndKnowledge;
import pado.api.PADOParam;

/*
 DroneApp connects a Drone device with PADOApp (the interface with PADO)
 by providing the following implementations:

 1. PositionApplication
 2. PADOApp.reconfig() on changes of the drone positions
 3. PADOApp.modules initialization

 DroneApp uses the Drone interface rather than RealDrone.

 DroneApp defines nodes by the set of all instances of DroneApp. The variable
 "numnodes" counts the total instances of DroneApp, and this can be obtained
 through position knowledge sharing.

 The int list "dronepos" stores all the positions of the current DroneApps,
 where each position is the result of compressing the (x,y,z) spatial location
 onto a 2D grid. Also, "nodeidx" stores the index of itself (i.e., this DroneApp)
 in the sorted list of drones.

 */

class DroneApp extends PADOApp implements PositionApplication
{

    CtrlKnowledge myctrl;
    /**
     * Holds the grid cell of each drone in sorted-name order, rebuilt by find_drones.
     */
    List<Integer> dronepos = new ArrayList<Integer>();
    List<String> dronelist = new ArrayList<String>();
    int numnodes = 0;
    /**
     * These arrays are filled in arrival order. They hold at most 100 nodes, and a 101st distinct
     * sender throws.
     */
    String[] node = new String [100];
    double[] posx = new double [100];
    double[] posy = new double [100];
    double[] posz = new double [100];
    /**
     * This is the index of this app's name in the sorted dronelist. It keeps its old value, 0 at
     * first, if the name is absent.
     */
    int nodeidx;
    boolean initialized = false;


    public DroneApp (CyberNode pn, Drone drone_dev, int bsize, Position3D pos, double xmax, double ymax, double zmax) {
        super (pn);
        drone = drone_dev;
        this.bsize = bsize;
        this.xmax = xmax;
        this.ymax = ymax;
        this.zmax = zmax;
        drone_dev.addApplication(this);
        pos.addApplication(this);
    }

    //************************************************************************************************
    // Definition of the device, and its interface with the device
    //************************************************************************************************
    Drone drone;

    public double posx(){ return drone.posx(); }
    public double posy(){ return drone.posy(); }
    public double posz(){ return drone.posz(); }

    public void  flyto(double x, double y, double z){ drone.flyto(x, y, z); }

    //####################
    // MISC
    //####################

    int bsize;  // Board is bsize x bsize
    double xmax;  // Board is used mapped to [0-xmax] x [0-ymax] x [0-zmax]
    double ymax;
    double zmax;

    //############## initialization of PADO ######################

     QueensModule queen;

    public void userModuleInit()
    {
        queen = new QueensModule();

        queen.setDecoder(QueensModule.Dec.PERMUTATION);
        queen.setDimensions(3);
        queen.setSeed(0);
        queen.setSize(bsize);   // Board is bsize x bsize
        // Uses numnodes and dronepos as they are at call time, so later changes go through
        // handleEvent.
        queen.setQueens(numnodes);
        queen.setPosition(dronepos.toString());

        modules.add(queen);
    }

    public void initialize()
    {
        // PADO is not started here. handleEvent starts it on the first position event.
        flyto(posx(),posy(),posz());
        postPosition();

    }

    //########################## position knowledge processing ########

    void find_drones()
    {
        // Maps each sorted name back to its arrival slot, so dronepos follows dronelist order
        // rather than arrival order.
        dronepos.clear();
        int i;
        for (i = 0;i<numnodes;i++)
        {
            for (int j=0; j<numnodes; j++)
            {
                if (dronelist.get(i).equals(node[j]))
                {
                    dronepos.add(convertCoordinate(posx[j],posy[j],posz[j]));
                }
            }
        }
        for (i = 0; i<numnodes; i++)
        {
            if (dronelist.get(i).equals(name()))
                nodeidx = i;
        }
    }

    public void handleEvent()
    {
        find_drones();

        // The first event starts PADO. Later events resize the problem to the current drone count
        // and positions, then reconfigure.
        if (initialized)
        {
            queen.setQueens(numnodes);
            queen.setPosition(dronepos.toString());
            System.out.println(name() + " (nodeidx " + nodeidx + ") reconfig " + numnodes  + " drones "
                               +  dronepos + " at time "  + time());
            // Removing before adding leaves a single queen entry in modules.
            modules.remove(queen);
            modules.add(queen);
            reconfig_pado();
        }   //redeploy PADO if position knowledge indicates changes
        else
        {
            initialized = true;
            initialize_pado();
        }
    }


    public void reconfig_pado()
    {
        reconfig();
    }

    public void initialize_pado()
    {
        //  the following is called to activate pado
        super.initialize();

        kernelEvent e = new kernelEvent(this, 0.0);
        e.setAbsTime(PADOParam.INIT_DELAY + time()); // set time offset before PADO kernel mining starts
        postEvent(e);
    }

    //############ event handlers #############

    public void refresh(Individual i)
    {}

    //############ others #############

    public void  handlePositionUpdate(){
        log("new position: (" + posx() + "," + posy() + "," + posz() + ")");
        postPosition();
    }

    void  postPosition()
    {
        log("posting position: (" + posx() + "," + posy() + "," + posz() + ")");
        PositionKnowledge kposition = new PositionKnowledge(this);
        kposition.posx = posx();
        kposition.posy = posy();
        kposition.posz = posz();
        postKnowledge(kposition);
    }


    //##################  knowledge handlers ##################################

    @Override
    public void handleKnowledge(ApplicationKnowledge knew)
    {

        /*
         * Handle location information, and post PADO-generated solutions
         */

        //**************************** handle position knowledge ************
        if(knew instanceof PositionKnowledge)
        {
            handlePosition((PositionKnowledge) knew);

        }

        //*************************** handle CtrlKnowledge *******************

        if(knew instanceof CtrlKnowledge && myctrl != null && knew.creationTime() >= myctrl.creationTime())
        {
            CtrlKnowledge ctrl = (CtrlKnowledge) knew;
            Individual individual = ctrl.individual();
            // The genotype string must be at least 100 characters long, or substring throws.
            System.out.println(name() + " handle ctrl "
                               + ((PermutationGenotype) individual.getGenotype()).toString().substring(0, 100) + "..."
                               + " from " + ctrl.creator() + " created at " + ctrl.creationTime()
                               + " at " + time());
             
            move(individual);
            // Becomes the new baseline, so older controls are dropped afterwards.
            myctrl = ctrl;
        }

        //*********************** handle PADO* end knowledge ***************

        if (knew instanceof PADOAppEndKnowledge)
        {
            PADOAppEndKnowledge end = (PADOAppEndKnowledge) knew;
            if (end.id() != id()) // ignore messages from other applications
            {
                return;
            }

            // Only the first archived individual is posted, and it never expires.
            Iterator iterator = archive().iterator();
            if(iterator.hasNext())
            {
                Individual individual = (Individual) iterator.next();
                myctrl = new CtrlKnowledge(this, Double.POSITIVE_INFINITY, individual);
                postKnowledge(myctrl);
                System.out.println(name() + " post   ctrl "
                                   + ((PermutationGenotype) individual.getGenotype()).toString().substring(0, 100) + "..."
                                   + " at time "  + time());
            }
        }

        super.handleKnowledge(knew);
    }


    void  handlePosition(PositionKnowledge knew)
    {
        log("handling position: (" + knew.posx + "," + knew.posy + "," +knew.posz + ") from " + knew.creator());

        String n = knew.creator();
        // Only a new node changes the drone set and triggers reconfiguration. A known node only
        // has its coordinates updated.
        if (!known(n))
        {
            log("position for new node");
            node[numnodes] = knew.creator();
            posx[numnodes]= knew.posx;
            posy[numnodes]= knew.posy;
            posz[numnodes]= knew.posz;
            numnodes++;
            dronelist.add(knew.creator());
            // Names sort as strings, so "drone0thread10" comes before "drone0thread2".
            Collections.sort(dronelist); // list all drones in alphanumerical order
            // Schedules a zero-delay event, which handleEvent processes.
            postEvent(0.0);
        }
        else
        {
            for (int i=0;i<numnodes;i++)
            {
                if(knew.creator().equals(node[i]))
                {
                    log("position for known node");
                    posx[i]= knew.posx;
                    posy[i]= knew.posy;
                    posz[i]= knew.posz;
                }
            }
        }
    }

    boolean known(String r)
    {
        for (int i=0;i<numnodes;i++)
        {
            if(node[i].equals(r))
            {
                return(true);
            }
        }
        return(false);
    }

    //********************************************************************************
    // conversions between (x,y) positions and grid cell indices
    //********************************************************************************

    int convertCoordinate(double x, double y, double z){
        // Rounds to the nearest cell centre and returns column + row*bsize; z is ignored. For
        // example, with xmax=ymax=100 and bsize=8 the cell size is 12.5. Then x=30 gives
        // floor(0.5+1.9)=2, y=60 gives floor(0.5+4.3)=4, and the index is 2+4*8=34. Positions off
        // the board give indices outside 0..bsize*bsize-1.
        double xt = xmax / bsize;
        double yt = ymax / bsize;
        double i = (x - xt/2) / xt;
        double j = (y - yt/2) / yt;
        return (int)(Math.floor(0.5+i) + Math.floor(0.5+j)* bsize);
    }

    double convertXCoordinate(int pos)
    {
        // This is the inverse of convertCoordinate. Cell 34 with bsize 8 and xmax 100 gives
        // 2*12.5+6.25=31.25.
        int x = pos % bsize;
        double xt = xmax / bsize;
        return(x*xt + xt/2);

    }

    double convertYCoordinate(int pos)
    {
        int y = pos / bsize;
        double yt = ymax / bsize;
        return(y*yt + yt/2);
    }

    /**
     * Takes the first segment of the genotype text delimited by '[' and splits it on commas and
     * spaces. The token at nodeidx is this drone's target cell. With fewer tokens, the last one is
     * used. Altitude stays at the current posz.
     */
    void move(Individual individual)
    {
        String target = "";

        String g = ((PermutationGenotype) individual.getGenotype()).toString();

        StringTokenizer st = new StringTokenizer(g,"[");
        String g2 = (String) st.nextElement();

        StringTokenizer st2 = new StringTokenizer(g2,", ");
        int i=0;
        while(st2.hasMoreElements())
        {
            target = (String)st2.nextElement();
            if(i == nodeidx)
                break;
            else
                i++;
        }
        int where = Integer.parseInt(target);
        flyto(convertXCoordinate(where),convertYCoordinate(where),posz());
    }
}
