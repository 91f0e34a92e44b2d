package qtt.cellcom.com.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.torbedex.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import qtt.cellcom.com.cn.activity.SplashActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;

/**
 * The start command (README): runs the app under Robolectric as its manifest declares it, against the
 * stand-in back end, and saves a screenshot of each screen to target/screens/ with the texts it shows.
 * Not part of the test run (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in back end: " + AppTestSupport.startServer());
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		shot("1-splash", splash.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
		Dialog privacy = ShadowDialog.getLatestDialog();
		if (privacy != null && privacy.isShowing()) {
			shot("2-privacy-dialog", privacy.getWindow().getDecorView(), View.MeasureSpec.AT_MOST);
			privacy.findViewById(R.id.confirm_btn).performClick();
		}
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(splash).getNextStartedActivity() != null);
		System.out.println("splash says: " + ShadowToast.getTextOfLatestToast());
		shot("3-splash-after-start", splash.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);

		// Behind the signature check, which a repackaged build cannot pass: the splash goes on as a genuine
		// build does past it, with its city query and then its skip to the main screen.
		((SplashActivity) splash).queryCity();
		View skip = splash.findViewById(R.id.skip_tv);
		AppTestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE);
		skip.performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		ListView venues = main.findViewById(R.id.host_listview);
		AppTestSupport.waitFor(() -> venues.getAdapter() != null && venues.getAdapter().getCount() > 0);
		AppTestSupport.waitFor(() -> true);
		shot("4-home", main.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("person") != null);
		Thread.sleep(500);
		AppTestSupport.waitFor(() -> true);
		shot("5-mine", main.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
	}

	private static void shot(String name, View root, int heightMode) throws IOException {
		int width = 720;
		int height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, heightMode));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name + " (target/screens/" + name + ".png): " + AppTestSupport.texts(root));
	}
}
