/*
 * Drives one simulated phone through a first run in four steps, sharing one record store and one
 * launched MIDlet. NAME_ASCENDING ordering makes the a_ to d_ prefixes the run order, so each test
 * relies on the screen and registration state the earlier ones left behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** First start on a new phone, a mistake, registering, and the starts after it (one record store). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegistrationTest {

    @BeforeClass
    public static void start() throws Exception {
        // A new temporary user.home for each class run, so nothing from a previous run is found
        // there.
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        Phone.recordStore = "file";
        Phone.startServer();
        Phone.launch();
    }

    @Test
    public void a_splashGivesWayToTheRegistrationForm() {
        Phone.waitUntil("the splash", () -> Phone.current() != null, 5000);
        assertEquals("ui.SplashCanvas", Phone.current().getClass().getName());
        long shown = System.currentTimeMillis();
        Phone.waitFor(RegistrationForm.class);
        // The splash must stay up for more than 3000 ms before the form replaces it.
        assertTrue(System.currentTimeMillis() - shown > 3000);
    }

    @Test
    public void b_malformedEmailKeepsTheFormWithAnAlert() {
        Phone.fill("not-an-address", "Ann");
        Phone.command("Register");
        Phone.waitFor(Alert.class);
        Phone.command("OK");
        Phone.waitFor(RegistrationForm.class);
        // A rejected address must leave the user unregistered.
        assertTrue(!GameCore.instance.registrationForm.isRegistered());
    }

    @Test
    public void c_registeringLeadsToTheMenuAndTheNextStartSkipsTheForm() throws Exception {
        Phone.fill("ann@example.com", "Ann");
        Phone.command("Register");
        Phone.waitFor(MainCanvas.class);
        // The record may appear after the menu, so poll for up to 5000 ms.
        Phone.waitUntil("the registration record", () -> GameCore.instance.registrationForm.isRegistered(), 5000);
        Phone.launchToMenu();
    }

    @Test
    public void d_registeredUserWithoutServerGetsTheNoticeWhoseOkEnds() throws Exception {
        // The server stays down for the rest of the class, so this test must run last.
        Phone.stopServer();
        Phone.launch();
        Phone.waitFor(NoticeForm.class);
        Phone.command("Ok");
        Phone.waitUntil("the MIDlet's end", Phone::ended, 5000);
    }
}
