/*
 * Owns an Executor with no drone and starts a TestProgram through it on initialize; handleEvent
 * prints every event, including the finished event the Executor posts to it.
 */
package cf.real.ardrone.devices.program;

import cf.api.ApplicationEvent;
import cf.api.CyberApp;
import cf.api.CyberNode;

class TestApp extends CyberApp{
	
	Executor exec;
	
	public TestApp(CyberNode node){
		super(node);
		exec = new Executor(node,this,null);
	}
	
	
	public void initialize(){
		exec.call(new TestProgram());
	}
	
	public void handleEvent(ApplicationEvent e) {
		System.out.println("Handle Event: "+e);
	}

}
