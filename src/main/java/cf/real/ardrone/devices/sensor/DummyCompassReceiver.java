package cf.real.ardrone.devices.sensor;

import cf.real.ardrone.devices.filter.Filter;

/*
 * This class just sends through the compass signal to the filter that it's set up with
 * constantly
 */

public class DummyCompassReceiver implements Runnable {

	private static DummyCompassReceiver receiver = null;

	private volatile Filter filter;

	/**
	 * The first call starts a thread that never ends. Later calls only swap the filter.
	 */
	public static synchronized void receive(Filter filter){
		if(receiver == null){
			receiver = new DummyCompassReceiver(filter);
			new Thread(receiver).start();
		}
		receiver.filter = filter;
	}

	private DummyCompassReceiver(Filter filter) {
		this.filter = filter;
	}

	@Override
	public void run() {
		// Constantly sending through the compass signal to test the filter
		while(true){
			try {
				filter.CompassUpdate(1.0);
				Thread.sleep(1_000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
