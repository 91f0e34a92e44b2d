/*
 * Holds one process-wide Logger in a static field that setLogger replaces and getLogger returns.
 */
package qtt.cellcom.com.cn.widget.photoview.log;

public final class LogManager {
	
	private static Logger logger = new LoggerDefault();
	
	public static void setLogger(Logger newLogger) {
		logger = newLogger;
	}

	public static Logger getLogger() {
		return logger;
	}

}
