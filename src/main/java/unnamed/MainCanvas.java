/*
 * Runs a full-screen MIDP canvas as a small state machine keyed by the static screenState byte: 1
 * and 4 draw a centred vertical menu built from ZodiacCompatibility.signLabels, 3 and 5 draw the
 * gameScreen and helpScreen ScrollText panels, and 11 and 12 exist only as key states. Touch
 * handlers turn drags and releases into key codes and pass them to keyPressed, so touch and keys
 * share one dispatch path. buildMenu lays out the label array from AppFacade flags and records the
 * layout in hasCustomItem and hasRemoveAds, which keyPressed reads to map an index to an action.
 * When AppFacade reports a licence, paint overlays a banner and footer, and the arrow codes move
 * focus between the menu rows and those overlays. A java.util.Timer is started in showNotify and
 * cancelled in hideNotify; tick repaints and asks AppFacade for the next ad every getInterval
 * ticks.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.ZMMidlet;

/**
 * Most of the screen and focus state is static, so it is shared by every instance and survives a
 * new MainCanvas; the constructor resets only some of it and stores itself in instance.
 */
public final class MainCanvas extends Canvas {

    /**
     * Midlet passed to each new SignSelectForm and used for showAbout.
     */
    private ZMMidlet midlet;

    /**
     * Drawn behind the row under the pointer; its width and height also set the touch hit box and
     * the vertical pitch of every menu row in paint.
     */
    private Image selectImage;      
    /**
     * Drawn behind ordinary menu rows that are not under the pointer.
     */
    private Image unselectImage;    
    private Image backgroundImage; 
    /**
     * Drawn behind the row whose label equals AppFacade.getFreeAppsLabel() while that row is not
     * under the pointer.
     */
    private Image moraAppsImage;   
    /**
     * Centred behind every screen by drawBackground.
     */
    private Image frontPageImage;   
    /**
     * Drawn at the top-left corner on the text screens 3 and 5.
     */
    private Image bg1Image;


    /**
     * Help panel sized to the full width and 60 px less than the canvas height; scrolled by
     * keyPressed on screen 5.
     */
    private ScrollText helpScreen;
    /**
     * Compatibility text panel, created with the first compatibility text and scrolled by
     * keyPressed on screen 3.
     */
    public ScrollText gameScreen; 

    /**
     * Set on showNotify and at the start of every paint, cleared when the help screen paints or
     * when a touch opens the banner or footer; on the menu, pointerReleased only tests the banner
     * and footer zones while it is true.
     */
    private boolean needsRedraw = false;
    private int pendingScroll = 0;
    /**
     * Menu scroll position kept in step with selectedIndex as 35 + index * 30, set to -30 when the
     * banner or footer takes focus and to -50 by a release outside the top strip.
     */
    private int scrollY = 35;
    /**
     * Current screen: 1 menu, 3 compatibility text, 4 sub menu, 5 help, 11 and 12 key-only states
     * that return to 1.
     */
    public static byte screenState = 0;
    /**
     * Menu row index, -1 for none; paint sets it to the row under the pointer, the arrow codes
     * step it, and it equals signLabels.length while the footer holds focus.
     */
    private int selectedIndex = -1;
    /**
     * Set once by buildMenu when licensed, with a banner and no touch held; cleared by About and
     * Exit in the licensed tables.
     */
    private static boolean submenuOpen = false;    
    /**
     * Guards paint on screen 5 so the banner is given focus only once per visit; every route into
     * help that clears it lets that happen again.
     */
    private static boolean helpOpened = false;   
    /**
     * Same once-only guard as helpOpened, for the banner focus on screen 3.
     */
    private static boolean gameStarted = false;
    /**
     * True from a press inside the accepted band until the release; while true, paint and the
     * arrow handlers do not move focus to the banner or footer.
     */
    private static boolean pointerHeld;


    /**
     * Last constructed canvas, assigned in the constructor.
     */
    public static MainCanvas instance;

    /**
     * Height of the small bold font; spaces the landscape message lines and sets the height of the
     * soft key touch zones in pointerReleased.
     */
    private int bottomBarHeight;
    /**
     * Non-null only while the canvas is shown; showNotify creates it and hideNotify cancels it.
     */
    private Timer timer;
    /**
     * Position in the two-item sub menu of screen 4, kept between 0 and 1.
     */
    private byte subIndex;
    /**
     * Updated only by sizeChanged, so it stays false until the first size change.
     */
    private boolean landscape;
    /**
     * Four lines drawn one below another by paint when the landscape check passes.
     */
    private static String[] landscapeMessage = {"This application does ", "not support Landscape mode.", "Please shift your device",
            " to Portrait mode."};
    /**
     * True when buildMenu put the free apps label at index 1, which moves About, Help and Exit
     * down one place.
     */
    private static boolean hasCustomItem;
    /**
     * True when buildMenu added "Remove Ads", at index 1 without the free apps item or 2 with it.
     */
    private static boolean hasRemoveAds;

    /**
     * Starts true and buildMenu sets it true again; keyPressed uses the layout-aware menu tables
     * while it is true.
     */
    private static boolean menuBuilt = true;

    /**
     * Last touch position; reset to -100 on release so the next paint finds no row under the
     * pointer.
     */
    private int pointerX, pointerY;
    /**
     * Y of the accepted press and of the latest drag; their order picks the scroll direction in
     * pointerDragged.
     */
    private static int pressStartY, dragY;
    /**
     * Counts timer ticks since the last ad load; reset to 0 whenever it reaches
     * AppFacade.getInterval().
     */
    private int tickCount;

    /**
     * Scales by nearest neighour sampling: each target pixel copies the source pixel at the
     * proportional position, with no filtering. A null source gives a blank mutable image of the
     * requested size, and a same-size request returns the source object itself. The result is
     * built with alpha processing on, so transparent source pixels stay transparent.
     */
    static Image scaleImage(Image src, int width, int height) {
        if (src == null) return Image.createImage(width, height);

        int iw = src.getWidth(), ih = src.getHeight();
        // Returning early skips two full ARGB buffers when no scaling is needed.
        if (iw == width && ih == height) return src;

        // Target buffer of width * height ints and a source buffer of iw * ih ints; both live
        // until the new image is created.
        int[] rgb = new int[width * height];
        int[] srcArr = new int[iw * ih];
        src.getRGB(srcArr, 0, iw, 0, 0, iw, ih);

        for (int y = 0; y < height; y++) {
            // Integer division maps target row to source row; for example ih 200 stretched to 210
            // maps y 105 to 105 * 200 / 210 = 100, so some source rows are used twice.
            int yr = (y * ih) / height;
            int off = y * width;
            int srcOff = yr * iw;
            for (int x = 0; x < width; x++) {
                // Same mapping across a row; with iw 100 shrunk to 50, x 10 reads source column 20
                // and every other source column is skipped.
                int xr = (x * iw) / width;
                rgb[off + x] = srcArr[srcOff + xr];
            }
        }

        // Row stride equals width because the buffer was filled row by row at y * width.
        return Image.createRGBImage(rgb, width, height, true);
    }


    /**
     * Loads images, sizes both text panels and the shared ScreenSize values, and leaves the canvas
     * on the menu screen; the timer starts later in showNotify.
     */
    public MainCanvas(ZMMidlet midlet) {

        tickCount = 0;

        getWidth();

        // Images load in order inside one try, so on a failure the fields loaded before it keep
        // their images and the rest stay null.
        try {
            selectImage = Image.createImage("/select.png");
            unselectImage = Image.createImage("/unselect.png");
            backgroundImage = Image.createImage("/background.png");
            // Stretches the background 10 px taller at its own width; a 240 x 300 image becomes
            // 240 x 310.
            backgroundImage = scaleImage(backgroundImage, backgroundImage.getWidth(), backgroundImage.getHeight() + 10);
            moraAppsImage = Image.createImage("/mora-apps.png");
            frontPageImage = Image.createImage("/frontPage.png");
            bg1Image = Image.createImage("/bg1.png");
        } catch (Exception e) {
            System.out.println("Problem in Imgae Loadding");
            e.printStackTrace();
        }

        // The first compatibility text is chosen before gameScreen is built, since the panel is
        // created from selectedSignText.
        ZodiacCompatibility.selectedSignText = ZodiacCompatibility.compatibilityTexts[0][0];

        submenuOpen = false;
        this.midlet = midlet;
        // Publishes this canvas in the static instance field.
        MainCanvas.instance = this;

        // Full-screen mode is set before the panels and ScreenSize read getWidth and getHeight
        // below.
        this.setFullScreenMode(true);

        selectedIndex = -1;
        // Taken from the small bold font, the font drawSoftKeys uses for the bar labels.
        bottomBarHeight = FontHolder.smallBoldFont.getHeight();

        // Text area leaves 60 px for the bars; on a 240 x 320 canvas the panel is 240 x 260.
        gameScreen = new ScrollText(ZodiacCompatibility.selectedSignText, getWidth(), getHeight() - 60);
        gameScreen.setText(ZodiacCompatibility.selectedSignText);

        // Help panel gets the same size as the game panel.
        helpScreen = new ScrollText(ZodiacCompatibility.helpText, getWidth(), getHeight() - 60);

        // The canvas opens on the menu.
        screenState = 1;
        // ScreenSize holds the canvas size shared with other classes; sizeChanged refreshes it in
        // portrait.
        ScreenSize.width = this.getWidth();
        ScreenSize.height = this.getHeight();

        try {
            // Images are only created here, the results are not kept
            Image.createImage("/ZodiacMatchIcon.png");
            Image.createImage("/arrow_down.png");
            Image.createImage("/arrow_up.png");
            Image.createImage("/right_arrow.png");
            Image.createImage("/migital.png");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the canvas becomes visible; marks a redraw and starts polling.
     */
    public final void showNotify() {
        needsRedraw = true;
        // The null check keeps repeated showNotify calls from starting a second timer; hideNotify
        // nulls the field so the next show starts a fresh one.
        if (timer == null) {
            timer = new Timer();
            // First run after 100 ms, then once every 1000 ms on the timer thread.
            timer.schedule(new PollTask(this), 100, 1000);
        }
    }

    /**
     * The parameters are not used; orientation comes from the canvas' own width and height, and
     * landscape means width strictly greater than height.
     */
    public final void sizeChanged(final int width, final int height) {
        if (this.getWidth() > this.getHeight()) {
            landscape = true;
        } else {
            landscape = false;
        }

        // In landscape nothing else is updated, so ScreenSize and Flags keep their last portrait
        // values.
        if (!landscape) {
            // A portrait width different from Flags.startWidth sets widthChanged, which switches
            // drawSoftKeys to its alternate layout.
            if (Flags.startWidth != this.getWidth()) {
                Flags.widthChanged = true;
            } else {
                Flags.widthChanged = false;
            }
            ScreenSize.width = this.getWidth();
            ScreenSize.height = this.getHeight();
            this.repaint();
        }
    }

    /**
     * Draws the landscape notice or the current screen, then the banner and footer overlays when
     * licensed; it also writes selectedIndex on the menu from the last pointer position.
     */
    public final void paint(Graphics g) {
        needsRedraw = true;

        // The notice appears only in landscape and when AppFacade.getStatusText() equals this
        // exact string; otherwise the normal screen is drawn even in landscape.
        if (landscape && AppFacade.getStatusText().equals("J205")) {
            // Lines start a quarter of the way down and advance by the font height; with height
            // 240 and a 15 px font they sit at 60, 75, 90 and 105.
            int yPos = this.getHeight() / 4;

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());

            g.setColor(255, 0, 0);

            for (int i = 0; i < 4; i++) {
                g.drawString(landscapeMessage[i], this.getWidth() / 2, yPos, Graphics.TOP | Graphics.HCENTER);
                yPos += bottomBarHeight;
            }
        } else {
            // States 11 and 12 have no case, so only the licensed overlays are drawn for them.
            switch (screenState) {
                case 1:
                case 4:
                    this.getWidth();
                    drawBackground(g);
                    Graphics g2 = g;

                    int centerY;
                    int centerX = this.getWidth() / 2;
                    // Rows are stacked around the vertical centre: with height 320, a 40 px select
                    // image and 5 labels, btnHeight is 45 and the first row centre is 160 - (4 *
                    // 45) / 2 = 70, then 115, 160, 205 and 250.
                    int numSigns = ZodiacCompatibility.signLabels.length;
                    int btnHeight = selectImage.getHeight() + 5;
                    centerY = this.getHeight() / 2 - ((numSigns - 1) * btnHeight) / 2;

                    int btnW = selectImage.getWidth();
                    int btnH = selectImage.getHeight();

                    for (int i = 0; i < numSigns; i++) {
                        // Hit box is the select image's size centred on the row; after a release
                        // the pointer sits at -100, so no row matches and no row is highlighted.
                        if (pointerX >= centerX - btnW / 2 && pointerX <= centerX + btnW / 2 &&
                                pointerY >= centerY - btnH / 2 && pointerY <= centerY + btnH / 2) {

                            // Touch selection is recorded here, during painting, and
                            // pointerReleased acts on it, so a row is chosen only if a paint ran
                            // between the press and the release.
                            selectedIndex = i;


                            // Under the pointer, the free apps row gets white text while other
                            // rows get black text.
                            if (ZodiacCompatibility.signLabels[i].equals(AppFacade.getFreeAppsLabel())) {
                                g2.drawImage(selectImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
                                g2.setColor(255, 255, 255);
                                // Text is top-anchored a quarter of the button height above the
                                // row centre; with btnH 40 it starts 10 px above the centre.
                                g2.drawString(ZodiacCompatibility.signLabels[i], centerX, centerY - btnH / 4, Graphics.TOP | Graphics.HCENTER);

                            } else {

                                g2.setColor(0, 0, 0);
                                g2.drawImage(selectImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);

                                g2.drawString(ZodiacCompatibility.signLabels[i], centerX, centerY - btnH / 4, Graphics.TOP | Graphics.HCENTER);
                            }
                        } else if (ZodiacCompatibility.signLabels[i].equals(AppFacade.getFreeAppsLabel())) {
                            g2.drawImage(moraAppsImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
                            g2.setColor(255, 0, 0);
                            g2.drawString(ZodiacCompatibility.signLabels[i], centerX, centerY - btnH / 4, Graphics.TOP | Graphics.HCENTER);

                        } else {
                            g2.drawImage(unselectImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
                            g2.setColor(0, 0, 0);
                            g2.drawString(ZodiacCompatibility.signLabels[i], centerX, centerY - btnH / 4, Graphics.TOP | Graphics.HCENTER);
                        }
                        // Steps by btnH + 5, the same pitch as btnHeight used to centre the stack.
                        centerY += btnH + 5;
                    }

                    // Overlay area spans 200 px either side of the centre; pointerReleased uses
                    // the same bounds for the menu's banner and footer touch zones, for example
                    // -40 to 360 on a 320 px canvas.
                    AppFacade.setBounds(this.getWidth(), this.getHeight(),
                            this.getHeight() / 2 - 200, this.getHeight() / 2 + 200);
                    break;

                case 3:
                    Graphics g3 = g;

                    screenState = 3;

                    // Only for key input while licensed: the first paint after gameStarted is
                    // cleared gives the banner focus and clears the menu selection, and
                    // gameStarted stops this repeating; after a touch, banner focus is dropped
                    // instead.
                    if (!pointerHeld) {
                        if (AppFacade.isLicensed()) {


                            if (!gameStarted && !OrientationCanvas.touched) {
                                AppFacade.setBannerFocused(true);
                                selectedIndex = -1;
                                gameStarted = true;
                            } else if (OrientationCanvas.touched) {
                                AppFacade.setBannerFocused(false);
                                AppFacade.setBannerFocused(false);
                            }
                        }
                    }


                    // Background, text and then the full-canvas clip go in that order so the soft
                    // key bar and the overlays drawn afterwards are not limited to any clip set
                    // earlier.
                    drawBackground(g3);

                    gameScreen.paintText(g3);

                    g3.setClip(0, 0, this.getWidth(), this.getHeight());

                    // The left label is two spaces, not empty, so drawSoftKeys still draws the bar
                    // in its width-changed layout; the bar here is 25 px high.
                    drawSoftKeys(g3, "  ", "Back", 25);

                    // Overlay area on the text screen runs from y 2 down to just above the bottom
                    // bar.
                    AppFacade.setBounds(this.getWidth(), this.getHeight(), 2, this.getHeight() - bottomBarHeight - 3);
                    break;

                case 5:
                    System.out.println("drawing help");
                    Graphics graphics = g;
                    // Same once-only banner focus as screen 3, guarded by helpOpened instead of
                    // gameStarted.
                    if (!pointerHeld) {
                        if (AppFacade.isLicensed()) {


                            if (!helpOpened && !OrientationCanvas.touched) {
                                AppFacade.setBannerFocused(true);
                                selectedIndex = -1;
                                helpOpened = true;
                            } else if (OrientationCanvas.touched) {
                                AppFacade.setBannerFocused(false);
                                AppFacade.setBannerFocused(false);
                            }
                        }
                    }

                    // Clearing the flag here means that after the help screen has painted, a menu
                    // release tests banner and footer zones only once another paint has set it
                    // again.
                    needsRedraw = false;
                    drawBackground(graphics);

                    helpScreen.paintText(graphics);
                    graphics.setClip(0, 0, this.getWidth(), this.getHeight());

                    // Help uses a 30 px bar, 5 px taller than screen 3.
                    drawSoftKeys(graphics, "  ", "Back", 30);

                    // Overlay area ends 5 px above the bottom bar on this screen.
                    AppFacade.setBounds(this.getWidth(), this.getHeight(),
                            2, this.getHeight() - bottomBarHeight - 5);
                    break;
            }
            if (AppFacade.isLicensed()) {
                // Overlays are only drawn when AppFacade is licensed
                g.setClip(0, 0, this.getWidth(), this.getHeight());

                // Banner and footer are set to 35 px high on every paint, keeping their current
                // widths.
                AppFacade.resizeBanner(AppFacade.getBannerWidth(), 35);
                AppFacade.resizeFooter(AppFacade.getFooterWidth(), 35);


                // Banner and footer are painted last so they sit above the screen content and soft
                // keys.
                AppFacade.paintBanner(g);


                AppFacade.paintFooter(g);
            }
        }
    }

    /**
     * Draws the background
     *
     * @param g Graphics context
     */

    private void drawBackground(Graphics g) {
        // Menu screens clear to white and draw the front page and background images centred; after
        // the font and colour calls that follow, the menu text is drawn in black small bold.
        if (screenState != 5 && screenState != 3) {
            // Clear entire screen
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(frontPageImage, this.getWidth() / 2, this.getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

            g.drawImage(backgroundImage, this.getWidth() / 2, this.getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

            // Set text color and fonts


            g.setColor(225, 0, 138);

            FontHolder.smallBoldFont.charWidth('S');

            g.setColor(225, 0, 128);
            g.setFont(FontHolder.mediumBoldFont);

            g.setFont(FontHolder.smallBoldFont);
            g.setColor(0, 0, 0);

        }

        // Help screen
        if (screenState == 5) {
            g.setColor(255, 255, 255);

            g.drawImage(frontPageImage, this.getWidth() / 2, this.getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

            // Draw background container
            g.drawImage(bg1Image, 0, 0, 0);
            g.drawImage(bg1Image, 0, 0, 0);

            g.setFont(FontHolder.mediumBoldFont);
            g.setColor(0, 0, 0);
        }
        if (screenState == 3) {
            g.setColor(255, 255, 255);

            g.drawImage(frontPageImage, this.getWidth() / 2, this.getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

            // Draw background container
            g.drawImage(bg1Image, 0, 0, 0);
            g.drawImage(bg1Image, 0, 0, 0);

            g.setFont(FontHolder.mediumBoldFont);
            g.setColor(0, 0, 0);
        }


    }

    /**
     * Rebuilds signLabels from AppFacade flags. The licensed and unlicensed branches give the same
     * layout for the same flags: "Zodiac Match" first, the free apps label next if offered, then
     * "Remove Ads" if offered, then About, Help and Exit, giving 4, 5 or 6 items. hasCustomItem
     * and hasRemoveAds record which optional items were added so keyPressed reads the indices the
     * same way; with both present, Help is index 4 and Exit index 5.
     */
    public static void buildMenu() {
        menuBuilt = true;

        // Unlicensed builds follow the same four layouts as the licensed branch below.
        if (!AppFacade.isLicensed()) {
            if (!AppFacade.offersFreeApps()) {
                if (AppFacade.offersRemoveAds()) {
                    hasCustomItem = false;
                    hasRemoveAds = true;
                    ZodiacCompatibility.signLabels = new String[5];
                    ZodiacCompatibility.signLabels[0] = "Zodiac Match";
                    ZodiacCompatibility.signLabels[1] = "Remove Ads";
                    ZodiacCompatibility.signLabels[2] = "About";
                    ZodiacCompatibility.signLabels[3] = "Help";
                    ZodiacCompatibility.signLabels[4] = "Exit";
                } else {
                    hasCustomItem = false;
                    hasRemoveAds = false;
                    ZodiacCompatibility.signLabels = new String[4];
                    ZodiacCompatibility.signLabels[0] = "Zodiac Match";
                    ZodiacCompatibility.signLabels[1] = "About";
                    ZodiacCompatibility.signLabels[2] = "Help";
                    ZodiacCompatibility.signLabels[3] = "Exit";
                }
            } else {
                if (!AppFacade.offersRemoveAds()) {
                    hasCustomItem = true;
                    hasRemoveAds = false;
                    ZodiacCompatibility.signLabels = new String[5];
                    ZodiacCompatibility.signLabels[0] = "Zodiac Match";
                    ZodiacCompatibility.signLabels[1] = AppFacade.getFreeAppsLabel();
                    ZodiacCompatibility.signLabels[2] = "About";
                    ZodiacCompatibility.signLabels[3] = "Help";
                    ZodiacCompatibility.signLabels[4] = "Exit";
                } else {
                    hasCustomItem = true;
                    hasRemoveAds = true;
                    ZodiacCompatibility.signLabels = new String[6];
                    ZodiacCompatibility.signLabels[0] = "Zodiac Match";
                    ZodiacCompatibility.signLabels[1] = AppFacade.getFreeAppsLabel();
                    ZodiacCompatibility.signLabels[2] = "Remove Ads";
                    ZodiacCompatibility.signLabels[3] = "About";
                    ZodiacCompatibility.signLabels[4] = "Help";
                    ZodiacCompatibility.signLabels[5] = "Exit";
                }
            }
        }
        else if (AppFacade.isLicensed()) {
            if (!AppFacade.offersFreeApps()) {
                if (!AppFacade.offersRemoveAds()) {
                    hasCustomItem = false;
                    hasRemoveAds = false;
                    ZodiacCompatibility.signLabels = new String[4];
                    ZodiacCompatibility.signLabels[0] = "Zodiac Match";
                    ZodiacCompatibility.signLabels[1] = "About";
                    ZodiacCompatibility.signLabels[2] = "Help";
                    ZodiacCompatibility.signLabels[3] = "Exit";
                } else {
                    hasCustomItem = false;
                    hasRemoveAds = true;
                    ZodiacCompatibility.signLabels = new String[5];
                    ZodiacCompatibility.signLabels[0] = "Zodiac Match";
                    ZodiacCompatibility.signLabels[1] = "Remove Ads";
                    ZodiacCompatibility.signLabels[2] = "About";
                    ZodiacCompatibility.signLabels[3] = "Help";
                    ZodiacCompatibility.signLabels[4] = "Exit";
                }
            } else {
                if (!AppFacade.offersRemoveAds()) {
                    hasCustomItem = true;
                    hasRemoveAds = false;
                    ZodiacCompatibility.signLabels = new String[5];
                    ZodiacCompatibility.signLabels[0] = "Zodiac Match";
                    ZodiacCompatibility.signLabels[1] = AppFacade.getFreeAppsLabel();
                    ZodiacCompatibility.signLabels[2] = "About";
                    ZodiacCompatibility.signLabels[3] = "Help";
                    ZodiacCompatibility.signLabels[4] = "Exit";
                } else {
                    hasCustomItem = true;
                    hasRemoveAds = true;
                    ZodiacCompatibility.signLabels = new String[6];
                    ZodiacCompatibility.signLabels[0] = "Zodiac Match";
                    ZodiacCompatibility.signLabels[1] = AppFacade.getFreeAppsLabel();
                    ZodiacCompatibility.signLabels[2] = "Remove Ads";
                    ZodiacCompatibility.signLabels[3] = "About";
                    ZodiacCompatibility.signLabels[4] = "Help";
                    ZodiacCompatibility.signLabels[5] = "Exit";
                }
            }
        }

        // Marks the sub menu open once, only for key input, when licensed and a banner exists.
        if (!pointerHeld) {
            if (AppFacade.isLicensed()) {
                if (!submenuOpen) {
                    if (AppFacade.hasBanner()) {
                        submenuOpen = true;
                    }
                }
            }
        }
    }

    /**
     * Draws the bottom soft key bar in one of two layouts chosen by Flags.widthChanged. An empty
     * label is skipped, so passing "" suppresses that key.
     */
    private void drawSoftKeys(Graphics g, String leftLabel, String rightLabel, int softKeyHeight) {
        g.setFont(FontHolder.smallBoldFont);
        g.setColor(0x000000);

        // Width-changed layout: the bar is filled only when the left label is non-empty, the left
        // label sits in the bottom-right corner and the right label in the top-right corner.
        if (Flags.widthChanged) {
            g.setFont(FontHolder.smallBoldFont);
            g.setColor(0x000000);
            if (!leftLabel.equals("")) {
                g.setColor(255, 225, 240);
                g.fillRect(0, this.getHeight() - softKeyHeight, this.getWidth(), softKeyHeight);
                g.setColor(225, 0, 128);
                g.setColor(0x000000);
                g.drawString(leftLabel, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

            }


            if (!rightLabel.equals("")) {


                g.drawString(rightLabel, this.getWidth(), 0, Graphics.TOP | Graphics.RIGHT);

            }

        } else {
            // Normal layout: a red bar of softKeyHeight across the bottom, for example y 295 to
            // 320 with height 320 and a 25 px bar, with the left label at x 1 and the right label
            // 20 px in from the right edge.
            g.setColor(0xFF0000);
            g.fillRect(0, this.getHeight() - softKeyHeight, this.getWidth(), softKeyHeight);
            g.setColor(225, 0, 128);
            g.setColor(0x000000);
            if (!leftLabel.equals("")) {
                g.drawString(leftLabel, 1, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }

            if (!rightLabel.equals("")) {
                g.drawString(rightLabel, this.getWidth() - 20, this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * Each drag event on a text screen becomes one scroll key, so the scroll speed follows the
     * rate of drag events rather than the distance moved.
     */
    public final void pointerDragged(final int x, final int y) {
        System.out.println("--------------------------------------------122345------------------");
        // Marks the input as touch so paint does not hand focus to the banner; the keyPressed call
        // below sets it back to false.
        OrientationCanvas.touched = true;
        pointerX = x;
        dragY = y;
        pointerY = y;

        if (screenState == 3 || screenState == 5) {
            // A finger above its press point sends -2 and one below sends -1; an equal y sends
            // nothing. pointerHeld stays true during the drag, so the key handlers do not move
            // overlay focus.
            if (pressStartY > dragY) {
                keyPressed(-2);
            } else if (pressStartY < dragY) {
                keyPressed(-1);
            }
        }

        this.repaint();
    }

    /**
     * Only presses with y above 37 and below the canvas height are recorded; a press in the top 37
     * px leaves the pointer, pressStartY and pointerHeld as they were and only repaints.
     */
    public final void pointerPressed(final int x, final int y) {
        System.out.println("==============");

        if (y > 37 && y < this.getHeight()) {
            OrientationCanvas.touched = true;
            pointerHeld = true;
            // A touch takes focus away from the banner and footer so a later fire key does not
            // open them.
            AppFacade.setBannerFocused(false);
            AppFacade.setFooterFocused(false);
            pointerX = x;
            pressStartY = y;
            pointerY = y;
        }

        // The repaint lets paint mark the row under the finger before the release arrives.
        this.repaint();
    }

    /**
     * Turns a release into a menu selection, a soft key code or an overlay open, then clears all
     * pointer and focus state.
     */
    public final void pointerReleased(final int x, final int y) {
        pointerX = x;
        pointerY = y;

        // A release outside the strip from x 0 to the width and y -2 to 23 moves scrollY to -50.
        if (pointerX < 0 || pointerX > this.getWidth() || pointerY < -2 || pointerY > 23) {
            scrollY = -50;
        }

        if (screenState == 1) {
            System.out.println("&&&&&&&&&&&&&&&&&&");
            // Uses the row paint found under the finger; if none was found the release selects
            // nothing.
            if (selectedIndex >= 0)
            {
                keyPressed(-5);
            }
        } else if (pointerX >= 0 && pointerX <= 6 + 40 &&
                pointerY >= this.getHeight() - bottomBarHeight && pointerY <= this.getHeight() &&
                screenState != 1) {
            keyPressed(-6);
        } else if (pointerX <= this.getWidth() && pointerX >= this.getWidth() / 2 + 20 &&
                pointerY >= this.getHeight() - bottomBarHeight && pointerY <= this.getHeight() &&
                screenState != 1) {
            keyPressed(-7);
        }


        // screenState is read again after the dispatch above, so a release that just opened a text
        // screen is also tested against that screen's banner and footer zones.
        if (screenState == 5 || screenState == 3) {
            System.out.println("33333333333333333333333333333333");
            if (AppFacade.isLicensed()) {
                // Banner zone spans the full width from y 0 to the banner height.
                if (x > 0 && x < this.getWidth() && y > 0 && y < AppFacade.getBannerHeight()) {
                    if (AppFacade.hasBanner()) {
                        AppFacade.openBanner();
                        needsRedraw = false;
                    }
                }

                // Footer zone lies just above the bottom bar; with height 320, footer 35 and bar
                // 15 it covers y 270 to 300.
                if (x > 0 && x < this.getWidth() && y > this.getHeight() - AppFacade.getFooterHeight() - bottomBarHeight &&
                        y < this.getHeight() - (bottomBarHeight + 5)) {
                    System.out.println("====================");
                    if (AppFacade.hasFooter()) {
                        AppFacade.openFooter();
                        needsRedraw = false;
                    }
                }
            }
        }

        // Menu zones follow the bounds given to setBounds in paint: the banner starts 200 px above
        // the centre and the footer ends 200 px below it.
        if (screenState == 1) {
            if (needsRedraw) {
                if (AppFacade.isLicensed()) {
                    if (pointerX > 0 && pointerX < this.getWidth() && pointerY > this.getHeight() / 2 - 200 && pointerY < this.getHeight() / 2 - 200 + AppFacade.getBannerHeight()) {
                        System.out.println("^@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                        if (AppFacade.hasBanner()) {
                            AppFacade.openBanner();

                            needsRedraw = false;
                        }
                    }

                    if (pointerX > 0 && pointerX < this.getWidth() && pointerY > this.getHeight() / 2 + 200 - AppFacade.getFooterHeight() &&
                            pointerY < this.getHeight() / 2 + 200) {
                        if (AppFacade.hasFooter()) {
                            AppFacade.openFooter();

                            needsRedraw = false;
                        }
                    }
                }
            }
        }

        // Every release ends with focus cleared, no touch held, no selection and the pointer at
        // -100, so the next paint highlights nothing.
        AppFacade.setBannerFocused(false);
        AppFacade.setFooterFocused(false);
        pointerHeld = false;

        selectedIndex = -1;
        pointerX = -100;
        pointerY = -100;

        this.repaint();
    }

    /**
     * Handles real keys and the codes synthesised by the touch handlers, switching on screenState
     * first and the key code second; every path ends in a repaint.
     */
    public final void keyPressed(int keyCode) {
        // Every dispatch counts as key input, including codes sent by pointerDragged and
        // pointerReleased.
        OrientationCanvas.touched = false;
        System.out.println("Screen " + screenState);
        switch (screenState) {
            case 1:
                switch (keyCode) {
                    case -6:
                    case -5:
                        if (!menuBuilt) {
                            switch (selectedIndex) {
                                case 1:
                                    gameStarted = false;
                                    new SignSelectForm(this.midlet);
                                    break;
                                case 2:
                                    System.out.println("in apps pworer option");
                                    System.out.println("in apps pworer option");
                                    break;

                                case 4:

                                    ScrollText.scrollOffset = 0;
                                    ScrollText.thumbY = 0;


                                    screenState = 5;
                                    helpOpened = false;
                                    break;

                            }
                        } else {
                            // Picks one of four index tables from hasCustomItem and hasRemoveAds,
                            // matching the layout buildMenu produced. For example, with free apps
                            // but no Remove Ads, index 1 opens free apps, 2 About, 3 Help and 4
                            // Exit.
                            if (menuBuilt) {
                                if (!AppFacade.isLicensed()) {
                                    if (!hasCustomItem) {

                                        if (!hasRemoveAds) {
                                            // Four-item layout: 0 opens the compatibility screen
                                            // and sign form, 1 About, 2 Help and 3 Exit.
                                            switch (selectedIndex) {
                                                case 0:
                                                    screenState = 3;
                                                    new SignSelectForm(this.midlet);
                                                    break;
                                                case 1:
                                                    this.midlet.showAbout();
                                                    break;
                                                case 2:
                                                    // The scroll offset and thumb are static in
                                                    // ScrollText, so both panels share them; they are
                                                    // zeroed whenever help opens or closes.
                                                    ScrollText.scrollOffset = 0;
                                                    ScrollText.thumbY = 0;
                                                    screenState = 5;
                                                    break;
                                                case 3:
                                                    if (AppFacade.isLicensed()) {
                                                        AppFacade.showScreen(AppFacade.getExitScreen());
                                                    } else {
                                                        ZMMidlet.showExitScreen();
                                                    }
                                                    break;
                                            }

                                        } else {
                                            // Remove Ads sits at index 1, pushing About, Help and
                                            // Exit down one place.
                                            switch (selectedIndex) {
                                                case 0:
                                                    screenState = 3;
                                                    new SignSelectForm(this.midlet);
                                                    break;
                                                case 1:

                                                    ZMMidlet.showRemoveAds();
                                                    break;
                                                case 2:
                                                    this.midlet.showAbout();
                                                    break;

                                                case 3:


                                                    ScrollText.scrollOffset = 0;
                                                    ScrollText.thumbY = 0;
                                                    screenState = 5;
                                                    break;

                                                case 4:
                                                    if (AppFacade.isLicensed()) {
                                                        AppFacade.showScreen(AppFacade.getExitScreen());
                                                    } else {
                                                        ZMMidlet.showExitScreen();
                                                    }
                                                    break;
                                            }
                                        }
                                    } else {

                                        if (!hasRemoveAds) {
                                            // Free apps sits at index 1, so About, Help and Exit
                                            // move to 2, 3 and 4.
                                            switch (selectedIndex) {
                                                case 0:
                                                    screenState = 3;
                                                    new SignSelectForm(this.midlet);
                                                    break;
                                                case 1:
                                                    AppFacade.showFreeApps();
                                                    break;
                                                case 2:
                                                    this.midlet.showAbout();
                                                    break;
                                                case 3:

                                                    ScrollText.scrollOffset = 0;
                                                    ScrollText.thumbY = 0;
                                                    screenState = 5;
                                                    break;

                                                case 4:
                                                    if (AppFacade.isLicensed()) {
                                                        AppFacade.showScreen(AppFacade.getExitScreen());
                                                    } else {
                                                        ZMMidlet.showExitScreen();
                                                    }

                                                    break;
                                            }

                                        } else {
                                            // Six-item layout: free apps at 1, Remove Ads at 2,
                                            // About 3, Help 4 and Exit 5.
                                            switch (selectedIndex) {
                                                case 0:
                                                    screenState = 3;
                                                    new SignSelectForm(this.midlet);
                                                    break;
                                                case 1:
                                                    AppFacade.showFreeApps();
                                                    break;

                                                case 2:

                                                    ZMMidlet.showRemoveAds();
                                                    break;
                                                case 3:
                                                    this.midlet.showAbout();
                                                    break;
                                                case 4:


                                                    ScrollText.scrollOffset = 0;
                                                    ScrollText.thumbY = 0;


                                                    screenState = 5;
                                                    break;

                                                case 5:
                                                    ZMMidlet.showExitScreen();
                                                    break;
                                            }
                                        }
                                    }

                                } else {
                                    // Licensed tables use the same index maps and also reset
                                    // submenuOpen, selectedIndex, gameStarted or helpOpened so the
                                    // once-only banner focus in paint can run again.
                                    if (AppFacade.isLicensed()) {
                                        if (!hasCustomItem) {
                                            if (!hasRemoveAds) {
                                                switch (selectedIndex) {
                                                    case 0:
                                                        gameStarted = false;
                                                        screenState = 3;
                                                        new SignSelectForm(this.midlet);
                                                        break;
                                                    case 1:
                                                        this.midlet.showAbout();
                                                        submenuOpen = false;
                                                        selectedIndex = -1;
                                                        break;
                                                    case 2:
                                                        helpOpened = false;
                                                        ScrollText.scrollOffset = 0;
                                                        ScrollText.thumbY = 0;
                                                        screenState = 5;
                                                        break;
                                                    case 3:
                                                        if (AppFacade.isLicensed()) {
                                                            AppFacade.showScreen(AppFacade.getExitScreen());
                                                        } else {
                                                            ZMMidlet.showExitScreen();
                                                        }
                                                        selectedIndex = -1;
                                                        submenuOpen = false;
                                                        break;
                                                }

                                            } else {

                                                switch (selectedIndex) {
                                                    case 0:
                                                        screenState = 3;
                                                        new SignSelectForm(this.midlet);
                                                        break;

                                                    case 1:

                                                        ZMMidlet.showRemoveAds();
                                                        break;
                                                    case 2:
                                                        this.midlet.showAbout();
                                                        submenuOpen = false;
                                                        selectedIndex = -1;
                                                        break;
                                                    case 3:

                                                        ScrollText.scrollOffset = 0;
                                                        ScrollText.thumbY = 0;
                                                        screenState = 5;
                                                        helpOpened = false;
                                                        break;

                                                    case 4:
                                                        if (AppFacade.isLicensed()) {
                                                            AppFacade.showScreen(AppFacade.getExitScreen());
                                                        } else {
                                                            ZMMidlet.showExitScreen();
                                                        }
                                                        selectedIndex = -1;
                                                        submenuOpen = false;
                                                        break;
                                                }
                                            }
                                        } else {

                                            if (!hasRemoveAds) {
                                                switch (selectedIndex) {
                                                    case 0:
                                                        gameStarted = false;
                                                        screenState = 3;
                                                        new SignSelectForm(this.midlet);
                                                        break;
                                                    case 1:
                                                        AppFacade.showFreeApps();
                                                        break;
                                                    case 2:
                                                        this.midlet.showAbout();
                                                        submenuOpen = false;
                                                        selectedIndex = -1;
                                                        break;
                                                    case 3:

                                                        ScrollText.scrollOffset = 0;
                                                        ScrollText.thumbY = 0;
                                                        screenState = 5;
                                                        helpOpened = false;
                                                        break;

                                                    case 4:
                                                        if (AppFacade.isLicensed()) {
                                                            AppFacade.showScreen(AppFacade.getExitScreen());
                                                        } else {
                                                            ZMMidlet.showExitScreen();
                                                        }

                                                        selectedIndex = -1;
                                                        submenuOpen = false;
                                                        break;
                                                }
                                            } else {

                                                switch (selectedIndex) {
                                                    case 0:
                                                        screenState = 3;
                                                        new SignSelectForm(this.midlet);
                                                        break;
                                                    case 1:
                                                        AppFacade.showFreeApps();
                                                        break;

                                                    case 2:

                                                        ZMMidlet.showRemoveAds();
                                                        break;
                                                    case 3:
                                                        this.midlet.showAbout();
                                                        submenuOpen = false;
                                                        selectedIndex = -1;
                                                        break;
                                                    case 4:


                                                        ScrollText.scrollOffset = 0;
                                                        ScrollText.thumbY = 0;


                                                        screenState = 5;
                                                        helpOpened = false;
                                                        break;

                                                    case 5:
                                                        if (AppFacade.isLicensed()) {
                                                            AppFacade.showScreen(AppFacade.getExitScreen());
                                                        } else {
                                                            ZMMidlet.showExitScreen();
                                                        }


                                                        selectedIndex = -1;
                                                        submenuOpen = false;
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // When a banner or footer holds focus, selectedIndex is -1 or
                                // signLabels.length, so no table entry matched and fire opens the
                                // focused overlay instead.
                                if (AppFacade.isLicensed()) {
                                    if (AppFacade.isBannerFocused()) {
                                        if (AppFacade.hasBanner()) {
                                            AppFacade.openBanner();
                                        }
                                    } else if (AppFacade.isFooterFocused()) {
                                        if (AppFacade.hasFooter()) {
                                            AppFacade.openFooter();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case -4:
                        // Only index 1 leads to the sub menu of screen 4.
                        switch (selectedIndex) {
                            case 1:
                                screenState = 4;
                                break;

                        }
                        break;

                    case -2:
                        // Licensed cycle forward runs rows, then footer, then banner, then back to
                        // row 0, skipping any overlay that does not exist; with 5 rows and both
                        // overlays: 3, 4, footer at index 5, banner at -1, then 0.
                        if (AppFacade.isLicensed()) {
                            if (selectedIndex == ZodiacCompatibility.signLabels.length - 1 && !AppFacade.isBannerFocused() && !AppFacade.isFooterFocused()) {
                                if (AppFacade.hasFooter()) {
                                    AppFacade.setFooterFocused(true);
                                    AppFacade.setBannerFocused(false);
                                    // signLabels.length marks the footer; paint and the index
                                    // tables match no row at that value.
                                    selectedIndex = ZodiacCompatibility.signLabels.length;

                                } else {
                                    if (AppFacade.hasBanner()) {
                                        AppFacade.setFooterFocused(false);
                                        AppFacade.setBannerFocused(true);
                                        selectedIndex = -1;
                                        scrollY = -30;
                                    } else {

                                        AppFacade.setFooterFocused(false);
                                        AppFacade.setBannerFocused(false);

                                        selectedIndex = 0;
                                        scrollY = 35;
                                    }
                                }
                            } else {
                                if (AppFacade.isFooterFocused()) {
                                    if (AppFacade.hasBanner()) {
                                        AppFacade.setFooterFocused(false);
                                        AppFacade.setBannerFocused(true);

                                        selectedIndex = -1;
                                        scrollY = -30;
                                    } else {

                                        AppFacade.setFooterFocused(false);
                                        AppFacade.setBannerFocused(false);

                                        selectedIndex = 0;
                                        scrollY = 35;
                                    }
                                } else if (AppFacade.isBannerFocused()) {
                                    AppFacade.setFooterFocused(false);
                                    AppFacade.setBannerFocused(false);

                                    selectedIndex = 0;
                                    scrollY = 35;
                                } else {

                                    AppFacade.setFooterFocused(false);
                                    AppFacade.setBannerFocused(false);

                                    // Ordinary step: one row forward and scrollY 30 px further.
                                    selectedIndex++;
                                    scrollY = scrollY + 30;
                                }
                            }

                        } else {
                            // Without a licence the selection wraps from the last row to row 0;
                            // with 5 rows, 4 goes to 0 and scrollY returns to 35.
                            if (selectedIndex >= ZodiacCompatibility.signLabels.length - 1) {
                                selectedIndex = 0;
                                scrollY = 35;
                            } else {
                                selectedIndex++;
                                scrollY = scrollY + 30;
                            }
                        }
                        break;

                    case -1:
                        // Licensed cycle backward mirrors the forward one: row 0 to banner, banner
                        // to footer, footer to the last row, skipping missing overlays.
                        if (AppFacade.isLicensed()) {
                            if (selectedIndex == 0 && !AppFacade.isBannerFocused() && !AppFacade.isFooterFocused()) {
                                if (AppFacade.hasBanner()) {

                                    AppFacade.setBannerFocused(true);
                                    AppFacade.setFooterFocused(false);
                                    selectedIndex = -1;
                                    scrollY = -30;

                                } else {
                                    if (AppFacade.hasFooter()) {
                                        AppFacade.setFooterFocused(true);
                                        AppFacade.setBannerFocused(false);
                                        selectedIndex = ZodiacCompatibility.signLabels.length;
                                        scrollY = -30;
                                    } else {
                                        AppFacade.setFooterFocused(false);
                                        AppFacade.setBannerFocused(false);
                                        selectedIndex = ZodiacCompatibility.signLabels.length - 1;
                                        // scrollY for the last row follows 35 + index * 30; with 5
                                        // rows that is 155.
                                        scrollY = 35 + (ZodiacCompatibility.signLabels.length - 1) * 30;
                                    }
                                }
                            } else if (AppFacade.isBannerFocused()) {
                                if (AppFacade.hasFooter()) {
                                    AppFacade.setFooterFocused(true);
                                    AppFacade.setBannerFocused(false);
                                    selectedIndex = ZodiacCompatibility.signLabels.length;

                                    scrollY = -30;
                                } else {
                                    AppFacade.setFooterFocused(false);
                                    AppFacade.setBannerFocused(false);
                                    selectedIndex = ZodiacCompatibility.signLabels.length - 1;
                                    scrollY = 35 + (ZodiacCompatibility.signLabels.length - 1) * 30;
                                }
                            } else if (AppFacade.isFooterFocused()) {
                                AppFacade.setFooterFocused(false);
                                AppFacade.setBannerFocused(false);
                                selectedIndex = ZodiacCompatibility.signLabels.length - 1;
                                scrollY = 35 + (ZodiacCompatibility.signLabels.length - 1) * 30;
                            } else {

                                AppFacade.setFooterFocused(false);
                                AppFacade.setBannerFocused(false);

                                selectedIndex--;
                                scrollY = scrollY - 30;
                            }
                        } else {
                            // A selection of -1 or 0 wraps to the last row without a licence.
                            if (selectedIndex <= 0) {
                                selectedIndex = ZodiacCompatibility.signLabels.length - 1;
                                scrollY = 35 + (ZodiacCompatibility.signLabels.length - 1) * 30;
                            } else {
                                selectedIndex--;
                                scrollY = scrollY - 30;
                            }
                        }
                        break;
                }

                this.repaint();
                break;

            case 3:
                screenState = 3;
                System.out.println("Key value " + keyCode);
                switch (keyCode) {

                    // Back from the compatibility screen opens the sign form, clears overlay
                    // focus, rebuilds the menu and selects row 0; screenState itself is left
                    // unchanged here.
                    case -7:
                        selectedIndex = -1;
                        new SignSelectForm(midlet);

                        if (AppFacade.isLicensed()) {
                            AppFacade.setBannerFocused(false);
                            AppFacade.setFooterFocused(false);
                        }

                        // Rebuilt so the labels and layout flags reflect the current AppFacade
                        // offers.
                        buildMenu();

                        scrollY = 35;
                        selectedIndex = 0;

                        break;

                    case -6:
                    case -5:
                        // Fire on the text screen only opens a focused banner or footer; it never
                        // acts on the text.
                        if (AppFacade.isLicensed()) {
                            if (AppFacade.isBannerFocused()) {
                                if (AppFacade.hasBanner()) {
                                    AppFacade.openBanner();
                                }

                            } else if (AppFacade.isFooterFocused()) {
                                if (AppFacade.hasFooter()) {
                                    AppFacade.openFooter();


                                }
                            }
                        }
                        break;
                    case -2:
                        // The panel scrolls first; keyboard scrolling then moves focus to the
                        // footer when one exists.
                        gameScreen.handleKey(keyCode);
                        if (!pointerHeld) {
                            if (AppFacade.isLicensed()) {
                                if (AppFacade.hasFooter()) {

                                    AppFacade.setBannerFocused(false);
                                    AppFacade.setFooterFocused(true);
                                }
                            }
                        }
                        this.repaint();
                        break;

                    case -1:
                        // Scrolling the other way moves keyboard focus to the banner instead.
                        gameScreen.handleKey(keyCode);
                        if (!pointerHeld) {
                            if (AppFacade.isLicensed()) {
                                if (AppFacade.hasBanner()) {

                                    AppFacade.setBannerFocused(true);
                                    AppFacade.setFooterFocused(false);
                                }
                            }
                        }
                        this.repaint();
                        break;
                }
                break;

            case 4:
                switch (keyCode) {
                    // Returns to the menu and resets the sub menu position.
                    case -3:

                        screenState = 1;
                        subIndex = 0;
                        break;
                    case -6:
                    case -5:
                        // Sub menu index 0 leads to state 11 and 1 to state 12; both only wait for
                        // -7 to return to the menu.
                        switch (subIndex) {
                            case 0:
                                screenState = 11;
                                break;
                            case 1:

                                screenState = 12;
                                break;
                        }
                        // Selection resets the sub menu position
                        subIndex = 0;
                        break;
                    // Moves down but stays at 1, the last of the two sub menu items.
                    case -2:
                        screenState = 4;
                        if (subIndex == 1) {
                            subIndex = 1;
                        } else {
                            subIndex++;
                        }
                        break;
                    // Moves up but stays at 0.
                    case -1:
                        screenState = 4;
                        if (subIndex == 0) {
                            subIndex = 0;
                        } else {
                            subIndex--;
                        }
                        break;
                }
                this.repaint();
                break;

            case 5:
                switch (keyCode) {
                    // Back from help resets the shared scroll position, returns to the menu and,
                    // for key input, gives the banner focus.
                    case -7:
                        if (AppFacade.isLicensed()) {
                            selectedIndex = -1;
                        }


                        ScrollText.scrollOffset = 0;
                        ScrollText.thumbY = 0;
                        screenState = 1;
                        System.out.println("Help back control........");

                        if (!pointerHeld) {
                            if (AppFacade.isLicensed()) {
                                AppFacade.setBannerFocused(true);
                                AppFacade.setFooterFocused(false);
                            }
                        }
                        // scrollY lands two rows from the end: with 5 labels, 35 + 3 * 30 = 125.
                        scrollY = 35 + (ZodiacCompatibility.signLabels.length - 2) * 30;
                        this.repaint();
                        break;

                    case -6:
                    case -5:
                        if (AppFacade.isLicensed()) {
                            if (AppFacade.isBannerFocused()) {
                                if (AppFacade.hasBanner()) {
                                    AppFacade.openBanner();
                                }

                            } else if (AppFacade.isFooterFocused()) {
                                if (AppFacade.hasFooter()) {
                                    AppFacade.openFooter();

                                }
                            }
                        }
                        break;

                    case -2:
                        // Help scrolls like screen 3, with focus moved to the footer when one
                        // exists.
                        helpScreen.handleKey(keyCode);
                        if (!pointerHeld) {
                            if (AppFacade.isLicensed()) {
                                if (AppFacade.hasFooter()) {

                                    AppFacade.setBannerFocused(false);
                                    AppFacade.setFooterFocused(true);
                                }
                            }
                        }
                        break;

                    case -1:
                        helpScreen.handleKey(keyCode);
                        if (!pointerHeld) {
                            if (AppFacade.isLicensed()) {
                                if (AppFacade.hasBanner()) {

                                    AppFacade.setBannerFocused(true);
                                    AppFacade.setFooterFocused(false);
                                }
                            }
                        }
                        break;
                }
                break;

            case 11:
                switch (keyCode) {
                    // Both extra states return to the menu only on -7; other keys just repaint.
                    case -7:
                        screenState = 1;
                        this.repaint();
                        break;
                }
                break;

            case 12:
                switch (keyCode) {
                    case -7:
                        screenState = 1;
                        this.repaint();
                        break;
                }
                break;
        }

        this.repaint();
    }

    /**
     * Cancels polling while hidden; nulling the field lets showNotify create a new timer, since a
     * cancelled Timer cannot be rescheduled.
     */
    protected final void hideNotify() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Counts ticks and asks AppFacade for the next ad when the count reaches getInterval(); with
     * an interval of 30 that is every 30th tick, and with 1 or less every tick. Each tick also
     * repaints, which redraws the banner and footer.
     */
    public final void tick() {
        tickCount++;
        if (tickCount >= AppFacade.getInterval()) {
            AppFacade.loadNextAd();
            tickCount = 0;
        }
        this.repaint();
    }
}
