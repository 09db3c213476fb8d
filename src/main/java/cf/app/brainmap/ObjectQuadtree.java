/*
 * Spatial index mapping plane points, with y growing upward, to the objects that own them, and
 * finding which object lies at or near a point. Leaves hold up to NODE_CAPACITY entries and split
 * into four quadrant children when full; the origin-centered root box doubles and is rebuilt from
 * its leaves when an insert lands outside it. Each node's o field caches the one object owning
 * every point beneath it, letting select and getObjects stop early.
 */
package cf.app.brainmap;

import java.util.ArrayList;
import java.util.Iterator;

public class ObjectQuadtree
{
	private ObjectQuadtree.Node root;

	private double height;

	private double width;

	/**
	 * lt is (-width/2, height/2) and rb is (width/2, -height/2): the box corners, with top meaning
	 * larger y.
	 */
	private Point2df lt, rb;
	
	/**
	 * Largest distance at which a non-precise select still accepts the nearest entry of a leaf.
	 */
	private static final double MIN_SELECT_DISTANCE = 25;

	private final int NODE_CAPACITY;


	public ObjectQuadtree(double width, double height, int nodeCapacity)
	{
		this.NODE_CAPACITY = nodeCapacity;
		this.width = width;
		this.height = height;
		this.lt = new Point2df((float) (-width/2), (float) (height/2));
		this.rb = new Point2df((float) (width/2), (float) (-height/2));
		this.root = new Node(0, new Point2df(0,0), null);
	}

	public synchronized void insert(Object o, Point2df p)
	{
		// A point outside the box on either axis triggers one doubling and rebuild before
		// insertion.
		if(p.x < lt.x || rb.x < p.x || p.y < rb.y || lt.y < p.y) this.scale();//auto scale
		root.insertPoint(o, p);
	}

	public synchronized void delete(Object o){
		root.delete(o);
	}
	
	public Object select(Point2df p, boolean isPriciseMod){
		return root.select(p, null, isPriciseMod);
	}
	
	public Object select(Point2df point, Class type){
		return root.select(point, type, true);
	}
	
	public ArrayList<Object> getObjects(){
		return root.getObjects();
	}

	public Iterator<Node> getLeaves(){
		return new Leaves();
	}

	public void print(){
		System.out.println(root.toString());
	}

	/**
	 * Example: width 100 becomes 200, so the edges move from ±50 to ±100; each leaf's live entries
	 * are reinserted into a fresh root, whose splits then use the new size.
	 */
	private synchronized void scale(){

		this.width *= 2;
		this.height *= 2;
		this.lt = new Point2df((float) (-width/2), (float) (height/2));
		this.rb = new Point2df((float) (width/2), (float) (-height/2));
		Node newroot = new Node(0, new Point2df(0,0), null);
		Iterator<Node> itor = getLeaves();
		while(itor.hasNext()){
			Node n = itor.next();
			for(int i=0; i<n.in; i++){
				newroot.insertPoint(n.objects[i], n.points[i]);
			}
		}
		this.root = newroot;
	}

	class Node
	{
		/**
		 * Object owning every point in this subtree, or null when they belong to several objects
		 * or to none.
		 */
		Object o;
		Node[] children;
		int depth;
		int in;
		Point2df[] points = null;
		Object[] objects = null;
		Point2df center;
		Node parent;
		public Node(int depth, Point2df center, Node parent){
			this.init(depth, center, parent);
		}
		public boolean isLeaf(){
			return children == null;
		}

		public ArrayList<Object> getObjects(){
			ArrayList<Object> result = new ArrayList<Object>();
			if(this.o!=null){
				result.add(this.o);
				return result;
			}

			if(this.isLeaf()){
				for(int i=0; i<in; i++){
					if(objects[i]!=null && !result.contains(objects[i]))
						result.add(objects[i]);
				}
			}
			else{
				// Merging uses contains so each object appears once even when its points span
				// several quadrants.
				result = children[0].getObjects();
				for(int i=1; i<4; i++){
					ArrayList<Object> os = children[i].getObjects();
					if(os != null)
						for(Object oo: os)
							if(oo != null)
								if(!result.contains(oo))
									result.add(oo);
				}
			}
			return result;
		}

		public Object select(final Point2df point, final Class classType, final boolean isPriciseMod){

			// In precise mode a single-owner node answers at once; if its owner's class differs
			// from classType the result is null with no descent.
			if(this.o!=null && isPriciseMod == true){
				if(classType == null)
					return this.o;
				if(this.o.getClass()==classType) 
					return this.o;
			}
			else {
				Object target = null;
				if(this.children != null){
					// The quadrant holding the point is searched first, then the rest in wrapping
					// index order, e.g. bottom-left (3) tries 3, 0, 1, 2; the first non-null hit
					// wins, so it need not be the nearest overall.
					if(point.x < center.x){
						if(point.y > center.y){
							for(int i=0; i<4 && target == null; i++)
								target = children[(i+0)%4].select(point, classType, isPriciseMod);
							return target;
						}
						else{
							for(int i=0; i<4 && target == null; i++)
								target = children[(i+3)%4].select(point, classType, isPriciseMod);
							return target;
						}
					}
					else{
						if(point.y > center.y){
							for(int i=0; i<4 && target == null; i++)
								target = children[(i+1)%4].select(point, classType, isPriciseMod);
							return target;
						}
						else{
							for(int i=0; i<4 && target == null; i++)
								target = children[(i+2)%4].select(point, classType, isPriciseMod);
							return target;
						}
					}
				}
				else if(this.isLeaf()){
					// Nearest entry by point.length; precise mode accepts it at any distance,
					// otherwise only under MIN_SELECT_DISTANCE. classType must equal the exact
					// class, so subclasses fail.
					double mind = Double.MAX_VALUE;
					for(int i=0; i<this.in; i++){
						double d = point.length(points[i]);
						if(mind > d){
							mind = d;
							target = objects[i];
						}
					}					
					if(isPriciseMod == true){
						if(classType == null)
							return target;
						if(target != null && target.getClass()==classType) 
							return target;
					}
					else{
						if(mind < MIN_SELECT_DISTANCE){
							if(classType == null)
								return target;
							if(target != null && target.getClass()==classType) 
								return target;		
						}
					}						
				}	
			}
			return null;
		}
		
		private void init(int depth, Point2df center, Node parent){
			this.init();
			if(this.points == null){
				points = new Point2df[NODE_CAPACITY];
				for(int i=0; i<NODE_CAPACITY; i++) points[i] = null;
			}
			if(this.objects == null){
				objects = new Object[NODE_CAPACITY];
				for(int i=0; i<NODE_CAPACITY; i++) objects[i] = null;
			}
			this.center=center;
			this.parent = parent;
			this.depth = depth;
		}

		private void init(){
			this.in = 0;
			this.o = null;
			this.children = null;
		}

		public void delete(Object o){
			// Deleting the owner of a whole subtree resets this node to an empty leaf, dropping
			// its children.
			if(this.o == o){
				this.init();
			}
			else if(this.isLeaf()){
				// Entries match by reference. o1 is the first survivor and o2 stays equal to it
				// only while every other survivor matches, so o becomes the common owner, or null
				// if survivors differ or none remain.
				Object o1 = null, o2 = null;
				for(int i=0; i<in; i++){
					Object oi = objects[i];
					if(o == oi){
						this.deletePoint(i);
						i--;//the next entry has shifted into index i
					}
					else if(o1 == null)
						o1 = o2 = oi;
					else if(oi != o1)
						o2 = null;
				}
				this.o = o2;
			}
			else{//internal
				children[0].delete(o);
				children[1].delete(o);
				children[2].delete(o);
				children[3].delete(o);
			}
		}
		
		public void insertPoint(Object o, final Point2df point){
			if(children == null){
				for(int i=0; i<in; i++){
					// A point equal to a stored one is ignored, even when it comes with a
					// different object.
					if(point.equals(points[i]))
						return;
				}				
				// A full leaf splits and pushes its entries plus the new one into the quadrants;
				// stale array slots remain, but in=0 hides them.
				if(in >= NODE_CAPACITY){
					if(o!= this.o) this.o = null;
					if(this.isLeaf())
						this.split();
					for(int i=0; i<NODE_CAPACITY; i++)
						insertToChild(objects[i], points[i]);
					insertToChild(o, point);
					in=0;
					return;
				}
			
				// The first object in an empty leaf becomes its owner; any different object later
				// clears it.
				if(in==0 && this.o == null)
					this.o = o;
				else if(this.o != null && o != this.o)
					this.o = null;
				objects[in] = o;
				points[in++] = point;
			}
			else{
				if(o!= this.o) this.o = null;
				insertToChild(o, point);
			}
		}
		private void insertToChild(Object o, Point2df point){
			if(this.isLeaf()){
				try {
					throw new Exception("Can't insert point to child: It's leaf node");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(point.x < center.x){
				if(point.y > center.y)
					children[0].insertPoint(o, point);
				else
					children[3].insertPoint(o, point);
			}
			else{
				if(point.y > center.y)
					children[1].insertPoint(o, point);
				else
					children[2].insertPoint(o, point);
			}
		}
		private void split(){
			// A node at depth d spans width/2^d, so child centers sit a quarter of that span away:
			// width 800 at depth 0 gives dx = 200.
			float dx = (float) (width / Math.pow(2, depth + 2));
			float dy = (float) (height / Math.pow(2, depth + 2));
			int depth = this.depth + 1;
			children = new Node[4];
			children[0] = new Node(depth, new Point2df(center.x - dx, center.y + dy), this);
			children[1] = new Node(depth, new Point2df(center.x + dx, center.y + dy), this);
			children[2] = new Node(depth, new Point2df(center.x + dx, center.y - dy), this);
			children[3] = new Node(depth, new Point2df(center.x - dx, center.y - dy), this);
		}
		private void deletePoint(int index){
			for(int i=index; i<in-1; i++){
				points[i] = points[i+1];
				objects[i] = objects[i+1];
			}
			in--;
		}
		
		public String toString(){
			String str = "";
			for(int i=0; i<depth; i++)
				str+="  ";
			float dx = (float) (width / Math.pow(2, depth + 1));
			float dy = (float) (height / Math.pow(2, depth + 1));
			Point2df lt = new Point2df(center.x - dx, center.y + dy);
			Point2df rb = new Point2df(center.x + dx, center.y - dy);
			str += "["+depth+"] c"+center+" in("+in+") x("+lt.x+","+rb.x+") y("+rb.y+","+lt.y+") o("+o+")\n";
			if(children != null){
				for(int i=0; i<4; i++){
					str += children[i].toString();
				}
			}
			return str;
		}
	}
	public class Leaves implements Iterator<Node>{

		private int out = 0;//next index in the nodes for iterator to get

		private ArrayList<Node> nodes = new ArrayList<Node>();

		public Leaves(){
			// The leaf list is a snapshot taken here in child order 0 to 3; later inserts are not
			// seen, and remove does nothing.
			traverse(root);
		}
		private void traverse(Node n){
			if(n.isLeaf())
				nodes.add(n);
			else {
				traverse(n.children[0]);
				traverse(n.children[1]);				
				traverse(n.children[2]);
				traverse(n.children[3]);
			}
		}

		public boolean hasNext(){
			return nodes.size()>out;
		}
		public Node next(){
			return nodes.get(out++);
		}
		public void remove() {}
	}
}
