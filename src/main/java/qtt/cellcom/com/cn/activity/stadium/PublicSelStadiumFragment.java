/*
 * Lets a user pick a sport, a date and one or more field time-slot cells at one venue, then checks
 * the selection with the server and hands it to an order screen. On creation it reads the argument
 * bundle, builds the sport list from the "project" string, and calls queryStore(booking) to fetch
 * the bookable dates; that response picks a date and chains into queryStore(cgCode, sportCode,
 * openDate), whose field inventory setSeatInfo turns into the slot-by-field grid drawn by SSView.
 * Grid taps add to or remove from selectSeat, the one list shared by the grid, the selected-items
 * adapter and the submit path. The submit button posts a delayed GOTO_DIALOG message whose handler
 * validates login and selection and calls checkOrer, which opens the order screen through
 * gotoActivity when the server returns flag 0. Coupon lookups run beside this: queryStadiumQuota
 * when the stored location city lacks "佛山", and queryFsStadiumQuota with its bottom sheet when it
 * contains it.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.CellComAjaxResult.ParseType;
import cellcom.com.cn.net.base.CellComHttpInterface.NetCallBack;

import com.torbedex.sport.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.lahm.library.EasyProtectorLib;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.grzx.discountcoupon.CitizenCardsBindActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.grzx.yzf.YczActivity;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.QuanStadiumShow;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.QuanStadiumShowItem;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.QuanStadiumShowRecyclerViewAdapter;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.StadiumQuota;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.StadiumQuotaAdapter;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumAcivityTwo;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.stadium.newflow.StadiumNoOrderNoActivityTow;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.adapter.SelGroupTicketNumAdapter;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.StadiumDate;
import qtt.cellcom.com.cn.bean.StadiumFieldStoreList;
import qtt.cellcom.com.cn.bean.StadiumKuStore;
import qtt.cellcom.com.cn.bean.StadiumStoreAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.CheckSimulator;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.SortTime;
import qtt.cellcom.com.cn.util.StringUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListViewAdapter2;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.OnSeatClickListener;
import qtt.cellcom.com.cn.widget.SSView;
import qtt.cellcom.com.cn.widget.model.Seat;
import qtt.cellcom.com.cn.widget.model.SeatInfo;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow.ItemClick;

/**
 * Implements the popup dismiss callback only so onDismiss can turn the sport selector's arrow back
 * to its closed state.
 */
public class PublicSelStadiumFragment extends FragmentBase implements ListViewPopupWindow.OnDismissListener{
	private LinearLayout fieldlay, fieldlay2;
	private LinearLayout tiplay, cancle_ll, notice_ll;
	private Button cg_btn;
	
	/**
	 * Set by the cast in onAttach, so the host must be a SelStadiumAcivityTwo or attaching throws
	 * ClassCastException; it serves as the Context for adapters, dialogs, toasts and every HTTP
	 * call here.
	 */
	private SelStadiumAcivityTwo mSelStadiumAcivityTwo;
	private Bundle bundle;
	/**
	 * openDate follows the date chosen in the horizontal strip and is what checkOrer,
	 * queryStadiumQuota and gotoActivity send, so it must be updated before those run.
	 */
	private String cgtype, cgCode, sportCode, openDate;
	/**
	 * Index into stadiumKuStores for the highlighted date; it starts from the bundle and is reset
	 * to 0 when the sport changes or when it lies past the returned dates.
	 */
	private int position;
	private String mProject;

	private HorizontalListView hListView;
	private HorizontalListViewAdapter2 hListViewAdapter;
	private SSView ssview; // 绘制座位的view
	private String sportName, booking;
	private TextView mStadium_project_tv;
	private ImageView mStadium_project_iv;
	private LinearLayout mStadium_project_ll;// 选择运动项目ll
	private ListViewPopupWindow mProjectPopupWindow;// 运动项目popupwindow
	private ProjectAdapter mProjectAdapter;
	/**
	 * mStadiumProject_list keeps only the entries flagged "Y" in the project string; mProject_list
	 * is a copy of it that backs the popup adapter and is indexed by popup clicks.
	 */
	private List<Project> mStadiumProject_list, mProject_list;// 运动赛项集合
	
	private ArrayList<StadiumKuStore> stadiumKuStores;
	/**
	 * One SeatInfo per time-slot row, each holding one Seat per field column, so the grid listener
	 * reads a cell as list_seatInfos.get(row).getSeatList().get(column).
	 */
	private ArrayList<SeatInfo> list_seatInfos = new ArrayList<SeatInfo>(); // 座位的状态描述
	private ArrayList<SeatInfo> list_seatInfos2 = new ArrayList<SeatInfo>(); // 座位的状态描述
	/**
	 * Parallel to list_seatInfos: row j holds one status per field in the same column order, plus
	 * 2 for each padding column.
	 */
	private ArrayList<ArrayList<Integer>> list_seat_conditions = new ArrayList<ArrayList<Integer>>(); // 每一行时间段各场地的状态，1为可预订，2为不可预订
	/**
	 * Replaced on every successful date query by the fixed-size list view that Arrays.asList
	 * returns, so it cannot be added to or removed from.
	 */
	private List<StadiumStoreAll> stadiumStoreAlls = new ArrayList<StadiumStoreAll>(); // 查询到的场地信息
	private String orderno, flag, discription, resourceid, isRefund;
	/**
	 * Set by checkOrer to the sum of price0 times selNum over the selection and sent to the order
	 * screen as "total1".
	 */
	private Double total = 0.0; // 总费用
	/**
	 * The same list instance is handed to SelGroupTicketNumAdapter and to ssview.setSelectSeat, so
	 * every change to it must be followed by notifyDataSetChanged and setSelectSeat for the screen
	 * to match.
	 */
	private ArrayList<Seat> selectSeat = new ArrayList<Seat>(); // 已选择的场地时间段
	private MyListView listViewSel = null;
	private SelGroupTicketNumAdapter numSelAdapter = null;
	/**
	 * stime and etime keep the times of the last tapped cell and are passed to addSelNum and
	 * subSelNum, which do not read them.
	 */
	private String stime = "", etime = "", res = "", originalprice, isUseQuan, quanIndex;
	private Double cutmoney = 0.1;
	private int checkflag;
	private String cgName;
	private String mLocationCity;
	private MyListView listViewStadiumQuota;
	private LinearLayout ll_stadium_quota;
	private LinearLayout show_bottom_coupon;
	private BottomSheetDialog bottomSheetDialog;
	/**
	 * Becomes true only once queryFsStadiumQuota gets at least one coupon name;
	 * showOrHideListViewStadiumQuota touches the bottom coupon bar only after that.
	 */
	private boolean hasFsStadiumQuota;
	private TextView tv_coupon1, tv_coupon2, tv_show_bottom_coupon; // 优惠券
	
	/**
	 * Caches the host activity before onCreateView runs, because initData already uses it to build
	 * adapters and the popup.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mSelStadiumAcivityTwo = (SelStadiumAcivityTwo) activity;
	}

	/**
	 * The order of the three calls matters: initView binds the views that initData fills and
	 * queries, and initListener uses mProjectPopupWindow, which only initData creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLocationCity = PreferencesUtils.getString(getActivity(), "locationcity");
		View mView = inflater.inflate(R.layout.selstadium_fragment, container,
				false);
		initView(mView);
		initData();
		initListener();
		return mView;
	}

	/**
	 * Only finds the layout's views and drops the dividers of both embedded lists; it has to run
	 * before any other setup touches these fields.
	 */
	private void initView(View mView) {
		fieldlay = (LinearLayout) mView.findViewById(R.id.fieldlay);
		tiplay = (LinearLayout) mView.findViewById(R.id.tiplay);
		cg_btn = (Button) mView.findViewById(R.id.cg_btn);
		fieldlay2 = (LinearLayout) mView.findViewById(R.id.fieldlay2);
		cancle_ll = (LinearLayout) mView.findViewById(R.id.cancle_ll);
		notice_ll = (LinearLayout) mView.findViewById(R.id.notice_ll);

		hListView = (HorizontalListView) mView.findViewById(R.id.horizon_listview);
		ssview = (SSView) mView.findViewById(R.id.ssview);

		mStadium_project_tv = (TextView) mView.findViewById(R.id.stadium_project_tv);
		mStadium_project_iv = (ImageView) mView.findViewById(R.id.stadium_project_iv);
		mStadium_project_ll = (LinearLayout) mView.findViewById(R.id.stadium_project_ll);
		show_bottom_coupon = (LinearLayout) mView.findViewById(R.id.show_bottom_coupon);
		tv_show_bottom_coupon = (TextView) mView.findViewById(R.id.tv_show_bottom_coupon);
		listViewSel = (MyListView) mView.findViewById(R.id.id_listview_sel);
		listViewSel.setDivider(null);

		// 优惠券列表
		ll_stadium_quota = (LinearLayout) mView.findViewById(R.id.ll_stadium_quota);
		listViewStadiumQuota = mView.findViewById(R.id.id_listview_stadium_quota);
		listViewStadiumQuota.setDivider(null);

		tv_coupon1 = mView.findViewById(R.id.tv_coupon1);
		tv_coupon2 = mView.findViewById(R.id.tv_coupon2);
	}

	/**
	 * Needs fragment arguments, because bundle is dereferenced at once and a fragment with no
	 * arguments throws NullPointerException here.
	 */
	private void initData() {
		bundle = getArguments();
		cgtype = bundle.getString("cgtype");
		cgCode = bundle.getString("cgCode");
		sportCode = bundle.getString("sportCode"); // 项目编码
		openDate = bundle.getString("openDate");
		sportName = bundle.getString("sport"); // 项目名称
		position = bundle.getInt("position", 0); // 位置
		mProject = bundle.getString("project");
		booking = bundle.getString("booking");
		cgName = bundle.getString("cgName");
		resourceid = bundle.getString("resourceid");// 场馆resourceid
		isRefund = bundle.getString("isRefund");
		isUseQuan = bundle.getString("isUseQuan");
		quanIndex = bundle.getString("quanIndex");

		// The adapter is given selectSeat itself, not a copy, which is why later code notifies it
		// after each change to that list.
		numSelAdapter = new SelGroupTicketNumAdapter(mSelStadiumAcivityTwo,
				selectSeat);
		listViewSel.setAdapter(numSelAdapter);
		numSelAdapter.setSelNumListener(selNumListener);

		mStadiumProject_list = new ArrayList<Project>();
		mProject_list = new ArrayList<Project>();
		stadiumKuStores = new ArrayList<StadiumKuStore>();
		mStadium_project_tv.setText(sportName);

		// The project string holds "_"-separated entries of comma-separated fields: [0] is a type
		// flag, [2] the code, [3] the id, [4] the name. For example
		// "Y,a,B01,7,Badminton_N,a,B02,8,Tennis" yields only B01, because the second entry is not
		// "Y"; entries with fewer than five fields are skipped.
		if (!TextUtils.isEmpty(mProject)) {
			try {
				String[] mProjectArr = mProject.split("_");
				if (null != mProjectArr || mProjectArr.length > 0) {
					for (int i = 0; i < mProjectArr.length; i++) {
						if (!TextUtils.isEmpty(mProjectArr[i])) {
							String[] str = (mProjectArr[i].split(","));
							if (null != str && 5 <= str.length) {
								Project mPro = new Project();
								mPro.setXmBm(str[2]);
								mPro.setXmName(str[4]);
								mPro.setXmId(str[3]);
								String mType = str[0];
								if ("Y".equalsIgnoreCase(mType)) {
									mStadiumProject_list.add(mPro);
								}
							}
						}
					}

					mProject_list.addAll(mStadiumProject_list);
					mProjectAdapter = new ProjectAdapter(mSelStadiumAcivityTwo, mProject_list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// With zero or one usable sport the arrow is hidden, and the selector's click listener
		// then never opens the popup.
		if (mStadiumProject_list.size() <= 1) {
			mStadium_project_iv.setVisibility(View.INVISIBLE);
		}

		mProjectPopupWindow = new ListViewPopupWindow(mSelStadiumAcivityTwo); // 实例化popupwindow
		mProjectPopupWindow.setOnDismissListener(this);
		// The popup gets its adapter through this callback, so whatever mProjectAdapter holds at
		// that moment is used.
		mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

			@Override
			public void addAdapter(ListView listview) {
				listview.setAdapter(mProjectAdapter);
			}
		});

		// The date strip starts empty and is filled by the queryStore(booking) response; the
		// preset index is checked there against the real date count.
		hListViewAdapter = new HorizontalListViewAdapter2(mSelStadiumAcivityTwo,
				stadiumKuStores);
		hListView.setAdapter(hListViewAdapter);
		hListViewAdapter.setSelectIndex(position);
		hListViewAdapter.notifyDataSetChanged();
		// Starts the chain: the date query's response selects a date and then requests that date's
		// field inventory.
		queryStore(booking);
		// Venues in the 佛山 city use the gateway coupon flow, loaded here without opening its
		// sheet.
		if (mLocationCity.contains("佛山")) {
			queryFsStadiumQuota();
		}
	}

	private void initListener() {
		cancle_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notice_ll.setVisibility(View.GONE);
			}
		});
		
		// Picking a date stores the index and openDate before the inventory query, so a later
		// submit or coupon lookup uses the new date.
		hListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				position = index;
				hListViewAdapter.setSelectIndex(position);
				hListViewAdapter.notifyDataSetChanged();
				StadiumKuStore mStadiumKuStore = (StadiumKuStore) parent
						.getItemAtPosition(position);
				openDate = mStadiumKuStore.getOpendate();
				queryStore(cgCode, sportCode, mStadiumKuStore.getOpendate());
			}
		});
		
		// Switching sport clears the date strip, resets position to 0 and reruns the date query
		// for the new sportCode; index refers to mProject_list, which matches
		// mStadiumProject_list.
		mProjectPopupWindow.setItemClick(new ItemClick() {

			@Override
			public void setOnItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
				mStadium_project_tv.setText(mProject_list.get(index).getXmName()); // 设置场地赛项名字
				sportName = mProject_list.get(index).getXmName(); // 项目名字			
				mProjectPopupWindow.dimissPopupwindow();
				stadiumKuStores.clear();
				hListViewAdapter.notifyDataSetChanged();
				sportCode = mProject_list.get(index).getXmBm(); // 运动项目的编码（赛项Bm）
				position = 0;
				queryStore(booking);
				if (mLocationCity.contains("佛山")) {
					queryFsStadiumQuota();
				}
			}
		});
		
		// 运动项目选项点击触发
		mStadium_project_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup opens as a dropdown as wide as the selector row only when there are at
				// least two sports; with exactly one its name is just shown again.
				if (mStadiumProject_list.size() > 1) {
					mProjectPopupWindow.showAsDropDown(mStadium_project_ll, 0, 1, mStadium_project_ll.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
					mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_reverse));

				} else if (mStadiumProject_list.size() > 0) {
					mStadium_project_tv.setText(mStadiumProject_list.get(0).getXmName());
					mStadium_project_iv.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// 下一步支付
		cg_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The same analytics event is recorded twice, once bare and once with a "Kind"
				// attribute.
				MobclickAgent.onEvent(mSelStadiumAcivityTwo, "orderSubmmit_stadium");// 统计提交订单事件
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Kind", "场地");
				MobclickAgent.onEvent(mSelStadiumAcivityTwo, "orderSubmmit_stadium", map);

				// Three device checks run before any booking work; a positive result shows a toast
				// and returns before the progress dialog appears, while an exception from a check
				// is printed and the flow continues.
				try {
					if (CheckSimulator.checkIsNotRealPhone()) {
						ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“群体通”公众号操作");
						return;
					}
					if (EasyProtectorLib.checkIsRunningInEmulator(mSelStadiumAcivityTwo, null)) {
						ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“群体通”公众号操作");
						return;
					}
					// This check blocks only when both conditions hold at once.
					if (CheckSimulator.notHasProximitySensorManager(mSelStadiumAcivityTwo)
							&& CheckSimulator.checkCallPhone(mSelStadiumAcivityTwo)) {
						ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“群体通”公众号操作");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The progress dialog opened here is closed by whichever handler branch stops, or
				// by checkOrer's response when the request goes out.
				ShowProgressDialog(R.string.hsc_progress);
				// The button's clickable flag marks a submit in progress: it is cleared after each
				// click and restored only when the handler processes GOTO_DIALOG, and
				// removeMessages keeps at most one pending message.
				if (cg_btn.isClickable()) {
					handler.removeMessages(GOTO_DIALOG);
					Message msg = Message.obtain(); // 获取Message对象
					msg.what = GOTO_DIALOG;
					msg.obj = v.getId();
					handler.sendMessageDelayed(msg, 500); // 0.5秒后再发送Message
															// 请求下一步
				} else {
					ToastUtils.centerShow(mSelStadiumAcivityTwo, "点击过于频繁，请耐心等待");
				}
				cg_btn.setClickable(false);
			}
		});
		
		ssview.setOnSeatClickListener(new OnSeatClickListener() {
			
			@Override
			public boolean onSeatSelected(final int column, final int row, boolean isSel) {
				// Rows are time slots and columns are fields, matching the order in which
				// setSeatInfo filled list_seatInfos.
				Seat seat = list_seatInfos.get(row).getSeatList().get(column);
				stime = seat.getStartTime();
				etime = seat.getEndTime();
				originalprice = seat.getPrice0();
				// The tapped cell is added at once; if this mixes citizen-card and other cells,
				// the rollback in upDataView runs only when the user confirms the dialog, so until
				// then the mixed cell stays selected.
				selectSeat.add(seat);
				if (SelStadiumTools.isHaveUseCardAndOther(selectSeat)) {
					SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示",
							"如果您订的是市民卡，则就不能再订其他类型场地",
							"确定", new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (null != SelStadiumTools.dialog) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
							upDataView(column, row);
						}
					});
				}
				
				// Grid, selected list and coupon visibility are refreshed together; the height is
				// measured in a posted Runnable so the adapter's new rows exist first.
				ssview.setSelectSeat(selectSeat);
				numSelAdapter.notifyDataSetChanged();
				showOrHideListViewStadiumQuota(); // 显示或隐藏可用优惠券
				listViewSel.post(new Runnable() {// 列表刷新后重新计算高度
					
					@Override
					public void run() {
						mesureListViewHeight();
					}
				});
				return false;
			}
			
			@Override
			public boolean onSeatDeselected(int column, int row, boolean isSel) {
				// Removes the same Seat instance that onSeatSelected added, since both read it
				// from list_seatInfos at the same row and column.
				Seat seat = list_seatInfos.get(row).getSeatList().get(column);
				set.remove(seat.getFieldName());
				selectSeat.remove(seat);
				
				ssview.setSelectSeat(selectSeat);
				numSelAdapter.notifyDataSetChanged();
				showOrHideListViewStadiumQuota(); // 显示或隐藏可用优惠券
				listViewSel.post(new Runnable() {// 列表刷新后重新计算高度
					
					@Override
					public void run() {
						mesureListViewHeight();
					}
				});
				return false;
			}
			
			@Override
			public void onSeatAreaReset() {

			}
		});

		// Built once with its layout; each queryFsStadiumQuota response looks up the views inside
		// it again and rewires them.
		bottomSheetDialog = new BottomSheetDialog(getContext());
		bottomSheetDialog.setContentView(R.layout.selstadium_fragment_bottom_dialog_coupon);

		tv_show_bottom_coupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored resourceId counts as logged in; without one the login screen opens,
				// otherwise coupons are reloaded with isShow true so the sheet opens once the
				// response arrives.
				String resourceId = PreferencesUtils.getString(getActivity(), "resourceId");
				if (TextUtils.isEmpty(resourceId)) {
					ToastUtils.show(getActivity(), "您未登录，请先登录！");
					OpenActivity(LoginActivity2.class);
				} else {
					queryFsStadiumQuota(true);
				}
			}
		});

	}

	/**
	 * Undoes the last selection: it drops the final element of selectSeat, the cell onSeatSelected
	 * just added, so selectSeat must not be empty. It then writes 1 into SSView's condition matrix
	 * at [row][column] and invalidates so that cell redraws as available.
	 */
	private void upDataView(int column ,int row) {
		selectSeat.remove(selectSeat.get(selectSeat.size()-1));
		ssview.setSelectSeat(selectSeat);
		numSelAdapter.notifyDataSetChanged();
		ArrayList<ArrayList<Integer>> lists = SSView.getConditions(ssview);
		ArrayList<Integer> list = lists.get(row);
		list.set(column, 1);
		ssview.invalidate();
	}
	
	/**
	 * Turns the inventory into the grid: it gathers every start/end pair from all fields, removes
	 * duplicates, sorts them, pads to 9 rows, and then builds one Seat per field and slot. The
	 * second pass reads the stadiumStoreAlls field rather than the parameter; the only caller
	 * passes that same list.
	 */
	private void setSeatInfo(List<StadiumStoreAll> StadiumStore_list) {
		list_seatInfos.clear();
		list_seat_conditions.clear();
		HashMap<String, String> manHashMap = new HashMap<String, String>();
		// Null input returns after the clears, leaving empty row and status lists.
		if (null == StadiumStore_list) {
			return;
		}
		int stadiumFieldStoreStatusSize = StadiumStore_list.size();
		List<StadiumFieldStoreList> stadiumFieldStoreStatusList = null;
		List<StadiumFieldStoreList> stadiumFieldStoreStatusList_copy = null;
		int stadiumFieldStoreStatusList_copy_size = 0;
		ArrayList<StadiumDate> mStadiumDate = new ArrayList<StadiumDate>(); // 场地所有的时间段
		for (int i = 0; i < stadiumFieldStoreStatusSize; i++) {
			// Each field's store list is read without a null check; only an empty list is skipped.
			stadiumFieldStoreStatusList = StadiumStore_list.get(i).getStoreList(); // 第i行场地的具体情况
			if (stadiumFieldStoreStatusList.size() > 0) {
				stadiumFieldStoreStatusList_copy = stadiumFieldStoreStatusList;
				stadiumFieldStoreStatusList_copy_size = StadiumStore_list.get(i)
						.getStoreList().size();
				for (int j = 0; j < stadiumFieldStoreStatusList_copy_size; j++) {
					StadiumDate mStadiumDate_obj = new StadiumDate();
					mStadiumDate_obj
							.setStartTime(stadiumFieldStoreStatusList_copy.get(j)
									.getStartTime());
					mStadiumDate_obj
							.setEndTime(stadiumFieldStoreStatusList_copy.get(j)
									.getEndTime());
					mStadiumDate.add(mStadiumDate_obj);
				}
			}
		}

		// For each slot i, scans from the end down to i+1 and removes any j with the same start
		// and end, ignoring case; going backwards keeps the indexes still to be scanned valid.
		// Example: [8-9, 9-10, 8-9] becomes [8-9, 9-10].
		for (int i = 0; i < mStadiumDate.size() - 1; i++) { // 去除场地所有时间段的重复值
			StadiumDate mStadiumDate_obj_i = mStadiumDate.get(i);
			for (int j = mStadiumDate.size() - 1; j > i; j--) {
				StadiumDate mStadiumDate_obj_j = mStadiumDate.get(j);
				if (mStadiumDate_obj_i.getStartTime()
						.equalsIgnoreCase(mStadiumDate_obj_j.getStartTime())) {
					if (mStadiumDate_obj_i.getEndTime()
							.equalsIgnoreCase(mStadiumDate_obj_j.getEndTime())) {
						mStadiumDate.remove(j);
					}
				}
			}
		}
		// 注意:需要将所有时间段进行排序
		SortTime sortTime = new SortTime();
		// Sorting runs before padding, so the blank rows added next always sit at the bottom.
		Collections.sort(mStadiumDate, sortTime);

		int tmp_hours_length = mStadiumDate.size();
		// Fewer than 9 distinct slots are topped up with empty StadiumDate rows; with 6 slots, 3
		// are added to make 9.
		int field_num = 9;
		if (tmp_hours_length < field_num) { // 时间段不足9个时补充空行
			for (int j = 1; j <= field_num - tmp_hours_length; j++) {
				StadiumDate mStadiumDate_obj = new StadiumDate();
				mStadiumDate.add(mStadiumDate_obj);
			}
		}
		// 设置所有场地的全部时间段到集合容器中
		for (int j = 0; j < mStadiumDate.size(); j++) {
			ArrayList<Integer> seat_conditions = new ArrayList<Integer>();
			SeatInfo seatInfo = new SeatInfo();
			String startTime = mStadiumDate.get(j).getStartTime();
			String endTime = mStadiumDate.get(j).getEndTime();
			seatInfo.setDesc(startTime + "-" + endTime);
			list_seatInfos.add(seatInfo);
			list_seat_conditions.add(seat_conditions);
		}

		// Declared once outside both loops, so these values carry from one cell to the next; only
		// content and condition restart for each cell.
		String tmp_resourceid = "";
		String tmp_timeSection = "";
		String tmp_openDate = "";
		String tmp_orderNum = "";
		String tmp_accountNum = "";
		String tmp_startTime = "";
		String tmp_endTime = "";
		String tmp_cardName = "";
		String tmp_cardType = "";
		String tmp_isUseCard = "";
		String tmp_price1 = "", tmp_price0 = "", tmp_costmoney = "";
		// 设置场地对应时间段的信息
		// 所有场馆的所有时间段
		for (int i = 0; i < stadiumStoreAlls.size(); i++) {
			for (int j = 0; j < mStadiumDate.size(); j++) {
				Seat seat = new Seat();
				List<StadiumFieldStoreList> tmp_List_status = stadiumStoreAlls
						.get(i).getStoreList();
				String filedName = stadiumStoreAlls.get(i).getStadiumField()
						.getFieldName();
				String fieldType = stadiumStoreAlls.get(i).getStadiumField()
						.getFieldType();
				String content = "";
				// Starts as "S", and any value other than "Y" at the end records status 2, so a
				// cell with no matching slot is unavailable.
				String condition = "S";
				for (int k = 0; k < tmp_List_status.size(); k++) {
					if (tmp_List_status.get(k).getStartTime()
							.equals(mStadiumDate.get(j).getStartTime())) {
						if (tmp_List_status.get(k).getEndTime()
								.equals(mStadiumDate.get(j).getEndTime())) {
							tmp_resourceid = tmp_List_status.get(k).getResourceid();
							tmp_timeSection = tmp_List_status.get(k).getTimeSection();
							tmp_openDate = tmp_List_status.get(k).getOpenDate();
							tmp_orderNum = tmp_List_status.get(k).getOrderNum();
							tmp_accountNum = tmp_List_status.get(k).getAccountNum();
							tmp_startTime = tmp_List_status.get(k).getStartTime();
							tmp_endTime = tmp_List_status.get(k).getEndTime();
							tmp_cardName = tmp_List_status.get(k).getCardName();
							tmp_cardType = tmp_List_status.get(k).getCardType();
							tmp_isUseCard = tmp_List_status.get(k).getIsUseCard();
							tmp_price1 = tmp_List_status.get(k).getPrice1();
							
							// A slot flagged cancelled is unavailable whatever its stock.
							if ("Y".equalsIgnoreCase(tmp_List_status.get(k).getFlgCancel())) {
								condition = "N";
							} else {
								// Citizen-card slots show the card name instead of a price, with
								// price0 still kept for the total.
								if (!TextUtils.isEmpty(tmp_isUseCard) && "Y".equals(tmp_isUseCard)) {
									tmp_price0 = tmp_List_status.get(k).getPrice0();
									content = tmp_cardName;
								} else {
									if (cgtype != null && cgtype != "") {
										// For venue type "1" a non-empty costmoney wins and is
										// shown with one decimal, so "25" shows as ￥25.0;
										// otherwise the raw price0 is shown.
										if (cgtype.equals("1")) { 
											tmp_costmoney = tmp_List_status.get(k).getCostmoney();
											if (!TextUtils.isEmpty(tmp_costmoney)) { // 如果普通预定成本价有值，则优先用成本价
												DecimalFormat df = new DecimalFormat("0.0");
												content = "￥"
														+ df.format(Float
																.parseFloat(tmp_List_status
																		.get(k)
																		.getCostmoney()));
												tmp_price0 = tmp_List_status.get(k).getPrice0();
											} else { // 成本价无值，则用原价
												content = "￥"
														+ tmp_List_status
																.get(k).getPrice0();
												tmp_price0 = tmp_List_status.get(k).getPrice0();
											}
										} else {
											content = "￥"
													+ tmp_List_status.get(k)
															.getPrice0();
											tmp_price0 = tmp_List_status.get(k).getPrice0();
										}
									} else { // 普通预定，还是和原价保持一致
										content = "￥"
												+ tmp_List_status.get(k)
														.getPrice0();
										tmp_price0 = tmp_List_status.get(k).getPrice0();
									}
									// Only the exact string "0" counts as free; "0.0" would still
									// show as a price.
									if (tmp_price0.equals("0")) {// 如果获取到的是零元，则表示该时间段场馆是免费的就显示免费
										content = "免费";
									}

									if (null != tmp_costmoney && !tmp_costmoney.equals("") && tmp_costmoney.equals("0")) {// 如果获取到的是零元，则表示该时间段场馆是免费的就显示免费
										content = "免费";
									}
								}
								// Remaining stock above zero makes the cell bookable; a
								// non-numeric orderNum throws NumberFormatException out of this
								// method.
								if (tmp_orderNum != null) {
									if (Integer.parseInt(tmp_orderNum) > 0) { // 如果该时间段剩余大于0
										condition = "Y";
									} else { // 销售完毕
										condition = "N";
									}
								}
							}
						}
					}
				}
				// Appending per cell in field order gives row j one status per field, aligned with
				// the Seat added to list_seatInfos.get(j) below.
				if (condition.equals("Y")) {
					list_seat_conditions.get(j).add(1); // 增加非空且有票的标志值
				} else {
					list_seat_conditions.get(j).add(2); // 增加非空且无票时的标志值
				}
				seat.setFieldName(filedName);
				seat.setFieldType(fieldType);
				seat.setContent(content);
				seat.setResourceid(tmp_resourceid);
				seat.setClo(filedName);
				seat.setTimeSection(tmp_timeSection);
				seat.setOpenDate(tmp_openDate);
				seat.setPrice0(tmp_price0);
				seat.setCostmoney(tmp_costmoney);
				seat.setStartTime(tmp_startTime);
				seat.setEndTime(tmp_endTime);
				seat.setCardName("");
				seat.setCardType("");
				seat.setIsUseCard("");
				seat.setCardName(tmp_cardName);
				seat.setCardType(tmp_cardType);
				seat.setIsUseCard(tmp_isUseCard);
				seat.setPrice1(tmp_price1);
				// Empty counts become 0 so the Seat always gets an int.
				if (!TextUtils.isEmpty(tmp_orderNum)) {
					seat.setOrderNum(Integer.parseInt(tmp_orderNum));
				} else {
					seat.setOrderNum(0);
				}
				if (!TextUtils.isEmpty(tmp_accountNum)) {
					seat.setAccountNum(Integer.parseInt(tmp_accountNum));
				} else {
					seat.setAccountNum(0);
				}
				list_seatInfos.get(j).getSeatList().add(seat);
			}
		}
		
		// 场地不足7个时追加7列空白场地
		int size_fatherlist = stadiumStoreAlls.size();
		if (size_fatherlist < 7) {
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < mStadiumDate.size(); j++) {
					Seat seat1 = new Seat();
					seat1.setFieldName("");
					seat1.setContent("");
					seat1.setResourceid("");
					seat1.setClo("");
					seat1.setTimeSection("");
					seat1.setOpenDate("");
					seat1.setPrice0("");
					seat1.setStartTime("");
					seat1.setEndTime("");
					seat1.setAccountNum(0);
					list_seat_conditions.get(j).add(2);
					list_seatInfos.get(j).getSeatList().add(seat1);
				}
			}
		}
	}

	/**
	 * Both helpers show a long toast on the host activity.
	 */
	public void myToast(String text) {
		Toast.makeText(mSelStadiumAcivityTwo, text, Toast.LENGTH_LONG).show();
	}
	
	public void myToastLength(String text) {
		Toast.makeText(mSelStadiumAcivityTwo, text, Toast.LENGTH_LONG).show();
	}

	// 判断座位是否能点击选择
	private int isCanSelTicket(List<Seat> list, Seat mSeatQuery) {
		// Result codes for selTicket: 1 toggled or selectable, 0 field already at its maximum, -1
		// field not open, -2 no stock left.
		int result = 0;
		// Deselecting clears the sel flag on the first seat in list with the same resource id,
		// then reports 1.
		if (mSeatQuery.isSel()) { // 已选中则取消选择
			String resoruceid = mSeatQuery.getResourceid();
			int sizeMSeats = list.size();
			for (int i = 0; i < sizeMSeats; i++) {
				Seat mSeatFor = list.get(i);
				if (resoruceid.equals(mSeatFor.getResourceid())) {
					mSeatFor.setSel(false);
					break;
				}
			}
			result = 1;
		} else {
			// 判断是否可以选择
			if (mSeatQuery.getFlgCancel() == 0) { // 未开放场地不可选择
				result = -1;
				return result;
			}
			// Counts the selected seats in list that share this field code; with getMaxGround() 2
			// and two already selected, a third returns 0.
			String mGroundCode = mSeatQuery.getFieldCode();
			int selGroundNum = 0;
			int sizeMSeats = list.size();

			for (int i = 0; i < sizeMSeats; i++) {
				Seat mSeat = list.get(i);
				if (mSeat.isSel()) {
					if (mGroundCode.equals(mSeat.getFieldCode())) { // 遍历mSeats判断该场地被选择的时间段
						selGroundNum++;
					}
				}
			}

			if (selGroundNum >= mSeatQuery.getMaxGround()) {
				result = 0;
				return result;
			}
			String resoruceid = mSeatQuery.getResourceid();
			result = 1;
			// The first seat with the same resource id decides the result: stock above zero marks
			// it selected, zero stock gives -2, and no match leaves 1 with nothing marked.
			for (int i = 0; i < sizeMSeats; i++) {
				Seat mSeat = list.get(i);
				if (resoruceid.equals(mSeat.getResourceid())) { // 如果还有票则可以订票(判断是否可售)
					if (mSeat.getOrderNum() > 0) {
						mSeat.setSel(true);
						result = 1;
						break;
					} else {
						result = -2;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Callbacks from the selected-items rows: plus and minus change selNum on the matching seat,
	 * and selTicket maps isCanSelTicket's codes to a refresh or a toast.
	 */
	private SelGroupTicketNumAdapter.SelNumListener selNumListener = new SelGroupTicketNumAdapter.SelNumListener() {
		
		@Override
		public void subNum(View childView, final int position, Seat selSeat) {
			subSelNum(selSeat.getResourceid(), stime, etime);
			notifySelGroundMoney();
		}
		
		@Override
		public void addNum(View childView, final int position, Seat selSeat) {
			addSelNum(selSeat.getResourceid(), stime, etime);
			notifySelGroundMoney();
		}
		
		@Override
		public void selTicket(View childView, int position, Seat selSeat) {
			int result = isCanSelTicket(selectSeat, selSeat); // 判断场地（时间段）是否能够选择
			if (1 == result) {
				notifySelGroundMoney(); // 刷新已选择的界面
			} else if (0 == result) {
				myToast(String.format("每个场地只能选择%d个时间段", selSeat.getMaxGround()));
			} else if (-1 == result) { // 场地未开放，不提示
			} else if (-2 == result) {// 场地数量为0
				myToast("场地数量为0,不可以选择");
			}
		}
	};

	/**
	 * Finds the first selected seat with this resource id and adds one to its count; with no match
	 * nothing changes, and no upper limit is checked here.
	 */
	private void addSelNum(String resid, String startHour, String endHour) {
		Seat seat = null;
		int selSize = selectSeat.size();
		for (int i = 0; i < selSize; i++) {
			if (resid.equals(selectSeat.get(i).getResourceid())) {
				seat = selectSeat.get(i);
				break;
			}
		}

		if (null != seat) {
			seat.addSelNum(1);
		}
	}

	/**
	 * Counterpart of addSelNum, subtracting one from the first matching seat; no lower bound is
	 * checked here.
	 */
	private void subSelNum(String resid, String startHour, String endHour) {
		Seat seat = null;
		int selSize = selectSeat.size();
		for (int i = 0; i < selSize; i++) {
			if (resid.equals(selectSeat.get(i).getResourceid())) {
				seat = selectSeat.get(i);
				break;
			}
		}

		// 相应减去
		if (null != seat) {
			seat.addSelNum(-1);
		}
	}

	/**
	 * Posting delays the height measurement until the list has processed the data change.
	 */
	private void notifySelGroundMoney() {
		numSelAdapter.notifyDataSetChanged();
		listViewSel.post(new Runnable() {// 列表刷新后重新计算高度

					@Override
					public void run() {

						mesureListViewHeight();
					}
				});
	}

	/**
	 * The embedded list's height is set by hand: each adapter row is inflated and measured with
	 * unspecified specs, one divider is added per row, and another divider times (count - 1) is
	 * added on top. Three 100 px rows with no divider give 300 px.
	 */
	private void mesureListViewHeight() {

		int totalHeight = 0;
		int countSize = numSelAdapter.getCount();
		for (int i = 0; i < countSize; i++) {
			View listItem = numSelAdapter.getView(i, null, listViewSel);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight()
					+ listViewSel.getDividerHeight();

		}

		ViewGroup.LayoutParams params = listViewSel.getLayoutParams();
		params.height = totalHeight
				+ (listViewSel.getDividerHeight() * (listViewSel.getCount() - 1));
		listViewSel.setLayoutParams(params);
		// With no selection the tip stays visible, while the field panels become INVISIBLE and so
		// keep their space.
		if (numSelAdapter.getCount() > 0) {
			tiplay.setVisibility(View.VISIBLE);
			fieldlay.setVisibility(View.VISIBLE);
			fieldlay2.setVisibility(View.VISIBLE);
		} else {
			tiplay.setVisibility(View.VISIBLE);
			fieldlay.setVisibility(View.INVISIBLE);
			fieldlay2.setVisibility(View.INVISIBLE);
		}
	}
	
	// 获取当前日期的场地情况
	private void queryStore(String cgCode, String sportCode, String openDate) {
		CellComAjaxParams params = new CellComAjaxParams();

		params.put("cgCode", cgCode); // 场馆编号
		params.put("sportCode", sportCode); // 运动编号
		params.put("openDate", openDate);
		params.put("booking", booking);
		String abs_url = "https://api.sportvenue.example/sportinterNew/androidsign/queryStoreByType.do";
		HttpHelper.getInstances(mSelStadiumAcivityTwo).postJson(abs_url, params, new NetCallBack<CellComAjaxResult>() {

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
				if (TextUtils.isEmpty(result.getResult()) || !result.getResult().startsWith("[")) {
					tiplay.setVisibility(View.INVISIBLE);
					fieldlay.setVisibility(View.INVISIBLE);
					fieldlay2.setVisibility(View.INVISIBLE);
					ToastUtils.centerShow(mSelStadiumAcivityTwo, "当前该场地无法预订");
					selectSeat.clear();
					// 置空数据,防止再次被刷新,同时不显示界面
					list_seatInfos.clear();
					numSelAdapter.notifyDataSetChanged();
					ssview.init(0, list_seatInfos.size(), list_seatInfos, list_seat_conditions, 5, list_seatInfos2);
				} else {
					// A new date makes earlier selections meaningless, so selectSeat is cleared
					// before the grid is rebuilt.
					StadiumStoreAll[] stadiumStoreAllArr = result.read(StadiumStoreAll[].class, ParseType.GSON);
					selectSeat.clear();
					numSelAdapter.notifyDataSetChanged();
					listViewSel.post(new Runnable() {// 列表刷新后重新计算高度
						
						@Override
						public void run() {
							mesureListViewHeight();
						}
					});
					
					stadiumStoreAlls = Arrays.asList(stadiumStoreAllArr);
					setSeatInfo(stadiumStoreAlls);
					int rows = stadiumStoreAlls.size();
					int columns = 5;
					// The grid is initialised only when at least one field came back with a store
					// list; otherwise it keeps its previous content.
					if (stadiumStoreAlls.size() > 0 && null != stadiumStoreAlls.get(0).getStoreList()) {
						ssview.init(rows, list_seatInfos.size(), list_seatInfos, list_seat_conditions, columns, list_seatInfos2);
					}
				}
				// The venue coupon list is requested only when coupons are allowed, the grid has
				// rows and the city lacks "佛山"; when coupons are not allowed or the grid is empty,
				// the list is hidden.
				if ("Y".equals(isUseQuan) && list_seatInfos.size() > 0) {
					if (!mLocationCity.contains("佛山")) {
						queryStadiumQuota();
					}
				} else {
					ll_stadium_quota.setVisibility(View.GONE);
				}
			}

		});
	}

	/**
	 * Builds a two-button dialog: show() runs before setContentView because AlertDialog installs
	 * its own layout when first shown, which would replace a view set earlier. Confirming with
	 * flag 100 opens YczActivity with the current venue context, 104 starts bindAccount, and the
	 * width is the display width minus 200 px.
	 */
	private void showScoreAndCxzTip(String mTitle, String tip, String cacel, String confim, final int flag) {
		final AlertDialog showDialog = new AlertDialog.Builder(mSelStadiumAcivityTwo).create();
		showDialog.show();
		Window window = showDialog.getWindow();
		window.setContentView(R.layout.sys_xxtz_new_layout);
		TextView tip_tv = (TextView) showDialog.getWindow().findViewById(R.id.tv_content);
		TextView name_tv = (TextView) showDialog.getWindow().findViewById(R.id.titletv);
		Button cancel_btn = (Button) showDialog.getWindow().findViewById(R.id.btn_tc);
		Button ok_btn = (Button) showDialog.getWindow().findViewById(R.id.btn_dl);
		ImageView cancel_iv = (ImageView) showDialog.getWindow().findViewById(R.id.dialog_close_iv);
		cancel_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog.dismiss();
			}
		});
		
		tip_tv.setText(tip);
		name_tv.setText(mTitle);
		cancel_btn.setText(cacel);
		ok_btn.setText(confim);
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog.dismiss();
			}
		});
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentScore = new Intent();
				if (100 == flag) {
					intentScore.setClass(mSelStadiumAcivityTwo, YczActivity.class);
					intentScore.putExtra("flag", flag);
					intentScore.putExtra("openDate", openDate);
					intentScore.putExtra("sportCode", sportCode);
					intentScore.putExtra("name", cgName);
					intentScore.putExtra("cgtype", cgtype); // 场馆的类型
					intentScore.putExtra("cgCode", cgCode);
					intentScore.putExtra("position", position);
					intentScore.putExtra("value", bundle.getSerializable("value"));
					intentScore.putExtra("address", bundle.getString("address"));
					intentScore.putExtra("sport", sportName);
					intentScore.putExtra("resourceid", resourceid);
					startActivity(intentScore);
				} else if (104 == flag) {
					bindAccount("123");
				}
				showDialog.dismiss();
			}
		});
		WindowManager windowManager = (WindowManager) mSelStadiumAcivityTwo.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = showDialog.getWindow().getAttributes();
		lp.width = display.getWidth() - 200;
		showDialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * One-button notice; confirming with flag "-100" calls CommonBusiness.destroyInfo and
	 * broadcasts to the main activity's action with data "is_updata_PersonFragment" before
	 * closing.
	 */
	public void showTipDislog(String title, String titleMessaged, String oktext, final String flag) {
		final AlertDialog showDialog = new AlertDialog.Builder(mSelStadiumAcivityTwo).create();
		showDialog.show();
		Window window = showDialog.getWindow();
		window.setContentView(R.layout.sys_xxtz_qx_layout);
		TextView tip_tv = (TextView) showDialog.getWindow().findViewById(R.id.tv_content);
		TextView name_tv = (TextView) showDialog.getWindow().findViewById(R.id.titletv);
		Button ok_btn = (Button) showDialog.getWindow().findViewById(R.id.btn_dl);
		ImageView cancel_iv = (ImageView) showDialog.getWindow().findViewById(R.id.dialog_close_iv);
		cancel_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog.dismiss();
			}
		});
		
		tip_tv.setText(titleMessaged);
		name_tv.setText(title);
		ok_btn.setText(oktext);
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("-100".equals(flag)) {
					CommonBusiness.destroyInfo(mSelStadiumAcivityTwo);
					Intent intent_tz = new Intent();
					intent_tz.putExtra("data", "is_updata_PersonFragment");
					intent_tz.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
					mSelStadiumAcivityTwo.sendBroadcast(intent_tz);
				}
				showDialog.dismiss();
			}
		});
		WindowManager windowManager = (WindowManager) mSelStadiumAcivityTwo.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = showDialog.getWindow().getAttributes();
		lp.width = display.getWidth() - 200;
		showDialog.getWindow().setAttributes(lp);
	}

	/**
	 * Sends the stored user id and the given code; the reply is a JSON array of [flag,
	 * description]. "-100" only shows the description; any other flag stores imeiCode "bd", shows
	 * it and goes on to checkOrer.
	 */
	private void bindAccount(String mResourceid) {
		String resourceId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
		String abs_url = "https://api.sportvenue.example/sportinterNew/androidaccount/bindAccount.do";
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userID", resourceId);// 登录获取
		params.put("ramdcode", mResourceid);
		HttpHelper.getInstances(mSelStadiumAcivityTwo).send(abs_url, params,CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
			
			@Override
			public void onSuccess(CellComAjaxResult result) {
				DismissProgressDialog();
				try {
					if (TextUtils.isEmpty(result.getResult())) {
						ToastUtils.show(mSelStadiumAcivityTwo, "绑定超时,请稍后再试");
					} else {
						JSONArray jsonArrays = new JSONArray(result.getResult());
						flag = jsonArrays.getString(0);
						discription = jsonArrays.getString(1);
						if ("-100".equals(flag)) {
							ToastUtils.show(mSelStadiumAcivityTwo, discription);
						} else {
							PreferencesUtils.putString(mSelStadiumAcivityTwo,"imeiCode", "bd");
							ToastUtils.show(mSelStadiumAcivityTwo, discription);
							checkOrer(cgCode, sportCode, openDate, cgtype);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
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
		
		});
	}

	/**
	 * Asks whether this phone number is bound; the reply [flag, description] leads to the logout
	 * notice for "-100", the bind prompt (flag 104) for "100", and checkOrer for anything else.
	 */
	private void isBindAccounta(String phone) {
		String abs_url = "https://api.sportvenue.example/sportinterNew/androidaccount/isBindAccount.do";
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("mobilephone", phone);
		HttpHelper.getInstances(mSelStadiumAcivityTwo).send(abs_url, params,CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
			
			@Override
			public void onSuccess(CellComAjaxResult result) {
				DismissProgressDialog();
				try {
					if (TextUtils.isEmpty(result.getResult())) {
						ToastUtils.show(mSelStadiumAcivityTwo, "登录超时,请稍后再试");
					} else {
						JSONArray jsonArrays = new JSONArray(result.getResult());
						flag = jsonArrays.getString(0);
						discription = jsonArrays.getString(1);
						if ("-100".equals(flag)) {
							showTipDislog("温馨提示", discription, "知道了", flag);
						} else if ("100".equals(flag)) {
							showScoreAndCxzTip("温馨提示",getString(R.string.bind_tips), "取消", "继续", 104);
						} else {
							checkOrer(cgCode, sportCode,openDate, cgtype);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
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
		});
	}

	/**
	 * Loads the bookable dates, using the stored "queryStore2" URL or, if that is empty, the
	 * "queryStadiumAll" URL with its path segment swapped for "androidstadium/queryStore2". No
	 * onStart or onFailure is overridden, so this request shows no progress dialog.
	 */
	private void queryStore(String booking) {
		String cellComCloudURL = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStore2");
		if (TextUtils.isEmpty(cellComCloudURL)) {
			cellComCloudURL = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStadiumAll");
			cellComCloudURL = cellComCloudURL.replace("androidstadium/queryStadiumAll", "androidstadium/queryStore2");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("cgCode", cgCode); // 场馆编号
		params.put("sportCode", sportCode); // 运动编号
		params.put("booking", booking); 
		HttpHelper.getInstances(mSelStadiumAcivityTwo).send(cellComCloudURL, params,CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
			
			@Override
			public void onSuccess(CellComAjaxResult result) {
				if (!TextUtils.isEmpty(result.getResult())) {
					StadiumKuStore[] mStadiumKuStore_lists = result.read(StadiumKuStore[].class, ParseType.GSON);
					stadiumKuStores.clear();
					stadiumKuStores.addAll(Arrays.asList(mStadiumKuStore_lists));
					// With no dates returned the strip is emptied and the grid keeps whatever it
					// showed before.
					if (stadiumKuStores.isEmpty()) {
						hListViewAdapter.notifyDataSetChanged();
						ToastUtils.show(mSelStadiumAcivityTwo, "该运动项目暂无场地您可以电话预约");
						return;
					}
					// A position past the dates returned falls back to the first date. Switching
					// projects resets it to 0 before this query runs.
					if (position >= stadiumKuStores.size()) {
						position = 0;
					}
					hListViewAdapter.setSelectIndex(position);
					hListViewAdapter.notifyDataSetChanged();
					StadiumKuStore mStadiumKuStore = stadiumKuStores.get(position);
					openDate = mStadiumKuStore.getOpendate();
					queryStore(cgCode, sportCode, mStadiumKuStore.getOpendate());
				} else {
					ToastUtils.show(mSelStadiumAcivityTwo, "该运动项目暂无场地您可以电话预约");
				}
			}
		});
	}

	/**
	 * Picks the check URL from the stored "checkOrder" value or one derived from
	 * "queryStadiumAll", switched to checkNewOrder when cgtype is "1". It sums price0 times selNum
	 * with DoubleUtil and joins resource ids without a trailing comma: seats A at "30" ×1 and B at
	 * "20" ×2 send storeIds "A,B" and set total to 70.0.
	 */
	private void checkOrer(String cgCode, String sportCode, String openDate,String cgtype) {
		String resourceId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
		String cellComCloudURL = PreferencesUtils.getString(mSelStadiumAcivityTwo, "checkOrder");
		if (TextUtils.isEmpty(cellComCloudURL)) {
			cellComCloudURL = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStadiumAll");
			cellComCloudURL = cellComCloudURL.replace("androidstadium/queryStadiumAll", "androidorder/checkOrder");
		}
		if (!TextUtils.isEmpty(cgtype)) {
			if ("1".equals(cgtype)) {
				cellComCloudURL = cellComCloudURL.replace("androidorder/checkOrder", "androidnorder/checkNewOrder");
			}
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userID", resourceId); // 用户ID
		params.put("cgtype", cgtype); // 场馆的类型
		params.put("queryType", "android");
		params.put("sportCode", sportCode); // 项目编号
		params.put("cgCode", cgCode); // 场馆编号
		params.put("openDate", openDate); // 开始时间
		// With an empty selection no storeIds are sent and total keeps its earlier value.
		if (null != selectSeat && selectSeat.size() > 0) {
			Double cutMoney = 0.0;
			String storeIds = "";
			int sizeAll = selectSeat.size();
			for (int i = 0; i < sizeAll; i++) {
				Seat seat = selectSeat.get(i);
				storeIds += seat.getResourceid() + ",";
				int selNum = seat.getSelNum();
				
				// 计算价格
				cutMoney = DoubleUtil.add(
						DoubleUtil.mul(Double.parseDouble(seat.getPrice0()),
								(double) selNum), cutMoney);
			}
			params.put("storeIds",storeIds.substring(0, storeIds.length() - 1)); // 选中的场地的ResourceId
			total = cutMoney;
		}
		HttpHelper.getInstances(mSelStadiumAcivityTwo).send(cellComCloudURL, params,CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
					
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();
			}
			
			@Override
			public void onSuccess(CellComAjaxResult result) {
				// The reply's first object carries an int flag: 0 opens the order screen, -6
				// offers to pay pending orders by opening WdddActivity2 with currIndex 1, and
				// anything else shows the server's description.
				DismissProgressDialog();
				if (!TextUtils.isEmpty(result.getResult())) {
					try {
						JSONArray jsonArrays = new JSONArray(result.getResult());
						JSONObject jsonObject = jsonArrays.getJSONObject(0);
						String flag = "" + jsonObject.getInt("flag");
						String json = jsonObject.getString("json");
						String discription = jsonObject.getString("discription");
						if ("0".equals(flag)) {
							gotoActivity();
						} else if ("-6".equals(flag)) {
							SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示",
									discription, "去支付",
									new OnClickListener() {
										@Override
										public void onClick(View view) {
											if (null != SelStadiumTools.dialog) {
												SelStadiumTools.dialog.dismiss();
												SelStadiumTools.dialog = null;
											}
											Intent intent = new Intent();
											intent.setClass(mSelStadiumAcivityTwo , WdddActivity2.class);
											intent.putExtra("currIndex", 1);
											startActivity(intent);
										}
									});
						} else {
							ToastUtils.centerShow(mSelStadiumAcivityTwo, discription);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private Set set = new HashSet();
	/**
	 * What of the delayed submit message, so removeMessages can drop a pending one before a new
	 * one is sent.
	 */
	private static final int GOTO_DIALOG = 123;
	/**
	 * Runs the submit checks 500 ms after a tap; a Handler built with no Looper uses the creating
	 * thread's Looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == GOTO_DIALOG) {
				String resoruceId = PreferencesUtils.getString(mSelStadiumAcivityTwo,"resourceId");
				String phone = PreferencesUtils.getString(mSelStadiumAcivityTwo,"mobilePhone");
				String citizencard = PreferencesUtils.getString(mSelStadiumAcivityTwo,"citizencard");
				// Re-enabled first, so every path out of this message, including errors, allows
				// the next submit.
				cg_btn.setClickable(true);
				if (!TextUtils.isEmpty(resoruceId)) {
					// Checks run in order: citizen-card cells without a bound card lead to the
					// bind screen, mixed card and other cells are refused, 1 to 4 cells go to
					// checkOrer, none asks for a choice, and 5 or more are refused.
					if (SelStadiumTools.isHaveUseCard(selectSeat) && TextUtils.isEmpty(citizencard)) {
						DismissProgressDialog();
						ToastUtils.show(mSelStadiumAcivityTwo, "您现在还未绑定市民卡，请去绑定之后才能订市民卡场地");
						OpenActivity(CitizenCardsBindActivity.class);
					} else if (SelStadiumTools.isHaveUseCardAndOther(selectSeat)) {
						DismissProgressDialog();
						ToastUtils.show(mSelStadiumAcivityTwo, "如果您订的是市民卡场地，则就不能再订其他类型场地");
					} else if (selectSeat.size() > 0 && selectSeat.size() < 5) {
						checkOrer(cgCode, sportCode, openDate, cgtype);
					} else if (selectSeat.size() < 1) {
						DismissProgressDialog();
						ToastUtils.show(mSelStadiumAcivityTwo, "请选择时间段！");
					} else if (selectSeat.size() > 4) {
						DismissProgressDialog();
						ToastUtils.show(mSelStadiumAcivityTwo, "最多只能订4个时间段！");
					}
				} else {
					DismissProgressDialog();
					ToastUtils.show(mSelStadiumAcivityTwo, "您未登录，请先登录！");
					OpenActivity(LoginActivity2.class);
				}
			}
		}
	};
	
	/**
	 * Chooses the coupon-aware order screen when isUseQuan is "Y" in any case, otherwise the plain
	 * one, and passes the venue, date, selection and computed total; CitizenCardTotal is always 0
	 * here.
	 */
	public void gotoActivity() {
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(isUseQuan) && "Y".equalsIgnoreCase(isUseQuan)) {
			intent.setClass(mSelStadiumAcivityTwo, StadiumNoOrderNoActivityTow.class);
		} else {
			intent.setClass(mSelStadiumAcivityTwo, PublicStadiumOrderActivity.class);
		}
		intent.putExtra("CitizenCardTotal", 0);
		intent.putExtra("name", cgName);
		intent.putExtra("address", bundle.getString("address"));
		intent.putExtra("sportCode", sportCode);
		intent.putExtra("sport", sportName);
		intent.putExtra("total1", total);
		intent.putExtra("orderno", orderno);
		intent.putExtra("cgtype", cgtype);
		intent.putExtra("selectSeat", selectSeat);
		intent.putExtra("openDate", openDate);
		intent.putExtra("isRefund", isRefund);
		intent.putExtra("isUseQuan", isUseQuan);
		intent.putExtra("quanIndex", quanIndex);
		Log.e("quanIndex",quanIndex + "--2");
		intent.putExtra("cgCode", bundle.getString("cgCode"));
		intent.putExtra("resourceid", bundle.getString("resourceid"));
		intent.putExtra("booking", booking);
		startActivity(intent);
	}
	
	/**
	 * Drops any pending GOTO_DIALOG so a delayed submit cannot touch this fragment's views after
	 * it is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null); // 取消 handler 中的所有消息和回调
			handler=null;
		}
	}
	
	/**
	 * Called when the sport popup closes by any route, restoring the closed-arrow icon that
	 * opening it replaced.
	 */
	@Override
	public void onDismiss() {
		mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
	}
	
	// 	查询场馆可用优惠券
	private void queryStadiumQuota() {
		// Lists the venue's coupons for the chosen date and sport; an empty reply hides the
		// section, and it is shown only when the city lacks "佛山".
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("cgCode", cgCode);
		params.put("openDate", openDate);
		params.put("sportCode", sportCode);
		params.put("booking", booking);
		String abs_url = "https://api.sportvenue.example/sportinterNew/androidstadium/queryStadiumQuota.do";
		HttpHelper.getInstances(mSelStadiumAcivityTwo).send(abs_url, params,CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult result) {
				if (TextUtils.isEmpty(result.getResult())) {
					ll_stadium_quota.setVisibility(View.GONE);
				} else {
					Type type=new TypeToken<List<StadiumQuota>>(){}.getType();
					List<StadiumQuota> stadiumQuotaList = (List<StadiumQuota>) result.readJson(type);
					StadiumQuotaAdapter stadiumQuotaAdapter = new StadiumQuotaAdapter(stadiumQuotaList,getContext());
					listViewStadiumQuota.setAdapter(stadiumQuotaAdapter);
					if (!mLocationCity.contains("佛山")) {
						ll_stadium_quota.setVisibility(View.VISIBLE);
					}
				}
			}
		});		
	}
	
	// 显示或隐藏可用优惠券列表
	private void showOrHideListViewStadiumQuota() {
		// Outside 佛山 the coupon list shows only while nothing is selected and coupons are allowed;
		// in 佛山 the bottom bar follows the same empty-selection rule, but only once a coupon name
		// has been loaded.
		if (!mLocationCity.contains("佛山")) {
			ll_stadium_quota.setVisibility(selectSeat.size() <= 0 && "Y".equals(isUseQuan) ? View.VISIBLE : View.GONE);
		} else {
			if (hasFsStadiumQuota) {
				show_bottom_coupon.setVisibility(selectSeat.size() <= 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Loads without opening the sheet, for startup and sport changes.
	 */
	private void queryFsStadiumQuota() {
		queryFsStadiumQuota(false);
	}

	/**
	 * Reloads the user's venue coupons and rebuilds the sheet's adapter and listeners each time; a
	 * code other than 0 or null data changes nothing. The comma-separated names fill at most two
	 * labels, so "A,B,C" shows A and B. With isShow true the sheet opens unless it is already
	 * showing.
	 */
	private void queryFsStadiumQuota(final boolean isShow) {
		String resourceId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("cgCode", cgCode);
		params.put("sportCode", sportCode);
		params.put("userId", resourceId);

		String abs_url = "https://api.sportvenue.example/sportgateway/api/stadium/queryQuanStadiumShow.do";
		HttpHelper.getInstances(mSelStadiumAcivityTwo).postJson(abs_url, params, new NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				if (!TextUtils.isEmpty(result.getResult())) {
					Type type = new TypeToken<BaseRes<QuanStadiumShow>>() {
					}.getType();
					final BaseRes<QuanStadiumShow> baseRes = (BaseRes<QuanStadiumShow>) result.readJson(type);
					if (baseRes.getCode() == 0 ) { // success
						final QuanStadiumShow quanStadiumShow = baseRes.getData();
						if (quanStadiumShow == null) return;
						show_bottom_coupon.setVisibility(View.VISIBLE);
						if (!StringUtils.isEmpty(quanStadiumShow.getQuanShowName())) {
							String quanShowNames = quanStadiumShow.getQuanShowName();
							String[] quanDesc = quanShowNames.split(",");
							if (quanDesc.length > 0) {
								hasFsStadiumQuota = true;
								tv_coupon1.setText(quanDesc[0]);
								tv_coupon1.setVisibility(View.VISIBLE);
							}
							if (quanDesc.length > 1) {
								tv_coupon2.setText(quanDesc[1]);
								tv_coupon2.setVisibility(View.VISIBLE);
							}
						}

						TextView btn_close = bottomSheetDialog.findViewById(R.id.btn_close);
						btn_close.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								bottomSheetDialog.dismiss();
							}
						});
						TextView tv_coupon_title = bottomSheetDialog.findViewById(R.id.tv_coupon_title);

						final RecyclerView rv_coupon_list = bottomSheetDialog.findViewById(R.id.rv_coupon_list);
						final QuanStadiumShowRecyclerViewAdapter quanStadiumShowRecyclerViewAdapter = new QuanStadiumShowRecyclerViewAdapter(quanStadiumShow.getList());
						rv_coupon_list.setAdapter(quanStadiumShowRecyclerViewAdapter);
						tv_coupon_title.setText(quanStadiumShow.getShowNumInfo());

						quanStadiumShowRecyclerViewAdapter.setItemClickListener(new QuanStadiumShowRecyclerViewAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(final QuanStadiumShowItem iteam) {
								// A plain string comparison decides whether claims are left:
								// showNum "0" or "" counts as used up, while "3" or "10" goes on
								// to the confirm dialog.
								if ("0".compareTo(quanStadiumShow.getShowNum()) >= 0) {
									SelStadiumTools.showTipDislog(getActivity(), "",
											"你本月的领券机会已用完，下个月再来领取吧",
											"好的", new OnClickListener() {
												@Override
												public void onClick(View view) {
													if (null != SelStadiumTools.dialog) {
														SelStadiumTools.dialog
																.dismiss();
														SelStadiumTools.dialog = null;
													}
													queryFsStadiumQuota(true);
												}
											});
								} else {
									// Cancel reloads the sheet, and confirm submits a claim for
									// the tapped coupon's resource id.
									SelStadiumTools.showAlertDialogTip(getActivity(), "",
											iteam.getRemindInfo(),
											"取消", "确定", new OnClickListener() {
												@Override
												public void onClick(View view) {
													if (null != SelStadiumTools.dialog) {
														SelStadiumTools.dialog
																.dismiss();
														SelStadiumTools.dialog = null;
													}
													queryFsStadiumQuota(true);
												}
											}, new OnClickListener() {
												@Override
												public void onClick(View view) {
													if (null != SelStadiumTools.dialog) {
														SelStadiumTools.dialog
																.dismiss();
														SelStadiumTools.dialog = null;
													}
													submitFsStadiumQuota(iteam.getResourceid());
												}
											});
								}
							}
						});

						if (isShow && ! bottomSheetDialog.isShowing()) {
							bottomSheetDialog.show();
						}
					}
				}
			}
		});

	}

	/**
	 * Claims one coupon for the stored user and phone; on code 0, returnCode "success" toasts and
	 * reopens the refreshed sheet, "NoAuth" offers the identity screen, and any other returns the
	 * server's message, reloading the sheet when dismissed.
	 */
	private void submitFsStadiumQuota(String resourceId) {
		String userId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
		String mobilephone = PreferencesUtils.getString(mSelStadiumAcivityTwo, "mobilePhone");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("cgCode", cgCode);
		params.put("resourceid", resourceId);
		params.put("userId", userId);
		params.put("mobilephone", mobilephone);

		String abs_url = "https://api.sportvenue.example/sportgateway/api/stadium/subStadiumQuan.do";
		HttpHelper.getInstances(mSelStadiumAcivityTwo).postJson(abs_url, params, new NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				if (!TextUtils.isEmpty(result.getResult())) {
					Type type = new TypeToken<BaseRes<CommonData>>() {
					}.getType();
					final BaseRes<CommonData> baseRes = (BaseRes<CommonData>) result.readJson(type);
					if (baseRes.getCode() == 0) { // success
						if ("success".equals(baseRes.getData().getReturnCode())) {
							ToastUtils.centerShow(getActivity(), "领取成功");
							queryFsStadiumQuota(true);
						} else if ("NoAuth".equals(baseRes.getData().getReturnCode())) {
							SelStadiumTools.showAlertDialogTip(mSelStadiumAcivityTwo, "温馨提示",
									baseRes.getData().getMessage(), "取消", "去认证",
									new OnClickListener() {
										@Override
										public void onClick(View view) {
											SelStadiumTools.dismiss();
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View view) {
											SelStadiumTools.dismiss();
											OpenActivity(AuthenticatedActivity.class);
										}
									});
						} else {
							SelStadiumTools.showTipDislog(getActivity(), "",
									baseRes.getData().getMessage(),
									"好的", new OnClickListener() {
										@Override
										public void onClick(View view) {

											queryFsStadiumQuota(true);
											if (null != SelStadiumTools.dialog) {
												SelStadiumTools.dialog
														.dismiss();
												SelStadiumTools.dialog = null;
											}
										}
									});
						}
					}
				}
			}
		});
	}
}
