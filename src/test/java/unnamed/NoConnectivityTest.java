package unnamed;

import org.junit.Test;

/** A new user whose phone can't reach the registration server. */
public class NoConnectivityTest {

    @Test
    public void registeringWithoutServerShowsTheNotice() throws Exception {
        Phone.noServer();
        Phone.launch();
        Phone.fill("ann@example.com", "Ann");
        Phone.command("Register");
        Phone.waitFor(NoticeForm.class);
    }
}
