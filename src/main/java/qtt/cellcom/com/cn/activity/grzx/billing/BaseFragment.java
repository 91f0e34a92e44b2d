/*
 * Shows one billing period as a pager page: a header of totals and a paged list of orders for the
 * date range and type passed in the arguments. Loading waits until the view exists and the page is
 * visible. lazyLoad then calls querySumOrder once. That call fills the header and, only when the
 * order count is positive, calls queryAllorder for pages of 8 orders. Pull-to-refresh resets the
 * page to 1, and load-more advances it. Both callbacks share page, totalRecord and
 * mBillingRecordsList. With no data, the header is stretched to nearly full screen and shows the
 * empty-state layout.
 */
package qtt.cellcom.com.cn.activity.grzx.billing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.adapter.BillingRecordsAdapter;
import qtt.cellcom.com.cn.bean.BillingDateCom;
import qtt.cellcom.com.cn.bean.BillingOrder;
import qtt.cellcom.com.cn.bean.OrderAll;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class BaseFragment extends FragmentBase implements XListView.IXListViewListener {

    /**
     * Set true only in initData, and only when a date range was passed in; lazyLoad needs both
     * this flag and isUIVisible.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;
    private String startDate;
    private String endDate;
    private String type;
    private XListView mXListView;
    private BillingDateCom.BillingDate mBillingDate;
    private BillingRecordsAdapter mBillingRecordsAdapter;
    private List<Orders> mBillingRecordsList;
    private Activity activity;
    private View mHeader;
    private TextView mVoucherNumbertv;
    private TextView mConsumptionAmounttv;
    private TextView mOrderNumbertv;
    private TextView mSaveTotaltv;
    /**
     * One-based index sent as pageIndex; when it is 1, the next successful list response clears
     * the list before appending.
     */
    private int page = 1;
    /**
     * Taken from the last element of the list response and compared with the list size to decide
     * whether load-more is possible.
     */
    private int totalRecord;
    /**
     * Overwritten for each parsed JSON element, so only the last element's orders are appended to
     * the list.
     */
    private OrderAll mOrderAll;
    /**
     * Width is the screen width, and height is the screen height minus 110 dp; applied to the
     * header only in the empty-data cases so the no-data layout fills the page.
     */
    private AbsListView.LayoutParams layoutParams;
    private LinearLayout mNoDatall;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle b = getArguments();
        // Without arguments the range is null, initData never sets isViewCreated, and no query is
        // ever sent; type falls back to "1" only when the bundle itself is missing.
        mBillingDate = b != null ? (BillingDateCom.BillingDate) b.getSerializable("text") : null;
        type = b != null ? b.getString("type") : "1";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root view gets no layout params from the container.
        View contentView = inflater.inflate(R.layout.billing_basefragment_layout, null);
        initView(contentView);
        initData();
        initListener();
        return contentView;
    }

    public void initView(View contentView) {
        mXListView = (XListView) contentView.findViewById(R.id.listview);
        // The header is inflated once here and reused; the network callbacks remove and re-add
        // this same view.
        mHeader = LayoutInflater.from(activity).inflate(R.layout.billing_header_layout, null);
        mVoucherNumbertv = (TextView) mHeader.findViewById(R.id.voucher_number_tv);
        mConsumptionAmounttv = (TextView) mHeader.findViewById(R.id.consumption_amount_tv);
        mOrderNumbertv = (TextView) mHeader.findViewById(R.id.order_number_tv);
        mSaveTotaltv = (TextView) mHeader.findViewById(R.id.save_total_tv);
        mNoDatall = (LinearLayout) mHeader.findViewById(R.id.nodata_ll);
        layoutParams = new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(activity),
                ScreenUtils.getScreenHeight(activity) - PixelUtils.dp2px(110));
    }

    public void initData() {
        mBillingRecordsList = new ArrayList<Orders>();
        mBillingRecordsAdapter = new BillingRecordsAdapter(activity, mBillingRecordsList);
        // Both pull modes start disabled; queryAllorder enables load-more only when fewer orders
        // are loaded than totalRecord.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);
        mXListView.setAdapter(mBillingRecordsAdapter);
        if (mBillingDate != null) {
            startDate = mBillingDate.getStart();
            endDate = mBillingDate.getEnd();
            // Marks the view ready and tries to load; if the page was already shown before the
            // view existed, the load happens here instead of in setUserVisibleHint.
            isViewCreated = true;
            lazyLoad();
        }
    }

    public void initListener() {
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Orders mOrders = (Orders) parent.getItemAtPosition(position);
                // Only a row that yields an Orders item opens the stadium detail screen, which
                // receives the order's cgId as "resourceid".
                if (mOrders != null) {
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    i.setClass(activity, StadiumDetailActivity2.class);
                    bundle.putSerializable("resourceid", mOrders.getCgId());
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager adapter reports visibility through this hint, and this can happen before the
        // view exists; lazyLoad waits for both conditions.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            querySumOrder();
            // Both flags are cleared after the query is sent, so later visibility changes do not
            // query again until initData runs for a new view.
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    public void querySumOrder() {
        String userId = PreferencesUtils.getString(activity, "resourceId");
        String mobilephone = PreferencesUtils.getString(activity, "mobilePhone");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("mobilephone", mobilephone);
        params.put("type", type);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // The endpoint comes from preferences; if it is missing, it is derived from the stored
        // queryStadiumAll URL by swapping the path, e.g. ".../androidstadium/queryStadiumAll"
        // becomes ".../androidcwinf/querySumOrder".
        String uri = PreferencesUtils.getString(activity, "querySumOrder");
        if (TextUtils.isEmpty(uri)) {
            uri = PreferencesUtils.getString(activity, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
                    "androidcwinf/querySumOrder");
        }
        HttpHelper.getInstances(activity).send(uri, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult data) {
                        DismissProgressDialog();
                        if (!TextUtils.isEmpty(data.getResult())) {
                            // The result is parsed as a GSON array, and only the first
                            // BillingOrder fills the header.
                            BillingOrder[] mBillingOrder = data.read(BillingOrder[].class,
                                    CellComAjaxResult.ParseType.GSON);
                            initBillingOrder(mBillingOrder[0]);
                            // orderNum arrives as a string; a positive count fetches the order
                            // list, while zero shows the empty state.
                            if (Integer.parseInt(mBillingOrder[0].getOrderNum()) > 0) {
                                mSaveTotaltv.setTextColor(Color.parseColor("#FF6000"));
                                mVoucherNumbertv.setTextColor(Color.parseColor("#FF6000"));
                                queryAllorder();
                            } else {
                                // The header is removed first so it is never listed twice, then
                                // re-added with the stretched params so the no-data layout fills
                                // the page.
                                mXListView.removeHeaderView(mHeader);
                                mHeader.setLayoutParams(layoutParams);
                                mXListView.addHeaderView(mHeader);
                                mNoDatall.setVisibility(View.VISIBLE);

                            }
                        } else {
                            ToastUtils.centerShow(activity, "数据请求错误");
                            mXListView.removeHeaderView(mHeader);
                            mHeader.setLayoutParams(layoutParams);
                            mXListView.addHeaderView(mHeader);
                            mNoDatall.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog shown here is dismissed by either callback of this request,
                        // and again in queryAllorder for the first page.
                        ShowProgressDialog(R.string.hsc_progress);
                    }
                });
    }

    public void initBillingOrder(BillingOrder mBillingOrder) {
        mConsumptionAmounttv.setText(" ¥ " + mBillingOrder.getSumoney());
        mOrderNumbertv.setText(mBillingOrder.getOrderNum());
        mSaveTotaltv.setText(" ¥ " + mBillingOrder.getSpareMoney());
        mVoucherNumbertv.setText(mBillingOrder.getQuanNum());
    }

    private void queryAllorder() {
        String userId = PreferencesUtils.getString(activity, "resourceId");
        String mobilephone = PreferencesUtils.getString(activity, "mobilePhone");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("mobilephone", mobilephone);
        params.put("type", type);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageIndex", String.valueOf(page));
        // Fixed page size of 8; e.g. with totalRecord 20, pages 1, 2 and 3 return 8, 8 and 4
        // orders.
        params.put("pageSize", "8");
        String uri = PreferencesUtils.getString(activity, "queryAllorder");
        if (TextUtils.isEmpty(uri)) {
            uri = PreferencesUtils.getString(activity, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
                    "androidcwinf/queryAllorder");
        }
        HttpHelper.getInstances(activity).send(uri, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult data) {
                        if (!TextUtils.isEmpty(data.getResult())) {
                            try {
                                // Clearing on page 1 makes a refresh replace the list instead of
                                // appending; isAdded keeps this step off a detached fragment.
                                if (page == 1 && isAdded()) {
                                    mBillingRecordsList.clear();
                                    DismissProgressDialog();
                                }
                                // The response is a JSON array; each element carries "data" (a
                                // JSON string of orders) plus pageIndex, pageSize and totalRecord.
                                JSONArray json = new JSONArray(data.getResult());
                                for (int i = 0; i < json.length(); i++) {
                                    mOrderAll = new OrderAll();
                                    JSONObject job = json.getJSONObject(i);
                                    String tempData = job.getString("data");
                                    // An empty "data" shows the empty state and returns before the
                                    // adapter is notified or load-more is updated.
                                    if (TextUtils.isEmpty(tempData)) {
                                        mXListView.removeHeaderView(mHeader);
                                        mNoDatall.setVisibility(View.VISIBLE);
                                        mHeader.setLayoutParams(layoutParams);
                                        mXListView.addHeaderView(mHeader);
                                        return;
                                    }
                                    List<Orders> mList = new ArrayList<Orders>();
                                    // The inner string is put back into the same result object so
                                    // its GSON reader parses the orders array.
                                    data.setResult(tempData);
                                    Orders[] mOrders = data.read(Orders[].class, CellComAjaxResult.ParseType.GSON);
                                    mList.addAll(Arrays.asList(mOrders));
                                    mOrderAll.setData(mList);
                                    mOrderAll.setPageIndex((job.getInt("pageIndex")) + "");
                                    mOrderAll.setPageSize((job.getInt("pageSize")) + "");
                                    mOrderAll.setTotalRecord((job.getInt("totalRecord")) + "");
                                    totalRecord = job.getInt("totalRecord");
                                }
                                // Remove then add keeps exactly one copy of the header above the
                                // rows.
                                mXListView.removeHeaderView(mHeader);
                                mXListView.addHeaderView(mHeader);
                                mBillingRecordsList.addAll(mOrderAll.getData());
                                mBillingRecordsAdapter.notifyDataSetChanged();
                                // E.g. 8 loaded of 20 enables load-more; 20 of 20 disables it.
                                if (mBillingRecordsList.size() < totalRecord) {
                                    mXListView.setPullLoadEnable(true);
                                } else {
                                    mXListView.setPullLoadEnable(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mXListView.removeHeaderView(mHeader);
                            mHeader.setLayoutParams(layoutParams);
                            mXListView.addHeaderView(mHeader);
                            mNoDatall.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Runs after a 1 s delay; resetting page to 1 makes the next response clear the list.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                queryAllorder();
                // Refresh is stopped right after the request is sent, not when its response
                // arrives.
                onLoad();
            }
        }, 1000);
    }

    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.setRefreshTime((TimeUtils.getDate()));
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Equal counts mean everything is loaded; otherwise the next page is requested,
                // e.g. 16 of 20 loaded moves page from 2 to 3.
                if (totalRecord == mBillingRecordsList.size()) {
                    ToastUtils.show(activity, "数据已加载完");
                    onLoad();
                } else {
                    page += 1;
                    queryAllorder();
                    onLoad();
                }
            }
        }, 1000);
    }

    public void onDestroy() {
        super.onDestroy();
    }

}
