/*
 * Wraps an Android View as the platform GUI adapter for the sketch app. It paints a hashtable of
 * shapes through a movable map origin, with map y pointing up and screen y pointing down. It turns
 * touches and keys into events posted to BrainmapRealWorld.sketchApp. Screen switches, redraws and
 * toasts go through a Handler as Bundle messages keyed "Type", "Data" and "Title". A STATE value
 * decides how the back key, file-browser results and session-list updates are handled. The draw*
 * methods work only while onDraw runs, because it is the only place the current canvas is set.
 */
package com.lorsalix.brainmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cf.app.brainmap.ALIGN;
import cf.app.brainmap.BrainmapRealWorld;
import cf.app.brainmap.Color;
import cf.app.brainmap.GuiAdapter;
import cf.app.brainmap.Point2df;
import cf.app.brainmap.PopupMenu;
import cf.app.brainmap.Session;
import cf.app.brainmap.Shape;
import cf.app.brainmap.ShapeKnowledge;
import cf.app.brainmap.SketchApp;
import cf.app.brainmap.events.FilePathEvent;
import cf.app.brainmap.events.MapFileEvent;
import cf.app.brainmap.events.PopupMenuEvent;
import cf.app.brainmap.events.PressEvent;
import cf.app.brainmap.events.SessionEvent;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class AndroidGuiAdapter extends View implements GuiAdapter, View.OnTouchListener{
	/**
	 * Screen mode. onKey reads it for the back key, onFilebrowserActivityResult reads it to choose
	 * between save, load and attach, and updateSessions refreshes the list only in
	 * BROWSING_SESSION.
	 */
	private enum STATE {
		DRAWING,
		BROWSING_SESSION,
		LOAD_SESSION,
		SAVE_SESSION,
		ATTACH_FILE,
		ASK_TERMINATION, 
		POSTING_SESSION_BROWSER
	}
	private static final int FUNCTION_KEYS = 0;
	private static final float STROKE_WITH = 2;
	private static float FONT_SIZE = 15f;
	/**
	 * Starts as null, so updateSessions ignores session lists until sessionbrowser() runs.
	 */
	private STATE state = null;
	/**
	 * Toggles 0/1 on each onKey call, and input is handled only when it becomes 1.
	 */
	private int keyinputCounter = 0;
	/**
	 * In-progress shape, painted above the stored shapes until removeTempShape clears it.
	 */
	private Shape tempShape = null;
	/**
	 * Non-null only during onDraw. Shape.paint calls back into the draw* methods, which read it
	 * through getCurrentCanvas.
	 */
	private Canvas currentCanvas = null;
	/**
	 * Map origin captured when a drag begins. Null means no drag, and moveScreen then does
	 * nothing.
	 */
	private Point2df startlt = null;
	/**
	 * Colour the selected shape had before it was turned red, put back by closePopupMenu.
	 */
	private Color selectedShapeColor = null;
	/**
	 * Clone of the selected shape, painted after all other shapes so it appears in front.
	 */
	private ShapeKnowledge selectedShapeKnowledge = null;
	/**
	 * Non-null while the menu is open. onTouch then routes touches to the menu instead of posting
	 * PressEvents, and the back key closes it.
	 */
	private PopupMenu popupMenu = null;
	private SessionBrowserView sessionBrowser= null;
	
	private Activity activity;
	
	/**
	 * Shapes keyed by their id. Ids are unique because addShapeKnowledge refuses a second entry
	 * with the same id.
	 */
	private Hashtable<String, ShapeKnowledge> shapes;
	/**
	 * Cache of decoded and scaled bitmaps, keyed by path plus target size (see drawImage).
	 */
	Hashtable<String, Bitmap> bitmapTable;
	/**
	 * Carries work from any thread to the thread whose looper the Handler was created on.
	 */
	private Handler messageHandler;
	/**
	 * Map coordinate shown at the screen's top-left corner. Every projection between map and
	 * screen is an offset from it.
	 */
	private Point2df maplt; 
	private InputMethodManager im;

	public AndroidGuiAdapter(Activity activity){
		super(activity);
		this.activity = activity;
		
		shapes = new Hashtable<String, ShapeKnowledge>();
		bitmapTable = new Hashtable<String, Bitmap>();
		messageHandler = generateMsgHandler();
		
		// The view has not been laid out yet, so getWidth() and getHeight() return 0 here and the
		// origin starts at (0,0).
		maplt = new Point2df(-getWidth()/2, getHeight()/2);
		
		im = ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		
		// set Listener
		setOnTouchListener(this);
		
		// The session browser is shown first. This view is only placed in the window later, when a
		// "Visible"/"DrawingPane" message arrives.
		sessionBrowser = new SessionBrowserView(activity, this);
		activity.setContentView(sessionBrowser);
		
	}
	/* ----------------------------------------------------- 
	 * Event posting Method
	 * -----------------------------------------------------
	 * */
	// session management
	private void browsingSession(){
		this.state = STATE.BROWSING_SESSION;
	}
	private void createSession(Session session){
		this.state = STATE.DRAWING;
		// The old map's shapes are dropped before the session event is posted, so they are not
		// painted into the new session.
		removeAllShapeKnowledge();
		SketchApp app = BrainmapRealWorld.sketchApp;
		app.postEvent(new SessionEvent(SessionEvent.TYPE.CREATE, session,
				false, 0, BrainmapRealWorld.brainmapApp));
		
	}
	private void joinSession(Session session){
		this.state = STATE.DRAWING;
		removeAllShapeKnowledge();
		SketchApp app = BrainmapRealWorld.sketchApp;
		app.postEvent(new SessionEvent(SessionEvent.TYPE.JOIN, session,
				false, 0, BrainmapRealWorld.brainmapApp));
	}
	private void exitSession(){
		// Posts EXIT before SHOW, so the app leaves the session before the session list is
		// requested.
		this.state = STATE.POSTING_SESSION_BROWSER;
		SketchApp app = BrainmapRealWorld.sketchApp;
		app.postEvent(new SessionEvent(SessionEvent.TYPE.EXIT, BrainmapRealWorld.brainmapApp));
		app.postEvent(new SessionEvent(SessionEvent.TYPE.SHOW, app));
	}
	private void saveSession(){
		// The state is set before the browser opens, because the result handler picks the SAVE
		// branch from it.
		this.state = STATE.SAVE_SESSION;
		filebrowser("Save");
	}
	private void cancelToSaveSession(){
		this.state = STATE.DRAWING;
		popupMsg("Canceled");
	}
	public void successToSaveSession(){
		this.state = STATE.DRAWING;

		popupMsg("Session Saved");
	}
	public void failedToSaveSession(){
		this.state = STATE.DRAWING;
		
		popupMsg("Failed to Save Session");
	}
	private void loadSession(){
		// Load is started from the session browser, so its cancel and failure paths return to the
		// browser rather than to DRAWING.
		this.state = STATE.LOAD_SESSION;
		filebrowser("Load");
	}
	private void cancelToLoadSession(){
		// Unlike a cancelled save or attach, there is no open map to return to, so the session
		// list is asked for again.
		state = STATE.POSTING_SESSION_BROWSER;
		popupMsg("Canceled");
		SketchApp app = BrainmapRealWorld.sketchApp;
		app.postEvent(new SessionEvent(SessionEvent.TYPE.SHOW, app));
	}
	public void failedToLoadSession(String errmsg){
		state = STATE.POSTING_SESSION_BROWSER;
		popupMsg(errmsg);
		SketchApp app = BrainmapRealWorld.sketchApp;
		app.postEvent(new SessionEvent(SessionEvent.TYPE.SHOW, app));
	}
	public void successToLoadSession(){
		this.state = STATE.DRAWING;
	}
	
	// attach file
	public void attachFile(){
		// The state stays ATTACH_FILE until successToAttachFile or a cancel resets it.
		this.state = STATE.ATTACH_FILE;
		filebrowser("Attach");
	}
	private void cancelToAttachFile(){
		this.state = STATE.DRAWING;
		popupMsg("Canceled");
	}
	public void successToAttachFile(){
		this.state = STATE.DRAWING;
	}
	private void terminate(){
		activity.finish();
	}


	private void askTermination(){
		// Yes finishes the activity. No goes back to BROWSING_SESSION. If the dialog is dismissed
		// any other way, the state stays ASK_TERMINATION until onKey's back branch resets it.
		this.state = STATE.ASK_TERMINATION;
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
		alertDlg.setMessage("Do you want to Terminate?");
		alertDlg.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						terminate();
					}
				}).setNegativeButton("No", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						state = STATE.BROWSING_SESSION;
					}
				});
		alertDlg.show();
	}
	
	public void sessionbrowser(){
		// Passes through POSTING_SESSION_BROWSER while the message is queued. browsingSession()
		// then sets BROWSING_SESSION at once, before the handler has shown the browser.
		this.state = STATE.POSTING_SESSION_BROWSER;
		// generate postevent
		Message msg = Message.obtain(messageHandler);
		Bundle data = new Bundle();
		data.putCharSequence("Type", "Visible");
		data.putCharSequence("Data", "SessionBrowser");
		data.putCharSequence("Title", "Brainstorming Sessions");
		msg.setData(data);
		msg.sendToTarget();
	
		this.browsingSession();
	}
	public void removeAllShapeKnowledge(){
		// Replaces the table rather than clearing it. Unlike add and remove, this method is not
		// synchronized.
		this.shapes = new Hashtable<String, ShapeKnowledge>();
	}
	
	/* ------------------------------------------------------ 
	 *  Modeless Dialog Control
	 * ------------------------------------------------------ 
	 * */
	@Override
	public void updateSessions(ArrayList<Session> sessions) {
		// Lists that arrive in any other state, such as while drawing, are dropped.
		if(STATE.BROWSING_SESSION == this.state){
			sessionBrowser.refreshList(sessions);
		}
	}
	@Override
	public void showDrawingPane(String title){
		// Posted as a message so the content view is swapped on the handler's thread. The title is
		// required, because the handler calls toString on it.
		Message msg = Message.obtain(messageHandler);
		Bundle data = new Bundle();
		data.putCharSequence("Type", "Visible");
		data.putCharSequence("Data", "DrawingPane");
		data.putCharSequence("Title", title);
		msg.setData(data);
		msg.sendToTarget();
	}
	@Override
	public void hideDrawingPane(){
		// No "Title" is put here; the "Invisible" branch of the handler does not read it.
		Message msg = Message.obtain(messageHandler);
		Bundle data = new Bundle();
		data.putCharSequence("Type", "Invisible");
		data.putCharSequence("Data", "DrawingPane");
		msg.setData(data);
		msg.sendToTarget();
	}
	/* ------------------------------------------------------
	 *  Dialog
	 * ------------------------------------------------------
	 * */
	// FileBroser method
	private void filebrowser(String selectButtonName){
		// Request code 0 is used for every purpose. What the chosen file is used for is decided
		// later from state.
		Intent intent = new Intent(activity, FileBrowserActivity.class);
		activity.startActivityForResult(intent, 0);
	}
	
	public void onFilebrowserActivityResult(Intent intent){
		// The browser reports FILE_SELECTED or CANCEL under "Result", and the chosen path under
		// "Path".
		FileBrowserActivity.RESULT result = (FileBrowserActivity.RESULT)intent.getExtras().get("Result");
		

		switch(result){
		case FILE_SELECTED:
			String path = intent.getExtras().getString("Path");
			SketchApp app = BrainmapRealWorld.sketchApp;
			// State is not reset on selection. The success/failure callbacks, such as
			// successToSaveSession or failedToLoadSession, return it to DRAWING or to the browser.
			switch(this.state){
			case SAVE_SESSION:
				app.postEvent(new MapFileEvent(MapFileEvent.TYPE.SAVE, path));
				break;
			case LOAD_SESSION:
				app.postEvent(new MapFileEvent(MapFileEvent.TYPE.LOAD, path));
				break;
			case ATTACH_FILE:
				app.postEvent(new FilePathEvent(path));
				break;
			default:
				break;
			}
			break;
		case CANCEL:
			// Each cancel branch undoes the mode that opened the browser. Results that arrive in
			// any other state are ignored.
			switch(this.state){
			case SAVE_SESSION:
				cancelToSaveSession();
				break;
			case LOAD_SESSION:
				cancelToLoadSession();
				break;
			case ATTACH_FILE:
				cancelToAttachFile();
				break;
			default:
				break;
			}
			break;
		}
	}
	
	public void onSessionbrowserResult(SessionBrowserView.RESULT result, Session selectedSession){
		
		SketchApp sketchApp = BrainmapRealWorld.sketchApp;
		
		// selectedSession is passed on only for create and join. Load opens the file browser
		// instead.
		switch(result){
			case CREATE_SESSION:
				createSession(selectedSession);
				break;
			case JOIN_SESSION:
				joinSession(selectedSession);
				break;
			case LOAD_SESSION:
				loadSession();
				break;
		}

	}
	public void showExitSessionDialog(){
		// No leaves the state and session unchanged.
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
		alertDlg.setMessage("Do you want to Exit the Discussion?");
		alertDlg.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitSession();
					}
				}).setNegativeButton("No", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDlg.show();
	}
	/* ------------------------------------------------------
	 *  AlertDialog
	 * ------------------------------------------------------
	 * */
	public void showSaveDialog(){
		// Chained from the back key while drawing. OK saves through the file browser, and No moves
		// on to the exit-session question.
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
        alertDlg.setMessage("Do you want to save map?");
        alertDlg.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                    	saveSession();
                    }
                }).setNegativeButton("No", 
        		new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                    	showExitSessionDialog();
                    }
        		});
        alertDlg.show();
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Always returns true, so every key reaching this listener is consumed, including ones
		// that are ignored.
		SketchApp app = BrainmapRealWorld.sketchApp;
		
		// only every other call is handled
		keyinputCounter = (keyinputCounter + 1) % 2;
		
		// Example: a press followed by its release gives counter values 1 then 0, so only the
		// first of the pair is acted on.
		if(1 == keyinputCounter){
			int key = event.getUnicodeChar();
			switch(key){
			// getUnicodeChar() returns 0 for keys with no printable character, so those are sorted
			// by keyCode instead.
			case 0: // non printable character
				switch(keyCode){
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_POWER:
				case KeyEvent.KEYCODE_SEARCH:
					break;
				case KeyEvent.KEYCODE_MENU:
					// CAUTION:
					// this program doesn't have menubar
					// this keyinput is irregular
					break;
				// Back-key meaning depends on the screen. Drawing closes the menu or starts the
				// save/exit dialogs, and the browser asks about termination.
				case KeyEvent.KEYCODE_BACK:
					switch(state){
					case DRAWING:
						if(null != this.popupMenu) {
							closePopupMenu();
						}else{
							showSaveDialog();
						}
						break;
					case BROWSING_SESSION:
						askTermination();
						break;
					// Leaves termination mode without closing the app.
					case ASK_TERMINATION:
						state = STATE.BROWSING_SESSION;
						break;
					case LOAD_SESSION:
					case SAVE_SESSION:
					case ATTACH_FILE:
					case POSTING_SESSION_BROWSER:
					default:
						break;
					}
					break;
				case KeyEvent.KEYCODE_DEL:
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				default:
						// backspace
						int backspaceKey = 8;
						// Delete, enter, D-pad centre and every other non-printable key not
						// matched above reach the app as code 8.
						app.postEvent(new cf.app.brainmap.events.KeyEvent(backspaceKey));
						break;
				}
				break;
			// Printable keys are forwarded as their Unicode value.
			default:
				// send KeyEvent
				app.postEvent(new cf.app.brainmap.events.KeyEvent(key));
				break;
			}
		}
		
	 	return true;
	}
	
	private Handler generateMsgHandler(){
		// Dispatches on "Type": "Invalidate" repaints, "Toast" shows "Data", and
		// "Visible"/"Invisible" show or hide the pane named in "Data". Any other type is ignored.
		return new Handler() {
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				String type = b.getCharSequence("Type").toString();
				
				if(type.equals("Invalidate")){
					AndroidGuiAdapter.this.invalidate();
				}else if(type.equals("Toast")){
					String toastStr = b.getCharSequence("Data").toString();
					popupToast(toastStr);
				}else if(type.equals("Visible")){
					String target = b.getCharSequence("Data").toString();
					String title = b.getCharSequence("Title").toString();
					if(target.equals("DrawingPane"))
						setDrawingPaneVisible(true, title);
					else if(target.equals("SessionBrowser"))
						setSessionBrowserVisible(true, title);
				}else if(type.equals("Invisible")){
					String target = b.getCharSequence("Data").toString();
					if(target.equals("DrawingPane"))
						setDrawingPaneVisible(false, null);
					else if(target.equals("SessionBrowser"))
						setSessionBrowserVisible(false, null);
				}
			}
		};
	}
	// views are only touched from the UI thread (via the message handler)
	private void setDrawingPaneVisible(boolean visible, String title){
		if(visible){
			// Making this view the content view replaces the session browser in the window.
			activity.setContentView(this); 
			this.setVisibility(VISIBLE);
			activity.setTitle(title);
		}else{
			// Hiding only sets GONE; the content view is not swapped back.
			this.setVisibility(GONE);
		}
	}
	private void setSessionBrowserVisible(boolean visible, String title){
		if(visible){
			activity.setContentView(sessionBrowser);
			sessionBrowser.setVisibility(VISIBLE);
			activity.setTitle(title);
		}else{
			sessionBrowser.setVisibility(GONE);
		}
	}
	public synchronized void onDraw(Canvas canvas){
		
		// Shapes, then the temp shape, the selected copy and the popup menu are painted in that
		// order, so later ones cover earlier ones. The stored shapes follow Hashtable key order,
		// which is not defined.
		currentCanvas = canvas;
		
		// draw shapeKnowledge
		Enumeration<String> hash = shapes.keys();
		while(hash.hasMoreElements()){
			String key = hash.nextElement();
			// Shapes whose bounds fall wholly off screen are skipped, so their paint calls are not
			// made.
			ShapeKnowledge sk = shapes.get(key);
			// only the shape on the screen processed
			if(null != sk && isVisibleOnScreen(sk.s)){
				sk.s.paint(this);
			}
		}
		
		// draw tempStroke
		if(null != tempShape){
			tempShape.paint(this);
		}
		
		//draw selectedShape
		if(null != selectedShapeKnowledge) selectedShapeKnowledge.s.paint(this);
		
		// draw popup menu
		if(null != popupMenu) popupMenu.paint(this);
		
		// Cleared so draw* calls made outside a paint pass get no canvas.
		currentCanvas = null;
	}
	public void enableKeyInput(){
		// toggleSoftInput flips whether the keyboard is showing, so this and disableKeyInput
		// depend on being called in alternation. Opening the keyboard also closes any popup menu.
		im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		if(null != popupMenu){
			closePopupMenu();
		}
		
	}
	public void disableKeyInput(){
		im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	// add ShapeKnowledge
	public int shapeNum(){
		return shapes.size();
	}
	public synchronized boolean addShapeKnowledge(ShapeKnowledge s){
		// A second shape with an existing id is rejected and the stored one is kept. Returns false
		// with no redraw.
		if(null != shapes.get(s.id)){
			System.err.println("AndroidGuiAdapter::addShapeKnowledge():Duplicated ShapeKnowledge " + s);
			return false;
		}
		// Callers may be on other threads, so the repaint is requested through the handler rather
		// than by calling invalidate directly.
		shapes.put(s.id, s);
		
		// repaint
		redraw();
		return true;
	}
	// remove Shape
	public synchronized void removeShapeKnowledge(ShapeKnowledge s){
		shapes.remove(s.id);
		
		redraw();
	}
	// get shape 
	public ShapeKnowledge getShapeKnowledge(String id){
		return shapes.get(id);
	}
	// addTempStroke
	public synchronized void addTempShape(Shape s){
		// A single slot: a new temp shape replaces the previous one.
		this.tempShape = s;
		redraw();
	}

	public synchronized void removeTempShape(){
		this.tempShape = null;
		redraw();
	}
	
	public ShapeKnowledge selectShapeKnowledge(String id){
		// An unknown id returns null and leaves any current selection unchanged.
		ShapeKnowledge s = shapes.get(id);
		if(null == s) return null;
		
		// copy selected shape knowledge (for displaying in foreground)
		selectedShapeKnowledge = s.clone();
		// keep normal and set selected color
		selectedShapeColor = s.s.color;
		// The red colour is set on the object reached through the clone. The saved colour lets
		// closePopupMenu put it back.
		selectedShapeKnowledge.s.color = Color.RED;
		
		// repaint
		redraw();
		
		// Returns the stored shape, not the red display copy.
		return s;
	}
	/**
	 * notify to redraw all shapes to UThread
	 */
	private void redraw(){
		// Only enqueues an "Invalidate" message. The repaint happens later, when the handler calls
		// invalidate().
		Message msg = Message.obtain(messageHandler);
		Bundle b = new Bundle();
		b.putCharSequence("Type", "Invalidate");
		msg.setData(b);
		msg.sendToTarget();
	}
	
	/*Moving Map Implementation Start */
	public void moveScreen(Point2df vector){ // vector(dx,dy)
		// The drag vector is added to the origin saved at drag start rather than to the current
		// origin, so repeated calls do not add up. Example: start (0,0), vector (-10,5) gives
		// maplt (-10,5).
		if(null != startlt){
			maplt = new Point2df(startlt.x + vector.x,
								startlt.y + vector.y);
			redraw();
		}
	}
	public void startToMoveScreen(){
		// Must be called before moveScreen, because startlt stays null until then.
		startlt = new Point2df(maplt.x, maplt.y);
	}
	public void finishToMoveScreen(){
		// After this, moveScreen calls have no effect until the next startToMoveScreen.
		startlt = null;
	}
	/*Moving Map Implementation End*/
	
	// check if the shape is visible
	private boolean isVisibleOnScreen(Shape s){
		// Relies on lt being the top-left corner in map coordinates (larger y), so it projects
		// above rb on screen.
		Point2df projectedLT = projectToScreen(s.lt);
		Point2df projectedRB = projectToScreen(s.rb);
		
		int width = this.getWidth();// screen width
		int height = this.getHeight();// screen height
		
		// Rejects the shape when it starts right of or below the screen. A corner exactly on the
		// edge still counts as visible.
		if(width < projectedLT.x){
			return false;
		}
		
		if(height < projectedLT.y){
			return false;
		}
		
		// Rejects the shape when it ends left of or above the screen.
		if(projectedRB.x < 0){
			return false;
		}
		if(projectedRB.y < 0){
			return false;
		}
		
		return true;
	}
	
	public Point2df projectToScreen(Point2df p){
		
		// x is offset from the origin and y is flipped. Example: maplt (100,50) and map point
		// (130,20) give screen (30,30).
		return new Point2df(p.x - maplt.x, maplt.y - p.y);
		
	}
	public Point2df[] projectToScreen(Point2df[] points, int len){
		
		// Only the first len entries are projected. The result has exactly len slots, even if
		// points is longer.
		Point2df[] projectedPoints = new Point2df[len];
		
		for(int i = 0; i < len; i++){
			projectedPoints[i] = projectToScreen(points[i]);
		}
		
		return projectedPoints;
	}
	
	public Point2df projectToMap(Point2df p){

		
		// Inverse of projectToScreen: with maplt (100,50), screen (30,30) maps back to (130,20).
		return new Point2df(maplt.x + p.x, maplt.y - p.y);
		
	}

	public void drawString(String str, ALIGN align, Point2df p, Color color){
		Canvas canvas = getCurrentCanvas();// widget上描画

		// calc rect size of the string
		Rect bounds = new Rect();
		// Text size FONT_SIZE is set before measuring, so the bounds match what is drawn.
		Paint paint = new Paint();
		paint.setTextSize(FONT_SIZE);
		paint.setColor(shapeColor2AndroidColor(color));
		paint.getTextBounds(str, 0, str.length(), bounds);
		
		// convert world coordinate to screen coordinate 
		Point2df p2 = projectToScreen(p);
		
		float pos = 0;
		float h = bounds.height();
		// The baseline starts one text height below p, which puts the top of the text at p for the
		// LEFT_TOP and RIGHT_TOP cases. Example: h=12, p.y=100 gives baseline 112.
		pos = p2.y + h;
		
		switch (align){
		// Falls through into CENTER on purpose, so it takes both half-height steps and is centred
		// horizontally. Example: h=12, p.y=100 gives baseline 100, with the text sitting above p.
		case CENTER_BOTTOM:
			pos -= h/2;
		case CENTER:
			// The baseline half a line below p centres the text on p (baseline 106).
			pos -= h/2;
			paint.setTextAlign(Paint.Align.CENTER);
			break;
		// The top-aligned cases only change which end of the text sits at p.x. Any other ALIGN
		// value keeps Paint's default left alignment.
		case RIGHT_TOP:
			paint.setTextAlign(Paint.Align.RIGHT);
			break;
		case LEFT_TOP:
			paint.setTextAlign(Paint.Align.LEFT);
			break;
		}
		canvas.drawText(str, p2.x, pos, paint);

	}
	public void drawLine(Point2df [] point, int length, Color color){
		Canvas canvas = getCurrentCanvas();// widget上描画
		Paint paint = new Paint();

		// Joins each point to the next as an open polyline. Fewer than two points draw nothing.
		paint.setStrokeWidth(2f);
		paint.setColor(shapeColor2AndroidColor(color));

		// convert world coordinate to screen coordinate 
		Point2df[] p2 = projectToScreen(point, length);

		for(int i = 1; i < length; i++){
			Point2df p0 = p2[i - 1];
			Point2df p1 = p2[i];
			
			canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint);
		}
	}
	public void drawFilledPolygon(Point2df [] point, int length, Color lineColor, Color fillColor){
		Canvas canvas = getCurrentCanvas();// widget上描画
		Paint paint = new Paint();

		paint.setStrokeWidth(2f);
		paint.setColor(shapeColor2AndroidColor(lineColor));

		// convert world coordinate to screen coordinate 
		Point2df[] p2 = projectToScreen(point, length);

		// Edges are drawn between consecutive points, as in drawLine.
		for(int i = 1; i < length; i++){
			Point2df p0 = p2[i - 1];
			Point2df p1 = p2[i];
			
			canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint);
		}
		paint.setColor(shapeColor2AndroidColor(fillColor));
	}
	public void drawImage(String path, Point2df center, float width,
			float height) {
		Canvas canvas = getCurrentCanvas();// widget上描画
		
		
		// Width and height are part of the key, so each size of the same file is decoded and
		// scaled once, then reused. Example: "a.png" at 80 by 40 gives the key "a.png-80.0-40.0".
		String bitmapId = path + "-" + width + "-" + height;
		
		Bitmap bitmap = bitmapTable.get(bitmapId);
		if(null == bitmap){
			Bitmap bitmapBase = BitmapFactory.decodeFile(path);
			// A file that fails to decode draws nothing and is not cached, so decoding is tried
			// again on the next paint.
			if(null == bitmapBase) return;
			
			bitmap = Bitmap.createScaledBitmap(bitmapBase, (int)width, (int)height,
					true);
			// put scaled Bitmap
			bitmapTable.put(bitmapId, bitmap);
		}
		
		Point2df p = projectToScreen(center);
		
		// width and height are screen pixels that do not follow the map. Example: centre projected
		// to (200,150) and size 80x40 gives top-left (160,130).
		float x = p.x - width / 2f;
		float y = p.y - height / 2f;
		
		
		canvas.drawBitmap(bitmap, x, y, null);
	}
	public void drawFilledRect(Point2df lt, float width, float height,
			Color color) {
		Canvas canvas = getCurrentCanvas();// widget上描画
		
		// Only the corner is projected. The rectangle extends width pixels right and height pixels
		// down on screen.
		Point2df p = projectToScreen(lt);
		
		Paint paint = new Paint();
		paint.setColor(shapeColor2AndroidColor(color));
		canvas.drawRect(p.x, p.y, p.x + width, p.y + height, paint);
	}
	public void drawFilledCircle(Point2df center, float radius, Color color){
		Canvas canvas = getCurrentCanvas();// widget上描画
		
		// convert world coordinate to screen coordinate 
		Point2df p = projectToScreen(center);
		
		Paint paint = new Paint();
		paint.setColor(shapeColor2AndroidColor(color));
		// The radius is in screen pixels; only the centre is projected.
		canvas.drawCircle(p.x, p.y, radius, paint);
	}
	
	public void popupMsg(String msg){
		// Safe to call from any thread, because the Toast is built on the handler's thread.
		Message m = Message.obtain(this.messageHandler);
		Bundle b = new Bundle();
		b.putCharSequence("Type", "Toast");
		b.putCharSequence("Data", msg);
		m.setData(b);
		m.sendToTarget();
		
	}
	public void popupmenu(Point2df p){
		// calc menu size
		Rect bounds = new Rect();
		Paint paint = new Paint();
		paint.setTextSize(FONT_SIZE);
		// Finds the widest of the MENU_NUM labels. bounds keeps the height of the last label
		// measured, and that height is used for the menu height below.
		int max = 0;
		for(int i = 0; i < PopupMenu.MENU_NUM; i++){
			paint.getTextBounds(PopupMenuEvent.menus[i], 0, PopupMenuEvent.menus[i].length(), bounds);

			if(max < bounds.width()) max = bounds.width();
		}
		
		

		// Adds 20 pixels of padding to the width, and each row gets 20 pixels more than the label
		// height. Example: widest label 60, height 14, three rows gives w 80, h 102.
		int w = max + 20;
		int h = (bounds.height() + 20) * PopupMenu.MENU_NUM;
		
		int frameWidth = this.getWidth();
		int frameHeight = this.getHeight();
		
		// projectToMap(0,0) is the map coordinate of the screen's top-left, which is the current
		// maplt.
		popupMenu = new PopupMenu(p, projectToMap(new Point2df(0, 0)), w, h,
				frameWidth, frameHeight);
		
		// repaint
		redraw();
		
	}
	
	private void closePopupMenu(){
		// clear popup menu 
		this.popupMenu = null;
		
		// revert selectedShape color to prior one
		if(null != selectedShapeKnowledge){
			selectedShapeKnowledge.s.color = selectedShapeColor;
		}
		
		// revert selected shape instance to null
		selectedShapeKnowledge = null;
		
		// The repaint drops the menu and the selection highlight from the screen.
		redraw();
	}

	private void popupToast(String str){
		// A short toast shown in the activity.
		Toast.makeText(activity,
				str.subSequence(0, str.length()), Toast.LENGTH_SHORT).show();

	}
	
	private int shapeColor2AndroidColor(Color c){
		// Any Color value without a case below falls back to white.
		int color = android.graphics.Color.WHITE; // default is white
		
		switch(c){
		case BLACK:
			color = android.graphics.Color.BLACK;
			break;
		case BLUE:
			// 	0,     0,     255
			color = android.graphics.Color.BLUE;
			break;	
		case CYAN:
			//       0,     255,   255
			color = android.graphics.Color.CYAN;
			break;
		case DARK_GRAY:
			color = android.graphics.Color.DKGRAY;
			break;
		case GRAY:
			color = android.graphics.Color.GRAY;
			break;
		case LIGHT_GRAY:
			color = android.graphics.Color.LTGRAY;
			break;
		case GREEN:
			//		 0,      255,   0
			color = android.graphics.Color.GREEN;
			break;
		case MAGENTA:
			//       255,   0,     255
			color = android.graphics.Color.MAGENTA;
			break;
		case RED:
			//	     255,   0,     0
			color = android.graphics.Color.RED;
			break;
		case YELLOW:
			//       255,   255,   0
			color = android.graphics.Color.YELLOW;
			break;
		case ORANGE:
			//       255,   165,   79
			color = android.graphics.Color.rgb(255, 165, 79);
			break;
		case PINK:
			//       255,   172,   183
			color = android.graphics.Color.rgb(255, 172, 183);
			break;
		}
		
		return color;
	}

	private Canvas getCurrentCanvas(){
		// Returns null outside onDraw.
		return this.currentCanvas;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// p is in raw screen pixels. PressEvents carry it unprojected, while popup hit-testing
		// converts it to map coordinates first.
		SketchApp app = BrainmapRealWorld.sketchApp;
		Point2df p = new Point2df(event.getX(), event.getY());
		
		boolean multiTouch = false;
		
		// More than one finger marks the event as a RIGHT press, drag or release; a single finger
		// is LEFT.
		if(1 < event.getPointerCount()) multiTouch = true;
		
		switch(event.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			if(null != popupMenu){
				
				// a touch outside the menu closes it
				String selectedMenu = popupMenu.selectMenu(projectToMap(p));
				// While the menu is open, a press that selects no item closes it. A press on an
				// item waits for the release to act.
				if(null == selectedMenu){
					this.closePopupMenu();
				}
			}else{
				if(multiTouch){
					
				app.postEvent(new PressEvent(p, PressEvent.ACTION.PRESS,
						PressEvent.TYPE.RIGHT));
				}else {
				app.postEvent(new PressEvent(p, PressEvent.ACTION.PRESS,
							PressEvent.TYPE.LEFT));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(null != popupMenu){
				// if popup menu is visible, call back to SketchApp
				// refresh application state
				String poppedMenuSelected = popupMenu.selectMenu(projectToMap(p));
				
				if(null != poppedMenuSelected){
					// "Edit Color" keeps the menu open and switches it to the palette. Any other
					// item is forwarded to the app, and then the menu closes.
					if(poppedMenuSelected.equals("Edit Color")){
						
						 popupMenu.showPalette();
						 
						 // repaint menu
						 redraw();
						 
					}else{
					app.postEvent(new PopupMenuEvent(poppedMenuSelected));
					
					this.closePopupMenu();
					}
				}
			}else {
					
				if(multiTouch){
					
				app.postEvent(new PressEvent(p, PressEvent.ACTION.RELEASE,
						PressEvent.TYPE.RIGHT));
				}else {
				app.postEvent(new PressEvent(p, PressEvent.ACTION.RELEASE,
							PressEvent.TYPE.LEFT));
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger going down starts a RIGHT press, unless a popup menu is open.
			if(null == popupMenu){
				app.postEvent(new PressEvent(p, PressEvent.ACTION.PRESS,
						PressEvent.TYPE.RIGHT));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags are not reported while the popup menu is open.
			if(null == popupMenu){
				if(multiTouch){
					
						app.postEvent(new PressEvent(p, PressEvent.ACTION.DRAG,
							PressEvent.TYPE.RIGHT));
					}else {
					app.postEvent(new PressEvent(p, PressEvent.ACTION.DRAG,
								PressEvent.TYPE.LEFT));
					}
			}
			break;
		}

		// Consuming every event keeps later events of the gesture, such as moves and up, coming to
		// this listener.
		return true;
	}

	
}
