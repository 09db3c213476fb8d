/*
 * Callbacks and identity an application exposes for event and knowledge delivery and for logging.
 */
package api;

public interface CyberApplication {
	public void handleEvent(ApplicationEvent e);
	public void handleKnowledge(ApplicationKnowledge k);
	public void initialize();
	public String logRepLong();
	public String logRepShort();
	public String name();
	public double time();
}
