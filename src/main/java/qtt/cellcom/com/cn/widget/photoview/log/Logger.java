/*
 * Logging contract of five one-letter methods. Each has a (tag, msg) overload and an overload that
 * also takes a Throwable, and all of them return int.
 */
package qtt.cellcom.com.cn.widget.photoview.log;

public interface Logger {
	
	int v(String tag, String msg);
	
	int d(String tag, String msg);
	
	int i(String tag, String msg);

	int w(String tag, String msg);
	
	int e(String tag, String msg);
	
	int v(String tag, String msg, Throwable tr);
	
	int d(String tag, String msg, Throwable tr);
	
	int i(String tag, String msg, Throwable tr);

	int w(String tag, String msg, Throwable tr);
	
	int e(String tag, String msg, Throwable tr);
	
}
