/*
 * Shows a puzzle's assemblies and lets the user drag, rotate and merge them with the mouse. The
 * assemblies list is also the stacking order: the last entry is drawn on top and is hit first by
 * findAssembly. A finished merge is posted to the app as a MergeEvent. addAssembly takes
 * assemblies from outside and drops any that the new one replaces.
 */
package cf.app.jigsaw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The jigsaw window the user actual works with
 */
public class JigsawWindow extends JFrame
	implements MouseListener, MouseMotionListener {

	/**
	 * Last mouse position during a drag. Each drag event moves the grabbed assembly by the
	 * difference from it.
	 */
	int dx, dy;
	private AssemblyKnowledge grabbedAssembly;
	private JigsawApp app;
	ArrayList<AssemblyKnowledge> assemblies;
	
	public JigsawWindow(JigsawApp app) {
		super("Jigsaw Puzzle");
		this.app = app;
		this.setMinimumSize(new Dimension(800, 600));
		this.assemblies = new ArrayList<AssemblyKnowledge>();
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		this.setVisible(true);
		// Comes after setVisible because a buffer strategy can only be created for a displayable
		// window. paint draws nothing until the strategy exists.
		this.createBufferStrategy(2);
	}
	
	@Override
	public void paint(Graphics g) {
		BufferStrategy b = this.getBufferStrategy();
		if (b != null) {
			Graphics2D g2 = (Graphics2D) b.getDrawGraphics();

			g2.setColor(Color.white);
			g2.fillRect(0, 0, getWidth(), getHeight());
			
			synchronized (assemblies) {
				for (AssemblyKnowledge a : assemblies) {
					a.drawAssembly(g2);
				}
			}

			g2.dispose();
			b.show();
		}
	}
	
	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		Point p = e.getPoint();
		grabbedAssembly = findAssembly(p);
		if (grabbedAssembly != null) {
			// Moving the hit assembly to the end of the list raises it to the top. A right click
			// rotates it about the press point and drops the grab, so it is not dragged.
			assemblies.remove(grabbedAssembly);
			assemblies.add(grabbedAssembly);
			dx = p.x;
			dy = p.y;
			if (SwingUtilities.isRightMouseButton(e)) {
				grabbedAssembly.rotate(new Point2D.Double(p.x, p.y));
				grabbedAssembly = null;
			}
			repaint();
		}
	}
	
	private AssemblyKnowledge findAssembly(Point p) {
		for (int i = assemblies.size() - 1; i >= 0; i--) {
			if (assemblies.get(i).contains(p))
				return assemblies.get(i);
		}
		return null;
	}

	public void mouseReleased(MouseEvent e) {
		if (grabbedAssembly != null) {
			boolean merged = false;
			for (AssemblyKnowledge a : assemblies) {
				// Each successful merge replaces the grabbed assembly with a combined one, so
				// later checks test the growing assembly. Only the final one is posted.
				if (grabbedAssembly.merge(a)) {
					merged = true;
					grabbedAssembly = new AssemblyKnowledge(app, app.puzzle, grabbedAssembly, a);
				}
			}
			if (merged) {
				app.postEvent(new MergeEvent(app, grabbedAssembly));
			}
			grabbedAssembly = null;
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (grabbedAssembly != null) {
			Point p = e.getPoint();
			grabbedAssembly.move(p.x - dx, p.y - dy);
			dx = p.x;
			dy = p.y;
			repaint();
		}
	}
	
	public void mouseMoved(MouseEvent e) {}

	public void addAssembly(AssemblyKnowledge a) {
		synchronized (assemblies) {
			for (int i = 0; i < assemblies.size(); i++) {
				AssemblyKnowledge b = assemblies.get(i);
				if (a.replaces(b)) {
					// Stepping i back after a removal keeps the next element from being skipped.
					assemblies.remove(b);
					i--;
				}
			}
			assemblies.add(a);
		}
	}
	
}
