/*
 * Holds one item of the graph app: a NODE known by its id, or an EDGE joining the names n1 and n2,
 * tied to BrainmapRealWorld.graphApp through its superclass.
 */
package cf.app.brainmap;

public class GraphKnowledge extends EditableKnowledge implements Waitable{
	private static final long serialVersionUID = 1L;

	public enum TYPE{NODE, EDGE}
	
	public String value = null;//string value

	public TYPE type;
	public String n1;
	public String n2;
	
	public GraphKnowledge(String id, TYPE type, String name1, String name2){
		super(id, BrainmapRealWorld.graphApp);
		this.type = type;
		n1 = name1;
		n2 = name2;
	}
	public GraphKnowledge(String id, TYPE type, String name1, String name2, double creationTime){
		super(id, creationTime, BrainmapRealWorld.graphApp);
		this.type = type;
		n1 = name1;
		n2 = name2;
	}
	
	public String toString(){
		return type==TYPE.EDGE?"GraphKnowledge(EDGE) "+id+" : "+n1+" -> "+n2:"GraphKnowledge(NODE) "+id;
	}
	
	public boolean equals(Object o){
		// Equality uses only id, matching equal strings or two null ids; type and endpoints are
		// ignored.
		return (o instanceof GraphKnowledge && (((GraphKnowledge)o).id==id || (id!=null && id.equals(((GraphKnowledge)o).id))));
	}
	
	public void onReplaced() {
		if(BrainmapRealWorld.graphApp != null){
			// Any type other than NODE is removed as an edge by its endpoint names, not by its id.
			if(TYPE.NODE==type)
				BrainmapRealWorld.graphApp.removeNode(id);
			else
				BrainmapRealWorld.graphApp.removeEdge(n1, n2);
		}
	}
	@Override
	public String id() {
		return id;
	}
}
