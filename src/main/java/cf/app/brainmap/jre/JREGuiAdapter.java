package cf.app.brainmap.jre;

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

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JREGuiAdapter extends JPanel implements GuiAdapter,
	MouseListener, KeyListener,
	MouseMotionListener, MouseWheelListener, WindowListener{
  private static final int INITIAL_FRAME_WIDTH=360;
  private static final int INITIAL_FRAME_HEIGHT=600;
  private JFrame frame;
  private Graphics g = null;
  private static final int BS = 8;
  private boolean isRightButton = false;
  private PopupMenu popupMenu = null;
  private Color selectedShapeColor = null;
  private ShapeKnowledge selectedShapeKnowledge = null;
  private double resolution = 1.0f;
  private Point2df startlt = null;
  private Point2df maplt = null;
  private Shape tempShape = null;

  private SessionBrowser sessionBrowser = null;
  private HashMap<String, Image> cachedImages = new HashMap<String, Image>();
  private Hashtable<String, ShapeKnowledge> shapes =
	new Hashtable<String, ShapeKnowledge>();
  private FontMetrics fm;
  private boolean isKeyBoradEnabled;
  
  static {
    System.setProperty("java.awt.headless", "false");
    System.out.println("Headless=" + GraphicsEnvironment.isHeadless());
  }

  public JREGuiAdapter(){
    initFrame();
    fm = getFontMetrics(getFont());
    isKeyBoradEnabled = false; // Default is to stop key events
    int width = frame.getSize().width;
    int height = frame.getSize().height;
    maplt = new Point2df(-width/2, height/2);
  }

  private void initFrame(){
    frame = new JFrame("BrainMap");
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.setSize(new Dimension(INITIAL_FRAME_WIDTH, INITIAL_FRAME_HEIGHT));
    int x = (Toolkit.getDefaultToolkit( ).getScreenSize( ).width
	-INITIAL_FRAME_WIDTH)/2;
    int y = (Toolkit.getDefaultToolkit( ).getScreenSize( ).height
	-INITIAL_FRAME_HEIGHT)/2;
    frame.setLocation(x, y);
    frame.add(this);
    addMouseListener(this);
    addMouseWheelListener(this);
    addMouseMotionListener(this);
    frame.addKeyListener(this);
    frame.addWindowListener(this);
  }

  @Override
  public void attachFile(){
    filebrowser("Attach");
  }

  @Override
  public void failedToLoadSession(String errmsg){
    popupMsg(errmsg);
    SketchApp app = BrainmapRealWorld.sketchApp;
    app.postEvent(new SessionEvent(SessionEvent.TYPE.SHOW, app));
  }

  @Override
  public void successToLoadSession(){
  }

  @Override
  public void successToSaveSession(){
    popupMsg("Session Saved");
  }

  @Override
  public void failedToSaveSession(){
    popupMsg("Failed to Save Session");
  }

  @Override
  public void successToAttachFile(){
  }

  @Override
  public void showDrawingPane(String title){
    frame.setTitle(title);
    if(sessionBrowser != null){
      frame.setLocation(sessionBrowser.getLocation());
      sessionBrowser.setVisible(false);
    }
    frame.setVisible(true);
  }

  @Override
  public void hideDrawingPane(){
    frame.setVisible(false);
  }

  @Override
  public synchronized void paintComponent(Graphics g){
    super.paintComponent(g); 
    this.g = g;

    //printing shapes
    for(String key: shapes.keySet()){
      Shape s = shapes.get(key).s;
      if(isVisibleOnScreen(s))
	s.paint(this);
    }
    if(tempShape != null){
      if(isVisibleOnScreen(tempShape))
	tempShape.paint(this);
    }
    if(selectedShapeKnowledge != null)
      selectedShapeKnowledge.s.paint(this);

    if(popupMenu != null)
      popupMenu.paint(this);

    this.g = null; 
  }

  @Override
  public void drawLine(Point2df lineStrip[], int len, Color c){

    Graphics g = getCurrentGraphics();
    if(g == null)
      throw new NullPointerException("Current graphics is unavailable.");
    g.setColor(shapeColor2JREColor(c));

    Point2df pointsOnscreen[] = projectToScreen(lineStrip, len);

    for(int i = 1; i < len; ++i){
      Point2df p1 = pointsOnscreen[i-1];
      Point2df p2 = pointsOnscreen[i];
      g.drawLine((int)p1.x, (int)p1.y, (int)p2.x, (int)p2.y);
    }
  }

  @Override
  public void drawString(String str, ALIGN a, Point2df coord, Color c){

    Graphics g = getCurrentGraphics();
    if(g == null)
      throw new NullPointerException("Current graphics is unavailable.");

    Point2df coordOnscreen = projectToScreen(coord);
    int strLen = fm.stringWidth(str);
    int strH = fm.getHeight();

    g.setColor(shapeColor2JREColor(c));
    switch(a){
      case CENTER:
	Point2df lb = new Point2df(coordOnscreen.x - strLen/2.0f,
	    coordOnscreen.y + strH/2.0f);
	g.drawString(str, (int)lb.x, (int)lb.y);
	break;
      case CENTER_BOTTOM:
	g.drawString(str, (int)(coordOnscreen.x - strLen/2.0f),
	    (int)(coordOnscreen.y));
	break;
      case LEFT_TOP:
	g.drawString(str, (int)coordOnscreen.x, (int)coordOnscreen.y + strH);
	break;
      case RIGHT_TOP:
	g.drawString(str, (int)coordOnscreen.x - strLen,
	    (int)coordOnscreen.y + strH);
	break;
    }
  }

  @Override
  public void drawFilledRect(Point2df lt, float w, float h, Color c){

    Graphics g = getCurrentGraphics();
    if(g == null)
      throw new NullPointerException("Current graphics is unavailable.");

    Point2df ltOnScreen = projectToScreen(lt);
    g.setColor(shapeColor2JREColor(c));
    g.fillRect((int)ltOnScreen.x, (int)ltOnScreen.y, (int)w, (int)h);
  }

  @Override
  public void drawFilledCircle(Point2df coord, float r, Color c){
    Graphics g = getCurrentGraphics();
    if(g == null)
      throw new NullPointerException("Current graphics is unavailable.");

    Point2df ltOnScreen = projectToScreen(coord);
    g.setColor(shapeColor2JREColor(c));
    g.fillOval((int)(ltOnScreen.x-r), (int)(ltOnScreen.y-r), ((int)r)*2, ((int)r)*2);
  }

  @Override
  public void drawFilledPolygon(
      Point2df[] polygon, int len, Color c, Color fillColor){

    //Polygon
    Graphics g = getCurrentGraphics();
    if(g == null)
      throw new NullPointerException("Current graphics is unavailable.");
    g.setColor(shapeColor2JREColor(c));

    Point2df pointsOnscreen[] = projectToScreen(polygon, len);
    for(int i = 1; i < len; ++i){
      Point2df p1 = pointsOnscreen[i-1];
      Point2df p2 = pointsOnscreen[i];
      g.drawLine((int)p1.x, (int)p1.y, (int)p2.x, (int)p2.y);
    }
    g.setColor(shapeColor2JREColor(fillColor));
  }

  @Override
  public void drawImage(String imgpath, Point2df center, float w, float h){
    Graphics g = getCurrentGraphics();
    if(g == null)
      throw new NullPointerException("Current graphics is unavailable.");

    Image img = cachedImages.get(imgpath);
    if(img == null)
      cachingImage(imgpath);
    else{
      Point2df coordOnScreen = projectToScreen(center);
      Point2df leftTop = new Point2df(coordOnScreen.x - w/2, coordOnScreen.y - h/2);
      g.drawImage(img, (int)leftTop.x, (int)leftTop.y,
	  (int)w, (int)h, this);
    }
  }

  @Override
  public Point2df projectToScreen(Point2df p){
    return new Point2df(p.x - maplt.x, maplt.y - p.y);
  }

  /**
   * Do not edit the points.
   */
  public Point2df[] projectToScreen(Point2df[] polygon, int len){
    Point2df[] res = new Point2df[len];
    for (int i = 0; i < len; i++)
      res[i] = projectToScreen(polygon[i]);
    return res;
  }

  @Override
  public Point2df projectToMap(Point2df coord){
    return new Point2df(maplt.x + coord.x, maplt.y - coord.y);
  }

  /**
   * Do not edit the points.
   */
  private Point2df[] projectToMap(Point2df polygon[], int len){
    Point2df[] res = new Point2df[len];
    for (int i = 0; i < len; i++)
      res[i] = projectToMap(polygon[i]);
    return res;
  }

  @Override
  public void enableKeyInput(){
    isKeyBoradEnabled = true;
  }

  @Override
  public void disableKeyInput(){
    isKeyBoradEnabled = false;
  }

  @Override
  public synchronized boolean addShapeKnowledge(ShapeKnowledge s){
    boolean added;
    if(shapes.get(s.id) != null){
      added = false;
    } else {
      shapes.put(s.id, s);
      repaint();
      added = true;
    }
    return added;
  }

  @Override
  public synchronized void removeAllShapeKnowledge(){
    shapes = new Hashtable<String, ShapeKnowledge>();
  }

  @Override
  public synchronized void removeShapeKnowledge(ShapeKnowledge s){
    shapes.remove(s.id);
    repaint();
  }

  @Override
  public ShapeKnowledge getShapeKnowledge(String id){
    return shapes.get(id);
  }

  @Override
  public ShapeKnowledge selectShapeKnowledge(String id){
    ShapeKnowledge s = shapes.get(id);
    if(s == null)
      s = null;
    else{
      selectedShapeKnowledge = s.clone();
      selectedShapeColor = s.s.color;
      selectedShapeKnowledge.s.color = Color.RED;
      repaint();
    }
    return s;
  }

  @Override
  public synchronized void addTempShape(Shape s){
    tempShape = s;
    repaint();
  }

  @Override
  public synchronized void removeTempShape(){
    if(tempShape != null)
      tempShape = null;
    repaint();
  }

  @Override
  public int shapeNum(){
    return shapes.size();
  }

  @Override
  public void moveScreen(Point2df vector){
    if(startlt != null){
      maplt = new Point2df(startlt.x + vector.x, startlt.y + vector.y);
      repaint();
    }
  }

  @Override
  public void startToMoveScreen(){
    startlt = new Point2df(maplt.x, maplt.y);
  }

  @Override
  public void finishToMoveScreen(){
    startlt = null;
  }

  public void filebrowser(String selectButtonName){
    JFileChooser c = new JFileChooser();
    int rval = c.showDialog(frame, selectButtonName);
    SketchApp app = BrainmapRealWorld.sketchApp;
    switch (rval){
      case JFileChooser.APPROVE_OPTION:
	app.postEvent(new FilePathEvent(c.getSelectedFile().getAbsolutePath()));
	break;
      default:
    }
  }

  @Override
  public void sessionbrowser(){
    frame.setVisible(false);
    if(sessionBrowser == null)
      sessionBrowser = new SessionBrowser(this, frame.getLocation());
    else
      sessionBrowser.setVisible(true, frame.getLocation());
  }

  @Override
  public void updateSessions(ArrayList<Session> sessions){
    if(sessionBrowser != null)
      sessionBrowser.updateSessions(sessions);
  }

  @Override
  public void popupMsg(String msg){
    // on the Swing thread: Engine.add interrupts the engine thread, which would close the box
    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, msg, "Warning",
	JOptionPane.PLAIN_MESSAGE, null));
  }

  public void popupLoadDialog(){
    JFileChooser c = new JFileChooser();
    int rval = c.showDialog(frame, "Load");
    SketchApp app = BrainmapRealWorld.sketchApp;
    switch (rval){
      case JFileChooser.APPROVE_OPTION:
	app.postEvent(new MapFileEvent(MapFileEvent.TYPE.LOAD,
	      c.getSelectedFile().getAbsolutePath()));
	break;
      default:
    }
  }

  @Override
  public void popupmenu(Point2df coord){
    int maxWidth = 0;
    for(int i = 0; i < PopupMenu.MENU_NUM; ++i){
      if(maxWidth < fm.stringWidth(PopupMenuEvent.menus[i]))
	maxWidth = fm.stringWidth(PopupMenuEvent.menus[i]);
    }
    final int width = maxWidth + PopupMenu.MENU_NUM*10;
    final int height = (fm.getHeight()+20)*PopupMenu.MENU_NUM;
    int frameWidth = frame.getSize().width; 
    int frameHeight = frame.getSize().height;

    popupMenu = new PopupMenu(coord, projectToMap(new Point2df(0,0)),
	width, height, frameWidth, frameHeight);
    repaint();
  }

  private int showMapFileDialog(
      MapFileEvent.TYPE type,
      String msg,
      String buttonName
      ){

    int ret;
    ret = JOptionPane.showConfirmDialog(this, msg);
    switch (ret) {
      case JOptionPane.YES_OPTION:
	JFileChooser c = new JFileChooser();
	int rval = c.showDialog(frame, buttonName);
	SketchApp app = BrainmapRealWorld.sketchApp;
	switch (rval){
	  case JFileChooser.APPROVE_OPTION:
	    app.postEvent(new MapFileEvent(type, c.getSelectedFile().getAbsolutePath()));
	    break;
	  default:
	    JOptionPane.showMessageDialog(c, "Failed to attach a file.");
	}
	break;
      case JOptionPane.NO_OPTION:
	break;
      case JOptionPane.CANCEL_OPTION:
	break;
      default:
    }
    return ret;
  }

  private void closePopupMenu(){
    popupMenu = null;
    if(selectedShapeKnowledge != null)
      selectedShapeKnowledge.s.color = selectedShapeColor;

    selectedShapeKnowledge = null;
    repaint();
  }

  private synchronized void cachingImage(final String path){
    if(cachedImages.get(path) == null){
      new Thread(){
	@Override
	public void run(){
	  Image img = Toolkit.getDefaultToolkit().createImage(path);
	  synchronized(JREGuiAdapter.this){
	    cachedImages.put(path, img);
	  }
	  repaint();
	}
      }.start();
    }
  }

  private java.awt.Color shapeColor2JREColor(Color c){

    java.awt.Color jreColor;
    switch(c){
      case BLACK:
	jreColor = java.awt.Color.BLACK;
	break;
      case CYAN:
	jreColor = java.awt.Color.CYAN;
	break;
      case RED:
	jreColor = java.awt.Color.RED;
	break;
      case YELLOW:
	jreColor = java.awt.Color.YELLOW;
	break;
      case BLUE:
	jreColor = java.awt.Color.BLUE;
	break;
      case GRAY:
	jreColor = java.awt.Color.GRAY;
	break;
      case DARK_GRAY:
	jreColor = java.awt.Color.DARK_GRAY;
	break;
      case GREEN:
	jreColor = java.awt.Color.GREEN;
	break;
      case LIGHT_GRAY:
	jreColor = java.awt.Color.LIGHT_GRAY;
	break;
      case MAGENTA:
	jreColor = java.awt.Color.MAGENTA;
	break;
      case ORANGE:
	jreColor = java.awt.Color.ORANGE;
	break;
      case PINK:
	jreColor = java.awt.Color.PINK;
	break;
      case WHITE:
	jreColor = java.awt.Color.WHITE;
	break;
      default:
	jreColor = java.awt.Color.GREEN;
    }

    return jreColor;
  }

  private Point2df getStringLeftBottomCoord(String str, Point2df center){
    int width = fm.stringWidth(str);
    int height = fm.getHeight();
    return new Point2df(center.x - width/2.0f, center.y + height/2.0f);
  }

  private boolean isVisibleOnScreen(Shape s){
    Point2df projectedLT = projectToScreen(s.lt);
    Point2df projectedRB = projectToScreen(s.rb);

    int width = frame.getSize().width; 
    int height = frame.getSize().height;

    return !(width < projectedLT.x) && !(height < projectedLT.y) && !(projectedRB.x < 0) && !(projectedRB.y < 0);
  }

  /**
   * Return graphics for the current frame.
   * @return Graphics-instance for the current frame.
   */
  private Graphics getCurrentGraphics(){
    return g;
  }

  @Override
  public void mousePressed(MouseEvent e){
    if(BrainmapRealWorld.sketchApp != null){
      Point2df point = new Point2df(e.getX(), e.getY());
      SketchApp app = BrainmapRealWorld.sketchApp;

      if(popupMenu != null){
	String menu = popupMenu.selectMenu(projectToMap(point));
	if(menu == null)
	  closePopupMenu();
      } else if( 1 == e.getButton() ){
	isRightButton = false;
	app.postEvent(new PressEvent(point, PressEvent.ACTION.PRESS, PressEvent.TYPE.LEFT));
      } else if( 3 == e.getButton() ){
	isRightButton = true;
	app.postEvent(new PressEvent(point, PressEvent.ACTION.PRESS, PressEvent.TYPE.RIGHT));
      }
    }
  }

  @Override
  public void mouseReleased(MouseEvent e){
    if(BrainmapRealWorld.sketchApp != null){
      Point2df point = new Point2df(e.getX(), e.getY());
      SketchApp app = BrainmapRealWorld.sketchApp;

      if(popupMenu != null){
	String menu = popupMenu.selectMenu(projectToMap(point));
	if(menu != null){
	  if(menu.equals("Edit Color")){
	    popupMenu.showPalette();
	    repaint();
	  } else {
	    app.postEvent(new PopupMenuEvent(menu));
	    closePopupMenu();
	  }
	}
      } else if( 1 == e.getButton() ){
	app.postEvent(new PressEvent(point, PressEvent.ACTION.RELEASE,
	      PressEvent.TYPE.LEFT));
      } else if( 3 == e.getButton() ){
	app.postEvent(new PressEvent(point, PressEvent.ACTION.RELEASE,
	      PressEvent.TYPE.RIGHT));
      }
    }
  }

  @Override
  public void mouseDragged(MouseEvent e){
    if(BrainmapRealWorld.sketchApp != null){
      Point2df point = new Point2df(e.getX(), e.getY());
      SketchApp app = BrainmapRealWorld.sketchApp;

      if(popupMenu == null){
	if(isRightButton)
	  app.postEvent(new PressEvent(point, PressEvent.ACTION.DRAG,
		PressEvent.TYPE.RIGHT));
	else
	  app.postEvent(new PressEvent(point, PressEvent.ACTION.DRAG,
		PressEvent.TYPE.LEFT));
      }
    }
  }

  @Override
  public void keyTyped(KeyEvent e){
    if(isKeyBoradEnabled && BrainmapRealWorld.sketchApp != null){
      int unicodechar = e.getKeyChar();
      if(unicodechar == KeyEvent.VK_BACK_SPACE)
	unicodechar = BS;

      SketchApp app = BrainmapRealWorld.sketchApp;
      app.postEvent(new cf.app.brainmap.events.KeyEvent(unicodechar));
    }
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent e){
    if(e.getWheelRotation() > 0)
      resolution += 0.1;
    else
      resolution -= 0.1;
  }

  @Override
  public void mouseEntered(MouseEvent e){
  }

  @Override
  public void mouseExited(MouseEvent e){
  }

  @Override
  public void mouseMoved(MouseEvent e){
  }

  @Override
  public void mouseClicked(MouseEvent e){
  }

  @Override
  public void keyPressed(KeyEvent event){
  }

  @Override
  public void keyReleased(KeyEvent event){
  }

  @Override
  public void windowActivated(WindowEvent event){
  }

  @Override
  public void windowClosed(WindowEvent event){
  }

  @Override
  public void windowClosing(WindowEvent event){
    int ret = showMapFileDialog(MapFileEvent.TYPE.SAVE, "Do you want to Save the map?", "Save");
    switch (ret) {
      case JOptionPane.NO_OPTION:
	hideDrawingPane();
	SketchApp app = BrainmapRealWorld.sketchApp;
	app.postEvent(new SessionEvent(SessionEvent.TYPE.EXIT,
	      BrainmapRealWorld.brainmapApp));
	app.postEvent(new SessionEvent(SessionEvent.TYPE.SHOW,
	      app));
    }
  }

  @Override
  public void windowDeactivated(WindowEvent event){
  }

  @Override
  public void windowDeiconified(WindowEvent event){
  }

  @Override
  public void windowIconified(WindowEvent event){
  }

  @Override
  public void windowOpened(WindowEvent event){
  }
}
