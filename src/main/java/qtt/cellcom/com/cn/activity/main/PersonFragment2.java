/*
 * Fills the personal-centre tab from values stored in PreferencesUtils. onCreateView binds the
 * views and click targets, then showUser and showPersonFragmentPoint read the login state, phone,
 * score, photo and notification flag. onResume and updataPersonFragment repeat those two calls, so
 * the tab reflects changes made on other screens. Login is judged only by a non-empty stored
 * "resourceId", and onClick uses the same test to send every entry except settings and help to
 * LoginActivity2.
 */
package qtt.cellcom.com.cn.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.grzx.CollectionStadiumActivity;
import qtt.cellcom.com.cn.activity.grzx.discountcoupon.YhjActivity;
import qtt.cellcom.com.cn.activity.grzx.grxx.PersonalInformationActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtActivity2;
import qtt.cellcom.com.cn.activity.grzx.message.NotificationCenterActivity;
import qtt.cellcom.com.cn.activity.grzx.physicaltest.PhysicalExaminationActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.more.HelpAndFeedbackActivity;
import qtt.cellcom.com.cn.activity.more.SetActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * The "mine" tab: the logged-in account (photo, phone, points) and the entries of the personal
 * centre (points, physical tests, messages, help and feedback, settings...). Logged out, the account row and the
 * entries that need an account open the login.
 * A red point on the message entry shows unread notifications.
 */
public class PersonFragment2 extends FragmentBase implements View.OnClickListener {
	/**
	 * These views stay null until onCreateView runs; showUser and showPersonFragmentPoint check
	 * for that and do nothing before then.
	 */
	private ImageView headIv;
	private TextView nameTv;
	private TextView scoreTv;
	private View messagePoint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.person_fragment2, container, false);
		headIv = (ImageView) view.findViewById(R.id.person_head_iv);
		nameTv = (TextView) view.findViewById(R.id.person_name_tv);
		scoreTv = (TextView) view.findViewById(R.id.person_score_tv);
		messagePoint = view.findViewById(R.id.person_message_point);
		view.findViewById(R.id.person_user_ll).setOnClickListener(this);
		view.findViewById(R.id.person_info_tv).setOnClickListener(this);
		view.findViewById(R.id.person_order_tv).setOnClickListener(this);
		view.findViewById(R.id.person_coupon_tv).setOnClickListener(this);
		view.findViewById(R.id.person_collection_tv).setOnClickListener(this);
		view.findViewById(R.id.person_message_ll).setOnClickListener(this);
		view.findViewById(R.id.person_set_tv).setOnClickListener(this);
		view.findViewById(R.id.person_points_tv).setOnClickListener(this);
		view.findViewById(R.id.person_help_tv).setOnClickListener(this);
		view.findViewById(R.id.person_physical_tv).setOnClickListener(this);
		// The tab is filled once here and again in onResume, so the first display does not wait
		// for resume, and later returns pick up changed preferences.
		showUser();
		showPersonFragmentPoint();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
		showPersonFragmentPoint();
	}

	/** Shows the account again after a login, logout or profile change. */
	public void updataPersonFragment(int isUpdata) {
		// getView() is null before onCreateView and after the view is destroyed; the call is then
		// ignored, and the next onCreateView or onResume shows the current state.
		if (getView() != null) {
			showUser();
			showPersonFragmentPoint();
		}
	}

	/** Shows the red point on the message entry while there are unread notifications. */
	public void showPersonFragmentPoint() {
		// messagePoint is null before the views exist, and getActivity() is null once detached,
		// when no preferences can be read.
		if (messagePoint == null || getActivity() == null) {
			return;
		}
		// The point needs both a login and a stored "is_notification" equal to "Y" in either case:
		// "y" shows it, while "N", an empty value or a logged-out user hides it.
		boolean unread = isLogin() && "Y".equalsIgnoreCase(PreferencesUtils.getString(getActivity(), "is_notification"));
		messagePoint.setVisibility(unread ? View.VISIBLE : View.GONE);
	}

	private boolean isLogin() {
		// A null or empty "resourceId" both count as logged out.
		return !TextUtils.isEmpty(PreferencesUtils.getString(getActivity(), "resourceId"));
	}

	private void showUser() {
		// Only nameTv is checked, because onCreateView assigns all four views together.
		if (nameTv == null || getActivity() == null) {
			return;
		}
		if (!isLogin()) {
			// Logged out, the row resets to the login/register prompt with no points and the
			// default avatar, so nothing of a previous account stays on screen.
			nameTv.setText("登录/注册");
			scoreTv.setText("");
			headIv.setImageResource(R.drawable.mie);
			return;
		}
		nameTv.setText(PreferencesUtils.getString(getActivity(), "mobilePhone"));
		String score = PreferencesUtils.getString(getActivity(), "score");
		// A missing or empty score shows as 0, giving "积分：0".
		scoreTv.setText("积分：" + (TextUtils.isEmpty(score) ? "0" : score));
		String userPhoto = PreferencesUtils.getString(getActivity(), "userPhoto");
		// Only a non-empty address containing ".jpg" or ".png" is loaded. Picasso shows the
		// default image while loading and on failure, and any other value keeps the default image.
		if (!TextUtils.isEmpty(userPhoto) && (userPhoto.contains(".jpg") || userPhoto.contains(".png"))) {
			Picasso.with(getActivity()).load(userPhoto).placeholder(R.drawable.mie).error(R.drawable.mie).into(headIv);
		} else {
			headIv.setImageResource(R.drawable.mie);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Settings and help are checked before the login guard, so they open without an account.
		if (id == R.id.person_set_tv) {
			OpenActivity(SetActivity.class);
			return;
		}
		if (id == R.id.person_help_tv) {
			OpenActivity(HelpAndFeedbackActivity.class);
			return;
		}
		// Every other entry needs a login; when logged out, a tap on any of them opens
		// LoginActivity2 instead.
		if (!isLogin()) {
			OpenActivity(LoginActivity2.class);
			return;
		}
		// The account row and the info entry lead to the same screen.
		if (id == R.id.person_user_ll || id == R.id.person_info_tv) {
			OpenActivity(PersonalInformationActivity.class);
		} else if (id == R.id.person_order_tv) {
			Intent intent = new Intent(getActivity(), WdddActivity2.class);
			// The order list is opened with "currIndex" 0; what that index selects is up to
			// WdddActivity2.
			intent.putExtra("currIndex", 0);
			startActivity(intent);
		} else if (id == R.id.person_coupon_tv) {
			OpenActivity(YhjActivity.class);
		} else if (id == R.id.person_collection_tv) {
			OpenActivity(CollectionStadiumActivity.class);
		} else if (id == R.id.person_message_ll) {
			OpenActivity(NotificationCenterActivity.class);
		} else if (id == R.id.person_points_tv) {
			OpenActivity(JfxtActivity2.class);
		} else if (id == R.id.person_physical_tv) {
			OpenActivity(PhysicalExaminationActivity.class);
		}
	}
}
