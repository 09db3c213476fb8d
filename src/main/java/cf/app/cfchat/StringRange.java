/*
 * Holds a pair of int bounds, a lower and an upper; only the lower bound can be changed after
 * construction.
 */
package cf.app.cfchat;

import java.io.Serializable;

/**
 * The StringRange class encapsulates a range of String ASCII character values
 * 
 * 
 */

public class StringRange implements Serializable {

	private static final long serialVersionUID = 1L;

	int _iLb, _iUb;

	public StringRange(int iLb_, int iUb_) {
		_iLb = iLb_;
		_iUb = iUb_;
	}
	
	public void setLowerBound(int iLb_) { _iLb = iLb_; }
	public int getLowerBound() { return _iLb; }
	public int getUpperBound() { return _iUb; }
	
	/**
	 * Two ranges match only when both bounds are equal, lower bound checked first; r_ must not be
	 * null.
	 */
	public boolean equals(StringRange r_) {
		
		boolean bEqual = true;
		
		if(_iLb != r_.getLowerBound() ) {
			bEqual = false;
		}
		else if (_iUb != r_.getUpperBound() ) {
			bEqual = false;
		}

		return bEqual;

	}
}
