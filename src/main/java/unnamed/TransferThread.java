/*
 * Names one queue executor's transfer thread and sends its messages to the main message area;
 * index is zero-based, but toString counts from 1.
 */
package unnamed;

/**
 * The transfer thread of one queue executor; its messages go to the message area.
 */
public class TransferThread {
	private final int index;

	public TransferThread(int index) {
		this.index = index;
	}

	public void logMessage(String message) {
		AppContext.getInstance().getMessageArea(null).showMessage(message);
	}

	@Override
	public String toString() {
		return "Queue transfer thread " + (index + 1);
	}
}
