/*
 * Runs one node's side of a shared drawing session: it tracks the sessions peers advertise, lets
 * the user create, join, load or leave one, and turns user shape input into shape and graph
 * knowledge for the sketch and graph apps. Session knowledge and beacons enter through
 * handleKnowledge into appKB, whose handler updates the session list and the beacon time table and
 * posts a REQUEST event that answers with the sessions still alive. initialize starts BEACON and
 * CHECK events that repost themselves, so beacons and expiry checks repeat for the app's lifetime.
 * Accepted shape and graph knowledge wait in two queues pointed at each other and are released
 * through onMet or onHistory.
 */
package cf.app.brainmap;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.app.brainmap.events.ErrorMsgEvent;
import cf.app.brainmap.events.KnowledgeAcceptanceEvent;
import cf.app.brainmap.events.KnowledgeDisseminationEvent;
import cf.app.brainmap.events.SessionEvent;
import cf.app.brainmap.events.ShapeEvent;
import cf.common.Param;
import cf.util.Dist;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	Brainmap Application
 */
public class BrainmapApp extends CyberApp implements WaitingQueueListener {
	// DELAY constants
	private static double SESSION_BEACON_DELAY = Param.HelloBroadcastDelay * 3; // sec
	/**
	 * A session expires only after 1.5 beacon periods without news; if HelloBroadcastDelay were 2
	 * s, beacons would go out every 6 s and the timeout would be 9 s.
	 */
	private static double SESSION_TIMEOUT_DELAY = SESSION_BEACON_DELAY * 1.5; // sec
	/**
	 * Checking once per timeout period means a silent session is dropped between one and about two
	 * timeout periods after its last beacon.
	 */
	private static double SESSION_CHECK_DELAY = SESSION_TIMEOUT_DELAY; // sec			
	// Knowledge DB 
	private AppKnowledgeBase appKB;
	// Waiting Queue
	private WaitingQueue graphKnowledgeWaitingQueue;
	private WaitingQueue shapeKnowledgeWaitingQueue;
	// Session
	private Session mySession; 
	/**
	 * Every received SessionKnowledge is appended without replacing older entries, so several
	 * versions of one session id can be listed.
	 */
	private ArrayList<Session> sessions;
	/**
	 * Maps a session id to the wall-clock millis of its last beacon or session knowledge; a listed
	 * session is reported only while its id has an entry here.
	 */
	private Hashtable<String, Long> sessionBeaconTimeTable;
	
	public BrainmapApp(CyberNode node) {
		super(node);
		initQueues();
		mySession = null;
		sessions = new ArrayList<Session>();
		sessionBeaconTimeTable = new Hashtable<String, Long>();
		initAppKB();
	}
	
	@Override
	public String name() {
		return super.name() + "::BrainmapApp";
	}
	
	@Override
	public void initialize() {
		// Each handler reposts its own event, so these two posts keep beaconing and checking going
		// for good.
		postEvent(new SessionEvent(SessionEvent.TYPE.BEACON, null, false, SESSION_BEACON_DELAY, this));
		postEvent(new SessionEvent(SessionEvent.TYPE.CHECK, null, false, SESSION_CHECK_DELAY, this));
	}
	
	@Override
	public void handleKnowledge(ApplicationKnowledge k) {		
		// Only session traffic goes through appKB; shape and graph knowledge arrive instead as
		// KnowledgeAcceptanceEvents.
		if (k instanceof SessionKnowledge || k instanceof SessionBeaconKnowledge)
			appKB.updateKnowledge(k);
	}
	
	@Override
	public void handleEvent(ApplicationEvent e) {
		if (e instanceof ShapeEvent) {
			handleShapeInputEvent((ShapeEvent)e);
		} 
		else if (e instanceof KnowledgeAcceptanceEvent) {
			handleKnowledgeAcceptanceEvent((KnowledgeAcceptanceEvent)e);
		}
		else if (e instanceof SessionEvent) {
			handleSessionEvent((SessionEvent)e);
		}
	}
	
	private void handleSessionEvent(SessionEvent e) {
		switch (e.type) {
		case BEACON: sendSessionBeacon(); break;
		case CREATE: createSession(e.session); break; 
		case EXIT: exitSession(); break;
		case JOIN: joinSession(e.session); break;
		case CHECK: checkSessions(); break;
		case REQUEST: handleSessionRequestEvent(); break;
		case LOAD: loadSession(e.session); break;
		default: break;
		}
	}
	
	/**
	 * Replies with every listed session whose id still has a beacon time, skipping expired ones;
	 * duplicates of one id all pass.
	 */
	private void handleSessionRequestEvent() {
		ArrayList<Session> response = new ArrayList<Session>();
		for (Session s: sessions) {
			if (sessionBeaconTimeTable.get(s.id) != null)
				response.add(s);
		}
		postEvent(new SessionEvent(response));
	}
	
	/**
	 * A session can be loaded only when nobody is advertising it: then the sketch app is told with
	 * flag true, this node takes the session and announces itself as a member; a live id only
	 * sends the flag false and changes nothing.
	 */
	private void loadSession(Session s) {
		if (sessionBeaconTimeTable.get(s.id) == null) {
			postEvent(new SessionEvent(SessionEvent.TYPE.LOAD, s, true, 0, BrainmapRealWorld.sketchApp));
			
			mySession = s;
			// mySession stays the session as passed; it is replaced by the announced member list
			// once that knowledge comes back through handleSessionKnowledge.
			Session newSession = s.clone();
			newSession.addEngine(BrainmapRealEngine.myEngineId());
			postKnowledge(new SessionKnowledge(newSession));
		} else {
			postEvent(new SessionEvent(SessionEvent.TYPE.LOAD, s, false, 0, BrainmapRealWorld.sketchApp));
		}
	}
	
	/**
	 * Unlike loadSession, joining skips the liveness check and always announces this engine as a
	 * member.
	 */
	private void joinSession(Session s) {
		mySession = s;
		postEvent(new SessionEvent(SessionEvent.TYPE.JOIN, s, false, 0, BrainmapRealWorld.sketchApp));
		
		Session newSession = s.clone();
		newSession.addEngine(BrainmapRealEngine.myEngineId());
		postKnowledge(new SessionKnowledge(newSession));
	}
	
	private synchronized boolean containsSession(String sessionId) {
		for (Session s: sessions) {
			if (s.id.equals(sessionId)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Compares only the first entry with the same id, and matches only when both engine sets
	 * contain each other.
	 */
	private synchronized boolean hasSession(Session session) {
		for (Session s: sessions) {
			if (s.id.equals(session.id)) {				
				if (s.engines.containsAll(session.engines) && session.engines.containsAll(s.engines)) {
					return true;
				}
				break;
			}
		}
		
		return false;
	}
	
	/**
	 * Clears the beacon entry and every list entry with this id; stepping i back after a removal
	 * keeps adjacent duplicates from being skipped.
	 */
	public synchronized void removeSession(String id) {
		if (sessionBeaconTimeTable.get(id) != null)
			sessionBeaconTimeTable.remove(id);
		if (containsSession(id)) {
			for (int i = 0; i < sessions.size(); i++) {
				if (sessions.get(i).id.equals(id)) {
					sessions.remove(i);
					i--;
				}
			}
		}
	}
	
	private synchronized Session getSession(String sessionId) {
		for (int i = 0; i < sessions.size(); i++) {
			Session s = sessions.get(i);
			if (s.id.equals(sessionId)) {
				return s;
			}
		}
		
		return null;
	}
	
	private void handleSessionKnowledge(SessionKnowledge k) {
		
		// Keeps mySession current, e.g. with the member list after another engine joins or leaves.
		if (mySession != null && mySession.id.equals(k.id)) {
			mySession = k.session;
		}
		
		sessions.add(k.session);
		
		if (sessionBeaconTimeTable.get(k.id) != null) {
			sessionBeaconTimeTable.remove(k.id);
		}
		
		// Receiving session knowledge counts as a beacon, so a freshly announced session is live
		// at once.
		sessionBeaconTimeTable.put(k.id, System.currentTimeMillis());
		
		// Asks for a new session list so the user sees the change.
		postEvent(new SessionEvent(SessionEvent.TYPE.REQUEST, this));
	}
	
	private void handleSessionBeaconKnowledge(SessionBeaconKnowledge k) {
		// Beacons for the session this node is in are ignored, so its own session never gets a
		// table entry from them.
		if (!(mySession != null && k.id.equals(mySession.id))) {		
			// A known id only has its time refreshed; only a newly heard id triggers a REQUEST,
			// since only then does the visible list change.
			if (sessionBeaconTimeTable.get(k.id) != null) {
				sessionBeaconTimeTable.remove(k.id);
				sessionBeaconTimeTable.put(k.id, System.currentTimeMillis());
			} else {
				sessionBeaconTimeTable.put(k.id, System.currentTimeMillis());												
				postEvent(new SessionEvent(SessionEvent.TYPE.REQUEST, this));
			}
		}
	}
	
	private void sendSessionBeacon() {
		if (mySession == null) {
			postEvent(new SessionEvent(SessionEvent.TYPE.BEACON, null, false, SESSION_BEACON_DELAY, this));			
		} else {
		    // Each member beacons with probability 1/size, so a session sends about one beacon per
		    // period in total; with size 4 each node sends when the uniform sample falls below
		    // 0.25, and size 0 gives probability 1.
		    double p = mySession.size() == 0 ? 1.0 : 1.0/mySession.size();
		    double randomval = Dist.dist.sampleUniform(0.0, 1.0); 
		    if (p > randomval) {
		        postKnowledge(new SessionBeaconKnowledge(mySession.id));
		    } 
			postEvent(new SessionEvent(SessionEvent.TYPE.BEACON, null, false, SESSION_BEACON_DELAY, this));
		}
	}
	
	/**
	 * While in a session this only reschedules itself; otherwise it drops table entries older than
	 * the timeout, converted from seconds to millis.
	 */
	private synchronized void checkSessions() {
		if (mySession != null) {
			postEvent(new SessionEvent(SessionEvent.TYPE.CHECK, null, false, SESSION_CHECK_DELAY, this));
		} else {		
			boolean sessionListModified = false;
			long now = System.currentTimeMillis();
			Enumeration<String> e = sessionBeaconTimeTable.keys();
			
			while (e.hasMoreElements()) {
				String sessionId = e.nextElement();
				long lastBeaconTime = sessionBeaconTimeTable.get(sessionId).longValue();
				
				if (now - lastBeaconTime > SESSION_TIMEOUT_DELAY * 1000) {
					// Expired sessions stay in the sessions list; losing the table entry is what
					// hides them from REQUEST replies.
					sessionBeaconTimeTable.remove(sessionId);
					sessionListModified = true;
				}
			}
			
			postEvent(new SessionEvent(SessionEvent.TYPE.CHECK, null, false, SESSION_CHECK_DELAY, this));
			
			// A new list is requested only when something expired, so quiet checks post no
			// updates.
			if (sessionListModified) {
				postEvent(new SessionEvent(SessionEvent.TYPE.REQUEST, this));
			}
		}
	}
	
	/**
	 * The creator becomes a member at once and announces the session, which also starts its
	 * beaconing.
	 */
	private void createSession(Session session) {
		mySession = session;
		postEvent(new SessionEvent(SessionEvent.TYPE.CREATE, mySession, false, 0, BrainmapRealWorld.sketchApp));
		postKnowledge(new SessionKnowledge(mySession));
	}
	
	/**
	 * Requires a current session, since mySession is cloned before anything else; the others learn
	 * of the departure from the announced copy without this engine.
	 */
	private synchronized void exitSession() {
		Session s = mySession.clone();
		s.removeEngine(BrainmapRealEngine.myEngineId());
		postKnowledge(new SessionKnowledge(s));
		
		mySession = null;
		postEvent(new SessionEvent(SessionEvent.TYPE.SHOW, BrainmapRealWorld.sketchApp));
	}
	
	/**
	 * Shape knowledge from any session but the current one is dropped, while graph knowledge is
	 * queued whatever its session.
	 */
	private void handleKnowledgeAcceptanceEvent(KnowledgeAcceptanceEvent e) {	
		if (e.k instanceof ShapeKnowledge) {
			ShapeKnowledge sk = (ShapeKnowledge)e.k;
			
			if (mySession != null && sk.sessionId.equals(mySession.id)) { // ignore shapes which are not from current session
				shapeKnowledgeWaitingQueue.add(sk);
			}
		} else if (e.k instanceof GraphKnowledge) {
			graphKnowledgeWaitingQueue.add((GraphKnowledge)e.k);
		}		
	}

	// Event Handler
	private void handleShapeInputEvent(ShapeEvent e) {
		// ignore shapes when not in a session
		if (mySession != null) {
			// Shape knowledge is tagged with the current session id; file-content and closed
			// shapes go to the sketch app and, unless editShapeOnly is set, a node with the
			// shape's id and creation time goes to the graph app.
			ShapeKnowledge sk = new ShapeKnowledge(e.s, mySession.id);
			
			// file content
			if (e.s instanceof FileContentShape) {
				postEvent(new KnowledgeDisseminationEvent(sk, BrainmapRealWorld.sketchApp));
				if (!e.editShapeOnly) {
					GraphKnowledge gk = generateNode(e.s, sk.creationTime());
					postEvent(new KnowledgeDisseminationEvent(gk, BrainmapRealWorld.graphApp));
				}
			}
			// Closed shape
			else if (e.s instanceof ClosedShape) {	
				postEvent(new KnowledgeDisseminationEvent(sk, BrainmapRealWorld.sketchApp));
				if (!e.editShapeOnly) {
					GraphKnowledge gk = generateNode(e.s, sk.creationTime());
					postEvent(new KnowledgeDisseminationEvent(gk, BrainmapRealWorld.graphApp));
				}
			} 
	
			// Edge, check if there is already same edge drawn  
			else if (e.s instanceof Line) {			
				// The duplicate test asks the graph app and runs only when checkDuplication is
				// set; an edge with both ends null is rejected unless editShapeOnly, while an edge
				// with one end set passes.
				if (e.checkDuplication && containsEdge(e.n1, e.n2)) {				
					postEvent(new ErrorMsgEvent("Duplicated Edge"));
				} else if (!e.editShapeOnly && e.n1 == null && e.n2 == null) {
					postEvent(new ErrorMsgEvent("Dangling Edge"));
				} else {
					postEvent(new KnowledgeDisseminationEvent(sk, BrainmapRealWorld.sketchApp));
					if (!e.editShapeOnly) {
						GraphKnowledge gk = generateEdge((Line)e.s, e.n1, e.n2, sk.creationTime());
						postEvent(new KnowledgeDisseminationEvent(gk, BrainmapRealWorld.graphApp));
					}
				}
			}
		}
	}
	
	/**
	 * The graph edge reuses the line's id and the shape knowledge's creation time.
	 */
	private GraphKnowledge generateEdge(Line l, String n1, String n2, double creationTime) {
		return new GraphKnowledge(l.id, GraphKnowledge.TYPE.EDGE, n1, n2, creationTime);
	}
	
	private GraphKnowledge generateNode(Shape s, double creationTime) {
		return new GraphKnowledge(s.id, GraphKnowledge.TYPE.NODE, null, null, creationTime);
	}
	
	private boolean containsEdge(String n1, String n2) {		
		return BrainmapRealWorld.graphApp.containsEdge(n1, n2);
	}
	
	/**
	 * Each queue is pointed at the other and both report to this app, which then receives onMet
	 * and onHistory.
	 */
	private void initQueues() {
		shapeKnowledgeWaitingQueue = new WaitingQueue("ShapeKnowledge", true);
		graphKnowledgeWaitingQueue = new WaitingQueue("GraphKnowledge", true);
		shapeKnowledgeWaitingQueue.setWaitingQueue(graphKnowledgeWaitingQueue);
		graphKnowledgeWaitingQueue.setWaitingQueue(shapeKnowledgeWaitingQueue);
		shapeKnowledgeWaitingQueue.setWaitingQueueListener(this);
		graphKnowledgeWaitingQueue.setWaitingQueueListener(this);
	}
	
	/**
	 * Routes stored session knowledge to the session handlers; other types are ignored.
	 */
	private void initAppKB() {
		appKB = new AppKnowledgeBase() {
			@Override
			public void handleKnowledge(ApplicationKnowledge k) {
				if (k instanceof SessionKnowledge) {
					handleSessionKnowledge((SessionKnowledge)k);
				} else if (k instanceof SessionBeaconKnowledge) {
					handleSessionBeaconKnowledge((SessionBeaconKnowledge)k);
				}
			}		
		};
	}
	
	// Waiting Interface
	@Override
	public void onMet(Waitable w1, Waitable w2) {
		ShapeKnowledge s;
		GraphKnowledge g;
		
		// Accepts the pair in either order; any other pair of types is logged and dropped.
		if (w1 instanceof ShapeKnowledge && w2 instanceof GraphKnowledge) {
			s = (ShapeKnowledge)w1;
			g = (GraphKnowledge)w2;
		} else if (w2 instanceof ShapeKnowledge && w1 instanceof GraphKnowledge) {
			s = (ShapeKnowledge)w2;
			g = (GraphKnowledge)w1;
		} else {
			System.err.println("BrainmapApp::onMet:Invalid type " + w1 + ", " + w2);
			return;
		}

		// A matched pair goes out together, shape to the sketch app and then graph to the graph
		// app.
		postEvent(new KnowledgeAcceptanceEvent(s, BrainmapRealWorld.sketchApp));		
		postEvent(new KnowledgeAcceptanceEvent(g, BrainmapRealWorld.graphApp));

	}

	@Override
	public void onHistory(Waitable w) {
		// A single item is forwarded without a partner, each type to its own app.
		if (w instanceof ShapeKnowledge) {
			postEvent(new KnowledgeAcceptanceEvent((ShapeKnowledge)w, BrainmapRealWorld.sketchApp));
		} else if (w instanceof GraphKnowledge) {
			postEvent(new KnowledgeAcceptanceEvent((GraphKnowledge)w, BrainmapRealWorld.graphApp));
		}
	}
}
