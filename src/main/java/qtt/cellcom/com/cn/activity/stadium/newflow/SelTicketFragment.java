/*
 * Lets a user pick up to four ticket sessions for one venue, sport and open date, then checks the
 * pick with the server before opening the order screen. On creation it reads its arguments and
 * turns the project string into a project list. It then calls queryStore(booking) to fetch the
 * open dates; that call selects the date at position and chains into queryStore(cgCode, sportCode,
 * openDate), which fills the ticket list and refreshes the quota section. Tapping tickets edits
 * selectSeat, the list shared with the selected-ticket adapter and later handed to the order
 * screen. The submit button posts a message to the handler, which checks login and count before
 * checkOrer asks the server and, on flag 0, gotoActivity opens the order screen.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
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
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.StadiumQuota;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.StadiumQuotaAdapter;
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
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListViewAdapter2;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.model.Seat;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * Fragment that must be hosted by SelStadiumAcivityTwo, since onAttach casts the activity to it.
 * It also listens for the project popup closing so it can reset the arrow icon.
 */
public class SelTicketFragment extends FragmentBase implements ListViewPopupWindow.OnDismissListener {
    private LinearLayout fieldlay,fieldlay2;
    private LinearLayout notice_ll,cancle_ll;
    /**
     * Host activity set in onAttach. It is used as the Context for every preference read, toast,
     * request and intent in this class.
     */
    private SelStadiumAcivityTwo mSelStadiumAcivityTwo;
    private Button cg_btn;
    /**
     * When this equals "1", checkOrer switches the check request to the new-order endpoint.
     * gotoActivity forwards the bundle's copy rather than this field.
     */
    private String cgtype;
    private String cgCode,sportCode,openDate,sport;
    private String discription,flag;
    private HorizontalListView hListView;
    private HorizontalListViewAdapter2 hListViewAdapter;
    /**
     * Open dates shown in hListView. queryStore(booking) refills this same list in place, so
     * hListViewAdapter keeps pointing at current data.
     */
    private ArrayList<StadiumKuStore> stadiumKuStores;
    private Bundle bundle;
    private String isRefund;
    private String quanIndex;
    private TextView mStadium_project_tv;//场馆项目
    private ImageView mStadium_project_iv;
    private LinearLayout mStadium_project_ll;
    private ProjectAdapter mProjectAdapter;//项目
    private ListViewPopupWindow mProjectPopupWindow;
    /**
     * Copy of mStadiumProject_list backing the popup adapter. The projects shown in the popup and
     * the ones picked by index come from this list.
     */
    private List<Project> mProject_list;
    /**
     * Only projects whose flag field is "Y". Its size decides whether the project popup can open
     * and whether the arrow is shown.
     */
    private List<Project> mStadiumProject_list;
    private String mProject;
    private String booking;
    private RecyclerView mStadium_listView;
    private StaduimTicketAdapter mStaduimTicketAdapter;
    /**
     * Tickets displayed in the RecyclerView. setTicketStoreData rebuilds it from the latest store
     * response.
     */
    private ArrayList<Seat> selectTicketSeat;
    /**
     * Flattened and filtered store entries from which selectTicketSeat is built.
     */
    private List<StadiumFieldStoreList> mStaduimTicketStoreList;
    private String orderno;
    /**
     * Sum of price0 times selected count, computed in checkOrer and sent to the order screen as
     * "total1".
     */
    private Double total = 0.0;
    /**
     * Tickets the user has picked, capped at four. The same list object backs numSelAdapter, so it
     * is only cleared or edited in place and never reassigned.
     */
    private ArrayList<Seat> selectSeat = new ArrayList<Seat>();
    private MyListView listViewSel = null;// 场地已选列表
    private SelGroupTicketNumAdapter numSelAdapter = null;
    /**
     * Index of the chosen open date. It starts from the "position" argument, changes on a date tap
     * and resets to 0 when the project changes.
     */
    private int position;
    private String cgName;
    private String stime="",etime="";
    /**
     * Set from the chosen date by isHaveCoupons. It stays true until a date has loaded.
     */
    private boolean isHaveFreeCoupon=true;//场馆是否有0元代金券
    private boolean isHaveSeventyCoupon=true;//场馆是否有70折券
    private String originalprice;
    public SportOrder sportOrder=null;
    private List<StadiumStoreAll> stadiumStoreAlls = new ArrayList<>();
    /**
     * Message code that carries a submit request from the button to the handler.
     */
    private static final int GOTO_DIALOG=123;
    private MyListView listViewStadiumQuota;
    private LinearLayout ll_stadium_quota;
    /**
     * Runs the submit checks after the click handler returns. It needs the user to be logged in
     * and to have between one and four tickets selected.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==GOTO_DIALOG){
                // An empty resourceId preference is treated as "not logged in".
                String reId=PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
                PreferencesUtils.getString(mSelStadiumAcivityTwo, "mobilePhone");
                // Re-enables the button that the click handler disabled, so another submit is
                // possible whichever branch follows.
                cg_btn.setClickable(true);
                if(TextUtils.isEmpty(reId)) {
                    DismissProgressDialog();
                    ToastUtils.show(mSelStadiumAcivityTwo, "您未登录，请先登录！");
                    OpenActivity(LoginActivity2.class);
                }
                else {
                    // A count of 1 to 4 goes on to the server check. This matches the four-item
                    // cap enforced when tickets are tapped.
                    if (selectSeat.size() > 0&&selectSeat.size()<5) {
                        checkOrer(cgCode,sportCode,openDate,cgtype);
                    } else if(selectSeat.size()<1){
                        DismissProgressDialog();
                        ToastUtils.show(mSelStadiumAcivityTwo,"请选择门票");
                    } else if(selectSeat.size()>4){
                        DismissProgressDialog();
                        ToastUtils.show(mSelStadiumAcivityTwo, "最多选择4个");
                    }
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is of any other type.
        mSelStadiumAcivityTwo = (SelStadiumAcivityTwo) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selticket_fragment, container, false);
        // The order matters. initData fills views that initView looks up, and initListener
        // attaches to adapters and the popup that initData creates.
        initView(view);
        initData();
        initListener();
        return view;
    }
    private void initView(View view) {
        fieldlay=(LinearLayout)view.findViewById(R.id.fieldlay);
        fieldlay2=(LinearLayout)view.findViewById(R.id.fieldlay2);
        notice_ll=(LinearLayout)view.findViewById(R.id.notice_ll);
        cancle_ll=(LinearLayout)view.findViewById(R.id.cancle_ll);
        cg_btn=(Button)view.findViewById(R.id.cg_btn);
        hListView=(HorizontalListView) view.findViewById(R.id.ticket_horizon_listview);
        mStadium_project_tv = (TextView) view.findViewById(R.id.stadium_project_tv);
        mStadium_project_iv = (ImageView) view.findViewById(R.id.stadium_project_iv);
        mStadium_project_ll = (LinearLayout) view.findViewById(R.id.stadium_project_ll);
        ll_stadium_quota = (LinearLayout) view.findViewById(R.id.ll_stadium_quota);
        mStadium_listView = (RecyclerView) view.findViewById(R.id.stadium_listView);
        listViewSel = (MyListView) view.findViewById(R.id.id_listview_sel);
        listViewSel.setDivider(null);
        listViewStadiumQuota = (MyListView) view.findViewById(R.id.id_listview_stadium_quota);
        listViewStadiumQuota.setDivider(null);
    }
    private void initData() {
        // Every read below assumes the arguments bundle was set. Missing keys give null strings,
        // and position defaults to 0.
        bundle = getArguments();
        cgtype=bundle.getString("cgtype");
        cgCode=bundle.getString("cgCode");
        sportCode=bundle.getString("sportCode");
        openDate=bundle.getString("openDate");
        sport=bundle.getString("sport");
        position = bundle.getInt("position", 0);
        mProject = bundle.getString("project");
        booking = bundle.getString("booking");
        cgName=bundle.getString("cgName");
        isRefund=bundle.getString("isRefund");
        quanIndex=bundle.getString("quanIndex");

        //记录选中场地信息
        numSelAdapter = new SelGroupTicketNumAdapter(mSelStadiumAcivityTwo, selectSeat);
        listViewSel.setAdapter(numSelAdapter);
        numSelAdapter.setSelNumListener(selNumListener);

        //场馆场地列表
        selectTicketSeat = new ArrayList<>();
        // This adapter wraps selectTicketSeat, which setTicketStoreData clears and refills.
        mStaduimTicketAdapter = new StaduimTicketAdapter(mSelStadiumAcivityTwo, selectTicketSeat);
        mStadium_listView.setAdapter(mStaduimTicketAdapter);
        mStaduimTicketStoreList = new ArrayList<>();

        mStadiumProject_list = new ArrayList<>();
        mProject_list = new ArrayList<>();

        stadiumKuStores = new ArrayList<>();
        //本次进行的项目
        mStadium_project_tv.setText(sport);
        //项目列表
        if(!TextUtils.isEmpty(mProject)) {
            try {
                // The project string holds entries separated by "_". Each entry has at least five
                // comma fields: index 1 is a Y flag, 2 the code, 3 the id and 4 the name. For
                // example, "a,Y,001,7,Swim_b,N,002,8,Gym" keeps only Swim; entries with fewer than
                // five fields are skipped.
                String[] splt1 = mProject.split("_");
                if(splt1 != null || splt1.length > 0) {
                    for (int i = 0; i < splt1.length; i++) {
                        if(!TextUtils.isEmpty(splt1[i])) {
                            String[] splt2 = splt1[i].split(",");
                            if ((splt2 != null) && (5 <= splt2.length)) {
                                Project project = new Project();
                                project.setXmBm(splt2[2]);
                                project.setXmName(splt2[4]);
                                project.setXmId(splt2[3]);
                                if ("Y".equalsIgnoreCase(splt2[1])) {
                                    mStadiumProject_list.add(project);
                                }
                            }
                        }
                    }

                    // The popup adapter is only built here, when the project string is non-empty.
                    // Any parse exception is printed and leaves the lists as filled so far.
                    mProject_list.addAll(mStadiumProject_list);
                    mProjectAdapter = new ProjectAdapter(mSelStadiumAcivityTwo, mProject_list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With zero or one eligible project there is nothing to switch to, so the drop-down arrow
        // is hidden. The click handler only opens the popup for more than one.
        if(mStadiumProject_list.size() <= 1) {
            mStadium_project_iv.setVisibility(View.INVISIBLE);
        }
        mProjectPopupWindow = new ListViewPopupWindow(mSelStadiumAcivityTwo);
        mProjectPopupWindow.setOnDismissListener(SelTicketFragment.this);
        // The adapter is attached through a callback when the popup builds its ListView. It
        // receives whatever mProjectAdapter holds at that moment.
        mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
            @Override
            public void addAdapter(ListView listView) {
                listView.setAdapter(mProjectAdapter);
            }
        });
        hListViewAdapter=new HorizontalListViewAdapter2(mSelStadiumAcivityTwo, stadiumKuStores);
        hListView.setAdapter(hListViewAdapter);
        // Pre-selects the date index from the arguments. queryStore(booking) applies it again once
        // the dates arrive.
        hListViewAdapter.setSelectIndex(position);
        hListViewAdapter.notifyDataSetChanged();
        // Both requests are asynchronous. The quota is fetched again after each ticket load, using
        // the openDate set by then.
        queryStore(booking);
        queryStadiumQuota();
    }

    /**
     * Posts venue, date, sport and booking. A non-empty reply is parsed through a Gson TypeToken
     * into StadiumQuota items and shown in listViewStadiumQuota; an empty reply hides the quota
     * section.
     */
    private void queryStadiumQuota() {
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("cgCode", cgCode);
        ajaxParams.put("openDate", openDate);
        ajaxParams.put("sportCode", sportCode);
        ajaxParams.put("booking", booking);
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send("https://app.example/sportinterNew/androidstadium/queryStadiumQuota.do", ajaxParams, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        if (!TextUtils.isEmpty(ajaxResult.getResult())) {
                            Type type = new TypeToken<List<StadiumQuota>>() {}.getType();
                            List<StadiumQuota> quotas = (List<StadiumQuota>) ajaxResult.readJson(type);
                            StadiumQuotaAdapter quotaAdapter = new StadiumQuotaAdapter(quotas, getContext());
                            listViewStadiumQuota.setAdapter(quotaAdapter);
                            ll_stadium_quota.setVisibility(View.VISIBLE);
                        } else {
                            ll_stadium_quota.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Hides the quota section while any ticket is picked and shows it again when the selection is
     * empty.
     */
    private void showOrHideListViewStadiumQuota() {
        ll_stadium_quota.setVisibility((selectSeat.size() > 0) ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        cancle_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice_ll.setVisibility(View.GONE);
            }
        });
        mStaduimTicketAdapter.setOnItemClickListener(new StaduimTicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Seat seat) {
                // A second tap on a selected ticket deselects it and removes it from selectSeat.
                if (seat.isSelect()) {
                    seat.setSelect(false);
                    selectSeat.remove(seat);
                } else {
                    // A size above 3 means four are already picked, so a fifth is refused with a
                    // toast and the seat stays unselected.
                    if (selectSeat.size() > 3) {
                        ToastUtils.centerShow(mSelStadiumAcivityTwo, "最多选择4个");
                    } else {
                        seat.setSelect(true);
                        selectSeat.add(seat);
                    }
                }
                // Refreshes both lists, then updates the visibility of the selected area and the
                // quota section to match the new count.
                mStaduimTicketAdapter.notifyDataSetChanged();
                numSelAdapter.notifyDataSetChanged();// 更新已选信息
                mesureListViewHeight();
                showOrHideListViewStadiumQuota();
            }
        });
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int po, long id) {
                // A new date discards the current selection and ticket list before the fetch.
                // Without this, seats from the old date could be submitted under the new openDate.
                position=po;
                hListViewAdapter.setSelectIndex(position);
                hListViewAdapter.notifyDataSetChanged();
                selectSeat.clear();
                notifySelGroundMoney();// 更新已选信息
                selectTicketSeat.clear();
                mStaduimTicketAdapter.notifyDataSetChanged();

                // The date item comes from the adapter at the tapped index. Its coupon counts and
                // open date drive the ticket query that follows.
                StadiumKuStore ku=(StadiumKuStore) parent.getItemAtPosition(position);
                isHaveCoupons(ku);
                openDate=ku.getOpendate();
                queryStore(cgCode,  sportCode,ku.getOpendate());
            }
        });
        mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {
            @Override
            public void setOnItemClick(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Choosing a project shows its name, closes the popup and clears the selection,
                // dates and tickets. It then reloads dates for the new sport code from index 0,
                // which chains into the ticket query.
                mStadium_project_tv.setText(mProject_list.get(position).getXmName());
                mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
                mProjectPopupWindow.dimissPopupwindow();
            selectSeat.clear();
            notifySelGroundMoney();// 更新已选信息
            stadiumKuStores.clear();
                hListViewAdapter.notifyDataSetChanged();
                selectTicketSeat.clear();
                mStaduimTicketAdapter.notifyDataSetChanged();

                sportCode = mProject_list.get(position).getXmBm();
                sport     = mProject_list.get(position).getXmName();
                SelTicketFragment.this.position = 0;
                queryStore(booking);
            }
        });
        mStadium_project_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup only opens when more than one project qualifies. Otherwise the single
                // project's name is shown and the arrow hidden.
                if(mStadiumProject_list.size() > 1) {
                    mProjectPopupWindow.showAsDropDown(mStadium_project_ll, 0, 1, mStadium_project_ll.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_reverse));
                }else{
                    if(mStadiumProject_list.size() > 0) {
                        mStadium_project_tv.setText(mStadiumProject_list.get(0).getXmName());
                        mStadium_project_iv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        cg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event tagged with the ticket kind before any check runs.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Kind", "门票");
                MobclickAgent.onEvent(mSelStadiumAcivityTwo, "orderSubmmit_stadium", map);
                try {
                    // Each of the three device checks, when it matches, shows the same toast and
                    // stops the submit. If a check throws, the exception is printed and the submit
                    // goes ahead.
                    if (CheckSimulator.checkIsNotRealPhone()) {//检测通过Genymotion等方式模拟的虚拟手机。
                        ToastUtils.centerShow(mSelStadiumAcivityTwo,"暂未兼容你的手机，请先到“群体通”公众号操作");
                        return;
                    }else if (EasyProtectorLib.checkIsRunningInEmulator(mSelStadiumAcivityTwo, null)){
                        ToastUtils.centerShow(mSelStadiumAcivityTwo,"暂未兼容你的手机，请先到“群体通”公众号操作");
                        return;
                    }else if(CheckSimulator.notHasProximitySensorManager(mSelStadiumAcivityTwo)&&CheckSimulator.checkCallPhone(mSelStadiumAcivityTwo)){
                        ToastUtils.centerShow(mSelStadiumAcivityTwo,"暂未兼容你的手机，请先到“群体通”公众号操作");
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The progress dialog shown here is dismissed by the handler's failure branches or
                // by checkOrer's callbacks.
                ShowProgressDialog(R.string.hsc_progress);
                // The button's clickable flag works as a one-shot latch. It is cleared at the end
                // of every click and restored only when the handler runs, while removeMessages
                // keeps at most one submit queued.
                if(cg_btn.isClickable()){
                    handler.removeMessages(GOTO_DIALOG);
                    Message message=Message.obtain();
                    message.what=GOTO_DIALOG;
                    message.obj=v.getId();
                    handler.sendMessage(message);
                }else{
                    ToastUtils.centerShow(mSelStadiumAcivityTwo, "点击过于频繁，请耐心等待");
                }
                cg_btn.setClickable(false);
            }
        });
    }

    /**
     * Each discount field is parsed as an int, and only a value above zero counts as having that
     * coupon. For example, discount0 "2" gives true and discount7 "0" or "" gives false, while a
     * non-numeric value throws NumberFormatException.
     */
    private void isHaveCoupons(StadiumKuStore kuStore){
        String discount0=kuStore.getDiscount0();
        String discount7=kuStore.getDiscount7();
        if(!TextUtils.isEmpty(discount0)&&Integer.parseInt(discount0)>0){
            isHaveFreeCoupon=true;
        }else{
            isHaveFreeCoupon=false;
        }
        if(!TextUtils.isEmpty(discount7)&&Integer.parseInt(discount7)>0){
            isHaveSeventyCoupon=true;
        }else{
            isHaveSeventyCoupon=false;
        }
    }


    private void checkOrer(String cg,final String sport,final String date,String cgType){
        // The check URL is the stored "checkOrder" preference, or else one derived from the
        // "queryStadiumAll" preference by swapping the path segment. The cgtype field, not the
        // cgType parameter, then decides whether the new-order path replaces it.
        String orderuserid = PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId");
        String checkUrlTotal=PreferencesUtils.getString(mSelStadiumAcivityTwo, "checkOrder");
        if(TextUtils.isEmpty(checkUrlTotal)) {
            checkUrlTotal = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStadiumAll");
            checkUrlTotal = checkUrlTotal.replace("androidstadium/queryStadiumAll", "androidorder/checkOrder");
        }

        if(!TextUtils.isEmpty(cgtype)&&"1".equals(cgtype)) {
            checkUrlTotal = checkUrlTotal.replace("androidorder/checkOrder", "androidnorder/checkNewOrder");
        }
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userID",orderuserid);
        ajaxParams.put("cgtype", cgtype);
        ajaxParams.put("queryType", "android");
        ajaxParams.put("sportCode", sport); //项目编码
        ajaxParams.put("cgCode", cg); //场馆编码
        ajaxParams.put("openDate", date); //开放日期
        // storeIds joins the resource ids with commas, and the substring drops the trailing comma.
        // Total adds price0 times selNum per seat; for example 30 × 1 plus 25.5 × 2 gives 81.0,
        // and each price0 must parse as a double.
        if(selectSeat != null && selectSeat.size() > 0) {
            Double total1 = 0.0;
            String storeId = "";
            for (Seat seat : selectSeat) {
                storeId = storeId + seat.getResourceid() + ",";// resourceid场次资源id
                int selnum = seat.getSelNum();// 当前选择的数量
                total1 = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selnum), total1);// 保存全面价格
            }
            ajaxParams.put("storeIds",storeId.substring(0,storeId.length()-1));//选中门票id 隔开
            // total is only refreshed when something is selected. gotoActivity reads this value.
            total = total1;
        }
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send(checkUrlTotal, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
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
                    public void onSuccess(CellComAjaxResult response) {
                        DismissProgressDialog();
                        if (!TextUtils.isEmpty(response.getResult())) {
                            try {
                                // The reply must be a JSON array whose first object has an int
                                // "flag" and the strings "json" and "discription". A missing key
                                // throws and is caught below, so nothing further happens.
                                JSONArray jsonArray=new JSONArray(response.getResult());
                                JSONObject jsonObject=jsonArray.getJSONObject(0);
                                String flag1 = jsonObject.getInt("flag")+"";
                                jsonObject.getString("json");
                                String discription1=jsonObject.getString("discription");
                                // Flag 0 opens the order screen. Flag -6 offers a dialog that
                                // opens the order list at tab index 1, and any other flag is shown
                                // as a toast.
                                if("0".equals(flag1)){
                                    gotoActivity();
                                }
                                else if("-6".equals(flag1)){
                                    SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示", discription1, "去支付", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog is held in a static field on
                                            // SelStadiumTools, so it is dismissed and nulled here
                                            // to drop that reference.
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
                                }else{
                                    ToastUtils.centerShow(mSelStadiumAcivityTwo, discription1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

        );
    }

    /**
     * 判断场地的合法性（有空，可订等）
     *
     * @param sltList
     *            选中列表
     * @param seat
     *            选择场地
     * @return 1 可选，0 超过最大个数，-1 无效场地，-2 无票
     */
    private int isCanSelTicket(List<Seat> sltList, Seat seat) {
        // An already-selected seat is treated as a deselect: the first list entry with the same
        // resource id is marked unselected, and the result is 1 either way.
        if (seat.isSel()) {
            String sltId = seat.getResourceid();
            for (int i = 0, size = sltList.size(); i < size; i++) {
                Seat stemp = sltList.get(i);
                if (sltId.equals(stemp.getResourceid())) {
                    sltList.get(i).setSel(false);
                    return 1;
                }
            }
            return 1;
        } else {
            // A flgCancel of 0 rejects the seat with -1. selTicket shows no message for that
            // result.
            if (seat.getFlgCancel() == 0) {// 无效场地
                return -1;
            }
            // 同类型（场地号）场地不能超过最大个数
            String codetmp = seat.getFieldCode();
            int count = 0;
            for (int i = 0, size = sltList.size(); i < size; i++) {
                Seat stemp = sltList.get(i);
                if (stemp.isSel() && codetmp.equals(stemp.getFieldCode())) {
                    count++;
                }
            }
            if (count >= seat.getMaxGround()) {
                return 0;
            }
            // The matching list entry must have a positive orderNum to become selected, otherwise
            // the result is -2. If no entry matches, the result is still 1 and nothing is marked.
            String sltId = seat.getResourceid();
            for (int i = 0, size = sltList.size(); i < size; i++) {
                Seat stemp = sltList.get(i);
                if (sltId.equals(stemp.getResourceid())) {
                    if (stemp.getOrderNum() <= 0) {// 判断场地的有效性
                        return -2;// 无票
                    }
                    sltList.get(i).setSel(true);
                    break;
                }
            }
            return 1;
        }
    }

    /**
     * Finds the first selected seat with the same resource id and raises its count by one. The
     * time arguments play no part in the match.
     */
    private void addSelNum(String sn, String stime, String etime) {
        Seat seat = null;
        for (int i = 0, size = selectSeat.size(); i < size; i++) {
            if (sn.equals(selectSeat.get(i).getResourceid())) {
                seat = selectSeat.get(i);
                break;
            }
        }
        if (seat != null) {
            seat.addSelNum(1);
        }
    }

    /**
     * Same lookup as addSelNum, but lowers the count by one through addSelNum(-1).
     */
    private void subSelNum(String sn, String stime, String etime) {
        Seat seat = null;
        for (int i = 0, size = selectSeat.size(); i < size; i++) {
            if (sn.equals(selectSeat.get(i).getResourceid())) {
                seat = selectSeat.get(i);
                break;
            }
        }
        if (seat != null) {
            seat.addSelNum(-1);
        }
    }

    /**
     * Refreshes the selected-ticket list and then recomputes the visibility of the areas that
     * surround it.
     */
    private void notifySelGroundMoney() {
        numSelAdapter.notifyDataSetChanged();
        mesureListViewHeight();
    }

    /**
     * Callbacks from rows of the selected-ticket list. Every change they make is followed by
     * notifySelGroundMoney so counts and visibility stay in step.
     */
    private SelGroupTicketNumAdapter.SelNumListener selNumListener = new SelGroupTicketNumAdapter.SelNumListener() {

        @Override
        public void subNum(View v, int selPosition, Seat seat) {// 减少
            subSelNum(seat.getResourceid(), stime, etime);
            notifySelGroundMoney();
        }

        @Override
        public void addNum(View v, int selPosition,Seat seat) {// 增加
            addSelNum(seat.getResourceid(), stime, etime);
            notifySelGroundMoney();
        }

        @Override
        public void selTicket(View v, int selPosition,Seat seat) {// 选中取消
            // Result 1 refreshes the list, 0 reports the per-field limit from maxGround, and -2
            // reports zero stock.
            int result = isCanSelTicket(selectSeat, seat);
            if (1 == result) {
                notifySelGroundMoney();
            } else if (result == 0) {
                ToastUtils.centerShow(mSelStadiumAcivityTwo,
                        String.format("每个场地只能选择%d个时间段", seat.getMaxGround()));
            } else if (-2 == result) {
                ToastUtils.centerShow(mSelStadiumAcivityTwo, "场地数量为0,不可以选择");
            }
        }

    };

    /**
     * Uses INVISIBLE rather than GONE when nothing is picked, so the two layouts keep their space
     * in the layout.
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
     * Posts venue, sport, date and booking as JSON. A non-empty reply is read with Gson as an
     * array of StadiumStoreAll, turned into ticket seats, shown, and followed by a fresh quota
     * query. An empty reply only shows a toast.
     */
    private void queryStore(final String cgCode,final String sportCode,final String openDate) {
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("cgCode", cgCode);
        ajaxParams.put("sportCode", sportCode);
        ajaxParams.put("openDate", openDate);
        ajaxParams.put("booking", booking);
        HttpHelper.getInstances(mSelStadiumAcivityTwo).postJson("https://app.example/sportinterNew/androidsign/queryStoreByType.do", ajaxParams,  new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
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
                    public void onSuccess(CellComAjaxResult response) {
                        DismissProgressDialog();
                        if (TextUtils.isEmpty(response.getResult())) {
                            ToastUtils.centerShow(mSelStadiumAcivityTwo, "当前该场地无法预订");
                        } else {
                            StadiumStoreAll[] stadiumStoreAllArray = response.read(StadiumStoreAll[].class, CellComAjaxResult.ParseType.GSON);
                            // Arrays.asList gives a fixed-size list that is backed by the parsed
                            // array.
                            stadiumStoreAlls = Arrays.asList(stadiumStoreAllArray);
                            setTicketStoreData(stadiumStoreAlls);
                            //显示场地列表
                            mStaduimTicketAdapter.notifyDataSetChanged();
                            queryStadiumQuota();
                        }
                    }
                }
        );
    }

    /**
     * A null input returns early and leaves the current tickets on screen. Otherwise both lists
     * are cleared and rebuilt from the store lists of every group.
     */
    private void setTicketStoreData(List<StadiumStoreAll> stadiumStoreAlls) {
        if(null == stadiumStoreAlls) {
            return;
        }

        selectTicketSeat.clear();
        mStaduimTicketStoreList.clear();
        for(int i = 0; i < stadiumStoreAlls.size(); i++){
            mStaduimTicketStoreList.addAll(stadiumStoreAlls.get(i).getStoreList());
        }
        Iterator<StadiumFieldStoreList> iterator = mStaduimTicketStoreList.iterator();
        while (iterator.hasNext()) {
            StadiumFieldStoreList stadiumFieldStore = iterator.next();
            // Drops cancelled entries (flag "Y", any case) and entries whose orderNum is empty or
            // not above zero. For example, orderNum values "5", "0" and "" keep only the first
            // entry.
            if ("Y".equalsIgnoreCase(stadiumFieldStore.getFlgCancel())) {
                iterator.remove();
                continue;
            }

            if (TextUtils.isEmpty(stadiumFieldStore.getOrderNum())
                    || Integer.parseInt(stadiumFieldStore.getOrderNum()) <= 0) {
                iterator.remove();
            }
        }

        for(int i = 0; i < mStaduimTicketStoreList.size();i++){
            Seat seat = new Seat();
            StadiumFieldStoreList stadiumStoreList = mStaduimTicketStoreList.get(i);
            seat.setFieldName(stadiumStoreList.getFieldName());
            seat.setFieldType(stadiumStoreList.getFieldType());
            seat.setResourceid(stadiumStoreList.getResourceid());
            // The interval column is filled with the field name.
            seat.setClo(stadiumStoreList.getFieldName());//区间
            seat.setTimeSection(stadiumStoreList.getTimeSection());//场次时间
            seat.setOpenDate(stadiumStoreList.getOpenDate());//开放日期
            seat.setPrice0(stadiumStoreList.getPrice0());
            seat.setPrice1(stadiumStoreList.getPrice1());
            seat.setCostmoney("");
            seat.setStartTime(stadiumStoreList.getStartTime());
            seat.setEndTime(stadiumStoreList.getEndTime());
            seat.setSettle0(stadiumStoreList.getSettle0());
            seat.setSettle7(stadiumStoreList.getSettle7());
            seat.setCardName(stadiumStoreList.getCardName());
            seat.setCardType(stadiumStoreList.getCardType());
            seat.setIsUseCard(stadiumStoreList.getIsUseCard());
            // The display text is the price0 string prefixed with the yuan sign.
            seat.setContent("￥" + stadiumStoreList.getPrice0());
            if (!TextUtils.isEmpty(stadiumStoreList.getOrderNum())) {
                seat.setOrderNum(Integer.parseInt(stadiumStoreList.getOrderNum()));
            } else {
                seat.setOrderNum(0);
            }

            // An empty account count becomes 0, while a non-numeric one throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(stadiumStoreList.getAccountNum())) {
                seat.setAccountNum(Integer.parseInt(stadiumStoreList.getAccountNum()));
            } else {
                seat.setAccountNum(0);
            }
            selectTicketSeat.add(seat);
        }
    }

    /**
     * Opens the order screen with the current sport, date, total and selected seats. address,
     * cgtype, cgCode and resourceid come from the original arguments instead of the current
     * fields.
     */
    public void gotoActivity(){
        Intent intent= new Intent(mSelStadiumAcivityTwo, StadiumNoOrderNoActivityTow.class);
        intent.putExtra("name",cgName);
        intent.putExtra("address", bundle.getString("address"));
        intent.putExtra("sportCode", sportCode);
        intent.putExtra("sport", sport);
        intent.putExtra("total1", total);
        intent.putExtra("orderno", orderno);
        intent.putExtra("selectSeat",selectSeat);
        intent.putExtra("openDate",openDate);
        intent.putExtra("isRefund",isRefund);
        intent.putExtra("quanIndex",quanIndex);
        intent.putExtra("cgtype",bundle.getString("cgtype"));
        // For sport code "016" both coupon flags are forced to false. Every other sport passes the
        // values set by isHaveCoupons for the chosen date.
        if(sportCode.equals("016")){
            intent.putExtra("isChooseCoupon",true);
            intent.putExtra("isHaveFreeCoupon",false);
            intent.putExtra("isHaveSeventyCoupon",false);
        }else{
            intent.putExtra("isChooseCoupon",true);
            intent.putExtra("isHaveFreeCoupon",isHaveFreeCoupon);
            intent.putExtra("isHaveSeventyCoupon",isHaveSeventyCoupon);
        }
        intent.putExtra("cgCode",bundle.getString("cgCode"));
        intent.putExtra("resourceid",bundle.getString("resourceid"));
        mSelStadiumAcivityTwo.startActivity(intent);
    }
    /**
     * Posts the user id and code. The reply is a JSON array of [flag, description] stored in the
     * flag and discription fields. Flag "-100" only shows the description, while any other flag
     * saves a bound marker in preferences, shows the description and runs checkOrer.
     */
    private void bindAccount(final String yzm) {
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userID", PreferencesUtils.getString(mSelStadiumAcivityTwo, "resourceId"));
        ajaxParams.put("ramdcode", yzm);
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send("https://app.example/sportinterNew/androidaccount/bindAccount.do", ajaxParams,CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult response) {
                        DismissProgressDialog();
                        JSONArray jsonarray = null;
                        try {
                            if (TextUtils.isEmpty(response.getResult())) {
                                ToastUtils.show(mSelStadiumAcivityTwo, "绑定超时,请稍后再试");
                            } else {
                                jsonarray = new JSONArray(response.getResult());
                                flag = jsonarray.getString(0);
                                discription = jsonarray.getString(1);
                                if ("-100".equals(flag)) {
                                    ToastUtils.show(mSelStadiumAcivityTwo, discription);
                                } else{
                                    PreferencesUtils.putString(mSelStadiumAcivityTwo, "imeiCode","bd");//已绑定标记
                                    ToastUtils.show(mSelStadiumAcivityTwo, discription);
                                    checkOrer(cgCode,sportCode,openDate,cgtype);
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

                }
        );
    }

    /**
     * 验证该账号是否绑定过手机号
     */
    private void isBindAccounta(final String resourceid,final String resourceid2) {
        // Sends the phone value to the bind check. Flag "-100" shows a dialog whose button clears
        // login info and broadcasts a refresh to the main activity, and "100" asks the user to
        // confirm binding, which calls bindAccount. Any other flag goes straight to checkOrer.
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("mobilephone", resourceid);
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send("https://app.example/sportinterNew/androidaccount/isBindAccount.do", ajaxParams,CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult response) {
                        DismissProgressDialog();
                        JSONArray jsonarray = null;
                        try {
                            if (TextUtils.isEmpty(response.getResult())) {
                                ToastUtils.show(mSelStadiumAcivityTwo, "登录超时,请稍后再试");
                            } else {
                                jsonarray = new JSONArray(response.getResult());
                                flag = jsonarray.getString(0);
                                discription = jsonarray.getString(1);
                                if ("-100".equals(flag)) {
                                    SelStadiumTools.showTipDislog(mSelStadiumAcivityTwo, "温馨提示", discription, "知道了",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (SelStadiumTools.dialog != null) {
                                                        SelStadiumTools.dialog.dismiss();
                                                        SelStadiumTools.dialog = null;
                                                    }
                                                    // The flag field is read again when the button is
                                                    // pressed, so it reflects whatever response set it
                                                    // last.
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
                                    SelStadiumTools.showAlertDialogTip(mSelStadiumAcivityTwo, "温馨提示", "系统将您的账号和手机进行唯一绑定，请确认该手机是你本人的吗？", "退出", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                        }
                                    }, new View.OnClickListener() {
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
                                    checkOrer(cgCode,sportCode,openDate,cgtype);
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

                }
        );
    }
    /**
     * Resolves the SMS URL the same way checkOrer does, then posts the phone with type "2". Only
     * the replies "-102", "-103" and "-104" produce a toast, and exceptions raised while building
     * or sending are printed.
     */
    public void getYzm(String resourceid) {
        try {
            String sendPhoneCode = PreferencesUtils.getString(mSelStadiumAcivityTwo, "sendPhoneCode");
            if (TextUtils.isEmpty(sendPhoneCode)) {
                sendPhoneCode = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStadiumAll");
                sendPhoneCode = sendPhoneCode.replace("androidstadium/queryStadiumAll", "androidnewaccount/sendPhoneCode");
            }
            CellComAjaxParams ajaxParams = new CellComAjaxParams();
            ajaxParams.put("mobilePhone", resourceid);
            ajaxParams.put("type", "2");
            HttpHelper.getInstances(mSelStadiumAcivityTwo).send(sendPhoneCode, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                        @Override
                        public void onSuccess(CellComAjaxResult response) {
                            DismissProgressDialog();
                            if (response != null&&!TextUtils.isEmpty(response.getResult())) {
                                String res=response.getResult();
                                if ("-102".equals(res)) {
                                    ToastUtils.show(mSelStadiumAcivityTwo, "今天验证短信已达上限，请使用密码登录或联系客服处理");
                                } else if ("-103".equals(res)) {
                                    ToastUtils.show(mSelStadiumAcivityTwo, "手机号码还没注册");
                                } else if ("-104".equals(res)) {
                                    ToastUtils.show(mSelStadiumAcivityTwo, "手机号码已经注册");
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued submit messages and drops the handler, so a pending GOTO_DIALOG cannot
        // run after the fragment is destroyed.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Loads the open dates for the current venue and sport. The URL is the "queryStoreByCgtype"
     * preference, or else one derived from "queryStadiumAll".
     */
    private void queryStore(String booking) {
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("cgCode", cgCode);
        ajaxParams.put("sportCode", sportCode);
        ajaxParams.put("booking", booking);
        String persionUrl = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStoreByCgtype");
        if(TextUtils.isEmpty(persionUrl)){
            persionUrl = PreferencesUtils.getString(mSelStadiumAcivityTwo, "queryStadiumAll");
            persionUrl = persionUrl.replace("androidstadium/queryStadiumAll", "androidstadium/queryStoreByCgtype");
        }
        HttpHelper.getInstances(mSelStadiumAcivityTwo).send(persionUrl, ajaxParams, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult response) {
                        if (TextUtils.isEmpty(response.getResult())) {
                            ToastUtils.show(mSelStadiumAcivityTwo, "该运动项目暂无场地您可以电话预约");
                        } else {
                            try {
                                // The parsed dates replace the shared list in place. The entry at
                                // position then sets the coupon flags and openDate and starts the
                                // ticket query. If position is out of range, the exception is
                                // caught and printed, and no tickets load.
                                StadiumKuStore[] stadiumKuStoresArray = response.read(StadiumKuStore[].class, CellComAjaxResult.ParseType.GSON);
                                stadiumKuStores.clear();
                                stadiumKuStores.addAll(Arrays.asList(stadiumKuStoresArray));
                                hListViewAdapter.setSelectIndex(position);
                                hListViewAdapter.notifyDataSetChanged();
                                StadiumKuStore ku = stadiumKuStores.get(position);
                                isHaveCoupons(ku);
                                openDate = ku.getOpendate();
                                queryStore(cgCode, sportCode, ku.getOpendate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after the chained ticket query has started, which shows and
                        // dismisses its own progress dialog.
                        DismissProgressDialog();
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

    @Override
    public void onDismiss() {
        // Restores the down arrow whenever the project popup closes, whether by an item pick or by
        // dismissal.
        mStadium_project_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
    }
}
