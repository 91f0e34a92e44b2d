/*
 * Shows another user's profile: nickname, phone, avatar, gender and interests. A SportMember
 * passed under "SportMemberInfo" fills nickname, phone and avatar at once; without it, only a
 * "Userid" string is read. In both cases the account is then fetched by user id, and the reply
 * fills gender and interests. It also fills nickname, phone and avatar, but only when no
 * SportMember was passed. Tapping the phone row dials whatever `phone` holds at that moment.
 */
package qtt.cellcom.com.cn.activity.grzx.grxx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.bean.SportMember;
import qtt.cellcom.com.cn.bean.UserInfo;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.CircleImageView;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 类描述(功能描述):查看其他用户信息
 */
public class OtherPersonalInformationActivity extends FragmentActivityBase {
    private Header mHeader;
    private CircleImageView mHead_portrait_ci;//头像控件
    private TextView mNickname_tv;//呢称控件
    private TextView mGender_tv;//性别控件
    private TextView mInterests_tv;//兴趣控件
    private TextView mPhone_tv;//手机号控件
    private RelativeLayout mPhone_rl;//手机号布局
    /**
     * Read by the click listener at tap time, so it stays null until the passed member or the
     * server reply sets it.
     */
    private String phone;//手机号
    private String userId;//用户ID
    private String userPhoto;// 用户头像
    private String sex;//性别
    private FinalBitmap mFinalBitmap;//FinalBitmap图片加载对象
    /**
     * Null when the screen is opened with only a user id; that null is what lets the server reply
     * fill the header fields.
     */
    private SportMember mSportMemberInfo;//呢称,头像，用户ID实体
    private String applyName;//呢称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_grxx_other_personal_informationa_ctivity);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mHead_portrait_ci = (CircleImageView) findViewById(R.id.head_portrait_ci);//头像控件
        mNickname_tv = (TextView) findViewById(R.id.nickname_tv);//呢称控件
        mGender_tv = (TextView) findViewById(R.id.gender_tv);//性别控件
        mInterests_tv = (TextView) findViewById(R.id.interests_tv);//兴趣控件
        mPhone_tv = (TextView) findViewById(R.id.phone_tv);
        mPhone_rl = (RelativeLayout) findViewById(R.id.phone_rl);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mHeader.setTitle(getResources().getString(R.string.grzx_grzl_title));
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 第一步通过getIntent()获取启动的intent，然后调用getxxExtra()方法获取数据。
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; getExtras returns null otherwise and this line
        // throws.
        mSportMemberInfo = (SportMember) bundle.getSerializable("SportMemberInfo");
        //判断实体对象是否为空
        if (mSportMemberInfo != null) {
            userPhoto = mSportMemberInfo.getImgPath();//获取头像
            applyName = mSportMemberInfo.getApplyname();//获取呢称
            userId = mSportMemberInfo.getUserid();//获取用户ID
            phone = mSportMemberInfo.getMobilephone();//获取手机号码

            // Shown immediately so the header is filled before the network reply.
            upInfo(this.phone, this.applyName, this.userPhoto);//刷新用户信息
        } else {
            userId = bundle.getString("Userid");//获取用户ID
        }

        // Runs in both branches, because gender and interests only come from the server.
        queryPersonalInformation(userId);
    }

    /**
     * 初始化各种监听器
     */
    private void initListener() {
        mPhone_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBusiness.callUp(OtherPersonalInformationActivity.this, phone);
            }
        });
    }

    /**
     * description: 查询个人信息
     * params: [passportId]
     * return: void
     */
    private void queryPersonalInformation(String passportId) {
        //获取服务器地址
        CellComAjaxParams params = new CellComAjaxParams();
        // The preference "getAnAccountById" holds the lookup URL; if it is empty, one is derived
        // from the stored stadium URL by swapping path segments, e.g.
        // ".../androidstadium/queryStadiumAll" becomes ".../androidaccount/getAnAccountById".
        String url = PreferencesUtils.getString(OtherPersonalInformationActivity.this, "getAnAccountById");
        //若地址为空，则重新设置查询的地址
        if (TextUtils.isEmpty(url)) {
            String queryStadiumUrl = PreferencesUtils.getString(OtherPersonalInformationActivity.this, "queryStadiumAll");
            url = queryStadiumUrl.replace("androidstadium/queryStadiumAll", "androidaccount/getAnAccountById");
        }
        params.put("userid", passportId);//查询账号的唯一标识
        HttpHelper.getInstances(OtherPersonalInformationActivity.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                DismissProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult t) {
                // An empty body and the literal "-100" are both treated as failure; any other body
                // is parsed as a JSON array of UserInfo.
                if (TextUtils.isEmpty(t.getResult())) {
                    ToastUtils.show(OtherPersonalInformationActivity.this, "查询失败");
                } else {
                    if ("-100".equals(t.getResult())) {
                        ToastUtils.show(OtherPersonalInformationActivity.this, "查询失败");
                    } else {
                        UserInfo[] beans = t.read(UserInfo[].class, CellComAjaxResult.ParseType.GSON);
                        initUserInfo(beans);
                    }
                }
                DismissProgressDialog();
            }
        });
    }

    /**
     * description: 初始化用户信息
     * params: [beans]
     * return: void
     */
    private void initUserInfo(UserInfo[] beans) {
        // Only the first returned account is used; a null or empty array leaves every field
        // untouched.
        if (beans != null && beans.length > 0) {
            sex = beans[0].getSex();//获取数据
            mInterests_tv.setText(beans[0].getInterest());//获取兴趣爱好
            //判断性别
            if (TextUtils.isEmpty(sex)) {
                mGender_tv.setText("");
            } else {
                // "0" shows 男 (male) and any other non-empty value shows 女 (female), e.g. "1"
                // gives 女.
                mGender_tv.setText("0".equals(sex) ? "男" : "女");
            }
        }
        //判断实体对象是否为空
        if (mSportMemberInfo == null && beans != null && beans.length > 0) {
            // Server values replace phone, nickname and avatar only here, when no SportMember came
            // with the intent.
            phone = beans[0].getMobilePhone();//获取手机号码
            upInfo(this.phone, beans[0].getApplyName(), beans[0].getUserPhoto());//刷新用户信息
        }
    }

    /**
     * description: 刷新用户信息
     * params: [phone, applyName, photo]
     * return: void
     */
    private void upInfo(String phone, String applyName, String photo) {
        mPhone_tv.setText(phone);//手机号
        mNickname_tv.setText(applyName);//呢称

        // The default avatar is used both as the placeholder while loading and as the image when
        // loading fails.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_heard);
        mFinalBitmap = FinalBitmap.create(OtherPersonalInformationActivity.this);// 初始化FinalBitmap模块
        //判断需要判断头像地址，如果没有获取到，不显示
        if (!TextUtils.isEmpty(photo)) {
            //判断路径是否为正确的图片地址
            if (photo.contains(".jpg") || photo.contains(".png")) {
                // The photo is loaded only if the path contains ".jpg" or ".png" anywhere, so
                // "a.png?x=1" passes; other non-empty paths show the default avatar, and an empty
                // path leaves the view as it is.
                mFinalBitmap.display(mHead_portrait_ci, photo, bitmap, bitmap, true);//设置图片
            } else {
                mHead_portrait_ci.setImageBitmap(bitmap);//设置图片
            }
        }
    }
}
