package qtt.cellcom.com.cn.activity.grzx.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.InteractiveMessage;
import qtt.cellcom.com.cn.bean.InteractiveMessageComm;
import qtt.cellcom.com.cn.bean.NotificationBaseBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ACache;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Description: 消息中心
 */
public class NotificationCenterActivity extends FragmentActivityBase implements View.OnClickListener{

    private Header mHeader;
    private LinearLayout mOrder_transaction_ll;
    private ImageView mOrder_transaction_new_iv;
    private TextView mOrder_transaction_date_tv;
    private TextView mOrder_transaction_content_tv;
    private LinearLayout mAnnouncements_ll;
    private ImageView mNotification_new_iv;
    private TextView mNotification_date_tv;
    private TextView mAnnouncements_content_tv;
    private LinearLayout mStadiums_ll;
    private ImageView mStadiums_new_iv;
    private TextView mStadiums_date_tv;
    private TextView mStadiums_content_tv;
    private LinearLayout mSystematic_ll;
    private ImageView mSystematic_new_iv;
    private TextView mSystematic_date_tv;
    private TextView mSystematic_content_tv;
    private ACache aCache;

    private String mOrdertype;
    private String mSystemtype;
    private String mAnnouncementstype;
    private String mStadiumstype;
    private LinearLayout mInteraction_ll;
    private ImageView mInteraction_new_iv;
    private String mInteractivetype;
    private TextView mInteraction_content_tv;
    private TextView mInteraction_date_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_center_activity);
        //初始化
        initView();
        //初始化数据
        initData();
        //初始化监听
        initListener();
    }

    private void initView() {
        mHeader = (Header) findViewById(R.id.header);

        mOrder_transaction_ll = (LinearLayout) findViewById(R.id.order_transaction_ll);
        mOrder_transaction_new_iv = (ImageView) findViewById(R.id.order_transaction_new_iv);
        mOrder_transaction_date_tv = (TextView) findViewById(R.id.order_transaction_date_tv);
        mOrder_transaction_content_tv = (TextView) findViewById(R.id.order_transaction_content_tv);

        mAnnouncements_ll = (LinearLayout) findViewById(R.id.announcements_ll);
        mNotification_new_iv = (ImageView) findViewById(R.id.notification_new_iv);
        mNotification_date_tv = (TextView) findViewById(R.id.notification_date_tv);
        mAnnouncements_content_tv = (TextView) findViewById(R.id.announcements_content_tv);

        mStadiums_ll = (LinearLayout) findViewById(R.id.stadiums_ll);
        mStadiums_new_iv = (ImageView) findViewById(R.id.stadiums_new_iv);
        mStadiums_date_tv = (TextView) findViewById(R.id.stadiums_date_tv);
        mStadiums_content_tv = (TextView) findViewById(R.id.stadiums_content_tv);

        mSystematic_ll = (LinearLayout) findViewById(R.id.systematic_ll);
        mSystematic_new_iv = (ImageView) findViewById(R.id.systematic_new_iv);
        mSystematic_date_tv = (TextView) findViewById(R.id.systematic_date_tv);
        mSystematic_content_tv = (TextView) findViewById(R.id.systematic_content_tv);
        mInteraction_ll = (LinearLayout) findViewById(R.id.interaction_ll);
        mInteraction_new_iv = (ImageView) findViewById(R.id.interaction_new_iv);
        mInteraction_content_tv = (TextView) findViewById(R.id.interaction_content_tv);
        mInteraction_date_tv = (TextView) findViewById(R.id.interaction_date_tv);

    }

    private void initData() {
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        aCache = ACache.get(this);
        //标题
        mHeader.setTitle("消息中心");
        //返回按钮
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mOrdertype = PreferencesUtils.getString(NotificationCenterActivity.this,"Ordertype");
        if (!TextUtils.isEmpty(mOrdertype)) {
            mOrder_transaction_new_iv.setVisibility(View.VISIBLE);
            getMess("1");
        }
        mSystemtype = PreferencesUtils.getString(NotificationCenterActivity.this,"Systemtype");
        if (!TextUtils.isEmpty(mSystemtype)) {
            mSystematic_new_iv.setVisibility(View.VISIBLE);
            getMess("4");
        }
        mAnnouncementstype = PreferencesUtils.getString(NotificationCenterActivity.this,"Announcementstype");
        if (!TextUtils.isEmpty(mAnnouncementstype)) {
            mNotification_new_iv.setVisibility(View.VISIBLE);
            getMess("2");
        }
        mStadiumstype = PreferencesUtils.getString(NotificationCenterActivity.this,"Stadiumstype");
        if (!TextUtils.isEmpty(mStadiumstype)) {
            mStadiums_new_iv.setVisibility(View.VISIBLE);
            getMess("3");
        }
        mInteractivetype = PreferencesUtils.getString(NotificationCenterActivity.this,"Interactivetype");
        if (!TextUtils.isEmpty(mInteractivetype)) {
            mInteraction_new_iv.setVisibility(View.VISIBLE);
            getinteractiveMess();
        }
    }

    private void initListener() {
        mOrder_transaction_ll.setOnClickListener(this);
        mAnnouncements_ll.setOnClickListener(this);
        mStadiums_ll.setOnClickListener(this);
        mSystematic_ll.setOnClickListener(this);
        mInteraction_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        HashMap<String,String> map=new HashMap<>();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.order_transaction_ll://订单
                map.put("Kind","消息中心_订单");
                intent.setClass(this, NotificationTypeActivity.class);
                intent.putExtra("NotificationType","1");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Ordertype","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Ordertitle","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"OrdersendDate","");
                mOrder_transaction_new_iv.setVisibility(View.GONE);
                mOrdertype="";
                break;
            case R.id.announcements_ll://活动
                map.put("Kind","消息中心_活动");
                intent.setClass(this, NotificationTypeActivity.class);
                intent.putExtra("NotificationType","2");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Announcementstitle","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"AnnouncementssendDate","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Announcementstype","");
                mNotification_new_iv.setVisibility(View.GONE);
                mAnnouncementstype="";

                break;
            case R.id.stadiums_ll://场馆
                map.put("Kind","消息中心_场馆");
                intent.setClass(this, NotificationTypeActivity.class);
                intent.putExtra("NotificationType","3");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Stadiumstype","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"StadiumssendDate","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Stadiumstitle","");
                mStadiums_new_iv.setVisibility(View.GONE);
                mStadiumstype="";
                break;
            case R.id.systematic_ll://系统
                map.put("Kind","消息中心_系统");
                intent.setClass(this, NotificationTypeActivity.class);
                intent.putExtra("NotificationType","4");
                PreferencesUtils.putString(NotificationCenterActivity.this,"SystemsendDate","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Systemtitle","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Systemtype","");
                mSystematic_new_iv.setVisibility(View.GONE);
                mSystemtype="";
                break;
            case R.id.interaction_ll:///互动消息
                map.put("Kind","消息中心_互动消息");
                intent.setClass(this, NotificationTypeActivity.class);
                intent.putExtra("NotificationType","5");
                PreferencesUtils.putString(NotificationCenterActivity.this,"InteractivesendDate","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Interactivetitle","");
                PreferencesUtils.putString(NotificationCenterActivity.this,"Interactivetype","");
                mInteraction_new_iv.setVisibility(View.GONE);
                mInteractivetype="";
                break;
        }
        MobclickAgent.onEvent(this,"messageCenter",map);
        if (TextUtils.isEmpty(mOrdertype)&&TextUtils.isEmpty(mSystemtype)
                &&TextUtils.isEmpty(mAnnouncementstype)&&TextUtils.isEmpty(mStadiumstype)&&TextUtils.isEmpty(mInteractivetype)) {
            PreferencesUtils.putString(NotificationCenterActivity.this,"is_notification","N");
            Intent intent1=new Intent();
            intent1.putExtra("data","is_show_notification");
            intent1.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
            sendBroadcast(intent1);
        }
        startActivity(intent);

    }
    //type  1订单 2活动 3场馆  else 系统

    public void getMess(final String type){
        CellComAjaxParams params=new CellComAjaxParams();
        String BASEURL;
        if("1".equals(type)){
             BASEURL=PreferencesUtils.getString(NotificationCenterActivity.this,"getOrderPushMess");
            if(TextUtils.isEmpty(BASEURL)){
                BASEURL =PreferencesUtils.getString(NotificationCenterActivity.this,"queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidpushmess/getOrderPushMess");
            }
            params.put("userId",PreferencesUtils.getString(NotificationCenterActivity.this,"resourceId"));
            params.put("mobilephone",PreferencesUtils.getString(NotificationCenterActivity.this,"mobilePhone"));
        }else if("2".equals(type)){
             BASEURL=PreferencesUtils.getString(NotificationCenterActivity.this,"getPushMessByType");
            if(TextUtils.isEmpty(BASEURL)){
                BASEURL =PreferencesUtils.getString(NotificationCenterActivity.this,"queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidpushmess/getPushMessByType");
            }
            params.put("userId",PreferencesUtils.getString(NotificationCenterActivity.this,"resourceId"));
            params.put("type","1");
        }else if("3".equals(type)){
             BASEURL=PreferencesUtils.getString(NotificationCenterActivity.this,"queryCoStadiumNotice");
            if(TextUtils.isEmpty(BASEURL)){
                BASEURL =PreferencesUtils.getString(NotificationCenterActivity.this,"queryStadiumAll").replace("androidstadium/queryStadiumAll", "sportandroid/queryCoStadiumNotice");
            }
            params.put("userId",PreferencesUtils.getString(NotificationCenterActivity.this,"resourceId"));
        }else {
             BASEURL=PreferencesUtils.getString(NotificationCenterActivity.this,"getPushMessByType");
            if(TextUtils.isEmpty(BASEURL)){
                BASEURL =PreferencesUtils.getString(NotificationCenterActivity.this,"queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidpushmess/getPushMessByType");
            }
            params.put("userId",PreferencesUtils.getString(NotificationCenterActivity.this,"resourceId"));
            params.put("type","2");
        }
        params.put("pageSize","1");
        params.put("pageIndex","1");
        HttpHelper.getInstances(this).send(BASEURL, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }
            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                DismissProgressDialog();
            }
            @Override
            public void onSuccess(CellComAjaxResult jsonData) {
                try {
                    DismissProgressDialog();
                    NotificationBaseBean[] mess = jsonData.read(NotificationBaseBean[].class, CellComAjaxResult.ParseType.GSON);
                    NotificationBaseBean.NotificationBean notificationBase = mess[0].getList().get(0);
                    if("1".equals(type)){
                        if(!TextUtils.isEmpty(notificationBase.getCreateDate())){
                            mOrder_transaction_date_tv.setVisibility(View.VISIBLE);
                            mOrder_transaction_date_tv.setText(notificationBase.getCreateDate());
                        }
                        if(!TextUtils.isEmpty(notificationBase.getTitle())){
                            mOrder_transaction_content_tv.setText(notificationBase.getTitle());
                        }
                    }else if ("2".equals(type)){
                        if(!TextUtils.isEmpty(notificationBase.getCreateDate())){
                            mNotification_date_tv.setVisibility(View.VISIBLE);
                            mNotification_date_tv.setText(notificationBase.getCreateDate());
                        }
                        if(!TextUtils.isEmpty(notificationBase.getTitle())){
                            mAnnouncements_content_tv.setText(notificationBase.getTitle());
                        }
                    }else if("3".equals(type)){
                        if(!TextUtils.isEmpty(notificationBase.getCreateDate())){
                            mStadiums_date_tv.setVisibility(View.VISIBLE);
                            mStadiums_date_tv.setText(notificationBase.getCreateDate());
                        }
                        if(!TextUtils.isEmpty(notificationBase.getTitle())){
                            mStadiums_content_tv.setText(notificationBase.getTitle());
                        }
                    }else {
                        if(!TextUtils.isEmpty(notificationBase.getCreateDate())){
                            mSystematic_date_tv.setVisibility(View.VISIBLE);
                            mSystematic_date_tv.setText(notificationBase.getCreateDate());
                        }
                        if(!TextUtils.isEmpty(notificationBase.getTitle())){
                            mSystematic_content_tv.setText(notificationBase.getTitle());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void getinteractiveMess(){
        CellComAjaxParams params=new CellComAjaxParams();
        String userId=PreferencesUtils.getString(NotificationCenterActivity.this,"resourceId");
        String BASEURL =PreferencesUtils.getString(NotificationCenterActivity.this,"qinteractiveMess");
        if(TextUtils.isEmpty(BASEURL)){
            BASEURL =PreferencesUtils.getString(NotificationCenterActivity.this,"queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/qinteractiveMess");
        }
        params.put("userId",userId);
        params.put("pageSize","1");
        params.put("pageIndex","1");
        HttpHelper.getInstances(this).send(BASEURL, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }
            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                DismissProgressDialog();
            }
            @Override
            public void onSuccess(CellComAjaxResult jsonData) {
                DismissProgressDialog();
                if (TextUtils.isEmpty(jsonData.getResult())) {
                    return;
                }
                InteractiveMessageComm[] interactiveMessageComms = jsonData.read(InteractiveMessageComm[].class, CellComAjaxResult.ParseType.GSON);
                if (interactiveMessageComms == null || interactiveMessageComms.length < 1 || interactiveMessageComms[0] == null
                        || interactiveMessageComms[0].getList()==null || interactiveMessageComms[0].getList().size()<1) {
                    return;
                }
                InteractiveMessage interactiveMessage = interactiveMessageComms[0].getList().get(0);
                String type=interactiveMessage.getType();
                String name;
                if(interactiveMessage.getUtype().equals("1")){
                    if("4".equals(type) && !TextUtils.isEmpty(interactiveMessage.getRefUsername())){
                        if(interactiveMessage.getRefUsername().length()>10){
                            String s = interactiveMessage.getRefUsername().substring(0, 10);
                            name =  s + "...";
                        }else{
                            name=interactiveMessage.getRefUsername();
                        }
                    }else{
                        name="商家";
                    }
                }else{
                    name=interactiveMessage.getRefUsername();
                }
                String content = "";
                if("1".equals(type)){
                    content=name+"回复了你的提问";
                }else if("2".equals(type)){
                    content=name+"向你提问";
                }else if("3".equals(type)){
                    content=name+"赞了你的回答";
                }else if("4".equals(type)){
                    content=name+"回复了你的建议";
                }else{
                    content=name+"回复了你的留言";
                }
                mInteraction_content_tv.setText(content);
                if(!TextUtils.isEmpty(interactiveMessage.getCreateDate())){
                    mInteraction_date_tv.setVisibility(View.VISIBLE);
                    mInteraction_date_tv.setText(interactiveMessage.getCreateDate());
                }
            }
        });
    }
}
