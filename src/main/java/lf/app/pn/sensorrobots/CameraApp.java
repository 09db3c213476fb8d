/*
 * Drives a camera device from the knowledge stream. handleKnowledge tracks where the camera's
 * parent robot is and passes takesnapshot goals on to handleCameraKnowledge. Position facts from
 * the robot named by camera.parentname() set area from the fact's third argument, and the snapshot
 * check reads that shared field. A takesnapshot goal is parsed into times, a deadline and a target
 * area, and the image is taken only when the current time lies between start time and deadline and
 * the known area matches the target. On success the app posts a snapshot fact carrying the goal's
 * numbers, the actual time, the area and a rawImage term.
 */
package lf.app.pn.sensorrobots;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;
import cf.api.devices.Camera;
import cf.api.devices.CameraApplication;

import lf.api.Fact;
import lf.api.Goal;

class CameraApp extends CyberApp implements CameraApplication
	{
  // device
  Camera camera;
  /**
   * Null until a position fact from the parent robot arrives; while it is null every snapshot is
   * refused.
   */
  Area area;

    // construct the Camera Application (device manager)
    public CameraApp(CyberNode node, Camera camera) {
     super(node);
     this.camera = camera;
     camera.addApplication(this);
		}

  // handle knowledge
	public void handleKnowledge(ApplicationKnowledge k)
		{
        log("handling knowledge in camera app: " + k.logRepLong());
   		 
     if (k instanceof Goal) {
     	 		Goal g = (Goal)k;
      	
      	// Knowledge text ends with a period, which is cut off so Term.createTerm can parse it,
      	// e.g. "takesnapshot(...)." becomes "takesnapshot(...)".
      	Term t = Term.createTerm(g.lf().substring(0,g.lf().length()-1));
        Struct st = (Struct)t;

        if (st.getName().equals("takesnapshot")) 
        	handleCameraKnowledge((Goal)k);				

        }  else  if (k instanceof Fact) {

			Fact f = (Fact)k; 
      Term t = Term.createTerm(f.term().substring(0,f.term().length()-1));
      Struct st = (Struct)t;
      // Only position facts matter here; the argument at index 2 names the area.
      if (st.getName().equals("position")) {
       // if the position notification is from the robot parent of my camera
       if (f.robot().equals(camera.parentname())) {
          // I am in this area now
          area = new Area(st.getArg(2).toString());
          }
        }
       }
		}
 
  // handle takesnapshot goals
  public void handleCameraKnowledge(Goal g)
		{		
    log(name() + " - camera device solves " + g.lf());	
		
     Term t = Term.createTerm(g.lf().substring(0,g.lf().length()-1));
     Struct st = (Struct)t;
     String s = st.getName();
     
     if (s.equals("takesnapshot")) {                         
            	 
     	// -1 marks a value not parsed; any deadline still negative afterwards is logged as an
     	// error.
     	double itime = -1;
			double stime = -1;
			double nd = -1;
			double deadline = -1;
 			
 			Term arg0 = st.getArg(0);
			Term arg1 = st.getArg(1);
			Term arg2 = st.getArg(2);
			       	
     	if (arg0.isNumber() && arg1.isNumber() && arg2.isNumber())  {
     		itime = ((alice.tuprolog.Number)arg0).doubleValue();
				stime = ((alice.tuprolog.Number)arg1).doubleValue();
				nd = ((alice.tuprolog.Number)arg2).doubleValue();
     		} else {
     		log(name() + " - error takesnapshot(arg0/arg1/arg2) - " + arg0 + "/" + arg1 + "/" + arg2);            
          }
  			
			Term arg3 = st.getArg(3);
  			// The deadline may be a plain number or an unevaluated sum such as 10+5, which is
  			// added up to 15.0 here.
  			if ((arg3 instanceof Struct)) { 
				alice.tuprolog.Struct ast = ((alice.tuprolog.Struct)arg3);
				
				if (ast.getName().equals("+") && (ast.getArity() == 2)) {
					Term at1 = ast.getArg(0);
					Term at2 = ast.getArg(1);
							
					if (at1.isNumber() && at2.isNumber()) 
						deadline = ((alice.tuprolog.Number)at1).doubleValue() + ((alice.tuprolog.Number)at2).doubleValue();
										
				} else 
					log(name() + " - Unknown operator in Args - " + arg3);
							
			} else if  (arg3.isNumber()) {
				deadline = ((alice.tuprolog.Number)arg3).doubleValue();
			}
					
			if (deadline < 0) { 
        log(name() + " - error takesnapshot(arg3) - " + arg3);            
				}
				
			Term arg4 = st.getArg(4);
			String where = arg4.toString();
			Term arg5 = st.getArg(5);
     	
     			
			log("Takesnapshot " + arg0 + " " + arg1 + " " + arg2 + " " + arg3 + " " + arg4 + " " + arg5);
			log("             " + itime + " " + stime + " " + nd + " " + deadline + " " + where);
     	
     	// Checks run in order and only the first failing one is logged: too late, too early,
     	// unknown position, wrong area.
     	if (deadline < time()) {
				log(name() + " - cannot snapshot - it is too late");
				} else if (stime > time()) {
					log(name() + " - cannot snapshot - it is too early");
				} else if (area == null) {
							log(name() + " - cannot snapshot - my position is not known yet");
				} else if (!(area.name().equals(where))) {
							log(name() + " - cannot snapshot - I am at " + area.name() + " != " + where);
				} else {
					
   				log("Cyber Takesnapshot - " + name() + " " + where + " at " + time());
 					System.out.println("Cyber Takesnapshot - " + name() + " " + where + " at " + time());
    				
    			camera.takeImage(area);
					
					// creates a fact about the image being taken
					Term time = new Struct (Double.toString(time()));			
    			Term area_tr =  new Struct (where);  
    			Term image1 = new Struct ("rawImage", time, area_tr);
				
      		// Snapshot fact layout: the goal's itime, stime and nd, then the actual time, the area
      		// and the rawImage term.
      		Fact f = new FactKnowledge(this,"snapshot("+itime+","+stime+","+nd+","+time()+","+where+","+image1.toString()+").");

    			// post the snapshot fact
    			postKnowledge(f);
	     		}     	      
			}
    }       	
}
