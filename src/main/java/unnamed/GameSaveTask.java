/*
 * Runnable that calls GameCore.save for its game, but only while GameCore.running is set.
 */
package unnamed;

final class GameSaveTask implements Runnable {

    private GameCore game;
    
    GameSaveTask(GameCore gc) {
        this.game = gc;
    }

    public final void run() {
        synchronized (this) {
            if (GameCore.running) {
                GameCore.save(this.game);
            }
        }
    }
}
