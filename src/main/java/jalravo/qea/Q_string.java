/*
 * Keeps a fixed-length row of Q_bits. Solution.make_sol_from samples bits from it, rotate nudges
 * each q-bit using the current best, the previous best and whether the result improved, and
 * cal_conv measures how closely the amplitudes match a given Solution. QEA keeps one per
 * population slot and calls rotate once per generation after scoring.
 */
package jalravo.qea;

import java.io.Serializable;

public class Q_string implements Serializable
{
    private int len;
    private Q_bit[] q_str;
    public int  len() { return len; }

    /* constructor */
    public Q_string(int l)
    {
        len = l;
        q_str = new Q_bit[l];
        for(int i=0; i<l; ++i) q_str[i] = new Q_bit();
    }

    public String toString() 
    { 
        String s = ""; 
        for(int i=0;i<len;++i)
        {
            s += q_str[i].toString();
            s += ", ";
        }
        return s + "length: " + len;
    }

	/* Get Qbit from index */
	public Q_bit get_qbit(int index) 
    { 
        return q_str[index]; 
    }
	
	/* Rotate this q string */
	public void rotate(Solution bt, Solution prev_bt, boolean better)
	{
		for(int i=0; i<len; ++i)
		{
            // The quadrant comes from the signs of a and b; a value lying on an axis is caught by
            // the first test that matches, so (0, 0.5) counts as quadrant 1.
            int coordinate_num = 1; // coordinate number of current q-bit. From 1 to 4.
            double theta = 0.0;
            boolean x, b;
            x = bt.get_val(i);
            b = prev_bt.get_val(i);
            
            if      (q_str[i].get_a()>=0 && q_str[i].get_b()>=0) coordinate_num = 1;
            else if (q_str[i].get_a()<=0 && q_str[i].get_b()>=0) coordinate_num = 2;
            else if (q_str[i].get_a()<=0 && q_str[i].get_b()<=0) coordinate_num = 3;
            else if (q_str[i].get_a()>=0 && q_str[i].get_b()<=0) coordinate_num = 4;
            
            // In every case the angle signs alternate (+, -, +, -) across quadrants 1 to 4, and in
            // each quadrant a positive table entry grows b², so a positive entry always pushes
            // toward sampling 1. When the best improved, the q-bit moves toward x, the current
            // best bit; otherwise it moves toward b, the previous best bit. The largest step,
            // 5π/100, is used when the two differ and the result improved. For example, from
            // (0.707, 0.707) with x true, b false and better true, b² rises from 0.5 to about
            // 0.65.
            if      (x==false && b==false && better==false)
            {
                if      (coordinate_num==1) theta = -0.0003141592653589793;
                else if (coordinate_num==2) theta =  0.0003141592653589793;
                else if (coordinate_num==3) theta = -0.0003141592653589793;
                else if (coordinate_num==4) theta =  0.0003141592653589793;
            }
            else if (x==false && b==false && better==true )
            {
                if      (coordinate_num==1) theta = -0.0031415926535897933;
                else if (coordinate_num==2) theta =  0.0031415926535897933;
                else if (coordinate_num==3) theta = -0.0031415926535897933;
                else if (coordinate_num==4) theta =  0.0031415926535897933;
            }
            else if (x==false && b==true  && better==false)
            {
                if      (coordinate_num==1) theta = 0.0031415926535897933;
                else if (coordinate_num==2) theta =-0.0031415926535897933;
                else if (coordinate_num==3) theta = 0.0031415926535897933;
                else if (coordinate_num==4) theta =-0.0031415926535897933;
            }
            else if (x==false && b==true  && better==true )
            {
                if      (coordinate_num==1) theta = -5*Math.PI/100;
                else if (coordinate_num==2) theta =  5*Math.PI/100;
                else if (coordinate_num==3) theta = -5*Math.PI/100;
                else if (coordinate_num==4) theta =  5*Math.PI/100;
            }
            else if (x==true  && b==false && better==false)
            {
                if      (coordinate_num==1) theta = -0.0031415926535897933;
                else if (coordinate_num==2) theta =  0.0031415926535897933;
                else if (coordinate_num==3) theta = -0.0031415926535897933;
                else if (coordinate_num==4) theta =  0.0031415926535897933;
            }
            else if (x==true  && b==false && better==true )
            {
                if      (coordinate_num==1) theta = 5*Math.PI/100;
                else if (coordinate_num==2) theta =-5*Math.PI/100;
                else if (coordinate_num==3) theta = 5*Math.PI/100;
                else if (coordinate_num==4) theta =-5*Math.PI/100;
            }
            else if (x==true  && b==true  && better==false)
            {
                if      (coordinate_num==1) theta = 0.0003141592653589793;
                else if (coordinate_num==2) theta =-0.0003141592653589793;
                else if (coordinate_num==3) theta = 0.0003141592653589793;
                else if (coordinate_num==4) theta =-0.0003141592653589793;
            }
            else if (x==true  && b==true  && better==true )
            {
                if      (coordinate_num==1) theta = 0.0031415926535897933;
                else if (coordinate_num==2) theta =-0.0031415926535897933;
                else if (coordinate_num==3) theta = 0.0031415926535897933;
                else if (coordinate_num==4) theta =-0.0031415926535897933;
            }
            
            // Every combination of flags and quadrants is covered above, so theta is never left at
            // 0.0 unless an amplitude is NaN.
            q_str[i].rotate(theta);
		}
	}
	
	/* Q_string.cal_conv */
	public double cal_conv(Solution s)
	{
		// Averages, over all bits, the chance of sampling the value that s holds at that bit: b²
		// for true and a² for false. Fresh q-bits give 0.5, and 1.0 means sampling would always
		// reproduce s.
		double conv = 0;
		for(int i=0; i<len; ++i)
		{
			conv += s.get_val(i)==true? get_qbit(i).get_b_square():get_qbit(i).get_a_square();
		}
		conv /= len;
		for(int i=0; i<len; ++i)
		{
			
		}
		return conv;
	}
}
