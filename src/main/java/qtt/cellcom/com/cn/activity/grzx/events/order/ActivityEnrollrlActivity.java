/*
 * Hosts a four-tab registration list (all, awaiting payment, registered, completed) in a
 * ViewPager, with a row of titles and an underline cursor that slides to the selected tab. The
 * list adapter sends row actions here through the CalInterface callbacks; these open other
 * screens, fetch a medal record from the server, or run a supplies-claim flow. The claim flow
 * keeps state across calls: materials() fills the request fields and opens a dialog, the dialog's
 * button sets password and calls supplied(), and a successful reply broadcasts this class's name
 * as an action. The receiver registered in initData() catches that broadcast and tells all four
 * fragments to reload, and onDestroy() unregisters it.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.ActivityEnrollrlAdapter;
import qtt.cellcom.com.cn.bean.ActivityEnrollrlDetailList;
import qtt.cellcom.com.cn.bean.RegistrationLeaderBean;
import qtt.cellcom.com.cn.bean.RegistrationRecordBean;
import qtt.cellcom.com.cn.bean.SignState;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Each list row's buttons call back into this activity through CalInterface. The single confirm
 * field holds whichever dialog was opened most recently, whether for claiming or for a medal.
 */
public class ActivityEnrollrlActivity extends FragmentActivityBase implements ActivityEnrollrlAdapter.CalInterface{
    private ViewPager pager;
    private Header header;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    private TextView tv_title4;
    private ImageView cursor;
    /**
     * Pages in tab order. Index 0 to 3 matches tv_title1 to tv_title4 and the indices passed to
     * setCurrentItem and slidingSelection.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private AllEnrollFragment allEnrollFragment;
    private PayableFragment payableFragment;
    private EnrollFragment enrollFragment;
    private CompletedFragment completedFragment;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Horizontal start offset of the cursor inside one tab slot, in pixels. Together with bmpW it
     * defines the slot width that slidingSelection uses.
     */
    private int offset = 0;
    /**
     * Tab the cursor currently sits under. slidingSelection reads it as the start of the animation
     * and then overwrites it with the new tab.
     */
    private int currIndex = 0;
    private int bmpW;
    /**
     * Request fields read by supplied(). materials() fills all of them except password, which the
     * claim dialog's button sets, so materials() must run before supplied().
     */
    private String activityId,loginId,registrationId,registrationType,type1,type2,password;
    private AlertDialog confirm;
    /**
     * Guard for getMedalInfo. It is false from the start of a request until success or failure, so
     * a second tap in that window only shows a toast.
     */
    private boolean isSuccess = true;
    /**
     * Placeholder and error image for medal pictures loaded through finalBitmap, decoded once here
     * and reused for every medal dialog.
     */
    private Bitmap bitmap;
    private FinalBitmap finalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData and initViewPager use the header,
        // titles, cursor and pager found there. Click listeners are attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollrl);
        initView();
        initData();
        initListener();
    }
    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        //设置标题
        header.setTitle("活动报名");
        // The header's left image closes this screen and returns to the previous activity.
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityEnrollrlActivity.this.finish();
            }
        });
        finalBitmap = FinalBitmap.create(this);// 初始化FinalBitmap模块
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
        // The receiver listens for an action equal to this class's name, which is the same action
        // supplied() sends after a successful claim.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActivityEnrollrlActivity.class.getName());
        registerReceiver(receiveBroadCast, intentFilter);
        initViewPager();
    }
    private void initViewPager() {
        tv_title1.setText("全部");
        tv_title2.setText("待支付");
        tv_title3.setText("已报名");
        tv_title4.setText("已完成");
        // The cursor starts a quarter of the screen wide and 2 dp tall, pinned to the bottom of
        // its RelativeLayout parent. slidingSelection later narrows it to the width of the
        // selected title's text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ContextUtil.getWidth(this)/4, PixelUtils.dp2px(2));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        cursor.setLayoutParams(layoutParams);
        // offset centres the cursor inside a quarter-width slot. For example, a 1080 px screen and
        // a 200 px cursor give (270 - 200) / 2 = 35, so bmpW + 2 * offset adds back up to the 270
        // px slot.
        offset = (ContextUtil.getWidth(this)/4-cursor.getWidth())/2;
        bmpW = cursor.getWidth();
        //设置原点的偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
        enrollFragment = new EnrollFragment();
        payableFragment = new PayableFragment();
        allEnrollFragment = new AllEnrollFragment();
        completedFragment = new CompletedFragment();
        mFragments.add(allEnrollFragment);
        mFragments.add(payableFragment);
        mFragments.add(enrollFragment);
        mFragments.add(completedFragment);
        // A limit of 4 keeps all four pages attached rather than destroying pages that are more
        // than one position away from the current one.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
        // The initial tab comes from the "currIndex" extra, defaulting to 0. The cursor is placed
        // first, and the page listener is attached only afterwards, so this initial setCurrentItem
        // does not run slidingSelection a second time.
        slidingSelection(getIntent().getIntExtra("currIndex",0));
        pager.setCurrentItem(getIntent().getIntExtra("currIndex",0));
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initListener() {
        // Each title click recolours the four titles and switches the page. The resulting page
        // selection then runs slidingSelection, which sets the same colours again and moves the
        // cursor.
        tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_title1.setTextColor(getResources().getColor(R.color.blue));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                pager.setCurrentItem(0);
            }
        });
        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.blue));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                pager.setCurrentItem(1);
            }
        });
        tv_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.blue));
                pager.setCurrentItem(2);
            }
        });
        tv_title4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.blue));
                pager.setCurrentItem(3);
            }
        });
    }
    private void initView() {
        header = (Header) findViewById(R.id.header);
        pager = (ViewPager) findViewById(R.id.view_pager);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        tv_title4 = (TextView) findViewById(R.id.tv_title4);
        cursor = (ImageView) findViewById(R.id.cursor);
    }

    /**
     * Adapter over the shared mFragments list. The list reference is stored as given, so adapter
     * positions always match mFragments.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> lists;
        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            lists = list;
        }
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Fragment getItem(int position) {
            return lists.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the fragment to the pager's container in its own committed transaction rather
            // than through the base class, and returns the same instance for the pager to track.
            getSupportFragmentManager().beginTransaction().add(R.id.view_pager, lists.get(position)).commit();
            return lists.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called, so all pages are instantiated again.
            return POSITION_NONE;
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            slidingSelection(position);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void payOrder(ActivityEnrollrlDetailList data) {
        //去支付
        Intent intent = new Intent(this,ActivityEnrollPayActivity.class);
        // The payment screen receives the row id and price. The "from" extra carries the class
        // name of the order-details screen.
        intent.putExtra("activityId",data.getId());
        intent.putExtra("money",data.getPrice());
        intent.putExtra("from",ActivityEnrollDetailsActivity.class.getName());
        startActivity(intent);
    }

    @Override
    public void signOrder(ActivityEnrollrlDetailList data) {

        Intent intent = new Intent(this,ActivitySignActivity.class);
        // The sign-in screen needs only the row id.
        intent.putExtra("activityId",data.getId());
        startActivity(intent);
    }

    @Override
    public void materials(ActivityEnrollrlDetailList bean) {
        activityId = bean.getEventId();
        // loginId is the stored "resourceId" preference. registrationId is the row id, while
        // activityId is the event id.
        loginId = PreferencesUtils.getString(this,"resourceId");
        registrationId = bean.getId();
        String bmCount = bean.getBmCount();
        // bmCount decides registrationType. An empty count, or a count of 1 or less, gives "0"; a
        // count above 1, such as "3", gives "1". A non-numeric count makes Integer.parseInt throw
        // NumberFormatException.
        if(TextUtils.isEmpty(bmCount)){
            registrationType = "0";
        }else {
            if(Integer.parseInt(bmCount)>1){
                registrationType = "1";
            }else {
                registrationType = "0";
            }
        }
        // type1 is always "0" here, while type2 mirrors suppliesType below.
        type1 = "0";
        String suppliesType = bean.getSuppliesType();//1-密码领取，0-签到领取
        // A value of "0" opens a confirm dialog whose button claims with an empty password, and
        // "1" asks for a claim code. Any other value leaves type2 unchanged and shows nothing.
        if("0".equals(suppliesType)){
            type2 = "0";
            confirm = new AlertDialog.Builder(this).create();
            confirm.show();
            confirm.setCanceledOnTouchOutside(true);
            // The layout is set after show() so that it is not replaced by the AlertDialog's own
            // layout, which is installed when the dialog is first shown. The buttons are then
            // looked up in that window.
            confirm.getWindow().setContentView(R.layout.materials_alertdialog);
            Button btn_tc = (Button) confirm.getWindow().findViewById(R.id.btn_tc);
            Button btn_dl = (Button) confirm.getWindow().findViewById(R.id.btn_dl);
            btn_tc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirm.dismiss();
                }
            });
            btn_dl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    password = "";
                    supplied();
                }
            });
            // An empty BitmapDrawable blanks the window background so only the custom layout
            // shows. The width is the display width minus 200 px; for example, a 1080 px display
            // gives 880 px.
            confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams layoutParams = confirm.getWindow().getAttributes();
            WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d =  m.getDefaultDisplay();
            layoutParams.width = d.getWidth() - 200;
            confirm.getWindow().setAttributes(layoutParams);
        }else if("1".equals(suppliesType)){
            type2 = "1";
            showInputDialog();
        }
    }

    @Override
    public void eventMedal(ActivityEnrollrlDetailList bean) {
        // A medal request is sent only while none is in flight.
        if(isSuccess){
            getMedalInfo(bean.getId());
        }else {
            ToastUtils.centerShow(this,"正在请求数据，请耐心等待！");
        }
    }

    @Override
    public void detail(ActivityEnrollrlDetailList bean) {
        String resid = PreferencesUtils.getString(ActivityEnrollrlActivity.this, "resourceId");
        // The details URL is SSDETAIL, then the event id, then "/", then the stored resourceId.
        String details = FlowConsts.SSDETAIL + bean.getEventId() + "/" + resid;
        Intent intent = new Intent();
        intent.setClass(ActivityEnrollrlActivity.this, ActivityListDetailsActivity.class);
        intent.putExtra("title", bean.getName());
        intent.putExtra("pictrueUrl", "");
        intent.putExtra("URL", details);
        intent.putExtra("id", bean.getEventId());
        startActivity(intent);
    }

    @Override
    public void orderDetail(ActivityEnrollrlDetailList bean) {
        Intent intent = new Intent();
        intent.setClass(ActivityEnrollrlActivity.this,ActivityEnrollDetailsActivity.class);
        // Order details are keyed by the row id, whereas detail() uses the event id.
        intent.putExtra("activityId",bean.getId());
        startActivity(intent);
    }

    public void cancelOrder(final ActivityEnrollrlDetailList data){
        // The prompt is shown only once payableFragment exists, and the cancellation itself is
        // delegated to payableFragment.cancelOrder.
        if (payableFragment != null) {
            SelStadiumTools.showAlertDialogTip(this, "温馨提示", "您确定取消该订单？", "取消", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons dismiss and clear the shared static dialog held in
                            // SelStadiumTools; only the second button also cancels the order.
                            if (SelStadiumTools
                                    .dialog != null) {
                                SelStadiumTools
                                        .dialog.dismiss();
                                SelStadiumTools
                                        .dialog = null;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SelStadiumTools
                                    .dialog != null) {
                                SelStadiumTools
                                        .dialog.dismiss();
                                SelStadiumTools
                                        .dialog = null;
                            }
                            payableFragment.cancelOrder(data);
                        }
                    });
        }
    }

    public void showInputDialog(){
        confirm = new AlertDialog.Builder(ActivityEnrollrlActivity.this)
                .create();
        confirm.show();
        confirm.setCanceledOnTouchOutside(true);

        Window dialogWindow = confirm.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside an AlertDialog bring up the soft
        // keyboard.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setContentView(R.layout.input_alertdialog);
        ImageView cancel_iv = (ImageView) confirm.getWindow().findViewById(
                R.id.cancel_iv);
        TextView title_tv = (TextView) confirm.getWindow().findViewById(
                R.id.title_tv);
        final EditText pwdet = (EditText) confirm.getWindow().findViewById(
                R.id.pwdet);
        TextView subbtn = (TextView) confirm.getWindow().findViewById(
                R.id.subbtn);

        title_tv.setText("领取物资");
        pwdet.setHint("请输入物资领取码");
        cancel_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm.dismiss();
            }
        });
        subbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = pwdet.getText().toString();
                // Empty input shows a toast and sends nothing. Otherwise the text becomes
                // password, and supplied() posts it.
                if(TextUtils.isEmpty(content)) {
                    ToastUtils.centerShow(ActivityEnrollrlActivity.this, "请输入签到码");
                }else {
                    password = content;
                    supplied();
                }
            }
        });
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

    }

    public void supplied(){
        // Posts the fields prepared by materials() and the dialog. password is "" for check-in
        // claims and the typed code for code claims.
        String url= FlowConsts.SUPPLIED;
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("id", activityId);
        ajaxParams.put("password", password);
        ajaxParams.put("loginId", loginId);
        ajaxParams.put("registrationId", registrationId);
        ajaxParams.put("registrationType", registrationType);
        ajaxParams.put("type1", type1);
        ajaxParams.put("type2", type2);
        HttpHelper.getInstances(ActivityEnrollrlActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult obj) {
                try {
                    DismissProgressDialog();
                    SignState bean = obj.read(SignState.class, CellComAjaxResult.ParseType.GSON);
                    // A code of "0" means success: close the current confirm dialog, show the
                    // server message, then broadcast this class's name so ReceiveBroadCast reloads
                    // every tab. Any other code only shows the message and leaves the dialog open
                    // for another try.
                    if("0".equals(bean.getCode())){
                        confirm.dismiss();
                        ToastUtils.centerShow(ActivityEnrollrlActivity.this,bean.getMsg());
                        Intent intent = new Intent();
                        intent.setAction(ActivityEnrollrlActivity.class.getName());
                        sendBroadcast(intent);
                    }else {
                        ToastUtils.centerShow(ActivityEnrollrlActivity.this,bean.getMsg());
                    }
                }catch (Exception e){
                    // Parse errors are only printed. The progress dialog has already been
                    // dismissed at that point.
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown at request start and closed in onSuccess or
                // onFailure.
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
     * Fetches the medal record for one registration id and shows it in a dialog. isSuccess is
     * cleared in onStart and set again on either outcome.
     */
    public void getMedalInfo(String id){
                String url=FlowConsts.GETMEDALINFO;
                CellComAjaxParams ajaxParams = new CellComAjaxParams();
                ajaxParams.put("id", id);
                HttpHelper.getInstances(ActivityEnrollrlActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult obj) {
                        try {
                            // The guard is released before parsing, so an exception below still
                            // allows a new request.
                            isSuccess = true;
                            DismissProgressDialog();
                            RegistrationRecordBean bean = obj.read(RegistrationRecordBean.class, CellComAjaxResult.ParseType.GSON);
                            if("0".equals(bean.getCode())){
                                // A null registration record shows nothing, not even a toast.
                                if(bean.getData().getRegistrationRecord() != null){
                                    final RegistrationLeaderBean registrationRecord = bean.getData().getRegistrationRecord();
                                    confirm = new AlertDialog.Builder(ActivityEnrollrlActivity.this)
                                            .create();
                                    confirm.show();
                                    confirm.setCanceledOnTouchOutside(true);

                                    Window dialogWindow = confirm.getWindow();
                                    dialogWindow.setContentView(R.layout.event_medal_alertdialog);
                                    LinearLayout cancel_ll = (LinearLayout) confirm.getWindow().findViewById(R.id.cancel_ll);
                                    ImageView medal_picture_iv = (ImageView) confirm.getWindow().findViewById(
                                            R.id.medal_picture_iv);
                                    TextView titel_tv = (TextView) confirm.getWindow().findViewById(
                                            R.id.titel_tv);
                                    TextView content_tv = (TextView) confirm.getWindow().findViewById(
                                            R.id.content_tv);
                                    cancel_ll.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            confirm.dismiss();
                                        }
                                    });
                                    // The medal URL is loaded into the image, with bitmap used as
                                    // both the loading image and the failure image.
                                    finalBitmap.display(medal_picture_iv, registrationRecord.getMedal(), bitmap, bitmap,false);
                                    // The title joins the event date, four spaces and the project
                                    // name, followed by a fixed suffix.
                                    titel_tv.setText(bean.getData().getEventDate()+"    "+bean.getData().getProjectName()+"活动");
                                    content_tv.setText(bean.getData().getManifesto());
                                    dialogWindow.setBackgroundDrawable(new BitmapDrawable());
                                    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                                    WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    dialogWindow.setAttributes(layoutParams);
                                }
                            }else {
                                ToastUtils.centerShow(ActivityEnrollrlActivity.this,bean.getMsg());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        isSuccess = false;
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                        isSuccess = true;
                    }
                });
    }

    /**
     * Moves the underline cursor to tab item and recolours the titles. Each slot is one = offset *
     * 2 + bmpW wide. The cursor is resized to the selected title's text width w and animated from
     * k * one + (one - w) / 2 for the old tab k to the same formula for the new tab; both ends use
     * the new title's width. For example, with one = 270 and w = 60, moving from tab 1 to tab 3
     * animates from 270 + 105 = 375 to 810 + 105 = 915.
     */
    private void slidingSelection(int item) {
        Animation animation = null;
        RelativeLayout.LayoutParams layoutParams = null;
        int one = offset * 2 + bmpW;
        int two = one * 2;
        int three = one * 3;
        switch (item) {
            case 0:
                // The cursor width is the measured pixel width of the title text under its current
                // paint, so the underline spans exactly the word.
                float measureText1 = tv_title1.getPaint().measureText(tv_title1.getText().toString());
                layoutParams = new RelativeLayout.LayoutParams((int)measureText1, PixelUtils.dp2px(2));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                cursor.setLayoutParams(layoutParams);
                tv_title1.setTextColor(getResources().getColor(R.color.blue));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one + (one - measureText1) / 2.0f, (one - measureText1) / 2.0f, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two + (one - measureText1) / 2.0f, (one - measureText1) / 2.0f, 0, 0);
                } else if(currIndex == 3){
                    animation = new TranslateAnimation(three + (one - measureText1) / 2.0f, (one - measureText1) / 2.0f, 0, 0);
                }else if(currIndex == 0){
                    // Starting on tab 0 while currIndex is 0, as on the first call, slides in from
                    // x = 0.
                    animation = new TranslateAnimation(0, (one - measureText1) / 2.0f, 0, 0);
                }
                break;
            case 1:
                float measureText2 = tv_title2.getPaint().measureText(tv_title2.getText().toString());
                layoutParams = new RelativeLayout.LayoutParams((int)measureText2, PixelUtils.dp2px(2));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                cursor.setLayoutParams(layoutParams);
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.blue));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                if (currIndex == 0) {
                    animation = new TranslateAnimation((one - measureText2) / 2.0f, one + (one - measureText2) / 2.0f, 0, 0);
                }else if(currIndex == 2){
                    animation = new TranslateAnimation(two + (one - measureText2) / 2.0f, one + (one - measureText2) / 2.0f, 0, 0);
                }else if(currIndex == 3){
                    animation = new TranslateAnimation(three + (one - measureText2) / 2.0f, one + (one - measureText2) / 2.0f, 0, 0);
                }
                break;
            case 2:
                float measureText3 = tv_title3.getPaint().measureText(tv_title3.getText().toString());
                layoutParams = new RelativeLayout.LayoutParams((int)measureText3, PixelUtils.dp2px(2));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                cursor.setLayoutParams(layoutParams);
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.blue));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                if (currIndex == 0) {
                    float v = (one - measureText3) / 2.0f;
                    animation = new TranslateAnimation(v, two + v, 0, 0);
                }else if(currIndex == 1){
                    animation = new TranslateAnimation(one + (one - measureText3) / 2.0f, two + (one - measureText3) / 2.0f, 0, 0);
                }else if(currIndex == 3){
                    animation = new TranslateAnimation(three + (one - measureText3) / 2.0f, two + (one - measureText3) / 2.0f, 0, 0);
                }
                break;
            case 3:
                float measureText4 = tv_title4.getPaint().measureText(tv_title4.getText().toString());
                layoutParams = new RelativeLayout.LayoutParams((int)measureText4, PixelUtils.dp2px(2));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                cursor.setLayoutParams(layoutParams);
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.blue));
                if (currIndex == 0) {
                    float v = (one - measureText4) / 2.0f;
                    animation = new TranslateAnimation(v, three + v, 0, 0);
                }else if(currIndex == 1){
                    animation = new TranslateAnimation(one + (one - measureText4) / 2.0f, three + (one - measureText4) / 2.0f, 0, 0);
                }else if(currIndex == 2){
                    animation = new TranslateAnimation(two + (one - measureText4) / 2.0f, three + (one - measureText4) / 2.0f, 0, 0);
                }
                break;
            default:
                break;
        }
        // currIndex is updated before the animation starts, so the next call starts from this tab.
        currIndex = item;
        // TranslateAnimation moves only the drawing, not the layout. setFillAfter keeps the cursor
        // drawn at the end position once the animation finishes.
        animation.setFillAfter(true);
        cursor.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initData so the receiver does not outlive this
        // activity.
        if(receiveBroadCast != null){
            unregisterReceiver(receiveBroadCast);
        }
    }

    /**
     * On any broadcast matching the registered action, tells each of the four tab fragments to
     * reload its data, skipping any that are null.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(allEnrollFragment != null){
                allEnrollFragment.upDateAllEnrollFragment();
            }
            if(payableFragment != null){
                payableFragment.upDatePayableFragment();
            }
            if(enrollFragment != null){
                enrollFragment.upDateEnrollFragment();
            }
            if(completedFragment != null){
                completedFragment.upDateCompletedFragment();
            }
        }
    }
}
