/*
 * Payload that carries a knowledge base between nodes. It is numbered from its own static counter
 * for logging and sized by how many items the knowledge base holds.
 */
package cf.sim.dtn;

import cf.common.KnowledgeBase;
import cf.sim.SimEngine;

public class KnowledgePayload extends Payload {
    static private int freshSeq = 0;   

    static private int freshSeq() {
        return freshSeq++;
    }
    /**
     * Assigned at construction from the static counter, so numbers run 0, 1, 2 in creation order
     * until initialize resets them.
     */
    private int seq = freshSeq();
    private KnowledgeBase knowledge;

    public KnowledgeBase knowledge() {
        return knowledge;
    }

    /**
     * Lets a new run number payloads from 0 again. Payloads made before the reset keep their
     * numbers, so numbers can repeat across the reset.
     */
    public static void initialize() {
        freshSeq = 0;
    }

    public KnowledgePayload(KnowledgeBase knowledge) {
        this.knowledge = knowledge;
    }

    public String logRepShort() {
        return "KnowledgePayload" + "(" + seq + ")";
    }

    public String logRepLong() {
        return "KnowledgePayload" + "(" + seq + ")";
    }

    public double realSize() {
        // Header plus item count times the average item size; for example, a header of 20 and 3
        // items of 10 give 50.
        return cf.common.Param.BundleHeaderSize + knowledge.size() * cf.common.Param.AvgKnowledgeItemSize;
    }

    public void print() {
        SimEngine.rep.println(logRepLong());
        SimEngine.rep.begin();
        SimEngine.rep.println("Contents: ");
        knowledge.print();
        SimEngine.rep.end();
    }
}
