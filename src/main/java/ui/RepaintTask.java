/*
 * Timer task that repaints the splash canvas passed as its second constructor argument.
 */
package ui;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;
    
    public RepaintTask(SplashCanvas c, SplashCanvas sc) {
        this.canvas = sc;
    }

    public final void run() {
        this.canvas.repaint();
    }
}
