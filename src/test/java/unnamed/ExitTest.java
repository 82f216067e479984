/*
 * Runs under Ads-Mode 1, with tests in name order because each starts from the screen the previous
 * one left. It checks that the start ad offers Continue to the menu, that the exit dialog's
 * selection wraps and Cancel returns, and that confirming shows the exit ad, whose soft key ends
 * the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Ads-Mode 1: the full-screen ad at start, and the exit dialog behind the interstitial. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.startServer();
        Phone.knownUser();
        Phone.launch("Ads-Mode: 1");
    }

    @Test
    public void a_startAdContinuesToTheMenu() {
        Phone.waitFor(DownloadCanvas.class);
        assertTrue(!GameCore.showBack && GameCore.detailsAvailable && GameCore.canContinue);
        // The right soft key continues past the start ad.
        Phone.key(-7);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void b_exitDialogKeysWrapAroundAndCancelReturns() throws Exception {
        openExitDialog();
        assertEquals(1, ExitConfirmCanvas.selectedIndex);
        // With three entries, Down twice goes 1, 2 and then wraps to 0.
        Phone.key(-2);
        Phone.key(-2);
        assertEquals(0, ExitConfirmCanvas.selectedIndex);
        // Up from 0 wraps to 2.
        Phone.key(-1);
        assertEquals(2, ExitConfirmCanvas.selectedIndex);
        Phone.key(-1);
        // One more Up reaches entry 1, where Select returns to the menu.
        Phone.key(-5);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void c_okShowsTheExitAdWhoseExitEnds() throws Exception {
        openExitDialog();
        // Up from 1 reaches entry 0, where Select confirms the exit.
        Phone.key(-1);
        Phone.key(-5);
        Phone.waitFor(DownloadCanvas.class);
        assertTrue(!GameCore.showBack && GameCore.detailsAvailable && !GameCore.canContinue);
        Phone.key(-7);
        Phone.waitUntil("the MIDlet's end", Phone::ended, 5000);
    }

    private static void openExitDialog() throws Exception {
        Phone.waitUntil("the menu", () -> ZodiacCompatibility.signLabels != null, 5000);
        Phone.tapMenu("Exit");
        // Exit first shows the interstitial, and the dialog appears once it is over.
        Phone.waitFor(AdCanvas.class);
        Phone.waitFor(ExitConfirmCanvas.class);
    }
}
