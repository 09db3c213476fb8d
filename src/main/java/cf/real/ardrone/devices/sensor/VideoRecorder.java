/*
 * Receives drone video frames as pixel arrays, wraps each in a new image kept as the latest frame,
 * and, while recording, queues it for a background writer thread. StartRecord launches that
 * thread, which polls the queue, converts each frame to 3-byte BGR and encodes it with a timestamp
 * relative to the recording start. StopRecord clears the flag and joins the thread, which drains
 * the remaining frames and then closes the writer. The volatile flag and the queue are shared
 * between the video callback thread, the caller and the writer thread.
 */
package cf.real.ardrone.devices.sensor;

import com.codeminders.ardrone.DroneVideoListener;
import com.xuggle.mediatool.IMediaWriter;
import com.xuggle.mediatool.ToolFactory;

import java.awt.image.BufferedImage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Thread safe video recorder. Used by ARDrone object.
 *
 */

public class VideoRecorder implements DroneVideoListener{
		
	public static final int VIDEO_WIDTH = 320;
    public static final int VIDEO_HEIGHT = 240;
	
	private volatile boolean isRecording = false;
	
	private Thread recordThread;
	
	public volatile BufferedImage latestImage;
	
	/**
	 * Unbounded hand-off from frameReceived to the writer thread; frames are only added while the
	 * flag is set.
	 */
	private LinkedBlockingQueue<BufferedImage> frameQueue = new LinkedBlockingQueue<BufferedImage>();
	
	public void StartRecord(final String path){
		if(!isRecording){
	        isRecording = true;
        	recordThread = new Thread(new Runnable(){
				public void run() 
				{
					int frames = 0;
        			IMediaWriter writer = ToolFactory.makeWriter(path);
	        		writer.addVideoStream(0, 0, VIDEO_WIDTH, VIDEO_HEIGHT);
	        		long startTime = System.nanoTime();
				    // Looping until the flag is false and the queue is empty means frames queued
				    // just before StopRecord are still written.
				    while(isRecording || !frameQueue.isEmpty())
				    { 
				        try {
					        BufferedImage f = frameQueue.poll();
					        if(f!=null)
					        {
					        	 // The timestamp is the time elapsed when the frame is dequeued;
					        	 // e.g. a frame polled 40 ms after start gets 40,000,000 ns.
					        	 writer.encodeVideo(0, convert(f), System.nanoTime() - startTime, TimeUnit.NANOSECONDS);
					        	 frames +=1;
					        }
				        } catch (Exception e) {
				        	System.err.println("Failed to record video frame: " + e);
				        	e.printStackTrace();
				        } 
				    }
				    System.out.println("Recorded " + frames + " frames of video.");
				    writer.close();
				    frameQueue.clear();
			    }
        		});
        	recordThread.start();
	    }
	}
	
	public void StopRecord(){
        if(isRecording){
        	// Clearing the flag first lets the writer loop finish draining, and join blocks the
        	// caller until the writer is closed.
        	isRecording = false;
        	try{
        		recordThread.join();
        	} catch(Exception e){}
        }
	}
	
	public void addFrame(BufferedImage frame){
		if(isRecording){
			frameQueue.add(frame);
		}
	}
	private static BufferedImage convert(BufferedImage src)
	{
	    BufferedImage dest = null;
	    // TYPE_3BYTE_BGR images pass through unchanged; others, such as the TYPE_INT_RGB frames
	    // built in frameReceived, are redrawn into a new BGR image of the same size.
	    if(src.getType() == BufferedImage.TYPE_3BYTE_BGR)
	    {
	        dest = src;
	    }
	    else
	    {
	        dest = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
	        dest.getGraphics().drawImage(src, 0, 0, null);
	    }

	    return dest;
	}
	public boolean isRecording(){
		return isRecording;
	}
	
	public BufferedImage latestImage(){
		return latestImage;
	}

	@Override
	public void frameReceived(int startX, int startY, int w, int h,
			int[] rgbArray, int offset, int scansize) {
        // Each callback builds a fresh image, so a queued frame or latestImage is not overwritten
        // by later callbacks.
        final BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        im.setRGB(startX, startY, w, h, rgbArray, offset, scansize);
        latestImage = im;
        if(isRecording())
        {
        	addFrame(im);
        }
	}
}
