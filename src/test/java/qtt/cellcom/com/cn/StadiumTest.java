package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;


import com.torbedex.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.StadiumNoticeActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class StadiumTest {

	private Context context;

	/** What the splash stores (base URL, city data) and what login and the city choice store. */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
		PreferencesUtils.putString(context, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
		PreferencesUtils.putString(context, "city_data", new String(Files.readAllBytes(Paths.get("stubs/server/data/cities.json")), "UTF-8"));
		PreferencesUtils.putString(context, "locationcity", "广州市");
		PreferencesUtils.putString(context, "resourceId", "u10001");
	}

	/** The extras the home tab puts when a venue is tapped. */
	private static Intent detailIntent(String resourceid, String sportCode, String sportName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StadiumDetailActivity2.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("resourceid", resourceid);
		bundle.putString("sportCodeTag", sportCode);
		bundle.putString("sportNameTag", sportName);
		intent.putExtras(bundle);
		return intent;
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void venueDetailShowsInformationHoursFacilitiesNoticeAndDays() {
		StadiumDetailActivity2 detail = open(StadiumDetailActivity2.class, detailIntent("cg440100001", "ymq", "羽毛球"));
		AppTestSupport.waitFor(() -> text(detail, R.id.cg_name_tv).length() > 0
				&& text(detail, R.id.stadium_notice_tv).length() > 0);

		assertEquals("天河体育中心", text(detail, R.id.nametv));
		assertEquals("广州市天河区天河路299号", text(detail, R.id.address_tv));
		assertEquals("020-38795000", text(detail, R.id.stadium_phone_iv));
		assertEquals("周一至周日 08:00-22:00", text(detail, R.id.stadium_bulletin_tv));
		assertEquals("春节期间开放时间调整", text(detail, R.id.stadium_notice_tv));
		assertEquals(3, ((AdapterView<?>) detail.findViewById(R.id.facilities_gridview)).getAdapter().getCount());
		AdapterView<?> days = detail.findViewById(R.id.horizon_listview);
		AppTestSupport.waitFor(() -> days.getAdapter().getCount() == 7);

		detail.findViewById(R.id.stadium_notice_tv).performClick();
		Intent notice = shadowOf(detail).getNextStartedActivity();
		assertEquals(StadiumNoticeActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("春节期间（除夕至初三）场馆开放时间调整为10:00-18:00。", notice.getStringExtra("content"));
	}
}
