/*
 * Runnable that calls openBanner on its game without first checking GameCore.running.
 */
package unnamed;

final class GameUpdateTask implements Runnable {

    private GameCore game;
    
    GameUpdateTask(GameCore gc) {
        this.game = gc;
    }

    public final void run() {
        synchronized (this) {
            this.game.openBanner();
        }
    }
}
