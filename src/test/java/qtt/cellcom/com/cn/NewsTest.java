package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.torbedex.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qtt.cellcom.com.cn.activity.announcement.AdvisoryActivity2;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryDetailActivity;
import qtt.cellcom.com.cn.activity.announcement.AllSportsNewsDetailActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.bean.NewsInfo;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// What the splash stores before the main screen (SplashActivity.queryCity).
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "queryStadiumAll",
				"https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
	}

	/** Builds the activity the last one started, with the Intent it put. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static AdvisoryActivity2 openNewsFromHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_more_notice).performClick();
		return next(main, AdvisoryActivity2.class);
	}

	/** The list of the tab's fragment once the pager has made it. */
	private static ListView tabList(FragmentActivity activity, int tab) {
		ViewPager2 pager = activity.findViewById(R.id.view_pager2);
		pager.setCurrentItem(tab, false);
		AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + tab) != null
				&& activity.getSupportFragmentManager().findFragmentByTag("f" + tab).getView() != null);
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
		ListView list = fragment.getView().findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 2);
		return list;
	}

	private static String html(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webviewtv)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void homeMoreOpensNewsWhoseGamesTabListsTheNewsAndOpensOne() {
		AdvisoryActivity2 news = openNewsFromHome();
		ListView list = tabList(news, 0);

		// the XListView's pull header is row 0
		NewsInfo first = (NewsInfo) list.getItemAtPosition(1);
		assertEquals("全运会倒计时100天 各项筹备工作全面就绪", first.getTitle());
		list.performItemClick(null, 1, 0);

		AllSportsNewsDetailActivity detail = next(news, AllSportsNewsDetailActivity.class);
		TextView title = detail.findViewById(R.id.titletv);
		AppTestSupport.waitFor(() -> title.getText().length() > 0);
		assertEquals("全运会倒计时100天 各项筹备工作全面就绪", title.getText().toString());
		assertEquals("全运会组委会", ((TextView) detail.findViewById(R.id.publictv)).getText().toString());
		assertTrue(html(detail).contains("全运会倒计时100天"));
	}

	@Test
	public void homeNoticeStripOpensTheNoticeDetail() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		android.widget.ViewFlipper strip = main.findViewById(R.id.up_iv);
		AppTestSupport.waitFor(() -> strip.getChildCount() > 0);

		strip.getChildAt(0).performClick();

		AdvisoryDetailActivity detail = next(main, AdvisoryDetailActivity.class);
		TextView title = detail.findViewById(R.id.titletv);
		AppTestSupport.waitFor(() -> title.getText().length() > 0);
		assertEquals("关于开展全民健身日免费开放活动的通知", title.getText().toString());
		assertEquals("群体通平台", ((TextView) detail.findViewById(R.id.publictv)).getText().toString());
		assertTrue(html(detail).contains("全民健身日当天"));
	}
}
