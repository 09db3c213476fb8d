/*
 * Strategy interface to which Drone delegates every movement, speed, position and flyto call;
 * implementations decide how each command is carried out.
 */
package cf.real.drone;

import javax.vecmath.Vector3d;

public interface Flybehavior {

	void GoDirection(Vector3d vec, double turn);
	
	void Takeoff();
	
	void Landing();
	
	void GoUp();
	
	void GoDown();
	
	void GoRight();
	
	void GoLeft();
	
	void GoForward();
	
	void GoBackward();
	
	void RotateRight();
	
	void RotateLeft();
	
	void Hovering();
	
	void SetSpeed(double speed);
	
	double posx();
	
	double posy();
	
	double posz();
	
	void flyto(double x, double y, double z);
}
