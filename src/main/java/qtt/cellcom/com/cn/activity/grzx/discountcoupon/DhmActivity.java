/*
 * A screen where the user types a redemption code and submits it. The button handler uppercases
 * the code when its first character is a lowercase ASCII letter, then loadata posts it with the
 * stored user id to a URL taken from preferences. The first object of the JSON reply picks the
 * outcome by its flag: positive opens YczActivity, zero shows a toast and closes the screen, and
 * negative shows showTipDislog. Every parsed reply also broadcasts a refresh request to the main
 * activity. Separately, initData registers a global layout listener that lifts the root layout
 * while the soft keyboard seems open, and onDestroy removes it.
 */
package qtt.cellcom.com.cn.activity.grzx.discountcoupon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.yzf.YczActivity;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 兑换码
 */
public class DhmActivity extends FragmentActivityBase {

    private Header header;
    private EditText dhqet;
    private Button dhqbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_dhq_activity);
        // initView must run first because initData and initLister use the views it looks up.
        initView();
        initData();
        initLister();
    }

    private void initLister() {
        dhqbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = dhqet.getText().toString();
                if (TextUtils.isEmpty(text)){
                    ToastUtils.show(DhmActivity.this, "请输入兑换码");
                    return;
                }
                // This cannot throw because empty text has already returned. Only the first
                // character is tested: "abc12" becomes "ABC12", while "Abc12" and "1abc" are sent
                // as typed.
                CharSequence charSequence=text.subSequence(0, 1);
                Pattern pattern= Pattern.compile("[a-z]");
                Matcher matcher=pattern.matcher(charSequence);
                String code=text;
                if(matcher!=null&&matcher.matches()){
                    code=text.toUpperCase();
                }
                loadata(code);
            }
        });
    }

    private void initData() {
        header.setTitle(getResources().getString(R.string.grzx_dhq_title));
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonBusiness.closeInputMethod(DhmActivity.this);
                // The screen finishes 150 ms after the input method is asked to close, not at
                // once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 150);
            }
        });
        TextView textView=new TextView(this);
        textView.setText("规则说明");
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(16f);
        header.setRightView(textView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toThirdApp = new Intent(DhmActivity.this, WebViewActivity.class);
                toThirdApp.putExtra("URL", "coupons_exchange_rule");
                DhmActivity.this.startActivity(toThirdApp);
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen height in pixels is the baseline that onGlobalLayout compares the visible
        // frame against.
        mScreenHeight = dm.heightPixels;
        /**监听键盘变化 */
        mIsSoftKeyboardShowing = false;
        mLayoutChangeListener=new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Without focus on the code field, the layout is always put back at Y 0 and the
                // flag cleared, whatever the frame height.
                if (dhqet.hasFocus()){
                    /**获取最外层的根视图 */
                    View decorView = getWindow().getDecorView();
                    Rect r = new Rect();
                    /**获取布局窗口的视图坐标区域 */
                    decorView.getWindowVisibleDisplayFrame(r);
                    /** 获取可见区域高度，屏幕高度减去它得到0或键盘高度 */
                    int visibleHeight = r.bottom - r.top;
                    // The keyboard counts as open only when it hides more than a third of the
                    // screen. On a 1920 px screen, a visible height of 1100 gives 820 > 640, so it
                    // is open. A visible height of 1850 gives 70, which is just bars, so it is
                    // closed.
                    int softKeyboard_height = mScreenHeight - visibleHeight;
                    boolean mIsSoftKeyboardShowing_ = softKeyboard_height > mScreenHeight / 3;
                    // The layout moves only on a change of state, so repeated layout passes in the
                    // same state leave Y alone.
                    if (mIsSoftKeyboardShowing && !mIsSoftKeyboardShowing_) {
                        /**软键盘由打开到关闭  */
                        mIsSoftKeyboardShowing = mIsSoftKeyboardShowing_;
                        mParent_layout.setY(0);
                    } else if (!mIsSoftKeyboardShowing && mIsSoftKeyboardShowing_) {
                        /** 软键盘由关闭到打开  */
                        mIsSoftKeyboardShowing = mIsSoftKeyboardShowing_;
                        // The layout is lifted by a seventh of the screen, for example 1920 / 7 =
                        // 274 px upward.
                        mParent_layout.setY(0 - (mScreenHeight / 7));
                    }
                }else{
                    /**软键盘由打开到关闭  */
                    mIsSoftKeyboardShowing = false;
                    mParent_layout.setY(0);
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }
    /**
     * 屏幕高度
     */
    private int mScreenHeight;
    /**
     * 标志软键盘是否打开
     */
    private boolean mIsSoftKeyboardShowing;
    /**
     * 根布局
     */
    private RelativeLayout mParent_layout;
    /** 软键盘高度值布局变化监听器 */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    private void initView() {
        header=(Header)findViewById(R.id.header);
        dhqet = (EditText) findViewById(R.id.dhqet);
        dhqbtn = (Button) findViewById(R.id.dhqbtn);
        mParent_layout=(RelativeLayout) findViewById(R.id.main_parent_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here stops the decor view from calling it after the activity is
        // gone.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
    }
    private void loadata(String text) {
        CellComAjaxParams params = new CellComAjaxParams();
        String url1="";
        String url_temp=PreferencesUtils.getString(this,"useExQuan");
        // A stored "useExQuan" address wins. Otherwise the address is built by swapping the path
        // inside the stored "queryStadiumAll" address.
        if (!TextUtils.isEmpty(url_temp)){
            url1=url_temp;
        }else {
            url1=PreferencesUtils.getString(this,"queryStadiumAll");
            url1=url1.replace("androidstadium/queryStadiumAll","androidorder/useExQuan");
        }
        params.put("userID", PreferencesUtils.getString(this, "resourceId"));
        params.put("code",text);
        HttpHelper.getInstances(this).send(url1, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opened here is closed in both onSuccess and
                        // onFailure.
                        ShowProgressDialog(R.string.hsc_progress);
                    }
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        DismissProgressDialog();
                        // An empty reply only closes the dialog. Nothing is shown and nothing is
                        // broadcast.
                        if (!TextUtils.isEmpty(result.getResult())) {
                            try {
                                JSONArray jsonArray=new JSONArray(result.getResult());
                                // Only the first array element is read. If a key is missing or the
                                // reply is not an array, an exception jumps to the catch, so no
                                // branch runs and no broadcast is sent.
                                JSONObject jsonObject=jsonArray.getJSONObject(0);
                                String discription=jsonObject.getString("discription");
                                int flag=jsonObject.getInt("flag");
                                String json=jsonObject.getString("json");
                                // The flag value doubles as the amount: flag 50 sends money "50",
                                // with the reply's json string as "tn".
                                if (flag>0){
                                    Intent intent = new Intent(DhmActivity.this, YczActivity.class);
                                    intent.putExtra("money", String.valueOf(flag));
                                    intent.putExtra("tn", json);
                                    intent.putExtra("classname", "DhmActivity");
                                    DhmActivity.this.startActivity(intent);
                                }else if(flag==0){
                                    ToastUtils.show(DhmActivity.this,discription);
                                    finish();
                                }else{
                                    showTipDislog("",discription,"确定");
                                }
                                // This runs after all three branches, even after finish(), because
                                // finish() does not stop the method.
                                Intent intent = new Intent();
                                intent.putExtra("data", "is_updata_PersonFragment");
                                intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                sendBroadcast(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        DismissProgressDialog();
                    }
                });
    }
    /**
     * The dialog is shown before its content view is replaced. AlertDialog sets up its own layout
     * when first shown, so the custom layout is applied afterwards to override it.
     */
    public void showTipDislog (String title,String show, String button) {
        final AlertDialog d = new AlertDialog.Builder(this).create();
        d.show();
        d.getWindow().setContentView(R.layout.sys_xxtz_qx_layout);
        TextView tv = (TextView) d.getWindow().findViewById(R.id.tv_content);
        TextView titletv = (TextView) d.getWindow().findViewById(R.id.titletv);
        Button btn_dl = (Button) d.getWindow().findViewById(R.id.btn_dl);
        ImageView dialog_close_iv = (ImageView) d.getWindow().findViewById(R.id.dialog_close_iv);
        dialog_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        tv.setText(show);
        // An empty title hides the title row; loadata always passes "".
        if (TextUtils.isEmpty(title)) {
            titletv.setVisibility(View.GONE);
        } else {
            titletv.setText(title);
        }
        btn_dl.setText(button);
        btn_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The dialog is the display width minus 200 px, for example 880 px on a 1080 px wide
        // screen.
        params.width = display.getWidth() - 200;
        d.getWindow().setAttributes(params);
    }
}
