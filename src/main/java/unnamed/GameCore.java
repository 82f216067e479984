/*
 * Holds the app's ad and registration state behind AppFacade. The constructor copies descriptor
 * properties into statics and builds the interstitial, exit, registration and download screens.
 * Then check, or load on a background thread, fills ad and interval from the server's eight-line
 * ad reply, and load also turns banner.png and footer.png into images. The banner, footer, Free
 * Apps, Remove Ads, About and start-ad actions all go through showDownload, which sets the static
 * soft-key flags and the link fields, remembers the current screen for goBack, and shows the
 * download canvas. Every server call goes through fetch, where null means the server could not be
 * reached.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import ui.ZMMidlet;

/**
 * The engine behind {@link AppFacade}: fetches the ads and the registration
 * replies from the server, paints the banner and footer, and shows the ad,
 * About and exit screens.
 */
final class GameCore {

    /** The engine, for the static members. */
    static GameCore instance;

    /**
     * From MIDlet-Name; AdCanvas draws it centred when no banner has loaded yet.
     */
    static String title;
    static String statusText = "";
    static String secret;
    /**
     * Copied into canContinue each time showFullScreenAd runs.
     */
    static boolean checkDone = false;
    /**
     * AdCanvas's one-second loop keeps going while this is true; exitApp clears it.
     */
    static boolean running = false;

    /** Soft keys of the {@link DownloadCanvas}. */
    static boolean showBack;
    /**
     * Set only by showDownload, where detailsAvailable is always the opposite of
     * downloadAvailable.
     */
    static boolean downloadAvailable;
    static boolean detailsAvailable;
    static boolean canContinue;

    static Image defaultBanner = Image.createImage(ScreenSize.width, 35);
    static Image defaultFooter = Image.createImage(ScreenSize.width, 35);

    AdCanvas interstitial;
    ExitConfirmCanvas exitScreen;
    RegistrationForm registrationForm;
    Image banner;
    Image footer;
    /**
     * Kept as the reply's raw first line, so it may be non-numeric; it is parsed elsewhere.
     */
    String interval = "0";

    /** What the {@link DownloadCanvas} now on screen opens. */
    String downloadLink;
    String detailsLink;

    /** The ad reply: interval, three text lines, download, details, free-apps and remove-ads links. */
    private String[] ad;
    private DownloadCanvas downloadScreen;
    /**
     * The screen that was current when showDownload ran; goBack returns to it.
     */
    private Displayable previous;
    /**
     * Set by setBounds: width centres the images, top is the banner's y, and bottom is where the
     * footer's lower edge sits.
     */
    private int width;
    private int top;
    private int bottom;
    private boolean bannerFocused;
    private boolean footerFocused;

    /**
     * instance is set first so the static helpers work, and running is set before AdCanvas can
     * start its loop.
     */
    GameCore(AppFacade facade) {
        instance = this;
        running = true;
        title = AppFacade.midlet.getAppProperty("MIDlet-Name");
        String status = AppFacade.midlet.getAppProperty("Status-Text");
        statusText = status == null ? "" : status;
        secret = AppFacade.midlet.getAppProperty("App-Secret");
        DebugFlags.refresh();
        interstitial = new AdCanvas(this);
        exitScreen = new ExitConfirmCanvas(this);
        registrationForm = new RegistrationForm(this);
        downloadScreen = new DownloadCanvas(this);
    }

    /** Asks the registration server; the reply, or "" when it can't be reached. */
    final String request(String email, String code, String secret, String app, String vendor, String flag) {
        byte[] reply = fetch("register?email=" + encode(email) + "&code=" + encode(code) + "&secret=" + encode(secret)
                + "&app=" + encode(app) + "&vendor=" + encode(vendor) + "&flag=" + flag);
        // Trimming drops a trailing newline, so a reply of "1\n" matches "1" in
        // RegistrationForm.onMessage.
        return reply == null ? "" : new String(reply).trim();
    }

    /** Fetches the ad; when the server can't be reached the app stops with a notice. */
    final boolean check() {
        // A true result means the server could not be reached and the notice has been shown; false
        // means the ad is stored.
        String[] reply = fetchAd();
        if (reply == null) {
            new NoticeForm();
            return true;
        }
        ad = reply;
        interval = reply[0];
        return false;
    }

    final void showMain() {
        AppFacade.buildMenu();
        showScreen(MainCanvas.instance);
    }

    final void showIntro() {
        AppFacade.buildMenu();
        AppFacade.showScreen(MainCanvas.instance);
    }

    /** Shows the loaded ad full screen, at start and at exit. */
    final boolean showFullScreenAd() {
        if (ad == null) {
            return false;
        }
        // Decides whether the ad screen offers Continue. It reflects checkDone at this moment, so
        // the start ad and the exit ad can differ.
        canContinue = checkDone;
        // the menu behind the ad, for Continue
        AppFacade.buildMenu();
        // The start and exit ad opens the details link ad[5] with no Back and no Download.
        showDownload(false, false, ad[5], ad[1], ad[2], ad[3]);
        return true;
    }

    final void loadNextAd() {
        // load makes three blocking network fetches, so they run on a new thread rather than the
        // UI thread.
        new Thread(new GameLoadTask(this)).start();
    }

    /** Loads the next ad with its banner and footer, in the background. */
    static void load(GameCore g) {
        // When the server is unreachable, the current ad, banner and footer all stay as they were.
        String[] reply = fetchAd();
        if (reply == null) {
            return;
        }
        // Both images are fetched before any field changes. If one image fails, its old image is
        // kept while the ad text is replaced.
        byte[] bannerData = fetch("banner.png");
        byte[] footerData = fetch("footer.png");
        g.ad = reply;
        g.interval = reply[0];
        if (bannerData != null) {
            g.banner = Image.createImage(bannerData, 0, bannerData.length);
        }
        if (footerData != null) {
            g.footer = Image.createImage(footerData, 0, footerData.length);
        }
        // The menu is rebuilt because the Free Apps and Remove Ads offers depend on ad[6] and
        // ad[7], and the repaint shows the new banner.
        AppFacade.buildMenu();
        MainCanvas.instance.repaint();
    }

    /** Counts the interstitial's seconds; after three its next screen follows. */
    final void wake() {
        // The counter only advances while the interstitial is shown. Starting from 0, the wakes
        // raise it to 1, 2 and 3, and the third wake switches screens.
        if (interstitial.isShown() && ++MenuState.seconds >= 3) {
            showScreen(interstitial.next);
        }
    }

    /** Sends the registration form to the server and hands the reply to the form. */
    static void save(GameCore g) {
        RegistrationForm form = g.registrationForm;
        // The status text goes as the code and "1" as the flag. The reply comes back through
        // callSerially, so onMessage runs on the UI thread, not on this worker thread.
        String reply = g.request(form.emailField.getString(), statusText, secret, Config.appId,
                AppFacade.midlet.getAppProperty("MIDlet-Vendor"), "1");
        ZMMidlet.display.callSerially(new StringNotifyTask(g, form, reply));
    }

    /** Writes the kept registration to the record store. */
    static void store(GameCore g) {
        RegistrationForm form = g.registrationForm;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The record holds a boolean, then the email, then the name; isRegistered reads back
            // only the boolean, from record 1.
            out.writeBoolean(form.registered);
            out.writeUTF(form.email);
            out.writeUTF(form.name);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(RegistrationForm.STORE, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void setBounds(int width, int height, int top, int bottom) {
        this.width = width;
        this.top = top;
        this.bottom = bottom;
    }

    final void paintBanner(Graphics g) {
        if (banner != null) {
            paintAd(g, banner, top, bannerFocused);
        }
    }

    final void paintFooter(Graphics g) {
        if (footer != null) {
            // The footer's bottom edge is placed on bottom. For example, bottom 550 with a
            // 35-pixel footer gives y 515.
            paintAd(g, footer, bottom - footer.getHeight(), footerFocused);
        }
    }

    private void paintAd(Graphics g, Image image, int y, boolean focused) {
        // Centres the image: width 360 and an image 300 wide give x 30.
        int x = width / 2 - image.getWidth() / 2;
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        if (focused) {
            g.setColor(255, 0, 0);
            // The minus one puts the red outline on the image's last column and row, not one pixel
            // past them.
            g.drawRect(x, y, image.getWidth() - 1, image.getHeight() - 1);
        }
    }

    final void setBannerFocused(boolean focused) {
        bannerFocused = focused;
    }

    final boolean isBannerFocused() {
        return bannerFocused;
    }

    final void setFooterFocused(boolean focused) {
        footerFocused = focused;
    }

    final boolean isFooterFocused() {
        return footerFocused;
    }

    static boolean hasSession() {
        // Needs the constructor to have run, since instance is read directly.
        return instance.ad != null;
    }

    static boolean hasBanner() {
        return instance.banner != null;
    }

    static boolean hasFooter() {
        return instance.footer != null;
    }

    /** The banner was selected. */
    final void openBanner() {
        // The banner offers Download for ad[4]; the footer at openFooter offers the details link
        // ad[5]. Both show the ad's three text lines.
        showDownload(true, true, ad[4], ad[1], ad[2], ad[3]);
    }

    /** The footer was selected. */
    final void openFooter() {
        showDownload(true, false, ad[5], ad[1], ad[2], ad[3]);
    }

    final boolean offersFreeApps() {
        // fetchAd trims every line and fills missing lines with "", so a short reply simply turns
        // this offer off.
        return ad != null && ad[6].length() > 0;
    }

    final String getFreeAppsLabel() {
        return "Free Apps";
    }

    /** Free Apps. */
    final void showFreeApps() {
        showDownload(true, true, ad[6], getFreeAppsLabel(), "", "");
    }

    final boolean offersRemoveAds() {
        return ad != null && ad[7].length() > 0;
    }

    /** Remove Ads. */
    final void showRemoveAds() {
        showDownload(true, false, ad[7], "Remove Ads", "", "");
    }

    /** About. */
    final void showAbout() {
        // The link and all three texts come from descriptor attributes, not from the ad reply.
        showDownload(true, false, AppFacade.midlet.getAppProperty("MIDlet-Info-URL"), title,
                "Version " + AppFacade.midlet.getAppProperty("MIDlet-Version"), AppFacade.midlet.getAppProperty("MIDlet-Vendor"));
    }

    private void showDownload(boolean back, boolean download, String link, String upper, String middle, String lower) {
        showBack = back;
        downloadAvailable = download;
        // Both links get the same URL; downloadAvailable decides which soft key uses it.
        detailsAvailable = !download;
        downloadLink = link;
        detailsLink = link;
        downloadScreen.setTexts(upper, middle, lower);
        // Captured before switching, so goBack returns to the screen that opened this one.
        // showPrevious, by contrast, always goes to the main canvas.
        previous = ZMMidlet.display.getCurrent();
        showScreen(downloadScreen);
    }

    final void openLink(String url) {
        try {
            AppFacade.midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void goBack() {
        showScreen(previous);
    }

    final void showPrevious() {
        showScreen(MainCanvas.instance);
    }

    final void showScreen(Displayable next) {
        ZMMidlet.display.setCurrent(next);
    }

    static void exitApp() {
        // Cleared before destroyApp, so AdCanvas's loop stops after its current sleep.
        running = false;
        AppFacade.midlet.destroyApp(true);
    }

    static void reset() {
        // Replaces the exit screen with a fresh canvas and sets its commands again.
        instance.exitScreen = new ExitConfirmCanvas(instance);
        instance.exitScreen.setCommands();
    }

    /** The ad reply's eight lines, or null when the server can't be reached. */
    private static String[] fetchAd() {
        byte[] reply = fetch("ad?app=" + Config.appId);
        if (reply == null) {
            return null;
        }
        String text = new String(reply);
        String[] lines = new String[8];
        int start = 0;
        for (int i = 0; i < lines.length; i++) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            lines[i] = text.substring(start, end).trim();
            // Capping start at the length keeps substring in range once the text runs out.
            start = Math.min(end + 1, text.length());
        }
        return lines;
    }

    private static byte[] fetch(String path) {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(Config.serverUrl + path);
            in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            // Reads the body one byte at a time until end of stream. Only an IOException counts as
            // unreachable.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return out.toByteArray();
        } catch (IOException e) {
            System.out.println("Server not reached: " + e);
            return null;
        } finally {
            // The stream is closed before the connection, on both the success and the failure
            // path.
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String encode(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "@.-_".indexOf(c) != -1) {
                sb.append(c);
            } else {
                // OR-ing with 0x100 and dropping the first digit always gives two hex digits. For
                // example, a space (0x20) gives "120", then "20", then "%20". Only the char's low
                // eight bits are used.
                sb.append('%').append(Integer.toHexString(0x100 | (c & 0xFF)).substring(1));
            }
        }
        return sb.toString();
    }
}
