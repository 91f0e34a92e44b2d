/*
 * Lets a user pick ticket time slots for one venue and sport on one open date and send them on
 * toward an order. Setup reads the fragment arguments, parses the encoded project list, and calls
 * queryStore(booking), which loads the bookable dates for the horizontal strip; the chosen date
 * then feeds the three-argument queryStore, which rebuilds the ticket list behind the
 * RecyclerView. Tapping a ticket moves it into selectSeat, capped at four, and the order button
 * posts GOTO_DIALOG to the handler, which checks login and count before checkOrer asks the server
 * and gotoActivity opens the order page. The fields position, openDate, sportCode and selectSeat
 * are shared by all these steps and are reset whenever the date or project changes. Coupons follow
 * the stored location city: one path reloads a quota list after each ticket load, and the other
 * fills a bottom sheet where coupons are claimed through submitFsStadiumQuota.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.lahm.library.EasyProtectorLib;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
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
import qtt.cellcom.com.cn.adapter.StaduimTicketAdapter;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.SportOrder;
import qtt.cellcom.com.cn.bean.StadiumFieldStoreList;
import qtt.cellcom.com.cn.bean.StadiumKuStore;
import qtt.cellcom.com.cn.bean.StadiumStoreAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.CheckSimulator;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.StringUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListViewAdapter2;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.model.Seat;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * 场馆  选择门票
 */

public class PublicSelTicketFragment extends FragmentBase implements ListViewPopupWindow.OnDismissListener{

    /**
     * Host activity, cast in onAttach and used as the Context for adapters, dialogs, toasts,
     * preferences and every network call.
     */
    private SelStadiumAcivityTwo mSelStadiumAcivityTwo;
    /**
     * Both layouts are shown or hidden together by mesureListViewHeight, depending on whether
     * numSelAdapter has any rows.
     */
    private LinearLayout fieldlay,fieldlay2; //选择场地布局隐藏显示
    private LinearLayout notice_ll, cancle_ll;
    private Button cg_btn;  //订场
    private HorizontalListView hListView; //选择时间列表
    private String mLocationCity;
    private TextView tv_show_bottom_coupon; //选择优惠券
    private LinearLayout mStadium_project_ll,show_bottom_coupon; //选择项目
    private TextView mStadium_project_tv;//项目名称
    private ImageView mStadium_project_iv; //项目箭头
    private RecyclerView mStadium_listView; //场地
    private LinearLayout ll_stadium_quota;
    public MyListView listViewStadiumQuota;

    private StaduimTicketAdapter mStaduimTicketAdapter; //场地门票
    /**
     * Working list built by setTicketStoreData: it holds the store entries of every
     * StadiumStoreAll after cancelled and sold-out entries are removed, and is then converted to
     * Seat objects.
     */
    private List<StadiumFieldStoreList> mStaduimTicketStoreList; //场地门票列表
    /**
     * Holds every displayable ticket for the current date, not only the chosen ones. It backs
     * mStaduimTicketAdapter and is cleared whenever the date or project changes.
     */
    private ArrayList<Seat> selectTicketSeat; //选中门票集合

    /**
     * Sum of price0 × selNum over selectSeat, computed in checkOrer and passed to the order page
     * as total1.
     */
    private Double total = 0.0;
    /**
     * Tickets the user has picked, at most four. It is given to numSelAdapter, and after each
     * change the adapter is notified and visibility is refreshed.
     */
    private ArrayList<Seat> selectSeat = new ArrayList<Seat>();
    private MyListView listViewSel = null;
    private SelGroupTicketNumAdapter numSelAdapter = null;
    private String stime = "";
    private String etime = "";
    public SportOrder sportOrder = null;
    private String sportName;
    private String cgCode;
    private String cgType, sportCode, openDate, resourceid, booking, isRefund, quanIndex;
    private String cgName, isUseQuan;
    private String orderno;
    private Bundle bundle;
    /**
     * Index of the selected date in stadiumKuStores. It comes from the arguments, is set on a
     * strip tap, is reset to 0 on a project change and is clamped to 0 when a reloaded date list
     * is shorter.
     */
    private int position;//时间tab分区
    private List<StadiumStoreAll> stadiumStoreAlls = new ArrayList<StadiumStoreAll>();
    private HorizontalListViewAdapter2 hListViewAdapter;
    /**
     * Dates backing hListViewAdapter. queryStore(boo) clears and refills this same list object
     * rather than replacing it, so the adapter keeps pointing at current data.
     */
    private ArrayList<StadiumKuStore> stadiumKuStores;
    private BottomSheetDialog bottomSheetDialog;
    private TextView tv_coupon1,tv_coupon2;

    /**
     * Projects whose flag field is "Y". Its size decides whether the drop-down arrow shows and
     * whether the popup opens.
     */
    private List<Project> mStadium_project_list;
    /**
     * Copy of mStadium_project_list that backs mProjectAdapter. The popup's item index is looked
     * up here.
     */
    private List<Project> mProject_list;

    private ProjectAdapter mProjectAdapter;
    private String mProject;
    private ListViewPopupWindow mProjectPopupWindow;
    /**
     * Set to true only when the coupon query returns a non-empty name list. Until then
     * showOrHideListViewStadiumQuota leaves show_bottom_coupon alone on the city path.
     */
    boolean hasFsStadiumQuota = false;

    @Override /* 持有宿主Activity */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any other activity type,
        // because every later step relies on this reference.
        mSelStadiumAcivityTwo = (SelStadiumAcivityTwo) activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initData because initData and the store callbacks call
        // mLocationCity.contains.
        mLocationCity = PreferencesUtils.getString(getActivity(),"locationcity");
        View view = inflater.inflate(R.layout.selticket_fragment, container, false);
        // The order matters: initView finds the views that initData gives adapters to, and
        // initData creates mStaduimTicketAdapter and mProjectPopupWindow, which initListener then
        // wires.
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        fieldlay = (LinearLayout) view.findViewById(R.id.fieldlay);
        fieldlay2 = (LinearLayout) view.findViewById(R.id.fieldlay2);
        notice_ll = (LinearLayout) view.findViewById(R.id.notice_ll);
        cancle_ll = (LinearLayout) view.findViewById(R.id.cancle_ll);
        cg_btn = (Button) view.findViewById(R.id.cg_btn);
        hListView = (HorizontalListView) view.findViewById(R.id.ticket_horizon_listview); //时间帖选择ListView
        mStadium_project_tv = (TextView) view.findViewById(R.id.stadium_project_tv); //运动项目
        mStadium_project_iv = (ImageView) view.findViewById(R.id.stadium_project_iv); //项目选择箭头
        show_bottom_coupon = (LinearLayout) view.findViewById(R.id.show_bottom_coupon); //选择优惠券
        tv_show_bottom_coupon = (TextView) view.findViewById(R.id.tv_show_bottom_coupon);
        mStadium_project_ll = (LinearLayout) view.findViewById(R.id.stadium_project_ll); //项目选择布局
        ll_stadium_quota = (LinearLayout) view.findViewById(R.id.ll_stadium_quota); //优惠券
        mStadium_listView = (RecyclerView) view.findViewById(R.id.stadium_listView); //门票

        listViewSel = (MyListView) view.findViewById(R.id.id_listview_sel); //选择门票
        // Removes row separators from the selected-ticket list.
        listViewSel.setDivider(null);
        //优惠券
        listViewStadiumQuota = (MyListView) view.findViewById(R.id.id_listview_stadium_quota); //优惠券
        // Removes row separators from the coupon list.
        listViewStadiumQuota.setDivider(null);
        tv_coupon1 = (TextView) view.findViewById(R.id.tv_coupon1);
        tv_coupon2 = (TextView) view.findViewById(R.id.tv_coupon2);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Arguments must be present; the bundle is kept so gotoActivity and the dialogs can read
        // address, cgCode, resourceid and value again later.
        bundle = getArguments();
        cgType = bundle.getString("cgtype");
        cgCode = bundle.getString("cgCode");
        sportCode = bundle.getString("sportCode");
        openDate = bundle.getString("openDate");
        sportName = bundle.getString("sport");
        // Falls back to the first date when no tab index is passed.
        position = bundle.getInt("position", 0);
        mProject = bundle.getString("project");
        booking = bundle.getString("booking");
        cgName = bundle.getString("cgName");
        isRefund = bundle.getString("isRefund");
        resourceid = bundle.getString("resourceid");
        isUseQuan = bundle.getString("isUseQuan");//是否是优惠券东西提出来的
        quanIndex = bundle.getString("quanIndex");//如果是优惠券的东西,添加优惠券的ID;

        // Builds the adapter over selectSeat and attaches selNumListener so its quantity and
        // select buttons call back into this fragment.
        numSelAdapter = new SelGroupTicketNumAdapter(mSelStadiumAcivityTwo, selectSeat);

        listViewSel.setAdapter(numSelAdapter);
        numSelAdapter.setSelNumListener(selNumListener); //门票选择


        selectTicketSeat = new ArrayList<Seat>();
        //给RecyclerView绑定Adapter
        mStaduimTicketAdapter = new StaduimTicketAdapter(mSelStadiumAcivityTwo,selectTicketSeat);
        mStadium_listView.setAdapter(mStaduimTicketAdapter);

        mStaduimTicketStoreList = new ArrayList<StadiumFieldStoreList>();
        mStadium_project_list = new ArrayList<Project>();
        mProject_list = new ArrayList<Project>();
        stadiumKuStores = new ArrayList<StadiumKuStore>();

        // Shows the sport name from the arguments until a project is chosen from the popup.
        mStadium_project_tv.setText(sportName);

        // The argument is a series of entries split by "_", each holding comma-separated fields:
        // field 1 is an include flag, field 2 the code, field 3 the id and field 4 the name. For
        // example "a,Y,B01,7,Badminton_c,N,B02,8,Tennis" yields a single project with code B01.
        if (!TextUtils.isEmpty(mProject)) {
            try {
                String[] projects = mProject.split("_");
                if (projects != null) {
                    for (int i = 0; i < projects.length; i++) {
                        if (!TextUtils.isEmpty(projects[i])) {
                            String[] projectItem = projects[i].split(",");
                            // Entries with fewer than five fields are skipped, because fields 2 to
                            // 4 are read by index.
                            if (projectItem == null || 5 > projectItem.length) {
                                continue;
                            }
                            Project project = new Project();
                            project.setXmBm(projectItem[2]);
                            project.setXmName(projectItem[4]);
                            project.setXmId(projectItem[3]);

                            if ("Y".equalsIgnoreCase(projectItem[1])) {
                                mStadium_project_list.add(project);
                            }
                        }
                    }
                    // mProjectAdapter is created only inside this branch. With an empty argument
                    // it stays null, and the popup then gets a null adapter.
                    mProject_list.addAll(mStadium_project_list);
                    mProjectAdapter = new ProjectAdapter(mSelStadiumAcivityTwo, mProject_list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With zero or one project there is nothing to choose from, so the drop-down arrow is
        // hidden.
        if (mStadium_project_list.size() <= 1) {
            mStadium_project_iv.setVisibility(View.INVISIBLE);
        }

        mProjectPopupWindow = new ListViewPopupWindow(mSelStadiumAcivityTwo);
        mProjectPopupWindow.setOnDismissListener(this);

        // The popup asks for its adapter through this callback instead of receiving it directly.
        mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
            @Override
            public void addAdapter(ListView list) {
                list.setAdapter(mProjectAdapter);
            }
        });

        // The selected index is set before any dates arrive; queryStore(booking) clamps position
        // once the real list is known.
        hListViewAdapter = new HorizontalListViewAdapter2(mSelStadiumAcivityTwo, stadiumKuStores);
        hListView.setAdapter(hListViewAdapter);
        hListViewAdapter.setSelectIndex(position);
        hListViewAdapter.notifyDataSetChanged();
        // Starts the chain of calls: dates first, then the tickets for the selected date.
        queryStore(booking);

        // On this city path the bottom-sheet coupon query runs once at setup. On the other path
        // queryStadiumQuota runs after every ticket load instead.
        if (mLocationCity.contains("佛山")) {
            queryFsStadiumQuota();
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Closing the notice removes it from the layout entirely (GONE).
        cancle_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice_ll.setVisibility(View.GONE);
            }
        });

        // The tap toggles one ticket in or out of selectSeat and then refreshes both lists, the
        // layout visibility and the coupon areas.
        mStaduimTicketAdapter.setOnItemClickListener(new StaduimTicketAdapter.OnItemClickListener() { //单个门票选择
        @Override
            public void onItemClick(View view , int position, Seat seat) {
                if(seat.isSelect()) {
                    seat.setSelect(false);
                    selectSeat.remove(seat);
                }
                else {
                    // A size above three means four tickets are already chosen. For example, with
                    // four picked a fifth tap only shows the toast and the ticket stays
                    // unselected.
                    if(selectSeat.size()>3){
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "最多选择4个");
                    }else{
                        seat.setSelect(true);
                        selectSeat.add(seat);
                    }
                }
                // Both adapters are refreshed because the tap changes the ticket's highlight and
                // the contents of the selected list.
                mStaduimTicketAdapter.notifyDataSetChanged();
                numSelAdapter.notifyDataSetChanged();
                mesureListViewHeight();
                // Coupon areas are hidden while any ticket is selected and shown again once the
                // selection is empty.
                showOrHideListViewStadiumQuota();
            }
        });

        // Changing the date drops the selection and the old ticket list before the new date's
        // tickets are requested, so tickets from different dates never mix.
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                position = p;
                hListViewAdapter.setSelectIndex(position);
                hListViewAdapter.notifyDataSetChanged();
                selectSeat.clear();
                notifySelGroundMoney();

                selectTicketSeat.clear();
                mStaduimTicketAdapter.notifyDataSetChanged();

                // getItemAtPosition is passed position, which was just set to p, so it returns the
                // tapped date entry.
                StadiumKuStore stadiumKuStore = (StadiumKuStore) parent.getItemAtPosition(position);
                // openDate is updated here so that a later checkOrer and gotoActivity send the
                // date that is now showing.
                openDate = stadiumKuStore.getOpendate();
                queryStore(cgCode, sportCode, stadiumKuStore.getOpendate());
            }
        });

        // Choosing a project resets the arrow, title, selection, dates and tickets, switches
        // sportCode to the project's code and reloads starting at the first date.
        mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {
            @Override
            public void setOnItemClick(AdapterView<?> parent, View view, int index, long id) {
                mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
                mStadium_project_tv.setText(mProject_list.get(index).getXmName());
                // dimissPopupwindow is the popup's own method for closing itself.
                mProjectPopupWindow.dimissPopupwindow();

                selectSeat.clear();
                notifySelGroundMoney();

                stadiumKuStores.clear();
                hListViewAdapter.notifyDataSetChanged();

                selectTicketSeat.clear();
                mStaduimTicketAdapter.notifyDataSetChanged();

                sportCode = mProject_list.get(index).getXmBm();//添加项目运动编码

                // Reset so queryStore(boo) selects the first date of the new project's list.
                position = 0;
                queryStore(booking);
            }
        });

        // The popup opens only when there is a real choice. With exactly one project the tap just
        // writes its name and keeps the arrow hidden.
        mStadium_project_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStadium_project_list.size() > 1) {
                    // Drops the popup one pixel below the row and makes it exactly as wide as the
                    // row.
                    mProjectPopupWindow.showAsDropDown(mStadium_project_ll, 0, 1, mStadium_project_ll.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_reverse));
                } else if (mStadium_project_list.size() > 0) {
                    mStadium_project_tv.setText(mStadium_project_list.get(0).getXmName());
                    mStadium_project_iv.setVisibility(View.INVISIBLE);
                }

            }
        });

        cg_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //友盟统计
                HashMap<String, String> map = new HashMap<>();
                map.put("Kind", "门票");
                MobclickAgent.onEvent(mSelStadiumAcivityTwo, "orderSubmmit_stadium", map);

                // Three device checks each show the same toast and return before any progress
                // dialog opens. An exception thrown by a check is only printed, and the order flow
                // then goes on.
                try {

                    if (CheckSimulator.checkIsNotRealPhone()) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“场馆助手”公众号操作");
                        return;
                    }
                    if (EasyProtectorLib.checkIsRunningInEmulator(mSelStadiumAcivityTwo, null)) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“场馆助手”公众号操作");
                        return;
                    }
                    // The call-phone check is consulted only when the proximity-sensor check
                    // reports the sensor as missing.
                    if (CheckSimulator.notHasProximitySensorManager(mSelStadiumAcivityTwo)) { //距离传感器
                        if (CheckSimulator.checkCallPhone(mSelStadiumAcivityTwo)) {
                            ToastUtils.centerShow(mSelStadiumAcivityTwo, "暂未兼容你的手机，请先到“场馆助手”公众号操作");
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The progress dialog is shown before the click check, so it also appears on a
                // repeated tap.
                ShowProgressDialog(R.string.hsc_progress); //请稍候。。。
                // The clickable flag works as a debounce: the first tap disables the button, and
                // the handler turns it back on when GOTO_DIALOG is handled.
                if (cg_btn.isClickable()) {
                    // Removing any pending GOTO_DIALOG first ensures only one order check is
                    // queued at a time.
                    handler.removeMessages(GOTO_DIALOG);
                    Message msg = Message.obtain();
                    msg.what = GOTO_DIALOG;
                    // The button id is attached to the message, but handleMessage checks only
                    // msg.what.
                    msg.obj = v.getId();
                    handler.sendMessage(msg);
                } else {
                    ToastUtils.centerShow(mSelStadiumAcivityTwo, "点击过于频繁，请耐心等待");
                }
                cg_btn.setClickable(false);
            }
        });


        bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.selstadium_fragment_bottom_dialog_coupon);
        tv_show_bottom_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = PreferencesUtils.getString(getActivity(), "resourceId"); //用户ID
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.show(getActivity(),"您未登录，请先登录！");
                    OpenActivity(LoginActivity2.class);
                } else {
                    queryFsStadiumQuota(true);

                }
            }
        });
    }

    /**
     * 处理订场按钮点击
     */
    private static final int GOTO_DIALOG = 123;
    /**
     * Written by bindAccount from its response array. checkOrer declares its own local flag and
     * discription and does not use these fields.
     */
    private String flag, discription; //绑定账号返回的数据

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Re-enables the button first, then requires a stored user id, and only then checks
            // the selection count.
            if (msg.what == GOTO_DIALOG) {
                String userID = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId"); //用户ID
                PreferencesUtils.getString(mSelStadiumAcivityTwo, "mobilePhone");
                cg_btn.setClickable(true);
                if (TextUtils.isEmpty(userID)) {
                    DismissProgressDialog();
                    ToastUtils.show(mSelStadiumAcivityTwo, "您未登录，请先登录！");
                    OpenActivity(LoginActivity2.class);
                    return;
                }
                // Only 1 to 4 tickets reach checkOrer. On that path the progress dialog stays open
                // until the request's callback dismisses it.
                if (selectSeat.size() > 0 && selectSeat.size() < 5) {
                    checkOrer(cgCode, sportCode, openDate, cgType);
                } else if (selectSeat.size() < 1) {
                    DismissProgressDialog();
                    ToastUtils.show(mSelStadiumAcivityTwo, "请选择门票");
                } else if (selectSeat.size() > 4) {
                    DismissProgressDialog();
                    ToastUtils.show(mSelStadiumAcivityTwo, "最多只能订4个");
                }
            }
        }

    };


    /**
     * 验证提交订单的正确性
     */
    private void checkOrer(String cgCode, String sportCode, String openDate, String cgtype) {
        String userID = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId"); //用户ID
        // Uses the stored checkOrder URL when present; otherwise it is derived from the stored
        // queryStadiumAll URL by swapping the path segment.
        String checkUrl = PreferencesUtils.getString(mSelStadiumAcivityTwo,"checkOrder");
        if(TextUtils.isEmpty(checkUrl)) {
            String testUrl = PreferencesUtils.getString(mSelStadiumAcivityTwo,"queryStadiumAll");
            checkUrl = testUrl.replace("androidstadium/queryStadiumAll","androidorder/checkOrder");
        }
        // The field cgType, not the cgtype parameter, picks the new-order endpoint. The handler
        // passes the field for both, so they match.
        if (!TextUtils.isEmpty(cgType) && "1".equals(cgType)) {
            checkUrl = checkUrl.replace("androidorder/checkOrder", "androidnorder/checkNewOrder");
        }
        CellComAjaxParams p = new CellComAjaxParams();
        p.put("userID", userID);
        p.put("cgtype", cgtype);
        p.put("queryType", "android");
        p.put("sportCode", sportCode);
        p.put("cgCode", cgCode);
        p.put("openDate", openDate);
        // Builds a comma list of resource ids and sums price0 × selNum. For example, seats r1 at
        // "30" with selNum 1 and r2 at "20.5" with selNum 2 give "r1,r2" and a total of 30 + 41 =
        // 71.0.
        int j = 0;
        if (null != selectSeat && selectSeat.size() > 0) {
            Double s = 0.00;
            String storeIds = "";
            for (Seat seat : selectSeat) {
                storeIds += seat.getResourceid() + ",";
                j = seat.getSelNum();
                // Double.parseDouble throws NumberFormatException on a non-numeric price0, and
                // nothing here catches it.
                s = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), j), s);
            }
            // Drops the trailing comma. This is possible because the enclosing check guarantees at
            // least one seat.
            p.put("storeIds", storeIds.substring(0, storeIds.length() - 1));
            // total is overwritten only when seats exist; otherwise the previous value stays.
            total = s;
        }
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send(checkUrl, p, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                DismissProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // Dismissed before parsing, so the dialog closes even when the body is empty or
                // malformed.
                DismissProgressDialog();
                String jsonString = result.getResult();
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        // Expects an array whose first object has an int flag plus json and
                        // discription strings. A missing key throws JSONException, which is caught
                        // and printed, and nothing is shown.
                        JSONArray array = new JSONArray(jsonString);
                        JSONObject obj = array.getJSONObject(0);
                        String flag = "" + obj.getInt("flag");
                        obj.getString("json");
                        String discription = obj.getString("discription");
                        // Flag 0 continues to the order page. Flag -6 offers to open the order
                        // list at tab index 1. Any other flag shows the server's description.
                        if ("0".equals(flag)) {
                            gotoActivity();
                        } else if ("-6".equals(flag)) {
                            SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示", discription, "去支付", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The tool class keeps the dialog in a static field, so it is
                                    // dismissed and cleared here before the next screen opens.
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                    Intent it = new Intent();
                                    it.setClass(mSelStadiumAcivityTwo, WdddActivity2.class);
                                    it.putExtra("currIndex", 1);
                                    startActivity(it);
                                }
                            });
                        } else {
                            ToastUtils.centerShow(mSelStadiumAcivityTwo, discription);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

	
    /**
     * 跳转到下单页面
     */
    public void gotoActivity() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(isUseQuan) && "Y".equalsIgnoreCase(isUseQuan)) {
            intent.setClass(mSelStadiumAcivityTwo, StadiumNoOrderNoActivityTow.class);
        } else {
            intent.setClass(mSelStadiumAcivityTwo, PublicStadiumOrderActivity.class);
        }
        // The order page receives a citizen-card total of zero from this screen.
        intent.putExtra("CitizenCardTotal", 0);
        intent.putExtra("name", cgName);
        intent.putExtra("address", bundle.getString("address"));
        intent.putExtra("sportCode", sportCode);
        intent.putExtra("sport", sportName);
        intent.putExtra("total1", total);
        intent.putExtra("orderno", orderno);
        intent.putExtra("cgtype", cgType);
        // The list goes through the Serializable overload of putExtra, so every Seat it holds must
        // be serializable at runtime.
        intent.putExtra("selectSeat", selectSeat);
        intent.putExtra("openDate", openDate);
        intent.putExtra("isRefund", isRefund);
        intent.putExtra("isUseQuan", isUseQuan);
        intent.putExtra("quanIndex", quanIndex);
        //添加场馆编码，场地ID
        intent.putExtra("cgCode", bundle.getString("cgCode"));
        intent.putExtra("resourceid", bundle.getString("resourceid"));
        intent.putExtra("booking", booking);//提前预定多长天
        startActivity(intent);

    }


    /**
     * 开启一个Toast
     */
    public void myToast(String str) {
        Toast.makeText(mSelStadiumAcivityTwo, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the same long duration as myToast.
     */
    public void myToastLength(String str) {
        Toast.makeText(mSelStadiumAcivityTwo, str, Toast.LENGTH_LONG).show();
    }

    /**
     * 只要不属于可选状态就不能选择
     */
    private final int OverMax = 0;
    private final int Sel = 1;
    private final int NoGround = -1;
    private final int NoOrderCount = -2;

    /**
     * Returns Sel after unmarking an already selected entry that has the same resourceid.
     * Otherwise it returns NoGround when flgCancel is 0, OverMax when this field already has
     * maxGround selected entries, NoOrderCount when the match has no stock, and Sel after marking
     * it.
     */
    private int isCanSelTicket(List<Seat> stores, Seat currentStore) {
        if (currentStore.isSel()) { // 选中的直接移除掉
            String time = currentStore.getResourceid();
            int size = stores.size();
            for (int i = 0; i < size; i++) {
                if (time.equals(stores.get(i).getResourceid())) {
                    stores.get(i).setSel(false);
                    break;
                }
            }
            return Sel;
        }
        if (currentStore.getFlgCancel() == 0) {// 这个时段不可选,直接跳过
            return NoGround;
        }
        // Counts the selected entries on the same fieldCode. For example, with maxGround 2 and two
        // entries already selected on field F, a third entry on F returns OverMax.
        int n = 0;
        String fieldCode = currentStore.getFieldCode();
        int size = stores.size();
        for (int i = 0; i < size; i++) {
            if (stores.get(i).isSel()) {
                if (fieldCode.equals(stores.get(i).getFieldCode())) {
                    n++;
                }
            }
        }
        if (n >= currentStore.getMaxGround()) {
            return OverMax;
        }

        String time = currentStore.getResourceid();
        size = stores.size();
        // Marks only the first entry whose resourceid matches. If nothing in stores matches, the
        // loop ends and Sel is returned without marking anything.
        for (int i = 0; i < size; i++) {
            if (time.equals(stores.get(i).getResourceid())) {
                if (stores.get(i).getOrderNum() > 0) {
                    stores.get(i).setSel(true);
                    break;
                } else
                    return NoOrderCount;
            }
        }
        return Sel;
    }

    private SelGroupTicketNumAdapter.SelNumListener selNumListener = new SelGroupTicketNumAdapter.SelNumListener() {

        @Override
        public void subNum(View view, final int position, Seat seat) {
            subSelNum(seat.getResourceid(), stime, etime);
            notifySelGroundMoney();
        }

        @Override
        public void addNum(View view, final int position, Seat seat) {
            addSelNum(seat.getResourceid(), stime, etime);
            notifySelGroundMoney();
        }

        @Override
        public void selTicket(View view, final int position, Seat seat) {
            // NoGround produces no message; only the other two refusals are shown to the user.
            int result = isCanSelTicket(selectSeat,  seat);
            if (Sel == result) {
                notifySelGroundMoney();
            } else if (result == OverMax) {
                // The message inserts the seat's maxGround, the same limit that isCanSelTicket
                // compared against.
                myToast(String.format("每个场地只能选择%d个时间段", seat.getMaxGround()));
            } else if (NoOrderCount == result) {
                myToast("场地数量为0,不可以选择");
            }
        }
    };

    /**
     * Searches selectSeat linearly for the first seat with this resource id and adds one to its
     * count. An unknown id changes nothing.
     */
    private void addSelNum(String resourceId, String stime, String etime) {
        Seat seat = null;
        {
            int size = selectSeat.size();
            for (int i = 0; i < size; i++) {
                if (resourceId.equals(selectSeat.get(i).getResourceid())) {
                    seat = selectSeat.get(i);
                    break;
                }
            }
        }

        if (seat != null) {
            seat.addSelNum(1);
        }
    }

    /**
     * Searches the same way and adds minus one; no lower bound is applied at this point.
     */
    private void subSelNum(String resourceId, String stime, String etime) {
        Seat seat = null;
        {
            int size = selectSeat.size();
            for (int i = 0; i < size; i++) {
                if (resourceId.equals(selectSeat.get(i).getResourceid())) {
                    seat = selectSeat.get(i);
                    break;
                }
            }
        }

        if (seat != null) {
            seat.addSelNum(-1);
        }
    }

    /**
     * Redraws the selected list and then updates the layouts that depend on whether it has rows.
     */
    private void notifySelGroundMoney() {// 更新已选门票的显示
        numSelAdapter.notifyDataSetChanged();
        mesureListViewHeight();
    }

    /**
     * 根据已选门票显示或隐藏选择布局
     */
    private void mesureListViewHeight() {
        if (numSelAdapter.getCount() > 0) {
            fieldlay.setVisibility(View.VISIBLE);
            fieldlay2.setVisibility(View.VISIBLE);
        } else {
            fieldlay.setVisibility(View.INVISIBLE);
            fieldlay2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts venue, sport, date and booking as JSON. On success it parses an array of
     * StadiumStoreAll with GSON, rebuilds the ticket list and redraws it.
     */
    private void queryStore(String cgcodeValue, String sportCodeValue, String openDateValue) {
        CellComAjaxParams p = new CellComAjaxParams();
        p.put("cgCode", cgcodeValue);
        p.put("sportCode", sportCodeValue);
        p.put("openDate", openDateValue);
        p.put("booking", booking);
        HttpHelper.getInstances(mSelStadiumAcivityTwo).postJson("https://api.venue-booking.example/sportinterNew/androidsign/queryStoreByType.do", p, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog appears when the request starts and is dismissed in both the success
                // and failure callbacks.
                ShowProgressDialog(R.string.hsc_progress);//请稍候。。。
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                DismissProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                String jsonString = result.getResult();
                if (TextUtils.isEmpty(jsonString)) {
                    ToastUtils.centerShow(mSelStadiumAcivityTwo, "当前该场地无法预订");
                } else {
                    // Arrays.asList gives a fixed-size view backed by the parsed array; it
                    // replaces the previous list.
                    StadiumStoreAll[] storeAllArray = result.read(StadiumStoreAll[].class, CellComAjaxResult.ParseType.GSON);
                    stadiumStoreAlls = Arrays.asList(storeAllArray);
                    setTicketStoreData(stadiumStoreAlls);

                    // setTicketStoreData only rebuilds the list, so the grid is redrawn here.
                    mStaduimTicketAdapter.notifyDataSetChanged();

                    /**
                     * 优惠券
                     */
                    if(!mLocationCity.contains("佛山")) {
                        // On this path the quota list is fetched again after every ticket load, so
                        // it follows the current date and sport.
                        queryStadiumQuota();
                    }
                }

            }
        });
    }

    //门票列表
    private void setTicketStoreData(List<StadiumStoreAll> rows) {
        if (rows == null) {
            return;
        }
        // Both lists are cleared first so a reload never appends to old data. A null rows argument
        // leaves them untouched.
        selectTicketSeat.clear();
        mStaduimTicketStoreList.clear();

        for (int i = 0; i < rows.size(); i++) {
            // addAll throws NullPointerException if any row's store list is null.
            mStaduimTicketStoreList.addAll(rows.get(i).getStoreList());
        }

        Iterator<StadiumFieldStoreList> iterator = mStaduimTicketStoreList.iterator();
        // Removal goes through the iterator because removing from the list inside a for-each would
        // throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            StadiumFieldStoreList next = iterator.next();
            if ("Y".equalsIgnoreCase(next.getFlgCancel())) {
                iterator.remove();
                continue;
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric orderNum, which
            // escapes this method.
            if (TextUtils.isEmpty(next.getOrderNum()) || Integer.parseInt(next.getOrderNum()) <= 0) {
                iterator.remove();
            }
        }

        for (int i = 0; i < mStaduimTicketStoreList.size(); i++) {
            Seat store = new Seat();
            StadiumFieldStoreList storeList = mStaduimTicketStoreList.get(i);
            store.setFieldName(storeList.getFieldName());
            store.setFieldType(storeList.getFieldType());
            store.setResourceid(storeList.getResourceid());
            // The column label reuses the field name.
            store.setClo(storeList.getFieldName());
            store.setTimeSection(storeList.getTimeSection());
            store.setOpenDate(storeList.getOpenDate());
            store.setPrice0(storeList.getPrice0());
            store.setCostmoney("");
            store.setStartTime(storeList.getStartTime());
            store.setEndTime(storeList.getEndTime());
            store.setSettle0(storeList.getSettle0());
            store.setSettle7(storeList.getSettle7());
            store.setCardName(storeList.getCardName());
            store.setCardType(storeList.getCardType());
            store.setIsUseCard(storeList.getIsUseCard());
            store.setPrice1(storeList.getPrice1());
            // The display text is the raw price0 string prefixed with the currency sign.
            store.setContent("￥" + storeList.getPrice0());
            // After the filter orderNum is always a positive number, but accountNum may still be
            // empty and then becomes 0.
            if (!TextUtils.isEmpty(storeList.getOrderNum())) {
                store.setOrderNum(Integer.parseInt(storeList.getOrderNum()));
            } else {
                store.setOrderNum(0);
            }
            if (!TextUtils.isEmpty(storeList.getAccountNum())) {
                store.setAccountNum(Integer.parseInt(storeList.getAccountNum()));
            } else {
                store.setAccountNum(0);
            }
            selectTicketSeat.add(store);
        }
    }


    /**
     * Two-button dialog. Code 100 opens the YczActivity screen with the venue context and selected
     * date; code 104 calls bindAccount. Both the close icon and the cancel button only dismiss it.
     */
    private void showScoreAndCxzTip(String title, String content, String cancle, String ok, final int flag) {
        final AlertDialog dialog = new AlertDialog.Builder(mSelStadiumAcivityTwo).create();
        // show() runs first so that the custom layout replaces the content of an already created
        // dialog window. The findViewById calls then search that layout.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.sys_xxtz_new_layout);
        TextView tv_content = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_title = (TextView) dialog.getWindow().findViewById(R.id.titletv);
        Button btn_tc = (Button) dialog.getWindow().findViewById(R.id.btn_tc);
        Button btn_dl = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
        ImageView dialogCloseIv = (ImageView) dialog.getWindow().findViewById(R.id.dialog_close_iv);
        dialogCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_content.setText(content);
        tv_title.setText(title);
        btn_tc.setText(cancle);
        btn_dl.setText(ok);
        btn_tc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_dl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (100 == flag) {
                    intent.setClass(mSelStadiumAcivityTwo, YczActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("openDate", openDate);
                    intent.putExtra("sportCode", sportCode);
                    intent.putExtra("name", cgName);
                    intent.putExtra("cgtype", cgType);
                    intent.putExtra("cgCode", cgCode);
                    intent.putExtra("position", position);
                    intent.putExtra("value", bundle.getSerializable("value"));
                    intent.putExtra("address", bundle.getString("address"));
                    intent.putExtra("sport", sportName);
                    //添加场地ID
                    intent.putExtra("resourceid", resourceid);
                    startActivity(intent);
                } else if (104 == flag) {//绑卡
                    // Binds with a fixed code; a success response then re-runs checkOrer.
                    bindAccount("123");
                }
                dialog.dismiss();
            }
        });
        // Makes the dialog as wide as the default display minus 200 pixels.
        WindowManager m = ((WindowManager) mSelStadiumAcivityTwo.getSystemService("window"));
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = m.getDefaultDisplay().getWidth() - 200;
        dialog.getWindow().setAttributes(p);

    }

    /**
     * Single-button dialog. When the flag is "-100" the button clears the stored login info and
     * sends a broadcast that asks the main screen to refresh its personal page; it always closes
     * the dialog.
     */
    public void showTipDislog(String title, String content, String dl, final String flag) {
        final AlertDialog dialog = new AlertDialog.Builder(mSelStadiumAcivityTwo).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.sys_xxtz_qx_layout);
        TextView tv_content = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_title = (TextView) dialog.getWindow().findViewById(R.id.titletv);
        Button btn_dl = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
        ImageView dialogCloseIv = (ImageView) dialog.getWindow().findViewById(R.id.dialog_close_iv);

        dialogCloseIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_content.setText(content);
        tv_title.setText(title);
        btn_dl.setText(dl);
        btn_dl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("-100".equals(flag)) {//清除登录信息并通知主页刷新
                    CommonBusiness.destroyInfo(mSelStadiumAcivityTwo);
                    Intent currIntent = new Intent();
                    currIntent.putExtra("data", "is_updata_PersonFragment");
                    currIntent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                    mSelStadiumAcivityTwo.sendBroadcast(currIntent);
                }
                dialog.dismiss();
            }
        });
        WindowManager m = ((WindowManager) mSelStadiumAcivityTwo.getSystemService("window"));
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = m.getDefaultDisplay().getWidth() - 200;
        dialog.getWindow().setAttributes(p);
    }


    /**
     * 绑定账号
     */
    private void bindAccount(String code) {
        CellComAjaxParams p = new CellComAjaxParams();
        p.put("userID", PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId"));
        p.put("ramdcode", code);
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send("https://api.venue-booking.example/sportinterNew/androidaccount/bindAccount.do", p, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    String jsonString = result.getResult();
                    if (TextUtils.isEmpty(jsonString)) {
                        ToastUtils.show(mSelStadiumAcivityTwo, "绑定超时,请稍后再试");
                    } else {
                        JSONArray array = new JSONArray(jsonString);

                        // array.getString throws JSONException when fewer than two elements come
                        // back; the exception is caught below and printed.
                        flag = "" + array.getString(0);
                        discription = "" + array.getString(1);
                        if ("-100".equals(flag)) {
                            ToastUtils.show(mSelStadiumAcivityTwo, discription);
                        } else {
                            PreferencesUtils.putString(mSelStadiumAcivityTwo, "imeiCode", "bd");
                            ToastUtils.show(mSelStadiumAcivityTwo, discription);
                            checkOrer(cgCode, sportCode, openDate, cgType);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);//请稍候。。。
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                DismissProgressDialog();
            }
        });
    }


    /**
     * Resolves the date-list URL (stored queryStore2, or derived from queryStadiumAll), loads the
     * bookable dates, clamps position and then requests the tickets for that date.
     */
    private void queryStore(final String boo) { //门票选择
        CellComAjaxParams p = new CellComAjaxParams();
        p.put("cgCode", cgCode);
        p.put("sportCode", sportCode);
        p.put("booking", boo);
        String queryUrl = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStore2");
        String testUrl = PreferencesUtils.getString(mSelStadiumAcivityTwo,"queryStadiumAll");
        // Example: when queryStore2 is empty, a stored URL ending in
        // androidstadium/queryStadiumAll becomes the same URL ending in
        // androidstadium/queryStore2.
        String reUrl = TextUtils.isEmpty(queryUrl) ? testUrl.replace("androidstadium/queryStadiumAll","androidstadium/queryStore2"):queryUrl;
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send(reUrl, p, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                String jsonString = result.getResult();
                if (TextUtils.isEmpty(jsonString)) {
                    ToastUtils.show(mSelStadiumAcivityTwo, "该运动项目暂无场地您可以电话预约");
                } else {
                    StadiumKuStore[] stadiumKuStoreArray = result.read(StadiumKuStore[].class, CellComAjaxResult.ParseType.GSON);
                    stadiumKuStores.clear();
                    stadiumKuStores.addAll(Arrays.asList(stadiumKuStoreArray));
                    // Even for an empty list the strip is redrawn, so dates from a previous
                    // project disappear.
                    if (stadiumKuStores.isEmpty()) {
                        hListViewAdapter.notifyDataSetChanged();
                        ToastUtils.show(mSelStadiumAcivityTwo, "该运动项目暂无场地您可以电话预约");
                        return;
                    }
                    // Example: position 5 from the arguments with only 3 dates returned falls back
                    // to 0.
                    if (position < 0 || position >= stadiumKuStores.size()) {
                        position = 0;
                    }

                    hListViewAdapter.setSelectIndex(position);
                    hListViewAdapter.notifyDataSetChanged();

                    StadiumKuStore stadiumKuStore = stadiumKuStores.get(position);

                    // openDate follows the selected date so the ticket query and a later order
                    // check use the same day.
                    openDate = stadiumKuStore.getOpendate();
                    queryStore(cgCode, sportCode, stadiumKuStore.getOpendate());
                }

            }
        });
    }

    /**
     * Posts venue, date, sport and booking. An empty reply hides the quota panel; otherwise it is
     * parsed with a TypeToken into a list and shown in a new adapter.
     */
    private void queryStadiumQuota() {
        CellComAjaxParams p = new CellComAjaxParams();
        p.put("cgCode", cgCode);
        p.put("openDate", openDate);
        p.put("sportCode", sportCode);
        p.put("booking", booking);

        HttpHelper.getInstances(mSelStadiumAcivityTwo).send("https://api.venue-booking.example/sportinterNew/androidstadium/queryStadiumQuota.do", p, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                String jsonString = result.getResult();
                if (TextUtils.isEmpty(jsonString)) {
                    ll_stadium_quota.setVisibility(View.GONE);
                } else {
                    List<StadiumQuota> stadiumQuotaList = (List<StadiumQuota>) result.readJson(new TypeToken<List<StadiumQuota>>() {
                    }.getType());
                    StadiumQuotaAdapter stadiumQuotaAdapter = new StadiumQuotaAdapter(stadiumQuotaList, getContext());
                    listViewStadiumQuota.setAdapter(stadiumQuotaAdapter);
                    ll_stadium_quota.setVisibility(View.VISIBLE);

                }
            }
        });

    }


    /**
     * On the non-city path the quota panel is shown only while no ticket is selected. On the city
     * path the coupon entry is toggled only once hasFsStadiumQuota is true.
     */
    private void showOrHideListViewStadiumQuota() {
        if(!mLocationCity.contains("佛山")) {
            ll_stadium_quota.setVisibility(selectSeat.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            if(hasFsStadiumQuota) {
                show_bottom_coupon.setVisibility(selectSeat.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }

    }

    /**
     * Clears any queued GOTO_DIALOG so handleMessage cannot run after the fragment is destroyed,
     * then drops the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Called when the project popup closes; it turns the arrow back to its collapsed state.
     */
    @Override
    public void onDismiss() {
        mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));//设置箭头的方向
    }

    /**
     * The setup-time call fills the coupon entry without opening the sheet.
     */
    private void queryFsStadiumQuota() {

        queryFsStadiumQuota(false);
    }

    /**
     * Posts venue, sport and user. When the code is 0 and data is present, it shows the coupon
     * entry, fills up to two names and rebuilds the bottom-sheet list; the sheet opens only when
     * asked and not already showing.
     */
    private void queryFsStadiumQuota(final boolean showBottomSheetDialog) {
        String userId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");

        CellComAjaxParams p = new CellComAjaxParams();
        p.put("cgCode", cgCode);
        p.put("sportCode", sportCode);
        p.put("userId", userId);

        HttpHelper.getInstances(mSelStadiumAcivityTwo).postJson("https://api.venue-booking.example/sportgateway/api/stadium/queryQuanStadiumShow.do", p, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                String jsonString = result.getResult();
                if (!TextUtils.isEmpty(jsonString)) {
                    Type type = new TypeToken<BaseRes<QuanStadiumShow>>() {
                    }.getType();
                    BaseRes baseRes = (BaseRes) result.readJson(type);

                    // A non-zero code or empty data changes nothing, so the entry keeps its layout
                    // visibility.
                    if (baseRes.getCode() == 0) {
                        final QuanStadiumShow quanStadiumShow = (QuanStadiumShow) baseRes.getData();
                        if (quanStadiumShow == null) {
                            return;
                        }

                        show_bottom_coupon.setVisibility(View.VISIBLE);
                        if(!StringUtils.isEmpty(quanStadiumShow.getQuanShowName())) {
                            // Example: "A,B,C" puts A in the first label and B in the second; C is
                            // not shown.
                            String[] quansNameEntry = quanStadiumShow.getQuanShowName().split(",");
                            if (quansNameEntry.length > 0) {
                                // Splitting a non-empty string always yields at least one element,
                                // so this flag is set whenever a name string arrives.
                                hasFsStadiumQuota = true;
                                tv_coupon1.setText(quansNameEntry[0]);
                                tv_coupon1.setVisibility(View.VISIBLE);
                            }
                            if (quansNameEntry.length > 1) {
                                tv_coupon2.setText(quansNameEntry[1]);
                                tv_coupon2.setVisibility(View.VISIBLE);
                            }
                        }



                        //显示底部提示框
                        TextView btn_close = (TextView) bottomSheetDialog.findViewById(R.id.btn_close);
                        // Each query sets a new close listener and a new adapter on the same
                        // dialog, replacing the previous ones.
                        btn_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialog.dismiss();
                            }
                        });

                        TextView tv_coupon_title = (TextView) bottomSheetDialog.findViewById(R.id.tv_coupon_title);
                        RecyclerView rv_coupon_list = (RecyclerView) bottomSheetDialog.findViewById(R.id.rv_coupon_list);
                        QuanStadiumShowRecyclerViewAdapter adapter = new QuanStadiumShowRecyclerViewAdapter(quanStadiumShow.getList());
                        rv_coupon_list.setAdapter(adapter);
                        tv_coupon_title.setText(quanStadiumShow.getShowNumInfo());

                        //选中领券
                        adapter.setItemClickListener(new QuanStadiumShowRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(QuanStadiumShowItem iteam) {
                                // This is a string comparison. "0" compared with "0" gives 0,
                                // which shows the quota-used tip; "3" gives a negative result,
                                // which shows the confirm dialog.
                                if ("0".compareTo(quanStadiumShow.getShowNum()) >= 0) {
                                    SelStadiumTools.showTipDislog(getActivity(), "", "你本月的领券机会已用完，下个月再来领取吧", "好的", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                            // After the tip closes, the coupon data is reloaded
                                            // and the sheet is kept open.
                                            queryFsStadiumQuota(true);

                                        }
                                    });
                                } else {
                                    SelStadiumTools.showAlertDialogTip(getActivity(), "", iteam.getRemindInfo(), "取消", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                            // Cancel reloads and keeps the sheet open without
                                            // claiming anything.
                                            queryFsStadiumQuota(true);

                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                            // Confirm claims this coupon by its resource id.
                                            submitFsStadiumQuota(iteam.getResourceid());
                                        }
                                    });
                                }
                            }
                        });

                        if (showBottomSheetDialog) {
                            if (!bottomSheetDialog.isShowing()) {
                                bottomSheetDialog.show();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Posts venue, coupon resource id, user id and phone. When the code is 0, a "success" return
     * code toasts and reloads the sheet, "NoAuth" offers the authentication screen, and any other
     * code shows the server message and reloads on close.
     */
    private void submitFsStadiumQuota(String resourceid) {
        String userId = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
        String mobilephone = PreferencesUtils.getString(mSelStadiumAcivityTwo, "mobilePhone");
        CellComAjaxParams p = new CellComAjaxParams();
        p.put("cgCode", cgCode);
        p.put("resourceid", resourceid);
        p.put("userId", userId);
        p.put("mobilephone", mobilephone);

        HttpHelper.getInstances(mSelStadiumAcivityTwo).postJson("https://api.venue-booking.example/sportgateway/api/stadium/subStadiumQuan.do", p, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                String jsonString = result.getResult();
                if (!TextUtils.isEmpty(jsonString)) {
                    Type type = new TypeToken<BaseRes<CommonData>>() {
                    }.getType();
                    BaseRes baseRes = (BaseRes) result.readJson(type);
                    if (baseRes.getCode() == 0) {
                        if ("success".equals(((CommonData) baseRes.getData()).getReturnCode())) {

                            ToastUtils.centerShow(getActivity(), "领取成功");
                            // Reloading refreshes the remaining claim count and the list shown in
                            // the sheet.
                            queryFsStadiumQuota(true);
                        } else if ("NoAuth".equals(((CommonData) baseRes.getData()).getReturnCode())) { //未认证
                            SelStadiumTools.showAlertDialogTip(mSelStadiumAcivityTwo, "温馨提示", ((CommonData) baseRes.getData()).getMessage(),
                                    "取消", "去认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SelStadiumTools.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SelStadiumTools.dismiss();
                                    // The dialog closes before the authentication screen opens.
                                    OpenActivity(AuthenticatedActivity.class);
                                }
                            });

                        } else {
                            SelStadiumTools.showTipDislog(getActivity(), "", ((CommonData) baseRes.getData()).getMessage(), "好的", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The reload is requested before the tip dialog is dismissed.
                                    queryFsStadiumQuota(true);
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
        });
    }
}
