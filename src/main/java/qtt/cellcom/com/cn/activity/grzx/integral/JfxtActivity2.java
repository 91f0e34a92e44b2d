/*
 * Shows the points-exchange screen. It hosts a JfxtFragment that lists redeemable items for the
 * stored location city. It fetches the user's current points from the account endpoint, shows them
 * in two text views, and opens the points-history, exchange-history and sign-in screens. onCreate
 * must run initView before loadData and initListener, because the network callback and the click
 * handlers use views that initView looks up. Tapping an item through onItemClick records an
 * analytics event and opens ScoreMallDetailActivity for a result. When that screen returns
 * RESULT_CODE, the points are fetched again.
 */
package qtt.cellcom.com.cn.activity.grzx.integral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.set.SignActivity;
import qtt.cellcom.com.cn.bean.ScoreMallDean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

public class JfxtActivity2 extends FragmentActivityBase {
	private Header header;

	private TextView jftv;
	private LinearLayout mScoreDetail;// 积分流水明细
	private LinearLayout mExchangeDetail;// 兑换明细
	private LinearLayout mSign;// 每日签到

	/**
	 * Latest points value from the account response. It is null until the first successful
	 * loadData and is passed to the detail screen as it is.
	 */
	private String score;

	private List<ScoreMallDean.ScoreMallDeanData> listItems;

	private int totalNumber;
	private int page = 1;
	/**
	 * Request code for the detail screen; onActivityResult reloads points only when it arrives
	 * together with RESULT_CODE.
	 */
	private static final int REQUEST_CODE = 3;
	private static final int RESULT_CODE = 4;
	private TextView mScore;
	/**
	 * Coupon type identifiers that onItemClick compares with the item type to pick the analytics
	 * label.
	 */
	private static final String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";
	private static final String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";
	private static final String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";
	/**
	 * City name read from preferences in onCreate; it chooses the header title and is handed to
	 * the fragment.
	 */
	private String mLocationCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_hyjf_jfxt_activity2);
		header = (Header) findViewById(R.id.header);// 标题
		// 取出定位城市（如:佛山市）
		mLocationCity = PreferencesUtils.getString(JfxtActivity2.this,"locationcity");
		initView();
		loadData();
		initData();
		initListener();
	}

	@SuppressLint("CommitTransaction")
	private void initView() {
		// The fragment gets the city through its constructor, which also stores it in the fragment
		// arguments so it survives recreation.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.add(R.id.jf_fl, new JfxtFragment(mLocationCity));
		beginTransaction.commit();
		// Default title, replaced only when the city is exactly 广州市 or 佛山市.
		header.setTitle("积分兑换");
		if("广州市".equals(mLocationCity)){
			header.setTitle("广州积分兑换");
		}
		if("佛山市".equals(mLocationCity)){
			header.setTitle("佛山积分兑换");
		}
		mScoreDetail = (LinearLayout) findViewById(R.id.scoredetail_ll);
		mExchangeDetail = (LinearLayout) findViewById(R.id.exchangedetail_ll);
		mSign = (LinearLayout) findViewById(R.id.sign_ll);
		jftv = (TextView) this.findViewById(R.id.jftv);
		mScore = (TextView) this.findViewById(R.id.score_tv);

		header.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						JfxtActivity2.this.finish();
					}
				});
		header.setRightImageViewRes(R.drawable.circle_question_questionmark, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("URL", "inregral_rule");
				intent.setClass(JfxtActivity2.this, WebViewActivity.class);
				startActivity(intent);
			}

		});
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");// 设置状态栏颜色
		listItems = new ArrayList<ScoreMallDean.ScoreMallDeanData>();
	}

	private void initListener() {
		mScoreDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JfxtActivity2.this, JfxtLsjlActivity.class);
				startActivity(intent);
			}
		});

		mExchangeDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JfxtActivity2.this, ExchangeDetailListActivity.class);
				startActivity(intent);
			}
		});

		mSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JfxtActivity2.this, SignActivity.class);
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		// Endpoint for the user's account record, read from preferences.
		String userAllUrl = PreferencesUtils.getString(JfxtActivity2.this, "userAll");

		// 未配置 userAll 地址时，由 queryStadiumAll 地址替换得到
		if (TextUtils.isEmpty(userAllUrl)){
			userAllUrl = PreferencesUtils.getString(JfxtActivity2.this, "queryStadiumAll");
			// For example, a stored address ending in androidstadium/queryStadiumAll becomes the
			// same address ending in androidaccount/userAll; the rest of the address is kept.
			userAllUrl = userAllUrl.replace("androidstadium/queryStadiumAll","androidaccount/userAll");
		}

		// Credentials saved earlier are sent as loginId and password in a POST.
		String loginId = PreferencesUtils.getString(JfxtActivity2.this, "mobilePhone");
		String password = PreferencesUtils.getString(JfxtActivity2.this, "password2");
		CellComAjaxParams params = new CellComAjaxParams();
		try {
			params.put("loginId", loginId);
			params.put("password", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpHelper.getInstances(JfxtActivity2.this).send(userAllUrl, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				JfxtActivity2.this.DismissProgressDialog();
				try {
					String temp = result.getResult();
					if (!TextUtils.isEmpty(temp)) {
						// Responses equal to "-1" or "-100" are skipped, so the previous points
						// text stays unchanged.
						if (!"-1".equals(result.getResult()) && !"-100".equals(result.getResult())) {
							// 存储用户信息
							CommonBusiness.parserLoginInfo(JfxtActivity2.this, result.getResult());
							JSONArray JSONArray = new JSONArray(result.getResult());
							JSONObject cardJson = JSONArray.getJSONObject(0);
							score = cardJson.getString("score");
							jftv.setText(score);
							mScore.setVisibility(View.VISIBLE);
							mScore.setText("您获得" + score + "分，可兑换下列物品");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void onItemClick(final ScoreMallDean.ScoreMallDeanData data) {
		String type = data.getType();
		String money = data.getMoney();
		Map<String, String> maps = new HashMap<String, String>();
		// Only the three known coupon types add a Kind entry; any other type still sends the
		// event, with an empty map. For a fixed coupon with money "10", Kind becomes 10元券.
		if(SEVENTY_PERCENT_COUPONS.equals(type)){
			maps.put("Kind", "七折券");
		}else if(FREE_COUPONS.equals(type)){
			maps.put("Kind", "免费券");
		}else if(FIXED_COUPON.equals(type)){
			maps.put("Kind", money+"元券");
		}
		MobclickAgent.onEvent(this, "get_coupon", maps);
		Intent intent=new Intent(this,ScoreMallDetailActivity.class);
		// The detail screen receives the tapped item and the current points string, which is null
		// before the first successful fetch.
		intent.putExtra("value",data);
		intent.putExtra("score", score);//积分
		startActivityForResult(intent,REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result code leaves the points as they are; the base class is still
		// called for every result.
		if(requestCode==REQUEST_CODE&&resultCode==RESULT_CODE){
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
