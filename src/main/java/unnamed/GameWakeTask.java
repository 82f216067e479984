/*
 * Runnable that calls wake on its game, but only while GameCore.running is set.
 */
package unnamed;

final class GameWakeTask implements Runnable {

    private GameCore game;
    
    GameWakeTask(GameCore gc) {
        this.game = gc;
    }

    public final void run() {
        synchronized (this) {
            if (GameCore.running) {
                this.game.wake();
            }
        }
    }
}
