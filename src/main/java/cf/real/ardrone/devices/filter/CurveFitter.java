package cf.real.ardrone.devices.filter;

/**
 * Least-squares polynomial fit of x(t) and y(t) over a circular window of bufSiz samples, with one
 * fit for each power from minPower to maxPower. Predictions average the fitted curves.
 */
public class CurveFitter {

	private FootPrint2dd[] buf;
	private int size = 0;
	private int in = 0;
	private int elementNum = 0;
	
	/**
	 * powerT[k][i] holds t^(i+1) of sample k. powerTX[k][i] and powerTY[k][i] hold x*t^i and
	 * y*t^i. These are the per-sample terms of the normal-equation sums.
	 */
	private double[][] powerT, powerTX, powerTY;
	private double[][] curvetxs, curvetys;
	private boolean isFull = false;
	private boolean isFitted = false;
	
	// max power and min power, and max buffer size
	private int bufSiz;
	private int minPower, maxPower;
	private int powernum;
	
	// the errorBound for Linear system solving
	private static double SINGULAR_SYSTEM_THRESHOLD = 0d;
	
	public CurveFitter(int minPower, int maxPower, int bufSiz){
		this.bufSiz = bufSiz;
		this.minPower = minPower;
		this.maxPower = maxPower;
		this.powernum = maxPower - minPower + 1;
		
		buf = new FootPrint2dd[bufSiz];
		
		// Width 2*maxPower because a power-p system needs sums of t^1 up to t^(2p).
		powerT = new double[bufSiz][maxPower * 2];
		powerTX = new double[bufSiz][maxPower + 1];
		powerTY = new double[bufSiz][maxPower + 1];
		// curve
		for(int index=0; index<powernum; ++index){
			curvetxs = new double[powernum][minPower + index + 1];
			curvetys = new double[powernum][minPower + index + 1];
		}
	}
	
	
	
	public int size() {
		return size;
	}

	public int getMaxSize() {
		return bufSiz;
	}

	public boolean isFull(){
		return size() >= getMaxSize();
	}
	
	/**
	 * A new foot print is inserted into trajectory queue. Keep an eye on
	 * the new item, so that we can adjust curve quickly based on a more recent
	 * sample set.  
	 * @param p
	 */
	public synchronized void push(FootPrint2dd p){
		isFitted = false;
		// if two points have the same time, just ignore the latter one
		if(size > 1 && buf[(in - 1 + bufSiz) % bufSiz].t == p.t)  return;
		
		buf[in] = p;
		
		powerT[in][0] = p.t;
		for(int i=1; i<maxPower * 2; i++){
			powerT[in][i] = Math.pow(p.t, i + 1d);
		}
		
		powerTX[in][0] = p.x;
		for(int i=1; i<maxPower + 1; ++i){
			powerTX[in][i] = powerT[in][i-1] * p.x;
		}
		
		powerTY[in][0] = p.y;
		for(int i=1; i<maxPower + 1; ++i){
			powerTY[in][i] = powerT[in][i-1] * p.y;
		}
		
		// we need circular queue cos we should drop out old samples when new 
		// ones are coming.
		in = (in + 1) % bufSiz;
		if(size < bufSiz)	size++;
		if(!isFull && in == 0){	isFull = true; }
		
		elementNum = Math.min(bufSiz, ++elementNum);
	}
	
	/**
	 * Return the spatial point predicted by the curve based on timestamp t
	 * @param t
	 * 			a long variable represents the temporal dimension
	 * @return
	 */
	public FootPrint2dd getFootPrint(long t){
		// The fit is done lazily here. This returns null when every power's system was singular.
		if(!isFitted)	fit();
		if(!isFitted)	return null;
		return predictFootPrintByAverage(t);
	}

	/**
	 * Divides by the number of curves that solved, so a curve skipped as null is left out of the
	 * average.
	 */
	private FootPrint2dd predictFootPrintByAverage(long t) {
		// calculate the golden path based on the voting of the "failed" fits for
		// different order. 
		double x, y;
		double sumx = 0d;
		double sumy = 0d;
		
		int powernum = maxPower - minPower + 1;
		int solved = 0;
		
		for(int i=0; i<powernum; ++i){
			int power = minPower + i;
			
			if(curvetxs[i] == null || curvetys[i] == null)	{ 
				continue;
			}
			
			// Assumes at least two coefficients per curve, i.e. power >= 1.
			x = curvetxs[i][0] + curvetxs[i][1] * t;
			y = curvetys[i][0] + curvetys[i][1] * t;
			
			for(int j=2; j<power+1; ++j){
				x += curvetxs[i][j] * Math.pow(t, j);
				y += curvetys[i][j] * Math.pow(t, j);
			}
			
			sumx += x;
			sumy += y;
			++solved;
		}
		
		return new FootPrint2dd(t, sumx/solved, sumy/solved);
	}
	
	public boolean isFitted(){
		return isFitted;
	}
	
	/**
	 * Use current samples to perform least square curve fitting. Because there's 
	 * no guarantee that we can resolve a solution from samples with limited size,
	 * we try to keep trying different size of linear systems. These systems begin
	 * with small size, or low order, then higher order.
	 */
	public synchronized void fit(){
		if(isFitted)	return;
		
		// Sums run over all bufSiz rows, and the count term below is bufSiz. So the system matches
		// the samples only when every row holds a sample; unused rows are zero.
		double[] powerTSum = new double[maxPower * 2];
		double[] powerTXSum = new double[maxPower + 1];
		double[] powerTYSum = new double[maxPower + 1];
		
		for(int i=0; i<maxPower*2; ++i){
			powerTSum[i] = 0d;
			for(int j=0; j<bufSiz; ++j){
				powerTSum[i] += powerT[j][i];
			}
		}
		
		for(int i=0; i<maxPower+1; ++i){
			powerTXSum[i] = 0d;
			powerTYSum[i] = 0d;
			for(int j=0; j<bufSiz; ++j){
				powerTXSum[i] += powerTX[j][i];
				powerTYSum[i] += powerTY[j][i];
			}
		}
		
		isFitted = true;
		int singular = 0;
		int power;
		
		// search for the possible best solution.
		for(int curveNum = 0; curveNum < maxPower - minPower + 1; curveNum++){
			// Normal equations for degree p: entry (i,j) is the sum of t^(i+j), and the last
			// column is the sum of x*t^i. For p=2 this gives rows [n, St, St2, Sx], [St, St2, St3,
			// Sxt], [St2, St3, St4, Sxt2].
			double[][] txMat = new double[minPower + curveNum + 1][minPower + curveNum + 2];
			double[][] tyMat = new double[minPower + curveNum + 1][minPower + curveNum + 2];
			power = minPower + curveNum;
			for(int i=0; i<power+1; ++i){
				for(int j=0; j<power+2; ++j){
					if(i == 0 && j == 0){
						txMat[0][0] = bufSiz;
						tyMat[0][0] = bufSiz;
					}else if(power+1 != j){
						// powerTSum[k] is the sum of t^(k+1), so index i+j-1 yields the sum of
						// t^(i+j).
						txMat[i][j] = powerTSum[i + j - 1];
						tyMat[i][j] = powerTSum[i + j - 1];
					}else{
						txMat[i][j] = powerTXSum[i];
						tyMat[i][j] = powerTYSum[i];
					}
				}
			}
			
			// solve the equation.
			curvetxs[curveNum] = gaussjordan(txMat, power + 1);
			curvetys[curveNum] = gaussjordan(tyMat, power + 1);
			
			// A power counts as failed only when both solves fail. A single null row is skipped at
			// prediction time.
			if(curvetxs[curveNum] == null && curvetys[curveNum] == null){
				// this kind of fitting is failed.
				++singular;
				curvetxs[curveNum] = null;
				curvetys[curveNum] = null;
			}
		}
		
		// The fit stays usable if any one power solved.
		if(maxPower - minPower + 1 == singular){
			// all fitting are failed.
			isFitted = false;
		}
	}
	
	/**
	 * s[i] is the largest signed entry of row i. It is used as the row scale for scaled pivoting.
	 */
	private double[] gaussjordan(double[][] augmentedMat, int m){
		double[] s = new double[m];
		for(int i=0; i<m; i++){
			s[i] = augmentedMat[i][0]; 
			for(int j=1; j<m+1; j++){
				if(s[i] < augmentedMat[i][j])
					s[i] = augmentedMat[i][j];
			}
		}
		
		if(!eliminate(augmentedMat, s, m))
			return null;
		
		double[] sol = new double[m];
		for(int i=0;i<m;++i)
			sol[i] = augmentedMat[i][m]/augmentedMat[i][i];
		return sol;
	}
	
	/**
	 * Do vertical elemination.
	 * @param augmentedMat
	 * 		the augmented coefficient matrix for the linear system
	 * @param m
	 * 		the order of the linear system
	 * @return
	 * 		true if the elimination is performed successfully, otherwise false.
	 */
	private boolean eliminate(double[][] augmentedMat, double[] s, int m){
		int n  = m + 1;
		for(int i=0; i<m; i++){
			// partial pivoting
			partialPivoting(augmentedMat, s, m, i);
			// With a threshold of 0, only an exactly zero scaled pivot is rejected.
			if(Math.abs(augmentedMat[i][i]/s[i]) <= SINGULAR_SYSTEM_THRESHOLD) 
				return false;
			// Clears column i in every other row, above and below, leaving a diagonal rather than
			// a triangle.
			for (int j = 0; j < m; j++) {
				if (j != i) {
					double c = augmentedMat[j][i] / augmentedMat[i][i];
					for (int l = i; l < n; l++)
						augmentedMat[j][l] -= augmentedMat[i][l] * c;
				}
			}
		}

		return true;
	}
	
	/**
	 * Perform partial pivoting to maximum stability.
	 * @param mat
	 * @param s
	 * @param m
	 * @param col
	 */
	private void partialPivoting(double[][] mat, double[] s, int m, int col){
		// Picks the row at or below col with the largest |entry/scale|. Rows and their scales are
		// swapped together so s stays aligned.
		double max = Math.abs(mat[col][col]/s[col]);
		int maxIndex = col;
		for(int i=col+1; i< m; i++){
			if(max < Math.abs(mat[i][col]/s[i])){
				max = Math.abs(mat[i][col]/s[i]);
				maxIndex = i;
			}
		}
		if(maxIndex != col){
			double[] temp = mat[col];
			mat[col] = mat[maxIndex];
			mat[maxIndex] = temp;
			double swap = s[col];
			s[col] = s[maxIndex];
			s[maxIndex] = swap;
		}
	}
		
}
