/*
 * An item with a string id that WaitingQueue matches across paired queues.
 */
package cf.app.brainmap;

interface Waitable {
    public String id();
}
