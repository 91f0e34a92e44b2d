/*
 * Shows a stadium booking that is waiting for payment and lets the user pay for it, confirm it or
 * delete it. onCreate reads the order code, login id, discount tag and the two amounts, fills the
 * views, then queryOrder fetches the order. The callback parses the response into sportOrder,
 * merges detail rows, adds the order to the global order list and builds summary text. The confirm
 * button, delete icon, payMoney and queryOrderStatus all read sportOrder, so they depend on that
 * query having succeeded. payMoney starts the UnionPay plugin, whose returned pay_result arrives
 * in onActivityResult and may lead to a follow-up status query.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qtt.cellcom.com.cn.activity.LoginActivity;
import qtt.cellcom.com.cn.activity.MineOrder.BarcodeActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddZfActivity;
import qtt.cellcom.com.cn.adapter.StadiumOrderAdapter;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.SportBlOrderDetail;
import qtt.cellcom.com.cn.bean.SportOrder;
import qtt.cellcom.com.cn.bean.requestModel.ResponseResult;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.model.Seat;

/**
 * 支付信息
 * 
 */
public class StadiumOrderActivity extends FragmentActivityBase {

	private Header header;
	/**
	 * Filled by initData; in the "HM" case sjzftv shows the full price struck through and sjzftv2
	 * shows the reduced price.
	 */
	private TextView nametv, phonetv, typetv, cgtv, addresstv, datetv,
			ddnotv, totalpricetv, sjzftv,sjzftv2;
	private Button qrzfbtn;
	private MyListView listview;
	/**
	 * Stays null until a queryOrder response is parsed; confirm, delete, payment and status paths
	 * all read it.
	 */
	private SportOrder sportOrder = null;
	private String orderId = "";
	/**
	 * Two slots written by getTimeSection: [0] is the sport and field text, [1] is the time
	 * section text.
	 */
	private String[] arrOrderDetail = null;

	/**
	 * 插件未安装
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	/**
	 * 插件需要更新
	 */
	private static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Order code from the intent; sent as "code" by queryOrder and shown in ddnotv when not empty.
	 */
	private String orderno = "";
    /**
     * Read from preferences key "resourceId"; the confirm handler treats an empty value as not
     * logged in.
     */
    private String uid="";
	/**
	 * Only the value "HM" switches initData to the discounted price layout.
	 */
	private String res="";

	private  ArrayList<Seat> arrayList;
	/**
	 * Amount left to pay. Above zero, the payment path and the delete icon are enabled; exactly
	 * zero relabels the button to "确认".
	 */
	private Float cutmoney=0f;
	/**
	 * Full price before any reduction; the free-booking toast on confirm depends on it being zero.
	 */
	private Float total1=0f;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.stadium_order_activity);
		orderno = getIntent().getStringExtra("orderno");
		uid = PreferencesUtils.getString(StadiumOrderActivity.this, "resourceId");
		res = getIntent().getStringExtra("res");
		cutmoney=getIntent().getFloatExtra("cutmoney",0f);
		total1=getIntent().getFloatExtra("total1",0f);
		// initView must run first, because initData and initListener write into the views it looks
		// up.
		initView();
		initData();
		initListener();
		appInfo.addTmpActivity(this);
		// The array is created only after initData has started queryOrder; getTimeSection writes
		// into it from the query callback, so it must exist by the time that callback runs.
		arrOrderDetail = new String[] { "", "" };
	}

	private void initListener() {
		qrzfbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("====cutmoney======"+String.valueOf(cutmoney));
				System.out.println("====total1======"+String.valueOf(total1));
				// Example: cutmoney 20 takes the payment path; cutmoney 0 with total1 50 closes
				// the page and opens the order list without a toast; both 0 also shows the booked
				// toast.
				if(cutmoney>0f) {
					//如果是已经登陆了的
					if (!TextUtils.isEmpty(uid)) {
						// This reads sportOrder, so it waits until queryOrder has stored the
						// parsed order.
						if (sportOrder == null) {
							ToastUtils.show(StadiumOrderActivity.this, "没有查询到订单数据,请确认!");
							return;
						}
						// Copies the parsed order into an Orders object that goes to
						// WdddZfActivity as the "orders" extra, together with the amount to pay.
						Orders mOrders = new Orders();
						mOrders.setOrderTotal(String.valueOf(sportOrder.getOrdertotal()));
						mOrders.setCgLogo(sportOrder.getCgLogo());
						mOrders.setResourceId(sportOrder.getResourceId());
						mOrders.setCode(sportOrder.getCode());
						mOrders.setCutmoney(String.valueOf(cutmoney));
						List<SportBlOrderDetail> sodvo = sportOrder.getSportBlOrderDetail();
						List<OrderDetailJSON> odsList = new ArrayList<OrderDetailJSON>();
						for (int i = 0; i < sodvo.size(); i++) {
							OrderDetailJSON mOrderDetailJSON = new OrderDetailJSON();
							mOrderDetailJSON.setCgName(sodvo.get(i).getCgName());
							mOrderDetailJSON.setSportName(sodvo.get(i).getSportName());
							mOrderDetailJSON.setOrderid(sodvo.get(i).getOrderid());
							mOrderDetailJSON.setOpenDate(sodvo.get(i).getOpenDate());
							mOrderDetailJSON.setTimeSection(sodvo.get(i).getTimeSection());
							odsList.add(mOrderDetailJSON);
						}
						mOrders.setDetailJSON(odsList);
						System.out.println("====sportOrder.getOrderTotal()=======" + sportOrder.getOrderTotal());
						System.out.println("====sportOrder.cutmoney=======" + String.valueOf(cutmoney));
						Intent intent = new Intent(StadiumOrderActivity.this, WdddZfActivity.class);
						intent.putExtra("money", cutmoney);
						// The extra named "tn" carries the order code and "ordercode" carries the
						// order's resource id.
						intent.putExtra("tn", sportOrder.getCode());
						intent.putExtra("ordercode", sportOrder.getResourceId());
						intent.putExtra("orders", mOrders);
						startActivity(intent);
						// Closes this page so that going back from the payment screen skips it.
						finish();
					}
					else{
						ToastUtils.show(StadiumOrderActivity.this, "您未登录，请先登录！");
						OpenActivity(LoginActivity.class);
					}
				}
				else {
					finish();
					if(!(total1>0f)){
						ToastUtils.show(StadiumOrderActivity.this, "惠民场地成功已预定!");
					}
					OpenActivity(WdddActivity.class);
				}
			}
		});

	}

	/**
	 * Posts userId and the order's resource id to the URL stored under preferences key
	 * "mobileTrade". The first object of the returned JSON array becomes a ResponseResult. Flag 0
	 * with a non-empty json starts UnionPay using that json as the transaction number; flag 1
	 * shows the already-paid dialog; any other flag shows the server's description. sportOrder
	 * must already be set.
	 */
	private void payMoney() {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String mobileTrade = PreferencesUtils.getString(StadiumOrderActivity.this, "mobileTrade");
		cellComAjaxParams.put("userId", uid);
		cellComAjaxParams.put("orderResourceid", sportOrder.getResourceId());
		HttpHelper.getInstances(StadiumOrderActivity.this).send(mobileTrade,
				cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {

						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(StadiumOrderActivity.this, "没有查询到订单数据,请确认!");
							dimissProgressDialog();
						} else {
							JSONArray jsonArr = null;
							try {
								jsonArr = new JSONArray(result.getResult());
								if (jsonArr == null || jsonArr.length() <= 0) {
									ToastUtils.show(StadiumOrderActivity.this, "没有查询到订单数据,请确认!");
									dimissProgressDialog();
								}
								ResponseResult result2 = new ResponseResult(
										jsonArr.getJSONObject(0).toString());
								if (result2 == null
										|| result2.getFlag() < 0) {
									String discription = "";
									if (result2 != null) {
										discription = result2
												.getDiscription();
									}
									if (discription != null
											&& "".equals(discription)) {

									}
									ToastUtils.show(StadiumOrderActivity.this,
											"没有查询到订单数据,请确认!");
									dimissProgressDialog();
								}

								// On flag 0 the payment screen opens only when isCanJump() allows
								// it; otherwise nothing further happens here.
								if (result2.getFlag() == 0
										&& null != result2.getJson()
										&& !"".equals(result2.getJson())) {
									if (isCanJump()) {
										String tn = result2.getJson();
										// startPay returns a status code; -1 (plugin missing) or 2
										// (plugin outdated) leads to the install prompt instead of
										// payment.
										int ret = UPPayAssistEx.startPay(
												StadiumOrderActivity.this,
												null, null, tn, "00");
										if (ret == PLUGIN_NEED_UPGRADE
												|| ret == PLUGIN_NOT_INSTALLED) {
											fitPayAppAlertDialog();
										}
									}
								} else if (1 == result2.getFlag()) {
									alertPayNotice("订单已经支付成功,谢谢!");
								} else {
									alertNotice(result2
											.getDiscription());
									dimissProgressDialog();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Handles the plugin's answer held in the "pay_result" extra, compared case-insensitively.
	 * requestCode and resultCode are not checked, and any other value of pay_result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data == null) {
			return;
		}
		Bundle extras = data.getExtras();
		if (extras == null) {
			return;
		}
		String strMSG = extras.getString("pay_result");
		if (strMSG.equalsIgnoreCase("success")) {
			// The progress dialog opened here is dismissed by the queryOrderStatus callback once
			// the status is known.
			pgDialog("查询订单状态,请稍等...");
			queryOrderStatus();
		} else if (strMSG.equalsIgnoreCase("fail")) {
			payResultAlertDialog("支付失败,请稍后再试!");
			dimissProgressDialog();
		} else if (strMSG.equalsIgnoreCase("cancel")) {
			payResultAlertDialog("取消了支付,请您及时支付!");
			dimissProgressDialog();
		}
	}

	/**
	 * Posts userId and the order's resource id to the URL under preferences key
	 * "mobileTradeResult". For this endpoint flag 0 means paid and any other flag means unpaid,
	 * unlike payMoney, where flag 1 reports an already-paid order.
	 */
	private void queryOrderStatus() {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String mobileTradeResult = PreferencesUtils.getString(StadiumOrderActivity.this, "mobileTradeResult");
		cellComAjaxParams.put("userId", uid);
		cellComAjaxParams.put("orderResourceid", sportOrder.getResourceId());
		HttpHelper.getInstances(StadiumOrderActivity.this).send(
				mobileTradeResult, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {

						if (result == null || "".equals(result)) {
							ToastUtils.show(StadiumOrderActivity.this,
									"查询超时,请稍后在个人中心刷新查看");
						}
						JSONArray jsonArr = null;
						try {
							// A parse failure leaves jsonArr null, which the emptiness check below
							// reports as a timeout.
							jsonArr = new JSONArray(result.getResult());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (jsonArr == null || jsonArr.length() <= 0) {
							ToastUtils.show(StadiumOrderActivity.this,
									"查询超时,请稍后在个人中心刷新查看");
							dimissProgressDialog();
							return;
						}

						ResponseResult result2;
						try {
							result2 = new ResponseResult(jsonArr
									.getJSONObject(0).toString());
							if (result2 != null && result2.getFlag() == 0) {
								ToastUtils.show(StadiumOrderActivity.this,
										"订单已经支付");
							} else if (result2 != null
									&& result2.getFlag() != 0) {
								ToastUtils
										.show(StadiumOrderActivity.this, "订单未支付");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.show(StadiumOrderActivity.this, "查询超时,请稍后在个人中心刷新查看");
						}
						dimissProgressDialog();
					}
				});
	}

	private void payResultAlertDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Offers to install the UnionPay plugin; "安装" hands over to UPPayAssistEx.installUPPayPlugin.
	 */
	private void fitPayAppAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("手机支付,需要银联安全支付控件,请安装?");
		builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				UPPayAssistEx.installUPPayPlugin(StadiumOrderActivity.this);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void alertNotice(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setNegativeButton("知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/** 支付成功提示 */
	private void alertPayNotice(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setNegativeButton("知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// If the global list already holds an order with this code, its status is
						// set to 1; otherwise this order is marked 1 and appended.
						if (MyUtil.isExitsOrder(appInfo.globalOrderList,
								sportOrder.getCode())) {
							setPayStatus(appInfo.globalOrderList,
									sportOrder.getCode(), 1);// 已支付
						} else {
							sportOrder.setStatus(1);
							appInfo.globalOrderList.add(sportOrder);
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable("SportOrder", sportOrder);
						sportOrder.setStatus(1);
						Intent intent = new Intent();
						// Opens the barcode screen with the order in the "SportOrder" extra and
						// closes this page.
						intent.setClass(StadiumOrderActivity.this, BarcodeActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});
		builder.create().show();
	}

	private void initView() {

		header = (Header) findViewById(R.id.header);
		qrzfbtn = (Button) findViewById(R.id.qrzfbtn);

		nametv = (TextView) findViewById(R.id.nametv);
		phonetv = (TextView) findViewById(R.id.phonetv);
		typetv = (TextView) findViewById(R.id.typetv);
		cgtv = (TextView) findViewById(R.id.cgtv);
		addresstv = (TextView) findViewById(R.id.addresstv);
		datetv = (TextView) findViewById(R.id.datetv);
		ddnotv = (TextView) findViewById(R.id.ddnotv);
		totalpricetv = (TextView) findViewById(R.id.totalpricetv);
		sjzftv = (TextView) findViewById(R.id.sjzftv);
		sjzftv2=(TextView) findViewById(R.id.sjzftv2);
		listview = (MyListView) findViewById(R.id.listview);
		if(cutmoney==0f){
			qrzfbtn.setText("确认");
		}

	}

	private void initData() {
		header.setTitle("待支付订单");
		header.setLeftImageVewRes(R.drawable.main_left_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The delete icon appears only when there is something left to pay.
		if(cutmoney>0f){
			header.setRightImageViewRes(R.drawable.main_right_del, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delOrder();
				}
			});
		}

		String username = PreferencesUtils.getString(StadiumOrderActivity.this, "applyName");
		String phone=PreferencesUtils.getString(StadiumOrderActivity.this, "mobilePhone");
		// Falls back to the phone number when no name is stored.
		if (null != username && !"".equals(username)) {
			nametv.setText(username);
		} else {
			nametv.setText(phone);
		}

		phonetv.setText(phone);
		typetv.setText(getIntent().getStringExtra("sport"));
		cgtv.setText(getIntent().getStringExtra("name"));
		addresstv.setText(getIntent().getStringExtra("address"));
		datetv.setText(getIntent().getStringExtra("openDate"));
		if (!TextUtils.isEmpty(orderno)) {
			ddnotv.setText(orderno);
		}

		arrayList = (ArrayList<Seat>) getIntent()
				.getSerializableExtra("selectSeat");
		// The seat list gets an adapter only when at least one seat was passed in.
		if (arrayList.size() > 0) {
			StadiumOrderAdapter adapter = new StadiumOrderAdapter(this,
					arrayList);
			listview.setAdapter(adapter);
		}

		//优惠券
		if(res !=null && res.equals("HM")){
				totalpricetv.setTextColor(Color.RED);
				totalpricetv.setText("新用户优惠：首次订单减免100元");
				sjzftv.setText("￥"+total1);
				sjzftv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG| Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
				sjzftv2.setText("￥"+cutmoney);
				sjzftv2.setVisibility(View.VISIBLE);
			}else {
				totalpricetv.setText("共计：" + getIntent().getFloatExtra("total1", 0f) + "元");
				sjzftv.setText(getIntent().getFloatExtra("total1", 0f)+ "元");
				sjzftv2.setVisibility(View.GONE);
			}

		// Started last, after every view has its static text; the order data arrives later in the
		// callback.
		queryOrder();
	}

	/**
	 * Posts to the URL under preferences key "deleteOrderById"; returns without a request while
	 * sportOrder is null. A reply of "0" means deleted and closes the page. An empty reply shows a
	 * failure toast and opens the order list. Any other reply is shown as the toast text before
	 * the order list opens.
	 */
	private void delOrder() {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String queryOrderDetail = PreferencesUtils.getString(StadiumOrderActivity.this, "deleteOrderById");
		cellComAjaxParams.put("userId", uid);
		if (sportOrder == null) {
			return;
		}
		cellComAjaxParams.put("orderId", sportOrder.getResourceId());
		HttpHelper.getInstances(StadiumOrderActivity.this).send(
				queryOrderDetail, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {

						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(StadiumOrderActivity.this, "取消订单失败,请进入个人中心查看");
							OpenActivity(WdddActivity.class);//跳转到我的订单
						} else {
							if ("0".equals(result.getResult())) {
								ToastUtils.show(StadiumOrderActivity.this, "您已经成功取消该订单");
								finish();//关闭该页
							}else {
								ToastUtils.show(StadiumOrderActivity.this, result.getResult());
								OpenActivity(WdddActivity.class);//跳转到我的订单
							}

						}
					}
				});
	}

	/**
	 * Looks up the order by its code. An empty reply shows the failure toast, while an empty JSON
	 * array returns silently. Only the first array element is used.
	 */
	private void queryOrder() {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String queryOrderDetail = PreferencesUtils.getString(StadiumOrderActivity.this, "queryOrderDetail");
		cellComAjaxParams.put("code", orderno);
		HttpHelper.getInstances(StadiumOrderActivity.this).send(
				queryOrderDetail, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {

						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(StadiumOrderActivity.this,
									"查询订单失败,请进入个人中心查看");
						} else {

							JSONArray jsonArr;
							try {
								jsonArr = new JSONArray(result.getResult());
								if (jsonArr == null || jsonArr.length() <= 0) {
									return;
								}

								// On any parse or runtime error here the query failure is shown as
								// above; sportOrder keeps its previous value and nothing is added to
								// the global list.
								sportOrder = new SportOrder(jsonArr
										.getJSONObject(0).toString());
								// 合并相同场馆的订单明细
								mergeOrderDetail(sportOrder);

								// alertPayNotice later finds this order in the global list by its
								// code.
								appInfo.globalOrderList.add(sportOrder);
								getTimeSection(sportOrder
										.getSportBlOrderDetail());

							} catch (Exception e) {
								ToastUtils.show(StadiumOrderActivity.this, "查询订单失败,请进入个人中心查看");
							}
						}
					}
				});
	}

	/**
	 * Builds two text blocks. One lists the fields for each sport; the other gives one line per
	 * time section with the summed amount. Amounts are summed in a separate list per time
	 * section, so the details held in sportOrder keep their own amounts. Example: two details in section T with amounts
	 * 1 and 2 give one line "T (3张,场) field sport".
	 */
	private String[] getTimeSection(List<SportBlOrderDetail> list) {
		List<String> sportGroupName = new ArrayList<String>();
		List<SportBlOrderDetail> lDetail = new ArrayList<SportBlOrderDetail>();
		List<Integer> lAmount = new ArrayList<Integer>();
		int total = 0;
		int size = 0;
		int size2 = 0;
		String key = "";
		String sportName = "";
		String sportTime = "";
		Map<String, List<String>> sportGround = new HashMap<String, List<String>>();
		List<String> listT;

		// First pass groups details by time section; the first detail seen for a section supplies
		// that line's field and sport names, even when later details in the section name others.
		size = list.size();
		for (int i = 0; i < size; i++) {
			boolean flag = false;
			size2 = lDetail.size();
			for (int j = 0; j < size2; j++) {
				if (lDetail.get(j).getTimeSection()
						.equals(list.get(i).getTimeSection())) {
					total = list.get(i).getAmount();
					lAmount.set(j, lAmount.get(j) + total);
					flag = true;
					break;
				}
			}
			if (!flag) {
				lDetail.add(list.get(i));
				total = list.get(i).getAmount();
				lAmount.add(total);
			}

			// 同一种运动分同一组
			key = list.get(i).getSportName();
			// Field names are kept once per sport, in the order first seen, compared with equals.
			if (sportGround.containsKey(key)) {
				boolean flag2 = true;
				listT = sportGround.get(key);
				size2 = listT.size();
				for (int j = 0; j < size2; j++) {
					if (listT.get(j).equals(list.get(i).getFieldName())) {
						flag2 = false;
						break;
					}
				}
				if (flag2) {
					listT.add(list.get(i).getFieldName());
				}
			} else {
				listT = new ArrayList<String>() {
				};
				listT.add(list.get(i).getFieldName());
				sportGround.put(key, listT);
			}
		}

		size = lDetail.size();
		for (int i = 0; i < size; i++) {
			// Lines are separated by "\n" with none after the last. Example: sections A (amount 1)
			// and B (amount 2) give "A (1张,场) F S\nB (2张,场) G S".
			if (i != size - 1) {
				sportTime += String.format("%s (%d张,场) %s %s\n", lDetail.get(i)
						.getTimeSection(), lAmount.get(i), lDetail
						.get(i).getFieldName(), lDetail.get(i).getSportName());
			} else {
				sportTime += String.format("%s (%d张,场) %s %s", lDetail.get(i)
						.getTimeSection(), lAmount.get(i), lDetail
						.get(i).getFieldName(), lDetail.get(i).getSportName());
			}

		}

		sportName = "";
		// HashMap keys have no defined order, so sports may appear in any order in the text.
		Set<String> keys = sportGround.keySet();
		for (String sportKey : keys) {
			// Each new sport is added after the text built so far. Example for one sport S
			// with fields F1 and F2: "S F1,F2\n".
			sportName = sportName + sportKey + " ";
			listT = sportGround.get(sportKey);
			size = listT.size();
			for (int i = 0; i < size; i++) {
				sportName += listT.get(i) + ",";
			}
			// Each field list holds at least one name, so this always finds the comma just
			// appended and removes it.
			int index = sportName.lastIndexOf(",");
			if (-1 != index) {
				sportName = sportName.substring(0, index);
			}
			sportName += "\n";
		}

		// The returned array is not used by queryOrder; callers read the results through
		// arrOrderDetail.
		arrOrderDetail[0] = sportName;
		arrOrderDetail[1] = sportTime;

		return new String[] { sportName, sportTime };
	}

	/**
	 * Merges detail rows that share both field code and time section, adding each later row's
	 * amount into the first such row through addAmount, so that first row object is changed in
	 * place. Example: (F1,T1,1), (F1,T1,2), (F2,T1,1) become (F1,T1,3), (F2,T1,1). Returns without
	 * change when the order or its detail list is null.
	 */
	private void mergeOrderDetail(SportOrder sportOrder) {
		if (null == sportOrder || null == sportOrder.getSportBlOrderDetail()) {
			return;
		}

		boolean flag = false;
		List<SportBlOrderDetail> lDetail = new ArrayList<SportBlOrderDetail>();
		List<SportBlOrderDetail> listT = sportOrder.getSportBlOrderDetail();
		int size = 0;
		int size2 = listT.size();
		int total = 0;
		for (int i = 0; i < size2; i++) {
			flag = false;
			size = lDetail.size();
			for (int j = 0; j < size; j++) {
				if (lDetail.get(j).getFieldCode()
						.equals(listT.get(i).getFieldCode())
						&& lDetail.get(j).getTimeSection()
								.equals(listT.get(i).getTimeSection())) {
					total = listT.get(i).getAmount();
					lDetail.get(j).addAmount(total);
					flag = true;
					break;
				}
			}
			if (!flag) {
				lDetail.add(listT.get(i));
			}
		}

		// Clearing first is possible because lDetail keeps its own references to the kept rows;
		// the order's list object stays the same and only its contents are replaced.
		sportOrder.getSportBlOrderDetail().clear();
		sportOrder.getSportBlOrderDetail().addAll(lDetail);
	}

	/**
	 * Sets the status of the first order whose code equals the given code; if none matches, the
	 * list is left unchanged.
	 */
	private void setPayStatus(List<SportOrder> pList, String code, int flag) {
		final int size = pList.size();
		for (int i = 0; i < size; i++) {
			if (code.equals(pList.get(i).getCode())) {
				pList.get(i).setStatus(flag);
				break;
			}
		}
	}
}
