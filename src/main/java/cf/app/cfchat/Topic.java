package cf.app.cfchat;

/**
 * The Topic class encapsulates a chat message topic and various metadata for
 * CFChat applications
 * 
 * 
 */
public class Topic {

	private static final String TAG = Topic.class.getSimpleName();

	private String _sTopic;
	/**
	 * New topics default to SUBSET and INACTIVE; the constructor then overwrites the filter type
	 * with the given value, even null.
	 */
	private FilterType _filterType = FilterType.SUBSET;
	private ActiveState _activeState = ActiveState.INACTIVE;
	
	public Topic(String sTopic_, FilterType filterType_) {
		
		setTopic(sTopic_);
		setFilterType(filterType_);
		
	}

	public String getTopic() {
		return _sTopic;
	}

	public void setTopic(String sTopic_) {
		_sTopic = sTopic_;
	}

	public FilterType getFilterType() {
		return _filterType;
	}

	public void setFilterType(FilterType filterType_) {
		_filterType = filterType_;
	}

	public ActiveState getActiveState() {
		return _activeState;
	}

	public void setActiveState(ActiveState activeState_) {
		_activeState = activeState_;
	}

	/**
	 * Toggle the current Topic activation state
	 * 
	 * @return Boolean indicating whether this Topic is now ACTIVE (as
	 * opposed to INACTIVE)
	 */
	public boolean toggleActiveState() {
		
		boolean bActive = false;
		
		if(_activeState == ActiveState.ACTIVE) {
			setActiveState(ActiveState.INACTIVE);
		}
		else if(_activeState == ActiveState.INACTIVE) {
			setActiveState(ActiveState.ACTIVE);
			bActive = true;
		}
		
		return bActive;
		
	}

	/**
	 * Enumerated states of Topics indicating the level of detail represented
	 * by the Topic
	 */
	public static enum FilterType {
		ALL,
		SUBSET
	};

	/**
	 * Enumerated states of Topics indicating whether or not the Topic should be
	 * used in the active filter set
	 */
	public static enum ActiveState {
		ACTIVE, INACTIVE
	}


}
