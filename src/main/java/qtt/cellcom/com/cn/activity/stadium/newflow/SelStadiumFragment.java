/*
 * Runs the venue booking screen: the user picks a sport project and an open date, then taps cells
 * in a grid of fields by time slots, and the chosen cells are checked and sent to the server for
 * an order check. On start, queryStore(booking) loads the open dates and selects the one at
 * position. It then chains to queryStore(cgCode, sportCode, openDate), whose response setSeatInfo
 * turns into the row and condition lists that SSView draws. Seat taps add to or remove from
 * selectSeat, which SSView, the selected-list adapter and the price and order code all read. The
 * book button posts GOTO_DIALOG to handler, which runs the booking rules and ends in checkOrer; a
 * zero flag there opens the next screen through gotoActivity.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.reflect.TypeToken;
import com.lahm.library.EasyProtectorLib;
import com.umeng.analytics.MobclickAgent;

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
import qtt.cellcom.com.cn.activity.grzx.discountcoupon.CitizenCardsBindActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.StadiumQuota;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.StadiumQuotaAdapter;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.adapter.SelGroupTicketNumAdapter;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.SportOrder;
import qtt.cellcom.com.cn.bean.SportStadiumFieldStore;
import qtt.cellcom.com.cn.bean.SportStadiumFieldStoreVO;
import qtt.cellcom.com.cn.bean.StadiumDate;
import qtt.cellcom.com.cn.bean.StadiumFieldStoreList;
import qtt.cellcom.com.cn.bean.StadiumKuStore;
import qtt.cellcom.com.cn.bean.StadiumStoreAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.CheckSimulator;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.SortTime;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListViewAdapter2;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.OnSeatClickListener;
import qtt.cellcom.com.cn.widget.SSView;
import qtt.cellcom.com.cn.widget.model.Seat;
import qtt.cellcom.com.cn.widget.model.SeatInfo;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

public class SelStadiumFragment extends FragmentBase implements
        ListViewPopupWindow.OnDismissListener {


    private static final String TAG = "SelStadiumFragment";
    /**
     * What code the book button posts to handler; any queued copy is removed before a new one is
     * sent, so at most one is pending.
     */
    private static final int GOTO_DIALOG = 123;
    /**
     * Host activity, cast in onAttach and used as the Context for every request, dialog and toast;
     * attaching the fragment to another activity type throws ClassCastException.
     */
    private SelStadiumAcivityTwo mSelStadiumAcivityTwo;
    /**
     * Kept argument bundle; gotoActivity reads address, cgtype, cgCode and resourceid from it
     * rather than from the working fields.
     */
    private Bundle bundle;
    private HorizontalListView hListView;
    private HorizontalListViewAdapter2 hListViewAdapter;
    private LinearLayout fieldlay, fieldlay2, tiplay, notice_ll, cancle_ll;
    private LinearLayout ll_stadium_quota;
    private SSView ssview;
    /**
     * Countdown for the verification-code button; a click on yzmbtn only starts one while this is
     * null, and onDestroy cancels it and sets it back to null.
     */
    private MyCount myCount;
    /**
     * cgtype "1" turns on the extra seat rules in onSeatSelected and the handler, the costmoney
     * path in culPrice and the alternate check path in checkOrer; flag and discription are
     * overwritten by each account response.
     */
    private String cgtype, cgName, cgCode, sportCode,
            openDate, booking, sportName, discription, orderno, isRefund, isrealname, quanIndex, ballSportCode, flag;
    private Button cg_btn;
    private MyListView listViewSel, listViewStadiumQuota;
    private String mProject;
    private TextView mStadium_project_tv;
    private LinearLayout mStadium_project_ll;
    private ImageView mStadium_project_iv;
    /**
     * Projects parsed from the "project" argument whose first field is "Y"; its size decides
     * whether the project popup can open.
     */
    private List<Project> mStadiumProject_list;
    /**
     * Copy of mStadiumProject_list that the popup's ProjectAdapter shows; item clicks index into
     * this list.
     */
    private List<Project> mProject_list;
    /**
     * Open dates behind the horizontal list; the adapter holds this same list object, so it is
     * cleared and refilled in place and never replaced.
     */
    private ArrayList<StadiumKuStore> stadiumKuStores;
    private ProjectAdapter mProjectAdapter;
    private ListViewPopupWindow mProjectPopupWindow;
    /**
     * Index of the selected date in stadiumKuStores; starts from the "position" argument, follows
     * taps and goes back to 0 when the project changes.
     */
    private int position;
    /**
     * One SeatInfo per grid row (time slot), each holding one Seat per column (field); always
     * rebuilt together with list_seat_conditions so that both share row indexes.
     */
    private ArrayList<SeatInfo> list_seatInfos = new ArrayList<SeatInfo>();
    private ArrayList<SeatInfo> list_seatInfos2 = new ArrayList<SeatInfo>();
    /**
     * Per-row, per-column cell states parallel to list_seatInfos: 1 when the slot can be booked, 2
     * when it cannot.
     */
    private ArrayList<ArrayList<Integer>> list_seat_conditions = new ArrayList<ArrayList<Integer>>();
    /**
     * Last parsed field list; after a response it is a fixed-size Arrays.asList view, so elements
     * cannot be added to or removed from it.
     */
    private List<StadiumStoreAll> stadiumStoreAlls = new ArrayList<StadiumStoreAll>();
    /**
     * Order total that checkOrer computes from the selection; gotoActivity forwards it as
     * "total1".
     */
    private Double total = 0.0;
    /**
     * The current selection, in tap order; the same list is given to SelGroupTicketNumAdapter and
     * SSView, and upDataView depends on the newest pick being last.
     */
    private ArrayList<Seat> selectSeat = new ArrayList<Seat>();
    private SelGroupTicketNumAdapter numSelAdapter = null;
    private List<SportStadiumFieldStoreVO> listSelStore = null;
    //场地时间
    private String stime = "", etime = "";
    private Set set = new HashSet();
    private AlertDialog yzmdialog;
    /**
     * Countdown label in the verification dialog; MyCount rewrites its text on every tick.
     */
    private TextView yzmbtn;
    /**
     * Set in isCanUserCoupons and forwarded by gotoActivity to the next screen.
     */
    private boolean isChooseCoupon = false;
    private boolean isHaveFreeCoupon = true;//每次订场能否使用免费卷
    private boolean isHaveSeventyCoupon = true;//每次订场能否使用七折卷
    /**
     * price0 of the most recently selected seat; onSeatSelected compares it with "0" and
     * gotoActivity forwards it.
     */
    private String originalprice;//原价，用于判断是否包含原价
    public SportOrder sportOrder = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with ClassCastException if the host is not SelStadiumAcivityTwo; every later call
        // uses this reference.
        mSelStadiumAcivityTwo = (SelStadiumAcivityTwo) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.selstadium_fragment,
                container, false);
        // initView must run first because initData uses the views it finds; initData must run
        // before initListener, which registers an item click on the mProjectPopupWindow that
        // initData creates.
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    /****
     * 初始化布局
     */
    private void initView(View rootView) {
        // Only looks up views; nothing here depends on arguments or data.
        fieldlay = (LinearLayout) rootView.findViewById(R.id.fieldlay);
        fieldlay2 = (LinearLayout) rootView.findViewById(R.id.fieldlay2);
        notice_ll = (LinearLayout) rootView.findViewById(R.id.notice_ll);
        cancle_ll = (LinearLayout) rootView.findViewById(R.id.cancle_ll);
        ll_stadium_quota = (LinearLayout) rootView.findViewById(R.id.ll_stadium_quota);


        mStadium_project_iv = (ImageView) rootView.findViewById(R.id.stadium_project_iv);
        tiplay = (LinearLayout) rootView.findViewById(R.id.tiplay);
        cg_btn = (Button) rootView.findViewById(R.id.cg_btn);
        hListView = (HorizontalListView) rootView.findViewById(R.id.horizon_listview);
        ssview = (SSView) rootView.findViewById(R.id.ssview);
        mStadium_project_tv = (TextView) rootView.findViewById(R.id.stadium_project_tv);
        mStadium_project_ll = (LinearLayout) rootView.findViewById(R.id.stadium_project_ll);
        listViewSel = (MyListView) rootView.findViewById(R.id.id_listview_sel);
        listViewStadiumQuota = (MyListView) rootView.findViewById(R.id.id_listview_stadium_quota);
        // With a null divider ListView reports a divider height of 0, so the divider terms in
        // mesureListViewHeight add nothing.
        listViewStadiumQuota.setDivider(null);
        listViewSel.setDivider(null);
    }

    /****
     * 初始化页面数据
     */
    private void initData() {
        // The fragment must be created with arguments; a null bundle makes the next line throw.
        bundle = getArguments();
        cgtype = bundle.getString("cgtype");
        cgCode = bundle.getString("cgCode");
        sportCode = bundle.getString("sportCode");
        openDate = bundle.getString("openDate");
        sportName = bundle.getString("sport");
        position = bundle.getInt("position", 0);
        mProject = bundle.getString("project");
        booking = bundle.getString("booking");
        cgName = bundle.getString("cgName");
        isRefund = bundle.getString("isRefund");
        isrealname = bundle.getString("isrealname");
        quanIndex = bundle.getString("quanIndex");
        ballSportCode = bundle.getString("ballSportCode");

        //listViewSel
        numSelAdapter = new SelGroupTicketNumAdapter(mSelStadiumAcivityTwo, selectSeat);
        listViewSel.setAdapter(numSelAdapter);
        numSelAdapter.setSelNumListener(selNumListener);

        //stadium project
        mStadiumProject_list = new ArrayList<Project>();
        mProject_list = new ArrayList<Project>();
        stadiumKuStores = new ArrayList<StadiumKuStore>();
        //项目设置。
        mStadium_project_tv.setText(sportName);
        if (!TextUtils.isEmpty(mProject)) {
            try {
                // Entries are split on "_" and then on ","; an entry needs at least five fields,
                // where field 2 becomes XmBm, 3 XmId and 4 XmName. For example "Y,x,001,9,Tennis"
                // gives a project with code "001" and name "Tennis", and it is listed only because
                // field 0 is "Y".
                String[] strs = mProject.split("_");
                if (strs != null || strs.length > 0) {
                    for (int i = 0; i < strs.length; i++) {
                        if (!TextUtils.isEmpty(strs[i])) {
                            String[] strs2 = strs[i].split(",");
                            // Entries with fewer than five comma fields are skipped without error.
                            if (strs2 != null && 5 <= strs2.length) {
                                Project project = new Project();
                                project.setXmBm(strs2[2]);
                                project.setXmName(strs2[4]);
                                project.setXmId(strs2[3]);

                                //是否在体育场地中体现的项目
                                if ("Y".equalsIgnoreCase(strs2[0])) {
                                    mStadiumProject_list.add(project);
                                }
                            }
                        }
                    }

                    // The popup adapter is only built after parsing succeeds; an exception in
                    // parsing is printed and leaves both lists as they were filled so far.
                    mProject_list.addAll(mStadiumProject_list);
                    mProjectAdapter = new ProjectAdapter(mSelStadiumAcivityTwo, mProject_list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The arrow is hidden for zero or one project because the popup opens only when there are
        // two or more.
        if (mStadiumProject_list.size() <= 1) {
            mStadium_project_iv.setVisibility(View.INVISIBLE);
        }

        mProjectPopupWindow = new ListViewPopupWindow(mSelStadiumAcivityTwo);
        mProjectPopupWindow.setOnDismissListener(this);
        // The popup asks for its adapter through this callback, so it shows whatever
        // mProjectAdapter holds when it is set up.
        mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

            @Override
            public void addAdapter(ListView listView) {
                listView.setAdapter(mProjectAdapter);
            }
        });

        // The date list starts empty with the argument position preselected; queryStore(booking)
        // fills it and selects that index again.
        hListViewAdapter = new HorizontalListViewAdapter2(mSelStadiumAcivityTwo, stadiumKuStores);
        hListView.setAdapter(hListViewAdapter);
        hListViewAdapter.setSelectIndex(position);
        hListViewAdapter.notifyDataSetChanged();

        // Both requests go out at once; the date request later chains to the grid request, which
        // ends by querying the quota again.
        queryStore(booking);
        queryStadiumQuota();
    }

    /*****************************************场地分期*****************************************************/
    private void queryStadiumQuota() {
        // Sends venue, date, sport and booking; the quota block's visibility follows only the
        // response, and no failure callback is set, so a failed request leaves the block as it
        // was.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("cgCode", cgCode);
        params.put("openDate", openDate);
        params.put("sportCode", sportCode);
        params.put("booking", booking);

        HttpHelper.getInstances(mSelStadiumAcivityTwo).send("https://app.venue.example/sportinterNew/androidstadium/queryStadiumQuota.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                if (!TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                    // A non-empty result is read with Gson as a list of StadiumQuota and shown in
                    // a new adapter.
                    List<StadiumQuota> stadiumQuotaList = (List<StadiumQuota>) cellComAjaxResult.readJson(new TypeToken<List<StadiumQuota>>() {
                    }.getType());
                    StadiumQuotaAdapter stadiumQuotaAdapter = new StadiumQuotaAdapter(stadiumQuotaList, getContext());
                    listViewStadiumQuota.setAdapter(stadiumQuotaAdapter);
                    ll_stadium_quota.setVisibility(View.VISIBLE);
                } else {
                    // Setting the adapter to null is the marker that
                    // showOrHideListViewStadiumQuota checks to keep the block hidden.
                    listViewStadiumQuota.setAdapter(null);
                    ll_stadium_quota.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The quota block and the selected-seat list take turns: the block is visible only while
     * nothing is selected and the last quota query returned data.
     */
    private void showOrHideListViewStadiumQuota() {
        // For example, picking a first cell hides the block, and deselecting it shows the block
        // again only if the last quota query set an adapter.
        ll_stadium_quota.setVisibility(selectSeat.size() > 0 || listViewStadiumQuota.getAdapter() == null ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        //删除通知
        cancle_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only hides the notice strip; nothing brings it back while the view exists.
                notice_ll.setVisibility(View.GONE);
            }
        });
        //场馆单击事件
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The parameter shadows the field, so the field is written through
                // SelStadiumFragment.this.
                SelStadiumFragment.this.position = position;
                hListViewAdapter.setSelectIndex(SelStadiumFragment.this.position);
                hListViewAdapter.notifyDataSetChanged();
                StadiumKuStore stadiumKuStore = (StadiumKuStore) parent.getItemAtPosition(SelStadiumFragment.this.position);
                //查询场销售情况。
                isHaveCoupons(stadiumKuStore);
                // openDate is updated here so that checkOrer and gotoActivity use the tapped date,
                // not the one from the arguments.
                openDate = stadiumKuStore.getOpendate();
                queryStore(cgCode, sportCode, stadiumKuStore.getOpendate());
            }
        });

        mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {

            @Override
            public void setOnItemClick(AdapterView<?> parent, View view, int index,
                                       long id) {
                // Picking a project resets the arrow, shows the new name and closes the popup
                // before the old data is cleared.
                mStadium_project_iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.blow_arrow));
                mStadium_project_tv.setText(mProject_list.get(index).getXmName());
                sportName = mProject_list.get(index).getXmName();
                mProjectPopupWindow.dimissPopupwindow();

                // Dates, selection and grid are all emptied before the new project's dates are
                // requested; init with zero columns and an empty row list leaves a blank grid
                // until the response arrives.
                stadiumKuStores.clear();
                hListViewAdapter.notifyDataSetChanged();
                selectSeat.clear();
                numSelAdapter.notifyDataSetChanged();
                list_seatInfos.clear();
                ssview.init(0, list_seatInfos.size(), list_seatInfos, list_seat_conditions, 5, list_seatInfos2);
                sportCode = mProject_list.get(index).getXmBm();
                // The new project always starts at its first date.
                SelStadiumFragment.this.position = 0;
                queryStore(booking);
            }
        });

        //项目选择弹出
        mStadium_project_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With two or more projects the popup opens under the row at its width; otherwise
                // a tap only shows the single project's name again and keeps the arrow hidden.
                if (mStadiumProject_list.size() > 1) {
                    mProjectPopupWindow.showAsDropDown(mStadium_project_ll, 0, 1, mStadium_project_ll.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                    mStadium_project_iv.setImageDrawable(getResources().getDrawable(
                            R.drawable.arrow_reverse));
                } else {
                    if (mStadiumProject_list.size() > 0) {
                        mStadium_project_tv.setText(mStadiumProject_list.get(0).getXmName());
                        mStadium_project_iv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        //预定
        cg_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                MobclickAgent.onEvent(mSelStadiumAcivityTwo, "orderSubmmit_stadium");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Kind", "场地");//分类属性
                MobclickAgent.onEvent(mSelStadiumAcivityTwo, "orderSubmmit_stadium", map);

                //检测模拟器
                try {
                    if (CheckSimulator.checkIsNotRealPhone()) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“运动汇”公众号操作");
                        return;
                    }
                    if (EasyProtectorLib.checkIsRunningInEmulator(mSelStadiumAcivityTwo, null)) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“运动汇”公众号操作");
                        return;
                    }
                    if (CheckSimulator.notHasProximitySensorManager(mSelStadiumAcivityTwo) && CheckSimulator.checkCallPhone(mSelStadiumAcivityTwo)) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“运动汇”公众号操作");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The progress dialog is shown before the click is queued; the handler or the
                // request callbacks dismiss it.
                ShowProgressDialog(R.string.hsc_progress);
                // The message is handled on the main looper only after this click returns, so
                // setClickable(false) below always takes effect first and the handler then turns
                // the button back on.
                if (cg_btn.isClickable()) {
                    handler.removeMessages(GOTO_DIALOG);
                    Message msg = Message.obtain();
                    msg.what = GOTO_DIALOG;
                    msg.obj = v.getId();
                    handler.sendMessage(msg);
                } else {
                    ToastUtils.centerShow(mSelStadiumAcivityTwo, "点击过于频繁，请耐心等待");
                }
                cg_btn.setClickable(false);
            }
        });

        //场地点击事件
        ssview.setOnSeatClickListener(new OnSeatClickListener() {

            @Override
            public void onSeatAreaReset() {
            }

            @Override
            public boolean onSeatDeselected(int c, int l, boolean isSelect) {
                // l picks the row (time slot) and c the column (field); the Seat comes from
                // list_seatInfos, the same object that was added to selectSeat.
                Seat store = list_seatInfos.get(l).getSeatList().get(c);
                set.remove(store.getFieldName());
                selectSeat.remove(store);
                ssview.setSelectSeat(selectSeat);
                numSelAdapter.notifyDataSetChanged();
                showOrHideListViewStadiumQuota();
                // Measuring is posted so it runs after the adapter has taken in the changed
                // selection.
                listViewSel.post(new Runnable() {

                    @Override
                    public void run() {
                        mesureListViewHeight();
                    }
                });
                culPrice();
                return false;
            }

            /**
             * 选中某个地面事件
             *
             * @c 哪一列
             * @l 第几行(因为是横的，所以指的是时间段，比如第一排是4点到6点的)
             */
            @Override
            public boolean onSeatSelected(int c, int l, boolean isSelect) {
                // Same row and column lookup as on deselect; the seat is added before any rule is
                // checked, and each rejection undoes it through upDataView.
                Seat store = list_seatInfos.get(l).getSeatList().get(c);

                stime = store.getStartTime();
                etime = store.getEndTime();
                originalprice = store.getPrice0();
                selectSeat.add(store);

                // Mixing a card-priced seat with other seats shows a notice; the new seat stays
                // selected until the user confirms, and the confirm click removes it.
                if (SelStadiumTools.isHaveUseCardAndOther(selectSeat)) {
                    SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示", "您使用的是市民卡预订场地，不能同时预订其他惠民场地", "确定", new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                            upDataView(c, l);
                        }
                    });
                } else if ("1".equals(cgtype)) {

                    String settle0 = store.getSettle0();
                    String settle7 = store.getSettle7();

                    // Empty settle prices count as "0" in the comparison below.
                    if (TextUtils.isEmpty(settle0)) {
                        settle0 = "0";
                    }
                    if (TextUtils.isEmpty(settle7)) {
                        settle7 = "0";
                    }
                    // These two rejections return at once, so the shared refresh below is skipped;
                    // upDataView has already refreshed the grid and the list.
                    if (SelStadiumTools.isHaveFreeAndOtherPrice(selectSeat)) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "不能同时预订原价场和免费场");
                        upDataView(c, l);
                        return false;
                    }
                    // Only free slots may be picked twice; for example a third free slot makes the
                    // size 3 and is undone.
                    if (SelStadiumTools.isOnlyHaveFreePrice(selectSeat) && selectSeat.size() > 2) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "不能同时预订两个以上时段的免费场");
                        upDataView(c, l);
                        return false;
                    }
                    // A slot with a non-zero price and both settle prices "0" only gets an
                    // information dialog; it stays selected.
                    if (!"0".equals(originalprice) && "0".equals(settle0) && "0".equals(settle7)) {
                        SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示", "该场地是原价场，不能享受运动汇惠民补贴", "确定", new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                    SelStadiumTools.dialog = null;
                                }
                            }
                        });
                    }

                    // More than two distinct fields undoes the newest pick; for example picking a
                    // third different field gives a distinct count of 3.
                    List<String> fieldcodelist = SelStadiumTools.distinctList(selectSeat);
                    if (fieldcodelist != null && fieldcodelist.size() > 2) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "一天只能限订两片场地，两个时间段");
                        upDataView(c, l);
                    } else {
                        // Above 2 from SelStadiumTools.eachStadiumNumber, the newest pick is
                        // undone with the one-field-two-slots message.
                        int smeCount = SelStadiumTools.eachStadiumNumber(selectSeat, fieldcodelist);
                        if (smeCount > 2) {
                            ToastUtils.centerShow(mSelStadiumAcivityTwo, "一片场地最多只能预订两个时间段");
                            upDataView(c, l);
                        } else {
                            // More than two picks with no card-priced and no original-price seat
                            // asks for confirmation; the first listener undoes the newest pick,
                            // the second only closes the dialog and keeps it.
                            if (selectSeat.size() > 2 && !SelStadiumTools.isHaveUseCard(selectSeat) && !SelStadiumTools.isHaveOriginalPrice(selectSeat)) {
                                SelStadiumTools.showAlertDialogTip(mSelStadiumAcivityTwo, "温馨提示", "预订二个时间段以上将不能享受运动汇惠民补贴", "取消", "确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        upDataView(c, l);
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                    }
                                });
                            }
                        }
                    }


                }
                // Shared refresh for an accepted pick: grid highlight, selected list, quota
                // visibility, list height and price.
                ssview.setSelectSeat(selectSeat);
                numSelAdapter.notifyDataSetChanged();
                showOrHideListViewStadiumQuota();
                listViewSel.post(new Runnable() {

                    @Override
                    public void run() {
                        mesureListViewHeight();
                    }
                });
                culPrice();
                return false;
            }
        });
    }

    /**
     * Drops the last element of selectSeat, which is the seat just added only if nothing else was
     * appended since; it must be called before the next pick.
     */
    private void upDataView(int c, int l) {
        int remsize = selectSeat.size();
        if (remsize >= 1) {
            selectSeat.remove(selectSeat.get(remsize - 1));
        }
        ssview.setSelectSeat(selectSeat);
        numSelAdapter.notifyDataSetChanged();
        // The cell's condition goes back to 1 so the grid draws it as bookable and unselected
        // again.
        SSView.getConditions(ssview).get(l).set(c, 1);
        ssview.invalidate();
    }

    /**
     * 设置场地信息
     *
     * @param stadiumStoreAlls
     */
    private void setSeatInfo(List<StadiumStoreAll> stadiumStoreAlls) {
        // Both grid lists are cleared before the null check, so a null input leaves an empty grid.
        list_seatInfos.clear();
        list_seat_conditions.clear();
        HashMap<String, String> map = new HashMap<String, String>();
        if (stadiumStoreAlls == null) return;
        // Gathers the start and end time of every slot across all fields.
        ArrayList<StadiumDate> stadiumDates = new ArrayList<StadiumDate>();
        for (int i = 0; i < stadiumStoreAlls.size(); i++) {
            List<StadiumFieldStoreList> stadiumFieldStoreLists = stadiumStoreAlls
                    .get(i).getStoreList();
            if (stadiumFieldStoreLists != null && stadiumFieldStoreLists.size() > 0) {
                for (int j = 0; j < stadiumFieldStoreLists.size(); j++) {
                    StadiumDate stadiumDate = new StadiumDate();
                    stadiumDate.setStartTime(stadiumFieldStoreLists.get(j)
                            .getStartTime());
                    stadiumDate.setEndTime(stadiumFieldStoreLists.get(j)
                            .getEndTime());
                    stadiumDates.add(stadiumDate);
                }
            }
        }
        // Removes later duplicates that match on start and end ignoring case; j runs downward so a
        // removal does not skip an element. For example fields with 8-10, 10-12 and 8-10 leave two
        // rows.
        for (int i = 0; i < stadiumDates.size() - 1; i++) {
            StadiumDate sit = stadiumDates.get(i);
            for (int j = stadiumDates.size() - 1; j > i; j--) {
                StadiumDate sjt = stadiumDates.get(j);
                if (sit.getStartTime().equalsIgnoreCase(sjt.getStartTime())
                        && sit.getEndTime()
                        .equalsIgnoreCase(sjt.getEndTime())) {
                    stadiumDates.remove(j);
                }
            }
        }
        //按时间排序（由早到晚）

        Collections.sort(stadiumDates, new SortTime());

        String resourceid = "", openDate = "", price0 = "", orderNum = "", timeSection = ""
                , accountNum = "", startTime = "", endTime = "", settle0 = "", settle7 = "", cardName = "", cardType = "", isUseCard = "", price1 = "";
        int sizeDates = stadiumDates.size();
        // Pads to at least nine rows with empty StadiumDate objects; for example six distinct
        // slots get three empty rows.
        if (sizeDates < 9) {
            int a = 9 - sizeDates;
            for (int i = 1; i <= a; i++) {
                StadiumDate stadiumDate = new StadiumDate();
                stadiumDates.add(stadiumDate);
            }
        }
        // One SeatInfo and one condition list per row, added at the same index so that row j of
        // both refers to the same slot.
        for (int i = 0; i < stadiumDates.size(); i++) {
            ArrayList<Integer> conditions = new ArrayList<Integer>();
            SeatInfo info = new SeatInfo();
            info.setDesc(stadiumDates.get(i).getStartTime() + "-"
                    + stadiumDates.get(i).getEndTime());
            list_seatInfos.add(info);
            list_seat_conditions.add(conditions);
        }

        Seat store = null;
        String fieldType;
        // The outer loop walks fields and the inner loop rows, and each cell is appended to row j,
        // so the column index c that the grid reports equals the field index i.
        for (int i = 0; i < stadiumStoreAlls.size(); i++) {
            for (int j = 0; j < stadiumDates.size(); j++) {
                store = new Seat();
                List<StadiumFieldStoreList> stadiumFieldStoreLists = stadiumStoreAlls
                        .get(i).getStoreList();
                String fieldName = stadiumStoreAlls.get(i).getStadiumField()
                        .getFieldName();
                fieldType = stadiumStoreAlls.get(i).getStadiumField()
                        .getFieldType();
                String price = "";
                // "S" stays when the field has no slot for this row, which gives condition 2.
                String kc = "S";
                for (int k = 0; stadiumFieldStoreLists != null && k < stadiumFieldStoreLists.size(); k++) {
                    if (stadiumFieldStoreLists.get(k).getStartTime()
                            .equals(stadiumDates.get(j).getStartTime())
                            && stadiumFieldStoreLists
                            .get(k)
                            .getEndTime()
                            .equals(stadiumDates.get(j).getEndTime())) {
                        resourceid = stadiumFieldStoreLists.get(k).getResourceid();
                        openDate = stadiumFieldStoreLists.get(k).getOpenDate();
                        orderNum = stadiumFieldStoreLists.get(k).getOrderNum();
                        timeSection = stadiumFieldStoreLists.get(k).getTimeSection();
                        accountNum = stadiumFieldStoreLists.get(k).getAccountNum();
                        startTime = stadiumFieldStoreLists.get(k).getStartTime();
                        endTime = stadiumFieldStoreLists.get(k).getEndTime();
                        settle0 = stadiumFieldStoreLists.get(k).getSettle0();
                        settle7 = stadiumFieldStoreLists.get(k).getSettle7();
                        cardName = stadiumFieldStoreLists.get(k).getCardName();
                        cardType = stadiumFieldStoreLists.get(k).getCardType();
                        isUseCard = stadiumFieldStoreLists.get(k).getIsUseCard();
                        price1 = stadiumFieldStoreLists.get(k).getPrice1();
                        // A slot with flgCancel "Y" is marked unbookable and its price label and
                        // price0 are not set from it.
                        if ("Y".equalsIgnoreCase(stadiumFieldStoreLists.get(k).getFlgCancel())) {
                            kc = "N";
                            continue;
                        }
                        // Card-priced slots show the card name instead of an amount.
                        if (!TextUtils.isEmpty(isUseCard) && "Y".equals(isUseCard)) {
                            price = cardName;
                            price0 = stadiumFieldStoreLists.get(k).getPrice0();
                        } else {
                            // Every branch sets the label to "￥" plus price0 and stores price0.
                            if (cgtype != null && cgtype != "") {
                                if (cgtype.equals("1")) {
                                    price = "￥" + stadiumFieldStoreLists.get(k).getPrice0();
                                    price0 = stadiumFieldStoreLists.get(k).getPrice0();
                                } else {
                                    price = "￥" + stadiumFieldStoreLists.get(k).getPrice0();
                                    price0 = stadiumFieldStoreLists.get(k).getPrice0();
                                }
                            } else {
                                price = "￥" + stadiumFieldStoreLists.get(k).getPrice0();
                                price0 = stadiumFieldStoreLists.get(k).getPrice0();
                            }
                        }


                        if (!TextUtils.isEmpty(orderNum)) {
                            // A non-empty orderNum must be an integer string, or parseInt throws
                            // NumberFormatException and aborts the whole grid build.
                            if (Integer.parseInt(orderNum) > 0) {
                                // Any positive count makes the cell bookable; zero or less makes
                                // it unbookable.
                                kc = "Y";
                            } else {
                                kc = "N";
                            }
                        }
                    }
                }
                //有库存为1，否则为2
                if (kc.equals("Y")) {
                    list_seat_conditions.get(j).add(1);
                } else {
                    list_seat_conditions.get(j).add(2);
                }
                store.setFieldName(fieldName);
                store.setFieldType(fieldType);
                // content is the text the grid draws in the cell.
                store.setContent(price);
                store.setResourceid(resourceid);
                store.setClo(fieldName);
                store.setTimeSection(timeSection);
                store.setOpenDate(openDate);
                store.setPrice0(price0);
                // costmoney starts empty, so culPrice takes price0 for type "1" venues.
                store.setCostmoney("");
                store.setStartTime(startTime);
                store.setEndTime(endTime);
                store.setSettle0(settle0);
                store.setSettle7(settle7);
                store.setCardName(cardName);
                store.setCardType(cardType);
                store.setIsUseCard(isUseCard);
                store.setPrice1(price1);
                // Empty counts become 0; a non-empty one must parse as an integer.
                if (!TextUtils.isEmpty(orderNum)) {
                    store.setOrderNum(Integer.parseInt(orderNum));
                } else {
                    store.setOrderNum(0);
                }
                if (!TextUtils.isEmpty(accountNum)) {
                    store.setAccountNum(Integer.parseInt(accountNum));
                } else {
                    store.setAccountNum(0);
                }
                list_seatInfos.get(j).getSeatList().add(store);
            }
        }
        // With fewer than seven fields, seven blank unbookable columns are added whatever the
        // field count; for example three fields give rows of ten seats.
        if (stadiumStoreAlls.size() < 7) {
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < stadiumDates.size(); j++) {
                    store = new Seat();
                    store.setFieldName("");
                    store.setFieldType("");
                    store.setContent("");
                    store.setResourceid("");
                    store.setClo("");
                    store.setTimeSection("");
                    store.setOpenDate("");
                    store.setPrice0("");
                    store.setStartTime("");
                    store.setEndTime("");
                    store.setAccountNum(0);
                    store.setSettle0("");
                    store.setSettle7("");
                    store.setCardName("");
                    store.setCardType("");
                    store.setIsUseCard("");

                    list_seat_conditions.get(j).add(2);
                    list_seatInfos.get(j).getSeatList().add(store);
                }
            }
        }
    }

    // 判断是否设置过七折券。
    private void isHaveCoupons(StadiumKuStore stadiumKuStore) {
        // A discount7 that parses to a positive integer turns the seventy-percent flag on; empty,
        // "0" or negative turns it off. For example "3" gives true, and a non-integer string
        // throws NumberFormatException.
        stadiumKuStore.getDiscount0();
        if (!TextUtils.isEmpty(stadiumKuStore.getDiscount7()) && Integer.parseInt(stadiumKuStore.getDiscount7()) > 0) {
            isHaveSeventyCoupon = true;
        } else {
            isHaveSeventyCoupon = false;
        }
    }

    /**
     * The check URL comes from preferences, or is derived from the stored queryStadiumAll URL by
     * swapping the path.
     */
    private void checkOrer(String cgCode, String sportCode, String openDate, String cgtype) {
        String resourceId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
        String checkOrder = PreferencesUtils.getString(mSelStadiumAcivityTwo, "checkOrder");
        if (TextUtils.isEmpty(checkOrder)) {
            checkOrder = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStadiumAll");
            checkOrder = checkOrder.replace("androidstadium/queryStadiumAll", "androidorder/checkOrder");
        }
        // Type "1" venues switch to the new-order check path; the test reads the field
        // this.cgtype, not the parameter.
        if (!TextUtils.isEmpty(this.cgtype) && "1".equals(this.cgtype))
            checkOrder = checkOrder.replace("androidorder/checkOrder", "androidnorder/checkNewOrder");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userID", resourceId);
        params.put("cgtype", this.cgtype);
        params.put("queryType", "android");
        params.put("sportCode", sportCode);
        params.put("cgCode", cgCode);
        params.put("openDate", openDate);
        // storeIds joins resource ids with commas and drops the trailing one, and total sums
        // price0 times selNum. For example seats at "40" x1 and "25" x2 give "r1,r2" and 90.0;
        // with an empty selection total keeps its old value.
        if (null != selectSeat && selectSeat.size() > 0) {
            Double total1 = 0.0;
            String storeIds = "";
            for (Seat seat : selectSeat) {
                storeIds += seat.getResourceid() + ",";
                int selNum = seat.getSelNum();
                total1 = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), (double) selNum), total1);
            }
            params.put("storeIds", storeIds.substring(0, storeIds.length() - 1));
            total = total1;
        }
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send(checkOrder, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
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
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                DismissProgressDialog();
                if (!TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                    String result = cellComAjaxResult.getResult();
                    try {
                        // The response must be a JSON array whose first object has an int "flag"
                        // and string "json" and "discription"; a missing key throws, is printed,
                        // and no branch runs.
                        JSONArray jsonArray = new JSONArray(result);
                        JSONObject object = jsonArray.getJSONObject(0);
                        String sflag = "" + object.getInt("flag");
                        String body = object.getString("json");
                        String discription = object.getString("discription");
                        // Flag 0 moves on to the order screen; -6 offers a jump to the order list
                        // opened at index 1; any other flag shows the server's text.
                        if ("0".equals(sflag)) {
                            gotoActivity();
                        } else if ("-6".equals(sflag)) {
                            SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示", discription, "去支付", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(mSelStadiumAcivityTwo, WdddActivity2.class);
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

    /**
     * Returns 1 after deselecting or selecting, -1 when flgCancel is 0, 0 when the field already
     * has getMaxGround() selected slots, and -2 when the matching seat's orderNum is not positive.
     * It changes the sel flag on entries of seatList; an id that is not found returns 1 with no
     * change.
     */
    private int isCanSelTicket(List<Seat> seatList, Seat selectedSeat) {
        boolean isSelect = selectedSeat.isSel();
        if (isSelect) {
            String resourceid = selectedSeat.getResourceid();
            int size = seatList.size();
            for (int i = 0; i < size; i++) {
                if (resourceid.equals(seatList.get(i).getResourceid())) {
                    seatList.get(i).setSel(false);
                    break;
                }
            }
            return 1;
        } else {
            if (0 == selectedSeat.getFlgCancel()) {
                return -1;
            }
            String fieldCode = selectedSeat.getFieldCode();
            int size = seatList.size();
            int selCount = 0;
            for (int i = 0; i < size; i++) {
                // Counts selected entries on the same field code; for example with maxGround 2 and
                // two selected, a third returns 0.
                if (seatList.get(i).isSel() && fieldCode.equals(seatList.get(i).getFieldCode())) {
                    selCount += 1;
                }
            }
            if (selCount >= selectedSeat.getMaxGround()) {
                return 0;
            }
            String resourceid = selectedSeat.getResourceid();
            size = seatList.size();
            for (int i = 0; i < size; i++) {
                if (resourceid.equals(seatList.get(i).getResourceid())) {
                    if (seatList.get(i).getOrderNum() > 0) {
                        seatList.get(i).setSel(true);
                    } else {
                        return -2;
                    }
                    break;
                }
            }
        }
        return 1;
    }

    //选定个数(+)
    private void addSelNum(String resourceid, String startTime, String endTime) {
        // Finds the first selected seat with this resource id and adds one to its selNum; no upper
        // bound is checked here.
        Seat seat = null;
        int size = selectSeat.size();
        for (int i = 0; i < size; i++) {
            if (resourceid.equals(selectSeat.get(i).getResourceid())) {
                seat = selectSeat.get(i);
                break;
            }
        }
        if (null != seat) {
            seat.addSelNum(1);
        }
    }

    //选定个数(-)
    private void subSelNum(String resourceid, String startTime, String endTime) {
        // Mirror of addSelNum: subtracts one from the matching seat's selNum with no lower bound
        // checked here.
        Seat seat = null;
        int size = selectSeat.size();
        for (int i = 0; i < size; i++) {
            if (resourceid.equals(selectSeat.get(i).getResourceid())) {
                seat = selectSeat.get(i);
                break;
            }
        }
        if (null != seat) {
            seat.addSelNum(-1);
        }
    }

    /**
     * Shared refresh after a quantity change: list, posted height measurement and price.
     */
    private void notifySelGroundMoney() {
        numSelAdapter.notifyDataSetChanged();
        listViewSel.post(new Runnable() {

            @Override
            public void run() {
                mesureListViewHeight();
            }
        });
        culPrice();
    }

    //加入已选择的场地(按场地)
    private boolean addSelStoreObject(boolean isSel, SportStadiumFieldStoreVO storeVo, String startTime, String endTime) {
        // Selecting marks slots inside startTime..endTime, compared as strings, with selNum 1 when
        // orderNum is at least 1, and sets sel while the running count is below the slot's
        // maxGround and flgCancel is 1. Deselecting resets every slot and removes the last entry
        // with the same field code. Both paths return true.
        if (isSel) {
            List<SportStadiumFieldStore> storeList = storeVo.getStoreList();
            int size = storeList.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                if (storeList.get(i).getStartTime().compareTo(startTime) >= 0 && storeList.get(i).getEndTime().compareTo(endTime) <= 0) {
                    int orderNum = storeList.get(i).getOrderNum();
                    storeList.get(i).setSelNum(1 <= orderNum ? 1 : 0);
                    if ((1 <= orderNum) && (storeList.get(i).getMaxGround() > count)
                            && (1 == storeList.get(i).getFlgCancel())) {
                        storeList.get(i).setSel(true);
                        count++;
                    }
                }
            }
            listSelStore.add(storeVo);
        } else {
            int size = storeVo.getStoreList().size();
            for (int i = 0; i < size; i++) {
                int orderNum = storeVo.getStoreList().get(i).getOrderNum();
                storeVo.getStoreList().get(i).setSelNum(1 <= orderNum ? 1 : 0);
                storeVo.getStoreList().get(i).setSel(false);
            }
            for (int i = listSelStore.size() - 1; i >= 0; i--) {
                if (listSelStore.get(i).getStadiumField().getFieldCode().equals(storeVo.getStadiumField().getFieldCode())) {
                    listSelStore.remove(i);
                    break;
                }
            }
        }
        return true;
    }

    //计算listview高度
    private void mesureListViewHeight() {
        // Each row is built and measured with an unspecified size so the list can be given its
        // full height; with dividers removed the divider terms are 0.
        int childCount = numSelAdapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childItem = numSelAdapter.getView(i, null, listViewSel);
            childItem.measure(0, 0);
            totalHeight += childItem.getMeasuredHeight() + listViewSel.getDividerHeight();
        }
        ViewGroup.LayoutParams params = listViewSel.getLayoutParams();
        params.height = totalHeight + listViewSel.getDividerHeight() * (listViewSel.getCount() - 1);
        listViewSel.setLayoutParams(params);

        // Any selected item shows the tip and both price rows; with none the tip stays visible and
        // the price rows turn INVISIBLE, which keeps their space.
        if (numSelAdapter.getCount() > 0) {
            tiplay.setVisibility(View.VISIBLE);
            fieldlay.setVisibility(View.VISIBLE);
            fieldlay2.setVisibility(View.VISIBLE);
        } else {
            if ("Y".equalsIgnoreCase(booking)) {
                tiplay.setVisibility(View.VISIBLE);
            } else {
                tiplay.setVisibility(View.VISIBLE);
            }
            fieldlay.setVisibility(View.INVISIBLE);
            fieldlay2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sums culPrice(Seat) over the whole selection; an empty selection gives 0.0.
     */
    private Double culPrice() {
        Double countPrice = 0.0;
        int size = selectSeat.size();
        for (int i = 0; i < size; i++) {
            countPrice += culPrice(selectSeat.get(i));
        }
        return countPrice;
    }

    /**
     * Multiplies the unit price by selNum through DoubleUtil: type "1" venues use costmoney when
     * it is set, and every other case uses price0. For example price0 "30" with selNum 2 gives
     * 60.0; a non-numeric price throws NumberFormatException.
     */
    private Double culPrice(Seat store) {
        Double countPrice = 0.0;
        if (null != cgtype && false == TextUtils.isEmpty(cgtype)) {//不为空
            if (cgtype.equals("1")) {
                if (null == store.getCostmoney() || store.getCostmoney() == "") {
                    countPrice = DoubleUtil.add(DoubleUtil.mul(Double.valueOf(Double.parseDouble(store.getPrice0())), Double.valueOf(store.getSelNum())), countPrice);
                } else {
                    countPrice = DoubleUtil.add(DoubleUtil.mul(Double.valueOf(Double.parseDouble(store.getCostmoney())), Double.valueOf(store.getSelNum())), countPrice);
                }
            } else {
                countPrice = DoubleUtil.add(DoubleUtil.mul(Double.valueOf(Double.parseDouble(store.getPrice0())), Double.valueOf(store.getSelNum())), countPrice);
            }
        } else {//为空
            countPrice = DoubleUtil.add(DoubleUtil.mul(Double.valueOf(Double.parseDouble(store.getPrice0())), Double.valueOf(store.getSelNum())), countPrice);
        }
        return countPrice;
    }

    /**
     * 场馆销售信息
     */
    private void queryStore(String cgCode, String sportCode, String openDate) {
        // Loads the per-field slots for one date; the progress dialog starts in onStart and every
        // callback here dismisses it.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("cgCode", cgCode);
        params.put("sportCode", sportCode);
        params.put("openDate", openDate);
        params.put("booking", booking);
        HttpHelper.getInstances(mSelStadiumAcivityTwo).postJson("https://app.venue.example/sportinterNew/androidsign/queryStoreByType.do", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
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
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                DismissProgressDialog();

                // An empty result clears the selection and grid and hides the tip, price rows and
                // quota block.
                if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                    tiplay.setVisibility(View.INVISIBLE);
                    fieldlay.setVisibility(View.INVISIBLE);
                    fieldlay2.setVisibility(View.INVISIBLE);
                    ToastUtils.centerShow(mSelStadiumAcivityTwo, "当前该场地无法预订");

                    selectSeat.clear();
                    numSelAdapter.notifyDataSetChanged();
                    list_seatInfos.clear();
                    ssview.init(0, list_seatInfos.size(), list_seatInfos, list_seat_conditions, 5, list_seatInfos2);
                    ll_stadium_quota.setVisibility(View.GONE);
                } else {
                    // Shown here, but queryStadiumQuota at the end decides the final visibility
                    // from its own response.
                    ll_stadium_quota.setVisibility(View.VISIBLE);
                    StadiumStoreAll[] stadiumStoreAllsTemp = cellComAjaxResult.read(StadiumStoreAll[].class, CellComAjaxResult.ParseType.GSON);
                    stadiumStoreAlls = Arrays.asList(stadiumStoreAllsTemp);
                    // A new date always discards the previous selection before the grid is
                    // rebuilt.
                    selectSeat.clear();
                    numSelAdapter.notifyDataSetChanged();
                    listViewSel.post(new Runnable() {

                        @Override
                        public void run() {
                            mesureListViewHeight();
                        }
                    });
                    culPrice();

                    tiplay.setVisibility(View.VISIBLE);

                    setSeatInfo(stadiumStoreAlls);
                    int size = stadiumStoreAlls.size();
                    // The grid is only set up when there is at least one field and the first one
                    // has a slot list, with one column per field and one row per time row.
                    if (stadiumStoreAlls.size() > 0) {
                        if (stadiumStoreAlls.get(0).getStoreList() != null)
                            ssview.init(size, list_seatInfos.size(), list_seatInfos, list_seat_conditions, 5, list_seatInfos2);
                    }
                }
                // Runs after both the empty and the filled case.
                queryStadiumQuota();
            }
        });
    }

    /**
     * Packs the booking into extras for the next screen; the selection goes in as a Serializable
     * list, so each Seat must be Serializable.
     */
    public void gotoActivity() {
        Intent intentQr = new Intent(mSelStadiumAcivityTwo, StadiumNoOrderNoActivityTow.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", cgName);
        // address, cgtype, cgCode and resourceid come from the original arguments; sportCode,
        // sport and openDate come from the current fields, which follow project and date changes.
        bundle.putString("address", this.bundle.getString("address"));
        bundle.putString("sportCode", sportCode);
        bundle.putString("sport", sportName);
        bundle.putDouble("total1", total);
        bundle.putString("orderno", orderno);
        bundle.putSerializable("selectSeat", selectSeat);
        bundle.putString("openDate", openDate);
        bundle.putString("cgtype", this.bundle.getString("cgtype"));
        bundle.putBoolean("isChooseCoupon", isChooseCoupon);
        bundle.putBoolean("isHaveFreeCoupon", isHaveFreeCoupon);
        bundle.putBoolean("isHaveSeventyCoupon", isHaveSeventyCoupon);
        bundle.putString("cgCode", this.bundle.getString("cgCode"));
        bundle.putString("resourceid", this.bundle.getString("resourceid"));
        bundle.putString("originalprice", originalprice);
        bundle.putString("isRefund", isRefund);
        bundle.putString("isrealname", isrealname);
        bundle.putString("quanIndex", quanIndex);
        bundle.putString("booking", booking);
        bundle.putString("ballSportCode", ballSportCode);

        intentQr.putExtras(bundle);
        mSelStadiumAcivityTwo.startActivity(intentQr);
    }

    /**
     * Main-thread handler for GOTO_DIALOG; onDestroy removes its messages and sets it to null.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GOTO_DIALOG) {
                final String resourceId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
                final String mobile = PreferencesUtils.getString(mSelStadiumAcivityTwo, "mobilePhone");
                final String usercard = PreferencesUtils.getString(mSelStadiumAcivityTwo, "citizencard");
                // The button is turned back on before any check, so every outcome below allows a
                // new tap.
                cg_btn.setClickable(true);

                // Order of checks: login, then a card seat without a bound citizen card, then card
                // mixed with other types, then original price mixed with discount; each failure
                // dismisses the progress dialog and stops.
                if (!TextUtils.isEmpty(resourceId)) {
                    if (SelStadiumTools.isHaveUseCard(selectSeat) && TextUtils.isEmpty(usercard)) {
                        DismissProgressDialog();
                        ToastUtils.show(mSelStadiumAcivityTwo, "您现在还未绑定市民卡，请去绑定之后才能预订市民卡场地");
                        OpenActivity(CitizenCardsBindActivity.class);
                        return;
                    }
                    if (SelStadiumTools.isHaveUseCardAndOther(selectSeat)) {
                        DismissProgressDialog();
                        ToastUtils.show(mSelStadiumAcivityTwo, "如果您订的是市民卡，则就不能再订其他类型场地");
                        return;

                    }
                    if (SelStadiumTools.isHaveOriginalPriceAndDiscount(selectSeat)) {
                        DismissProgressDialog();
                        ToastUtils.show(mSelStadiumAcivityTwo, "原价场和优惠场不能同时预订");
                        return;
                    }
                    // One to four seats go on; type "1" venues pass the field and slot limits and
                    // then isCanUserCoupons, and other types go straight to checkOrer.
                    if (selectSeat.size() > 0 && selectSeat.size() < 5) {
                        if (!TextUtils.isEmpty(cgtype)) {
                            if (cgtype.equals("1")) {
                                List<String> fieldcodelist = SelStadiumTools.distinctList(selectSeat);
                                // No return is needed here because nothing follows this branch.
                                if (fieldcodelist != null && fieldcodelist.size() > 2) {
                                    ToastUtils.show(mSelStadiumAcivityTwo, "每张订单只能限订两片场地，两个时间段");
                                    DismissProgressDialog();
                                } else {

                                    int smeCount = SelStadiumTools.eachStadiumNumber(selectSeat, fieldcodelist);
                                    if (smeCount > 2) {
                                        DismissProgressDialog();
                                        ToastUtils.show(mSelStadiumAcivityTwo, "一片场地最多只能订两个时间段");
                                        return;
                                    }
                                    isCanUserCoupons(mobile, fieldcodelist);
                                }
                            } else {
                                checkOrer(cgCode, sportCode, openDate, cgtype);
                            }
                        } else {
                            checkOrer(cgCode, sportCode, openDate, cgtype);
                        }
                    } else if (selectSeat.size() < 1) {
                        DismissProgressDialog();
                        ToastUtils.show(mSelStadiumAcivityTwo, "请选择场地！");
                    } else if (selectSeat.size() > 4) {
                        DismissProgressDialog();
                        ToastUtils.show(mSelStadiumAcivityTwo, "最多只能订4片场地！");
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
     * Builds a verification-code dialog; the layout is set on the window after show(), and
     * clearing FLAG_ALT_FOCUSABLE_IM lets its EditText bring up the soft keyboard.
     */
    @SuppressWarnings("deprecation")
    private void showYzmTip() {
        final String loginId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "mobilePhone");
        yzmdialog = new AlertDialog.Builder(mSelStadiumAcivityTwo).create();
        yzmdialog.show();
        yzmdialog.getWindow().setContentView(R.layout.sys_xxtz_bd_layout);
        yzmdialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tsytv = (TextView) yzmdialog.getWindow().findViewById(R.id.tsytv);
        Button btn_tc = (Button) yzmdialog.getWindow().findViewById(R.id.btn_tc);
        Button btn_dl = (Button) yzmdialog.getWindow().findViewById(R.id.btn_dl);
        final EditText yzmet = (EditText) yzmdialog.getWindow().findViewById(R.id.yzmet);
        yzmbtn = (TextView) yzmdialog.getWindow().findViewById(R.id.yzmbtn);
        tsytv.setText("请输入" + loginId + "手机接收到的短信验证码");
        if (myCount == null)
            yzmbtn.setText("获取验证码");
        yzmbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 120000 ms countdown ticks each 1000 ms, so the button counts down from 120
                // seconds; the code request is sent at the same time.
                if (myCount == null) {
                    myCount = new MyCount(120000, 1000);
                    myCount.start();
                    yzmbtn.setEnabled(false);
                    getYzm(loginId);
                }
            }
        });
        btn_tc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                yzmdialog.dismiss();
            }
        });
        btn_dl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-empty code is sent to bindAccount and the dialog closes; an empty one only
                // shows a toast.
                if (!TextUtils.isEmpty(yzmet.getText().toString())) {
                    bindAccount(yzmet.getText().toString());
                    yzmdialog.dismiss();
                } else {
                    ToastUtils.show(mSelStadiumAcivityTwo, "请输入验证码");
                }
            }
        });
        WindowManager m = (WindowManager) mSelStadiumAcivityTwo.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = yzmdialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog is made 100 px narrower than the display width.
        p.width = d.getWidth() - 100;    //宽度为屏幕宽度-100
        yzmdialog.getWindow().setAttributes(p);

    }


    /**
     * Checks the phone binding; the response is a JSON array whose element 0 is the flag and
     * element 1 the text.
     */
    private void isBindAccounta(String fg, String string) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilephone", fg);
        String bindapp = "https://app.venue.example/sportinterNew/androidaccount/isBindAccount.do";
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send(bindapp, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                        ToastUtils.show(mSelStadiumAcivityTwo, "登录超时,请稍后再试");
                    } else {
                        JSONArray jsonArray = new JSONArray(cellComAjaxResult.getResult());
                        flag = jsonArray.getString(0);
                        discription = jsonArray.getString(1);

                        // Flag -100 shows the text and, on confirm, clears the stored login with
                        // CommonBusiness.destroyInfo and broadcasts a refresh to the main
                        // activity.
                        if ("-100".equals(flag)) {
                            SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示", discription, "知道了", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                    // 退出登录
                                    if ("-100".equals(flag)) {
                                        CommonBusiness.destroyInfo(mSelStadiumAcivityTwo);
                                        Intent intent = new Intent();
                                        intent.putExtra("data", "is_updata_PersonFragment");
                                        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                        mSelStadiumAcivityTwo.sendBroadcast(intent);
                                    }
                                }
                            });
                        } else if ("100".equals(flag)) {
                            // Flag 100 asks for confirmation and then calls bindAccount with the
                            // fixed code shown; any other flag goes on to checkOrer.
                            SelStadiumTools.showAlertDialogTip(mSelStadiumAcivityTwo, "温馨提示", "系统将您的账号和手机进行唯一绑定，请确认该手机是你本人的吗？", "退出", "确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                    bindAccount("122");
                                }
                            });
                        } else {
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
     * Sends the stored user id with the code; a flag other than -100 stores "imeiCode" as "bd" in
     * preferences and goes on to checkOrer.
     */
    private void bindAccount(String ramdCode) {
        String user = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userID", user);
        params.put("ramdcode", ramdCode);
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send("https://app.venue.example/sportinterNew/androidaccount/bindAccount.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                        ToastUtils.show(mSelStadiumAcivityTwo, "绑定超时,请稍后再试");
                    } else {
                        JSONArray jsonArray = new JSONArray(cellComAjaxResult.getResult());
                        flag = jsonArray.getString(0);
                        discription = jsonArray.getString(1);
                        if ("-100".equals(flag)) {
                            ToastUtils.show(mSelStadiumAcivityTwo, discription);
                        } else {
                            PreferencesUtils.putString(mSelStadiumAcivityTwo, "imeiCode", "bd");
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
     * Called when the project popup closes, so the arrow goes back to pointing down.
     */
    @Override
    public void onDismiss() {
        mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
    }

    /**
     * Quantity changes from the selected list update selNum and then refresh price and height;
     * selTicket acts on isCanSelTicket's result, and -1 needs no message.
     */
    private SelGroupTicketNumAdapter.SelNumListener selNumListener = new SelGroupTicketNumAdapter.SelNumListener() {

        @Override
        public void subNum(View v, int index, Seat seat) {
            subSelNum(seat.getResourceid(), stime,
                    etime);
            notifySelGroundMoney();
        }

        @Override
        public void addNum(View v, int index, Seat seat) {
            addSelNum(seat.getResourceid(), stime,
                    etime);
            notifySelGroundMoney();
        }

        @Override
        public void selTicket(View v, int index, Seat seat) {
            int isCanSetTicket = isCanSelTicket(selectSeat, seat);
            if (1 == isCanSetTicket) {
                notifySelGroundMoney();
            } else if (0 == isCanSetTicket) {
                ToastUtils.centerShow(mSelStadiumAcivityTwo,
                        String.format("每个场地只能选择%d个时间段", seat.getMaxGround()));
            } else if (-2 == isCanSetTicket) {
                ToastUtils.centerShow(mSelStadiumAcivityTwo, "场地数量为0,不可以选择");
            }
        }
    };

    /**
     * Countdown that shows the remaining seconds on yzmbtn and turns it back on at the end.
     */
    public class MyCount extends CountDownTimer {//这里的参数是总时间（毫秒）和间隔时间（毫秒）
        public MyCount(long time, long numbertime) {
            super(time, numbertime);
        }

        @Override public void onFinish() {//计时完毕时触发
            if (null != yzmbtn) {
                yzmbtn.setEnabled(true);
                yzmbtn.setText("发送验证码");
            }
        }

        /**
         * Whole seconds by integer division, zero-padded below ten: 9500 ms gives 9 and shows
         * "09秒".
         */
        @Override public void onTick(long millisUntilFinished) {//计时过程显示
            if (null != yzmbtn) {
                int time = (int) (millisUntilFinished / 1000);
                if (time <= 9) {
                    yzmbtn.setText("0" + time + "秒");
                } else {
                    yzmbtn.setText(time + "秒");
                }
            }
        }
    }

    /**
     * 发送验证码
     *
     * @param phoneNumber
     */
    public void getYzm(String phoneNumber) {
        // The send-code URL comes from preferences or is derived from queryStadiumAll; only three
        // result codes give a message, and any other result shows nothing.
        try {
            String bindapp = PreferencesUtils.getString(mSelStadiumAcivityTwo, "sendPhoneCode");
            if (TextUtils.isEmpty(bindapp)) {
                bindapp = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStadiumAll");
                bindapp = bindapp.replace("androidstadium/queryStadiumAll", "androidnewaccount/sendPhoneCode");
            }
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilePhone", phoneNumber);
            params.put("type", "2");
            HttpHelper.getInstances(mSelStadiumAcivityTwo).send(bindapp, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                    DismissProgressDialog();
                    if (null != cellComAjaxResult && !TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                        String datas = cellComAjaxResult.getResult();
                        if ("-102".equals(datas)) {
                            ToastUtils.show(mSelStadiumAcivityTwo, "今天验证短信已达上限，请使用密码登录或联系客服处理");
                        } else if ("-103".equals(datas)) {
                            ToastUtils.show(mSelStadiumAcivityTwo, "手机号码还没注册");
                        } else if ("-104".equals(datas)) {
                            ToastUtils.show(mSelStadiumAcivityTwo, "手机号码已经注册");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the countdown and drops queued messages, so neither runs against views that no
     * longer exist.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != myCount) {
            myCount.cancel();
            myCount = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Dismisses the progress dialog at once, because each path below either shows its own dialog
     * or calls checkOrer, which shows none while it waits.
     */
    private void isCanUserCoupons(String mobile, List<String> fieldcodelist) {
        DismissProgressDialog();
        // Two or more fields with no card or original-price seat ask the user to choose: the first
        // listener sets isChooseCoupon and asks for a new selection without submitting, and the
        // second clears it and submits.
        if (fieldcodelist != null && fieldcodelist.size() > 1
                && !SelStadiumTools.isHaveUseCard(selectSeat) && !SelStadiumTools.isHaveOriginalPrice(selectSeat)) {
            SelStadiumTools.showAlertDialogTip(mSelStadiumAcivityTwo, "温馨提示", "若使用优惠券，则每张订单不能同时预订两片场地", "取消", "确定", new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (SelStadiumTools.dialog != null) {
                        SelStadiumTools.dialog.dismiss();
                        SelStadiumTools.dialog = null;
                    }
                    isChooseCoupon = true;
                    ToastUtils.show(mSelStadiumAcivityTwo, "请重新选择场地");

                }
            }, new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (SelStadiumTools.dialog != null) {
                        SelStadiumTools.dialog.dismiss();
                        SelStadiumTools.dialog = null;
                    }
                    isChooseCoupon = false;
                    checkOrer(cgCode, sportCode, openDate, cgtype);
                }
            });
        } else {
            // Otherwise coupons are allowed for up to two seats, except when only free slots are
            // picked; for example one field with two slots gives true.
            if (selectSeat.size() > 2) {
                isChooseCoupon = false;
            } else {
                isChooseCoupon = true;
            }
            if (SelStadiumTools.isOnlyHaveFreePrice(selectSeat)) {
                isChooseCoupon = false;
            }
            // More than two hours in total warns that coupons cannot be used, unless the sport is
            // "游泳", which submits at once with isChooseCoupon true.
            if (SelStadiumTools.totalTime(selectSeat) > 2) {
                if (!"游泳".equals(sportName)) {
                    SelStadiumTools.showAlertDialogTip(mSelStadiumAcivityTwo, "温馨提示", "不能使用免费券、七折券以及定额券", "取消", "继续", new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                            isChooseCoupon = false;

                            checkOrer(cgCode, sportCode, openDate, cgtype);
                        }
                    });
                } else {
                    isChooseCoupon = true;
                    checkOrer(cgCode, sportCode, openDate, cgtype);
                }
            } else {
                // When the free-booking flag is off the user must confirm before submitting;
                // otherwise the order is checked directly.
                if (!isHaveFreeCoupon) {//免费卷不存在
                    SelStadiumTools.showAlertDialogTip(mSelStadiumAcivityTwo, "温馨提示", "当前场馆免费订场名额为零，是否继续 ", "取消", "继续", new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                            checkOrer(cgCode, sportCode, openDate, cgtype);
                        }
                    });
                } else {
                    checkOrer(cgCode, sportCode, openDate, cgtype);
                }
            }
        }
    }

    /**
     * 查询场地流程
     *
     * @param booking2
     */
    private void queryStore(String booking2) {
        // Loads the open dates for the current project, using a URL from preferences or one
        // derived from queryStadiumAll.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("cgCode", cgCode);
        params.put("sportCode", sportCode);
        params.put("booking", booking2);
        String url = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStoreByCgtype");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStadiumAll");
            url = url.replace("androidstadium/queryStadiumAll", "androidstadium/queryStoreByCgtype");
        }
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                    ToastUtils.show(mSelStadiumAcivityTwo, "该运动项目暂无场地您可以电话预约");
                } else {
                    try {
                        StadiumKuStore[] stadiumKuStores2 = cellComAjaxResult.read(StadiumKuStore[].class, CellComAjaxResult.ParseType.GSON);
                        // The list shared with the adapter is refilled in place, then the date at
                        // position is selected and its grid requested; an exception such as
                        // position past the end is printed and no grid is requested.
                        stadiumKuStores.clear();
                        stadiumKuStores.addAll(Arrays.asList(stadiumKuStores2));
                        hListViewAdapter.setSelectIndex(position);
                        hListViewAdapter.notifyDataSetChanged();
                        StadiumKuStore stadiumKuStore = stadiumKuStores.get(position);
                        isHaveCoupons(stadiumKuStore);
                        openDate = stadiumKuStore.getOpendate();
                        queryStore(cgCode, sportCode, stadiumKuStore.getOpendate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // list_seatInfos still holds the previous grid at this point, because the grid
                // request just sent has not returned.
                if (list_seatInfos.size() > 0) {
                    queryStadiumQuota();
                } else {
                    ll_stadium_quota.setVisibility(View.GONE);
                }
            }
        });
    }
}
