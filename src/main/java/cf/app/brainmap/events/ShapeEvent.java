/*
 * Carries a Shape plus up to two name strings and two flags to BrainmapRealWorld.brainmapApp.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.app.brainmap.BrainmapRealWorld;
import cf.app.brainmap.Shape;

public class ShapeEvent extends ApplicationEvent
{

	public boolean checkDuplication;
	public boolean editShapeOnly;
	public Shape s;
	public String n1=null,n2=null;
	
	public ShapeEvent(Shape s,String n1,String n2,boolean checkDuplication,boolean editShapeOnly)
	{
		super(BrainmapRealWorld.brainmapApp, 0.0);
		this.s=s;
		this.checkDuplication=checkDuplication;
		this.editShapeOnly=editShapeOnly;
		if( n1==null && n2!=null)	// keep the only given name in n1
		{
			// With n1 null, the swap turns (null, "b") into n1 "b" and n2 null.
			this.n1=n2;
			this.n2=n1;
		}else
		{
			// Both null or both set are stored unchanged.
			this.n1=n1;this.n2=n2;
		}
	}

    
   

}
