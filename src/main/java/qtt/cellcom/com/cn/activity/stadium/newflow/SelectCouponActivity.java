/*
 * Lets the user pick one coupon for a stadium booking and returns the choice to the calling screen
 * as an activity result. onCreate binds views and reads the order context from the launching
 * intent: total, open date, sport and venue codes, booked seats and any earlier coupon. It then
 * posts one coupon request, and the response is filtered by parserJson, turned into beans by
 * setData and shown through the adapter. A tap runs the type-specific checks (minimum total, open
 * date), then isSelect, which checks the booked seats and venue index before finishing with the
 * coupon's fields as extras. The back arrow returns the marked coupon or isuse "no", and the
 * give-up row clears every selection and returns "no" after a short delay.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.HyjAdapter;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.model.Seat;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 选择优惠券
 */
public class SelectCouponActivity extends FragmentActivityBase implements
		XListView.IXListViewListener {
	private Header header;
	/**
	 * Total taken from the last group of the most recent response; onLoadMore compares the loaded
	 * count against it.
	 */
	private int totalRecord;
	/**
	 * isclick turns true once the give-up row is tapped and never resets, so item taps are ignored
	 * while the delayed finish is pending.
	 */
	private boolean isclick, isHaveOriginalPriceAndDiscount;
	private LinearLayout datall,nodatall;
	private XListView listView;
	private HyjAdapter adapter;
	/**
	 * Only onRefresh and onLoadMore change page; getListItems uses it to decide whether to clear
	 * the list but does not send it with the request.
	 */
	private int page = 1; // 记录请求的数据的页数
	private List<HyjBean.YhjData> listItems;

	/**
	 * Order total from the "total" extra, 0 when absent; fixed-amount coupons are checked against
	 * it.
	 */
	private double mTotalMoney;
	/**
	 * Adapter position of the last coupon picked on this screen, -1 before any pick; isSelect
	 * compares it with the tapped position.
	 */
	private int index = -1;
	/**
	 * Read with isHaveOriginalPriceAndDiscount in parserJson to decide whether only vouchers are
	 * listed.
	 */
	private boolean isChooseCoupon = false;
	// 已选优惠券
	private String quanid, isrealname, openDate, mSportCode, isUseQuan,
			quanIndex,cgCode;
	/**
	 * Booked seats, replaced in initData by the "seat" extra and passed to
	 * SelStadiumTools.isCanUser to check the coupon's usable time.
	 */
	private List<Seat> arrayList = new ArrayList<Seat>();
	// 放弃优惠券
	private LinearLayout mCoupontv;

	/**
	 * Coupon type ids compared with each coupon's qtype: free and fixed-amount coupons get the
	 * date check in limitCoupon, and vouchers are the only type kept by the restricted filter in
	 * parserJson.
	 */
	private static final String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";// 免费券
	private static final String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";// 70%优惠券
	private static final String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";// 满减优惠券
	private static final String VOUCHERS = "999e6d8cc00a4cd68f7bf11a7d98be5b";// 抵用券

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_yzf_xzyhj_activity);
		// Order matters: views must be bound before initData uses header and listView, and
		// initData creates listItems and the adapter that initListener's handlers use.
		initView();
		initData();
		initListener();
	}

	public void initView() {
		header = (Header) findViewById(R.id.header);
		listView = (XListView) findViewById(R.id.listview);
		nodatall = (LinearLayout) findViewById(R.id.nodatall);
		datall = (LinearLayout) findViewById(R.id.datall);
		mCoupontv = (LinearLayout) findViewById(R.id.user_coupon_ll);
	}

	public void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		header.setTitle("请选择优惠券");
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Returns the first coupon marked selected with the same extras isSelect
						// sends, or isuse "no" when none is marked or the list is empty; the
						// result code is RESULT_OK in every case.
						Intent intent = new Intent();
						if (listItems.size() > 0) {
							boolean isflag = false;
							for (int i = 0; i < listItems.size(); i++) {
								if (listItems.get(i).isIssele()) {
									isflag = true;
									intent.putExtra("isuse", "yes");
									intent.putExtra("quanid", listItems.get(i).getResourceid());
									intent.putExtra("quanMoney", listItems.get(i).getMoney());
									intent.putExtra("userid", listItems.get(i).getUserid());
									intent.putExtra("code", listItems.get(i).getCode());
									intent.putExtra("qtype", listItems.get(i).getQtype());
									intent.putExtra("name", listItems.get(i).getName());
									intent.putExtra("bigCode", listItems.get(i).getBigCode());
									intent.putExtra("smallMoney", listItems.get(i).getSmallMoney());
									intent.putExtra("bigMoney", listItems.get(i).getBigMoney());
									intent.putExtra("quanIndex", listItems.get(i).getQuanIndex());
									break;
								}
							}
							if (isflag) {
								setResult(RESULT_OK, intent);
								finish();
							} else {
								intent.putExtra("isuse", "no");
								setResult(RESULT_OK, intent);
								finish();
							}
						} else {
							intent.putExtra("isuse", "no");
							setResult(RESULT_OK, intent);
							finish();
						}

					}
				});

		// The launching screen supplies the order context; a missing quanid means no coupon is
		// preselected.
		Intent intent = getIntent();
		openDate = intent.getStringExtra("openDate");
		mSportCode = intent.getStringExtra("mSportCode");
		quanid = intent.getStringExtra("quanid");
		isHaveOriginalPriceAndDiscount = intent.getBooleanExtra(
				"isHaveOriginalPriceAndDiscount", false);
		isChooseCoupon = intent.getBooleanExtra("isChooseCoupon", false);
		mTotalMoney = intent.getDoubleExtra("total", 0.00);
		isrealname = intent.getStringExtra("isrealname");
		isUseQuan = intent.getStringExtra("isUseQuan");
		quanIndex = intent.getStringExtra("quanIndex");
		quanIndex = intent.getStringExtra("quanIndex");
		cgCode=getIntent().getStringExtra("cgCode");
		// Unchecked cast of the serialized seat list; getSerializableExtra yields null when the
		// extra is absent.
		arrayList = (List<Seat>) getIntent().getSerializableExtra("seat");

		listItems = new ArrayList<HyjBean.YhjData>();
		adapter = new HyjAdapter(this, listItems, "2");
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);

		getListItems();
	}

	public void initListener() {
		// 放弃优惠券
		mCoupontv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before clearing so taps during the delay are ignored; the list shows the
				// cleared state for 800 ms before the screen closes with isuse "no".
				isclick = true;
				for (int i = 0; i < listItems.size(); i++) {
					listItems.get(i).setIssele(false);
				}
				adapter.notifyDataSetChanged();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("isuse", "no");
						setResult(RESULT_OK, intent);
						finish();
					}
				}, 800);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Taps are ignored once the give-up row has been tapped.
				if (!isclick) {
					// 选中优惠券
					HyjBean.YhjData yhjData = (HyjBean.YhjData) parent
							.getItemAtPosition(position);
					if (yhjData != null) {
						// A fixed-amount coupon needs the order total to reach fullMoney when it is set; equal
						// counts, so a total of 100 meets a fullMoney of 100.
						if (FIXED_COUPON.equals(yhjData.getQtype())) {
							String fullMoney = yhjData.getFullMoney();
							if (TextUtils.isEmpty(fullMoney) || mTotalMoney >= Double.parseDouble(fullMoney)) {
								limitCoupon(position, yhjData);
							} else {
								ToastUtils.show(SelectCouponActivity.this,
										"订单金额满" + fullMoney + "以上才可以使用");
							}
						} else if (FREE_COUPONS.equals(yhjData.getQtype())) {
							// Free coupons skip the total check but still get the date check;
							// every other type goes straight to isSelect.
							limitCoupon(position, yhjData);
						} else {
							isSelect(position, listItems);
						}
					}
				}
			}
		});
	}

	public void getListItems() {
		// The user id and phone come from saved preferences, while cgCode and sportCode come from
		// the launching intent.
		String resourceId = PreferencesUtils.getString(SelectCouponActivity.this, "resourceId");
		String mobilePhone = PreferencesUtils.getString(SelectCouponActivity.this, "mobilePhone");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userid", resourceId);
		params.put("cgCode", cgCode);
		params.put("mobilephone", mobilePhone);
		params.put("sportCode", mSportCode);
		HttpHelper.getInstances(SelectCouponActivity.this).send(
				"https://app.example/sportinterNew/androidnorder/selectNewQuan.do", params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						// An empty body leaves the list untouched; parse errors are only printed,
						// so a bad response can leave a partly filled list.
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								// Only a first-page load clears earlier items; later pages append.
								if (page == 1)
									listItems.clear();
								JSONArray jsonArray = new JSONArray(result.getResult());
								// The body is an array of groups; each group's "data" string is
								// itself a JSON array of coupons, and totalRecord is overwritten
								// per group, so the last group's value wins.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject itemJsonObject = jsonArray.getJSONObject(i);
									List<HyjBean.YhjData> yhjlist = new ArrayList<>();
									if (!TextUtils.isEmpty(itemJsonObject.getString("data"))) {
										JSONArray yhjjsonArray = new JSONArray(itemJsonObject.getString("data"));
										parserJson(yhjlist, yhjjsonArray);
									}
									totalRecord = itemJsonObject.getInt("totalRecord");
									listItems.addAll(yhjlist);
								}
								// With no coupons, the empty view is shown but datall's visibility
								// is not changed here.
								if (listItems.size() > 0) {
									// 有数据
									nodatall.setVisibility(View.GONE);
									datall.setVisibility(View.VISIBLE);
									// Marks the coupon chosen earlier, matched by resourceid, so
									// it shows as selected; only the first match is marked.
									if (!TextUtils.isEmpty(quanid)) {
										for (int j = 0; j < listItems.size(); j++) {
											if (listItems.get(j).getResourceid().equals(quanid)) {
												listItems.get(j).setIssele(true);
												break;
											}
										}
									}
								} else {
									//无数据
									nodatall.setVisibility(View.VISIBLE);
								}
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 限订某一天的优惠券，只能用于当天的订单
	 */
	public void limitCoupon(int position, HyjBean.YhjData yhjData) {
		// A coupon with no open date is usable on any day; otherwise its open date must equal the
		// order's openDate string exactly.
		if (TextUtils.isEmpty(yhjData.getOpenDate())) {
			isSelect(position, listItems);
		} else {
			if (yhjData.getOpenDate().equals(openDate)) {
				isSelect(position, listItems);
			} else {
				// Builds the toast from the coupon's date: a yyyy-MM-dd value with month 03 and
				// day 05 becomes 限订3.5惠民场馆的场地, while a value with fewer than three dash parts is
				// shown unchanged.
				String openDateCheck = yhjData.getOpenDate();
				if (!TextUtils.isEmpty(openDateCheck)) {
					String[] split = openDateCheck.split("-");
					if (split != null && split.length >= 3) {
						// 去掉月、日的前导零
						openDateCheck = "限订" +split[1].replaceFirst("^0", "")  + "."
								+split[2].replaceFirst("^0", "")
								+ "惠民场馆的场地";
					}
				}
				ToastUtils.show(SelectCouponActivity.this, openDateCheck);
			}
		}
	}

	/**
	 * 是否选中
	 */
	private void isSelect(int position, List<HyjBean.YhjData> listItems) {
		// The clicked position counts one leading row before the coupons, so position 1 maps to
		// listItems index 0.
		int yhPos = position - 1;
		// A null result means the booking time falls outside the coupon's range; otherwise the
		// returned bean is the one marked selected.
		HyjBean.YhjData isCanUser = SelStadiumTools.isCanUser(listItems.get(yhPos), arrayList);
		if (isCanUser == null) {
			ToastUtils.centerShow(SelectCouponActivity.this,"订场时间与优惠券使用时间的范围不符！");
		}else if(!TextUtils.isEmpty(isCanUser.getQuanIndex())){
			if(TextUtils.isEmpty(quanIndex)){
				ToastUtils.centerShow(SelectCouponActivity.this, "该场馆不能使用这张优惠券");
			}else{
				if(!quanIndex.contains(isCanUser.getQuanIndex())){
					ToastUtils.centerShow(SelectCouponActivity.this, "该场馆不能使用这张优惠券");
				}else{
					// Either branch leaves the tapped coupon selected; the others are cleared only
					// when a different position is tapped.
					if (index == position) {
						if (isCanUser.isIssele()) {
							isCanUser.setIssele(true);
						} else {
							isCanUser.setIssele(true);
						}
					} else {
						for (int j = 0; j < listItems.size(); j++) {
							listItems.get(j).setIssele(false);
						}
						isCanUser.setIssele(true);
					}
					index = position;
					adapter.notifyDataSetChanged();
					// The extras come from the list entry at yhPos, and finish closes the screen
					// right after the first valid pick.
					Intent intent = new Intent();
					intent.putExtra("isuse", "yes");
					intent.putExtra("quanid", listItems.get(yhPos).getResourceid());
					intent.putExtra("quanMoney", listItems.get(yhPos).getMoney());
					intent.putExtra("userid", listItems.get(yhPos).getUserid());
					intent.putExtra("code", listItems.get(yhPos).getCode());
					intent.putExtra("qtype", listItems.get(yhPos).getQtype());
					intent.putExtra("name", listItems.get(yhPos).getName());
					intent.putExtra("bigCode", listItems.get(yhPos).getBigCode());
					intent.putExtra("smallMoney", listItems.get(yhPos).getSmallMoney());
					intent.putExtra("bigMoney", listItems.get(yhPos).getBigMoney());
					intent.putExtra("quanIndex", listItems.get(yhPos).getQuanIndex());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}else{
			// Coupons with no quanIndex skip the venue check and follow the same select-and-return
			// steps.
			if (index == position) {
				if (isCanUser.isIssele()) {
					isCanUser.setIssele(true);
				} else {
					isCanUser.setIssele(true);
				}
			} else {
				for (int j = 0; j < listItems.size(); j++) {
					listItems.get(j).setIssele(false);
				}
				isCanUser.setIssele(true);
			}
			index = position;
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.putExtra("isuse", "yes");
			intent.putExtra("quanid", listItems.get(yhPos).getResourceid());
			intent.putExtra("quanMoney", listItems.get(yhPos).getMoney());
			intent.putExtra("userid", listItems.get(yhPos).getUserid());
			intent.putExtra("code", listItems.get(yhPos).getCode());
			intent.putExtra("qtype", listItems.get(yhPos).getQtype());
			intent.putExtra("name", listItems.get(yhPos).getName());
			intent.putExtra("bigCode", listItems.get(yhPos).getBigCode());
			intent.putExtra("smallMoney", listItems.get(yhPos).getSmallMoney());
			intent.putExtra("bigMoney", listItems.get(yhPos).getBigMoney());
			intent.putExtra("quanIndex", listItems.get(yhPos).getQuanIndex());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// After a 2-second delay the first page is requested again; onLoad runs right after
		// getListItems returns rather than from the response callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getListItems();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 加载完毕的判断
				if (listItems != null
						&& listItems.size() == totalRecord) {
					ToastUtils.show(SelectCouponActivity.this, "数据已加载完");
					onLoad();
				} else {
					page++;
					getListItems();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * 刷新完成，恢复界面
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// 更新数据刷新时间
		listView.setRefreshTime(TimeUtils.getDate());
	}

	public void parserJson(List<HyjBean.YhjData> yhjlist,
						   JSONArray jsonArray) throws Exception {
		// Unless isUseQuan is Y in any case, an order that has an original price and discount, or
		// one not flagged isChooseCoupon, lists only vouchers with status 1; all other cases list
		// every coupon with status 1.
		if (TextUtils.isEmpty(isUseQuan) || !"Y".equalsIgnoreCase(isUseQuan)) {
			if (isHaveOriginalPriceAndDiscount || !isChooseCoupon) {
				// 只保留状态为 1 的抵用券
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if ("1".equals(jsonObject.getString("status"))
							&& VOUCHERS.equals(jsonObject.getString("qtype"))) {
						setData(yhjlist, jsonObject);
					}
				}
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if ("1".equals(jsonObject.getString("status"))) {
						setData(yhjlist, jsonObject);
					}
				}
			}
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if ("1".equals(jsonObject.getString("status"))) {
					setData(yhjlist, jsonObject);
				}
			}
		}
	}

	/**
	 * Required fields are read with getString and optional ones with optString; any exception is
	 * caught and printed, and that coupon is skipped because the add comes last.
	 */
	public void setData(List<HyjBean.YhjData> yhjlist,
						JSONObject jsonObject) {
		try {
			HyjBean hyjBean = new HyjBean();
			HyjBean.YhjData yhjData = hyjBean.new YhjData();
			yhjData.setCreate_date(jsonObject.getString("create_date"));
			yhjData.setResourceid(jsonObject.getString("resourceid"));
			yhjData.setType(jsonObject.getString("type"));
			yhjData.setQtype(jsonObject.getString("qtype"));
			yhjData.setUserid(jsonObject.getString("userid"));
			yhjData.setName(jsonObject.getString("name"));
			yhjData.setPhone(jsonObject.getString("phone"));
			yhjData.setCode(jsonObject.getString("code"));
			yhjData.setBforder(jsonObject.getString("bforder"));
			yhjData.setTerminal(jsonObject.getString("terminal"));
			yhjData.setMoney(jsonObject.getString("money"));
			yhjData.setStatus(jsonObject.getString("status"));
			yhjData.setLogtime(jsonObject.getString("logtime"));
			yhjData.setCreate_userid(jsonObject.getString("create_userid"));
			yhjData.setCreate_username(jsonObject.getString("create_username"));
			yhjData.setUpdate_date(jsonObject.getString("update_date"));
			yhjData.setUpdate_userid(jsonObject.getString("update_userid"));
			yhjData.setUpdate_username(jsonObject.getString("update_username"));
			yhjData.setBigCode(jsonObject.optString("bigCode"));
			yhjData.setBigMoney(jsonObject.optString("bigMoney"));
			yhjData.setSmallCode(jsonObject.optString("smallCode"));
			yhjData.setSmallMoney(jsonObject.optString("smallMoney"));
			yhjData.setFullMoney(jsonObject.optString("fullMoney"));
			yhjData.setOpenDate(jsonObject.optString("openDate"));
			yhjData.setCgtype(jsonObject.optString("cgtype"));
			yhjData.setAvailableTime(jsonObject.optString("availableTime"));
			yhjData.setSportName(jsonObject.optString("sportName"));
			yhjData.setJianMian(jsonObject.optString("jianMian"));
			yhjData.setCity(jsonObject.optString("city"));
			yhjData.setQuanIndex(jsonObject.optString("quanIndex"));
			yhjData.setShowName(jsonObject.optString("showName"));
			// Every coupon starts unselected; getListItems then marks the preselected one.
			yhjData.setIssele(false);
			yhjlist.add(yhjData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
