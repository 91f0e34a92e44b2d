/*
 * Robolectric tests that drive the app's venue screens from the user's side: the venue detail and
 * its "more" pages, the drop-down venue lists, keyword search, the city choice, questions and
 * answers, favourites, repair reports, the venue map, the quick finder and navigation. setUp seeds
 * the preferences the screens read and calls AppTestSupport.startServer. Most tests chain screens
 * in the same way: they tap a view, take the Intent that Robolectric recorded as started, and open
 * the next activity with that Intent through open(). Several small helpers unwrap header-wrapped
 * adapters and reach into DropDownMenu's child views by fixed indexes.
 */
package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.torbedex.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.CgSearchActivity;
import qtt.cellcom.com.cn.activity.MyApplication;
import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.grzx.CollectionStadiumActivity;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.map.LocationCityActivity2;
import qtt.cellcom.com.cn.activity.map.VenueMapActivity;
import qtt.cellcom.com.cn.activity.stadium.AnswerDetailActivity;
import qtt.cellcom.com.cn.activity.stadium.FastFindStadiumActivity;
import qtt.cellcom.com.cn.activity.stadium.FastFindStadiumResultActivity;
import qtt.cellcom.com.cn.activity.stadium.QuestionAndAnswerDetailActivity;
import qtt.cellcom.com.cn.activity.stadium.QuestionShareActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumAdviseActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailMoreActivity2;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.activity.stadium.previewpicture.ImagePagerActivity;
import qtt.cellcom.com.cn.activity.stadium.search.StadiumActivityTwo;
import qtt.cellcom.com.cn.bean.AnswerBean;
import qtt.cellcom.com.cn.bean.Commencement;
import qtt.cellcom.com.cn.bean.QuestionBean;
import qtt.cellcom.com.cn.bean.SearchRecord;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.widget.DropDownMenu;
import qtt.cellcom.com.cn.activity.stadium.StadiumNoticeActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * Under RobolectricTestRunner the Android classes run inside the JVM, and setUp runs before every
 * test, so each test starts from the same preference values.
 */
@RunWith(RobolectricTestRunner.class)
public class StadiumTest {

	/**
	 * The Robolectric application, set in setUp. Tests use it to write preferences and to build
	 * explicit Intents.
	 */
	private Context context;

	/** What the splash stores (base URL, city data) and what login and the city choice store. */
	@Before
	public void setUp() throws Exception {
		// This runs first in setUp, before any test builds an activity.
		AppTestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
		// Stores the query address under the key "queryStadiumAll", alongside the other values the
		// screens read from preferences.
		PreferencesUtils.putString(context, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
		// Reads cities.json from a path relative to the working directory and decodes it as UTF-8.
		// If the file is missing, readAllBytes throws, and because setUp declares throws
		// Exception, every test fails before it starts.
		PreferencesUtils.putString(context, "city_data", new String(Files.readAllBytes(Paths.get("stubs/server/data/cities.json")), "UTF-8"));
		// The default city. searchOutsideGuangzhouOpensTheTappedVenue overwrites this key before
		// it opens the search screen.
		PreferencesUtils.putString(context, "locationcity", "广州市");
		// A non-empty user id. collectingWithoutLoginLeadsToTheLoginScreen sets it to the empty
		// string so that tapping collect leads to the login prompt.
		PreferencesUtils.putString(context, "resourceId", "u10001");
	}

	/** The extras the home tab puts when a venue is tapped. */
	private static Intent detailIntent(String resourceid, String sportCode, String sportName) {
		// An explicit Intent for StadiumDetailActivity2, built from the static application so that
		// static helpers can call it without the context field.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StadiumDetailActivity2.class);
		Bundle bundle = new Bundle();
		// The id goes in through putSerializable. A String is Serializable, so the extra still
		// holds a String value under "resourceid".
		bundle.putSerializable("resourceid", resourceid);
		bundle.putString("sportCodeTag", sportCode);
		bundle.putString("sportNameTag", sportName);
		// putExtras copies the bundle's entries into the Intent. Later changes to the bundle would
		// not reach the Intent.
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * setup() takes the activity through create, start, postCreate, resume and visible. Only the
	 * activity is returned and the controller is dropped, so activities opened here are never
	 * paused or destroyed. The tests that need teardown keep the controller from buildActivity
	 * instead.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Casts the view to TextView, so an id that points at another kind of view throws
	 * ClassCastException, and an id missing from the layout throws NullPointerException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void venueDetailShowsInformationHoursFacilitiesNoticeAndDays() {
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440100001", "ymq", "羽毛球"));
		// Both texts must be non-empty before the assertions below run, so the checks do not read
		// the views before the name and the notice are filled in.
		AppTestSupport.waitFor(() -> text(detail, R.id.cg_name_tv).length() > 0
				&& text(detail, R.id.stadium_notice_tv).length() > 0);

		assertEquals("天河体育中心", text(detail, R.id.nametv));
		assertEquals("广州市天河区天河路299号", text(detail, R.id.address_tv));
		assertEquals("020-38795000", text(detail, R.id.stadium_phone_iv));
		assertEquals("周一至周日 08:00-22:00", text(detail, R.id.stadium_bulletin_tv));
		assertEquals("春节期间开放时间调整", text(detail, R.id.stadium_notice_tv));
		// The facility grid and the project list each hold 3 entries. Their adapters are read
		// directly, with no header unwrapping.
		assertEquals(3, ((AdapterView<?>) detail.findViewById(R.id.facilities_gridview)).getAdapter().getCount());
		assertEquals(3, ((AdapterView<?>) detail.findViewById(R.id.project_listview)).getAdapter().getCount());
		AdapterView<?> days = detail.findViewById(R.id.horizon_listview);
		// The day strip is waited on separately until it reaches 7 entries, so its count is not
		// asserted before it is filled.
		AppTestSupport.waitFor(() -> days.getAdapter().getCount() == 7);

		// getNextStartedActivity removes the Intent it returns from the queue. The address Intent
		// therefore has to be read before the notice tap, or the next read would return the
		// address Intent instead of the notice one.
		detail.findViewById(R.id.address_tv).performClick();
		assertEquals("23.1418", shadowOf(detail).getNextStartedActivity().getStringExtra("lat"));
		detail.findViewById(R.id.stadium_notice_tv).performClick();
		Intent notice = shadowOf(detail).getNextStartedActivity();
		assertEquals(StadiumNoticeActivity.class.getName(), notice.getComponent().getClassName());
		// The "content" extra carries the full notice, which is a longer string than the text the
		// detail screen shows at stadium_notice_tv.
		assertEquals("春节期间（除夕至初三）场馆开放时间调整为10:00-18:00。", notice.getStringExtra("content"));
	}

	/** The items of a list the app wraps with its header and footer (XListView). */
	private static ListAdapter items(AdapterView<?> list) {
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
		// Unwrapping it gives counts and positions of the data items only. Example: 1 header, 1
		// footer and 2 comments give getCount 4 on the wrapper but 2 here.
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void moreScreenShowsCommentsAndPicturesWhichOpenInTheViewer() {
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440100001", "ymq", "羽毛球"));
		// The tap records an Intent for the more screen, and that Intent is used to open the
		// screen below, so its extras are exactly the ones the detail screen sets.
		detail.findViewById(R.id.more_stadium_info).performClick();
		Intent moreIntent = shadowOf(detail).getNextStartedActivity();
		StadiumDetailMoreActivity2 more = open(StadiumDetailMoreActivity2.class, moreIntent);
		ViewPager pager = more.findViewById(R.id.view_pager);

		// Page 0 of the pager holds the comments list. Its view exists right after setup, so no
		// tab switch is needed first.
		AdapterView<?> comments = pager.getChildAt(0).findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> items(comments).getCount() == 2);
		// newest first
		assertEquals("周末人多，建议提前预订。", ((Commencement) items(comments).getItem(0)).getContent());

		// Jumping to page 2 makes the third fragment exist. The wait below requires 3 fragments
		// before get(2) is called, so the call does not go out of bounds while the fragment is
		// still being added.
		pager.setCurrentItem(2);
		AppTestSupport.waitFor(() -> more.getSupportFragmentManager().getFragments().size() == 3
				&& items(more.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.listview)).getCount() == 2);
		// This assumes the fragment manager lists the fragments in page order, so index 2 is the
		// pictures page.
		AdapterView<?> pictures = more.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.listview);
		// Builds the row for data position 1 with a null convertView, so it is a fresh view whose
		// click listener belongs to that item.
		View row = items(pictures).getView(1, null, pictures);
		row.findViewById(R.id.left_pictrue_iv).performClick();

		Intent viewerIntent = shadowOf(more).getNextStartedActivity();
		ImagePagerActivity viewer = open(ImagePagerActivity.class, viewerIntent);
		// The viewer's indicator reads "3/3", the index shown one-based together with the total
		// count.
		assertEquals("3/3", text(viewer, R.id.indicator));
		assertEquals("李雷", text(viewer, R.id.name_tv));
	}

	/** The venue list of the drop-down screen, and its tabs and menus. */
	private static ListView venueList(DropDownMenu menu) {
		// Depends on DropDownMenu's child layout: child 2 is the content container and its child 0
		// is the venue list. Any change to the widget's child order breaks this lookup and the
		// ones in opened.
		return (ListView) ((ViewGroup) menu.getChildAt(2)).getChildAt(0);
	}

	/**
	 * Opens the tab's menu and taps an entry. It returns the venue list, which is the same
	 * ListView object before and after the tap, so callers re-read its names.
	 */
	private static ListView pick(DropDownMenu menu, int tab, int item) {
		// The view argument is null, and the position and id are both the entry index.
		opened(menu, tab).performItemClick(null, item, item);
		return venueList(menu);
	}

	/**
	 * Collects the names of the data items. It throws ClassCastException if the adapter holds
	 * anything other than Stadium.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// items(list) is evaluated on every pass, so the names always come from the adapter the
		// list holds at that moment, even if it was replaced.
		for (int i = 0; i < items(list).getCount(); i++) {
			names.add(((Stadium) items(list).getItem(i)).getName());
		}
		return names;
	}

	/** The menu of a tab, opened and drawn. */
	private static ListView opened(DropDownMenu menu, int tab) {
		((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
		// Inside the content container, child 2 holds one popup list per tab, in tab order. The
		// tab index therefore selects the matching menu list.
		ListView popup = (ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(tab);
		// The whole window is measured and laid out at exactly 1080 by 1920, so the menu that was
		// just opened has a size before the caller reads or taps it.
		View window = menu.getRootView();
		window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1080, 1920);
		return popup;
	}

	@Test
	public void venueIconListsTheCitysVenuesWhichTheMenusFilterAndSortAndOpensTheVenue() {
		// The home screen is built directly. Tapping home icon 0 records the Intent that opens the
		// venue list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.tapHomeIcon(main, 0); // 场馆预订, appKey "Stadium"
		StadiumActivityTwo venues = open(StadiumActivityTwo.class, shadowOf(main).getNextStartedActivity());
		DropDownMenu menu = venues.findViewById(R.id.dropDownMenu);
		// The list first shows all 8 of the city's venues, before any filter is applied.
		AppTestSupport.waitFor(() -> names(venueList(menu)).size() == 8);

		// Entry 1 of tab 0 narrows the list to 2 venues. The same list object is then used to
		// check the ordering.
		ListView list = pick(menu, 0, 1);
		AppTestSupport.waitFor(() -> names(list).size() == 2);
		assertEquals(Arrays.asList("越秀山体育场", "二沙体育训练中心网球场"), names(list));
		// Tab 2 is the sort menu, and its 3 labels are checked in order.
		ListView sorts = opened(menu, 2);
		assertEquals(Arrays.asList("热门程度", "社会场馆", "离我最近"), AppTestSupport.texts(sorts));
		// Sort entry 1 moves the second venue to the top. Sort entry 0 puts the first order back,
		// which shows that the sort changes only the order and not the set of venues.
		sorts.performItemClick(null, 1, 1);
		AppTestSupport.waitFor(() -> names(list).get(0).equals("二沙体育训练中心网球场"));
		pick(menu, 2, 0);
		AppTestSupport.waitFor(() -> names(list).get(0).equals("越秀山体育场"));

		// Tab 1 is the sport menu with 8 entries. Entry 0 is drawn in 0xFF01B8FC, the colour
		// venueListOpenedFromTheSearchBarMarksAllSports contrasts with 0xFF666666 on entry 1.
		ListView sports = opened(menu, 1);
		AppTestSupport.waitFor(() -> items(sports).getCount() == 8);
		assertEquals(0xFF01B8FC, ((TextView) items(sports).getView(0, null, sports)).getCurrentTextColor());
		// Sport entry 7 leaves 1 venue. The filter stacks on top of the earlier tab-0 choice.
		sports.performItemClick(null, 7, 7);
		AppTestSupport.waitFor(() -> names(list).size() == 1);
		// ListView positions count header rows, so the header count is added to reach data item 0.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(venues).getNextStartedActivity();
		assertEquals("cg440100003", detail.getStringExtra("resourceid"));
		assertEquals("wq", detail.getStringExtra("sportCodeTag"));
	}

	@Test
	public void searchKeepsTheKeywordInTheHistoryAndFindsVenuesOfTheCity() {
		SearchRecordActivity record = open(SearchRecordActivity.class, new Intent(context, SearchRecordActivity.class));
		((TextView) record.findViewById(R.id.addresset)).setText("体育");
		record.findViewById(R.id.search_text_tv).performClick();
		Intent searchIntent = shadowOf(record).getNextStartedActivity();
		assertEquals("订场", searchIntent.getStringExtra("searchType"));

		CgSearchActivity search = open(CgSearchActivity.class, searchIntent);
		ListView results = search.findViewById(R.id.listview);
		// 5 venues of the city match the keyword, with the first one checked by name.
		AppTestSupport.waitFor(() -> names(results).size() == 5);
		assertEquals("天河体育中心", names(results).get(0));

		// A second, new search screen reads the history back. This shows that the keyword was
		// stored, not just kept in the first activity's state.
		SearchRecordActivity again = open(SearchRecordActivity.class, new Intent(context, SearchRecordActivity.class));
		ListView history = again.findViewById(R.id.host_listview);
		// The history adapter is read directly, which assumes this list has no header rows.
		assertEquals("体育", ((SearchRecord) history.getAdapter().getItem(0)).getRecord());
	}

	@Test
	public void searchOutsideGuangzhouOpensTheTappedVenue() {
		// The city changes before the search screen opens, so the search uses the new value.
		PreferencesUtils.putString(context, "locationcity", "深圳市");
		SearchRecordActivity record = open(SearchRecordActivity.class, new Intent(context, SearchRecordActivity.class));
		((TextView) record.findViewById(R.id.addresset)).setText("深圳湾");
		record.findViewById(R.id.search_text_tv).performClick();

		CgSearchActivity search = open(CgSearchActivity.class, shadowOf(record).getNextStartedActivity());
		ListView results = search.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> names(results).size() == 1);
		// The header count is added to reach data item 0, and its id comes from the other city's
		// venue set.
		results.performItemClick(null, results.getHeaderViewsCount(), 0);
		assertEquals("cg440300001", shadowOf(search).getNextStartedActivity().getStringExtra("resourceid"));
	}

	@Test
	public void emptyKeywordIsRefusedAndAnUnknownOneFindsNoVenue() {
		SearchRecordActivity record = open(SearchRecordActivity.class, new Intent(context, SearchRecordActivity.class));
		TextView keyword = record.findViewById(R.id.addresset);
		// The keyword field is made the activity's current focus before the keyboard search action
		// is sent to it with an empty text.
		shadowOf(record).setCurrentFocus(keyword);
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		// assertNull shows that the empty keyword started no screen. Only the toast appears.
		assertNull(shadowOf(record).getNextStartedActivity());

		// The result screen is opened directly with a keyword that matches nothing, which skips
		// the record screen.
		Intent intent = new Intent(context, CgSearchActivity.class);
		intent.putExtra("tag", "冰球");
		intent.putExtra("searchType", "订场");
		CgSearchActivity search = open(CgSearchActivity.class, intent);
		// The result list hides and the empty-state view shows once the search has returned no
		// venues.
		AppTestSupport.waitFor(() -> search.findViewById(R.id.listview).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, search.findViewById(R.id.studium_nodatall).getVisibility());
	}

	@Test
	public void chosenCityIsShownOnTheHomeTabAndItsVenuesAreListed() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tapping the city label records the Intent for the city chooser.
		main.findViewById(R.id.city_tv).performClick();
		Intent cityIntent = shadowOf(main).getNextStartedActivity();
		LocationCityActivity2 cities = open(LocationCityActivity2.class, cityIntent);
		AdapterView<?> grid = cities.findViewById(R.id.hostcity_gv);
		// Grid entry 2 is a plain String item.
		assertEquals("佛山市", grid.getAdapter().getItem(2));

		// Tapping it finishes the chooser. The home tab's label then changes to that city, and
		// that change is what the wait checks.
		grid.performItemClick(null, 2, 2);
		assertTrue(cities.isFinishing());
		AppTestSupport.waitFor(() -> text(main, R.id.city_tv).equals("佛山市"));
		// The search bar now opens the venue list with the chosen city's code. The list then shows
		// 2 venues in a fixed order.
		main.findViewById(R.id.main_bar).performClick();
		Intent listIntent = shadowOf(main).getNextStartedActivity();
		assertEquals("440600", listIntent.getStringExtra("citycode"));
		DropDownMenu menu = open(StadiumActivityTwo.class, listIntent).findViewById(R.id.dropDownMenu);
		AppTestSupport.waitFor(() -> names(venueList(menu)).size() == 2);
		assertEquals(Arrays.asList("佛山世纪莲体育中心", "顺德体育中心"), names(venueList(menu)));
	}

	/** The questions tab of the venue's more screen, as the detail screen opens it. */
	private StadiumDetailMoreActivity2 moreScreen(String cgId) {
		// Only "cgId" is put, which is enough for the questions tab the tests use through
		// reply_listview.
		Intent intent = new Intent(context, StadiumDetailMoreActivity2.class);
		intent.putExtra("cgId", cgId);
		return open(StadiumDetailMoreActivity2.class, intent);
	}

	/**
	 * Shared by the more screen, the question detail and the answer detail. All three must have
	 * commentEdit and commentButton for this helper to work.
	 */
	private static void type(Activity activity, String text) {
		TextView edit = activity.findViewById(R.id.commentEdit);
		edit.setText(text);
		activity.findViewById(R.id.commentButton).performClick();
	}

	@Test
	public void askedQuestionIsListedFirstAndATooShortOneIsRefused() {
		StadiumDetailMoreActivity2 more = moreScreen("cg440100001");
		// "好 的!" has a raw length of 4, yet it is refused with the four-character minimum. A raw
		// length of 4 alone therefore does not pass the check.
		type(more, "好 的!");
		assertEquals("字数不少于4个字", ShadowToast.getTextOfLatestToast());

		type(more, "周末几点开门？");
		AppTestSupport.waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh more screen reloads the questions. The count rises to 3 and the new question
		// sits at position 0.
		ListView questions = moreScreen("cg440100001").findViewById(R.id.reply_listview);
		AppTestSupport.waitFor(() -> items(questions).getCount() == 3);
		assertEquals("周末几点开门？", ((QuestionBean) items(questions).getItem(0)).getContent());
	}

	@Test
	public void pickedUserAnswersAQuestionAndRepliesToAnAnswer() {
		ListView questions = moreScreen("cg440100001").findViewById(R.id.reply_listview);
		// The wait needs at least 2 questions. The tap goes to the last data row: header count +
		// count - 1, so with 1 header and 2 items the position is 2.
		AppTestSupport.waitFor(() -> items(questions).getCount() >= 2);
		questions.performItemClick(null, questions.getHeaderViewsCount() + items(questions).getCount() - 1, 0);
		// The activity that owns the list comes from the list's own context, because the more
		// screen was not kept in a variable.
		Intent questionIntent = shadowOf((Activity) questions.getContext()).getNextStartedActivity();
		QuestionAndAnswerDetailActivity question = open(QuestionAndAnswerDetailActivity.class, questionIntent);
		ListView answers = question.findViewById(R.id.reply_listview);
		AppTestSupport.waitFor(() -> items(answers).getCount() == 1);

		type(question, "可以租，二十元一副");
		// After the answer is posted, the count goes from 1 to 2 and the new answer is at position
		// 0.
		AppTestSupport.waitFor(() -> items(answers).getCount() == 2);
		assertEquals("可以租，二十元一副", ((AnswerBean) items(answers).getItem(0)).getContent());

		// The row's more icon opens a popup window. The test takes it as the application's latest
		// popup.
		items(answers).getView(0, null, answers).findViewById(R.id.question_more_iv).performClick();
		// In the popup, the content view's child 0 is a container whose child 0 is the action
		// list. Entry 0 of that list starts the share screen.
		ViewGroup panel = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		((ListView) panel.getChildAt(0)).performItemClick(null, 0, 0);
		QuestionShareActivity share = open(QuestionShareActivity.class, shadowOf(question).getNextStartedActivity());
		assertEquals("可以租，二十元一副", text(share, R.id.content_tv));
		// The share screen shows the answer text at once. The venue name only appears after
		// loading, so it is waited for.
		AppTestSupport.waitFor(() -> text(share, R.id.cg_name_tv).equals("天河体育中心"));

		// Position header + 1 is the second data row. The new answer took row 0, so this is the
		// answer that was there before.
		answers.performItemClick(null, answers.getHeaderViewsCount() + 1, 0);
		AnswerDetailActivity answer = open(AnswerDetailActivity.class, shadowOf(question).getNextStartedActivity());
		ListView replies = answer.findViewById(R.id.reply_listview);
		AppTestSupport.waitFor(() -> items(replies).getCount() == 1);
		type(answer, "请问需要押金吗");
		AppTestSupport.waitFor(() -> items(replies).getCount() == 2);
		// The new reply is at position 1, the end of the list, while the answers list puts the
		// newest item first.
		assertEquals("请问需要押金吗", ((AnswerBean) items(replies).getItem(1)).getContent());
	}

	@Test
	public void collectedVenueIsListedInTheFavouritesAndCanBeRemoved() {
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440300001", "yy", "游泳"));
		AppTestSupport.waitFor(() -> text(detail, R.id.cg_name_tv).length() > 0);
		// Tapping the collect icon adds the venue to the favourites. The confirmation toast is
		// awaited before the favourites screen is opened.
		detail.findViewById(R.id.sciv).performClick();
		AppTestSupport.waitFor(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		CollectionStadiumActivity favourites = open(CollectionStadiumActivity.class, new Intent(context, CollectionStadiumActivity.class));
		ListView list = favourites.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> names(list).size() == 1);
		assertEquals("深圳湾体育中心", names(list).get(0));
		// A second detail screen for the same venue sets the collect icon's tag to "1" once it has
		// loaded.
		StadiumDetailActivity2 again = open(StadiumDetailActivity2.class, detailIntent("cg440300001", "yy", "游泳"));
		AppTestSupport.waitFor(() -> "1".equals(again.findViewById(R.id.sciv).getTag()));

		// The long-click listener is called directly with a null view, at the position of the
		// first data row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the removal the list is empty, so the empty-state view becomes visible.
		AppTestSupport.waitFor(() -> favourites.findViewById(R.id.nodatall).getVisibility() == View.VISIBLE);
	}

	@Test
	public void collectingWithoutLoginLeadsToTheLoginScreen() {
		// An empty resourceId is what the detail screen treats as logged out.
		PreferencesUtils.putString(context, "resourceId", "");
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440100002", "zq", "足球"));
		AdapterView<?> days = detail.findViewById(R.id.horizon_listview);
		// The screen waits for both the name and the 7 days, so the collect tap happens after
		// loading. The tap then shows the login toast and starts LoginActivity2.
		AppTestSupport.waitFor(() -> text(detail, R.id.cg_name_tv).length() > 0 && days.getAdapter().getCount() == 7);
		detail.findViewById(R.id.sciv).performClick();
		assertEquals("您未登录，请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity2.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void repairReportAboutTheVenueIsSentAndAShortOneRefused() {
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440100001", "ymq", "羽毛球"));
		// The search_ll tap opens a popup menu. Its advise entry records the Intent for the
		// feedback screen.
		detail.findViewById(R.id.search_ll).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.advise_rl).performClick();
		StadiumAdviseActivity advise = open(StadiumAdviseActivity.class, shadowOf(detail).getNextStartedActivity());

		// The repair category is picked before any text is entered.
		advise.findViewById(R.id.facility_repair_tv).performClick();
		((TextView) advise.findViewById(R.id.advise_et)).setText("灯 坏了");
		advise.findViewById(R.id.advise_btn).performClick();
		assertEquals("对场馆的建议或意见不少于5个字", ShadowToast.getTextOfLatestToast());
		((TextView) advise.findViewById(R.id.advise_et)).setText("三号场的灯坏了");
		advise.findViewById(R.id.advise_btn).performClick();
		AppTestSupport.waitFor(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void venueMapMarksTheDistrictsVenuesAndAMarkerShowsTheVenueCard() {
		VenueMapActivity map = open(VenueMapActivity.class, new Intent(context, VenueMapActivity.class));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
		// The map first holds 8 overlays.
		AppTestSupport.waitFor(() -> baiduMap.getOverlays().size() == 8);

		DropDownMenu menu = map.findViewById(R.id.dropDownMenu);
		((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
		((ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(0)).performItemClick(null, 4, 4);
		AppTestSupport.waitFor(() -> baiduMap.getOverlays().size() == 2);

		// This assumes overlay index 1 is a Marker. A cast to Marker fails if the overlay order
		// changes.
		Marker marker = (Marker) baiduMap.getOverlays().get(1);
		// The listener stored in the map's markerClickListener field is read through reflection
		// and called as a tap on the marker would call it.
		BaiduMap.OnMarkerClickListener click = ReflectionHelpers.getField(baiduMap, "markerClickListener");
		click.onMarkerClick(marker);
		// The marker tap shows the venue card. Its detail button starts the detail screen with
		// that venue's id.
		AppTestSupport.waitFor(() -> map.findViewById(R.id.venue_cv).getVisibility() == View.VISIBLE);
		assertEquals("天河羽毛球馆", text(map, R.id.venue_name_tv));
		map.findViewById(R.id.venue_detail_tv).performClick();
		assertEquals("cg440100006", shadowOf(map).getNextStartedActivity().getStringExtra("resourceid"));
	}

	@Test
	public void quickFinderListsTheCitysVenuesOfTheChosenSport() {
		Intent intent = new Intent(context, FastFindStadiumActivity.class);
		// "tag" and "citycode" are the extras the finder is opened with here.
		intent.putExtra("tag", "全部");
		intent.putExtra("citycode", "440100");
		FastFindStadiumActivity finder = open(FastFindStadiumActivity.class, intent);
		RecyclerView sports = finder.findViewById(R.id.recycler_view_sport_item);
		// The wait needs an adapter and more than one laid-out child, so getChildAt(2) only runs
		// once rows exist.
		AppTestSupport.waitFor(() -> sports.getAdapter() != null && sports.getChildCount() > 1);
		// Child indexes count laid-out rows, so index 2 is the third visible CheckBox. It is the
		// third sport only while no scrolling has happened.
		CheckBox badminton = (CheckBox) sports.getChildAt(2);
		assertEquals("羽毛球", badminton.getText().toString());
		// Checking one sport and tapping find records the Intent for the result screen. That
		// screen lists 3 venues in a fixed order.
		badminton.performClick();
		finder.findViewById(R.id.btn_find).performClick();

		FastFindStadiumResultActivity result = open(FastFindStadiumResultActivity.class, shadowOf(finder).getNextStartedActivity());
		DropDownMenu menu = result.findViewById(R.id.dropDownMenu);
		AppTestSupport.waitFor(() -> names(venueList(menu)).size() == 3);
		assertEquals(Arrays.asList("天河体育中心", "番禺英东体育馆", "天河羽毛球馆"), names(venueList(menu)));
	}

	@Test
	public void unknownVenueSaysItsInformationFailedAndAVenueWithoutNoticeCannotOpenOne() {
		// An id with no venue data leads to the failure toast. The activity itself is not kept.
		open(StadiumDetailActivity2.class, detailIntent("cg999", "", ""));
		AppTestSupport.waitFor(() -> "场馆信息获取失败".equals(ShadowToast.getTextOfLatestToast()));

		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440100002", "zq", "足球"));
		// A venue without a notice leaves the notice view disabled and its text empty.
		AppTestSupport.waitFor(() -> !detail.findViewById(R.id.stadium_notice_tv).isEnabled());
		assertEquals("", text(detail, R.id.stadium_notice_tv));
	}

	@Test
	public void venueListOpenedFromTheSearchBarMarksAllSports() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The venue list is opened from the search bar rather than from a home icon.
		main.findViewById(R.id.main_bar).performClick();
		DropDownMenu menu = open(StadiumActivityTwo.class, shadowOf(main).getNextStartedActivity()).findViewById(R.id.dropDownMenu);
		ListView sports = opened(menu, 1);
		AppTestSupport.waitFor(() -> items(sports).getCount() == 8);
		// Entry 0 has the highlight colour and entry 1 has 0xFF666666, which shows that only the
		// first sport entry is marked.
		assertEquals(0xFF01B8FC, ((TextView) items(sports).getView(0, null, sports)).getCurrentTextColor());
		assertEquals(0xFF666666, ((TextView) items(sports).getView(1, null, sports)).getCurrentTextColor());
	}

	@Test
	public void bookingTabsOfAVenueWhoseInformationFailedCanBeTapped() {
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg999", "", ""));
		AppTestSupport.waitFor(() -> "场馆信息获取失败".equals(ShadowToast.getTextOfLatestToast()));
		// Both booking taps happen after the failure toast. assertNull shows that neither tap
		// started a screen.
		detail.findViewById(R.id.book_ticket_ll).performClick();
		detail.findViewById(R.id.book_stadium_ll).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void leavingRightAfterAskingDoesNotCrash() {
		Intent intent = new Intent(context, StadiumDetailMoreActivity2.class);
		intent.putExtra("cgId", "cg440100002");
		// The controller is kept so the activity can be paused, stopped and destroyed after asking
		// a question.
		ActivityController<StadiumDetailMoreActivity2> more = Robolectric.buildActivity(StadiumDetailMoreActivity2.class, intent).setup();
		type(more.get(), "周末几点开门？");
		AppTestSupport.waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
		// After destroy, idleFor moves the main looper's clock forward 3 seconds and runs the
		// tasks that were posted earlier. The test passes if none of them throws.
		more.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void navigationFromTheVenueMapStartsAtTheUsersLocation() {
		// the splash starts the Baidu location, which finds the user here
		System.setProperty("qtt.lat", "23.1291");
		// These three properties are set only around initBaiDu. The origin asserted below is built
		// from them: "latlng:23.1291,113.3264|name:" followed by the address.
		System.setProperty("qtt.lon", "113.3264");
		System.setProperty("qtt.addr", "广州市天河区体育西路");
		try {
			((MyApplication) context).initBaiDu();
			// The looper is idled while the properties are still set. The finally block then
			// clears them, because System properties last for the whole JVM and other tests would
			// otherwise see them.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty("qtt.lat");
			System.clearProperty("qtt.lon");
			System.clearProperty("qtt.addr");
		}
		// A package named com.baidu.BaiduMap is added to the shadow package manager, so the app
		// finds it installed.
		PackageInfo baiduMap = new PackageInfo();
		baiduMap.packageName = "com.baidu.BaiduMap";
		shadowOf(context.getPackageManager()).installPackage(baiduMap);
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440100001", "ymq", "羽毛球"));
		AppTestSupport.waitFor(() -> text(detail, R.id.address_tv).length() > 0);
		detail.findViewById(R.id.address_tv).performClick();
		// The address tap records the Intent for the venue map.
		StadiumMapActivity map = open(StadiumMapActivity.class, shadowOf(detail).getNextStartedActivity());

		map.findViewById(R.id.stadium_map_navi_btn).performClick();
		// The navigation button opens a popup. Its navigationtv entry starts an Intent whose data
		// URI carries the origin and destination as query parameters.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.navigationtv).performClick();
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals("latlng:23.1291,113.3264|name:广州市天河区体育西路", route.getData().getQueryParameter("origin"));
		assertEquals("天河体育中心", route.getData().getQueryParameter("destination"));
	}

	@Test
	public void leavingTheMoreScreenRightAfterAPullOnEachTabDoesNotCrash() {
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440100001", "ymq", "羽毛球"));
		detail.findViewById(R.id.more_stadium_info).performClick();
		ActivityController<StadiumDetailMoreActivity2> more =
				Robolectric.buildActivity(StadiumDetailMoreActivity2.class, shadowOf(detail).getNextStartedActivity()).setup();
		// on the questions tab, its neighbours the comments and the pictures are shown too
		((ViewPager) more.get().findViewById(R.id.view_pager)).setCurrentItem(1);
		// The wait needs all 3 fragments, so the loop below visits the comments, questions and
		// pictures tabs.
		AppTestSupport.waitFor(() -> more.get().getSupportFragmentManager().getFragments().size() == 3);
		for (androidx.fragment.app.Fragment tab : more.get().getSupportFragmentManager().getFragments()) {
			View list = tab.getView().findViewById(R.id.listview);
			// The questions tab has no listview, so its reply_listview is used instead. A pull is
			// started on each of the three lists.
			AppTestSupport.startPull((ListView) (list != null ? list : tab.getView().findViewById(R.id.reply_listview)));
		}

		// the user goes back before the tabs' delays pass
		more.pause().stop().destroy();
		// After destroy, 2500 ms of main-looper time is run. The test passes if none of the
		// delayed tasks throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
	}
}
