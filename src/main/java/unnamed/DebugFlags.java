package unnamed;

final class DebugFlags {
	static boolean disabled = false;
	static int adsMode = 0;
	static int exitMode = 0;

	// Reads the ad settings from the descriptor: Ads-Disabled, Ads-Mode, Exit-Mode
	static void refresh() {
		// Only the exact lowercase value true disables ads.
		disabled = "true".equals(AppFacade.midlet.getAppProperty("Ads-Disabled"));
		adsMode = number("Ads-Mode");
		exitMode = number("Exit-Mode");
	}

	private static int number(String key) {
		String value = AppFacade.midlet.getAppProperty(key);
		// A missing attribute counts as 0. A value that isn't a number makes refresh throw
		// NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}
}
