/*
 * A TimerTask that calls owner.tick() each time its Timer fires.
 */
package unnamed;

import java.util.TimerTask;

final class PollTask extends TimerTask {

	private MainCanvas owner;

	PollTask(MainCanvas owner) {
		this.owner = owner;

	}

	public final void run() {
		owner.tick();
	}

}
