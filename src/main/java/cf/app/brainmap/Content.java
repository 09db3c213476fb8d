/*
 * Serializable item named by a URI, whose id and text come from that URI; subclasses define how to
 * play and store it.
 */
package cf.app.brainmap;

import java.io.Serializable;

public abstract class Content implements Serializable {
	private static final long serialVersionUID = 1L;
	public URI uri; 
	public Content(URI uri) { this.uri = uri; }
	public String toString() { return uri.toString(); }
	public String id() { return uri.id(); }
	abstract public void play(GuiAdapter gui);
	abstract public void store(FileAdapter fa);
}
