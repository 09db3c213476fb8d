// Stand-in for the AR.Drone client library (javadrone), which is not served: one navigation data
// report of the drone, decoded by ARDrone from a datagram of the stand-in drone (standin.DroneRig).
// A report made with the no-argument constructor holds zeros, the drone landed.
package com.codeminders.ardrone;

public class NavData {

	public enum FlyingState { LANDED, TAKING_OFF, FLYING, LANDING }

	float altitude;   // m
	float yaw, pitch, roll;   // degrees
	float vx, vy, vz;   // m/s
	int battery = 100;   // percent
	FlyingState flyingState = FlyingState.LANDED;
	boolean emergency;

	public NavData() {
	}

	/** Decodes "NAV state alt yaw pitch roll vx vy vz battery emergency". */
	static NavData parse(String s) {
		String[] f = s.trim().split(" ");
		NavData d = new NavData();
		d.flyingState = FlyingState.valueOf(f[1]);
		d.altitude = Float.parseFloat(f[2]);
		d.yaw = Float.parseFloat(f[3]);
		d.pitch = Float.parseFloat(f[4]);
		d.roll = Float.parseFloat(f[5]);
		d.vx = Float.parseFloat(f[6]);
		d.vy = Float.parseFloat(f[7]);
		d.vz = Float.parseFloat(f[8]);
		d.battery = Integer.parseInt(f[9]);
		d.emergency = Boolean.parseBoolean(f[10]);
		return d;
	}

	public float getAltitude() {
		return altitude;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public float getRoll() {
		return roll;
	}

	public float getVx() {
		return vx;
	}

	/** The sideways speed (the flight log puts it between vx and vz). */
	public float getLongitude() {
		return vy;
	}

	public float getVz() {
		return vz;
	}

	public int getBattery() {
		return battery;
	}

	public FlyingState getFlyingState() {
		return flyingState;
	}

	boolean isEmergency() {
		return emergency;
	}
}
