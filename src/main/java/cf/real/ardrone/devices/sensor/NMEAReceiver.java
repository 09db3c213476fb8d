/*
 * Parses NMEA sentences and hands each position fix to every registered filter as a GPSInfo. The
 * base class reads lines from /dev/ttyS0 on its own thread, while GPSReceiver calls
 * handleGPSOutput from its serial events. Each line is logged raw, checksum-verified, screened for
 * empty position fields, then dispatched by sentence type to parseGGA, parseGLL or parseRMC.
 */
package cf.real.ardrone.devices.sensor;

import cf.real.ardrone.devices.FlightLog;
import cf.real.ardrone.devices.filter.Filter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

//This is for reading the commands sent by the GPS
public class NMEAReceiver implements Runnable{
		
	private static NMEAReceiver receiver = null;
		
	// every drone's filter (several drones share the computer's GPS)
	protected java.util.List<Filter> filters = new java.util.concurrent.CopyOnWriteArrayList<Filter>();
	
	/**
	 * The first call starts the reading thread. Every call adds a filter that gets the fixes.
	 */
	public static synchronized void receive(Filter filter){	
		if(receiver == null){
			receiver = new NMEAReceiver();
			new Thread(receiver).start();
		}
		receiver.filters.add(filter);
	}		
	
	@Override
	public void run() {
		try {						
			// Loops forever; a null line is skipped rather than ending the loop, and only an
			// IOException leaves run.
			FileInputStream in = new FileInputStream("/dev/ttyS0");			
			BufferedReader nmeaoutput = new BufferedReader(new InputStreamReader(in));			
			while(true){
				String line = nmeaoutput.readLine();								
				if(line != null)					
					handleGPSOutput(line);									
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}		
	
	protected void handleGPSOutput(String line){
		String s = line.trim();
		// StringTokenizer skips empty fields, so a blank field would shift every later token; the
		// comma scans below reject such sentences before parsing.
		StringTokenizer tok = new StringTokenizer(s, ",");			
		FlightLog.record(FlightLog.LOG_TYPE.RAW,"NMEA,"+s);
		if(checkNMEA(s)){
			if(tok.hasMoreTokens()){
				String cmd = tok.nextToken();
				//Try to check if it's actually valid information, for example skip E in E,
				try{
					if (cmd.equals("$GPGGA")) {
						int co = 0;
						// Starts at the comma after the time field and checks the next four gaps,
						// returning if latitude, N/S, longitude or E/W is empty.
						int start = s.indexOf(",");
						start = s.indexOf(",", start + 1);
						//Check for "," directly after the other
						while (co < 4) {							
							int next = s.indexOf(",", start + 1);
							if ((next - start) == 1) {
								return;
							}
							start = next;
							co++;
						}
						parseGGA(tok);
					} else if (cmd.equals("$GPGLL")) {
						int co = 0;
						// GLL has no time field before latitude, so the check starts at the first
						// comma.
						int start = s.indexOf(",");
						while (co < 4) {
							int next = s.indexOf(",", start + 1);
							if ((next - start) == 1) {								
								return;
							}
							start = next;
							co++;
						}
						parseGLL(tok);
					} else if (cmd.equals("$GPRMC")) {
						int co = 0;
						// Skips the time and status fields so the same four-gap check covers
						// latitude through E/W.
						int start = s.indexOf(",");
						start = s.indexOf(",", start + 1);
						start = s.indexOf(",", start + 1);

						while (co < 4) {
							int next = s.indexOf(",", start + 1);
							if ((next - start) == 1) {
								return;
							}
							start = next;
							co++;
						}
						parseRMC(tok);
					}
				}catch(Exception e){
					e.printStackTrace();
					System.out.flush();
				}
			}
		}
	}
	
	/**
	 * Consumes time, latitude, hemisphere, longitude, hemisphere and fix quality, dropping the
	 * sentence unless quality is 1, 2 or 3, then skips two fields and reads altitude.
	 */
	private void parseGGA(StringTokenizer tok){
		tok.nextToken(); //Discard token
		String slat = tok.nextToken();
		String slatns = tok.nextToken();
		String slon = tok.nextToken();
		String slonew = tok.nextToken();
		String ggaStatus = tok.nextToken();
		if(!ggaStatus.equals("1") && !ggaStatus.equals("2") && !ggaStatus.equals("3"))
			return;
		double lat = parseDegrees(slat, slatns);
		double lon = parseDegrees(slon, slonew);
		tok.nextToken(); // Discard sats
		tok.nextToken(); // disregard hdop
		double alt = Double.parseDouble(tok.nextToken());
		for (Filter filter : filters)
			filter.GPSUpdate(new GPSInfo(lon, lat, alt, 0.0, 0.0, 0.0));
	}
	
	private void parseGLL(StringTokenizer tok){
		String slat = tok.nextToken();
		String slatns = tok.nextToken();
		String slon = tok.nextToken();
		String slonew = tok.nextToken();
		double lat = parseDegrees(slat, slatns);
		double lon = parseDegrees(slon, slonew);
		for (Filter filter : filters)
			filter.GPSUpdate(new GPSInfo(lon, lat, 0, 0, 0, 0));
	}
	
	/**
	 * The status token must be A; the tokenizer then sits at latitude, so parseGLL reads the
	 * position and altitude is sent as 0.
	 */
	private void parseRMC(StringTokenizer tok){
		tok.nextToken(); //Discard
		String ire = tok.nextToken();
		if(ire.equals("A")){			
			parseGLL(tok);
		}
	}
	
	/**
	 * Splits ddmm.mmmm two digits before the dot: "4807.038" gives 48 + 7.038/60 = 48.1173; S and
	 * W negate the result.
	 */
	private double parseDegrees(String s, String nsew) {
		int dot = s.indexOf('.') - 2;
		double val = Double.parseDouble(s.substring(0, dot));
		val += Double.parseDouble(s.substring(dot)) / 60.0;
		if (nsew.equals("W") || nsew.equals("S"))
			val *= -1;
		return val;
	}
	
	//A sentence starts with $ and ends with *XX, the hex XOR checksum of the body
	private boolean checkNMEA(String data){
		boolean valid = false;
		int len = data.length();
		// Requires exactly two checksum characters after *, which is why handleGPSOutput trims a
		// trailing CR first. Example: "$AB*03" passes since 0x41 XOR 0x42 = 0x03, formatted as
		// uppercase two-digit hex.
		if(len >= 3 && data.charAt(0) == '$'){
			if(data.charAt(len-3) == '*'){
				String s = data.substring(len-2);
				data = data.substring(1, len-3);				
				int check = 0;
				for(int i=0; i < data.length(); i++){
					check = check ^ (int)data.charAt(i);
				}
				if(String.format("%02X", check).equals(s))
					valid = true;
			}
		}		
		return valid;
	}			
}
