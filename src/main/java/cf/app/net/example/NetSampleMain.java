/*
 * Entry point that runs the real-world engine NetSampleReal.
 */
package cf.app.net.example;

import java.io.IOException;

class NetSampleMain {
	public static void main(String[] args) throws IOException {
		NetSampleReal r = new NetSampleReal();
		r.run();
	}
}
