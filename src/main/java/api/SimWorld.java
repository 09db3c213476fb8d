/*
 * Holds the registry of simulation models and applications and starts them in a fixed order. Both
 * lists reject duplicates, and initialize calls each model before any application, each in
 * insertion order. freshModelIndex hands out increasing integers.
 */
package api;

import java.util.Iterator;
import java.util.LinkedList;

public class SimWorld {
	private int freshModelIndex = 0;
	/**
	 * The post-increment returns the current value, so the first call yields 0, the next yields 1,
	 * and so on.
	 */
	public int freshModelIndex () { return freshModelIndex++; }
	public int totModels () { return allModels.size(); }
	private LinkedList<SimModel> allModels = new LinkedList<SimModel>();
	private LinkedList<CyberApplication> allApplications = new
			LinkedList<CyberApplication>();

	public SimModel addModel (SimModel n) {
			// contains is a linear scan using equals, so a repeated add leaves the list unchanged.
			if (!allModels.contains(n)) {
					allModels.add(n);
			}
			return n;
	}

	public CyberApplication addApplication (CyberApplication app) {
		if (!allApplications.contains(app)) {
			allApplications.add(app);
		}
		return app;
	}

	/**
	 * Returns the live list, not a copy, so callers see later additions.
	 */
	public LinkedList<SimModel> allModels () { return allModels; }

	public void initialize () {
		Iterator<SimModel> modelIter = allModels.iterator();
		while (modelIter.hasNext()) {
			SimModel n = modelIter.next();
			n.initialize();
		}
		Iterator<CyberApplication> appIter = allApplications.iterator();
		while (appIter.hasNext()) {
			CyberApplication app = appIter.next();
			app.initialize();
		}
	}

}
