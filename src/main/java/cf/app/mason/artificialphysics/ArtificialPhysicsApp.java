/*
 * Steers one robot of a flock toward a goal that cycles through four points in a bounding box.
 * Each robot posts its position and its phase as knowledge, and handlePosition stores each peer's
 * latest reported position in parallel arrays indexed 0..numnodes-1. A chain of MoveEvents drives
 * handleMoveEvent, which builds a velocity from a pull toward the goal, adds pair forces from ap
 * once near_goal holds, adds a pull to the centroid when out_of_formation holds, caps the result
 * and moves. Arriving PhaseKnowledge passes through setGoal, which resets the goal and the phase
 * timer.
 */
package cf.app.mason.artificialphysics;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position2D;
import cf.api.devices.PositionApplication;
import cf.api.devices.PositionKnowledge;
import cf.common.Engine;

public class ArtificialPhysicsApp extends CyberApp implements PositionApplication{
    public double MAXX,MAXY;
    public double MINX,MINY;

    /**
     * numnodes counts the peers learned so far; node, posx, posy, dx and dy are parallel arrays of
     * 100 entries, filled at indices 0..numnodes-1.
     */
    int numnodes=0;  // initially 0, because we'd assume that we don't know anything about the formation. 
    String node[]= new String[100];
    /**
     * Simulation time of the last setGoal call; the Tpmin/Tpmax window in handleMoveEvent is
     * measured from here.
     */
    double Tpstart;
    double goal_x, goal_y;
    double posx[]= new double[100];
    double posy[]= new double[100];
    double velocity_x=0, velocity_y=0;
    /**
     * Each peer's last position change (old minus new), which stable_formation reads.
     */
    double dx[]= new double[100];
    double dy[]= new double[100];
    int phase=0;
    PhaseTransitionEvent phaseTransitionEvent=null;

    final double PHASE_TRANSITION_DELAY=10.0;
    final boolean PhaseTransition= true; /* = false makes the robots ignore all events */
    final boolean ForceNormalization= true;  /* = false disables capping the formation force at Fmax */
    final boolean GoalForceOnly= true;  /* = false, combined force is used */
   
    final double ERROR_RANGE=0;
    final double STEP_THRESHOLD=0.85;

    final double R=12.0;
    final double Fmax=1.0;
    /**
     * G is chosen so that G/R² equals Fmax/(2√3); with R=12 and Fmax=1, G is about 41.57.
     */
    final double G=R*R*Fmax/(2.0*Math.sqrt(3.0));
    final double Vmax=5.0;
    final double viscosity_coeff=0.5;
    /**
     * Equals G/R², about 0.289, the base strength of the goal pull.
     */
    final double Fgoal=G/(R*R);
    /**
     * No phase advance happens before Tpstart+100, and an advance is forced after Tpstart+1000.
     */
    final double Tpmin= 100.0, Tpmax=1000.0;
    /**
     * Each C factor scales R: Cstable*R=0.3, Ctarget*R=18, Cnear*R=54 and Cout*R=18.
     */
    final double Cstable= 0.025;
    final double Ctarget= 1.5;
    final double Cnear= 4.5;
    final double Cout= 1.5;
    Position2D pos;

    public ArtificialPhysicsApp( CyberNode hostNode,
			       Position2D pos_device,
			       double minX, double minY, double maxX, double maxY) {
      super(hostNode);
      System.out.println("Create ArtificialPhysicsApp");
      // setBounds also sets the goal to the box centre, which is (250,250) for 0..500, so robots
      // head there until phase 1.
      setBounds( minX, minY, maxX, maxY );
      pos=pos_device;
      // Registration lets the device call handlePositionUpdate after a move.
      pos.addApplication( this );
    }

    public double posx(){ return pos.posx(); }
    public double posy(){ return pos.posy(); }

  /** Update position of robot and generate a position event for other applications in the node. **/
  public void move( double newx, double newy ){
      // A zero-length move, as made while no peers are known, always falls under the threshold and
      // is skipped.
      double dist= Math.sqrt(Math.pow((posx()-newx),2)+Math.pow((posy()-newy),2));
      // steps below the threshold are skipped
      if (dist < STEP_THRESHOLD)
	return;
      System.out.println(name() + "-" + "Move Distance: " + dist);
      pos.move( newx, newy );
  }

  /**
   * Linear search over the known names, compared with equals.
   */
  public boolean known(String node_name){
      for (int count=0;count<numnodes;count++){
	  if (node[count].equals(node_name))
	      return(true);
      }
      return(false);
  }



  @Override
  public String logRepLong(){
    return super.logRepLong() + " Position: (" + posx() + "," + posy() + ")" + " KnownNodes: " + numnodes;
  }

  /**
   * Distance to a peer's last reported position, not its live one.
   */
  double distance(int index){
    double dx= posx()-posx[index];
    double dy= posy()-posy[index];
    return Math.sqrt(dx*dx + dy*dy);
  }

    double goal_distance(){
	double dx= goal_x-posx();
	double dy= goal_y-posy();
	return Math.sqrt(dx*dx + dy*dy);
    }

    double goal_distance(int index){
	double dx= goal_x-posx[index];
	double dy= goal_y-posy[index];
	return Math.sqrt(dx*dx + dy*dy);
    }

    double goal_distance(double newx, double newy){
	double dx= goal_x-posx()-newx;
	double dy= goal_y-posy()-newy;
	return Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * True only if this robot's speed is at most 0.3 and every peer's last reported step was under
     * 0.3; with no peers, 0 equals numnodes.
     */
    boolean stable_formation(){
	if (Math.sqrt(velocity_x*velocity_x + velocity_y*velocity_y) > Cstable*R)
	    return(false);
	int number_stable=0;
	for (int i=0;i<numnodes;i++){
	    double d= Math.sqrt(dx[i]*dx[i] + dy[i]*dy[i]);
	    if (d < Cstable*R)
		number_stable++;
	}
	if (number_stable == numnodes)
	    return(true);
	else
	    return(false);
    }

  // check if the formation has reached the goal (itself + 6 other neighbors) 
  boolean goal_reached(double newx, double newy){
    int number_in_goal=0;
    double d= goal_distance(newx,newy);
    if (d < Ctarget*R)
      number_in_goal++;

    for (int i=0;i<numnodes;i++){
      d= goal_distance(i);
      if (d < Ctarget*R)
        number_in_goal++;
    }

    // If 7 or less nodes, we wait until all nodes (including self) are in the target range. 
    if ((numnodes<=6) && (number_in_goal==numnodes+1))
      return(true);
    // With ten robots numnodes is 9, so seven of the ten within 18 of the goal are enough.
    if ((numnodes>6) && (number_in_goal>6))
      return(true);
    return false;
  }

    /**
     * Counts like goal_reached, but this robot must be within Ctarget*R=18 while peers need only
     * Cnear*R=54.
     */
    boolean near_goal(){
	int number_near=0;
	double d= goal_distance();
	if (d < Ctarget*R)
	    number_near++;
	for (int i=0;i<numnodes;i++){
	    d= goal_distance(i);
	    if (d < Cnear*R)
		number_near++;
	}
	if ((numnodes<=6) && (number_near==numnodes+1))
	  return (true);
	if ((numnodes>6) && (number_near>6))
	  return (true);

	return false;
    }
    // Recursively marks every node connected to reference_node through the edges as in the same component.
    void markComponentOf(int reference_node, boolean[] edges, boolean[] same_component){
       for (int i=0;i<reference_node;i++){
           // The pair (a,b) with b<a sits at a(a-1)/2+b; here reference_node is the larger index,
           // so the pair (3,1) sits at 3+1=4.
           int edge_index=(reference_node-1)*reference_node/2+i;
           if ((!same_component[i]) && (edges[edge_index])){
               same_component[i]=true;
               markComponentOf(i, edges, same_component);
           }
       }
       for (int i=reference_node+1;i<numnodes;i++){
    	   // Here i is the larger index of the pair.
    	   int edge_index=(i-1)*i/2+reference_node;
    	   if (reference_node !=i && !same_component[i] && edges[edge_index]) {
    		   same_component[i]=true;
    		   markComponentOf(i,edges,same_component);
    	   }
       }
    }
    /**
     * Groups peers into a component linked by gaps under 18 and reports whether the component
     * holding this robot has at most half of all robots.
     */
    boolean out_of_formation(){
        // model: (numnodes)(numnodes-1)/2 length array.
        // i^2 + i should be always even.
        boolean[] edges=new boolean[numnodes*(numnodes-1)/2];
        boolean[] same_component=new boolean[numnodes];
        // Peers i and j share an edge when they are closer than Cout*R=18.
        for (int i=1;i<numnodes;i++){
            int start_index=(i-1)*i/2;
            for (int j=0;j<i;j++){
                double dx=posx[j]-posx[i];
                double dy=posy[j]-posy[i];
                if (Math.sqrt(dx*dx+dy*dy)<Cout*R){
                    edges[start_index+j]=true;
                }
            }
        }
        // if an node is closer r to the current node, the nodes belongs to the this part
        for (int i=0;i<numnodes;i++){
            double dx=posx[i]-posx();
            double dy=posy[i]-posy();
            if(Math.sqrt(dx*dx+dy*dy)<Cout*R){
            	same_component[i]=true;
                markComponentOf(i, edges, same_component);
                // Only the first peer in range seeds the search; other peers in range join only
                // through edges.
                break;
            }
        }
        // Starts at 1 to count this robot itself.
        int numRobotInPartition=1;
        for(boolean b:same_component){
        	if (b) numRobotInPartition++;
        }
        // With numnodes=9, (9+1)/2=5, so the robot is out of formation when its component holds 5
        // or fewer robots.
        return (numnodes+1)/2>=numRobotInPartition;
    }
    /**
     * Posts the position and phase 0 first, then schedules the first move with no delay.
     */
    @Override
    public void initialize(){
        System.out.println("Initialize ArtificialPhysicsApp");
        // Necessary call to CyberApp.initialize.
        super.initialize();

        // We log an update to keep our board up to date.
        log("initialization");

        // Post initial position.
        postPosition();
        // Post initial phase 
        postPhase(phase);

        // Trigger for the first move.
        postEvent( new MoveEvent( this, 0.0) );
    }
    /**
     * For each peer within 18, adds a push away when within R and a pull inward between R and 18,
     * of size G/d² capped at Fmax. For example d=12 gives about 0.289, and any d under about 6.45
     * gives 1. The result adds to the current velocity.
     */
    void ap(){
	for (int count=0;count<numnodes;count++){
	    double dist= distance(count);
	    double force;
	    if (dist !=0) 
		force= G/(dist*dist);
	    else
		force=1.0;

	    if (ForceNormalization)
		if (force>Fmax)
		    force=Fmax;
	    if (dist>Cout*R)
		force=0.0;   /* don't compute distant forces for misplaced robots (in neighbors list) 
				of course we keep their location for later ...                    */
	    double delta_x= posx()-posx[count];
	    double delta_y= posy()-posy[count];
	    if (dist==0){
		// coincident peer: no direction to push along
	    }else if (dist<=R){
		velocity_x+= force*delta_x/dist;
		velocity_y+= force*delta_y/dist;
	    }else if (dist<Cout*R){
		velocity_x-= force*delta_x/dist;
		velocity_y-= force*delta_y/dist;
	    }
	}
    }

  @Override
  public void handleEvent(ApplicationEvent e){

    if (!PhaseTransition)
      return;
    
    if( e instanceof MoveEvent ){
      handleMoveEvent();
    }
    else if( e instanceof PhaseTransitionEvent ){
      handlePhaseTransitionEvent((PhaseTransitionEvent)e);
    }
  }

  private void handleMoveEvent(){
      // With no peers known the robot stays put and keeps the move loop alive.
      if (numnodes==0){
	  move(posx(), posy());  // move to same position
	  postEvent(new MoveEvent( this, pos.minimumDelay()));
      }
      else {
	  double force_x, force_y, force;
	  double dist;

	  double delta_x= goal_x-center_x();
	  double delta_y= goal_y-center_y();
	  dist= Math.sqrt(delta_x*delta_x + delta_y*delta_y);
	  if (dist!=0){
	      // The pull grows with the centroid's distance from the goal; at 48 away it is
	      // 0.289+48/48, about 1.289.
	      force= Fgoal + dist/(4.0*R);
	      force_x= force*delta_x/dist;  
	      force_y= force*delta_y/dist;  
	      // GoalForceOnly is true, so velocity is replaced on each step; when the centroid sits
	      // exactly on the goal, the previous velocity carries over.
	      if (GoalForceOnly){
		  velocity_x=force_x;
		  velocity_y=force_y;
	      }
	  }

	  if (near_goal()) {
	     System.out.println("Formation Force");
	      ap();
	      // The combined velocity is halved once formation forces apply.
	      double boundary_factor = 0.5;
	      velocity_x *= boundary_factor;
	      velocity_y *= boundary_factor;
	  }
          // Adds a unit-length pull toward the centroid of all known robots.
          if (out_of_formation()){
              double formation_velocity_x= center_x()-posx();
              double formation_velocity_y= center_y()-posy();
              double formation_velocity_dist=Math.sqrt(formation_velocity_x*formation_velocity_x+formation_velocity_y*formation_velocity_y);
              double ratio=1.0;
              if (formation_velocity_dist!=0){
                  velocity_x+=ratio*formation_velocity_x/formation_velocity_dist;
                  velocity_y+=ratio*formation_velocity_y/formation_velocity_dist;
              }
          }

	  double velocity= Math.sqrt(velocity_x*velocity_x + velocity_y*velocity_y);
	  // Caps the speed at 5 and keeps the direction.
	  if (velocity > Vmax){
	      velocity_x=velocity_x*(Vmax/velocity);
	      velocity_y=velocity_y*(Vmax/velocity);
	  }

	  // Inside the 100..1000 window after Tpstart, the phase advances only when the formation is
	  // stable and the goal is reached.
	  if (!(time()<Tpstart + Tpmin)){
	      if (time() > Tpstart + Tpmax){
		  postPhase(phase+1);
	      }else{
		  if ((stable_formation()) && (goal_reached(velocity_x,velocity_y))){
		      System.out.println("goal reached at time "+time());
		      postPhase(phase+1);
		  }
	      }
	  }

	  // The step length is the velocity times the device's minimum delay, and the next move is
	  // scheduled after that same delay.
	  double delta_T= pos.minimumDelay();
	  move(posx()+(velocity_x*delta_T), posy()+(velocity_y*delta_T));
	  postEvent(new MoveEvent( this, pos.minimumDelay()));
      }
  }
  
  @Override
  public void handlePositionUpdate(){
    log("new position: (" + posx() + "," + posy() + ")");
    postPosition();
  }

  private void handlePhaseTransitionEvent( PhaseTransitionEvent e ){
      System.out.println( Engine.time()+",Handle phaseTransitionEvent!" );
    // Only the event stored in phaseTransitionEvent is accepted; any other ends the process.
    if( e != phaseTransitionEvent ){
      System.err.println( "PhaseTransitionEvent is odd!" );
      System.exit( 0 );
    }
    System.out.println(pos.name()+"Handle Transition Event!");
    // Clears the pending event, applies the new goal, then restarts the move loop at once.
    phaseTransitionEvent=null;
    setGoal(e.phase);
    postEvent(new MoveEvent( this, 0.0) );
    
  }

  void postPosition(){
      System.out.println( "posting position: (" + posx() + "," + posy() + ")" );
    log("posting position: (" + posx() + "," + posy() + ")" );
    System.out.println( "posting position: (" + posx() + "," + posy() + ")" );

    // We create a position knowledge with our current position and
    // echo it throughout the network.
    PositionKnowledge kposition =
      new PositionKnowledge(this);
    kposition.posx= posx();
    kposition.posy= posy();
    postKnowledge(kposition);
  }

  /**
   * The knowledge is stamped with the current time plus 10; PhaseKnowledge.replaces decides which
   * copy wins.
   */
  void postPhase(int phase){
    System.out.println( "posting phase: " + phase);
    // We create a phase knowledge with our current phase 
    // echo it throughout the network.
    PhaseKnowledge kphase =
      new PhaseKnowledge(this,PHASE_TRANSITION_DELAY);
    kphase.phase= phase;
    postKnowledge(kphase);
  }


/* whenever we receive information about the other robots we add it to our lists */
  @Override
  public void handleKnowledge(ApplicationKnowledge knew){
    if (knew instanceof PositionKnowledge)
      handlePosition((PositionKnowledge)knew);
    if (knew instanceof PhaseKnowledge)
      handlePhase((PhaseKnowledge)knew);
  }

  // How to interpret a new message containing a position.
  void handlePosition(PositionKnowledge knew){
      log("handling position: (" + knew.posx + "," + knew.posy + ") from " + knew.creator());
      String knew_node= knew.creator();
      if (knew_node != this.name()){
	  // A new peer is appended at index numnodes with zero change, so it counts as stable until
	  // its next update.
	  if (!known( knew_node )){
	      log("position for new node");
	      node[numnodes]= knew.creator();
	      dx[numnodes]=0.0;
	      dy[numnodes]=0.0;
	      posx[numnodes]=knew.posx;
	      posy[numnodes]=knew.posy;
	      numnodes++;
	  }else{
	      for (int count=0;count<numnodes;count++){
		  if (knew.creator().equals(node[count])){
		      log("position for known node");
		      // Records movement as old minus new before the position is overwritten.
		      dx[count]= posx[count]-knew.posx;
		      dy[count]= posy[count]-knew.posy;
		      posx[count]=knew.posx;
		      posy[count]=knew.posy;
		  }
	      }
	  }
      }
    }

    /**
     * Centroid over this robot and all peers; dividing by numnodes+1 never divides by zero.
     */
    double center_x(){
	double sum=posx();
	for (int count=0;count<numnodes;count++)
	    sum+=posx[count];
	return(sum/(numnodes+1));
    }

    double center_y(){
	double sum=posy();
	for (int count=0;count<numnodes;count++)
	    sum+=posy[count];
	return(sum/(numnodes+1));
    }

  public void setBounds( double minx, double miny, double maxx, double maxy){
    MINX= minx;
    MINY= miny;
    MAXX= maxx;
    MAXY= maxy;
    goal_x= (MAXX+MINX)/2.0;  /* initial location of constrained nodes */
    goal_y= (MAXY+MINY)/2.0;
  }

    /**
     * Phase modulo 4 picks a corner at 20% or 80% of each axis; for 0..500, phase 1 gives
     * (100,100), 2 gives (400,400), 3 gives (400,100) and 4 gives (100,400). Tpstart resets even
     * for phase 0.
     */
    private void setGoal(int phase){
	this.phase=phase;
	// phase 0 is for init WITHOUT goal
	// phase 1 for first goal etc
	Tpstart=time();
	if (phase==0)
	    return;
	if (phase % 4 ==1){
	    goal_x=(MINX)+(MAXX-MINX)*0.2;
	    goal_y=(MINY)+(MAXY-MINY)*0.2;
	}else if (phase % 4 ==2){
	    goal_x=(MINX)+(MAXX-MINX)*0.8;
	    goal_y=(MINY)+(MAXY-MINY)*0.8;
	}else if (phase % 4 ==3){
	    goal_x=(MINX)+(MAXX-MINX)*0.8;
	    goal_y=(MINY)+(MAXY-MINY)*0.2;
	}else {
	    goal_x=(MINX)+(MAXX-MINX)*0.2;
	    goal_y=(MINY)+(MAXY-MINY)*0.8;
	}	
    }
    /**
     * Any arriving phase is applied at once, which also restarts the phase timer.
     */
    void handlePhase(PhaseKnowledge knew){
	System.out.println("Handle phaseKnowledge");
	setGoal(knew.phase);
    }
}
