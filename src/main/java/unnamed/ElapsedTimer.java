/*
 * Uses the system clock, so a clock change shifts the result and can even make it negative.
 */
package unnamed;

/**
 * Milliseconds since startTime, which starts at creation and can be set again.
 */
public class ElapsedTimer {
	public long startTime = System.currentTimeMillis();

	public long elapsedMillis() {
		return System.currentTimeMillis() - startTime;
	}
}
