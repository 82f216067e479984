/*
 * Holds two shared static values: a width-changed flag and a start width.
 */
package unnamed;

final public class Flags {
	public static boolean widthChanged = false;

	public static int startWidth = 0;
}
