/*
 * Writes indented, autoflushing lines to a file, and holds a global verbosity level that can be
 * pushed and popped. It also has static helpers that format numbers, ratios and short class names.
 * Each instance keeps its own indentation, raised by begin and lowered by end, which clamps at
 * zero.
 */
package api;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

public class Log {

	public static int Verbosity = 0;
	
	public static PrintWriter stdout = new PrintWriter(System.out,true);
	
	/**
	 * Saved verbosity levels for beginVerbose and endVerbose; nesting deeper than ten, or an end
	 * without a matching begin, runs off the array.
	 */
	private static int[] vstack = new int[10];
	private static int vsp = 0;

	public static DecimalFormat tf = new DecimalFormat("0000.000");
	public static DecimalFormat[] df = new DecimalFormat[7];
	static {
		df[0] = new DecimalFormat("0");
		df[1] = new DecimalFormat("0.0");
		df[2] = new DecimalFormat("0.00");
		df[3] = new DecimalFormat("0.000");
		df[4] = new DecimalFormat("0.0000");
		df[5] = new DecimalFormat("0.00000");
		df[6] = new DecimalFormat("0.000000");
	}
	
	private PrintWriter log = Log.stdout;
	private int indent = 0;
	private File logfile;

	
	public Log(String fn) throws IOException {
		logfile = new File(fn);
		logfile.delete(); // delete any previous log file
		log = new PrintWriter(new FileWriter(logfile),true);
	}
	
	/**
	 * After close the writer is null, so any later println on this instance throws.
	 */
	public void close() {
		log.close();
		log = null;
	}
	
	public void begin() {
		indent += 2;
	}

	public static void beginVerbose(int verbosity) {
		vstack[vsp++] = Verbosity;
		Verbosity = verbosity;		
	}
	
	public static void endVerbose() {
		Verbosity = vstack[--vsp];
	}

	public void println(PrintWriter out,String s) {
		for (int i=0;i<indent;i++) {
			out.print(" ");
		}
		out.println(s);
	}
	
	public void println(String s) {
		println(log,s);
	}

	public void end() {
		indent -= 2;
		if (indent < 0) indent = 0;
	}

	public void println(int verbosity,String s) {
		if (verbosity <= Verbosity)
			println(log,s);
	}

	public static String precision(int digits,double x) {
		// digits must be 0 to 6, the range of df.
		return df[digits].format(x);
	}

	public static String fraction(int prec,double frac,double total) {
		return total == 0.0 ? "?" : precision(prec,frac/total);
	}

	/**
	 * A frac of 1 and a total of 3 give 33.33%; a zero total gives ?% instead of dividing.
	 */
	public static String percentage(double frac,double total) {
		return total == 0.0 ? "?%" : (precision(2,100.0*frac/total) + "%");

	}
	
	public static String getClassName(Object o) {
		// Class.toString gives text such as class api.Log, so what follows the last dot is Log; a
		// class in no package falls back to the text after the space.
		String c = o.getClass().toString();
		int i = c.lastIndexOf('.');
		if (i >= 0)
			c = c.substring(i+1);
		else {
			int j = c.lastIndexOf(' ');
			if (j >= 0)
				c = c.substring(j+1);
		}
		return c;
	}
}
