package cf.util;

import cf.common.Param;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

/** Maintain a text log of events (eg, for trace viewing). 
 * <p> contains instance fields and functions, but can be used as a class-fields-only utility */

public class Log {

    /** messages with a verbosity up to this level are logged */
    public static int Verbosity = Param.Verbosity;

    /** writers for standard output and standard error */
    public static PrintWriter stdout = new PrintWriter(System.out,true);
    public static PrintWriter stderr = new PrintWriter(System.err,true);

    /**
     * At least four integer digits and three decimals, so 12.5 prints as 0012.500.
     */
    public final static DecimalFormat tf = new DecimalFormat("0000.000");
    /**
     * Indexed by the precision argument of precision(), which must be 0 to 6.
     */
    public final static DecimalFormat df[] = new DecimalFormat[7];
    static {
	df[0] = new DecimalFormat("0");
	df[1] = new DecimalFormat("0.0");
	df[2] = new DecimalFormat("0.00");
	df[3] = new DecimalFormat("0.000");
	df[4] = new DecimalFormat("0.0000");
	df[5] = new DecimalFormat("0.00000");
	df[6] = new DecimalFormat("0.000000");
    }
    
    private File logfile = null;
    private PrintWriter log = stdout;
    private int indent = 0;
    
    /** @param fn filename for log output */
    public Log(String fn) throws IOException {
        logfile = new File(fn);
        log = new PrintWriter(new FileWriter(logfile), true);
    }

    /**
     * Nulls the writer, so a second close does nothing.
     */
    public void close() { if (log!=null) log.close(); log=null; }

    /** report start of an indented region */
    public void begin() { indent += 2; }

    /** report end of an indented region */
    public void end() { indent -= 2; if (indent<0) indent = 0; }

    /**
     * Indentation is applied per message, and each message is followed by an empty line.
     */
    private void println(PrintWriter out, String str) {
        for (int i=0; i<indent; i++) out.print(" ");
        out.println(str); out.println();
    }

    /** record str if verbosity is not greater than Verbosity (and also echo it to stdout if verbosity is 0) */
    public void println(int verbosity, String str) {
	// Lower numbers are more important. Level 0 is also echoed to stdout without indentation, in
	// addition to the log.
	if (verbosity<=Verbosity) println(log,str);
	if (verbosity==0) stdout.println(str);
    }

    /** record s at indent level */
    public void println(String str) { println(log,str); }

    /** rep number with precision */
    public static String precision(int p, double d) { return df[p].format(d); }

    /** rep number with precision, watch out for divide-by-zero*/
    public static String fraction(int p, double d, double n) {
        // A zero divisor gives "?" instead of an infinite or NaN result.
        return (n==0.0)?"?":precision(p, d/n);
    }

    /** 2-precision percentage, watch out for divide-by-zero */
    public static String percentage(double d, double n) {
        // For example, d=1 and n=3 gives "33.33%".
        return (n==0.0)?"?%":(precision(2, 100.0*d/n)+"%");
    }

    /** get the class name of the obj arg */
    public static String getClassName(Object obj) {
        // Class.toString gives text like "class a.b.C". The part after the last '.' is kept, or
        // after the space when there is no package.
        String cls = obj.getClass().toString();
        int ix = cls.lastIndexOf('.');
        if (ix>=0) return cls.substring(ix+1);
        ix = cls.lastIndexOf(' ');
        if (ix>=0) return cls.substring(ix+1);
        return cls;
    }
}
