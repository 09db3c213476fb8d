/*
 * Declares what the brainmap logic needs from a GUI: drawing primitives that shapes such as Line
 * call to paint themselves, a store of ShapeKnowledge looked up by string, conversion between
 * screen and map points, a temporary shape, key-input switching, and callbacks that report session
 * and file-attach outcomes or open menus and browsers.
 */
package cf.app.brainmap;

import java.util.ArrayList;

public interface GuiAdapter {
	
	public void showDrawingPane(String matchName);
	
	public void hideDrawingPane();
	
	public void startToMoveScreen();
	
	public void moveScreen(Point2df mousePaneXY);
	
	public void finishToMoveScreen();
	
	/**
	 * Line.paint passes its stored point count as length, and PopupMenu passes 2 for a two-point
	 * array.
	 */
	public void drawLine(Point2df[] p2ds, int length, Color color);
	
	public void drawFilledCircle(Point2df center, float r, Color color);
	
	public void drawFilledRect(Point2df lt, float width, float height, Color color);
	
	public void drawFilledPolygon(Point2df[] p2ds, int dotNum, Color inrangeColor, Color outrangeColor);
	
	public void drawString(String str, ALIGN align, Point2df p, Color color);
	
	public void drawImage(String filePath, Point2df lt, float width, float height);
	
	public ShapeKnowledge selectShapeKnowledge(String str);
	
	public ShapeKnowledge getShapeKnowledge(String str);
	
	public boolean addShapeKnowledge(ShapeKnowledge sk);
	
	public void removeShapeKnowledge(ShapeKnowledge shape);
	
	public void removeAllShapeKnowledge();
	
	public int shapeNum();
	
	public Point2df projectToMap(Point2df screenP);

	public Point2df projectToScreen(Point2df mapP);
	
    public void updateSessions(ArrayList<Session> sessions);
	
	public void disableKeyInput();
	
	public void enableKeyInput();
	
	public void popupMsg(String msg);

	public void addTempShape(Shape temp);
	
	public void removeTempShape();
	
	public void sessionbrowser();
	
	public void attachFile();
	
	public void successToSaveSession();
	
	public void successToAttachFile();
	
	public void successToLoadSession();
	
	public void failedToSaveSession();
	
	public void failedToLoadSession(String id);

	public void popupmenu(Point2df p2d);
}
