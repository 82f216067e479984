package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A portrait phone of another size, with the operator code that warns of landscape mode. */
public class SmallScreenTest {

    @Test
    public void portraitPhoneOfAnotherSizeShowsTheMenu() throws Exception {
        Phone.width = "240";
        Phone.height = "320";
        Phone.startServer();
        Phone.knownUser();
        // With the J205 status text, this 240×320 portrait screen must still reach the menu.
        Phone.launchToMenu("Status-Text: J205");
        assertEquals(0xFCE4EC, Phone.colourAt(2, 2));
    }
}
