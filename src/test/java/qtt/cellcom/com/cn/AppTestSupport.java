package qtt.cellcom.com.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Starts the stand-in back end once per test JVM and points the app's HTTP library at it. */
public final class AppTestSupport {

	private static StandInServer server;

	private static String testClass;

	private AppTestSupport() {
	}

	/**
	 * Starts the stand-in back end once per test JVM. Each test class starts from the seed data; the
	 * tests of one class share what they stored.
	 */
	public static synchronized String startServer() {
		String caller = new Throwable().getStackTrace()[1].getClassName();
		if (!caller.equals(testClass)) {
			testClass = caller;
			server().reset();
		}
		// A test class with its own Robolectric configuration runs in another sandbox with its own
		// server: the app is pointed at this one.
		System.setProperty("qtt.server", server().base());
		return server().base();
	}

	/** The running stand-in back end, for reading what it stored or issued (e.g. SMS codes). */
	public static synchronized StandInServer server() {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("qtt.server", server.base());
		}
		return server;
	}

	/** Runs the main looper until the condition holds; the app's requests answer on other threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Taps the home tab's zone icon at position, as a user does. */
	public static void tapHomeIcon(Activity main, int position) {
		RecyclerView icons = main.findViewById(R.id.recycler_view_zone);
		waitFor(() -> icons.getAdapter() != null);
		RecyclerView.ViewHolder holder = icons.getAdapter().createViewHolder(icons, 0);
		icons.getAdapter().bindViewHolder(holder, position);
		holder.itemView.performClick();
	}

	/** Pulls a list down and lets go, as a user's pull to refresh; the list's refresh may wait before it runs. */
	public static void startPull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** The texts of the shown TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
