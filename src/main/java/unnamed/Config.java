package unnamed;

final class Config {
	/**
	 * Sent as app= with the ad request and with each registration.
	 */
	static final String appId = "ZodiacMatch";

	// Ad network and registration service (stubs/Server.java stands in for both)
	static String serverUrl = "http://localhost:8088/";
}
