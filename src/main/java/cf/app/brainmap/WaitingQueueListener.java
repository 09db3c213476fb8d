/*
 * Callbacks from WaitingQueue for a matched pair and for a repeated id.
 */
package cf.app.brainmap;

interface WaitingQueueListener {
    public void onMet(Waitable w1, Waitable w2);
    public void onHistory(Waitable w);
}
