/*
 * Runs the MIDlet headless in this JVM, so the tests can read its statics directly, with the
 * server as a child process on a free port. It drives the MIDlet with key codes, taps, commands
 * and form fills. Almost every action ends with settle, which queues a marker on the UI thread and
 * waits for it, so earlier events are handled before a test asserts. A message listener records
 * each URL the app hands to platformRequest, and leftKeyOpens reads those URLs.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

import ui.ZMMidlet;

/**
 * One phone for a test class: ZMMidlet in MicroEmulator's headless host inside this JVM (so the test
 * sees the app's static state), the stand-in server (stubs/Server.java) beside it, and a user's
 * keys, taps and commands.
 */
final class Phone {

    /**
     * The build's manifest is the base descriptor; launch appends extra attributes to a copy of
     * it.
     */
    static final String DESCRIPTOR = "target/classes/META-INF/MANIFEST.MF";
    /**
     * The emulator reports platformRequest with this prefix, and the listener strips it to keep
     * only the URL.
     */
    static final String OPENED = "MIDlet requests that the device handle the following URL: ";
    /**
     * Colours the tests expect at the banner and footer sample points when ads are painted.
     */
    static final int BANNER_COLOUR = 0x1A237E;
    static final int FOOTER_COLOUR = 0x1B5E20;

    /** The URLs the app handed to platformRequest, in order. */
    static final List<String> opened = new CopyOnWriteArrayList<>();
    static String recordStore = "memory";
    static String width = "360";
    static String height = "640";
    private static Process server;

    static {
        Message.addListener((level, title, text, error) -> {
            if (text != null && text.startsWith(OPENED)) {
                opened.add(text.substring(OPENED.length()));
            }
        });
    }

    static void startServer() throws Exception {
        // The port comes from freePort and is passed to the server process, and the same URL
        // becomes the app's serverUrl.
        int port = freePort();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Server.java", "" + port)
                .inheritIO().start();
        // The hook ends the server when the JVM exits, including for test classes that never call
        // stopServer.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        Config.serverUrl = "http://localhost:" + port + "/";
        // Polls "up" until it answers, since the child JVM needs time to compile and start the
        // server.
        waitUntil("the stand-in server answers", () -> get("up") != null, 30000);
    }

    static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** The server's reply to a path, or null when it can't be reached. */
    static String get(String path) {
        try (InputStream in = new URL(Config.serverUrl + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Registers the address that AppFacade.checkRegistration asks the server about. */
    static void knownUser() {
        get("register?email=test@abc.com&app=" + Config.appId + "&flag=1");
    }

    /** Starts the MIDlet as the phone does, its descriptor with these extra attributes. */
    static void launch(String... attributes) throws Exception {
        // The temporary .jad holds the manifest's lines plus the extra attributes, such as
        // "Ads-Mode: 1", added at the end.
        File descriptor = File.createTempFile("zodiac", ".jad");
        descriptor.deleteOnExit();
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get(DESCRIPTOR)));
        lines.addAll(Arrays.asList(attributes));
        Files.write(descriptor.toPath(), lines);
        Headless.main(new String[] {"--resizableDevice", width, height, "--rms", recordStore,
                "--usesystemclassloader", "ui.ZMMidlet", "--propertiesjad", descriptor.getPath()});
    }

    /** Started, past the splash and on the menu. */
    static void launchToMenu(String... attributes) throws Exception {
        launch(attributes);
        waitFor(MainCanvas.class);
        // Waits for the menu state (1) and for the built menu labels, not just for the canvas.
        waitUntil("the menu", () -> MainCanvas.screenState == 1 && ZodiacCompatibility.signLabels != null, 10000);
    }

    static Displayable current() {
        return ZMMidlet.display.getCurrent();
    }

    static boolean ended() {
        // The MIDlet has ended once the bridge's current MIDlet is no longer a ZMMidlet.
        return !(MIDletBridge.getCurrentMIDlet() instanceof ZMMidlet);
    }

    static <T> T waitFor(Class<T> type) {
        waitUntil("a " + type.getSimpleName() + " on screen", () -> type.isInstance(current()), 15000);
        return type.cast(current());
    }

    static void waitUntil(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Polls every 50 ms. On timeout the failure names the condition and the current screen.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what + "; on screen: " + current());
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the UI thread has handled all that was queued before. */
    static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs the countdown after everything queued before it. ended() lets the wait
        // finish when the MIDlet has stopped and the queue will not run.
        ZMMidlet.display.callSerially(done::countDown);
        waitUntil("the UI thread", () -> done.getCount() == 0 || ended(), 10000);
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void key(int code) {
        DisplayAccess display = access();  // the key that ends the MIDlet is still released
        display.keyPressed(code);
        display.keyReleased(code);
        settle();
    }

    static void tap(int x, int y) {
        // Settling between press and release lets the press be handled before the release arrives.
        access().pointerPressed(x, y);
        settle();
        access().pointerReleased(x, y);
        settle();
    }

    /** Taps the menu button with this label, where MainCanvas paints it. */
    static void tapMenu(String label) throws Exception {
        String[] labels = ZodiacCompatibility.signLabels;
        int i = Arrays.asList(labels).indexOf(label);
        assertTrue(label + " in the menu " + Arrays.toString(labels), i >= 0);
        // Buttons sit one image height plus 5 apart, centred vertically. For example, 6 labels, a
        // 40-pixel step and a 640-pixel height put the first button at y 220 and the third at 300.
        int step = Image.createImage("/select.png").getHeight() + 5;
        int height = MainCanvas.instance.getHeight();
        tap(MainCanvas.instance.getWidth() / 2, height / 2 - ((labels.length - 1) * step) / 2 + i * step);
    }

    static void command(String label) {
        Displayable screen = current();
        // Searches only the commands of the current UI, then dispatches the match on the UI
        // thread, as a real key press would.
        for (Object ui : access().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                ZMMidlet.display.callSerially(() -> access().commandAction(command, screen));
                settle();
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    static void fill(String email, String name) {
        Form form = waitFor(RegistrationForm.class);
        ((TextField) form.get(0)).setString(email);
        ((TextField) form.get(1)).setString(name);
    }

    /** Picks the two signs on the sign form and presses Ok. */
    static void match(int yourSign, int partnerSign) {
        Form form = waitFor(Form.class);
        ((ChoiceGroup) form.get(0)).setSelectedIndex(yourSign, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(partnerSign, true);
        command("Ok");
    }

    /** The colour the main canvas paints at (x, y). */
    static int colourAt(int x, int y) {
        // Paints the canvas into an image of the same size on the UI thread, then reads one pixel;
        // the mask drops the alpha byte.
        Image image = Image.createImage(MainCanvas.instance.getWidth(), MainCanvas.instance.getHeight());
        ZMMidlet.display.callSerially(() -> MainCanvas.instance.paint(image.getGraphics()));
        settle();
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The URL the DownloadCanvas on screen opens with its left soft key. */
    static String leftKeyOpens() {
        // The size is taken before the left soft key (-6) is pressed, so the URL returned is the
        // first one that key added.
        int before = opened.size();
        key(-6);
        waitUntil("a platformRequest", () -> opened.size() > before, 5000);
        return opened.get(before);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not on its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a port, and the socket is closed again so the server
        // process can bind to it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
