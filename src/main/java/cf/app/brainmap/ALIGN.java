package cf.app.brainmap;

/**
 * Where a string is placed relative to its anchor point.
 */
public enum ALIGN {
	CENTER, CENTER_BOTTOM, LEFT_TOP, RIGHT_TOP
}
