/*
 * Runnable that calls GameCore.store for its game, but only while GameCore.running is set.
 */
package unnamed;

final class GameStoreTask implements Runnable {

    private GameCore game;
    
    GameStoreTask(GameCore gc) {
        this.game = gc;
    }

    public final void run() {
        synchronized (this) {
            if (GameCore.running) {
                GameCore.store(this.game);
            }
        }
    }
}
