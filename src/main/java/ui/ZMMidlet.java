/*
 * MIDlet entry point whose constructor sets the static instance and display first, then builds
 * MainCanvas, the splash canvas and AppFacade, and startApp shows the splash. NoticeForm and the
 * static helpers reach the screen through the static display field, so it must be assigned before
 * anything is shown. The exit, about and remove-ads screens are delegated to AppFacade.
 */
package ui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppFacade;
import unnamed.MainCanvas;

public class ZMMidlet extends MIDlet {

    private SplashCanvas splashCanvas;
    public static Display display;
    private static ZMMidlet instance;
    public MainCanvas settings;
    private AppFacade controller;
    
    public ZMMidlet() {
    instance = this;
    display = Display.getDisplay(this);
    this.settings = new MainCanvas(instance);
    this.splashCanvas = new SplashCanvas(this, this.settings);
    this.controller = new AppFacade(instance, this.settings);
    AppFacade.setBounds(240, 320, 2, 300);
    }

    public final Display getDisplay() {
        return Display.getDisplay(this);
    }

    public void startApp() {
        display.setCurrent(this.splashCanvas);
    }

    public static void showExitScreen() {
        display.setCurrent(AppFacade.getExitScreen());
    }

    public final void showAbout() {
        AppFacade.showAbout();
    }

    public static void showRemoveAds() {
        AppFacade.showRemoveAds();
    }

    public void pauseApp() {
        
    }

    /**
     * The flag is ignored: destruction is always signalled, and any exception is swallowed.
     */
    public void destroyApp(boolean alone) {
        try {
            System.gc();
            notifyDestroyed();
        } catch (Exception e) { /* ignore */ }
    }

    public final void quit() {
        notifyDestroyed();
    }
}
