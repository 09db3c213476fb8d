/*
 * Reads NMEA sentences from a serial GPS through the rxtx library instead of a reading thread. The
 * first receive opens the port, sends a series of PMTK configuration commands, logs the settings,
 * and only then registers this object as the port's data listener. Each serialEvent then reads one
 * line and passes it to the inherited handleGPSOutput, which parses it and feeds the registered
 * filters. Commands go through a writer that stays null if the port could not be opened.
 */
package cf.real.ardrone.devices.sensor;

import cf.common.Param;
import cf.real.ardrone.devices.FlightLog;
import cf.real.ardrone.devices.filter.Filter;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class GPSReceiver extends NMEAReceiver implements SerialPortEventListener{	
	public static final String GPS_SERIAL_DEVICE = Param.GPSDevice;	
	
	/**
	 * Serial line speed; initNMEA also sends this value as the NMEA baud rate.
	 */
	private static final int SERIAL_BUADRATE = 57600;	
	private static final int NMEA_BUADRATE = 57600;
	/**
	 * Sent in milliseconds through setNMEAUpdaterate.
	 */
	private static final int NMEA_UPDATERATE = 100;
	private static final int POSITION_FIXING_ACTIVITY_RATE = 200;	
	private static final double NAV_THRESHOLD = 0.0; // m/s
	private static final boolean USE_WAAS = true;
	private static final boolean RESET_GPS = false;		
	
	/**
	 * Separate from NMEAReceiver's own private singleton field.
	 */
	private static GPSReceiver receiver = null;
	
	private InputStream in; //Input line for the GPS
	private byte[] buffer; //Buffer for input from the GPS
	private OutputStreamWriter writer = null;
	
	/**
	 * Hides NMEAReceiver.receive with a separate singleton. If connect fails the instance is still
	 * kept, so later calls only add a filter and never reconnect.
	 */
	public static synchronized void receive(Filter filter){		
		if(receiver == null){
			receiver = new GPSReceiver();
			try {
				// UnsatisfiedLinkError is caught on its own because it is an Error, not an
				// Exception, and is raised when the native rxtx library cannot be loaded.
				receiver.connect();			
			} catch (UnsatisfiedLinkError e) {
				System.out.println("rxtx library not present. GPS will not be available");
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
		receiver.filters.add(filter);
	}	
		
	public GPSReceiver(){
		super();
		buffer = new byte[1024]; //initialize byte buffer for incoming data.		
	}
	
	private void connect() throws Exception {
		CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(GPS_SERIAL_DEVICE);		
		if ( portIdentifier.isCurrentlyOwned() )
        {
        	System.out.println("Error: GPS serial device " + GPS_SERIAL_DEVICE + " is currently in use" );
        }
        else
        {
            // The second argument is the open timeout in milliseconds; the first names this class
            // as the port owner.
            CommPort commPort = portIdentifier.open(this.getClass().getName(),2000);           
            if ( commPort instanceof SerialPort )
            {
                SerialPort serialPort = (SerialPort) commPort;
                serialPort.setSerialPortParams( SERIAL_BUADRATE, SerialPort.DATABITS_8,SerialPort.STOPBITS_1,SerialPort.PARITY_NONE );
                serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                
                in = serialPort.getInputStream();
                writer = new OutputStreamWriter(serialPort.getOutputStream());
                System.out.println("Opened GPS Stream: " + in.available() + " bytes in the stream.");
                
                // Configuration runs before the listener is registered below, so incoming data is
                // parsed only after every command has been sent.
                configureGPS();
                loggingConfig();
                
                serialPort.addEventListener(this);
                serialPort.notifyOnDataAvailable(true);
            }
            else
            {
                System.out.println("Error: Oh no! The GPS serial device " + GPS_SERIAL_DEVICE + " wasn't a serial device at all!");
            }
        }   
	}
	
    /**
     * XOR of every byte of the command body between $ and *; an empty string gives 0. Example: "A"
     * alone gives 0x41, sent as *41.
     */
    private byte checksum(String data){    	
    	byte checksum; //Our current checksum
    	byte[] bytes = data.getBytes(); //Convert the data part of the string to bytes
        // initialize the checksum
        if (bytes.length > 0) {
            checksum = bytes[0];
            int i = 1;
            while (i < bytes.length) {
                checksum ^= bytes[i];
                i++;
            }
        } else{
            checksum = 0;
        }
        return checksum;
    }
	
    private boolean setNMEAUpdaterate(int millis){
    	return executePMTKcmd("PMTK220," + millis);
    }
    
    private boolean setNMEABuadrate(int buadrate){    	
    	return executePMTKcmd("PMTK251," + buadrate);  
    }
    
    private boolean setDataPorts(int inType, int outType, int baudrate){
		return executePMTKcmd("PMTK250," + inType + "," + outType + "," + baudrate);
	}
	
	private boolean setDGPSMode(int mode){
		return executePMTKcmd("PMTK301," + mode);
	}
		
	private boolean setSBASEnabled(int sbas){
		return executePMTKcmd("PMTK313," + sbas);
	}
	
	private boolean setDetectSBASSatelliteEnable(int ditsbas){
		return executePMTKcmd("PMTK513," + ditsbas);
	}
	
	private boolean setSBASMode(int sbasmode){
		return executePMTKcmd("PMTK319," + sbasmode);
	}
	
	private void useWAAS(){
		setDGPSMode(2);
		setSBASEnabled(1);		
		setDetectSBASSatelliteEnable(1);
		setSBASMode(1);
	}
	
	private void useRTCM(){	
		setDGPSMode(1); //swithch to RTCM mode
		setSBASEnabled(0); //turn SBAS (WAAS) off
		setDetectSBASSatelliteEnable(0); //turn auto detection off
		//SBASMode cannot be changed
		//DOD mode cannot be changed		
	}    
	
    private void initNMEA(){
    	setNMEABuadrate(SERIAL_BUADRATE);
    	setNMEAUpdaterate(NMEA_UPDATERATE);
    	setNMEAoutput(0, 0, 0, 1, 0, 0);
    }
    
    private boolean setPositionFixControl(int interval){
    	return executePMTKcmd("PMTK300," + interval + ",0,0,0,0");
    }
    
    /**
     * Argument order matches the first six output fields of the command and the rest are sent as
     * 0, so initNMEA's call enables only GGA.
     */
    private boolean setNMEAoutput(int GLL, int RMC, int VTG, int GGA, int GSA, int GSV){
    	return executePMTKcmd("PMTK314," + GLL + "," + RMC + "," + VTG + "," + GGA + "," + GSA + "," + GSV + ",0,0,0,0,0,0,0,0,0,0,0,0,0");    	
    }
    
    private boolean fullColdRestartGPS(){
    	return executePMTKcmd("PMTK104");    	
    }
    
    private void resetGPStoFactoryConfiguration(){
        //Restart GPS (using full cold start) to take into account the last changes made
        fullColdRestartGPS();
    }
    
    private boolean hotRestartGPS(){
    	return executePMTKcmd("PMTK101");    	
    }
    
    private boolean setNavSpeedThreshold(double speed){
    	//Truncate the speed to 1 fraction of a digit.
    	String speedStr = Double.toString(speed);
    	// Example: 0.0 stays "0.0" and 1.25 becomes "1.2".
    	speedStr = speedStr.substring(0, speedStr.indexOf('.')+2);
    	return executePMTKcmd("PMTK397," + speedStr);
    }
    
    /**
     * Frames cmd as $cmd*HH followed by CR LF, writes and flushes it, then sleeps one second;
     * returns false when the writer is null or the write fails, and true otherwise even if the
     * sleep is interrupted.
     */
    private boolean executePMTKcmd(String cmd)
    {
    	boolean sent = false;
    	if(writer == null){
            System.err.println("Writer for sending data to GPS is null.");
    	}else{	            
        	byte c = checksum(cmd);
        	String checksum = Integer.toHexString(c);
            //Capitalize the checksum
        	checksum = checksum.toUpperCase();
        	String s = "$" + cmd + "*" + checksum + "\r\n";            
        	try {
				writer.write(s);
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return sent;
			}
            System.out.println("Send PMTK command to gps: " + s);
            //Give the GPS time to process the command
            try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}
            sent = true;
    	}    		
		return sent;    	
    }
	
    /**
     * With RESET_GPS false this sends nine commands (three from initNMEA, four from useWAAS, then
     * threshold and fix interval), each followed by a one-second pause, so connect blocks for
     * about nine seconds.
     */
    private void configureGPS(){
    	initNMEA(); //Init NMEA first
    	useWAAS(); //Set accurate differential source.
    	setNavSpeedThreshold(NAV_THRESHOLD);
    	setPositionFixControl(POSITION_FIXING_ACTIVITY_RATE);    	
    	
    	//Finally reset GPS if necesary
    	if(RESET_GPS)
    		resetGPStoFactoryConfiguration();
    }    
    
    /**
     * Writes each setting to the flight log as a CONFIG record of name,value.
     */
    private void loggingConfig(){    	
    	FlightLog.record(FlightLog.LOG_TYPE.CONFIG,"RESET_GPS,"+RESET_GPS);
    	FlightLog.record(FlightLog.LOG_TYPE.CONFIG,"SERIAL_BUADRATE,"+SERIAL_BUADRATE);
    	FlightLog.record(FlightLog.LOG_TYPE.CONFIG,"NMEA_BUADRATE,"+NMEA_BUADRATE);
    	FlightLog.record(FlightLog.LOG_TYPE.CONFIG,"NMEA_UPDATERATE,"+NMEA_UPDATERATE);
    	FlightLog.record(FlightLog.LOG_TYPE.CONFIG,"USE_WAAS,"+USE_WAAS);
    	FlightLog.record(FlightLog.LOG_TYPE.CONFIG,"NAV_THRESHOLD,"+NAV_THRESHOLD);
    }
    
	/**
	 * Called by rxtx when data arrives; reads bytes up to the first newline or end of stream into
	 * the shared buffer, leaving any carriage return for handleGPSOutput's trim to remove.
	 */
	@Override
	public void serialEvent(SerialPortEvent event) {
		try{			
			int s; //Single byte PORT
			int bufferPos = 0; //Position filled in the buffer
			// read returns -1 at end of stream, which stops collection with whatever bytes were
			// gathered.
			while((s = in.read()) > -1){ //Read the serial stream
				if(s != '\n')
					buffer[bufferPos++] = (byte)s;
				else
					break;
			}
			String str = new String(buffer, 0, bufferPos); //Copy our current string from the buffer			
			handleGPSOutput(str);
		}catch(IOException e){
			e.printStackTrace();
			// An IOException terminates the whole program with status -1.
			System.exit(-1);
		}
	}
}
