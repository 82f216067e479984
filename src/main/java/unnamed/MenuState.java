package unnamed;

/**
 * Advanced by GameCore.wake; at three, the interstitial gives way to its next screen.
 */
final class MenuState {
	// Seconds the ad interstitial has been on screen
	static int seconds = 0;
}
