/*
 * Holds the shared screen size, 240 by 320 by default, used by the painting code.
 */
package unnamed;

final public class ScreenSize {
	 public static int width = 240;
	 public static int height = 320;
	 
}
