/*
 * Launches the app with ads disabled and Exit-Mode 1, and runs its tests in name order on that one
 * phone. It checks that the menu lacks Remove Ads and that no ad colour is painted even after the
 * banner image has loaded. It then checks that confirming Exit ends the MIDlet with no exit ad in
 * between.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Ads-Disabled and Exit-Mode 1 in the descriptor. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsDisabledTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.startServer();
        Phone.knownUser();
        Phone.launch("Ads-Disabled: true", "Exit-Mode: 1");
    }

    @Test
    public void a_menuHasNoRemoveAdsAndPaintsNoAds() {
        Phone.waitFor(AdCanvas.class);
        Phone.waitFor(MainCanvas.class);
        Phone.waitUntil("the banner loaded", () -> GameCore.hasBanner(), 10000);
        assertArrayEquals(new String[] {"Zodiac Match", "Free Apps", "About", "Help", "Exit"},
                ZodiacCompatibility.signLabels);
        // These are the points where MenuTest finds the banner and footer colours when ads are on.
        assertNotEquals(Phone.BANNER_COLOUR, Phone.colourAt(35, 125));
        assertNotEquals(Phone.FOOTER_COLOUR, Phone.colourAt(35, 515));
    }

    @Test
    public void b_exitOkEndsDirectly() throws Exception {
        Phone.tapMenu("Exit");
        Phone.waitFor(ExitConfirmCanvas.class);
        // The dialog opens on entry 1; Up moves to entry 0, and Select confirms there.
        Phone.key(-1);
        Phone.key(-5);
        Phone.waitUntil("the MIDlet's end", Phone::ended, 5000);
    }
}
