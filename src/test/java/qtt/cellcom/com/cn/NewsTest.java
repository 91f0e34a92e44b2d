/*
 * Robolectric tests drive the news screens end to end against a local test server that setUp
 * starts before every test. Each test builds an activity, clicks through its views, and follows
 * the Intent that activity started with next() to build the screen after it. Tab lists are reached
 * through tabList, which turns the ViewPager2 to a page, finds that page's fragment by its "f" tag
 * and waits for its first answer. loadMore and pullToRefresh then advance the main looper by 2 s
 * so the fragments' delayed loads run. Tests that swap a server route or empty a server table put
 * it back in a finally block so later tests see the seeded data.
 */
package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import qtt.cellcom.com.cn.activity.announcement.AdvisoryActivity;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryActivity2;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryDetailActivity;
import qtt.cellcom.com.cn.activity.announcement.AllSportsNewsDetailActivity;
import qtt.cellcom.com.cn.activity.announcement.GgzxPtggMoreActivity;
import qtt.cellcom.com.cn.activity.announcement.GgzxPtggXqActivity;
import qtt.cellcom.com.cn.activity.announcement.GgzxTyxwMoreActivity;
import qtt.cellcom.com.cn.activity.announcement.GgzxTyxwXqActivity;
import qtt.cellcom.com.cn.activity.ggzx.GgzxActivity;
import qtt.cellcom.com.cn.activity.announcement.SportsNewsDetailActivity;
import qtt.cellcom.com.cn.bean.AdvisoryList;
import qtt.cellcom.com.cn.bean.GgzxPtggData;
import qtt.cellcom.com.cn.bean.SportNewsInfo;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.bean.NewsInfo;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Runs before every test: starts the server and stores the venue query URL under
	 * "queryStadiumAll", so screens that read that preference find a value.
	 */
	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// What the splash stores before the main screen (SplashActivity.queryCity).
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "queryStadiumAll",
				"https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
	}

	/** Builds the activity the last one started, with the Intent it put. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the oldest started Intent off the shadow's queue, so each
		// click that starts a screen is matched by exactly one call; a second call for the same
		// click gets null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the component first makes a wrong navigation fail here with both class names,
		// rather than later in a cast or a missing view.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the returned activity has
		// its views and has sent its first requests.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Builds the main screen and taps its "more" notice link, which must start AdvisoryActivity2;
	 * that screen is returned already set up.
	 */
	private static AdvisoryActivity2 openNewsFromHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_more_notice).performClick();
		return next(main, AdvisoryActivity2.class);
	}

	/** The list of the tab's fragment once the pager has made it. */
	private static ListView tabList(FragmentActivity activity, int tab) {
		ViewPager2 pager = activity.findViewById(R.id.view_pager2);
		// Passing false skips the smooth scroll, so the page changes at once and the pager can
		// create that page's fragment without an animation to run.
		pager.setCurrentItem(tab, false);
		// FragmentStateAdapter tags each fragment it adds with "f" and the item id, so "f" + tab
		// finds the page's fragment; its view must also exist before the list can be looked up.
		AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + tab) != null
				&& activity.getSupportFragmentManager().findFragmentByTag("f" + tab).getView() != null);
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
		ListView list = fragment.getView().findViewById(R.id.listview);
		// The adapter is a HeaderViewListAdapter whose count includes the pull header and the
		// footer, so 2 is the count of an empty list and more than 2 means the first answer
		// arrived.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 2);
		return list;
	}

	/** Taps the list's footer "查看更多" and lets the fragment's 2 s delay pass. */
	private static void loadMore(ListView list) {
		// Only works after tabList, when the list already has its header-wrapping adapter.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the last row of the wrapping adapter; for a footer position getView
		// returns the footer view itself, whatever convertView is.
		ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list);
		// The footer's first child is the load-more link; asserting it is visible makes a call on
		// a fully loaded list fail here instead of clicking a hidden view.
		assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
		footer.getChildAt(0).performClick();
		// Advancing the paused main looper by 2000 ms runs the fragment's delayed load; the
		// network answer comes later, so callers wait for the new row count themselves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	/**
	 * Reads the same footer child as loadMore; the tests expect GONE once the last page is in.
	 */
	private static int footerVisibility(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).getVisibility();
	}

	private static String html(Activity activity) {
		// Detail screens put their body into the webviewtv WebView with loadDataWithBaseURL; the
		// shadow records the last such call and data is its HTML, and the call throws if nothing
		// was loaded yet.
		return shadowOf((WebView) activity.findViewById(R.id.webviewtv)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void homeMoreOpensNewsWhoseGamesTabListsTheNewsAndOpensOne() {
		AdvisoryActivity2 news = openNewsFromHome();
		ListView list = tabList(news, 0);

		// the XListView's pull header is row 0
		NewsInfo first = (NewsInfo) list.getItemAtPosition(1);
		assertEquals("全运会倒计时100天 各项筹备工作全面就绪", first.getTitle());
		// A null view and id 0 still call the list's item-click listener for position 1, the same
		// row read above.
		list.performItemClick(null, 1, 0);

		AllSportsNewsDetailActivity detail = next(news, AllSportsNewsDetailActivity.class);
		TextView title = detail.findViewById(R.id.titletv);
		// The detail screen fills its title from its own request, so the test waits for non-empty
		// text before comparing.
		AppTestSupport.waitFor(() -> title.getText().length() > 0);
		assertEquals("全运会倒计时100天 各项筹备工作全面就绪", title.getText().toString());
		assertEquals("全运会组委会", ((TextView) detail.findViewById(R.id.publictv)).getText().toString());
		assertTrue(html(detail).contains("全运会倒计时100天"));
	}

	@Test
	public void homeNoticeStripOpensTheNoticeDetail() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		android.widget.ViewFlipper strip = main.findViewById(R.id.up_iv);
		// The flipper is filled from a server answer, so it has no children right after setup.
		AppTestSupport.waitFor(() -> strip.getChildCount() > 0);

		// The first flipper child is the first notice; tapping it must start
		// AdvisoryDetailActivity.
		strip.getChildAt(0).performClick();

		AdvisoryDetailActivity detail = next(main, AdvisoryDetailActivity.class);
		TextView title = detail.findViewById(R.id.titletv);
		AppTestSupport.waitFor(() -> title.getText().length() > 0);
		assertEquals("关于开展全民健身日免费开放活动的通知", title.getText().toString());
		assertEquals("群体通平台", ((TextView) detail.findViewById(R.id.publictv)).getText().toString());
		assertTrue(html(detail).contains("全民健身日当天"));
	}

	@Test
	public void noticeTabPagesThePlatformNoticesAndOpensOne() {
		AdvisoryActivity2 news = openNewsFromHome();
		ListView list = tabList(news, 2);
		// 12 notices, 8 a page: the header row, 8 notices, the footer
		assertEquals(10, list.getCount());

		// With 12 notices at 8 a page, one load-more brings the last 4: 1 header + 12 + 1 footer =
		// 14 rows, after which the footer hides.
		loadMore(list);
		AppTestSupport.waitFor(() -> list.getCount() == 14);
		// Position 12 is the twelfth and last notice, because position 0 is the pull header.
		assertEquals("群体通App用户协议更新公告", ((AdvisoryList) list.getItemAtPosition(12)).getTitle());
		assertEquals(View.GONE, footerVisibility(list));

		// Opens the notice that came with the second page, so the detail request uses an item
		// added by load-more.
		list.performItemClick(null, 12, 0);
		AdvisoryDetailActivity detail = next(news, AdvisoryDetailActivity.class);
		TextView title = detail.findViewById(R.id.titletv);
		AppTestSupport.waitFor(() -> title.getText().length() > 0);
		assertEquals("群体通App用户协议更新公告", title.getText().toString());
	}

	@Test
	public void sportsTabPagesTheNewsRefreshesAndOpensOne() {
		AdvisoryActivity2 news = openNewsFromHome();
		ListView list = tabList(news, 1);
		// 10 news of type 0, 8 a page
		assertEquals(10, list.getCount());
		assertEquals("广州马拉松报名启动 3万名额等你来跑", ((SportNewsInfo) list.getItemAtPosition(1)).getPhoneTitle());

		loadMore(list);
		// Ten news at 8 a page leave 2 for the second page: 1 + 10 + 1 = 12 rows.
		AppTestSupport.waitFor(() -> list.getCount() == 12);
		assertEquals("龙舟邀请赛端午开赛 百队竞渡", ((SportNewsInfo) list.getItemAtPosition(10)).getPhoneTitle());
		assertEquals(View.GONE, footerVisibility(list));

		// A pull reloads from the first page and drops the second, so the count falls back to 1 +
		// 8 + 1 = 10.
		pullToRefresh(list);
		AppTestSupport.waitFor(() -> list.getCount() == 10);

		// Position 2 is the second news of the reloaded first page.
		list.performItemClick(null, 2, 0);
		SportsNewsDetailActivity detail = next(news, SportsNewsDetailActivity.class);
		TextView title = detail.findViewById(R.id.titletv);
		AppTestSupport.waitFor(() -> title.getText().length() > 0);
		assertEquals("全国游泳冠军赛深圳开赛 多名奥运选手参赛", title.getText().toString());
		assertEquals("深圳特区报", ((TextView) detail.findViewById(R.id.publictv)).getText().toString());
		assertTrue(html(detail).contains("详细内容请关注后续报道"));
	}

	@Test
	public void aLoadMoreThatFailsOnTheSportsTabLoadsThatPageOnTheNextPull() {
		AdvisoryActivity2 news = openNewsFromHome();
		ListView list = tabList(news, 1);
		assertEquals(10, list.getCount());

		String path = "/androidnews/querySportNewsAll.do";
		// Keeps the served route so the finally block can put it back; the handler installed next
		// throws on every request to that path.
		server.StandInServer.Route served = AppTestSupport.server().route(path);
		AppTestSupport.server().on(path, request -> {
			throw new IllegalStateException("back end down");
		});
		try {
			loadMore(list);
			// A failed load changes nothing on screen, so there is no condition to wait on; the
			// test lets 500 ms of wall time pass through waitFor so the failing request can finish
			// first.
			long until = System.currentTimeMillis() + 500;
			AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
		} finally {
			// Restoring in finally keeps the throwing handler from reaching later tests even if
			// loadMore fails.
			AppTestSupport.server().on(path, served);
		}
		// After the failure the list still holds only the first page.
		assertEquals(10, list.getCount());

		// The next load-more must ask for page two again, not page three, so the same two missing
		// news arrive and the count reaches 12.
		loadMore(list);
		AppTestSupport.waitFor(() -> list.getCount() == 12);
		assertEquals("龙舟邀请赛端午开赛 百队竞渡", ((SportNewsInfo) list.getItemAtPosition(10)).getPhoneTitle());
	}

	private static void pullToRefresh(ListView list) {
		// startPull starts the list's refresh; the 2 s idle after it runs the fragment's delayed
		// reload.
		AppTestSupport.startPull(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	@Test
	public void leavingTheNewsScreenRightAfterAPullOnEachTabDoesNotCrash() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_more_notice).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The controller is kept rather than just the activity, so the test can later drive the
		// screen through pause, stop and destroy.
		org.robolectric.android.controller.ActivityController<AdvisoryActivity2> screen =
				Robolectric.buildActivity(AdvisoryActivity2.class, intent).setup();
		java.util.List<Fragment> tabs = new java.util.ArrayList<>();
		// Each of the three tabs is set refreshing, which posts a delayed reload, and its fragment
		// is kept for the check after destroy.
		for (int tab = 0; tab < 3; tab++) {
			AppTestSupport.startPull(tabList(screen.get(), tab));
			tabs.add(screen.get().getSupportFragmentManager().findFragmentByTag("f" + tab));
		}

		// the user goes back before the 2 s pass; the tabs' fragments go with the screen
		screen.pause().stop().destroy();
		// 2500 ms passes the 2 s delay, so every reload posted by the pulls runs after the screen
		// is gone; a throw from one of them fails the test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		for (Fragment fragment : tabs) {
			// A null activity shows each tab's fragment was detached together with the screen.
			assertTrue(fragment.getActivity() == null);
		}
	}

	/** The Guangzhou news screen, as the venue home (StadiumFragment2) "更多" opens it: notices, then news. */
	@Test
	public void advisoryScreenListsNoticesAndNewsAndOpensANewsItem() {
		// Built straight from an Intent with no extras, as the venue home starts it.
		AdvisoryActivity advisory = Robolectric.buildActivity(AdvisoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdvisoryActivity.class)).setup().get();
		// mFragments is the activity's own list of pages; page 0 holds the notices.
		ListView notices = advisory.mFragments.get(0).getView().findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> notices.getCount() > 2);
		assertEquals(10, notices.getCount());

		// tv_title2 switches to the second page, the news list.
		advisory.findViewById(R.id.tv_title2).performClick();
		ListView news = advisory.mFragments.get(1).getView().findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> news.getCount() > 2);
		// all 12 news, 10 a page, with the header and footer rows
		assertEquals(12, news.getCount());
		// The footer stays visible because 12 news are more than one page of 10.
		assertEquals(View.VISIBLE, footerVisibility(news));

		// Position 1 is the first news; AdvisoryDetailActivity is used for news items from this
		// screen as well as for notices.
		news.performItemClick(null, 1, 0);
		AdvisoryDetailActivity detail = next(advisory, AdvisoryDetailActivity.class);
		assertEquals("广州马拉松报名启动 3万名额等你来跑", ((TextView) detail.findViewById(R.id.titletv)).getText().toString());
		assertTrue(html(detail).contains("详细内容请关注后续报道"));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The news centre (nothing in the app opens it; built as its rows expect): first notices and news. */
	@Test
	public void newsCentreShowsTheFirstNoticesAndNewsAndOpensThem() {
		GgzxActivity centre = Robolectric.buildActivity(GgzxActivity.class).setup().get();
		// Waits until the third line of both blocks, notices and news, is filled, since each block
		// comes from its own request.
		AppTestSupport.waitFor(() -> text(centre, R.id.pt_xp_tv3).length() > 0 && text(centre, R.id.tyxwtv3).length() > 0);
		assertEquals("关于开展全民健身日免费开放活动的通知", text(centre, R.id.pt_xp_tv1));
		assertEquals("平台系统升级维护公告", text(centre, R.id.pt_xp_tv3));
		assertEquals("社区运动会火热进行 居民踊跃参与", text(centre, R.id.tyxwtv3));

		// ptggrl2 is the second notice row; its detail sets its HTML once its own request answers,
		// hence the wait on the WebView.
		centre.findViewById(R.id.ptggrl2).performClick();
		GgzxPtggXqActivity notice = next(centre, GgzxPtggXqActivity.class);
		AppTestSupport.waitFor(() -> shadowOf((WebView) notice.findViewById(R.id.webviewtv)).getLastLoadDataWithBaseURL() != null);
		assertTrue(html(notice).contains("羽毛球馆开放时间调整为8:00至22:00"));

		// tyxwrl1 is the first news row; its detail shows title and publisher without a wait.
		centre.findViewById(R.id.tyxwrl1).performClick();
		GgzxTyxwXqActivity item = next(centre, GgzxTyxwXqActivity.class);
		assertEquals("广州马拉松报名启动 3万名额等你来跑", text(item, R.id.titletv));
		assertEquals("广州日报", text(item, R.id.publictv));
	}

	@Test
	public void newsCentreMoreListsPageTheNoticesAndTheNewsWithTheirBanner() {
		GgzxActivity centre = Robolectric.buildActivity(GgzxActivity.class).setup().get();
		centre.findViewById(R.id.pt_more_rl).performClick();
		GgzxPtggMoreActivity notices = next(centre, GgzxPtggMoreActivity.class);
		ListView noticeList = notices.findViewById(R.id.listview);
		// 14 rows = 1 header + 12 notices + 1 footer, all there without any load-more.
		AppTestSupport.waitFor(() -> noticeList.getCount() == 14);
		assertEquals("群体通App用户协议更新公告", ((GgzxPtggData) noticeList.getItemAtPosition(12)).getTitle());
		// Position 12 is the last notice; its HTML must hold the privacy text.
		noticeList.performItemClick(null, 12, 0);
		GgzxPtggXqActivity notice = next(notices, GgzxPtggXqActivity.class);
		AppTestSupport.waitFor(() -> shadowOf((WebView) notice.findViewById(R.id.webviewtv)).getLastLoadDataWithBaseURL() != null);
		assertTrue(html(notice).contains("用户隐私政策"));

		centre.findViewById(R.id.news_more_rl).performClick();
		GgzxTyxwMoreActivity news = next(centre, GgzxTyxwMoreActivity.class);
		ListView newsList = news.findViewById(R.id.listview);
		// the banner header, the pull header, 12 news, the footer
		AppTestSupport.waitFor(() -> newsList.getCount() == 15);
		ViewGroup dots = newsList.findViewById(R.id.id_lay_dot);
		// One dot per banner page, 5 in all.
		assertEquals(5, dots.getChildCount());
		// the banner turns by itself; the title follows the shown page
		androidx.viewpager.widget.ViewPager banner = newsList.findViewById(R.id.id_viewpager);
		// Jumping to page 2 without scrolling; the page listener updates the caption before the
		// next line reads it.
		banner.setCurrentItem(2, false);
		assertEquals("社区运动会火热进行 居民踊跃参与", ((TextView) newsList.findViewById(R.id.id_tv_sports)).getText().toString());
		// Robolectric lays out nothing by itself; measuring and laying out the pager at 720x300
		// gives its page views positions, so the shown page is the child whose left edge equals
		// the scroll offset.
		banner.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		banner.layout(0, 0, 720, 300);
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				banner.getChildAt(i).performClick();
			}
		}
		// Clicking the shown banner page must open the news detail of that same item.
		GgzxTyxwXqActivity item = next(news, GgzxTyxwXqActivity.class);
		assertEquals("社区运动会火热进行 居民踊跃参与", text(item, R.id.titletv));
	}

	@Test
	public void newsCentreMoreNewsRefreshedWhenTheBackEndHoldsNoNewsEmptiesItsBanner() {
		GgzxActivity centre = Robolectric.buildActivity(GgzxActivity.class).setup().get();
		centre.findViewById(R.id.news_more_rl).performClick();
		GgzxTyxwMoreActivity news = next(centre, GgzxTyxwMoreActivity.class);
		ListView newsList = news.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> newsList.getCount() == 15);
		androidx.viewpager.widget.ViewPager banner = newsList.findViewById(R.id.id_viewpager);
		assertEquals(5, banner.getAdapter().getCount());

		// the back end no longer holds any sports news; the user pulls to refresh
		com.google.gson.JsonArray rows = AppTestSupport.server().table("news_sports").getAsJsonArray();
		com.google.gson.JsonArray kept = rows.deepCopy();
		try {
			while (rows.size() > 0) {
				rows.remove(0);
			}
			pullToRefresh(newsList);
			// the banner and pull headers and the footer are left
			AppTestSupport.waitFor(() -> newsList.getCount() == 3);
			// the banner turns every 3 s
			long until = System.currentTimeMillis() + 3500;
			// 3.5 s of wall time lets one automatic banner turn run after the refresh, and the
			// banner adapter must be empty by then.
			AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
		} finally {
			// Put back in finally so later tests see the seeded news even when the waits fail.
			rows.addAll(kept);
		}
		assertEquals(0, banner.getAdapter().getCount());
	}

	@Test
	public void withoutNetworkTheNewsTabOffersARetryThatLoadsOnceTheNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the tab see no connection when it first loads, so it shows
		// the retry view instead of the list.
		shadowOf(cm).setActiveNetworkInfo(null);
		AdvisoryActivity2 news = openNewsFromHome();
		AppTestSupport.waitFor(() -> news.getSupportFragmentManager().findFragmentByTag("f0") != null
				&& news.getSupportFragmentManager().findFragmentByTag("f0").getView() != null);
		View tab = news.getSupportFragmentManager().findFragmentByTag("f0").getView();
		assertEquals(View.GONE, tab.findViewById(R.id.listview).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.networkll).getVisibility());

		// Retry while still offline only shows a toast and leaves the retry view up.
		tab.findViewById(R.id.networkbtn).performClick();
		assertEquals("请检查网络是否可用", ShadowToast.getTextOfLatestToast());

		// A connected Wi-Fi NetworkInfo brings the network back; the next retry loads the list and
		// hides the retry view.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		tab.findViewById(R.id.networkbtn).performClick();
		ListView list = tab.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
		// 10 rows = header, 8 items, footer, the same first page as a normal load.
		assertEquals(10, list.getCount());
		assertEquals(View.GONE, tab.findViewById(R.id.networkll).getVisibility());
	}

	@Test
	public void gamesNewsWithAnExternalLinkOpensThatPageWithoutTheArticleHeader() {
		AdvisoryActivity2 news = openNewsFromHome();
		ListView list = tabList(news, 0);
		// Row 4 is a games news item whose detail is an external page.
		assertEquals("全运会官方网站上线", ((NewsInfo) list.getItemAtPosition(4)).getTitle());

		list.performItemClick(null, 4, 0);

		AllSportsNewsDetailActivity detail = next(news, AllSportsNewsDetailActivity.class);
		WebView page = detail.findViewById(R.id.webviewtv);
		// Such an item goes through loadUrl rather than loadDataWithBaseURL, so the test reads the
		// last loaded URL instead of html().
		AppTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals("https://www.nationalgames.example/g3007.html", shadowOf(page).getLastLoadedUrl());
		// The article header titletv is hidden; the item's title appears in title_tv instead.
		assertEquals(View.GONE, detail.findViewById(R.id.titletv).getVisibility());
		assertEquals("全运会官方网站上线", text(detail, R.id.title_tv));
	}

	@Test
	public void aNoticeTheBackEndNoLongerHoldsLeavesItsPageBlank() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvisoryDetailActivity.class);
		// n0404 is a notice id the server does not hold.
		intent.putExtra("noticeId", "n0404");
		AdvisoryDetailActivity detail = Robolectric.buildActivity(AdvisoryDetailActivity.class, intent).setup().get();
		// Nothing on screen changes for a missing notice, so the loading dialog having been shown
		// and then dismissed marks the end of the request.
		AppTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(detail, R.id.titletv));
		// No HTML was ever handed to the WebView.
		assertEquals(null, shadowOf((WebView) detail.findViewById(R.id.webviewtv)).getLastLoadDataWithBaseURL());
	}
}
