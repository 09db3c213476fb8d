/*
 * Identifies a message destination by index and name, optionally bound to the simulated node it
 * was built from. printAll reports every address the world holds, each followed by the node it is
 * bound to or none.
 */
package cf.sim.dtn;

import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.util.Log;

public class Address {
   
    private SimNode node; 
    private int index;
    private String name;

    public Address(SimNode node) {
        this.node = node;
        this.index = node.index();
        this.name = node.name();
    }

    /**
     * Creates an unbound address, for which node() returns null and print shows none.
     */
    Address(int index, String name) {
        this.node = null;
        this.index = index;
        this.name = name;
    }

    public int index() {
        return index;
    }

    public String name() {
        // Falls back to "a" plus the index when no name was given, so index 7 gives a7.
        return name == null ? "a" + index : name;
    }

    public String logRepShort() {
        return Log.getClassName(this) + "(" + name() + ")";
    }

    public String logRepLong() {
        return logRepShort();
    }

    public SimNode node() {
        return node;
    }

    public void print() {
        SimEngine.rep.println("Address " + logRepShort());
        SimEngine.rep.begin();
        SimEngine.rep.println("Bound To: " + (node == null ? "none" : node.logRepShort()));
        SimEngine.rep.end();
    }

    public static void printAll(SimWorld world) {
        // A blank line is printed before each address to separate the entries.
        for (Address a : world.allAddr()) {
            SimEngine.rep.println("");
            a.print();
        }
    }

}
