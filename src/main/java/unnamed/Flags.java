package unnamed;

final public class Flags {
	public static boolean enabled = false;

	public static int count = 0;
}
