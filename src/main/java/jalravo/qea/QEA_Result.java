/*
 * Bundles what qea_run returns: the best Solution and its value, the Q_string that produced it,
 * the end_type code and the generation count. It holds the references it is given, so the Solution
 * is QEA's own b buffer and changes if that QEA runs again.
 */
package jalravo.qea;

import java.math.BigInteger;

public class QEA_Result {
    /*
     * QEA result struct
     */

    Solution    solution      ;
    Q_string    q_string      ;
    BigInteger  val           ;
    int         end_type      ;
    int         cur_generation;

    /* getters */
    public Solution solution(){
        return solution;
    }

    public Q_string q_string(){
        return q_string;
    }

    public BigInteger val(){
        return val;
    }

    public int end_type(){
        return end_type;
    }

    public int cur_generation(){
        return cur_generation;
    }

    /* the constructor */
    public QEA_Result(Solution solution, Q_string q_string, BigInteger val, int end_type, int cur_generation){
        this.solution = solution;
        this.q_string = q_string;
        this.val = val;
        this.end_type = end_type;
        this.cur_generation = cur_generation;
    }
}
