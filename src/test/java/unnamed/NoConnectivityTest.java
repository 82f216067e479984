package unnamed;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** A new user whose phone can't reach the registration server. */
public class NoConnectivityTest {

    @Test
    public void registeringWithoutServerShowsTheNotice() throws Exception {
        // The socket accepts connections but never answers, so requests hang instead of failing
        // fast.
        try (ServerSocket silent = new ServerSocket(0)) {
            // accept gives up after 15 seconds with a SocketTimeoutException.
            silent.setSoTimeout(15000);
            Config.serverUrl = "http://localhost:" + silent.getLocalPort() + "/";
            Phone.launch();
            try (Socket unanswered = silent.accept()) {
                // the registration check waits for the server; the phone's UI goes on meanwhile
                Phone.settle();
            }
        }
        // Both sockets are closed by now, so Register's request fails, the reply is "" and the
        // notice shows.
        Phone.fill("ann@example.com", "Ann");
        Phone.command("Register");
        Phone.waitFor(NoticeForm.class);
    }
}
