/*
 * Draws a full-screen notice that depends on the shared static screenState. State 0 paints a red
 * four-line message on white asking the user to turn the device to portrait. State 3 paints the
 * screen black. Key presses are handled only in states 3 and 4 and lead toward a new MainCanvas.
 * Touch input only sets the static touched flag.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ui.ZMMidlet;

final public class OrientationCanvas extends Canvas implements Runnable,
		CommandListener {

	
	private boolean active;
	public static boolean touched=false;
	/**
	 * Static, so every instance reads and changes the same state.
	 */
	private static byte  screenState = 0;
	/**
	 * Drawn one entry per font height, centred, starting a quarter of the way down. For example,
	 * with height 320 and a 16-pixel font, the lines sit at y = 80, 96, 112 and 128.
	 */
	private static final String[] page = { "The application does ",
			"not support Landscape mode.", "Please shift your device",
			" to portrait mode." };
	private ImageHolder loader;

	public final void run() {
	}
	public final void sizeChanged(int w, int h) {
		int width = getWidth();
		if (width != 360) {
			int height = getHeight();
		}

	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);

		switch (screenState) {

		case 0: {
			g.setColor(255, 0, 0);
			for (int i = 0; i < page.length; i++) {
				g.drawString(page[i], ScreenSize.width / 2, ScreenSize.height / 4 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
			}
			break;
		}
		case 3: {
			Image image = null;
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(0xffffff);
			g.drawImage(image, (ScreenSize.width - image.getWidth()) / 2,
					ScreenSize.height / 2, 0);
			break;

		}

		}
	}

	public final void pointerDragged(int x, int y) {

	}

	public final void pointerPressed(int x, int y) {
		touched=true;
	}

	public final void pointerReleased(int x, int y) {

	}

	/**
	 * Any key press clears touched, which pointerPressed sets, so the flag shows whether the
	 * latest input was a touch.
	 */
	public final void keyPressed(int keycode) {
		touched=false;
		switch (screenState) {

		case 3: {
			switch (keycode) {
			// Keys -11 and -7 deactivate the canvas and drop the shared image and the loader
			// reference.
			case -11:
			case -7: {
				this.active = false;
				ImageHolder.clearImage();
				loader = null;
				((ZMMidlet) null).quit();
				return;
			}
			default: {
				// Any other key in state 3 moves to state 4, so later key presses take the state 4
				// branch.
				screenState = 4;
				System.out.println("#########################");
				screenState = 4;
				MainCanvas temp=new MainCanvas(null);
				((ZMMidlet) null).getDisplay().setCurrent(temp);
				return;
			}
			}
		}
		// Every branch of the inner switch returns, so state 3 never falls through into this case.
		case 4:
		{
			MainCanvas temp=new MainCanvas(null);
			((ZMMidlet) null).getDisplay().setCurrent(temp);
			break;
		}

		}
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == null) {
			((MIDlet) null).notifyDestroyed();
		}
	}

	
	
}
