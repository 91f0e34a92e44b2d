/*
 * Lets a logged-in user pick court time slots for one venue and date, prices them, and submits a
 * booking. onCreate builds the views, reads the intent extras and calls queryStore, which POSTs to
 * a URL held in preferences and turns the reply into grid rows through setSeatInfo before
 * initialising ssview. Grid taps add or remove Seat objects in the shared selectSeat list, which
 * drives the quantity list, its measured height and the total on the submit button. Submitting
 * goes either through checkOrer, then checkBfOrder, then a dialog or gotoActivity, or straight to
 * tiJiaoStadiumAll, depending on cgtype. The fields total, orderno, checkflag and openDate carry
 * state between these requests and the screens they open.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.LogMgr;

import com.torbedex.sport.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.LoginActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity;
import qtt.cellcom.com.cn.activity.grzx.yzf.YczActivity;
import qtt.cellcom.com.cn.adapter.SelGroupTicketNumAdapter;
import qtt.cellcom.com.cn.bean.SportStadiumFieldStore;
import qtt.cellcom.com.cn.bean.SportStadiumFieldStoreVO;
import qtt.cellcom.com.cn.bean.StadiumFieldStoreList;
import qtt.cellcom.com.cn.bean.StadiumKuStore;
import qtt.cellcom.com.cn.bean.StadiumStoreAll;
import qtt.cellcom.com.cn.bean.requestModel.ResponseResult;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.SortTime;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListViewAdapter2;
import qtt.cellcom.com.cn.widget.OnSeatClickListener;
import qtt.cellcom.com.cn.widget.SSView;
import qtt.cellcom.com.cn.widget.model.Seat;
import qtt.cellcom.com.cn.widget.model.SeatInfo;

/**
 * Keeps the selection and query state that the grid, the quantity list and the three POST requests
 * all read. selectSeat is the one list they share, so clearing it in queryStore resets everything
 * the user had picked.
 */
public class SelStadiumAcivity extends FragmentActivityBase {

	private ImageView backiv;
	private TextView nametv;
	private TextView sciv;
	/**
	 * Seats picked in the grid, in tap order. The same instance is given to numSelAdapter and
	 * ssview, and this class only clears or edits it in place.
	 */
	private ArrayList<Seat> selectSeat = new ArrayList<Seat>();// 选中的票
	private LinearLayout fieldlay,fieldlay2,tiplay;
	private Button cg_btn;

	HorizontalListView hListView;
	HorizontalListViewAdapter2 hListViewAdapter;
	private Header header;
	private HorizontalListView mListView2;
	// json解析的数组
	private ArrayList<SeatInfo> list_seatInfos = new ArrayList<SeatInfo>();
	/**
	 * One SeatInfo per grid row holding that row's end-time label. It runs parallel to
	 * list_seatInfos, whose entries hold the start-time label and the row's seats.
	 */
	private ArrayList<SeatInfo> list_seatInfos2 = new ArrayList<SeatInfo>();
	/**
	 * One list per grid row, with one code per column: 1 means the cell can be booked, and 2 means
	 * it cannot or is a blank padding cell.
	 */
	private ArrayList<ArrayList<Integer>> list_seat_conditions = new ArrayList<ArrayList<Integer>>();
	/**
	 * Replaced by queryStore with an Arrays.asList view of the parsed response, so it has a fixed
	 * size.
	 */
	private List<StadiumStoreAll> stadiumStoreAlls = new ArrayList<StadiumStoreAll>();
	/**
	 * Read from the intent in initData. openDate is later overwritten when a date in the
	 * horizontal strip is tapped.
	 */
	private String cgCode, sportCode, openDate,cgtype;
	private String cxz,score;
	/**
	 * price0 of the seat selected most recently. gotoActivity forwards it as "originalprice".
	 */
	private String originalprice;
	private int mf = 0;
	private int cgnum = 0;
	/**
	 * Reset to "N" on every tap of the submit button.
	 */
	private String flgval = "N";
	// 场地列表显示
	private SSView ssview;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// initView must run first: initData uses hListView and the adapter created there, and
		// initListener attaches listeners to the views it finds.
		setContentView(R.layout.selstadium_acivity);
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		// The back arrow simply closes this screen.
		backiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// A non-empty "resourceId" in preferences is the login check used throughout. Without it
		// this opens nothing and only shows a toast.
		sciv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String uid = PreferencesUtils.getString(SelStadiumAcivity.this,
						"resourceId");
				if (!TextUtils.isEmpty(uid)) {
					OpenActivity(WdddActivity.class);
				} else
					ToastUtils.show(SelStadiumAcivity.this, "您未登录，请先登录！");
			}
		});
		// Submit flow: login check, then 1 to 4 selected seats, then, for cgtype "1" only, a limit
		// of two hours per day before the pre-check requests. Any other cgtype, or a null or empty
		// one, posts the order directly.
		cg_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String uid = PreferencesUtils.getString(SelStadiumAcivity.this,
						"resourceId");
				// Reset at the start of each tap.
				flgval="N";
				if (!TextUtils.isEmpty(uid)) {
					// Exactly 1 to 4 seats may be submitted. Zero or five or more fall through to
					// the matching toast below.
					if(selectSeat.size()>0&&selectSeat.size()<5){
						Float totaltime=0f;
						if (cgtype!=null&&!cgtype.equals("")) {
							if (cgtype.equals("1")) {
								for (Seat  vo: selectSeat) {
									// selNum is how many units of this slot are booked, and it
									// multiplies the slot's hours.
									int s=vo.getSelNum();
									if (vo.getStartTime()!=null&&
											vo.getEndTime()!="" &&
											vo.getEndTime()!=null&&
											vo.getEndTime()!="") {
										// Slot times are "HH:mm". The difference becomes whole
										// hours by integer division, so 08:00–09:30 gives 5400000
										// ms / 3600000 = 1. Math.abs makes the order of the two
										// times irrelevant. If parsing fails, diff2 stays 0 and
										// the slot adds nothing.
										SimpleDateFormat df = new SimpleDateFormat("HH:mm");
										Date d1;
										long diff2 = 0;
										try {
											d1 = df.parse(vo.getStartTime());
											Date d2 = df.parse(vo.getEndTime());
											long diff = d1.getTime() - d2.getTime();
											diff2 = Math.abs(diff) / (60 * 60 * 1000);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										// Worked total: two one-hour slots with selNum 1 give 2,
										// which passes. A third gives 3 and is rejected below.
										totaltime=totaltime+s*diff2;
									}
								}
								// More than 2 booked hours stops the submit with the daily-limit
								// toast.
								if(totaltime>2){
									ToastUtils.show(SelStadiumAcivity.this,"每天限订1片场地2个小时");
									return;
								}
								// The request built by checkOrer reads the cgtype field rather
								// than this argument. The two hold the same value here.
								checkOrer(cgCode, sportCode, openDate,
										cgtype);

							}else{
								tiJiaoStadiumAll();
							}
						}else{
							tiJiaoStadiumAll();
						}
					}else{
						// Explains why the count check above failed.
						if(selectSeat.size()<1){
							ToastUtils.show(SelStadiumAcivity.this, "请选择场地！");
						}else if(selectSeat.size()>4){
							ToastUtils.show(SelStadiumAcivity.this, "最多只能订4个场地！");
						}
					}
				} else {
					ToastUtils.show(SelStadiumAcivity.this, "您未登录，请先登录！");
					// Not logged in: a toast, then the login screen.
					OpenActivity(LoginActivity.class);
				}
			}
		});

		// 场地点击事件
		ssview.setOnSeatClickListener(new OnSeatClickListener() {



			// row_num indexes the time row in list_seatInfos and column_num indexes the field
			// within that row, matching how setSeatInfo filled them. The slot's start and end
			// times are also kept in stime and etime for the quantity callbacks.
			@Override
			public boolean onSeatSelected(int column_num, int row_num,
					boolean paramBoolean) {
				// 获取点击的场次
				Seat seatvo = list_seatInfos.get(row_num).getSeatList()
						.get(column_num);
				stime=seatvo.getStartTime();
				etime=seatvo.getEndTime();
				originalprice=seatvo.getPrice0();
				// After the list changes, the grid, the quantity list, its height and the price
				// label are refreshed in that order.
				selectSeat.add(seatvo);
				ssview.setSelectSeat(selectSeat);

				numSelAdapter.notifyDataSetChanged();
				mesureListViewHeight();
				culPrice();
				return false;
			}

			// The Seat taken from the grid is the same instance added in onSeatSelected, so
			// remove(Object) finds it in selectSeat.
			@Override
			public boolean onSeatDeselected(int column_num, int row_num,
					boolean paramBoolean) {
				// 获取点击的场次
				Seat seatvo = list_seatInfos.get(row_num).getSeatList()
						.get(column_num);
				// Removing a name that is not in the set changes nothing.
				set.remove(seatvo.getFieldName());

				selectSeat.remove(seatvo);
				ssview.setSelectSeat(selectSeat);

				numSelAdapter.notifyDataSetChanged();
				mesureListViewHeight();
				culPrice();
				return false;
			}

			// Left empty, so a grid reset does not touch selectSeat.
			@Override
			public void onSeatAreaReset() {
			}
		});

	}

	/**
	 * Last total worked out by culPrice(), in yuan.
	 */
	private float totalMoney = 0;
	private List<SportStadiumFieldStoreVO> listSelStore = null;

	private List<SportStadiumFieldStore> listSelField = null;
	private ListView listViewSel = null;
	private SelGroupTicketNumAdapter numSelAdapter = null;

	/**
	 * Published fields (ispublish not "N") from the last queryStore reply.
	 * listSprotFieldStoreAdapter ends each query as a copy of it.
	 */
	private List<SportStadiumFieldStoreVO> listSprotFieldStore = null;
	private List<SportStadiumFieldStoreVO> listSprotFieldStoreAdapter = null;

	/**
	 * Finds the views and creates numSelAdapter over selectSeat, so the quantity list always shows
	 * the current selection.
	 */
	private void initView() {
		fieldlay=(LinearLayout) findViewById(R.id.fieldlay);
		fieldlay2=(LinearLayout) findViewById(R.id.fieldlay2);
		tiplay=(LinearLayout) findViewById(R.id.tiplay);
		cg_btn=(Button) findViewById(R.id.cg_btn);
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		ssview = (SSView) findViewById(R.id.ssview);
		listViewSel = (ListView) findViewById(R.id.id_listview_sel);
		// With no divider, the height worked out in mesureListViewHeight depends only on the item
		// heights.
		listViewSel.setDivider(null);
		listViewSel.setAdapter(numSelAdapter);
		numSelAdapter = new SelGroupTicketNumAdapter(this,selectSeat);
		listViewSel.setAdapter(numSelAdapter);
		// selNumListener is a field initialiser, so it already exists when onCreate reaches this
		// line.
		numSelAdapter.setSelNumListener(selNumListener);
		backiv = (ImageView) findViewById(R.id.backiv);

		nametv = (TextView) findViewById(R.id.nametv);
		sciv = (TextView) findViewById(R.id.sciv);
		listSprotFieldStore = new ArrayList<SportStadiumFieldStoreVO>();
		listSprotFieldStoreAdapter = new ArrayList<SportStadiumFieldStoreVO>();
		listSelField = new ArrayList<SportStadiumFieldStore>();

	}

	/**
	 * Order number from the "json" field of the saveOrder reply. gotoActivity also forwards it,
	 * and it stays null until a saveOrder reply sets it.
	 */
	private String orderno;
	/**
	 * Order total computed by tiJiaoStadiumAll or checkBfOrder and passed on as "total1".
	 */
	private Float total;
	/**
	 * Replaced by the reply's description, parsed as a float, when saveOrder returns flag 100.
	 */
	private Float cutmoney=0.1f;
	/**
	 * Set to "HM" only on the flag-100 order path and forwarded as "res".
	 */
	private String res="";
	private Set set=new HashSet();
	/**
	 * Flag from the last checkBfOrder reply, forwarded to StadiumOrderActivity on the flag-100
	 * order path.
	 */
	private int checkflag;

	/**
	 * 提交所有场地订单
	 */
	private void tiJiaoStadiumAll() {
		// Builds the same parameters as checkBfOrder but posts them to the "saveOrder" URL, which
		// is what actually creates the order.
		CellComAjaxParams cap = new CellComAjaxParams();

		String queryStadiumAll = PreferencesUtils.getString(
				SelStadiumAcivity.this, "saveOrder");
		String userID = PreferencesUtils.getString(SelStadiumAcivity.this,
				"resourceId");// 用户id
		// The venue id comes from the "resourceid" extra and is sent twice, as cgId and as
		// stadiumResourceId.
		String cgId = getIntent().getStringExtra("resourceid");// 场馆id
		cap.put("userID", userID);
		cap.put("cgId", cgId);
		cap.put("cgCode", cgCode);
		cap.put("stadiumResourceId", cgId);
		cap.put("terminal", "1");
		cap.put("openDate", openDate);


		cap.put("queryType", "android");
		cap.put("cgtpye", cgtype);
		// For each seat, its resource id goes into storeIds, a "num<id>" quantity goes into the
		// params, and its cost is added. For cgtype "1" a non-empty costmoney is used, otherwise
		// price0, times selNum. Example: costmoney "30" with selNum 2 adds 60.
		if (selectSeat.size() > 0) {
			List<Seat> selstada = selectSeat;
			String strs = "";
			Float ordertotal = 0f;
			for (Seat vo : selstada) {
				strs += vo.getResourceid() + ",";
				String num = "num" + vo.getResourceid();
				int s = vo.getSelNum();
				if (cgtype!= null && cgtype!= "") {
					if (cgtype.equals("1")) {
						if (vo.getCostmoney()!= null && !vo.getCostmoney().equals("")) {
							ordertotal += Float.parseFloat(vo.getCostmoney()) * s;
						} else {
							ordertotal += Float.parseFloat(vo.getPrice0()) * s;
						}
					} else {
						ordertotal += Float.parseFloat(vo.getPrice0()) * s;
					}
				} else {
					ordertotal += Float.parseFloat(vo.getPrice0()) * s;
				}
				// One quantity parameter per seat, for example num<id>=2.
				cap.put(num, String.valueOf(s));// 预订数量
			}
			// Kept so the order screens receive the same total that was sent.
			total=ordertotal;
			// Drops the trailing comma: "a,b," becomes "a,b". The size check above guarantees
			// there is at least one comma.
			strs = strs.substring(0, strs.length() - 1);
			cap.put("storeIds", strs);// resourceid
			cap.put("ordertotal", String.valueOf(ordertotal));// 总价
		}
		cap.put("loginType", "0");
		HttpHelper.getInstances(SelStadiumAcivity.this).send(queryStadiumAll,
				cap, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onSuccess(CellComAjaxResult t) {
						DismissProgressDialog();
						LogMgr.showLog("订单"+t.getResult());
						if (!TextUtils.isEmpty(t.getResult())) {
							try {
								// The reply is a JSON array, and only its first object is read.
								JSONArray jsonArr = new JSONArray(t.getResult());
								ResponseResult result=new ResponseResult(jsonArr.getJSONObject(0).toString());
								// Negative flags are failures. -3 means a slot was taken
								// meanwhile, so the grid is reloaded, which also clears the
								// selection. -4 is a timeout, and any other value shows the
								// server's description.
								if(result.getFlag()<0){
									if (-3==result.getFlag()) {
										myToast("场地已预定,请重新选择!");
										queryStore(cgCode, sportCode, openDate);
									}else if(-4==result.getFlag()){
										myToast("提交超时,请稍后再试!");
									}else{
										myToast(result.getDiscription());
									}
								}else{
									// Reads the same first object again for the flag, the order
									// number ("json") and the description.
									JSONObject jsonObject = new JSONArray(t.getResult()).getJSONObject(0);
									String flag=jsonObject.getInt("flag")+"";
									orderno = jsonObject.getString("json");
									String discription = jsonObject.getString("discription");
									if(!TextUtils.isEmpty(orderno)){
										// Flag 100 passes the description as the discount amount,
										// plus res, cutmoney and checkflag, then closes this
										// screen. A description that is not a number throws inside
										// the try, and the outer catch only prints it.
										if(flag.equals("100")){
											cutmoney=Float.parseFloat(discription);
											res="HM";
											Intent intent = new Intent();
											intent.setClass(SelStadiumAcivity.this,
													StadiumOrderActivity.class);
											intent.putExtra("name", getIntent()
													.getStringExtra("name"));
											intent.putExtra("address", getIntent()
													.getStringExtra("address"));
											intent.putExtra("sportCode", getIntent()
													.getStringExtra("sportCode"));
											intent.putExtra("sport", getIntent()
													.getStringExtra("sport"));
											intent.putExtra("total1", total);
											intent.putExtra("orderno", orderno);
											intent.putExtra("selectSeat",
													selectSeat);
											intent.putExtra("openDate", openDate);
											intent.putExtra("res", res);
											intent.putExtra("cutmoney", cutmoney);
											intent.putExtra("checkflag", checkflag);
											startActivity(intent);
											finish();
										}else{
											// For other flags a positive total goes to payment. A
											// zero total is taken as a free booking that is
											// already done, so the order list opens and this
											// screen stays on the back stack.
											if (total>0) {
												Intent intent = new Intent();
												intent.setClass(SelStadiumAcivity.this,
														StadiumOrderActivity.class);
												intent.putExtra("name", getIntent()
														.getStringExtra("name"));
												intent.putExtra("address", getIntent()
														.getStringExtra("address"));
												intent.putExtra("sportCode", getIntent()
														.getStringExtra("sportCode"));
												intent.putExtra("sport", getIntent()
														.getStringExtra("sport"));
												intent.putExtra("total1", total);
												intent.putExtra("orderno", orderno);
												intent.putExtra("selectSeat",
														selectSeat);
												intent.putExtra("openDate", openDate);
												startActivity(intent);
												finish();
											}else{
												ToastUtils.show(SelStadiumAcivity.this, "免费场地成功已预订!");
												OpenActivity(WdddActivity.class);
											}
										}
									}else{
										// An empty order number means no order was made, and the
										// description explains why.
										ToastUtils.show(SelStadiumAcivity.this, discription);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
	}

	/**
	 * Callbacks from the quantity list. Each change ends with notifySelGroundMoney, so the height
	 * and the price label stay in step.
	 */
	private SelGroupTicketNumAdapter.SelNumListener selNumListener = new SelGroupTicketNumAdapter.SelNumListener() {

		@Override
		public void subNum(View v, int position, Seat vo) {
			// Seats are matched by resource id. The stime and etime arguments are not read by
			// addSelNum or subSelNum.
			subSelNum(vo.getResourceid(),stime,etime);
			notifySelGroundMoney();
		}

		@Override
		public void addNum(View v, int position, Seat vo) {
			addSelNum(vo.getResourceid(),stime,etime);
			notifySelGroundMoney();
		}

		// isCanSelTicket returns 1 when the change is accepted, 0 when the field is at its
		// per-field limit, -1 when the slot is cancelled and -2 when it has no stock. Each refusal
		// gets its own toast.
		@Override
		public void selTicket(View v, int position, Seat vo) {
			int flag = isCanSelTicket(selectSeat, vo);
			if (1 == flag) {
				notifySelGroundMoney();
			} else if (0 == flag) {
				myToast(String.format("每个场地只能选择%d个时间段",
						vo.getMaxGround()));
			} else if (-1 == flag) {
				myToast(String.format("场地已撤消,%s", vo.getReason()));
			} else if (-2 == flag) {
				myToast("场地数量为0,不可以选择");
			}
		}

	};

	/**
	 * Turns the query reply into grid rows (time slots) and columns (fields). list_seatInfos,
	 * list_seatInfos2 and list_seat_conditions must stay the same length because ssview.init
	 * receives all three.
	 */
	private void setSeatInfo(List<StadiumStoreAll> stadiumStoreAlls) {
		// Cleared first so that a second query for another date does not append to the old grid.
		list_seatInfos.clear();
		list_seatInfos2.clear();
		list_seat_conditions.clear();
		Map<Integer, Object> map = new HashMap<Integer, Object>();
		if (stadiumStoreAlls != null  
				) {
			// An empty reply leaves all three lists empty and returns.
			if (stadiumStoreAlls.isEmpty()) {
				return;
			}
			// Picks the field with the most slots as the template for row times. Ties go to the
			// later index because of >=, so sizes 3, 5, 5 give flgint = 2.
			int  maxa=0;

			int flgint=0;
			for (int i = 0; i < stadiumStoreAlls.size(); i++) {
				List<StadiumFieldStoreList>	fieldStore = stadiumStoreAlls.get(i).getStoreList();
				if (fieldStore.size()>=maxa) {
					maxa=fieldStore.size();
					flgint=i;
				}
			}
			List<StadiumFieldStoreList>	fieldStore = stadiumStoreAlls.get(flgint).getStoreList();
			ArrayList<String> startTime = new ArrayList<String>();// 开始时间
			ArrayList<String> endTime = new ArrayList<String>();// 结束
			// 排序
			Collections.sort(fieldStore, new SortTime());
			for (int i = 0; i < fieldStore.size(); i++) {
				startTime.add(fieldStore.get(i).getStartTime());
				endTime.add(fieldStore.get(i).getEndTime());
			}
			
				// Pads to at least 9 rows with blank labels. For example, 6 slots get 3 empty
				// rows.
				int rowtime = startTime.size();
				if (rowtime < 9) {
					int row = 9 - rowtime;
					for (int kk = 1; kk <= row; kk++) {
						startTime.add("");
						endTime.add("");
					}
				}

			// Each row gets a start label, an end label and an empty condition list, filled column
			// by column below.
			for (int w = 0; w < startTime.size(); w++) {
				ArrayList<Integer> mConditionList = new ArrayList<Integer>();
				SeatInfo mSeatInfo = new SeatInfo();
				mSeatInfo.setDesc(startTime.get(w));
				list_seatInfos.add(mSeatInfo);
				SeatInfo mSeatInfo2 = new SeatInfo();
				mSeatInfo2.setDesc(endTime.get(w));
				list_seatInfos2.add(mSeatInfo2);
				list_seat_conditions.add(mConditionList);
			}

			String rid = "";// 获取id
			String opendate = "";
			String price = "";
			String costmoney = "";
			String ordernum = "";
			String timesection = "";
			String time1 = "";
			String time2 = "";
			String accountNum="";

			// The outer loop over fields with an inner loop over rows appends one Seat per field
			// to every row, so a column index equals a field's position in stadiumStoreAlls.
			for (int j = 0; j < stadiumStoreAlls.size(); j++) {
				for (int i = 0; i < startTime.size(); i++) {

					Seat mSeat = new Seat();
					List<StadiumFieldStoreList> fieldlist = stadiumStoreAlls
							.get(j).getStoreList();
					String fieldName =  stadiumStoreAlls.get(j).getStadiumField().getFieldName();
					String content = "";
					String flgstr="S";
					for (int kk = 0; kk < fieldlist.size(); kk++) {
						// A slot is matched to a row by exact start-time string. A padded row with
						// "" matches only a slot whose start time is empty.
						if (fieldlist.get(kk).getStartTime().equals(startTime.get(i))) {
								rid = fieldlist.get(kk).getResourceid();
								opendate = fieldlist.get(kk).getOpenDate();
								ordernum = fieldlist.get(kk).getOrderNum();
								timesection = fieldlist.get(kk).getTimeSection();
								accountNum = fieldlist.get(kk).getAccountNum();
								time1=fieldlist.get(kk).getStartTime();
								time2=fieldlist.get(kk).getEndTime();

							System.out.println("====cgtype====="+cgtype);
								// A cancelled slot ("Y", any case) cannot be booked and keeps an
								// empty label.
								if ("Y".equalsIgnoreCase(fieldlist.get(kk).getFlgCancel())){
									flgstr="N";
								}else {
									// Label rule: for cgtype "1" a non-empty costmoney is shown
									// with one decimal ("12" becomes "￥12.0"). Otherwise price0 is
									// shown as received.
									if (cgtype!=null&&!cgtype.equals("")) {
										if (cgtype.equals("1")) {
											costmoney = fieldlist.get(kk).getCostmoney();
											if (costmoney!=null&&!costmoney.equals("")) {
												DecimalFormat df = new DecimalFormat("0.0");
												content="￥"+df.format(Float.parseFloat(fieldlist.get(kk).getCostmoney()));
												price = fieldlist.get(kk).getPrice0();
											}else{
												content="￥"+fieldlist.get(kk).getPrice0();
												price = fieldlist.get(kk).getPrice0();
											}
										}else{
											content="￥"+fieldlist.get(kk).getPrice0();
											price = fieldlist.get(kk).getPrice0();
										}
									}else{
										content="￥"+fieldlist.get(kk).getPrice0();
										price = fieldlist.get(kk).getPrice0();
									}

									System.out.println("====costmoney===" + costmoney);
									System.out.println("====price===" + price);
									// Compared as exact strings, so only "0" becomes the free
									// label, while "0.00" keeps its price text.
									if (price.equals("0")) {
										content="免费";
									}
									if (costmoney!=null&&!costmoney.equals("")){
										if (costmoney.equals("0")) {
											content="免费";
										}
									}
									// Remaining stock decides whether the cell is bookable: above
									// 0 is Y, and 0 or less is N. Integer.parseInt throws on text
									// that is not numeric.
									if (ordernum!=null) {
										if(Integer.parseInt(ordernum)>0){
											flgstr="Y";
										}else{
											flgstr="N";
								    	}
							   		}
								}
						}
					}
					// 1代表场地可以订 2代表场地不可以订
					if(flgstr.equals("Y")){
						list_seat_conditions.get(i).add(1);
					}else{
						list_seat_conditions.get(i).add(2);
					}

					mSeat.setFieldName(fieldName);
					mSeat.setContent(content);
					mSeat.setResourceid(rid);
					mSeat.setClo(fieldName);

					mSeat.setTimeSection(timesection);
					mSeat.setOpenDate(opendate);
					mSeat.setPrice0(price);
					mSeat.setCostmoney(costmoney);
					mSeat.setStartTime(time1);
					mSeat.setEndTime(time2);
					if(ordernum!=""){
						mSeat.setOrderNum(Integer.parseInt(ordernum));
					}else{
						mSeat.setOrderNum(0);
					}
					if(accountNum!=""){
						mSeat.setAccountNum(Integer.parseInt(accountNum));
					}else{
						mSeat.setAccountNum(0);
					}

					list_seatInfos.get(i).getSeatList().add(mSeat);

				}
			}
			// With fewer than 7 fields, seven blank unbookable columns are added to every row
			// whatever the shortfall. For example, 3 fields give 10 columns.
			int row = stadiumStoreAlls.size();
			if (row < 7) {
				for (int zz = 0; zz < 7; zz++) {
					for (int ii = 0; ii < startTime.size(); ii++) {
						Seat mSeat = new Seat();
						mSeat.setFieldName("");
						mSeat.setContent("");
						mSeat.setResourceid("");
						mSeat.setClo("");
						mSeat.setTimeSection("");
						mSeat.setOpenDate("");
						mSeat.setPrice0("");
						mSeat.setStartTime("");
						mSeat.setEndTime("");
						mSeat.setAccountNum(0);
						list_seat_conditions.get(ii).add(2);
						list_seatInfos.get(ii).getSeatList().add(mSeat);
					}
				}
			}

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies to any request code. RESULT_CANCELED saves the order, and RESULT_OK
		// only shows the phone-verification message.
		if (resultCode == RESULT_CANCELED) {
			// tiJiaoStadiumAll reads selectSeat again, so the order sent is whatever is still
			// selected.
			tiJiaoStadiumAll();
		} else if (resultCode == RESULT_OK) {
			myToast("用户需通过验证手机号的方式预订惠民免费场地。");
		}

	}

	private void initData() {
		// cgtype decides both the daily-hours check on submit and whether costmoney replaces
		// price0 in every price.
		cgtype= getIntent().getStringExtra("cgtype");
		nametv.setText(getIntent().getStringExtra("name"));
		cgCode = getIntent().getStringExtra("cgCode");
		sportCode = getIntent().getStringExtra("sportCode");
		openDate = getIntent().getStringExtra("openDate");
		// Index of the date highlighted first in the horizontal strip.
		int position = getIntent().getIntExtra("position", 0);
		ArrayList<StadiumKuStore> stadiumKuStores = (ArrayList<StadiumKuStore>) getIntent()
				.getSerializableExtra("value");
		// Loads the grid for the opening date. The strip below only changes which date is queried.
		queryStore(cgCode, sportCode, openDate);

		hListViewAdapter = new HorizontalListViewAdapter2(
				getApplicationContext(), stadiumKuStores);
		hListView.setAdapter(hListViewAdapter);
		hListViewAdapter.setSelectIndex(position);
		hListViewAdapter.notifyDataSetChanged();
		// Tapping a date moves the highlight, stores the new openDate and queries again, and the
		// query clears the current selection.
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				hListViewAdapter.setSelectIndex(position);
				hListViewAdapter.notifyDataSetChanged();
				StadiumKuStore bean = (StadiumKuStore) parent
						.getItemAtPosition(position);
				openDate = bean.getOpendate();
				queryStore(cgCode, sportCode, openDate);
			}
		});
	}

	/**
	 * Adds up culPrice(Seat) over the selection, shows it on the submit button and stores it in
	 * totalMoney. Example: 20×1 plus 30×2 gives "总价:80.0元" ("%.01f" keeps one decimal).
	 */
	private float  culPrice() {
		float price = 0;
		for (int i = 0, len = selectSeat.size(); i < len; i++) {
			price += culPrice(selectSeat.get(i));
		}

		cg_btn.setText("总价:"+String.format("%.01f元", price)+"    提交订单");
		totalMoney = price;
		return price;
	}

	/**
	 * 按时间段选中或取消一片场地的场次
	 */
	private boolean addSelStoreObject(boolean statePress,
									  SportStadiumFieldStoreVO vo, String stime, String etime) {
		// When not pressed, every slot of the field is reset (selNum 1 if any stock, else 0, and
		// unselected), and the first entry for that fieldCode, searching from the end, is removed.
		// The result is true either way.
		if (!statePress) {
			for (int i = 0, len = vo.getStoreList().size(); i < len; i++) {
				int stock = vo.getStoreList().get(i).getOrderNum();
				vo.getStoreList().get(i).setSelNum(1 <= stock ? 1 : 0);
				vo.getStoreList().get(i).setSel(false);
			}
			for (int i = listSelStore.size() - 1; i >= 0; i--) {
				if (listSelStore
						.get(i)
						.getStadiumField()
						.getFieldCode()
						.equals(vo.getStadiumField().getFieldCode())) {
					listSelStore.remove(i);
					return true;
				}
			}
			return true;
		}
		// When pressed, slots lying inside [stime, etime] by string comparison, which works for
		// zero-padded "HH:mm", are selected while the count is below maxGround and flgCancel is 1.
		// With maxGround 2 and three eligible slots, the first two are marked.
		int selNum = 0;
		List<SportStadiumFieldStore> listStore = vo.getStoreList();
		for (int i = 0, len = listStore.size(); i < len; i++) {
			if (listStore.get(i).getStartTime()
					.compareTo(stime) >= 0&&
					listStore.get(i).getEndTime()
					.compareTo(etime) <= 0) {
				int stock = listStore.get(i).getOrderNum();
				listStore.get(i).setSelNum(1 <= stock ? 1 : 0);
				if (1 <= stock) { //库存是否充足
					if (listStore.get(i).getMaxGround() > selNum) {// 选择一块地限制
						if (listStore.get(i).getFlgCancel()==1) {
							listStore.get(i).setSel(true);
							selNum++;
						}
					}
				}
			}
		}

		listSelStore.add(vo);
		return true;

	}

	/**
	 * 计算一片场地的价钱
	 */
	private float culPrice(Seat vo) {
		// Same price rule as tiJiaoStadiumAll: costmoney for cgtype "1" when it is non-empty,
		// otherwise price0, times selNum. Float.parseFloat throws on text that is not numeric, and
		// nothing here catches it.
		float price = 0;
				if (cgtype!=null&&!cgtype.equals("")) {
					if (cgtype.equals("1")) {
						if (vo.getCostmoney()!=null&&!vo.getCostmoney().equals("")) {
							price += Float.parseFloat(vo.getCostmoney()) * vo.getSelNum();
						}else{
							price += Float.parseFloat(vo.getPrice0()) * vo.getSelNum();
						}

					}else{
						price += Float.parseFloat(vo.getPrice0()) * vo.getSelNum();
					}
				}else{
					price += Float.parseFloat(vo.getPrice0()) * vo.getSelNum();
				}
		return price;
	}

	/**
	 * Changes the first selected seat with that resource id by +1. No upper bound is checked here.
	 */
	private void addSelNum(String fieldCode,String stime,String etime) {
		Seat itemVo = null;
		for (int j = 0, len2 = selectSeat.size(); j < len2; j++) {
			if (fieldCode.equals(selectSeat.get(j).getResourceid())) {
				itemVo = selectSeat.get(j);
				break;
			}
		}
		if (null != itemVo) {
			itemVo.addSelNum(1);
		}
	}

	/**
	 * Same lookup as addSelNum but adds -1. No lower bound is checked here.
	 */
	private void subSelNum(String fieldCode,String stime,String etime) {
		Seat itemVo = null;
		for (int j = 0, len2 = selectSeat.size(); j < len2; j++) {
			if (fieldCode.equals(selectSeat.get(j).getResourceid())) {
				itemVo = selectSeat.get(j);
				break;
			}
		}
		if (null != itemVo)
			itemVo.addSelNum(-1);
	}

	/**
	 * Order matters: the adapter is refreshed before mesureListViewHeight reads its count and
	 * views, and the price comes last.
	 */
	private void notifySelGroundMoney() {
		numSelAdapter.notifyDataSetChanged();
		mesureListViewHeight();
		culPrice();
	}

	/**
	 * Start and end of the last seat tapped in the grid, handed to the quantity callbacks.
	 */
	private String stime = "";
	private String etime = "";
	/**
	 * Sizes the ListView to the full height of its items so it shows every row without scrolling
	 * itself. Each row is built through the adapter and measured with measure(0, 0), an
	 * unspecified size.
	 */
	private void mesureListViewHeight() {
		int totalHeight = 0;
		int len = numSelAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = numSelAdapter.getView(i, null, listViewSel);
			listItem.measure(0, 0); // 计算子项View 的宽高
			int list_child_item_height = listItem.getMeasuredHeight()
					+ listViewSel.getDividerHeight(); // 统计所有子项的总高度
			totalHeight += list_child_item_height;
		}
		ViewGroup.LayoutParams params = listViewSel.getLayoutParams();
		params.height = totalHeight
				+ (listViewSel.getDividerHeight() * (listViewSel.getCount() - 1));
		listViewSel.setLayoutParams(params);
		// With no selection the tip shows and fieldlay becomes INVISIBLE, which keeps its space so
		// the layout does not jump.
		if(numSelAdapter.getCount()>0){
			tiplay.setVisibility(View.GONE);
			fieldlay.setVisibility(View.VISIBLE);
		}else {
			tiplay.setVisibility(View.VISIBLE);
			fieldlay.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 判断当前ID是否选择过了
	 */
	private int isCanSelTicket(List<Seat> listSeat, Seat vo) {
			if (vo.isSel()) {
				String fieldCode = vo.getResourceid();
				for (int i = 0, len = listSeat.size(); i < len; i++) {
					if (fieldCode.equals(listSeat.get(i).getResourceid())) {
						listSeat.get(i).setSel(false);
						break;
					}
				}
			} else {
					if (vo.getFlgCancel()==0) {
						return -1;
					}
					int selNum = 0;
					String fileCode = vo.getFieldCode();
					for(int i=0,len=listSeat.size();i<len;i++)
						if(listSeat.get(i).isSel())
							if(fileCode.equals( listSeat.get(i).getFieldCode()) )
								selNum++;

					if (selNum >= vo.getMaxGround())
						return 0;
					String fieldCode = vo.getResourceid();
					for (int i = 0, len = listSeat.size(); i < len; i++) {
						if (fieldCode.equals(listSeat.get(i).getResourceid())) {

							if (listSeat.get(i).getOrderNum() <=0) {
								return -2;
							} else {
								listSeat.get(i).setSel(true);
								break;
							}
						}
					}
			}
		return 1;
	}

	/**
	 * Both toast helpers use LENGTH_LONG.
	 */
	public void myToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	public void myToastLength(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}



	/**
	 * 查询场馆信息
	 */
	private void queryStore(String cgCode, String sportCode, String openDate) {
		CellComAjaxParams cap = new CellComAjaxParams();
		cap.put("cgCode", cgCode);// 场馆编号cgCode
		cap.put("sportCode", sportCode);// 运动项目编号sportCode
		cap.put("openDate", openDate);
		cap.put("startTime", "06:00");// 营业开始时间
		cap.put("endTime", "23:00");// 营业结束时间
		String queryStore = PreferencesUtils.getString(SelStadiumAcivity.this,
				"queryStore");// 接口地址

		HttpHelper.getInstances(SelStadiumAcivity.this).send(queryStore, cap,
				CellComAjaxHttp.HttpWayMode.POST,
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
					public void onSuccess(CellComAjaxResult t) {
						DismissProgressDialog();
						// An empty reply means no fields are open that day, so this screen closes.
						if (TextUtils.isEmpty(t.getResult())) {
							tiplay.setVisibility(View.INVISIBLE);
							ToastUtils.show(SelStadiumAcivity.this,
									"当天无开放场地");
							finish();
						} else {
							tiplay.setVisibility(View.VISIBLE);
							// The same JSON is read twice: into StadiumStoreAll[] with Gson for
							// the grid, and into SportStadiumFieldStoreVO objects for the
							// published-field lists.
							StadiumStoreAll[] areas = t.read(StadiumStoreAll[].class,
									CellComAjaxResult.ParseType.GSON);
							// The old selection belongs to the previous date, so it is cleared and
							// the quantity list, height and price are refreshed before the new
							// grid is built.
							selectSeat.clear();
							numSelAdapter.notifyDataSetChanged();
							mesureListViewHeight();
							culPrice();
							listSprotFieldStore.clear();
							listSprotFieldStoreAdapter.clear();
							try {
								JSONArray jsonArr = new JSONArray(t.getResult());
								for (int index = 0, len = jsonArr.length(); index < len; index++) {
									SportStadiumFieldStoreVO sprotFieldStore = new SportStadiumFieldStoreVO(
											jsonArr.getJSONObject(index)
													.toString());
									// Fields with ispublish "N" are left out. The adapter list is
									// rebuilt after each addition, so it ends equal to
									// listSprotFieldStore.
									if(!"N".equals(sprotFieldStore.getStadiumField().getIspublish())){
										listSprotFieldStore.add(sprotFieldStore);
										listSprotFieldStoreAdapter.clear();
										listSprotFieldStoreAdapter
												.addAll(listSprotFieldStore);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							// Arrays.asList is backed by areas and cannot grow. setSeatInfo sorts
							// a field's slot list, not this list.
							stadiumStoreAlls = Arrays.asList(areas);

							setSeatInfo(stadiumStoreAlls);
							int row_count = stadiumStoreAlls.size();
							// ssview.init runs only when there is at least one field and the first
							// has a slot list. Otherwise the previous grid stays on screen.
							if (stadiumStoreAlls.size() > 0 && stadiumStoreAlls.get(0).getStoreList()!=null) {
								ssview.init(row_count, list_seatInfos.size(),
										list_seatInfos,
										list_seat_conditions,
										5,list_seatInfos2);
							}
						}
					}
				});

	}

	/**
	 * 预定前检查订单
	 */
	private void checkOrer(final String cgCode, final String sportCode,
						   final String openDate,String cgtpye) {
		String userID  =PreferencesUtils.getString(SelStadiumAcivity.this,
				"resourceId");
		String createAnAccount = PreferencesUtils.getString(SelStadiumAcivity.this, "checkOrder");
		CellComAjaxParams cap = new CellComAjaxParams();
		cap.put("userID", userID);// 用户id
		cap.put("cgtpye", cgtype);
		cap.put("queryType", "android");// 请求类型
		cap.put("sportCode", sportCode);// 运动项目编号sportCode
		cap.put("cgCode", cgCode);
		cap.put("openDate", openDate);
		if (selectSeat != null && selectSeat.size() > 0) {
			List<Seat> selstada = selectSeat;
			String strs = "";
			Float ordertotal = 0f;
			for (Seat vo : selstada) {
				strs += vo.getResourceid() + ",";
			}
			// The size check above guarantees the trailing comma being removed exists.
			strs = strs.substring(0, strs.length() - 1);
			cap.put("storeIds", strs);// resourceid

		}
		HttpHelper.getInstances(SelStadiumAcivity.this).send(createAnAccount, cap,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onSuccess(CellComAjaxResult t) {
						DismissProgressDialog();
						if (!TextUtils.isEmpty(t.getResult())) {
							try {
								JSONObject jsonObject = new JSONArray(
										t.getResult()).getJSONObject(0);
								String flag= jsonObject.getInt("flag")+"";
								String orderflg= jsonObject.getString("json");
								String discription=jsonObject.getString("discription");
								Log.e("====checkOrder flag==",flag);
								Log.e("====checkOrder orderflg==",orderflg);
								Log.e("====checkOrder discription==",discription);
								// A non-empty description is treated as a refusal and shown. Only
								// an empty one moves on to checkBfOrder.
								if(!TextUtils.isEmpty(discription)){
									ToastUtils.show(SelStadiumAcivity.this,discription);
								}else{
									checkBfOrder();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/*
	 * 校验订单
	 */
	private void checkBfOrder() {
		CellComAjaxParams cap = new CellComAjaxParams();
		String queryStadiumAll = PreferencesUtils.getString(
				SelStadiumAcivity.this, "checkBfOrder");
		String userID = PreferencesUtils.getString(SelStadiumAcivity.this,
				"resourceId");// 用户id
		String cgId = getIntent().getStringExtra("resourceid");// 场馆id
		cap.put("userID", userID);
		cap.put("cgId", cgId);
		cap.put("cgCode", cgCode);
		cap.put("stadiumResourceId", cgId);
		cap.put("terminal", "1");
		cap.put("openDate", openDate);

		cap.put("queryType", "android");
		cap.put("cgtpye", cgtype);

		if (selectSeat.size() > 0) {
			List<Seat> selstada = selectSeat;
			String strs = "";
			Float ordertotal = 0f;
			for (Seat vo : selstada) {
				strs += vo.getResourceid() + ",";
				String num = "num" + vo.getResourceid();
				int s = vo.getSelNum();
				if (cgtype!= null && cgtype!= "") {
					if (cgtype.equals("1")) {
						if (vo.getCostmoney()!= null && !vo.getCostmoney().equals("")) {
							ordertotal += Float.parseFloat(vo.getCostmoney()) * s;
						} else {
							ordertotal += Float.parseFloat(vo.getPrice0()) * s;
						}
					} else {
						ordertotal += Float.parseFloat(vo.getPrice0()) * s;
					}
				} else {
					ordertotal += Float.parseFloat(vo.getPrice0()) * s;
				}
				cap.put(num, String.valueOf(s));// 预订数量
			}
			// total is set here too, so gotoActivity can forward it without a saveOrder call.
			total=ordertotal;
			strs = strs.substring(0, strs.length() - 1);
			cap.put("storeIds", strs);// resourceid
			cap.put("ordertotal", String.valueOf(ordertotal));// 总价
		}
		cap.put("loginType", "0");
		HttpHelper.getInstances(SelStadiumAcivity.this).send(queryStadiumAll,
				cap, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onSuccess(CellComAjaxResult t) {
						DismissProgressDialog();
						LogMgr.showLog("校验订单"+"---->>"+t.getResult());
						boolean s=TextUtils.isEmpty(t.getResult());
						if (!s) {
							try {
								JSONObject jsonObject = new JSONArray(t.getResult()).getJSONObject(0);
								String discription = jsonObject.getString("discription");
								int flagint=jsonObject.getInt("flag");
								// Kept for the StadiumOrderActivity intent built in
								// tiJiaoStadiumAll.
								checkflag=flagint;
								String json = jsonObject.getString("json");
								// 100 and 102 show a two-button dialog with fixed text, and 101
								// and 103 go straight to StadiumNoOrderNoActivity. Negative flags
								// pick a dialog by keyword in the description: "积分" for points,
								// "诚信值" for credit score, otherwise a toast. Other non-negative
								// flags show nothing.
								if(100==flagint){
									discription = "为提高场地使用率，预订该免费场地只需支付10元，即可获得1张免费券和1张10元优惠券";
									String tc="取消";
									String dl="确定";
									String title="温馨提示";
									showScoreAndCxzTip(title,discription, tc, dl, flagint);
								}else if(101==flagint){
									gotoActivity(flagint);
								}else if(102==flagint){
									discription = "用户首单免费机会只能在免费场使用";
									String tc="继续付费";
									String dl="返回";
									String title="温馨提示";
									showScoreAndCxzTip(title,discription, tc, dl, flagint);
								}else if(103==flagint){
									gotoActivity(flagint);
								}else if(flagint<0){
									String title,info,dl;
									if(discription.contains("积分")){
										title="预订失败";
										info="积分不足，预订收费场可增加个人积分，当个人积分达到100分或以上即可预订免费场";
										dl="确定";
										showTipDislog(title,info,dl);
									}else if(discription.contains("诚信值")){
										title="预订失败";
										info="您曾有爽约行为，现预定收费场可增加个人诚信值，当个人诚信值达到5分或以上即可预订免费场";
										dl="确定";
										showTipDislog(title,info,dl);
									}else{
										ToastUtils.show(SelStadiumAcivity.this,discription);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	/**
	 * Opens StadiumNoOrderNoActivity with the reply flag, the venue and sport extras, the
	 * selection, the totals and the original price. This screen stays open underneath.
	 */
	public void gotoActivity(int  flagint){
		Intent intent = new Intent(SelStadiumAcivity.this, StadiumNoOrderNoActivity.class);
		intent.putExtra("flag",flagint);
		intent.putExtra("name", getIntent()
				.getStringExtra("name"));
		intent.putExtra("address", getIntent()
				.getStringExtra("address"));
		intent.putExtra("sportCode", getIntent()
				.getStringExtra("sportCode"));
		intent.putExtra("sport", getIntent()
				.getStringExtra("sport"));
		intent.putExtra("total1", total);
		intent.putExtra("orderno", orderno);
		intent.putExtra("selectSeat",
				selectSeat);
		intent.putExtra("openDate", openDate);
		intent.putExtra("cgtype", getIntent()
				.getStringExtra("cgtype"));
		intent.putExtra("cgCode", getIntent()
				.getStringExtra("cgCode"));
		intent.putExtra("resourceid", getIntent()
				.getStringExtra("resourceid"));
		intent.putExtra("originalprice", originalprice);
		Log.e("SelStadiumAcivity.this","原订单价格--------->>"+originalprice);
		startActivity(intent);
	}

	/**
	 * Two-button dialog. The flag decides what each button does.
	 */
	private void showScoreAndCxzTip(String title, String info,String tc,String dl,int flag) {
		final AlertDialog dialog = new AlertDialog.Builder(SelStadiumAcivity.this).create();
		// show() comes first so the AlertDialog has built its window before its content is
		// replaced with the custom layout.
		dialog.show();

		dialog.getWindow().setContentView(
				R.layout.sys_xxtz_new_layout);
		TextView contentv = (TextView) dialog.getWindow().findViewById(
				R.id.tv_content);
		TextView titletv = (TextView) dialog.getWindow().findViewById(
				R.id.titletv);
		Button tcbtn = (Button) dialog.getWindow().findViewById(R.id.btn_tc);
		Button dlbtn = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
		contentv.setText(info);
		titletv.setText(title);
		tcbtn.setText(tc);
		dlbtn.setText(dl);
		// The left button closes the dialog. For flag 102 it then continues to
		// StadiumNoOrderNoActivity, and for 100 it only closes.
		tcbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				int score = Integer.parseInt(PreferencesUtils.getString(SelStadiumAcivity.this, "score"));
				if (100!=flag){
					if(102==flag){
						gotoActivity(flag);
					}else if(103==flag){
					}
				}
			}
		});
		// The right button, for flag 100, opens YczActivity and passes on this screen's own intent
		// extras and the flag. For 102 it only closes the dialog. For 103 it does nothing and the
		// dialog stays open.
		dlbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				if (100==flag){
					dialog.dismiss();
					intent.setClass(SelStadiumAcivity.this, YczActivity.class);
					intent.putExtra("flag",flag);
					intent.putExtra("openDate", getIntent()
							.getStringExtra("openDate"));
					intent.putExtra("sportCode", getIntent()
							.getStringExtra("sportCode"));
					intent.putExtra("name", getIntent()
							.getStringExtra("name"));
					intent.putExtra("cgtype", getIntent()
							.getStringExtra("cgtype"));
					intent.putExtra("cgCode", getIntent()
							.getStringExtra("cgCode"));
					intent.putExtra("position", getIntent()
							.getIntExtra("position", 0));
					intent.putExtra("value", getIntent()
							.getSerializableExtra("value"));
					intent.putExtra("address", getIntent()
							.getStringExtra("address"));
					intent.putExtra("sport", getIntent()
							.getStringExtra("sport"));
					intent.putExtra("resourceid", getIntent()
							.getStringExtra("resourceid"));
					startActivity(intent);
				}else if(102==flag){
					dialog.dismiss();
				}else if(103==flag){

				}
			}
		});

		// Dialog width is the screen width minus 200 px; on a 1080 px display this gives 880.
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth() - 200;

		dialog.getWindow().setAttributes(params);

	}

	/**
	 * One-button version with the sys_xxtz_qx_layout layout, used for the points and credit-score
	 * refusals. The button only closes it. Its width follows the same screen-minus-200 px rule.
	 */
	public void showTipDislog(String title,String info,String dl){
		final AlertDialog dialog = new AlertDialog.Builder(SelStadiumAcivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(
				R.layout.sys_xxtz_qx_layout);
		TextView contentv = (TextView) dialog.getWindow().findViewById(
				R.id.tv_content);
		TextView titletv = (TextView) dialog.getWindow().findViewById(
				R.id.titletv);
		Button dlbtn = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
		contentv.setText(info);
		titletv.setText(title);
		dlbtn.setText(dl);
		dlbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth() - 200;
		dialog.getWindow().setAttributes(params);
	}

}
