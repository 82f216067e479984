/*
 * Splash screen that paints black and steps through a logo and then a front-page image before
 * handing off to the registration check. The constructor loads the three images and schedules a
 * RepaintTask after 100 ms and then every 500 ms. Each repaint runs paint, which advances
 * frameCount. Counts 0–4 show the logo, or the SFC image when the status text equals "J216".
 * Counts 5–9 show the front page. The tenth paint cancels the timer and starts run on a new
 * thread.
 */
package ui;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppFacade;
import unnamed.Flags;
import unnamed.MainCanvas;

final class SplashCanvas extends Canvas implements Runnable {

    private boolean landscape;
    private Image logoImage;
    private Image sfcImage;
    private Image frontImage;
    private Timer timer;
    /**
     * Counts paint calls. It picks the image to draw and triggers the hand-off when it reaches
     * exactly 10.
     */
    private int frameCount = 0;

    static {
        String[] landscapeNotice = {"The application does ", "not support Landscape mode.", "Please shift your device",
                " to portrait mode."};
    }
    
    SplashCanvas(ZMMidlet splashMidlet, MainCanvas settings) {
        this.setFullScreenMode(true);
        this.getHeight();
        // Stores the starting width so that sizeChanged can flag a later change in portrait width.
        Flags.startWidth = this.getWidth();
        Font.getFont(32, 1, 8);
        try {
            this.logoImage = Image.createImage("/logo.png");
            this.sfcImage = Image.createImage("/SFC.jpg");
            this.frontImage = Image.createImage("/frontPage.png");
        }
        catch (Exception e) {
            System.out.println(" prob in welcome ImageLoading");
        }
        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.timer.schedule(new RepaintTask(this, this), 100, 500);
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        // If the logo failed to load, the front page is shown from the first frame instead.
        if (this.logoImage != null && this.frameCount < 5) {
            if (AppFacade.getStatusText().equals("J216")) {
                // Anchor 3 is HCENTER|VCENTER, so the image is centred on the clip area.
                g.drawImage(this.sfcImage, g.getClipWidth() / 2, g.getClipHeight() / 2, 3);
            } else {
                g.drawImage(this.logoImage, g.getClipWidth() / 2, g.getClipHeight() / 2, 3);
            }
        } else if (this.frontImage != null && this.frameCount < 10) {
            g.drawImage(this.frontImage, g.getClipWidth() / 2, g.getClipHeight() / 2, 3);
        }
        ++this.frameCount;
        // Because this tests equality rather than >=, later repaints (for example from
        // sizeChanged) do not start the thread again.
        if (this.frameCount == 10) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            new Thread(this).start();
        }
    }

    // The registration check asks the server, so it runs off the UI thread
    public final void run() {
        AppFacade.checkRegistration();
    }

    public final void sizeChanged(int w, int h) {
        if (this.getWidth() > this.getHeight()) {
            this.landscape = true;
        } else {
            this.landscape = false;
        }
        // In landscape the width flag is left unchanged and no repaint is requested.
        if (!this.landscape) {
            if (Flags.startWidth != this.getWidth()) {
                Flags.widthChanged = true;
            } else {
                Flags.widthChanged = false;
            }
            System.out.println(new StringBuffer().append("size changed...").append(w).append(", ").append(h).toString());
            this.repaint();
        }
    }
}
