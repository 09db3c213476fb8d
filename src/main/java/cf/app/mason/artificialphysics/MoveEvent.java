/*
 * Event that schedules an application's next move step after delay d.
 */
package cf.app.mason.artificialphysics;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

class MoveEvent extends ApplicationEvent{
  MoveEvent(CyberApplication app, double d){
  	super(app,d);
  }
}
