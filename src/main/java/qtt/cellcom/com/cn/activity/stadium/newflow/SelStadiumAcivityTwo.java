/*
 * Hosts the venue booking screen, which shows a court-booking list or a ticket list in one
 * fragment container, with two tabs to switch between them when both are offered. initData copies
 * the venue and sport parameters from the launching intent into fields. getBundle then packs the
 * current fields into the arguments of each new fragment, so a tab handler must update fields
 * before showing a fragment. bookType and booking pick the first fragment, and cgtype picks
 * between the SelStadium/SelTicket fragments and their Public variants. A receiver registered in
 * initData finishes the screen on any broadcast whose action is this class's name.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.stadium.PublicSelStadiumFragment;
import qtt.cellcom.com.cn.activity.stadium.PublicSelTicketFragment;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.StadiumKuStore;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

/**
 * 选择场馆和订票页面
 */
public class SelStadiumAcivityTwo extends FragmentActivityBase {
    private TextView nametv,sciv;
    private LinearLayout mBook_stadium_ll,mBook_ticket_ll;
    private TextView mBook_stadium_tv,mBook_ticket_tv;
    private ImageView mBook_stadium_iv,mBook_ticket_iv,backiv;
    private FragmentManager mFragmentManager;
    /**
     * cgtype "1" selects SelStadiumFragment or SelTicketFragment; any other value, including null,
     * selects the Public variants.
     */
    private String cgtype;
    private String cgCode;
    private String sportCode;
    private String openDate;
    private String sportName;
    /**
     * List index passed to the fragments. It comes from the "position" extra, is 0 when that extra
     * is absent, and is reset to 0 on each tab switch.
     */
    private int position;
    /**
     * Project string from the intent, made of "_"-separated items that getSportName parses; it is
     * passed unchanged to the fragments.
     */
    private String mProject;
    private ArrayList<StadiumKuStore> stadiumKuStores;
    /**
     * "1" shows only the court list, "2" only the ticket list, and "3" both tabs. Any other value,
     * or none, leaves the container empty and the tab bar in its layout state.
     */
    private String bookType;
    /**
     * "Y" means court booking and "N" means ticket booking. It is set from the intent, overwritten
     * by each tab tap, and read by getBundle.
     */
    private String booking;
    private String cgName;
    private String resourceid;
    private String isRefund;
    private String isrealname;
    private String isUseQuan;
    private String quanIndex;
    private LinearLayout mBookType_ll,mLine;
    private String orderno;
    private ReceiveBroadCast receiveBroadCast;
    private String ballSportCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selstadium_tow_acivity3);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        backiv =findViewById(R.id.backiv);
        nametv = findViewById(R.id.nametv);
        sciv=findViewById(R.id.sciv);
        mBook_stadium_ll=findViewById(R.id.book_stadium_ll);
        mBook_ticket_ll=findViewById(R.id.book_ticket_ll);
        mBook_stadium_tv=findViewById(R.id.book_stadium_tv);
        mBook_stadium_iv=findViewById(R.id.book_stadium_iv);
        mBook_ticket_tv=findViewById(R.id.book_ticket_tv);
        mBook_ticket_iv=findViewById(R.id.book_ticket_iv);
        mBookType_ll=findViewById(R.id.booktype_ll);
        mLine=findViewById(R.id.line);
    }

    private void initData() {
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        // The receiver is registered before the rest of setup, so a close broadcast such as the
        // one OrderSuccessActivity's closingProcess sends finishes this screen while it is alive,
        // even in the background. onDestroy unregisters it.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(SelStadiumAcivityTwo.class.getName());

        registerReceiver(receiveBroadCast, intentFilter);
        cgtype=getIntent().getStringExtra("cgtype");
        nametv.setText(getIntent().getStringExtra("name"));
        cgCode = getIntent().getStringExtra("cgCode");
        sportCode=getIntent().getStringExtra("sportCode");
        openDate=getIntent().getStringExtra("openDate");
        sportName=getIntent().getStringExtra("sport");
        position=getIntent().getIntExtra("position",0);
        mProject=getIntent().getStringExtra("project");
        bookType=getIntent().getStringExtra("bookType");
        booking=getIntent().getStringExtra("booking");
        cgName=getIntent().getStringExtra("name");
        resourceid=getIntent().getStringExtra("resourceid");
        isRefund=getIntent().getStringExtra("isRefund");
        isrealname=getIntent().getStringExtra("isrealname");
        isUseQuan=getIntent().getStringExtra("isUseQuan");
        quanIndex=getIntent().getStringExtra("quanIndex");
        ballSportCode=getIntent().getStringExtra("ballSportCode");
        mFragmentManager = getSupportFragmentManager();

        // Each tab underline is the label's measured text width minus 6dp, and 1dp tall. For
        // example, a label measuring 120 px where dp2px(6) returns 18 gives a 102 px wide
        // underline.
        int width1= (int) mBook_stadium_tv.getPaint().measureText(mBook_stadium_tv.getText().toString());
        LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(width1-PixelUtils.dp2px(6),PixelUtils.dp2px(1));
        mBook_stadium_iv.setLayoutParams(layoutParams1);

        int width2= (int) mBook_ticket_tv.getPaint().measureText(mBook_ticket_tv.getText().toString());
        LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(width2-PixelUtils.dp2px(6),PixelUtils.dp2px(1));
        mBook_ticket_iv.setLayoutParams(layoutParams2);


        // For bookType "1" or "2" only one list exists, so the tab bar and its divider are hidden.
        if("1".equals(bookType)){
            mBookType_ll.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            showSelStadiumFragment();

        }else if("2".equals(bookType)){
            mBookType_ll.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            showSelTicketFragment();
        }else if("3".equals(bookType)){
            // "N" in any case starts on the ticket tab and restyles both tabs to match. Any other
            // booking value, null included, keeps the layout's default tab styling and shows the
            // court list.
            if("N".equalsIgnoreCase(booking)){
                //订票
                mBook_ticket_iv.setVisibility(View.VISIBLE);
                mBook_ticket_tv.setTextColor(Color.parseColor("#01B8FC"));
                mBook_stadium_tv.setTextColor(Color.parseColor("#A0A0A0"));
                mBook_stadium_iv.setVisibility(View.INVISIBLE);
                showSelTicketFragment();
            }else{
                //订场
                showSelStadiumFragment();
            }
        }
    }

    private void initListener() {
        //关闭
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //订单列表
        sciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty "resourceId" preference means the user is not logged in; otherwise the
                // order list opens with currIndex 1.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(SelStadiumAcivityTwo.this, "resourceId"))) {
                    Intent intent = new Intent();
                    intent.setClass(SelStadiumAcivityTwo.this, WdddActivity2.class);
                    intent.putExtra("currIndex", 1);
                    startActivity(intent);
                } else {
                    ToastUtils.show(SelStadiumAcivityTwo.this, "您未登录，请先登录！");
                }
            }
        });

        //订场
        mBook_stadium_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sequence matters: cleartStyle1 greys both tabs, then booking, position and the
                // sport fields set by getSportName are updated before showSelStadiumFragment,
                // because getBundle reads those fields when the fragment is built.
                cleartStyle1();
                booking="Y";
                //切换时默认从第一个条目开始
                position=0;
                getSportName(mProject,"Y");

                mBook_stadium_iv.setVisibility(View.VISIBLE);
                mBook_stadium_tv.setTextColor(Color.parseColor("#01B8FC"));
                showSelStadiumFragment();
            }
        });

        //订票
        mBook_ticket_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               cleartStyle1();
                booking="N";
                // Here position is reset after getSportName, which does not read it; the reset
                // only has to happen before showSelTicketFragment builds the bundle.
                getSportName(mProject,"N");
                mBook_ticket_iv.setVisibility(View.VISIBLE);
                mBook_ticket_tv.setTextColor(Color.parseColor("#01B8FC"));
                //切换时默认从第一个条目开始
                position=0;
                showSelTicketFragment();
            }
        });

    }


    /**
     * 显示订场列表
     */
    private void showSelStadiumFragment(){
        // A new fragment and fresh arguments are built on every call, so any state held by the
        // previous fragment is discarded.
        Bundle bundle=getBundle();
        FragmentTransaction fragtran= mFragmentManager.beginTransaction();
        if("1".equals(cgtype)){
            SelStadiumFragment stadiumFragment=new SelStadiumFragment();
            stadiumFragment.setArguments(bundle);
            // Fragments are replaced in the same container, so each tab switch removes the
            // earlier one.
            fragtran.replace(R.id.stadium_fragment,stadiumFragment).commit();
        }else {
            PublicSelStadiumFragment stadiumFragment=new PublicSelStadiumFragment();
            stadiumFragment.setArguments(bundle);
            fragtran.replace(R.id.stadium_fragment,stadiumFragment).commit();
        }

    }

    /**
     * 显示订票列表
     */
    private void showSelTicketFragment(){
        FragmentTransaction fragtran= mFragmentManager.beginTransaction();

        Bundle bundle=getBundle();

        if("1".equals(cgtype)){
            SelTicketFragment ticketFragment=new SelTicketFragment();
            ticketFragment.setArguments(bundle);
            fragtran.replace(R.id.stadium_fragment,ticketFragment).commit();
        }else {
            PublicSelTicketFragment ticketFragment=new PublicSelTicketFragment();
            ticketFragment.setArguments(bundle);
            fragtran.replace(R.id.stadium_fragment,ticketFragment).commit();
        }
    }

    /**
     * Bundles the current field values. "address" and "value" are read from the intent on each
     * call instead of from fields, and stadiumKuStores is overwritten each time.
     */
    private Bundle getBundle() {

        Bundle bundle = new Bundle();
        bundle.putString("cgtype",cgtype);
        bundle.putString("cgCode", cgCode);
        bundle.putString("sport", sportName);
        bundle.putString("sportCode",sportCode);
        bundle.putString("openDate",openDate);
        bundle.putInt("position",position);
        bundle.putString("project", mProject);
        bundle.putString("booking", booking);
        bundle.putString("isRefund", isRefund);
        bundle.putString("isrealname", isrealname);
        bundle.putString("cgName", cgName);
        bundle.putString("resourceid", resourceid);
        bundle.putString("isUseQuan", isUseQuan);
        bundle.putString("quanIndex", quanIndex);
        bundle.putString("address",getIntent().getStringExtra("address"));
        bundle.putString("ballSportCode",ballSportCode);
        Log.e("quanIndex",quanIndex+"--3");
        // Unchecked cast of the "value" extra; it is null when the extra is absent, and that null
        // is then put in the bundle.
        stadiumKuStores = (ArrayList<StadiumKuStore>) getIntent().getSerializableExtra("value");
        bundle.putSerializable("value",stadiumKuStores);
        return bundle;
    }

    //重置订场和订票的文字颜色为灰色，并隐藏下划线
    public void cleartStyle1(){
        mBook_stadium_tv.setTextColor(Color.parseColor("#A0A0A0"));
        mBook_ticket_tv.setTextColor(Color.parseColor("#A0A0A0"));

        mBook_stadium_iv.setVisibility(View.INVISIBLE);
        mBook_ticket_iv.setVisibility(View.INVISIBLE);
    }

    /**
     * An inner, non-static class, so onReceive can finish the enclosing activity. It ignores the
     * intent's extras, so any broadcast with this action closes the screen.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }


    //取出第一个可预定项目的名称和编码作为当前运动
    public  void getSportName(String projects,String booking){
        //取出所有可以预定的运动（订票，订场）
        List<Project> sportName=new ArrayList<>();
        List<Project> ticketSportName=new ArrayList<>();
        try {
            // Each "_"-separated item is a comma list with at least five fields: [0]
            // court-bookable flag, [1] ticket-bookable flag, [2] code, [3] id, [4] name. E.g.
            // "Y,N,B01,7,Tennis_N,Y,S02,9,Swim" with booking "N" puts only the second item in the
            // ticket list, so sportName becomes Swim and sportCode becomes S02.
            String[] items=projects.split("_");
            if(null != items||items.length>0){
                for(int i=0;i<items.length;i++){
                    // Empty items, such as those from a leading or doubled "_", are skipped.
                    if(TextUtils.isEmpty(items[i])){
                        continue;
                    }
                    String[] values=items[i].split(",");
                    // Items with fewer than five fields are skipped instead of failing on the
                    // index reads below.
                    if(null == values || 5>values.length){
                        continue;
                    }
                    Project projectbase=new Project();
                    projectbase.setXmBm(values[2]);
                    projectbase.setXmName(values[4]);
                    projectbase.setXmId(values[3]);
                    // The two flags are independent, so one item can land in both lists.
                    if("Y".equalsIgnoreCase(values[0])){
                        sportName.add(projectbase);
                    }
                    if("Y".equalsIgnoreCase(values[1])){
                        ticketSportName.add(projectbase);
                    }
                }
            }
            // booking "Y" in any case uses the court list, and anything else uses the ticket list.
            // If the chosen list is empty, sportName and sportCode keep their previous values.
            if("Y".equalsIgnoreCase(booking)){
                if(sportName.size()>0){
                    this.sportName=sportName.get(0).getXmName();
                    this.sportCode=sportName.get(0).getXmBm();
                }
            }else{
                if(ticketSportName.size()>0){
                    this.sportName=ticketSportName.get(0).getXmName();
                    this.sportCode=ticketSportName.get(0).getXmBm();
                }
            }
        }catch (Exception e){
            // A null projects string throws on split and ends here, leaving the sport fields
            // unchanged.
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=receiveBroadCast){
            unregisterReceiver(receiveBroadCast);
        }
    }
}
