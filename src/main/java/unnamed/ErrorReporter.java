/*
 * Sends a warning to the commons-logging log and then to the message area.
 */
package unnamed;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reports an unexpected state in the log and the message area.
 */
public class ErrorReporter {
	static Log log = LogFactory.getLog(ErrorReporter.class);

	public static void report(String message) {
		log.warn(message);
		AppContext.getInstance().getMessageArea(null).showWarning(message);
	}
}
