/*
 * Turns pointer and key input into sketched shapes for a shared mind-map session, and keeps a
 * local drawing in step with knowledge exchanged through the node. handleEvent sends press, drag
 * and release events into stroke drawing, screen panning, clicks, long presses and text entry.
 * Finished strokes become lines (edges) or closed shapes (nodes), which are posted as ShapeEvents;
 * two quadtrees index node and edge points for hit tests. Incoming shape and content knowledge
 * passes through appKB, and shapes that carry content wait in two paired WaitingQueues until their
 * content arrives before they are drawn. Maps are saved as a serialized KnowledgeBase of the
 * current session and loaded back through a class-name filter; a session LOAD event then replays
 * the stored knowledge.
 */
package cf.app.brainmap;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.app.brainmap.events.ErrorMsgEvent;
import cf.app.brainmap.events.FilePathEvent;
import cf.app.brainmap.events.GraphDeleteEvent;
import cf.app.brainmap.events.KeyEvent;
import cf.app.brainmap.events.KnowledgeAcceptanceEvent;
import cf.app.brainmap.events.KnowledgeDisseminationEvent;
import cf.app.brainmap.events.MapFileEvent;
import cf.app.brainmap.events.PopupMenuEvent;
import cf.app.brainmap.events.PressEvent;
import cf.app.brainmap.events.RestoreEvent;
import cf.app.brainmap.events.SessionEvent;
import cf.app.brainmap.events.ShapeEvent;
import cf.common.KnowledgeBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements WaitingQueueListener so that onMet and onHistory receive callbacks from both shape
 * and content waiting queues.
 */
public class SketchApp extends CyberApp implements WaitingQueueListener {
	/**
	 * Passed as the block size argument of every CDRequestEvent built by postKnowledge for shape
	 * and content knowledge.
	 */
	private static final int BLOCK_SIZ = 60000;
	private static final boolean PRINT_STATUS = false;

	/* duration time for considering long press in msec */
	public static final  long     LONG_CLICK_TIME = 1000; // msec
	/**
	 * Map-space distance from the press point within which drag keeps waiting for a long press;
	 * moving 9.9 units keeps the timer, while 10 or more cancels it and starts drawing or panning.
	 */
	public static final double    CLICK_TOLERANCE = 10.0;
	/**
	 * Delay handed to the REQUEST SessionEvent posted whenever the session browser is shown.
	 */
	private static final double SESSION_LIST_UPDATE_DELAY = 0.5; 
	
	/**
	 * A left release within 1000 ms of the previous single-click release counts as a double click;
	 * releases that end a stroke do not update the click time.
	 */
	public static final  long     DOUBLE_CLICK_TIME = 1000;     // msec
	
	/**
	 * Initial length of tmpPoints and the step by which addPointToTmpPoints grows it: 100, then
	 * 200, 300 and so on.
	 */
	public static final int TMP_SHAPE_SIZE_UNIT = 100; 
	/**
	 * Closed shapes with a smaller area are rejected in generateShape with a popup, and nothing is
	 * posted.
	 */
	public static final double MIN_CLOSED_SHAPE_AREA = 1000.0;
	
	public static final int SPACE = 32;
	/**
	 * Also posted as a KeyEvent by press, so a new left press commits any text being typed.
	 */
	public static final int ENTER = 10; /* [Char] */
	public static final int BS    = 8;  /* [BACK_SPACE] */

	/**
	 * Used both at construction and each time initGuiAdapter rebuilds the indexes for a new
	 * session.
	 */
	private static final int QUDTREE_WIDTH = 1500;
	private static final int QUADTREE_HEIGHT = 1500;
	private static final int QUADTREE_NODE_CAPACITY = 4;
		
	/*** Temporary States For Painting Actions ***/
	private boolean   isDrawing = false; /* is left button pressed  */
	/**
	 * Set by a right-button drag and cleared on the next release; while set, left drags add no
	 * stroke points.
	 */
	private boolean    isMoving = false; /* is right button pressed */
		/**
		 * Raw, unprojected event point where panning began; each right drag moves the screen by
		 * its offset from here.
		 */
		private Point2df movingStart = null;

	private boolean   isScaling = false; /* is both button pressed */
	/**
	 * True from the first typed character until ENTER; a left press while it is set posts ENTER
	 * first.
	 */
	private boolean  isTexting = false; 
		/* temporal variables */
		private String      tmpText = "";
		/**
		 * Number of valid entries in tmpPoints, which is also the next write index.
		 */
		private int tmpPointsPointer = 0;
		private Point2df[]     tmpPoints = null; 

		/**
		 * Release time of the last single click; reset to 0 after a double click so a third click
		 * starts a new sequence.
		 */
		private long      lastClickTime = 0;

		/* for long press events */
		Timer pressTimer;
		/**
		 * Set to true on the timer thread once LONG_CLICK_TIME passes; release copies it before
		 * releasePressTimer clears it.
		 */
		private boolean    longPress = false;
		/**
		 * Map point of the last left press; the timer passes it to longPress, and drag measures
		 * movement from it.
		 */
		private Point2df lastPressPoint = null;
		/**
		 * Center used by handleFilePathEvent for the shape of an attached file.
		 */
		private Point2df lastLongPressPoint = null;
		/**
		 * Anchor for typed text and the point at which ENTER looks for the node to label.
		 */
		private Point2df lastDoubleClickPoint = null;
		/**
		 * Set by click and used by the delete and color actions of the popup menu.
		 */
		private ShapeKnowledge selectedShapeKnowledge = null;

		/* for map files */
		private KnowledgeBase loadedKb = null;

	/*** System States ***/
	private Session session = null;

	/*** Various Adapters ***/
	private GuiAdapter gui;
	/**
	 * Content knowledge is stored through this adapter before it enters the content waiting queue.
	 */
	private FileAdapter fa;
	
	private WaitingQueue shapeWaitingQueue;
	private WaitingQueue contentWaitingQueue;

	/**
	 * Receives incoming shape and content knowledge and calls back into handleShapeKnowledge or
	 * handleContentKnowledge.
	 */
	private AppKnowledgeBase appKB;
	
	/*** Indexes for the Shapes ***/
	private ObjectQuadtree nodeQuadtree;
	/**
	 * nodeQuadtree holds every point of non-Line shapes and edgeQuadtree every point of Lines, so
	 * hit tests can prefer nodes over edges.
	 */
	private ObjectQuadtree edgeQuadtree;
	
	
	/**
	 * Queues and appKB are built before any knowledge can arrive, so handleKnowledge never meets
	 * an uninitialized field.
	 */
	public SketchApp(CyberNode node, GuiAdapter gui, FileAdapter fa) {
		super(node);
		this.gui = gui;
		this.fa = fa;
		this.pressTimer = null;
		initQueues();
		nodeQuadtree = new ObjectQuadtree(QUDTREE_WIDTH, QUADTREE_HEIGHT, QUADTREE_NODE_CAPACITY);
		edgeQuadtree = new ObjectQuadtree(QUDTREE_WIDTH, QUADTREE_HEIGHT, QUADTREE_NODE_CAPACITY);
		initAppKB();
	}

	@Override
	/**
	 * initial behavior of application 
	 */
	public void initialize() {
		// The first screen is always the session browser; no session is active yet.
		postEvent(new SessionEvent(SessionEvent.TYPE.SHOW, this));
	}
	
	/**
	 * handle events
	 */
	@Override
	public void handleEvent(ApplicationEvent e) {
		if( e instanceof PressEvent ) {
			// Press events are split by action; any other action is ignored.
			switch( ((PressEvent) e).action ) {
			case PRESS:   press  ((PressEvent) e); break;
			case RELEASE: release((PressEvent) e); break;
			case DRAG:    drag   ((PressEvent) e); break;
			default: break;
			}
			
		} else if(e instanceof KeyEvent) {
			key(((KeyEvent) e).unicodechar);
			
		} else if(e instanceof PopupMenuEvent) {
			handlePopupMenuEvent((PopupMenuEvent) e);
			
		} else if(e instanceof FilePathEvent) {
			handleFilePathEvent((FilePathEvent) e);
			
		} else if(e instanceof MapFileEvent) {
			// Any MapFileEvent that is not a SAVE is treated as a load.
			if(MapFileEvent.TYPE.SAVE == ((MapFileEvent) e).type) {
				saveMap( ((MapFileEvent) e).path );
			} else {
				loadMap( ((MapFileEvent) e).path );
			}
			
		} else if(e instanceof KnowledgeDisseminationEvent) { 
			// Disseminated knowledge is sent out to the network, while accepted knowledge is drawn
			// locally.
			postKnowledge((ShapeKnowledge) ((KnowledgeDisseminationEvent) e).k);
			
		} else if(e instanceof KnowledgeAcceptanceEvent) {
			addShapeKnowledge((ShapeKnowledge) ((KnowledgeAcceptanceEvent) e).k);
			
		} else if(e instanceof ErrorMsgEvent) {
			gui.popupMsg(((ErrorMsgEvent) e).msg);

		} else if(e instanceof SessionEvent) {
			handleSessionEvent((SessionEvent) e);
			
		} else if(e instanceof RestoreEvent) {
			// Restored knowledge takes the same path as incoming knowledge, so content shapes
			// still wait for their content.
			handleKnowledge(((RestoreEvent)e).k);
		}
	}

	/**
	 * handle session events sent from GuiAdapter
	 * 
	 * @param e session event to handle 
	 */
	private void handleSessionEvent(SessionEvent e) {
		switch( e.type ) {
		case SHOW:
			// Clearing the session makes RESPONSE events refresh the browser list again.
			session = null;
			postEvent(new SessionEvent(SessionEvent.TYPE.REQUEST, null, false, SESSION_LIST_UPDATE_DELAY, BrainmapRealWorld.brainmapApp));
			gui.sessionbrowser();
			break;
			
		case RESPONSE:
			// Session list responses are ignored once a session is open, so a late response cannot
			// overwrite the drawing view.
			if(this.session == null) gui.updateSessions(e.sessions);
			break;
			
		case CREATE:
			initGuiAdapter(e.session);
			gui.popupMsg("Session " + e.session.title);
			break;
			
		case JOIN:
			initGuiAdapter(e.session);
			gui.popupMsg("Session " + e.session.title);
			break;
			
		case LOAD:
			// LOAD is the last case, so it needs no break; any other type falls through the switch
			// without effect.
			handleSessionLoadEvent(e.session, e.isLoaded);
		}
	}

	/**
	 * Needs loadMap to have filled loadedKb first; on success every stored entry is re-posted as
	 * fresh knowledge and the loaded copy is dropped; on failure the message names the existing
	 * session.
	 */
	private void handleSessionLoadEvent(Session s, boolean isLoaded) {
		if(!isLoaded) {
			gui.failedToLoadSession("Session \"" + s.title + "\" exists");
		} else {
			this.session = s;
			initGuiAdapter(session);
			for( ApplicationKnowledge k : loadedKb) postKnowledge (k);
			loadedKb = null;
			gui.successToLoadSession();
		}
	}
	
	/**
	 * initialize gui adapter
	 * 
	 * @param s is the session initialized the GUI
	 */
	private void initGuiAdapter(Session s) {
		// Fresh quadtrees replace the old ones so shapes of the previous session can no longer be
		// hit, and only shapes whose sessionId matches are re-added from the node's knowledge
		// base.
		this.session = s;
		
		/* clear last session */
		gui.removeAllShapeKnowledge();
		this.nodeQuadtree = new ObjectQuadtree(QUDTREE_WIDTH, QUADTREE_HEIGHT, QUADTREE_NODE_CAPACITY);
		this.edgeQuadtree = new ObjectQuadtree(QUDTREE_WIDTH, QUADTREE_HEIGHT, QUADTREE_NODE_CAPACITY);
		for( ApplicationKnowledge k : node.kb() ) {
			if( k instanceof ShapeKnowledge && ((ShapeKnowledge) k).sessionId.equals(s.id) )
				addShapeKnowledge((ShapeKnowledge) k);
		}
		
		/* show drawing pane */
		gui.showDrawingPane("Session: " + s.title);
	}
	
	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
		// Only shape and content knowledge reaches appKB; every other kind is dropped here.
		if(k instanceof ShapeKnowledge || k instanceof ContentKnowledge) appKB.updateKnowledge(k);
	}
	
	@Override
	public void postKnowledge(ApplicationKnowledge k) {
		// Shape and content knowledge is sent as a CDRequestEvent keyed by its id; anything else
		// goes through the default CyberApp path.
		if(k instanceof ShapeKnowledge) {
			postEvent(new CDRequestEvent(k, ((ShapeKnowledge)k).id, BLOCK_SIZ));
		} else if(k instanceof ContentKnowledge) {
			postEvent(new CDRequestEvent(k, ((ContentKnowledge)k).id, BLOCK_SIZ));
		} else {
			super.postKnowledge(k);
		}
	}

	/**
	 * node name of this application
	 */
	@Override
	public String name() { return super.name() + "::SketchApp"; }

	/**
	 * add shapeknowledge to the GUI and index its points
	 */
	public void addShapeKnowledge(ShapeKnowledge k) {
		// Indexing happens only when the GUI accepts the shape; every point is inserted so a hit
		// near any vertex finds the shape.
		if( gui.addShapeKnowledge(k) ) {
			if( k.s instanceof Line ) {
				for( Point2df p : k.s.points ) edgeQuadtree.insert(k.s, p);
			} else {
				for( Point2df p : k.s.points ) nodeQuadtree.insert(k.s, p);
			}
		}
	}
	
	/**
	 * The shape is removed from the index that matches its type, mirroring addShapeKnowledge.
	 */
	public void removeShapeKnowledge(ShapeKnowledge k) {
		gui.removeShapeKnowledge(k);
		if( k.s instanceof Line ) {
			edgeQuadtree.delete(k.s);
		} else {
			nodeQuadtree.delete(k.s);
		}
	}
	
	/* press mouse 
	 *       left : start long press timer, right : cancel it
	 */
	private void press(PressEvent e) {
		// Screen coordinates are projected to map coordinates before they are stored or compared.
		Point2df p = gui.projectToMap(e.point);
		if(PressEvent.TYPE.LEFT == e.type) {
			if(isTexting) postEvent(new KeyEvent(ENTER));
			// Each left press restarts the long-press timer, replacing any pending one.
			activatePressTimer();
			this.lastPressPoint = p;
		} else if(PressEvent.TYPE.RIGHT == e.type) {
			/* cancel long press */
			releasePressTimer();
		}
	}

	/* release
	 *       finish moving, drawing, or handle click / double click
	 */
	private void release(PressEvent e) {
		// The flag is copied first because releasePressTimer resets it to false.
		boolean longPress = this.longPress;
		releasePressTimer();
		
		Point2df p = gui.projectToMap(e.point);
		// Ending a pan takes priority, so a release of either button after a right drag only
		// finishes the move.
		if( isMoving ) {
			isMoving = false;
			gui.finishToMoveScreen();
			
		} else if( PressEvent.TYPE.LEFT == e.type ) {
			if( isDrawing ) {
				/* save dragged points as a shape */
				isDrawing = false;
				gui.removeTempShape();
				// The stroke collected by drag is turned into a line or a node; the click time is
				// left unchanged.
				generateShape(tmpPoints, tmpPointsPointer);
				
			} else if( System.currentTimeMillis() - this.lastClickTime < DOUBLE_CLICK_TIME ) { 
				/* double click event */
				this.lastClickTime = 0;
				gui.enableKeyInput();
				this.lastDoubleClickPoint = p;
				
			} else { /* click event */  
				this.lastClickTime = System.currentTimeMillis();
				// A long press has already opened file attachment from the timer; the release then
				// calls longClick, which does nothing.
				if( longPress ) longClick(p);      /* long press, long click event */
				else            click(p);          /* short Press, short click event */
			}
		}
	}
	
	/* accumulate dragged points into temporal array
	 * and use them for generating a shape.
	 */
	private void drag(PressEvent e) {
		Point2df p = e.point;
		
		// A drag with no earlier left press starts from the current point, so its distance is 0.
		if(this.lastPressPoint == null) this.lastPressPoint = gui.projectToMap(p);
		double dis = this.lastPressPoint.length(gui.projectToMap(p));
		// While a long press is pending and the pointer stays within tolerance, the drag is
		// ignored so a slightly shaky press can still become a long press.
		if(this.pressTimer == null || !(dis < CLICK_TOLERANCE) ) { /* not waiting for a long press, or moved beyond tolerance */
			releasePressTimer();
			if( PressEvent.TYPE.LEFT == e.type ) {
				/* draw temporary line */
				if(!isMoving) {
					p = gui.projectToMap(p);
					if(!isDrawing) {
						isDrawing = true;
						tmpPointsPointer = 0;
						// A new stroke starts with an empty buffer of 100 slots.
						tmpPoints = new Point2df[TMP_SHAPE_SIZE_UNIT];
					} else {
						// The temporary line is redrawn from scratch with all points collected so
						// far.
						gui.removeTempShape();
					}
					addPointToTmpPoints(p);
					Line tmpLine = new Line(Color.RED, false, false, tmpPoints, tmpPointsPointer);
					gui.addTempShape(tmpLine);
				}
				
			} else if(PressEvent.TYPE.RIGHT == e.type) {
				// Right drags pan the view only when no stroke is in progress.
				if(!isDrawing) {
					/* move to viewing window */
					if(!isMoving) {
						this.isMoving = true;
						this.movingStart = p;
						gui.startToMoveScreen();
					}
					// The x offset is start minus current and the y offset current minus start, so
					// horizontal and vertical moves use opposite signs.
					gui.moveScreen(new Point2df(movingStart.x-p.x, p.y - movingStart.y));
				}
			}
		}
	}
	
	private void key(int key) {
		// Any key cancels a pending long press.
		releasePressTimer();
		
		switch(key) {
		case BS: /* back space */
			/* remove last letter */
			if(this.tmpText.length() > 1) this.tmpText = this.tmpText.substring(0,tmpText.length()-1);
			else                          this.tmpText = this.tmpText.substring(0,0);
			gui.removeTempShape();
			gui.addTempShape(new Text(this.tmpText, getEngineColor(), new Point2df[]{lastDoubleClickPoint}));
			break;
			
		case ENTER: /* convert tmpShape into effective shape */
			if( isTexting ) {
				// Non-empty text is applied as a label to the node under the double-click point;
				// key input is always disabled afterwards.
				if( this.tmpText != null && !this.tmpText.equals("") ) {
					editShapeKnowledgeText(this.lastDoubleClickPoint, this.tmpText, getEngineColor());
					this.tmpText = "";
				}
				isTexting = false;
				gui.removeTempShape();
			} 
			gui.disableKeyInput();
			break;
			
		default: /* regard as a character */
			if( isTexting ) {
				// The previous temporary text is removed only while gui.shapeNum() exceeds 1.
				if( gui.shapeNum() - 1 > 0 ) gui.removeTempShape();
			} else { 
				isTexting = true; 
			}
			// The key code is appended as a single char.
			this.tmpText += (char) key;
			gui.addTempShape(new Text(this.tmpText, getEngineColor(), new Point2df[]{lastDoubleClickPoint}));
		}
	}

	private void click(Point2df p) {
		// Nodes are hit-tested first; if none is found, or the point lies outside it, the edge
		// index is tried.
		Shape s = (Shape)this.nodeQuadtree.select(p, true);
		if(s == null || !s.contains(p)) s = (Shape)this.edgeQuadtree.select(p, false);
		if(s != null) {
			// The selection is kept for the popup menu action that follows.
			this.selectedShapeKnowledge = gui.selectShapeKnowledge(s.id);
			gui.popupmenu(p);
		}
	}
	
	/* long click events */
	private void longClick(Point2df p) { /* defualt: do nothing */ }

	/**
	 * Runs on the timer thread; the file the user picks comes back later as a FilePathEvent placed
	 * at this point.
	 */
	private void longPress(Point2df p) {
		this.lastLongPressPoint = p;
		gui.attachFile();
	}
	
	private void handleFilePathEvent(FilePathEvent e) {
		File file = new File(e.abspath);
		// Paths that are not regular files only produce a message.
		if(!file.isFile()) { 
			gui.popupMsg("No File, " + e.abspath);
		} else {
			Point2df[] center = {this.lastLongPressPoint};
			FileURI uri = new FileURI(file.getName(), file.length(), file.lastModified());
			// A null result is reported as the file being too large.
			FileContent content = FileContent.fileContentFactory(uri, e.abspath);
			if(content != null) {
				FileContentShape shape = new FileContentShape(uri, getEngineColor(), center);
				// Content knowledge is posted only when the node shape passed the conflict check.
				if(postNodeShapeEvent(shape, true, true, false))
					postKnowledge(new ContentKnowledge(content, this));
			}
			else gui.popupMsg("File size exeeds 1.0MB");
			// Called whether or not content could be created.
			gui.successToAttachFile();
		}
	}

	/**
	 * Posts a DeleteKnowledge for the shape and a GraphDeleteEvent for its id.
	 */
	private void deleteKnowledge(ShapeKnowledge sk) {
		postKnowledge(new DeleteKnowledge(sk, this));
		postEvent(new GraphDeleteEvent(sk.id));
	}
	
	private void handlePopupMenuEvent(PopupMenuEvent e) {
		// The first menu entry deletes; entries of the form "Edit Color,NAME" recolor the
		// selection when NAME equals a Color constant's toString and a shape is selected.
		if(PopupMenuEvent.menus[0].equals(e.menu)) {
			/* delete shape */
			deleteKnowledge(this.selectedShapeKnowledge);
		} else if(e.menu.startsWith("Edit Color")) {
			/* edit color */
			String[] tokens = e.menu.split(",");
			if(tokens.length > 1) {
				String color = tokens[1];
				for(Color c : Color.values()) {
					if(c.toString().equals(color) && this.selectedShapeKnowledge != null) {
						editShapeKnowledgeColor(this.selectedShapeKnowledge, c);
					}
				}
			}
		}
	}

	/**
	 * Builds a recolored copy; lines skip the duplication check and set skOnly, nodes skip
	 * conflict and edge checks and set editShapeOnly; other shape types are ignored.
	 */
	private void editShapeKnowledgeColor(ShapeKnowledge k, Color c) {
		if(k.s instanceof Line) {
			Line l = new Line((Line) k.s, c);
			postEdgeShapeEvent(l, false, true);
		} else if(k.s instanceof ClosedShape) {
			ClosedShape cs = new ClosedShape((ClosedShape) k.s, c);
			postNodeShapeEvent(cs, false, false, true);
		} else if(k.s instanceof FileContentShape) {
			FileContentShape fcs = ((FileContentShape) k.s).changeColor((FileContentShape) k.s, c);
			postNodeShapeEvent(fcs, false, false, true);
		}
	}
	
	private void editShapeKnowledgeText(Point2df center, String text, Color color) {
		// Looks up a ClosedShape near the point; the label is applied only if the point lies
		// inside it.
		Shape s = (Shape)this.nodeQuadtree.select(center, ClosedShape.class);
		if(s != null && s instanceof ClosedShape) {
			if(s.contains(center)) postNodeShapeEvent(new ClosedShape((ClosedShape)s, text, center, color), false, false, true);
			else gui.popupMsg("Draw a Node first");
		} else {
			gui.popupMsg("Draw a Node first");
		}
	}
	
	/**
	 * Shapes with content wait in the shape queue for their ContentKnowledge; all other shapes are
	 * accepted and drawn at once.
	 */
	private synchronized void handleShapeKnowledge(ShapeKnowledge k) {
		Shape s = k.s;
		if(s instanceof ContentShape) {
			shapeWaitingQueue.add(k);
		} else {
			postEvent(new KnowledgeAcceptanceEvent(k, BrainmapRealWorld.brainmapApp));
		}
	}
	
	/**
	 * The content is stored before it is queued, so it is already stored when onMet accepts the
	 * matching shape.
	 */
	private synchronized void handleContentKnowledge(ContentKnowledge k) { 
		k.c.store(fa);
		contentWaitingQueue.add(k);
	}
	
	/* Utility Functions */
	/**
	 * generate shape from dragged points
	 * the points are from array (rawPoints[]) having length (len)
	 * 
	 * @param rawPoints is dragged points
	 * @param len is number of points
	 */
	private void generateShape(Point2df[] rawPoints, int len) {
		// Repeated points are compacted first; len1 is the number of points kept at the front of
		// rawPoints.
		int len1 = removeDuplicatedPoint(rawPoints, len);

		// A null result means the stroke is open and becomes a Line built from a copy of the kept
		// points.
		Point2df[] points = getClosedShape(rawPoints, len1);
		Shape s = null;
		if(points == null) { 
			points = new Point2df[len1];
			for(int i=0; i<len1; i++) points[i] = rawPoints[i];
			s = new Line(getEngineColor(), false, false, points, len1);
		} else {
			// A closed stroke becomes a node with Color.NONE and the engine color, and is rejected
			// below the minimum area.
			s = new ClosedShape(Color.NONE, getEngineColor(), points, points.length);
			if(((ClosedShape)s).area() < MIN_CLOSED_SHAPE_AREA) {
				gui.popupMsg("Node is Too small");
				return;
			}
		}
		if(s instanceof Line) { 
			// New edges are checked for duplicates, and new nodes for conflicts and for edges they
			// connect.
			postEdgeShapeEvent((Line) s, true, false);
		} else if(s != null) {
			postNodeShapeEvent(s, true, true, false);
		}
	}

	/**
	 * post ShapeEvent for specified link shape 
	 * 
	 * @param s is target shape of the link
	 * @param checkDuplication is flag for duplication check
	 * 
	 * the link's head and tail are cut at the nodes they lie in
	 */
	private void postEdgeShapeEvent(Line s, boolean checkDuplication, boolean skOnly) {
		// When the head lies inside a node, the line is cut at that node and marked with a head,
		// and the node id is recorded.
		String n1 = null;
		Shape s1 = (Shape)(this.nodeQuadtree.select(s.points[0], true));
		if(s1 != null && s1.contains(s.points[0])) { 
			s.cut(true, s1); 
			s.setHead(true); 
			n1 = s1.id; 
		}
		String n2 = null;
		Shape s2 = (Shape)(this.nodeQuadtree.select(s.points[s.length-1], true));
		if(s2 != null && s2.contains(s.points[s.length-1])) { 
			// A line whose tail node contains the whole line, such as a stroke drawn entirely
			// inside a node, is rejected.
			if(s2.contains(s)) {
				gui.popupMsg("Invalid Edge");
				return;
			}
			s.cut(false, s2); 
			s.setTail(true); 
			n2 = s2.id; 
		}
		// Node ids are null for ends that touch no node.
		postEvent(new ShapeEvent(s, n1, n2, checkDuplication, skOnly));
	}

	/**
	 * post ShapeEvent for specified node shape 
	 * 
	 * @param s is target shape of the node
	 * @param checkConfliction is flag for conflict check with other shapes
	 * @param checkEdges is flag for checking edges connected to the node
	 * 
	 * associated shapes' connection status will be updated with checking edges connected to the node
	 */
	private boolean postNodeShapeEvent(Shape s, boolean checkConfliction, boolean checkEdges, boolean editShapeOnly) {
		/* Gather nodes connected to this node and 
		 * check whether created node conflicts with other nodes  
		 */
		HashSet<String> conflictionChecked = null;
		HashSet<String> connectedEdges = null;
		HashSet<String> connectedNodes = null;
		if( checkConfliction ) conflictionChecked = new HashSet<String>();
		if( checkEdges ) {
			connectedEdges = new HashSet<String>();
			connectedNodes = new HashSet<String>();
		}
		
		// Each point of the new node is tested against nearby nodes and edges.
		for( int i=0; i<s.length; i++ ) {
			
			if( checkConfliction ) {
				// Each neighboring node is checked for conflict only once; the first conflict
				// aborts with false before anything is posted.
				Shape s1 = (Shape)(this.nodeQuadtree.select(s.points[i], true));
				if(s1 != null) {
					if( !conflictionChecked.contains(s1.id) ) {
						conflictionChecked.add(s1.id);
						if( s.conflictWith(s1) ) {
							gui.popupMsg("Conflict with other nodes!");
							return false;
						}
					}
				}
			}
			
			if( checkEdges ) {
				// If the nearest edge starts inside the new node, it is cut and attached as a
				// head; the node at its other end is looked up.
				Line s2 = (Line)(this.edgeQuadtree.select(s.points[i], true));
				if(s2 != null && s.contains( s2.points[0] ) ) {
					if( !connectedEdges.contains(s2.id) ) {
						connectedEdges.add(s2.id);
						s2.cut(true, s); 
						s2.setHead(true); 
						Shape n2 = ((Shape)(this.nodeQuadtree.select(s2.points[s2.length-1], true)));
						if(n2 != null && n2 != s) {
							// A second edge to a node already linked through another edge is
							// deleted as a duplicate.
							if(connectedNodes.contains(n2.id)) {
								deleteKnowledge(gui.selectShapeKnowledge(s2.id));
								gui.popupMsg("Remove Duplication");
							} else {
								String n2_id = n2.id;
								connectedNodes.add(n2_id); 
								postEvent(new ShapeEvent(s2, s.id, n2_id, true, false));
							}
						} else {
							postEvent(new ShapeEvent(s2, s.id, null, true, false));
						}
					} 
					
				} else if(s2 != null && s.contains( s2.points[s2.length-1] ) ) {
					if( !connectedEdges.contains(s2.id) ) {
						connectedEdges.add(s2.id);
						// Mirror case for an edge ending inside the new node; the new node's id is
						// still sent as the first node of the ShapeEvent.
						s2.cut(false, s); 
						s2.setTail(true); 
						Shape n2 = (Shape)(this.nodeQuadtree.select(s2.points[0], true));
						if(n2 != null && n2 != s) {
							if(connectedNodes.contains(n2.id)) {
								deleteKnowledge(gui.selectShapeKnowledge(s2.id));
								gui.popupMsg("Remove Duplication");
							} else {
								String n2_id = n2.id;
								connectedNodes.add(n2_id);
								postEvent(new ShapeEvent(s2, s.id, n2_id, true, false));
							}
						} else {
							postEvent(new ShapeEvent(s2, s.id, null, true, false));
						}
					}
				}
			}
		}
		
		/* post the node shape itself */
		postEvent(new ShapeEvent(s, null, null, true, editShapeOnly));
		return true;
	}
	
	private void addPointToTmpPoints(Point2df p) {
		// When full, the buffer grows by 100; e.g. the 101st point copies 100 entries into a
		// 200-slot array.
		if(tmpPoints.length <= tmpPointsPointer) {
			Point2df[] newArray = new Point2df[tmpPoints.length + TMP_SHAPE_SIZE_UNIT];
			for( int index=0; index<tmpPoints.length; index++ )
				newArray[index] = tmpPoints[index];
			tmpPoints = newArray;
		}
		tmpPoints[tmpPointsPointer++] = p;
	}

	private void loadMap(String path) {
		try {
			// The map is read into loadedKb, and each SessionKnowledge in it triggers a LOAD event
			// that later replays the rest; any exception reports a load failure.
			FileInputStream fis = new FileInputStream(path);
			try {
				ObjectInputStream ois = mapInputStream(fis);
				this.loadedKb = (KnowledgeBase) ois.readObject();
				ois.close();
			} finally {
				// The file is closed even when reading or deserialization throws.
				fis.close();
			}
			for( ApplicationKnowledge k : loadedKb ) {
				if(k instanceof SessionKnowledge) {
					postEvent(new SessionEvent(SessionEvent.TYPE.LOAD, ((SessionKnowledge) k).session, true, 0, BrainmapRealWorld.brainmapApp));
				}
			}
			
		} catch(Exception e) {
			gui.failedToLoadSession("Failed to Load Session");
		}
	}
	
	/**
	 * resolveClass rejects any class name that fails isMapClass with InvalidClassException before
	 * the class is loaded, so reading stops at the first unexpected type.
	 */
	static ObjectInputStream mapInputStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if(!isMapClass(desc.getName())) throw new InvalidClassException(desc.getName(), "Unexpected class in map file");
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Array names are reduced to their element type: "[[Ljava.lang.String;" becomes
	 * "java.lang.String" and is accepted, while "[I" has no "L" and is accepted as a primitive
	 * array.
	 */
	private static boolean isMapClass(String name) {
		String n = name;
		while(n.startsWith("[")) n = n.substring(1);
		if(n.length() != name.length()) {
			if(!n.startsWith("L")) return true; /* array of primitives */
			n = n.substring(1, n.length() - 1);
		}
		return n.startsWith("cf.") || n.startsWith("java.lang.") || n.startsWith("java.util.");
	}
	
	private void saveMap(String path) {
		try {
			// Collects this session's shapes, a copy of its SessionKnowledge without engines, and
			// all delete, graph, block and content knowledge, serializes them in memory, then
			// writes the bytes; success closes the session and returns to the browser.
			FileOutputStream fos = new FileOutputStream(path);
			try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			KnowledgeBase kb = new KnowledgeBase(); 
			for( ApplicationKnowledge k : this.node.kb() ) {
				if(k instanceof ShapeKnowledge) {
					// Requires an open session; a null session throws and is reported as a save
					// failure.
					if( ((ShapeKnowledge) k).sessionId.equals(this.session.id) ) kb.add(k);
				} else if(k instanceof SessionKnowledge) {
					if( ((SessionKnowledge) k).id.equals( this.session.id ) ) {
						// The session is cloned so removeAllEngines does not change the live
						// session.
						SessionKnowledge sk = (SessionKnowledge) ((SessionKnowledge) k).clone();
						sk.session = sk.session.clone();
						sk.session.removeAllEngines();
						kb.add(sk);
					}
				} else if(k instanceof DeleteKnowledge ||
						  k instanceof GraphKnowledge  ||
						  k instanceof BlockKnowledge  ||
						  k instanceof ContentKnowledge) {
					kb.add(k);
				} 
			}
			oos.writeObject(kb);
			oos.flush();
			byte[] bytes = bos.toByteArray();
			fos.write(bytes);
			fos.flush();
			oos.close();
			bos.close();
			} finally {
				fos.close();
			}
			
			gui.hideDrawingPane();
			postEvent(new SessionEvent(SessionEvent.TYPE.EXIT, BrainmapRealWorld.brainmapApp)); 
			postEvent(new SessionEvent(SessionEvent.TYPE.SHOW, this));
			gui.successToSaveSession();

		} catch(Exception e) {
			e.printStackTrace();
			gui.failedToSaveSession();
		}
	}

	/**
	 * Fires once after LONG_CLICK_TIME on the Timer's own thread, setting longPress and opening
	 * file attachment at lastPressPoint.
	 */
	private synchronized void activatePressTimer() {
		releasePressTimer();
		pressTimer = new Timer();
		pressTimer.schedule(new TimerTask() {
			@Override
			public void run() { 
				longPress = true;
				longPress(lastPressPoint);
			}
		}, LONG_CLICK_TIME);
	}
	
	/**
	 * Cancelling drops a pending task, and the flag is reset either way.
	 */
	private synchronized void releasePressTimer() {
		if(pressTimer != null) {
			pressTimer.cancel();
			pressTimer = null;
		}
		longPress = false;
	}

	private Color getEngineColor() {
		// Negative engine ids are made positive, and the modulus leaves out the last three Color
		// constants; e.g. id 12 with a modulus of 7 selects index 5.
		int engineid = (int) BrainmapRealEngine.myEngineId();
		if(engineid < 0) engineid = Math.abs(engineid);
		return Color.values()[engineid % (Color.values().length - 3)];
	}
	
	@Override
	public void onMet(Waitable w1, Waitable w2) {
		ShapeKnowledge s;
		ContentKnowledge c;
		
		/* re-draw shape */
		if(w1 instanceof ShapeKnowledge && w2 instanceof ContentKnowledge) {
			s = (ShapeKnowledge) w1;
			c = (ContentKnowledge) w2;
		} else if(w2 instanceof ShapeKnowledge && w1 instanceof ContentKnowledge) {
			s = (ShapeKnowledge) w2;
			c = (ContentKnowledge) w1;
		} else {
			// A pair of the same type is logged and ignored.
			System.err.println("SketchApp::onMet:FATAL : both of Waitables are same type.. "
								+ w1.getClass().getName() + ", " + w2.getClass().getName());
			return;
		}
		
		postEvent(new KnowledgeAcceptanceEvent(s, BrainmapRealWorld.brainmapApp));
	}
	
	@Override
	public void onHistory(Waitable w) {
		// Shape knowledge from history is accepted directly, while content knowledge needs no
		// action.
		if( w instanceof ShapeKnowledge ) {
			postEvent(new KnowledgeAcceptanceEvent((ShapeKnowledge)w, BrainmapRealWorld.brainmapApp));
		} else if( w instanceof ContentKnowledge ) {
			/* nothing */
		}
	}
	
	/**
	 * Finds the first crossing between the stroke's non-adjacent segments and returns the loop it
	 * encloses, starting and ending at the crossing point; it returns null when no crossing is
	 * found.
	 */
	private Point2df[] getIntersectedClosedShape(Point2df[] shape, int length) {
		float x;
		float y;
		Point2df p1;
		Point2df p2;
		Point2df p3;
		Point2df p4;
		float dx1;
		float dx2;
		float dy1;
		float dy2;
		float m1;
		float m2;
		float x1;
		float x2;
		float y1;
		float y2;
		float minx;
		float maxx;
		float miny;
		float maxy;
		float minx2;
		float maxx2;
		float miny2;
		float maxy2;
		
		for(int i=1; i<length; i++) {
			 p1 = shape[i-1];
			 p2 = shape[i];
				 if( p1.x < p2.x ) minx  = p1.x;                 else minx  = p2.x;
				 if( p1.x < p2.x ) maxx  = p2.x;                 else maxx  = p1.x;
				 if( p1.y < p2.y ) miny  = p1.y;                 else miny  = p2.y;
				 if( p1.y < p2.y ) maxy  = p2.y;                 else maxy  = p1.y;
			// Starting at i+2 makes the second segment share no vertex with the first.
			for(int j=i+2; j<length; j++) {
				 p3 = shape[j-1];
				 p4 = shape[j];
				if( p3.x < p4.x ) minx2 = p3.x;             else minx2 = p4.x;
				if( p3.x < p4.x ) maxx2 = p4.x;             else maxx2 = p3.x;
				// Coarse x-range overlap test before any slope arithmetic.
				if( (minx <= p3.x && p3.x <= maxx)||(minx <= p4.x && p4.x <= maxx) || (minx2 < minx && maxx < maxx2) ) {
					if( p3.y < p4.y ) miny2 = p3.y;         else miny2 = p4.y;
					if( p3.y < p4.y ) maxy2 = p4.y;         else maxy2 = p3.y;
					// Coarse y-range overlap test for the same pair.
					if( (miny <= p3.y && p3.y <= maxy)||(miny <= p4.y && p4.y <= maxy) || (miny2 < miny && maxy < maxy2) ) {
						dx1 = p2.x-p1.x;
						dx2 = p4.x-p3.x;
						dy1 = p2.y-p1.y;
						dy2 = p4.y-p3.y;
						// Vertical segments get Float.MAX_VALUE as their slope and are handled as
						// separate cases below.
						m1 = (dx1==0)? Float.MAX_VALUE: dy1/dx1;
						m2 = (dx2==0)? Float.MAX_VALUE: dy2/dx2;
						x1 = p1.x;
						x2 = p3.x;
						y1 = p1.y;
						y2 = p3.y;
						x = Float.NaN;
						y = Float.NaN;
						if( 0 == m1 ) {
							if( 0 == m2 ) {
								// Two horizontal segments on the same y meet at the average of
								// their midpoints.
								if( y1 == y2 ) { x = ((x1+dx1/2) + (x2+dx2/2))/2; y = y1; }
							} else if ( Float.MAX_VALUE == m2 ) { 
								x = x2; y = y1; 
							} else { 
								y = y1; 
								x = ((y - y2)/m2) + x2; 
							}
						} else if ( Float.MAX_VALUE == m1 ) {
							if( 0 == m2 ) {
								x = x1; y = y2;
							} else if ( Float.MAX_VALUE == m2 ) {
								if( x1 == x2 ) { x = x1; y = ((y1+dy1/2) + (y2+dy2/2))/2; } 
							} else {
								x = x1; y = ((x-x2)*m2) + y2;
							}
						} else {
							if( 0 == m2 ) {
								y = y2; x = ((y - y1)/m1) + x1;
							} else if ( Float.MAX_VALUE == m2 ) { 
								x = x2; y = ((x-x1)*m1) + y1; 
							} else if (m1 == m2) {
								if(y2 == ((x2-x1)*m1)+y1) {
									x = ((x1+dx1/2) + (x2+dx2/2))/2; 
									y = ((y1+dy1/2) + (y2+dy2/2))/2;
								}
							} else {
								// Solves y1 + m1(x - x1) = y2 + m2(x - x2) for x, then evaluates
								// the first line at that x.
								x = ((m1 * x1) - (m2 * x2) - y1 + y2) / (m1-m2); 
								y = ((x-x1)*m1) + y1;
							}
						}
						if( x != Float.NaN && y != Float.NaN ) {
							// The crossing must lie within the combined bounding box of both
							// segments.
							minx = (minx < minx2)? minx: minx2; 
							maxx = (maxx < maxx2)? maxx2: maxx; 
							miny = (miny < miny2)? miny: miny2; 
							maxy = (maxy < maxy2)? maxy2: maxy; 
							if( minx <= x && x <= maxx && miny <= y && y <= maxy) {
								// Example: i=1, j=4 gives 5 entries: crossing, shape[1], shape[2],
								// shape[3], crossing.
								Point2df[] point2dfs = new Point2df[j-i+2];
								point2dfs[0] = new Point2df(x, y);
								for(int index=i; index<j; index++) { point2dfs[index-i+1] = shape[index]; }
								point2dfs[j-i+1] = new Point2df(x, y);
								return point2dfs;
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Strokes with fewer than 5 points always stay open; otherwise a self-crossing closes the
	 * shape first.
	 */
	private Point2df[] getClosedShape(Point2df[] shape, int length) {
		Point2df[] point2dfs = null;
		
		if(length < 5) { return null; }

		point2dfs = getIntersectedClosedShape(shape, length);
		if(point2dfs == null) {
			double len = shape[0].length(shape[length-1]);
			double totLen = 0;
			int index;
			for(index=1; index<length; index++) {
				totLen += shape[index-1].length(shape[index]);
			}
			// Without a crossing, the stroke counts as closed when its end gap is under a tenth of
			// its path length, e.g. gap 30 against length 400; the first point is then appended to
			// close it.
			if( len < totLen/10 ) {
				point2dfs = new Point2df[length+1];
				for(index=0; index<length; index++) point2dfs[index] = shape[index];
				point2dfs[length] = shape[0];
			}
		}
		return point2dfs;
	}
	
	/**
	 * Points are compared by reference; a repeated object is nulled, then the survivors are moved
	 * to the front, and index 0 is always kept.
	 */
	private int removeDuplicatedPoint(Point2df[] points, int len) {
		int i=1;
		/* duplication check */
		for(; i<len; i++) { 
			if(points[i-1] == points[i]) { 
				/* nullify duplicated one */ 
				points[i] = null; 
			} else if(points[i-1] == null) { 
				/* find the previous non-null point */ 
				Point2df pre = null; 
				// Walks back to the most recent non-null point so that repeats separated by nulled
				// entries are also found.
				for(int j=2; i>j-1 && pre == null; j++) { 
					pre = points[i-j]; 
				} 
				if(pre == null) { 
					System.err.println("Failed to remove duplicated points : previous point is null"); 
				} else if( pre == points[i] ) { 
					/* nullify duplicated one */ 
					points[i] = null; 
				} 
			}
		}
		
		/* remove nulls */
		int count = 1;
		for(i = 1; i<len; i++) {
			if(points[i] != null) points[count++] = points[i];
		}
		
		// Example: [A, A, B] becomes [A, null, B] and then [A, B], returning 2.
		return count;
	}
	
	/* Initializing Functions */
	private void initQueues() {
		// Each queue is paired with the other and reports matches to this app through onMet and
		// onHistory.
		shapeWaitingQueue = new WaitingQueue("Shape", true);
		contentWaitingQueue = new WaitingQueue("Content", false);
		shapeWaitingQueue.setWaitingQueue(contentWaitingQueue);
		contentWaitingQueue.setWaitingQueue(shapeWaitingQueue);
		shapeWaitingQueue.setWaitingQueueListener(this);
		contentWaitingQueue.setWaitingQueueListener(this);
	}
	
	private void initAppKB() {
		// Routes knowledge updates from appKB back into this app's handlers, logging each shape
		// received.
		appKB = new AppKnowledgeBase() {
			@Override
			public void handleKnowledge(ApplicationKnowledge k) {
				if(k instanceof ShapeKnowledge) {
					System.out.println("Received-SketchApp "+k);
					SketchApp.this.handleShapeKnowledge((ShapeKnowledge) k);
				} else if(k instanceof ContentKnowledge) {
					SketchApp.this.handleContentKnowledge((ContentKnowledge) k);
				}
			}
		};
	}
	
}
