/*
 * Named colors used for shape outlines and fills.
 */
package cf.app.brainmap;

public enum Color {
	BLACK,
	CYAN,
	YELLOW,
	BLUE,
	GRAY,
	DARK_GRAY,
	GREEN,
	LIGHT_GRAY,
	MAGENTA,
	ORANGE,
	PINK,
	WHITE,
	RED,
	NONE
}
