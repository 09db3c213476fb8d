/*
 * Base application bound to one node. It passes naming, clock, knowledge base, logging and the
 * posting of events and knowledge on to that node. Subclasses override the no-argument
 * handleEvent, which delivered ApplicationEvents reach through handleEvent(ApplicationEvent).
 */
package api;

public class CyberApp implements CyberApplication {

    protected CyberNode node;

    public String name() {
        return node.name();
    }

    public double time() {
        return node.time();
    }

    public String parentname() {
        return node.parentname();
    }

    /**
     * Registers itself with the node during construction, so the node receives the app before any
     * subclass constructor body runs.
     */
    public CyberApp(CyberNode node) {
        this.node = node;
        addApplication(this);
    }

    public void initialize() {

    }

    public void addApplication(CyberApplication app) {
        node.addApplication(app);
    }

    public void postEvent(ApplicationEvent e) {
        node.postEvent(e);
    }

    public void handleEvent(ApplicationEvent e) {
        handleEvent();
    }

    public void postKnowledge(ApplicationKnowledge k) {
        node.postKnowledge(k);
    }

    public void handleKnowledge(ApplicationKnowledge k) {

    }

    /**
     * Schedules a self-addressed ApplicationEvent; when it fires, it comes back as handleEvent(e)
     * and then as handleEvent().
     */
    public void postEvent(double delay) {
        node.postEvent(new ApplicationEvent(this, delay));
    }

    public void handleEvent() {

    }

    public KnowledgeBase kb() {
        return node.kb();
    }

    public String logRepLong() {
        return "";
    }

    public String logRepShort() {
        return Log.getClassName(this) + "(" + name() + ")";
    }

    public void log(String msg) {
        node.log(logRepShort() + ">" + msg);
    }

    public void log(int level, String msg) {
        node.log(level, logRepShort() + ">" + msg);
    }
}
