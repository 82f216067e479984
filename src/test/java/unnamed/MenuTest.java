/*
 * Runs each menu job on one phone that has a known user, a running server and the app on its menu.
 * Each test returns to the menu so the next one can start there, since no method order is fixed.
 * It covers the compatibility form and texts, Help scrolling, About, Free Apps and Remove Ads
 * links, the banner and footer painting and links, replacement after the interval, and parsing of
 * the interval.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The menu's jobs, on a phone whose user the registration server already knows. */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.startServer();
        Phone.knownUser();
        Phone.launchToMenu();
    }

    @Test
    public void knownUserIsRegisteredWithoutTheForm() {
        Phone.waitUntil("the registration record", () -> GameCore.instance.registrationForm.isRegistered(), 5000);
        assertEquals("test@abc.com", GameCore.instance.registrationForm.email);
    }

    @Test
    public void menuListsTheOffersOfTheAdReply() {
        // Remove Ads is listed because this server's ad reply has a non-empty remove-ads line.
        assertArrayEquals(new String[] {"Zodiac Match", "Free Apps", "Remove Ads", "About", "Help", "Exit"},
                ZodiacCompatibility.signLabels);
    }

    @Test
    public void zodiacMatchShowsTheCompatibilityOfEachPair() throws Exception {
        Phone.tapMenu("Zodiac Match");
        // Sign indices are positions in the form's choice groups, and the text is looked up as
        // compatibilityTexts[your][partner].
        Phone.match(0, 4);
        assertShown(ZodiacCompatibility.compatibilityTexts[0][4]);
        Phone.key(-2);
        assertTrue(ScrollText.scrollOffset > 0);
        Phone.key(-7);
        Phone.match(11, 5);
        assertShown(ZodiacCompatibility.compatibilityTexts[11][5]);
        Phone.key(-7);
        Phone.waitFor(Form.class);
        Phone.command("Back");
        Phone.waitFor(MainCanvas.class);
        // State 1 is the menu.
        assertEquals(1, MainCanvas.screenState);
    }

    private static void assertShown(String text) throws Exception {
        Phone.waitFor(MainCanvas.class);
        // State 3 is the result text screen.
        assertEquals(3, MainCanvas.screenState);
        String[] lines = (String[]) Phone.field(MainCanvas.instance.gameScreen, "text");
        // Only the first wrapped line is compared, as a prefix of the full text.
        assertTrue(lines[0] + " starts " + text, text.startsWith(lines[0]));
    }

    @Test
    public void helpScrollsAndReturnsToTheMenu() throws Exception {
        Phone.tapMenu("Help");
        // State 5 is Help.
        assertEquals(5, MainCanvas.screenState);
        Phone.key(-2);
        assertTrue(ScrollText.scrollOffset > 0);
        Phone.key(-7);
        assertEquals(1, MainCanvas.screenState);
    }

    @Test
    public void aboutShowsTheSuiteAndItsInfoLink() throws Exception {
        Phone.tapMenu("About");
        DownloadCanvas about = Phone.waitFor(DownloadCanvas.class);
        assertEquals("Zodiac Match", Phone.field(about, "upperText"));
        assertEquals("Version 1.0.0", Phone.field(about, "middleText"));
        assertEquals("Quillfen", Phone.field(about, "lowerText"));
        // This is the MIDlet-Info-URL from the descriptor, opened with the left soft key.
        assertEquals("http://localhost:8088/info", Phone.leftKeyOpens());
        Phone.key(-7);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void freeAppsDownloadsFromItsLink() throws Exception {
        Phone.tapMenu("Free Apps");
        Phone.waitFor(DownloadCanvas.class);
        assertTrue(GameCore.showBack && GameCore.downloadAvailable);
        assertEquals(Config.serverUrl + "free-apps", Phone.leftKeyOpens());
        Phone.key(-7);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void removeAdsShowsItsDetailsLink() throws Exception {
        Phone.tapMenu("Remove Ads");
        Phone.waitFor(DownloadCanvas.class);
        assertTrue(GameCore.showBack && GameCore.detailsAvailable && !GameCore.downloadAvailable);
        assertEquals(Config.serverUrl + "remove-ads", Phone.leftKeyOpens());
        Phone.key(-7);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void bannerAndFooterArePaintedAndOpenTheAd() throws Exception {
        Phone.waitUntil("the banner and footer", () -> GameCore.hasBanner() && GameCore.hasFooter(), 10000);
        assertEquals(Phone.BANNER_COLOUR, Phone.colourAt(35, 125));
        assertEquals(Phone.FOOTER_COLOUR, Phone.colourAt(35, 515));
        int ad = openedAd(130, "download");
        // The banner and footer of one loaded ad carry the same ad number.
        assertEquals(ad, openedAd(510, "details"));
        // after those taps, the keys still reach the footer from a text
        Phone.tapMenu("Help");
        Phone.key(-2);
        // From the Help text, Down and then Select open the footer's details screen.
        Phone.key(-5);
        Phone.waitFor(DownloadCanvas.class);
        assertTrue(Phone.leftKeyOpens().startsWith(Config.serverUrl + "details?ad="));
        Phone.key(-7);
        Phone.waitFor(MainCanvas.class);
        // The first right soft key leaves the ad screen; the second leaves Help for the menu.
        Phone.key(-7);
        assertEquals(1, MainCanvas.screenState);
    }

    @Test
    public void nextAdReplacesTheBannerAfterTheInterval() throws Exception {
        Phone.waitUntil("the banner", () -> GameCore.hasBanner(), 10000);
        Image banner = GameCore.instance.banner;
        int ad = openedAd(130, "download");
        // Ticks once per second of the interval, which is what triggers loading the next ad.
        for (int i = AppFacade.getInterval(); i > 0; i--) {
            MainCanvas.instance.tick();
        }
        Phone.waitUntil("a new banner", () -> GameCore.instance.banner != banner, 10000);
        // The new ad carries a higher number than the one opened before.
        assertTrue(openedAd(130, "download") > ad);
    }

    /** Taps the banner or footer at y; the number of the ad whose link its screen opens. */
    private static int openedAd(int y, String link) {
        Phone.tap(180, y);
        Phone.waitFor(DownloadCanvas.class);
        String url = Phone.leftKeyOpens();
        assertTrue(url, url.startsWith(Config.serverUrl + link + "?ad="));
        Phone.key(-7);
        Phone.waitFor(MainCanvas.class);
        // The ad number is the text after the URL's first '='.
        return Integer.parseInt(url.substring(url.indexOf('=') + 1));
    }

    @Test
    public void intervalOfZeroOrGarbageIsThirtySeconds() {
        String sent = GameCore.instance.interval;
        try {
            GameCore.instance.interval = "0";
            // These checks fix that getInterval uses 30 for "0" and for text that is not a number.
            assertEquals(30, AppFacade.getInterval());
            GameCore.instance.interval = "soon";
            assertEquals(30, AppFacade.getInterval());
            GameCore.instance.interval = "12";
            assertEquals(12, AppFacade.getInterval());
        } finally {
            // Restores the server's interval, because tests share this one engine.
            GameCore.instance.interval = sent;
        }
    }
}
