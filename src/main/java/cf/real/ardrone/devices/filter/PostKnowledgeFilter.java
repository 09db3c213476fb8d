package cf.real.ardrone.devices.filter;

import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.api.devices.PositionApplication;
import cf.common.Model;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.real.ardrone.devices.sensor.PositionListener;

/**
 * A "filter" that works on completed DronePositionKnowledge and tells
 * applications when updated position information is available
 * 
 *
 */
public class PostKnowledgeFilter implements PositionListener {

	private Model model;
	private CyberNode node;
	private PositionListener client;

	private int rate;
	private long latest;

	/**
	 * Construct a new POstKnowledgeFilter object for the given
	 * PositionListener client and Model. The passed-in rate is used to limit
	 * the notifications made to the model's applications
	 * 
	 * @param client
	 * @param model
	 * @param rate
	 */
	public PostKnowledgeFilter(PositionListener client, Model model, int rate) {
		this.client = client;
		this.model = model;
		this.rate = rate;
		// -1 makes the first update always notify.
		this.latest = -1;
	}

	/**
	 * Notifies the position applications of the model, at most once per rate
	 * period. Delegates the original update to the client
	 * 
	 * @param update
	 */
	@Override
	public void positionUpdate(DronePositionKnowledge update) {
		long time = System.currentTimeMillis();
		
		// Only the notifications are throttled; the update itself is always forwarded. With rate
		// 100 and a notify at 1000, the next notify needs a time of 1101 or later.
		if (time - latest > rate) {
			latest = time;
			for (CyberApplication app : model.allApplications()) {
				// handlePositionUpdate takes no argument, so applications read the position
				// elsewhere.
				if (app instanceof PositionApplication) {
					((PositionApplication) app).handlePositionUpdate();
				}
			}
		}

		client.positionUpdate(update);
	}

}
