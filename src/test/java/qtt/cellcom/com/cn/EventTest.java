package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.torbedex.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.activity.grzx.events.list.EnrollActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "resourceId", "u10001");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "mobilePhone", "13800138000");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 1080, view.getMeasuredHeight());
	}

	/** The details screen of an event, opened as the home tab's event list opens it. */
	private static ActivityListDetailsActivity details(String eventId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityListDetailsActivity.class);
		intent.putExtra("title", "");
		intent.putExtra("pictrueUrl", "");
		intent.putExtra("URL", "");
		intent.putExtra("id", eventId);
		ActivityListDetailsActivity detail = Robolectric.buildActivity(ActivityListDetailsActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> text(detail, R.id.title_tv).length() > 0);
		return detail;
	}

	@Test
	public void homeTabEventOpensItsDetailsWithGroupsAndEnrolment() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.event_tv).performClick();
		RecyclerView events = main.findViewById(R.id.event_listview);
		AppTestSupport.waitFor(() -> events.getAdapter().getItemCount() > 0);
		layOut(events);
		events.findViewHolderForAdapterPosition(0).itemView.performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		ActivityListDetailsActivity detail = Robolectric.buildActivity(ActivityListDetailsActivity.class, next).setup().get();
		AppTestSupport.waitFor(() -> text(detail, R.id.title_tv).length() > 0);

		assertEquals("2025年广州市全民健身羽毛球公开赛", text(detail, R.id.title_tv));
		assertEquals("举办方：广州市体育局", text(detail, R.id.host_tv));
		assertEquals("50元", text(detail, R.id.enroll_money_tv));
		assertEquals("报名中", text(detail, R.id.subbtn));
		assertEquals(3, ((android.widget.ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
