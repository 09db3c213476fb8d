package cf.real.ardrone.devices.filter;

import cf.real.ardrone.devices.sensor.DronePositionKnowledge;

/**
 * ShorttermTrajectoryManager maintains the latest trajectory of the drone.
 * 
 * 
 */
public class ShorttermTrajectoryManager {
	/**
	 * The counter is never reset, so the first five predictions after any fit return null. Calls
	 * from evaluate count too.
	 */
	private static final int GARBAGE_PREDICTION_THRESHOLD = 5;
	/**
	 * Fitter times are relative to this, which keeps the powers of t small compared with raw
	 * millisecond clocks.
	 */
	private long startTime;
	private int garbagePredictionCount   = 0; 

	private boolean initialized = false;
	private int in = 0;
	private int generateNum = 0;
	private FootPrint2dd[] buf;
	private boolean isBufFull = false;
	private FootPrint2dd current = null;
	private double evaluationErrorBound;
	
	
	// the inside curve fitter
	private CurveFitter curveFitter;
	// the number of samples kept in the point window
	private int pointWindow; 
		
	
	/**
	 * Create the trajectory manager with given parameters.
	 * @param minPower
	 * @param maxPower
	 * @param pointWindow
	 * @param evaluationErrorBound
	 */
	public ShorttermTrajectoryManager(int minPower, int maxPower, int pointWindow, double evaluationErrorBound){
		curveFitter = new CurveFitter(minPower, maxPower, pointWindow);
		this.pointWindow = pointWindow;
		this.buf = new FootPrint2dd[pointWindow];
		this.evaluationErrorBound = evaluationErrorBound;
	}
	
	public ShorttermTrajectoryManager(int power, int pointWindow, double evaluationErrorBound){
		this(power, power, pointWindow, evaluationErrorBound);
	}
	
	
	public int push(DronePositionKnowledge p){
		return push(new FootPrint2dd(p.timeStamp, p.e, p.n));
	}
	
	/**
	 * A new sample is given to the manager
	 * @param f
	 * @return
	 */
	public synchronized int push(FootPrint2dd f){
		current = f;
		pushToBuffer(f);
		
		// The first fit happens once the window is full.
		if(isBufFull && !curveFitter.isFitted()){
			// fit the curve to generate a trajectory
			generate(f.t);
		}else if (isBufFull && curveFitter.isFitted()) {
			
			// evaluate if the prediction based on the existed trajectory is
			// accurate enough
			if(!evaluate(current)){
				// re-generate
				generate(f.t);
			}
		}
		return generateNum;
	}
	
	/**
	 * Predict the spatial point at time t based on the trajectory.
	 * Returns null if no curve is fitted, and for the first few predictions.
	 * @param t
	 * @return
	 */
	public FootPrint2dd predict(long t){
		FootPrint2dd f;
		if(curveFitter.isFitted()){
			// Converts to relative time for the curve and back to absolute time for the result.
			f = curveFitter.getFootPrint(t - startTime);
			f.t += startTime;
			if (garbagePredictionCount < GARBAGE_PREDICTION_THRESHOLD) {
				garbagePredictionCount++;
				return null;
			} else
				return f;
		}else{
			return null;
		}
	}
	
	/**
	 * Evaluate if the current predicting is still suitable for the practical
	 * observed data.
	 * @param current
	 * @return
	 */
	private boolean evaluate(FootPrint2dd current) {
		return distanceBasedEvaluation(current);
	}
	
	/**
	 * the distance between old fit and the realtime data
	 * @param current
	 * @return
	 */
	private boolean distanceBasedEvaluation(FootPrint2dd current){
		boolean result = false;
		FootPrint2dd expected = predict(current.t);		
		if(expected != null) {
			double error = current.distance(expected);
			if (error < evaluationErrorBound)	result = true;
		}
		return result;
	}

	private void generate(long timeStamp) {
		generateNum++;
		
		// The newest sample becomes time 0, so buffered samples get non-positive relative times.
		startTime = timeStamp;
		
		if(isBufFull || curveFitter.isFitted()){
			if(isBufFull){
				// Starting at in walks from the oldest slot to the newest. pointWindow pushes
				// refill the fitter's whole window.
				for(int i=0; i<pointWindow; ++i){
					FootPrint2dd f = buf[(in + i)%pointWindow];
					curveFitter.push(new FootPrint2dd(f.t - startTime, f.x, f.y));
				}
			}else{
				for(int i=0; i<in; ++i){
					FootPrint2dd f = buf[i];
					curveFitter.push(new FootPrint2dd(f.t - startTime, f.x, f.y));
				}
			}
		}	
		curveFitter.fit();
	}
	
	private void pushToBuffer(FootPrint2dd f){
		buf[in] = f;

		// Becomes full when the last slot is first written, and stays full.
		if(pointWindow - 1 == in){
			isBufFull = true;
		}
		in = (in+1) % buf.length;
	}
}
