/*
 * Runnable that calls GameCore.load for its game, but only while GameCore.running is set.
 */
package unnamed;

final class GameLoadTask implements Runnable {

    private GameCore game;
    
    GameLoadTask(GameCore gc) {
        this.game = gc;
    }

    public final void run() {
        synchronized (this) {
            if (GameCore.running) {
                GameCore.load(this.game);
            }
        }
    }
}
