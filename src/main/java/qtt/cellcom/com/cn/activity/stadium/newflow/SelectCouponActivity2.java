/*
 * Shows the user's coupons in a paged list that supports pull-to-refresh and load-more, keeps only
 * the coupons that the sport code and the caller's flags allow, and returns the one picked as the
 * activity result. onCreate binds the views, reads the intent extras, sends the first POST request
 * and then attaches the item click handler. Each server page is parsed into listItems, the list
 * the adapter was built from, and page together with totalRecord decides whether load-more stays
 * on. A tap runs type-specific checks before isSelect flags a single item, the header's confirm
 * button returns the fields of the first flagged item, and the back button returns "isuse" set to
 * "no".
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.YhjAdapter;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.bean.HyjBean.YhjData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Implementing IXListViewListener lets the list's pull-down gesture call onRefresh and its pull-up
 * gesture call onLoadMore.
 */
public class SelectCouponActivity2 extends FragmentActivityBase implements XListView.IXListViewListener {
    private LinearLayout nodatall;
    private LinearLayout datall;
    private Header header;
    private XListView listView;
    private List<YhjData> listItems;
    private YhjAdapter adapter;
    /**
     * Booking date from the "openDate" extra; limitCoupon compares a coupon's own openDate with it
     * by exact string equality.
     */
    private String openDate;
    private int page = 1;
    /**
     * Taken from each parsed response element, so the last element's value wins; it is compared
     * with page * 15 to tell whether more pages remain.
     */
    private int totalRecord;
    /**
     * Last tapped list position, counting the header row, and -1 until the first tap; isSelect
     * uses it to tell a repeated tap, which toggles, from a tap on another row.
     */
    private int index = -1;
    /**
     * Resourceid of a coupon the caller already chose; onSuccess uses it to pre-flag that coupon
     * when its page loads.
     */
    private String quanid;
    /**
     * Server qtype identifiers, matched against each coupon's qtype in parserJson and in the item
     * click handler.
     */
    private static final String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";//七折券
    private static final String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";//免单券
    private static final String VOUCHERS = "999e6d8cc00a4cd68f7bf11a7d98be5b";//代金券
    private static final String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";//满减券
    private boolean isHaveOriginalPriceAndDiscount;//有无原价与优惠价
    private String mSportCode;
    private boolean isChooseCoupon = false;//是否可选用代金券以外的优惠券
    private boolean isHaveFreeCoupon = false;//是否有免单
    private double mTotalMoney;//订单价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // InitView must run before InitData, because InitData configures header and listView;
        // listItems only has to exist by the time an item is clicked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_yzf_xzyhj_activity);
        InitView();
        InitData();
        InitListener();
    }

    private void InitData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");

        header.setTitle("请选择优惠券");
        header.setLeftImageVewRes(R.drawable.head_left_return, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back also ends with RESULT_OK, so the caller has to read the "isuse" extra
                // rather than the result code to know whether a coupon was chosen.
                Intent intent = new Intent();
                intent.putExtra("isuse", "no");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        TextView textView = new TextView(this);
        textView.setText("确定");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        header.setRightView(textView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Takes the first flagged item; after any tap isSelect leaves one flagged item at
                // most, but pre-flagging from quanid can flag one on each loaded page.
                if (listItems.size() > 0) {
                    boolean isSelectOk = false;
                    for (int i = 0; i < listItems.size(); i++) {
                        if (listItems.get(i).isIssele()) {
                            isSelectOk = true;
                            intent.putExtra("isuse", "yes");
                            intent.putExtra("quanid", listItems.get(i).getResourceid());
                            // These values are the ones setData copied out of the coupon JSON.
                            intent.putExtra("quanMoney", listItems.get(i).getMoney());
                            intent.putExtra("userid", listItems.get(i).getUserid());
                            intent.putExtra("code", listItems.get(i).getCode());
                            intent.putExtra("qtype", listItems.get(i).getQtype());
                            intent.putExtra("name", listItems.get(i).getName());
                            intent.putExtra("bigCode", listItems.get(i).getBigCode());
                            intent.putExtra("smallMoney", listItems.get(i).getSmallMoney());
                            intent.putExtra("bigMoney", listItems.get(i).getBigMoney());
                            break;
                        }
                    }
                    if (isSelectOk) {
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.show(SelectCouponActivity2.this, "您还没选优惠券，请选择优惠券。");
                    }
                } else {
                    ToastUtils.show(SelectCouponActivity2.this, "您目前还没有优惠券。");
                }
            }
        });
        // The extras are read before the first request because parserJson and the pre-flagging in
        // onSuccess depend on them; missing booleans default to false and a missing total to 0.
        openDate = getIntent().getStringExtra("openDate");
        mSportCode = getIntent().getStringExtra("mSportCode");
        quanid = getIntent().getStringExtra("quanid");
        isHaveOriginalPriceAndDiscount = getIntent().getBooleanExtra("isHaveOriginalPriceAndDiscount", false);
        isChooseCoupon = getIntent().getBooleanExtra("isChooseCoupon", false);
        isHaveFreeCoupon = getIntent().getBooleanExtra("isHaveFreeCoupon", false);
        mTotalMoney = getIntent().getDoubleExtra("total", 0);
        // getListItems and isSelect change this list in place and then call notifyDataSetChanged
        // on the adapter built from it.
        listItems = new ArrayList<YhjData>();

        adapter = new YhjAdapter(this, listItems);
        getListItems();
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

    }

    /**
     * 获取可用优惠券列表
     */
    private void getListItems() {
        // The "queryQuans" URL is preferred; if it is not stored, it is derived from
        // "queryStadiumAll" by swapping the path, and the second replace turns either into the
        // queryNewQuan endpoint, so ".../androidstadium/queryStadiumAll" ends up as
        // ".../androidnorder/queryNewQuan".
        String userid = PreferencesUtils.getString(this, "resourceId");
        String quansUrl = PreferencesUtils.getString(this, "queryQuans");
        if (TextUtils.isEmpty(quansUrl)) {
            quansUrl = PreferencesUtils.getString(this, "queryStadiumAll");
            quansUrl = quansUrl.replace("androidstadium/queryStadiumAll", "androidaccount/queryQuans");
        }
        quansUrl = quansUrl.replace("androidaccount/queryQuans", "androidnorder/queryNewQuan");

        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userid", userid);
        // Only status "1" coupons are asked for, and the page size of 15 has to match the literal
        // 15 used in the load-more checks.
        params.put("status", "1");
        params.put("pageSize", "15");
        // page is 1-based and is only changed by onRefresh, onLoadMore and a failed request.
        params.put("pageIndex", String.valueOf(page));

        // 访问网络
        HttpHelper.getInstances(this).send(quansUrl, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // One progress dialog per request; it is closed in onFailure or in
                        // onSuccess.
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // On failure the dialog is closed, a failed later page is stepped back so
                        // it is requested again, and the shown list stays as it was.
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        // An empty body closes the dialog and leaves both the list and the
                        // load-more state as they were.
                        DismissProgressDialog();
                        // 解析result为Bean对象
                        if (!TextUtils.isEmpty(result.getResult())) {
                            try {
                                // Page 1 replaces the list and later pages append to it; start
                                // records where the new items begin, so the quanid scan below
                                // covers only them.
                                if (page == 1) {
                                    listItems.clear();
                                }
                                int start = listItems.size();
                                // The body is an array of page objects, and each one holds its
                                // coupons as a JSON-encoded string under "data" that is decoded on
                                // its own.
                                JSONArray array = new JSONArray(result.getResult());
                                for (int i = 0; i < array.length(); i++) {
                                    HyjBean bean = new HyjBean();
                                    JSONObject obj = array.getJSONObject(i);
                                    List<YhjData> datas = new ArrayList<YhjData>();
                                    if (!TextUtils.isEmpty(obj.getString("data"))) {
                                        JSONArray dataArray = new JSONArray(obj.getString("data"));
                                        // parserJson appends only the coupons that pass its
                                        // filters, so a page of 15 records can add fewer items
                                        // than that.
                                        parserJson(datas, dataArray);
                                    }
                                    bean.setData(datas);
                                    bean.setPageIndex("" + obj.getInt("pageIndex"));
                                    bean.setPageSize("" + obj.getInt("pageSize"));
                                    bean.setTotalRecord("" + obj.getInt("totalRecord"));
                                    totalRecord = obj.getInt("totalRecord");
                                    listItems.addAll(datas);
                                }
                                if (listItems.size() > 0) {
                                    nodatall.setVisibility(View.GONE);
                                    datall.setVisibility(View.VISIBLE);
                                    // Re-marks the coupon the caller passed in. This runs over the
                                    // items of each newly loaded page, so a match found on a later
                                    // page is marked too. Only the first matching item is flagged.
                                    if (!TextUtils.isEmpty(quanid)) {
                                        for (int i = start; i < listItems.size(); i++) {
                                            if (listItems.get(i).getResourceid()
                                                    .equals(quanid)) {
                                                listItems.get(i).setIssele(true);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    nodatall.setVisibility(View.VISIBLE);
                                }
                                // Load-more stays enabled while the pages fetched so far cover
                                // fewer records than the server's totalRecord.
                                if (page * 15 >= totalRecord) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void InitListener() {
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView counts its header row as position 0, so data index is position - 1.
                YhjData itemBean = listItems.get(position - 1);
                if (itemBean != null) {
                    // Threshold coupons and free coupons go through limitCoupon's open-date check;
                    // every other type is selected directly.
                    if (FIXED_COUPON.equals(itemBean.getQtype())) {
                        //满减券
                        String money = itemBean.getFullMoney();
                        // The threshold, when set, is inclusive: a total of 100 with fullMoney "100" allows
                        // the coupon. With no "total" extra, mTotalMoney is 0.
                        if (TextUtils.isEmpty(money) || mTotalMoney >= Double.parseDouble(money)) {
                            limitCoupon(position, itemBean);
                        } else {
                            ToastUtils.show(SelectCouponActivity2.this, "订单金额满" + money + "以上才可用使用");
                        }
                    } else if (FREE_COUPONS.equals(itemBean.getQtype())) {
                        //免单券
                        limitCoupon(position, itemBean);
                    } else {
                        isSelect(position, listItems);
                    }
                }
            }
        });
    }

    //限制优惠券
    public void limitCoupon(int position, YhjData itemBean) {
        // A coupon with no openDate, or with the same openDate string as the booking, can be
        // selected; any other one shows a toast instead.
        if (TextUtils.isEmpty(itemBean.getOpenDate())) {
            isSelect(position, listItems);
        } else {
            if (itemBean.getOpenDate().equals(openDate)) {
                isSelect(position, listItems);
            } else {
                String limitStr = itemBean.getOpenDate();
                if (!TextUtils.isEmpty(limitStr)) {
                    // A value with fewer than three dash-separated parts is shown unchanged;
                    // otherwise the month and the day lose a single leading zero, so parts "x",
                    // "05", "13" give "5.13".
                    String[] arry = limitStr.split("-");
                    if (arry != null && arry.length >= 3) {
                        // 去掉月、日的前导零
                        limitStr = "限订" + arry[1].replaceFirst("^0", "") + "."
                                + arry[2].replaceFirst("^0", "")
                                + "惠民场馆的场地";
                    }
                }
                ToastUtils.show(SelectCouponActivity2.this, limitStr);
            }
        }
    }

    private void InitView() {
        header = (Header) this.findViewById(R.id.header);
        listView = (XListView) findViewById(R.id.listview);
        nodatall = (LinearLayout) this.findViewById(R.id.nodatall);
        datall = (LinearLayout) this.findViewById(R.id.datall);
    }

    // position 含列表头，对应数据下标为 position - 1
    private void isSelect(int position, List<YhjData> listItems) {
        // Tapping the same row again flips its flag, and tapping another row clears every flag
        // first; for example, tapping 3 and then 3 deselects it, and tapping 3 and then 5 leaves
        // only 5 selected.
        if (index == position) {
            if (listItems.get(position - 1).isIssele()) {
                listItems.get(position - 1).setIssele(false);
            } else {
                listItems.get(position - 1).setIssele(true);
            }
        } else {
            for (int i = 0; i < listItems.size(); i++) {
                listItems.get(i).setIssele(false);
            }
            listItems.get(position - 1).setIssele(true);
        }
        index = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // After a 2-second delay, page goes back to 1 so that onSuccess clears the list; onLoad
        // stops the list's indicators as soon as the request is sent, and the progress dialog
        // covers the wait.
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
                // This uses the same test as onSuccess; page advances only while records remain,
                // and onFailure steps it back if that request fails.
                if (listItems != null && page * 15 >= totalRecord) {
                    ToastUtils.show(SelectCouponActivity2.this, "数据已加载完");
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
     * 结束刷新与加载，并更新刷新时间
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * For sport code "016", status "1" coupons are kept except free and seventy-percent ones.
     * Otherwise, when isHaveOriginalPriceAndDiscount is true or isChooseCoupon is false, only
     * vouchers are kept; when neither of those applies and there is no free coupon, everything
     * except free coupons is kept; in the remaining case every status "1" coupon is kept.
     */
    public void parserJson(List<YhjData> listItems, JSONArray dataArray) throws Exception {
        if ("016".equals(mSportCode)) {
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject obj = dataArray.getJSONObject(j);
                if ("1".equals(obj.getString("status"))
                        && !FREE_COUPONS.equals(dataArray.getJSONObject(j).getString(
                        "qtype")) && !SEVENTY_PERCENT_COUPONS.equals(dataArray.getJSONObject(j).getString(
                        "qtype"))) {
                    setData(listItems, obj);
                }
            }
        } else {
            if (isHaveOriginalPriceAndDiscount || !isChooseCoupon) {//只显示代金券
                for (int j = 0; j < dataArray.length(); j++) {
                    JSONObject obj = dataArray.getJSONObject(j);
                    if ("1".equals(obj.getString("status"))
                            && VOUCHERS.equals(obj.getString("qtype"))) {
                        setData(listItems, obj);
                    }
                }
            } else {
                if (!isHaveFreeCoupon) {//没有免单
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject obj = dataArray.getJSONObject(j);
                        if ("1".equals(obj.getString("status"))
                                && !FREE_COUPONS.equals(dataArray.getJSONObject(j).getString(
                                "qtype"))) {
                            setData(listItems, obj);
                        }
                    }
                } else {
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject obj = dataArray.getJSONObject(j);
                        if ("1".equals(obj.getString("status"))) {
                            setData(listItems, obj);
                        }
                    }
                }
            }
        }
    }

    /**
     * Optional fields are read with optString; an exception while reading any field drops only
     * that coupon, because the add is the last step.
     */
    public void setData(List<YhjData> listItems, JSONObject obj) {
        try {
            // YhjData is an inner class, so it needs an enclosing HyjBean instance to be created.
            YhjData item = new HyjBean().new YhjData();
            item.setCreate_date(obj.getString("create_date"));
            item.setResourceid(obj.getString("resourceid"));
            item.setType(obj.getString("type"));
            item.setQtype(obj.getString("qtype"));
            item.setUserid(obj.getString("userid"));
            item.setName(obj.getString("name"));
            item.setPhone(obj.getString("phone"));
            item.setCode(obj.getString("code"));
            item.setBforder(obj.getString("bforder"));
            item.setTerminal(obj.getString("terminal"));
            item.setMoney(obj.getString("money"));
            item.setStatus(obj.getString("status"));
            item.setLogtime(obj.getString("logtime"));
            item.setCreate_userid(obj.getString("create_userid"));
            item.setCreate_username(obj.getString("create_username"));
            item.setUpdate_date(obj.getString("update_date"));
            item.setUpdate_userid(obj.getString("update_userid"));
            item.setUpdate_username(obj.getString("update_username"));

            item.setBigCode(obj.optString("bigCode"));
            item.setBigMoney(obj.optString("bigMoney"));
            item.setSmallCode(obj.optString("smallCode"));
            item.setSmallMoney(obj.optString("smallMoney"));
            item.setFullMoney(obj.optString("fullMoney"));
            item.setOpenDate(obj.optString("openDate"));
            item.setCgtype(obj.optString("cgtype"));
            item.setAvailableTime(obj.optString("availableTime"));
            item.setSportName(obj.optString("sportName"));
            // Every coupon starts unselected; onSuccess re-flags the one matching quanid after
            // parsing.
            item.setIssele(false);
            listItems.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
