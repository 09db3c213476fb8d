/*
 * Keeps an undirected graph of node names built from accepted GraphKnowledge. Knowledge arriving
 * through handleKnowledge goes to a private knowledge base whose handler posts a
 * KnowledgeAcceptanceEvent. handleEvent then adds a node or an edge and records the knowledge by
 * id. A KnowledgeDisseminationEvent posts its knowledge out, and a GraphDeleteEvent posts a
 * DeleteKnowledge for the recorded knowledge with that id.
 */
package cf.app.brainmap;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.app.brainmap.events.GraphDeleteEvent;
import cf.app.brainmap.events.KnowledgeAcceptanceEvent;
import cf.app.brainmap.events.KnowledgeDisseminationEvent;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class GraphApp extends CyberApp {
    /**
     * Adjacency sets: each edge added by addEdge sits in both endpoints' sets.
     */
    public Hashtable <String, HashSet <String>> graph = new Hashtable <String, HashSet <String>> (); 
    /**
     * Accepted knowledge by id, used to find what a delete event targets.
     */
    public Hashtable <String, GraphKnowledge> graphKnowledges = new Hashtable <String, GraphKnowledge> ();
    private AppKnowledgeBase appKB = new AppKnowledgeBase() { 
		@Override
		public void handleKnowledge(ApplicationKnowledge k) {
			if (k instanceof GraphKnowledge) {
				postEvent(new KnowledgeAcceptanceEvent(k, BrainmapRealWorld.brainmapApp));
			}
		}
    };
    public GraphApp(CyberNode node) {
        super(node);
    }
    public void handleEvent(ApplicationEvent e) {
        if (e instanceof KnowledgeDisseminationEvent)
            postKnowledge((GraphKnowledge)((KnowledgeDisseminationEvent) e).k);
        else if (e instanceof KnowledgeAcceptanceEvent) {
            GraphKnowledge k = (GraphKnowledge)((KnowledgeAcceptanceEvent)e).k;
        		// NODE knowledge adds its own id as a node; any other type adds an edge between n1
        		// and n2.
        		if (GraphKnowledge.TYPE.NODE == k.type) {
	        		addNode(k.id);
        		}
        		else {
	        		addEdge(k.n1, k.n2);
	        }
        		graphKnowledges.put(k.id, k);
        }
        else if (e instanceof GraphDeleteEvent)
        		deleteGraph(((GraphDeleteEvent)e).id);
    }
    public void handleKnowledge(ApplicationKnowledge k) {
        if (k instanceof GraphKnowledge)
        		appKB.updateKnowledge(k);
    }
    /**
     * Unknown ids are ignored; this only posts a DeleteKnowledge and leaves the local graph as it
     * is.
     */
    private void deleteGraph(String id) {
    		GraphKnowledge k = graphKnowledges.get(id);
    		if (k != null)
    			postKnowledge(new DeleteKnowledge(k, this));
    }
    /**
     * Each edge is printed twice, once under each endpoint.
     */
    private void printGraph() {
    		System.out.println("Graph");
    		Enumeration <String> e = graph.keys();
    		while (e.hasMoreElements()) {
    			String key = e.nextElement();
    			System.out.println("  Node:" + key);
    			HashSet <String> edges = graph.get(key);
    			Iterator <String> i = edges.iterator();
    			while (i.hasNext()) {
    				String n2 = i.next();
    				System.out.println("    " + key + " -> " + n2);
    			}
    		}
    }
    private void addNode(String node) {
    		if (graph.get(node) == null)
    			graph.put(node, new HashSet <String> ());
    }
    /**
     * Creates missing endpoint nodes, then links them both ways; returns false when the edge
     * already exists in either direction.
     */
    private boolean addEdge(String n1, String n2) {
    		boolean added = true;
    		if (n1 != null && n2 != null) {
    			if (graph.get(n1) == null) 
    				addNode(n1); 
    			if (graph.get(n2) == null) 
    				addNode(n2);
    			HashSet <String> edgeset1 = graph.get(n1);
    			HashSet <String> edgeset2 = graph.get(n2);
    			if (edgeset1.contains(n2) || edgeset2.contains(n1))
    				added = false;
    			else {
	    			edgeset1.add(n2);
	    			edgeset2.add(n1);
    			}
    		}
    		return added;
    }
    public boolean containsEdge(String n1, String n2) {
    		boolean contains = true;
    		// Looks only at n1's set when n1 is a known node, otherwise at n2's; addEdge stores
    		// both directions.
    		if (n1 != null && graph.get(n1) != null) {
    			HashSet <String> edgeset = graph.get(n1);
    			if(edgeset.contains(n2))
    				return contains;   				
    		}
    		else if (n2 != null && graph.get(n2) != null) {
    			HashSet <String> edgeset = graph.get(n2);
    			if(edgeset.contains(n1))
    				return contains;
    		}
    		return false;
    }
    /**
     * Removes both directions; unknown nodes are skipped.
     */
    public void removeEdge(String n1, String n2) {
    		if (n1 != null && graph.get(n1) != null) {
    			HashSet <String> edgeset1 = graph.get(n1);
    			edgeset1.remove(n2);
    		}
    		if (n2 != null && graph.get(n2) != null) {
    			HashSet <String> edgeset2 = graph.get(n2);
    			edgeset2.remove(n1);
    		}
    }
    public void removeNode(String n) {
    		if (n != null && graph.get(n) != null) {
    			HashSet <String> edges = graph.get(n);
    			// Removes n from each neighbour's set before dropping n, so no remaining set still
    			// names it.
    			Iterator <String> i = edges.iterator();
    			while (i.hasNext()) {
    				String n2 = i.next();
    				HashSet <String> edges2 = graph.get(n2);
    				if (edges2 != null) 
    					edges2.remove(n);
    			}
    			graph.remove(n);
    		}
    }
}
