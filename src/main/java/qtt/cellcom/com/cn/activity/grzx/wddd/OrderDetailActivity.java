/*
 * Shows one booked order from the intent extras and lets the user comment on it, open its barcode,
 * sign in, or jump to the personal centre. onCreate inflates the layout, initButton binds the
 * views and sends every click to one shared listener, and then initData fills the views from the
 * "orders" extra. The sign-in state comes from TimeUtils.getTimeDifference on the play date.
 * Tapping the sign-in view opens a dialog through showTipDislog and, in the signed-in case, posts
 * user and device fields through tiJiaoQianDao. Two helpers fold order detail lists into display
 * strings, and one checks a list for a code.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.Tracking;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qtt.cellcom.com.cn.activity.MineOrder.BarcodeActivity;
import qtt.cellcom.com.cn.activity.MyApplicationInfo;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.GrzxActivity2;
import qtt.cellcom.com.cn.activity.grzx.grxx.NewHeadView;
import qtt.cellcom.com.cn.bean.CourtComment;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.SportBlOrderDetail;
import qtt.cellcom.com.cn.bean.SportOrder;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 我的订单详情
 */
public class OrderDetailActivity extends FragmentActivityBase {

	private Header header;
	/**
	 * Set as the title by initButton, then replaced by the grzx_wddd_xq string resource in
	 * initData.
	 */
	private String TITLE = "订单详情";
	private MyApplicationInfo appInfo = null;
	private TextView tv_CourtInfo = null;
	private TextView tv_userName = null;
	private TextView tv_tel = null;
	private TextView tv_playTime = null;
	private TextView tv_orderId = null;
	private TextView tv_ground = null;
	private TextView tv_money = null;
	private TextView tv_time2 = null;
	private TextView id_tv_authcode = null;
	private TextView authcodeiv;
	private Button exitbtn;
	private LinearLayout lay_advice = null;
	private LinearLayout lay_barcode = null;
	/**
	 * Read from the "SportOrder" extra; null when the caller passes only "orders", as
	 * WdddActivity.detail does.
	 */
	private SportOrder sportOrder = null;
	/**
	 * Required extra: initData and each click branch dereference it, and its detail list needs at
	 * least one entry because entry 0 supplies the venue name and the play date.
	 */
	private Orders orders = null;
	/**
	 * Open date of the first detail entry, passed to TimeUtils.getTimeDifference in initData, in
	 * the sign-in click and in the dialog button, so the state is recomputed at each of those
	 * points rather than stored.
	 */
	private String playTime="";
	/**
	 * Name of the calling screen from the "class" extra: "WdddActivity" gets a back arrow, and any
	 * other value, null included, shows exitbtn instead.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_activity);
		// initButton must run first, because initData writes into the views it binds.
		initButton();
		initData();
	}

	private void initButton() {
		header = (Header) findViewById(R.id.header);// 头部导航条
		header.setTitle(TITLE);
		lay_advice = (LinearLayout) findViewById(R.id.id_lay_advice);
		lay_barcode = (LinearLayout) findViewById(R.id.id_lay_barcode);
		tv_CourtInfo = (TextView) findViewById(R.id.id_tv_name);
		tv_userName = (TextView) findViewById(R.id.id_tv_username);
		tv_tel = (TextView) findViewById(R.id.id_tv_tel);
		tv_orderId = (TextView) findViewById(R.id.id_tv_orderid);
		tv_playTime = (TextView) findViewById(R.id.id_tv_time);
		tv_ground = (TextView) findViewById(R.id.id_tv_ground);
		tv_money = (TextView) findViewById(R.id.id_tv_money);
		tv_time2 = (TextView) findViewById(R.id.id_tv_time2);
		id_tv_authcode = (TextView) findViewById(R.id.id_tv_authcode);
		authcodeiv = (TextView) findViewById(R.id.authcodeiv);
		exitbtn = (Button) findViewById(R.id.exitbtn);
		// All four clickable views share clickListener, which tells them apart by reference or by
		// id.
		lay_advice.setOnClickListener(clickListener);
		lay_barcode.setOnClickListener(clickListener);
		authcodeiv.setOnClickListener(clickListener);
		exitbtn.setOnClickListener(clickListener);

	}

	@SuppressWarnings("deprecation")
	private void initData() {
		type=getIntent().getStringExtra("class");
		header.setTitle(getResources().getString(R.string.grzx_wddd_xq));
		if(type!=null&&type.equals("WdddActivity")){
			header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			exitbtn.setVisibility(View.VISIBLE);
		}
		// getExtras() is non-null here only because the caller put at least one extra; the two
		// keys are read independently.
		sportOrder = (SportOrder) getIntent().getExtras().getSerializable(
				"SportOrder");
		orders = (Orders) getIntent().getExtras().getSerializable("orders");
		// Only the first detail entry names the venue; an empty detail list throws here.
		String courtInfo = orders.getDetailJSON().get(0).getCgName();
		tv_CourtInfo.setText(courtInfo);
		String uname = orders.getUserName();
		// 没有用户名时显示手机号
		if(uname==null||uname.equals("")){
			uname = orders.getUserPhone();
		}
		tv_userName.setText(uname);
		tv_tel.setText(orders.getUserPhone());

		tv_orderId.setText(orders.getCode());
		playTime = orders.getDetailJSON().get(0).getOpenDate();
		tv_playTime.setText(playTime);
		String ftmp = "";
		// Joins every detail entry with no separator between entries. For example, "08:00-09:00",
		// amount 2, field "1号场", sport "羽毛球" gives "08:00-09:00 (2张/场) 1号场 羽毛球", and a second
		// entry is appended straight after the sport name.
		for (int i = 0; i < orders.getDetailJSON().size(); i++)
			ftmp += orders.getDetailJSON().get(i).getTimeSection() + " ("
					+ orders.getDetailJSON().get(i).getAmount() + "张/场) "
					+ orders.getDetailJSON().get(i).getFieldName() + " "
					+ orders.getDetailJSON().get(i).getSportName();
		tv_time2.setText(ftmp);
		tv_money.setText(String.valueOf(orders.getOrderTotal()));
		
		
		// An expired play date disables the sign-in view and shows the failure text; a disabled
		// view gets no click callback, so clickListener never sees it.
		if(TimeUtils.getTimeDifference(playTime).equals("失效")){
			authcodeiv.setBackgroundResource(R.drawable.order_authcode_no);
			id_tv_authcode.setText("签到失败");
			authcodeiv.setEnabled(false);
		}

	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// lay_advice and lay_barcode are matched by reference, while authcodeiv and exitbtn
			// are matched by id.
			if (v == lay_advice) {
				// Status "6" is tested before isComment, so it always opens CourtCommentActivity
				// in optType 1, keyed by the first entry's cgCode with an empty userInfoId.
				if (orders.getStatus().equals("6")) {
					Bundle bundle = new Bundle();
					bundle.putString("userInfoId", "");
					bundle.putSerializable("CourtResourceID",
							orders.getDetailJSON().get(0).getCgCode());
					bundle.putInt("optType", 1);
					Intent intent = new Intent();
					intent.setClass(OrderDetailActivity.this,
							CourtCommentActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (1 == orders.getIsComment()) {
					Bundle bundle = new Bundle();
					bundle.putString("userInfoId", PreferencesUtils.getString(OrderDetailActivity.this, "resourceId"));
					bundle.putSerializable("CourtResourceID",
							orders.getCgId());
					bundle.putInt("optType", 2);
					Intent intent = new Intent();
					intent.setClass(OrderDetailActivity.this,
							CourtCommentActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// Status "6" was taken by the first branch, so only status "1" opens
					// QplActivity here, with a CourtComment built from the venue name, cgId and
					// the order's resourceId.
					if (orders.getStatus().equals("1")
							|| orders.getStatus().equals("6")) {
						CourtComment courtComment = new CourtComment();
						courtComment.setTag(orders.getDetailJSON().get(0)
								.getCgName());
						courtComment.setCgid(orders.getCgId());
						courtComment.setOrderId(orders.getResourceId());
						Bundle bundle = new Bundle();
						bundle.putInt("optType", 1);
						bundle.putSerializable("CourtComment", courtComment);
						Intent intent = new Intent();
						intent.setClass(OrderDetailActivity.this,
								QplActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						ToastUtils.show(OrderDetailActivity.this, "该订单没有消费,不能评论");
					}
				}

			} else if (v == lay_barcode) {
				// The barcode needs status "1" or "6"; the whole Orders object is passed on.
				if (orders.getStatus().equals("1")
						|| orders.getStatus().equals("6")) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("orders", orders);
					Intent intent = new Intent();
					intent.setClass(OrderDetailActivity.this,
							BarcodeActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ToastUtils.show(OrderDetailActivity.this, "订单未支付,不能查看");
				}
			} else if(v.getId() == R.id.authcodeiv){
				if(orders!=null){
					// Only the values "签到" and "已签" act; any other result of getTimeDifference
					// does nothing.
					if(TimeUtils.getTimeDifference(playTime).equals("签到")){
						String title="";
						String info = "签到失败，你的消费时间还未到，请在预定时间到达现场签到。";
						String dl = "确定";
						showTipDislog(title, info, dl);
					}else if(TimeUtils.getTimeDifference(playTime).equals("已签")){
						String title="";
						String info = "签到成功！您的消费验证码是"+orders.getAuthcode()+"，已保存至订单详情，请告知场馆工作人员";
						String dl = "确定";
						showTipDislog(title, info, dl);
						// The submission runs as soon as the dialog opens, without waiting for the
						// user to confirm. Only a failed submission is reported, by a toast.
						tiJiaoQianDao();
					}
				}
			} else if(v.getId() == R.id.exitbtn){
				OpenActivity(GrzxActivity2.class);
			}
		}
	};

	/**
	 * Linear scan that stops at the first equal element. code must be non-null because equals is
	 * called on it, while null list elements simply compare false.
	 */
	private boolean isExitsOrderCode(List<String> list, String code) {
		boolean flag = false;
		for (int index = 0, size = list.size(); index < size; index++)
			if (code.equals(list.get(index))) {
				flag = true;
				break;
			}
		return flag;
	}

	/**
	 * Merges entries that share a timeSection by adding later amounts into the first such entry.
	 * That entry is the same object as in list, so the caller's item changes. It also collects
	 * distinct field names and returns {comma-joined names, one line per section}. For example,
	 * A/2, A/1, B/1 give "A    (3张,场)\nB    (1张,场)".
	 */
	@SuppressWarnings("unused")
	private String[] getTimeSection2(List<SportBlOrderDetail> list) {
		List<String> listSportName = new ArrayList<String>();
		List<SportBlOrderDetail> lDetail = new ArrayList<SportBlOrderDetail>();
		boolean flag, flag2;
		int total;
		String sportName, sportTime = "";
		for (int index = 0, size = list.size(); index < size; index++) {
			flag = false;
			for (int index3 = 0, size3 = lDetail.size(); index3 < size3; index3++)
				if (lDetail.get(index3).getTimeSection()
						.equals(list.get(index).getTimeSection()))
				{
					total = list.get(index).getAmount();
					lDetail.get(index3).addAmount(total);
					flag = true;
					break;
				}
			if (!flag)
				lDetail.add(list.get(index));
			flag2 = true;
			sportName = list.get(index).getFieldName();
			for (int index2 = 0, size2 = listSportName.size(); index2 < size2; index2++)
				if (listSportName.get(index2).equals(sportName))
				{
					flag2 = false;
					break;
				}
			if (flag2)
				listSportName.add(sportName);
		}
		for (int index = 0, size = lDetail.size(); index < size; index++)
			if (index != size - 1)
				sportTime += String.format("%s    (%d张,场)\n", lDetail.get(index).getTimeSection(), lDetail.get(index).getAmount());
			else
				sportTime += String.format("%s    (%d张,场)", lDetail.get(index).getTimeSection(), lDetail.get(index).getAmount());
		sportName = "";
		for (int index = 0, size = listSportName.size(); index < size; index++)
			sportName += listSportName.get(index) + ",";
		// Removes the trailing comma; with no names the string is empty, and lastIndexOf returns
		// -1, which is skipped.
		int index = sportName.lastIndexOf(",");
		if (-1 != index)
			sportName = sportName.substring(0, index);
		return new String[] { sportName, sportTime };
	}

	/**
	 * Merges equal timeSections as getTimeSection2 does, with each line also carrying the field
	 * and sport name of the first entry for that section. The first result has one group per sport
	 * name, starting with the field name of that sport's first entry. Groups follow HashMap
	 * iteration order, so they come out unordered.
	 */
	private String[] getTimeSection(List<SportBlOrderDetail> list) {
		new ArrayList<String>();
		List<SportBlOrderDetail> lDetail = new ArrayList<SportBlOrderDetail>();
		boolean flag;
		int total;
		String sportName = "", sportTime = "";
		Map<String, List<String>> sportGround = new HashMap<String, List<String>>();
		for (int index = 0, size = list.size(); index < size; index++) {
			flag = false;
			for (int index3 = 0, size3 = lDetail.size(); index3 < size3; index3++)
				if (lDetail.get(index3).getTimeSection()
						.equals(list.get(index).getTimeSection()))
				{
					total = list.get(index).getAmount();
					lDetail.get(index3).addAmount(total);
					flag = true;
					break;
				}
			if (!flag)
				lDetail.add(list.get(index));
			String keySportName = list.get(index).getSportName();
			if (sportGround.containsKey(keySportName)) {
				boolean flag2 = true;
				List<String> listSportName = sportGround.get(keySportName);
				for (int index2 = 0, size2 = listSportName.size(); index2 < size2; index2++)
					if (listSportName.get(index2).equals(sportName))
					{
						flag2 = false;
						break;
					}
				if (flag2)
					listSportName.add(sportName);
			} else {
				List<String> listT = new ArrayList<String>() {
				};
				listT.add(list.get(index).getFieldName());
				sportGround.put(keySportName, listT);
			}
		}
		for (int index = 0, size = lDetail.size(); index < size; index++)
			if (index != size - 1)
				sportTime += String.format("%s    (%d张/场) %s %s\n", lDetail.get(index).getTimeSection(), lDetail.get(index).getAmount(), lDetail.get(index).getFieldName(), lDetail.get(index).getSportName());
			else
				sportTime += String.format("%s    (%d张/场) %s %s", lDetail.get(index).getTimeSection(), lDetail.get(index).getAmount(), lDetail.get(index).getFieldName(), lDetail.get(index).getSportName());
		sportName = "";
		int hsize = sportGround.size();
		for (String key : sportGround.keySet()) {
			sportName += key + " ";
			List<String> listSportName = sportGround.get(key);
			for (int index = 0, size = listSportName.size(); index < size; index++)
				sportName += listSportName.get(index) + ",";
			// lastIndexOf scans the whole accumulated string, and the last character is the comma
			// just appended for this group, so only that comma is cut.
			int index = sportName.lastIndexOf(",");
			if (-1 != index)
				sportName = sportName.substring(0, index);
			// hsize counts down so that newlines fall between groups but not after the last one:
			// with 2 keys, only the first group gets "\n".
			if (--hsize >= 1)
				sportName += "\n";
		}
		return new String[] { sportName, sportTime };
	}

	/**
	 * Only clickHome and clickBack act: home delegates to appInfo.returnHome, and back finishes
	 * the activity.
	 */
	private NewHeadView.HeadCallback newCallBack = new NewHeadView.HeadCallback() {
		@Override
		public void clickSearch(View view) {

		}

		@Override
		public void clickTitle(View view) {

		}

		@Override
		public void clickRefresh(View view) {

		}

		@Override
		public void clickMore(View view) {

		}

		@Override
		public void clickLogin(View view) {

		}

		@Override
		public void clickHome(View view) {
			appInfo.returnHome();
		}

		@Override
		public void clickEdit(View view) {

		}

		@Override
		public void clickBack(View view) {
			finish();
		}

		@Override
		public void clickSave(View view) {

		}
	};

	public void showTipDislog(String title, String info, String dl){
		// show() runs before the window's layout is set, so the custom layout replaces the content
		// the dialog installs when it is shown, and the findViewById calls find its views.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.sys_xxtz_qx_layout);
		TextView contentv = (TextView) dialog.getWindow().findViewById(
				R.id.tv_content);
		TextView titletv = (TextView) dialog.getWindow().findViewById(
				R.id.titletv);
		Button dlbtn = (Button) dialog.getWindow().findViewById(
				R.id.btn_dl);

		contentv.setText(info);
		// An empty or null title hides the title view instead of leaving a blank line.
		if (TextUtils.isEmpty(title))
			titletv.setVisibility(View.GONE);
		else
			titletv.setText(title);
		dlbtn.setText(dl);
		dlbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// On dismiss the state is checked again. If it is still "已签", the view switches to
				// the signed-in drawable, shows the authcode when there is one, and is disabled
				// against repeat sign-ins.
				if(TimeUtils.getTimeDifference(playTime).equals("已签")){
					authcodeiv.setBackgroundResource(R.drawable.order_authcode);
					if(orders.getAuthcode()!=null&&!TextUtils.isEmpty(orders.getAuthcode())){
						 id_tv_authcode.setText(orders.getAuthcode());
					}
					authcodeiv.setEnabled(false);
				}
			}
		});
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();

		// 获取手机当前屏幕宽度
		@SuppressWarnings("deprecation")
		int mScreenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		// The dialog is the screen width minus 200 px, e.g. 1080 → 880.
		params.width = mScreenWidth - 200;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Posts the stored user id and phone with the Android ID sent as "mac", and empty address and
	 * coordinates. The stored "usersign" value goes as the first argument of HttpHelper.send.
	 */
	private void tiJiaoQianDao(){
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String userSign = PreferencesUtils.getString(this, "usersign");
		String userID = PreferencesUtils.getString(this, "resourceId");
		cellComAjaxParams.put("userid", userID);
		cellComAjaxParams.put("phone", PreferencesUtils.getString(this, "mobilePhone"));
		cellComAjaxParams.put("address", "");
		cellComAjaxParams.put("lon", "");
		cellComAjaxParams.put("lat", "");
		cellComAjaxParams.put("mac", Tracking.getAndroidId(this));
		HttpHelper.getInstances(this).send(userSign, cellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						ToastUtils.show(OrderDetailActivity.this, "签到提交失败，请重试");
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						// A non-empty result body is accepted with no further action; an empty
						// body gets the same toast as a network failure.
						if (!TextUtils.isEmpty(result.getResult())) {
						} else {
							ToastUtils.show(OrderDetailActivity.this, "签到提交失败，请重试");
						}
					}
				});
	}

}
