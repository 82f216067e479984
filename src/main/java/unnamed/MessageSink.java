/*
 * Receives a text message, such as a server reply, via onMessage.
 */
package unnamed;

interface MessageSink {
	void onMessage(String message);
}
