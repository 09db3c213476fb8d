package cf.common;

import cf.api.CyberApplication;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Every model, node, application and knowledge manager of one run. Models register themselves
 * through addModel when they are built; SimWorld and RealWorld add the links or the network.
 */
public abstract class World implements Serializable {
  protected NodeList allNodes = new NodeList();
  protected LinkedList<Model> allModels = new LinkedList<Model>();
  private LinkedList<CyberApplication> allApplications = new LinkedList<CyberApplication>();
  private LinkedList<KnowledgeManager> allKM = new LinkedList<KnowledgeManager>();
  // the one base of all managers when Param.SharedKnowledgeBase is set
  private KnowledgeBase kb_shared = new KnowledgeBase();
  private int freshModelIndex = 0;
  // set under the world's lock once the models' CyberThreads may start (MultiQ)
  protected boolean cyberThreadStart = false;

  /**
   * Post-increment, so the first call returns 0.
   */
  public int freshModelIndex() {
    return freshModelIndex++;
  }

  public int totModels() {
    return allModels.size();
  }

  /**
   * Adds the model once; nodes are also added to allNodes.
   */
  public Model addModel(Model m) {
    if (!allModels.contains(m)) {
      allModels.add(m);
      if (m instanceof Node)
        allNodes.add((Node) m);
    }
    return m;
  }

  /**
   * An application arrives once through its node and again through each device it uses; it is
   * kept once.
   */
  public CyberApplication addApplication(CyberApplication app) {
    if (!allApplications.contains(app))
      allApplications.add(app);
    return app;
  }

  public LinkedList<Model> allModels() {
    return allModels;
  }

  public NodeList allNodes() {
    return allNodes;
  }

  public LinkedList<KnowledgeManager> allKM() {
    return allKM;
  }

  public KnowledgeBase kb_shared() {
    return kb_shared;
  }

  public long myEngineId() {
    return Engine.myEngineId();
  }

  /**
   * Each node's knowledge manager is initialized before the node; models start in creation order.
   */
  public void initialize() {
    for (Model n : allModels) {
      if (n instanceof Node)
        ((Node) n).km().initialize();
      n.initialize();
    }
  }

  public void close() {
  }
}
