/*
 * Lays out and hit-tests a popup menu: an orange box of PopupMenuEvent.menus rows opened at a
 * point and flipped left or upward when it would cross the screen's right or bottom edge, plus,
 * after showPalette, rings of color dots around it. Coordinates grow upward, the screen spanning
 * screenLt.y down to screenLt.y - screenHeight. paint and selectMenu repeat one ring layout, so
 * selectMenu maps a click to a menu label, to "Edit Color" joined by MENU_SEPARATOR to the color's
 * text, or to null.
 */
package cf.app.brainmap;

import cf.app.brainmap.events.PopupMenuEvent;

import java.util.ArrayList;

public class PopupMenu {
	
	public static final int MARGIN = 10;
	
	public static final String MENU_SEPARATOR = ",";

	public static final int MENU_NUM = PopupMenuEvent.menus.length;
	
	private final Color color = Color.ORANGE;
	
	//lt is left top of popup menu
	private final Point2df lt, center, screenLt;
	
	private int screenWidth, screenHeight;

	private final int WIDTH, HEIGHT, ONE_MENU_HEIGHT;
	
	public PopupMenu(Point2df mouseDownPoint, Point2df screenLt, int width, int height, int screenWidth, int screenHeight){
		this.WIDTH = width;
		this.HEIGHT = height;
		// Integer division: height 100 with 3 menus gives rows 33 units high.
		this.ONE_MENU_HEIGHT = height / MENU_NUM;
		// lt is the caller's point itself, so the shifts below also move that object.
		lt = mouseDownPoint;
		this.screenLt = screenLt;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		//not fit map, correspond to real coordinate system
		if(lt.x + WIDTH > screenLt.x + screenWidth)
			lt.x -= WIDTH;
		if(lt.y - HEIGHT < screenLt.y - screenHeight)
			lt.y += HEIGHT;
		
		// center must exist before initPalette, whose arc bounds measure from it to the screen
		// edges.
		center = new Point2df(WIDTH/2.f + lt.x, lt.y - HEIGHT/2.f);
		initPalette();
	}
	
	public void paint(GuiAdapter gui){
		gui.drawFilledRect(lt, WIDTH, HEIGHT, color);
		Point2df[] line = new Point2df[]{
			new Point2df(lt.x, lt.y-ONE_MENU_HEIGHT),
			new Point2df(lt.x+WIDTH, lt.y-ONE_MENU_HEIGHT)
		};
		gui.drawLine(line, 2, Color.WHITE);
		for(int i=0; i<PopupMenu.MENU_NUM; i++){
			gui.drawString(PopupMenuEvent.menus[i], ALIGN.LEFT_TOP, 
					new Point2df(lt.x+MARGIN, lt.y-MARGIN-ONE_MENU_HEIGHT*i), 
					Color.WHITE);
		}
		if(isPaletteEnabled == true){
			int i=0, startIndex=0;
			double alpha, angle, r=this.r, end;
			double[] bounds = getPaletteAngleBound(r);
			startAngle = bounds[0]; endAngle = bounds[1];
			// When the arc wraps past 0°, 360 is added to its end so angles can simply increase
			// from startAngle.
			if(startAngle > endAngle) end = endAngle + 360;
			else end = endAngle;
			while(true){
				if(i >= allColors.size()) break;
				// alpha = 2·asin(COLOR_R/2r) in degrees, about half a dot's angular width: r = 100
				// gives 5.7°, so dots step 2·alpha + 3 ≈ 14.5° apart.
				alpha = 180 - 2 * Math.acos(COLOR_R/r/2) * 180/Math.PI;
				angle = (startAngle+(i-startIndex)*(2*alpha+COLOR_ANGLE_MARGIN));

				// A dot passing the arc's end opens a ring 2·COLOR_R + 3 = 23 units further out,
				// with fresh bounds, and placement restarts at that ring's start angle.
				if(angle + alpha > end){
					startIndex = i;
					r = COLOR_R*2 + r + COLOR_ANGLE_MARGIN;
					double[] temps = getPaletteAngleBound(r);
					startAngle = temps[0]; endAngle = temps[1];
					if(startAngle > endAngle) end = endAngle + 360;
					else end = endAngle;
					continue;
				}
				float x = (float) (Math.cos(Math.PI*angle/180) * r + center.x);
				float y = (float) (Math.sin(Math.PI*angle/180) * r + center.y);
				gui.drawFilledCircle(new Point2df(x, y), (float) COLOR_R, allColors.get(i));
				i++;
			}
		}
	}
	
	public String selectMenu(Point2df mouseDownPoint){
		// Clicks inside the box test only the rows; the palette is tested only for clicks outside
		// it.
		if((int)lt.x<mouseDownPoint.x && mouseDownPoint.x<(int)lt.x+WIDTH && (int)lt.y>mouseDownPoint.y && mouseDownPoint.y>(int)lt.y-HEIGHT){
			for(int i=0; i<MENU_NUM; i++){
				if((int)lt.y > mouseDownPoint.y-(ONE_MENU_HEIGHT)*i && mouseDownPoint.y > (int)lt.y-ONE_MENU_HEIGHT*(i+1))
					return PopupMenuEvent.menus[i];
			}//for end
		}
		//select a color from palette
		else if(isPaletteEnabled == true){
			// Repeats paint's ring layout step for step; a change to one loop must be made in the
			// other or hits will miss the drawn dots.
			double alpha, angle, r=this.r, end;
			int i=0, startIndex=0;
			double[] angles = getPaletteAngleBound(r);
			startAngle = angles[0]; endAngle = angles[1];
			if(startAngle > endAngle) end = endAngle + 360;
			else end = endAngle;
			while(true){
				if(i >= allColors.size()) break;
				alpha = 180 - 2 * Math.acos(COLOR_R/r/2) * 180/Math.PI;
				angle = (startAngle+(i-startIndex)*(2*alpha+COLOR_ANGLE_MARGIN));

				if(angle + alpha > end){
					startIndex = i;
					r = COLOR_R*2 + r + COLOR_ANGLE_MARGIN;
					angles = getPaletteAngleBound(r);
					startAngle = angles[0]; endAngle = angles[1];
					if(startAngle > endAngle) end = endAngle + 360;
					else end = endAngle;
					continue;
				}
				double x = (double) (Math.cos(Math.PI*angle/180) * r + center.x);
				double y = (double) (Math.sin(Math.PI*angle/180) * r + center.y);
				double x_2 = Math.pow(mouseDownPoint.x-x, 2);
				double y_2 = Math.pow(mouseDownPoint.y-y, 2);
				double r_2 = Math.pow(COLOR_R, 2);
				if(x_2+y_2 <= r_2)
					return "Edit Color" + 
					PopupMenu.MENU_SEPARATOR +allColors.get(i).toString();
				i++;
			}//while end
		}//end palette
		return null;
	}
	
	private final double COLOR_R = 10, COLOR_ANGLE_MARGIN = 3;
	/** All color can select from palette **/
	private ArrayList<Color> allColors;
	private double startAngle, endAngle;
	private boolean isPaletteEnabled = false;
	private double r;
	public void showPalette(){
		isPaletteEnabled = true;
	}
	private void initPalette(){
		// Half the box diagonal plus 15 puts the first ring past the corners: 200×100 gives about
		// 126.8.
		r = Math.sqrt(Math.pow(WIDTH, 2) + Math.pow(HEIGHT, 2))/2 + 15;
		allColors = new ArrayList<Color>();
		allColors.add(Color.BLACK);
		allColors.add(Color.DARK_GRAY);
		allColors.add(Color.GREEN);
		allColors.add(Color.LIGHT_GRAY);
		allColors.add(Color.MAGENTA);
		allColors.add(Color.ORANGE);
		allColors.add(Color.PINK);
		allColors.add(Color.RED);
		allColors.add(Color.YELLOW);
		allColors.add(Color.BLUE);
		allColors.add(Color.GRAY);
		double[] angles = getPaletteAngleBound(r);
		startAngle = angles[0];
		endAngle = angles[1];
	}
	
	private double[] getPaletteAngleBound(double r){
		double startAngle, endAngle;
		//located on left
		if(COLOR_R + r > center.x - screenLt.x){
			double a = Math.acos((center.x - screenLt.x)/(COLOR_R + r)) * 180/Math.PI;
			//located on left & top
			if(COLOR_R + r > screenLt.y - center.y){
				double b = Math.acos((screenLt.y - center.y)/(COLOR_R + r)) * 180/Math.PI;
				startAngle = 180 + a;
				endAngle = 90 - b;
			}
			//located on left & bottom
			else if(COLOR_R + r > center.y - (screenLt.y-screenHeight)){
				double b = Math.acos((center.y - (screenLt.y-screenHeight))/(COLOR_R + r)) * 180/Math.PI;
				startAngle = 270 + b;
				endAngle = 180 - a;
			}
			//located on left & center
			else{
				startAngle = 180 + a;
				endAngle = 180 - a;
			}
		}
		//located on right
		else if(COLOR_R + r > screenLt.x + screenWidth - center.x){
			double a = Math.acos((screenLt.x+screenWidth-center.x)/(COLOR_R + r)) * 180/Math.PI;
			//located on right & top
			if(COLOR_R + r > screenLt.y - center.y){
				double b = Math.acos((screenLt.y - center.y)/(COLOR_R + r)) * 180/Math.PI;
				startAngle = 90 + b;
				endAngle = 360 - a;
			}
			//located on right & bottom
			else if(COLOR_R + r > center.y - (screenLt.y-screenHeight)){
				double b = Math.acos((center.y - (screenLt.y-screenHeight))/(COLOR_R + r)) * 180/Math.PI;
				startAngle = a;
				endAngle = 270 - b;
			}
			//located on right & center
			else{
				startAngle = a;
				endAngle = 360 - a;
			}
		}
		//located on center
		else{
			//located on center & top (lt)
			if(COLOR_R + r > screenLt.y - center.y){
				double b = Math.acos((screenLt.y - center.y)/(COLOR_R + r)) * 180/Math.PI;
				startAngle = 90 + b;
				endAngle = 90 - b;
			}
			//located on center & bottom (rb)
			else if(COLOR_R + r > center.y - (screenLt.y-screenHeight)){
				double b = Math.acos((center.y - (screenLt.y-screenHeight))/(COLOR_R + r)) * 180/Math.PI;
				startAngle = 270 + b;
				endAngle = 270 - b;
			}
			//located on center & center
			else{
				// With no edge in reach the arc runs from 271° round to 269°, leaving a gap at the
				// bottom.
				startAngle = 271;
				endAngle = 269;
			}
		}
		startAngle+=6; endAngle-=6;
		double angleAmount = (endAngle-startAngle+360)%360;
		double alpha = 180 - 2 * Math.acos(COLOR_R/r/2) * 180/Math.PI;
		// Span for all dots is 2·alpha each plus 3 between; if it fits, the start moves by half
		// the slack plus alpha, centering the dots with angle marking a dot's center.
		double needAngle = 2 * allColors.size() * alpha + 3 * (allColors.size()-1); 
		if(needAngle < angleAmount) startAngle = (angleAmount-needAngle)/2 + startAngle + alpha;
		else{
			// Otherwise only the dots that fit on the first ring are centered; the rest go to
			// outer rings in the layout loops.
			int firstLevelColorNum = allColors.size() - (int)((needAngle-angleAmount)/(alpha*2+COLOR_ANGLE_MARGIN)) - 1;
			needAngle = 2 * firstLevelColorNum * alpha + 3 * (firstLevelColorNum-1);
			startAngle = (angleAmount-needAngle)/2 + startAngle + alpha;
		}
		double[] angles = new double[]{startAngle, endAngle};
		return angles;
	}
}
