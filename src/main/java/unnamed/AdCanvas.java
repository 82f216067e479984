package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import ui.ZMMidlet;

/**
 * Full-screen ad interstitial shown for a few seconds before the next screen.
 */
final class AdCanvas extends Canvas implements Runnable {

    private GameCore game;

    /** The screen shown once the interstitial is over. */
    Displayable next;

    AdCanvas(GameCore game) {
        this.game = game;
        this.setFullScreenMode(true);
    }

    final void setScreen(Displayable next) {
        this.next = next;
    }

    final void start() {
        new Thread(this).start();
    }

    /** Each second has the engine count on the UI thread. */
    public final void run() {
        // The thread sleeps before each post, so the first count comes a second after start. The
        // loop ends only once exitApp clears running.
        while (GameCore.running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // This thread never touches the screen; wake runs on the UI thread, where isShown and
            // setCurrent belong.
            ZMMidlet.display.callSerially(new GameWakeTask(this.game));
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        // The banner stays null until a background load decodes one, so the suite name is drawn
        // until then.
        if (this.game.banner != null) {
            g.drawImage(this.game.banner, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.setColor(255, 255, 255);
            g.drawString(GameCore.title, this.getWidth() / 2, this.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }
}
