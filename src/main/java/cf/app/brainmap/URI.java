/*
 * Contract for objects identified by a string id, with their own toString and equality.
 */
package cf.app.brainmap;

public interface URI {
    public abstract String id();

    public abstract String toString();

    public abstract boolean equals(Object o);
}
