/*
 * Runnable that passes its stored message to the MessageSink's onMessage. Its GameCore argument is
 * ignored.
 */
package unnamed;

final class StringNotifyTask implements Runnable {

    private final MessageSink target;
    private final String message;

    StringNotifyTask(GameCore gc, MessageSink notifier, String message) {
        this.target = notifier;
        this.message = message;
    }

    public final void run() {
        synchronized (this) {
            this.target.onMessage(this.message);
        }
    }
}
