/*
 * Binds a list of Orders to the rows of an orders list, one row per order, and reuses inflated
 * rows through a holder kept in the row's tag. getView reads each order's status and flags to
 * decide which action buttons appear. It fills a nested list with the order's details grouped by
 * store id, and wires each button either to a method on the hosting WdddActivity2 or to a new
 * activity. For paid orders it first calls showOrderList, which fills the shared mStartTime field
 * with the booked open date plus the earliest start time; the refund check that follows depends on
 * that order of calls. A final pass hides the owner's actions when the signed-in user did not
 * place the order.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.circlesociety.LaunchSportActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.BallFriendFragment;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.refund.OrderRefundApplicationActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.MyListView;

public class OrdersAdapter extends BaseAdapter {
	/**
	 * Read once from the "resourceId" preference at construction, so a later change to the
	 * preference is not seen. getView compares it with each order's user id to tell the order's
	 * owner from a team member.
	 */
	private final String mUserId;
	private List<Orders> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private Context mContext;
	/**
	 * Scratch values shared by all rows and overwritten on each bind. mServerTime holds the
	 * current order's server time, and showOrderList rebuilds mStartTime and mEndTime, so they
	 * describe only the paid order bound most recently.
	 */
	private String mStartTime = "";
	private String mServerTime = "";
	private String mEndTime = "";
	/**
	 * Loads each order's stadium logo into its row; mLoadingBitmap serves as both the placeholder
	 * and the failure image.
	 */
	private FinalBitmap mFinalBitmap;
	private Bitmap mLoadingBitmap;
	/**
	 * Receives the order code and a user id when a team member taps the refuse button; while it is
	 * unset, those taps do nothing.
	 */
	private BallFriendFragment.BallFirendRefuseListener ballFirendRefuseListener;

	public void setBallFirendRefuseListener(BallFriendFragment.BallFirendRefuseListener ballFirendRefuseListener) {
		this.ballFirendRefuseListener = ballFirendRefuseListener;
	}

	/**
	 * Row holder stored as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	public class ListItemView { // 自定义控件集合
		private ImageView mStadium_picture_iv;
		private TextView mStadium_name_tv;
		private TextView mOrder_state_tv;
		private MyListView mListview;
		private TextView open_date_tv;
		private TextView mAgain_order_tv;
		private TextView ball_friend_refuse;
		private TextView mEvaluate_stadium_tv;
		private TextView mRefund_order_tv;
		private TextView mPay_order_tv;
		private TextView mCancel_order_tv;
		private TextView mLaunsh_sport_btn;
		private TextView mPrice_tv;
		private TextView mApply_unsubscribe_order_tv;
		private LinearLayout mOrder_item_ll;
		private TextView sign_info; //签到信息

	}

	public OrdersAdapter(Context context, List<Orders> list) {
		this.mContext = context;
		listContainer = LayoutInflater.from(context);
		listItems = list;
		mFinalBitmap = FinalBitmap.create(context);
		BitmapFactory.Options opt = new BitmapFactory.Options();
        // A sample size of 2 decodes the placeholder at half its width and height, which is a
        // quarter of the pixels.
        opt.inSampleSize = 2;
		mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading,opt);
		mUserId = PreferencesUtils.getString(context, "resourceId");
	}

	@Override
	public int getCount() {
		// Reads the current list, so the list must not be null.
		return listItems.size();
	}

	/**
	 * Replaces the backing list reference as given and calls notifyDataSetChanged, so visible rows
	 * are rebound from the new list.
	 */
	public void setList(List<Orders> list) {
		listItems = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The item id is just the row position.
		return arg0;
	}

	@Override
	public View getView(final int selectID, View convertView, ViewGroup parent) {
		ListItemView holder = null;
		// Inflates a row only when no recycled view is passed in; otherwise the holder is taken
		// back from the tag set below.
		if (convertView == null) {
			holder = new ListItemView();
			convertView = listContainer.inflate(
					R.layout.grzx_orders_adapter_listitem, null);

			holder.mStadium_picture_iv = (ImageView) convertView
					.findViewById(R.id.stadium_picture_iv);
			holder.mStadium_name_tv = (TextView) convertView
					.findViewById(R.id.stadium_name_tv);
			holder.mOrder_state_tv = (TextView) convertView
					.findViewById(R.id.order_state_tv);
			holder.mListview = (MyListView) convertView
					.findViewById(R.id.listview);
			holder.open_date_tv = (TextView) convertView
					.findViewById(R.id.open_date_tv);
			holder.mAgain_order_tv = (TextView) convertView
					.findViewById(R.id.again_order_tv);
			holder.mEvaluate_stadium_tv = (TextView) convertView
					.findViewById(R.id.evaluate_stadium_tv);
			holder.mRefund_order_tv = (TextView) convertView
					.findViewById(R.id.refund_order_tv);
			holder.mPay_order_tv = (TextView) convertView
					.findViewById(R.id.pay_order_tv);
			holder.mCancel_order_tv = (TextView) convertView
					.findViewById(R.id.cancel_order_tv);
			holder.mPrice_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			holder.mApply_unsubscribe_order_tv = (TextView) convertView
					.findViewById(R.id.apply_unsubscribe_order_tv);
			holder.mOrder_item_ll = (LinearLayout) convertView.findViewById(R.id.order_item_ll);
			holder.mLaunsh_sport_btn = (TextView)convertView.findViewById(R.id.launsh_sport_btn);
			holder.sign_info = (TextView)convertView.findViewById(R.id.sign_info);
			holder.ball_friend_refuse = (TextView)convertView.findViewById(R.id.ball_friend_refuse);

			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}

		// The order for this position. The refuse button below captures this object, while the
		// other listeners look the order up again by position when tapped.
		final Orders mOrders = listItems.get(selectID);
		holder.mPrice_tv
				.setText("实付：¥" + DoubleUtil.formatStr(mOrders.getOrderTotal()));
		String cglogo = mOrders.getCgLogo();
		// Backslashes in the logo path are turned into forward slashes before the URL is handed to
		// FinalBitmap.
		cglogo = cglogo.replace("\\", "/");
		mFinalBitmap.display(holder.mStadium_picture_iv, cglogo,
				mLoadingBitmap, mLoadingBitmap,false);
		// The stadium name comes from the first detail entry; an order with no details shows an
		// empty name.
		if (mOrders.getDetailJSON().size() > 0) {
			holder.mStadium_name_tv.setText(listItems.get(selectID)
					.getDetailJSON().get(0).getCgName());
		} else {
			holder.mStadium_name_tv.setText("");
		}

		final String status = mOrders.getStatus();
		// Unpaid orders always show cancel. Pay is hidden only when effectHour is present and
		// parses to zero or less, e.g. "0" hides it, while an empty value or "3" shows it.
		if ("0".equals(status)) {
			// 未支付
			holder.mCancel_order_tv.setVisibility(View.VISIBLE);
			String effectHour = mOrders.getEffectHour();
			if(!TextUtils.isEmpty(effectHour)){
				if(Integer.parseInt(effectHour) <=0){
					holder.mPay_order_tv.setVisibility(View.GONE);
				}else{
					holder.mPay_order_tv.setVisibility(View.VISIBLE);
				}
			}else{
				holder.mPay_order_tv.setVisibility(View.VISIBLE);
			}
		} else {
			holder.mPay_order_tv.setVisibility(View.GONE);
			holder.mCancel_order_tv.setVisibility(View.GONE);
		}

		// Open date of the first detail entry, or empty when there are none; it is shown on the
		// row and compared with the server time below.
		String favoritesFlag = mOrders.getDetailJSON().size() > 0 ? listItems.get(selectID).getDetailJSON().get(0)
				.getOpenDate() : "";
		holder.open_date_tv.setText(favoritesFlag);
		mServerTime = mOrders.getNowDate();
		if ("1".equals(status)) {
			// 已支付
			showOrderList(listItems.get(selectID)); // 显示日期时段
			// A positive difference from TimeUtils.getTimePoor2 between the open date and the
			// server time hides both the refund request and launch-sport buttons.
			double differTime = TimeUtils.getTimePoor2(favoritesFlag,
					mServerTime);
			if (differTime > 0.0) { // 开场时间及开场时间之后,隐藏申请退款按钮
				holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
				holder.mLaunsh_sport_btn.setVisibility(View.GONE);
			} else {
				String aboutPracticeId = mOrders.getAboutPracticeId();
				// An order linked to an aboutPracticeId never offers a refund request.
				if (!TextUtils.isEmpty(aboutPracticeId)) {
					
					holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
					
				} else {

					// mStartTime is empty here only when the order has no details. In that case
					// the time window check is skipped and only the refund flags decide.
					if (!TextUtils.isEmpty(mStartTime)) {
					
						// The refund request needs TimeUtils.getTimePoor(serverTime, startTime)
						// above 12; a result of exactly 12 hides the button.
						if(TimeUtils.getTimePoor(mServerTime, mStartTime)>12){
							
							// The button shows only when three things hold: the stadium allows
							// refunds (isStadiumRef "Y", in any case), the order is not already
							// refunded (isRefund other than "1"), and the total is above zero. A
							// total of "0.00" hides it.
							if("Y".equalsIgnoreCase(mOrders.getIsStadiumRef())){
								if(!"1".equals(mOrders.getIsRefund()) ){
									
									if(Float.parseFloat(mOrders.getOrderTotal())>0){
										
										holder.mApply_unsubscribe_order_tv.setVisibility(View.VISIBLE);
			
									}else{
										
										holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
										
									}
									
								}else{
									
									holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
									
								}
								
							}else{
								
								holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
								
							}
							
						}else{
							
							holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
							
						}
						
					}else{
						
						// The same three refund conditions as above, applied without the time
						// window.
						if("Y".equalsIgnoreCase(mOrders.getIsStadiumRef())){
							if(!"1".equals(mOrders.getIsRefund()) ){
								
								if(Float.parseFloat(mOrders.getOrderTotal())>0){
									
									holder.mApply_unsubscribe_order_tv.setVisibility(View.VISIBLE);
		
								}else{
									
									holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
									
								}
								
							}else{
								
								holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
								
							}
							
						}else{
							
							holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
							
						}
						
						
					}
					
				}
			}
		} else {
			// Orders that are not paid never show the refund request or launch-sport buttons.
			holder.mLaunsh_sport_btn.setVisibility(View.GONE);
			holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);
		}
		// 查看退款进度
		if ("3".equals(status) || "2".equals(status)|| "7".equals(status) || "8".equals(status)) {
			holder.mRefund_order_tv.setVisibility(View.VISIBLE);
		} else {
			holder.mRefund_order_tv.setVisibility(View.GONE);
		}
		// Only consumed orders (status 6) can be rated: isComment 1 hides the rating button and 0
		// shows it enabled.
		if ("6".equals(status)) {
			// 评价球场
			 if (mOrders.getIsComment() == 1) {								
				holder.mEvaluate_stadium_tv.setEnabled(false);
				holder.mEvaluate_stadium_tv.setText("已评价");	
				holder.mEvaluate_stadium_tv.setVisibility(View.GONE);
				
			} else if(mOrders.getIsComment() == 0){
				
				 holder.mEvaluate_stadium_tv.setEnabled(true);
				 holder.mEvaluate_stadium_tv.setText("评价场馆");	
				 holder.mEvaluate_stadium_tv.setVisibility(View.VISIBLE);
				
			} 
		} else {
			holder.mEvaluate_stadium_tv.setVisibility(View.GONE);
		}
		// 再来一单
		if ("0".equals(status)) {
			// Every status except unpaid offers ordering again; the member pass at the end can
			// still hide it.
			holder.mAgain_order_tv.setVisibility(View.GONE);
		} else {
			holder.mAgain_order_tv.setVisibility(View.VISIBLE);// 其余的状态都显示再来一单

		}
		if ("0".equals(status)) {
			holder.mOrder_state_tv.setText("待支付");// 待支付
		} else if ("1".equals(status)) {
			holder.mOrder_state_tv.setText("已支付");// 已支付
		} else if ("2".equals(status)) {
			holder.mOrder_state_tv.setText("待退款");
		} else if ("3".equals(status)) {
			holder.mOrder_state_tv.setText("已退款");
		} else if ("4".equals(status)) {
			holder.mOrder_state_tv.setText("已取消");
		} else if ("5".equals(status)) {
			holder.mOrder_state_tv.setText("已过期");// 已过期
		} else if ("6".equals(status)) {
			holder.mOrder_state_tv.setText("已消费");// 已消费
		}else if("7".equals(status)){
			holder.mOrder_state_tv.setText("支付过期");
		}else if("8".equals(status)){
			holder.mOrder_state_tv.setText("退订中");
		} else {
			holder.mOrder_state_tv.setText("");
		}

		// A new list that holds the same detail objects, so setSelNum below also changes the
		// entries inside the order itself.
		final List<OrderDetailJSON> orderDetailJSONs = new ArrayList<OrderDetailJSON>();
		orderDetailJSONs.addAll(mOrders.getDetailJSON());
		// Counts, for each entry, how many entries share its store id, e.g. store ids A, B, A, C
		// give counts 2, 1, 2, 1.
		for (int i = 0; i < orderDetailJSONs.size(); i++) {
			OrderDetailJSON categoryBean = orderDetailJSONs.get(i);
			int m = 0;
			for (int j = 0; j < orderDetailJSONs.size(); j++) {
				if (categoryBean.getStoreid().equals(
						orderDetailJSONs.get(j).getStoreid())) {
					m++;// 获取相同storeid在原集合中有多少个
				}
			}
			categoryBean.setSelNum(m);
		}

		// 去重逻辑
		for (int i = 0; i < orderDetailJSONs.size() - 1; i++) {
			// Scanning j from the end down to i + 1 keeps index i and removes later duplicates
			// without skipping any after a removal. First occurrences are kept, so A, B, A, C
			// becomes A(2), B(1), C(1).
			for (int j = orderDetailJSONs.size() - 1; j > i; j--) {
				if (orderDetailJSONs.get(j).getStoreid()
						.equals(orderDetailJSONs.get(i).getStoreid())) {
					orderDetailJSONs.remove(j);
				}
			}
		}

		// A new nested adapter is built on every bind, so the nested list always shows this row's
		// grouped details.
		OrdersListAdapter2 mOrdersListAdapter2 = new OrdersListAdapter2(
				mContext, orderDetailJSONs);

		// The context must be a WdddActivity2: the detail, rating, refund-progress, pay and cancel
		// handlers cast it and throw ClassCastException otherwise. A tap on any nested item opens
		// the same order detail as a tap on the row.
		holder.mListview.setAdapter(mOrdersListAdapter2);
		// 子条目的点击监听
		holder.mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				((WdddActivity2) mContext).detail(listItems.get(selectID));
			}
		});
		//发起运动
		holder.mLaunsh_sport_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the whole order to LaunchSportActivity under the key "Orders".
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("Orders",listItems.get(selectID));
				Intent mIntent = new Intent(mContext, LaunchSportActivity.class);
				mIntent.putExtras(mBundle);
				
				mContext.startActivity(mIntent);
				
			}
		});
		// 再来一单
		holder.mAgain_order_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				final Orders order = listItems.get(selectID);
				if (order == null) {
					return;
				}
				// Logs the reorder event twice with Umeng, once plain and once with the page
				// attribute. It then opens the stadium detail screen with the order's cgId under
				// "resourceid".
				MobclickAgent.onEvent(mContext, "orderAgain_stadium");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Page", "列表页");
				MobclickAgent.onEvent(mContext, "orderAgain_stadium", map);
				Intent intent = new Intent();
				intent.setClass(mContext, StadiumDetailActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("resourceid", order.getCgId());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// 评价球场
		holder.mEvaluate_stadium_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				((WdddActivity2) mContext).qplClick(listItems.get(selectID));
			}
		});
		// 查看退款进度
		holder.mRefund_order_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WdddActivity2) mContext).orderRefundProgress(listItems.get(selectID));
			}
		});
		// 去支付
		holder.mPay_order_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listItems.size() > 0) {
					// Pay and cancel each log a Umeng event twice, plain and with the page
					// attribute, before handing the order to the host activity.
					MobclickAgent.onEvent(mContext, "orderList_pay");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Page", "列表页");
					MobclickAgent.onEvent(mContext, "orderList_pay", map);
					((WdddActivity2) mContext).qzfClick(listItems
							.get(selectID));
				}
			}
		});
		// 取消订单
		holder.mCancel_order_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listItems.size() > 0) {
					MobclickAgent.onEvent(mContext, "orderCancel_stadium");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Page", "列表页");
					MobclickAgent.onEvent(mContext, "orderCancel_stadium", map);
					((WdddActivity2) mContext).deleteClick(listItems
							.get(selectID));
				}
			}
		});
		//申请退款
		holder.mApply_unsubscribe_order_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the order, the class name "OrderDetailActivity2" and the stadium name as
				// extras to the refund application screen.
				Orders mOrders = listItems.get(selectID);
				Intent mIntent = new Intent(mContext,OrderRefundApplicationActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("orders", mOrders);
				mBundle.putString("className", "OrderDetailActivity2");
				mBundle.putString("stadiumName", mOrders.getName());
				mIntent.putExtras(mBundle);
				mContext.startActivity(mIntent);
				
			}
		});
		//点击进入订单详情
		holder.mOrder_item_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				((WdddActivity2) mContext).detail(listItems.get(selectID));
			}
		});
		holder.ball_friend_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This user id comes from PreferencesUtils.getUserId at tap time, not from
				// mUserId. It is sent together with the order code captured at bind time.
				String resourceId = PreferencesUtils.getUserId(mContext);
				if(ballFirendRefuseListener != null){
					ballFirendRefuseListener.onClick(mOrders.getCode(),resourceId);
				}
			}
		});
		//签到显示
		if (!TextUtils.isEmpty(mOrders.getSignInfo())) {
			// Sign info is shown with one leading asterisk, added only when missing, e.g. "late"
			// becomes "*late" while "*late" stays as it is.
			if(mOrders.getSignInfo().startsWith("*")){
				holder.sign_info.setText(mOrders.getSignInfo());
			}else{
				holder.sign_info.setText("*"+mOrders.getSignInfo());
			}
			holder.sign_info.setVisibility(View.VISIBLE);

		}else{
			holder.sign_info.setVisibility(View.GONE);
		}
		// Runs last so it overrides every visibility set above. When the order belongs to someone
		// else, all owner actions and the sign info are hidden, and only a paid order with
		// ballOperate "0" shows the refuse button.
		if(!mUserId.equals(mOrders.getUserid())){
			//队员
			if("1".equals(mOrders.getStatus()) && "0".equals(mOrders.getBallOperate())){
				holder.ball_friend_refuse.setVisibility(View.VISIBLE);
			}else{
				holder.ball_friend_refuse.setVisibility(View.GONE);
			}
			holder.sign_info.setVisibility(View.GONE);
			holder.mAgain_order_tv.setVisibility(View.GONE);
			holder.mLaunsh_sport_btn.setVisibility(View.GONE);
			holder.mPay_order_tv.setVisibility(View.GONE);
			holder.mCancel_order_tv.setVisibility(View.GONE);
			holder.mRefund_order_tv.setVisibility(View.GONE);
			holder.mEvaluate_stadium_tv.setVisibility(View.GONE);
			holder.mApply_unsubscribe_order_tv.setVisibility(View.GONE);

		}else{
			holder.ball_friend_refuse.setVisibility(View.GONE);
		}
		return convertView;
	}

	//显示日期时段
	private void showOrderList(Orders mOrder) {
		// Builds mStartTime for a paid order from its first detail's open date plus the earliest
		// start time, using getOrderMinAndMaxTime. An order with no details clears both fields and
		// stops here.
		if (mOrder.getDetailJSON().size() == 0) {
			mEndTime = mStartTime = "";
			return;
		}
		String startTime = "";
		String allTimeSections = "";
		String timesection = "";
		List<OrderDetailJSON> OrderDetailJSONs = new ArrayList<OrderDetailJSON>();
		List<OrderDetailJSON> OrderDetailJSONs1 = new ArrayList<OrderDetailJSON>();
		for (int i = 0; i < mOrder.getDetailJSON().size(); i++) {
			OrderDetailJSON mJSON = mOrder.getDetailJSON().get(i);
			allTimeSections += mJSON.getTimeSection() + ",";
			if (i == 0) {
				startTime = mJSON.getFieldName();// 记录当前场地名称
				timesection += mJSON.getTimeSection();
				// Both fields start from the first entry's open date; getOrderMinAndMaxTime
				// appends the times later.
				mEndTime = mStartTime = mJSON.getOpenDate();// 第一次进来时更改预订时间为系统第一个时段的时间
			} else {
				// Consecutive entries for the same field are joined with ",", and a change of
				// field starts a new group after ";". For example, F1 08:00-09:00, F1 09:00-10:00,
				// F2 10:00-11:00 give "08:00-09:00,09:00-10:00;10:00-11:00".
				if (!mJSON.getFieldName().equals(startTime)) {
					timesection += ";" + mJSON.getTimeSection();// 判断名称不相同时拼接";"
					startTime = mJSON.getFieldName();
				} else {
					timesection += "," + mJSON.getTimeSection(); // 相同时拼接","

				}
			}
			
			// A copy of five fields from each entry; only its field names are read below.
			OrderDetailJSON orderDetailJSON = new OrderDetailJSON();
			orderDetailJSON.setCgName(mJSON.getCgName());
			orderDetailJSON.setSportName(mJSON.getSportName());
			orderDetailJSON.setOpenDate(mJSON.getOpenDate());
			orderDetailJSON.setTimeSection(mJSON.getTimeSection());
			orderDetailJSON.setFieldName(mJSON.getFieldName());
			OrderDetailJSONs.add(orderDetailJSON);
		}

		String[] timesections = timesection.split(";");
		List<String> timesectionList = new ArrayList<String>();
		List<String> listSite = new ArrayList<String>();
		for (int i = 0; i < OrderDetailJSONs.size(); i++) {
			listSite.add(OrderDetailJSONs.get(i).getFieldName());
		}
		// 场地名称去重
		for (Iterator<String> iterator = listSite.iterator(); iterator
				.hasNext();) {
			// Keeps the distinct field names in timesectionList in first-seen order and drops
			// repeats from listSite.
			String key = iterator.next();
			if (timesectionList.contains(key)) {
				iterator.remove();
			} else {
				timesectionList.add(key);
			}
		}
		// The pairing is made only when the counts agree; a field that shows up again after
		// another field adds one more group than there are distinct names, and then the groups are
		// added without field names.
		if (timesectionList.size() == timesections.length) {
			for (int j = 0; j < timesectionList.size(); j++) {
				OrderDetailJSON detailJSON = new OrderDetailJSON();
				// Group j is paired with the j-th distinct field name, e.g. names F1 and F2 with
				// the two groups in the example above.
				detailJSON.setTimeSection(timesections[j]);
				detailJSON.setFieldName(timesectionList.get(j));
				OrderDetailJSONs1.add(detailJSON);
			}
		} else {
			for (String section : timesections) {
				OrderDetailJSON detailJSON = new OrderDetailJSON();
				detailJSON.setTimeSection(section);
				OrderDetailJSONs1.add(detailJSON);
			}
		}
		// Only the changes to mStartTime and mEndTime are used; the returned span is discarded.
		getOrderMinAndMaxTime(OrderDetailJSONs1); // 获取时间段和时间

	}

	// 获取时间段最小时间及最大时间
	private String getOrderMinAndMaxTime(List<OrderDetailJSON> OrderDetailJSONs) {
		// Collapses each group to one span first, then reduces those spans with the same
		// comparisons to one overall start and end.
		OrderDetailJSONs = getOrderTimeSection(OrderDetailJSONs);
		String minSection = OrderDetailJSONs.get(0).getTimeSection();
		String[] minSections = minSection.split("-");
		String mstartTime = minSections[0];
		String mendTime = minSections[1];
		for (int i = 0; i < OrderDetailJSONs.size(); i++) {
			String[] timeSection = OrderDetailJSONs.get(i).getTimeSection()
					.split("-");
			// The start is replaced when getHourPoor(current, candidate) is negative and the end
			// when getHourPoor(currentEnd, candidate) is positive. As the header comment says,
			// this yields the earliest start and latest end, e.g. spans 08:00-10:00 and
			// 10:00-11:00 give 08:00-11:00.
			if (TimeUtils.getHourPoor(mstartTime, timeSection[0]) < 0) {
				mstartTime = timeSection[0];
			}
			if (TimeUtils.getHourPoor(mendTime, timeSection[1]) > 0) {
				mendTime = timeSection[1];
			}

		}

		// Appends the time with a space after the open date set by showOrderList, giving "open
		// date 08:00". The time is trimmed first, and that string is what the refund window
		// compares with the server time.
		mStartTime += " " + mstartTime.trim();
		mEndTime += " " + mendTime.trim();
		return (mstartTime + "-" + mendTime);
	}

	// 获取时间段列表
	private List<OrderDetailJSON> getOrderTimeSection(
			List<OrderDetailJSON> OrderDetailJSONs) {
		// Turns each group string into one span from its earliest start to its latest end, e.g.
		// "08:00-09:00,09:00-10:00" becomes "08:00-10:00". Groups with an empty time section are
		// left out.
		List<OrderDetailJSON> list = new ArrayList<OrderDetailJSON>();
		for (int j = 0; j < OrderDetailJSONs.size(); j++) {
			OrderDetailJSON gsonbean = OrderDetailJSONs.get(j);
			String mGetLastIndex = gsonbean.getTimeSection();
			if (!TextUtils.isEmpty(mGetLastIndex)) {
				OrderDetailJSON maxTimeSection = new OrderDetailJSON();
				String[] timeSections = mGetLastIndex.split(",");
				// Each piece must have a start and an end on either side of "-"; a piece without
				// them throws ArrayIndexOutOfBoundsException.
				String[] minSections = timeSections[0].split("-");
				String mstartTime = minSections[0];
				String mendTime = minSections[1];

				for (String s : timeSections) {
					String[] min = s.split("-");

					if (TimeUtils.getHourPoor(mstartTime, min[0]) < 0) {
						mstartTime = min[0];
					}
					if (TimeUtils.getHourPoor(mendTime, min[1]) > 0) {
						mendTime = min[1];
					}

				}
				maxTimeSection.setTimeSection(mstartTime + "-" + mendTime);
				// The field name is carried in the cgName slot of the new entry.
				maxTimeSection.setCgName(gsonbean.getFieldName());
				list.add(maxTimeSection);
			}
		}
		return list;

	}

}
