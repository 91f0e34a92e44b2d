/*
 * Runs the booking form for a physical fitness test. The booking endpoint supplies a banner
 * carousel and the list of identity-document kinds. The user picks a test site, a date and a time
 * slot, and can fill name, ID number, age and sex from a photographed ID card through the OCR SDK
 * before the enrolment is posted. onCreateView binds the views, initData fires the first request,
 * and initListener wires the handlers. The chosen site arrives through ReceiveBroadCast, which
 * resets earlier date and age limits; tapping the date then calls getHospitalTime, whose reply
 * fills bookingTimeRange, builds the picker popup and seeds a default date and slot.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.torbedex.sport.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.grzx.physicaltest.AddressSelectActivity;
import qtt.cellcom.com.cn.activity.grzx.physicaltest.PhysicalAppointmentSuccessActivity;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.adapter.SportNewsPagerAdapter;
import qtt.cellcom.com.cn.bean.BookingAgeRange;
import qtt.cellcom.com.cn.bean.BookingTimeRange;
import qtt.cellcom.com.cn.bean.PhysicalBanner;
import qtt.cellcom.com.cn.bean.PhysicalBaseBean;
import qtt.cellcom.com.cn.bean.PhysicalDateBase;
import qtt.cellcom.com.cn.bean.PhysicalEnrollResult;
import qtt.cellcom.com.cn.bean.PhysicalHospital;
import qtt.cellcom.com.cn.bean.PhysicalIdCart;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.Times;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.EasyPickerView;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * Acts as the click listener for the form widgets and as the dismiss listener of the ID-type
 * dropdown, so onClick and onDismiss below serve both roles.
 */
public class PhysicalExaminationFragment extends FragmentBase implements View.OnClickListener,ListViewPopupWindow.OnDismissListener {
    /**
     * Ties the camera launch in onClick to the result handled in onActivityResult; results with
     * any other request code are ignored there.
     */
    private static final int REQUEST_CODE_IDCART = 132;
    /**
     * 轮播图适配器
     */
    private SportNewsPagerAdapter mSportNewsPagerAdapter;

    private Header mHeader;

    private LinearLayout mLayDot;

    private ViewPager mSportvp;

    private RoundImageView mSportiv;

    /**
     * 定时器
     */
    private Timer mTimer;
    /**
     * viewpager当前页
     */
    private int pager_position = 0;

    /**
     * 点列表
     */
    private ArrayList<ImageView> mDotList;

    /**
     * Pages of the banner carousel, one ImageView per banner. SportNewsPagerAdapter is built
     * around this same list, so pages added in initBanner appear after notifyDataSetChanged, and
     * the timer reads its size to wrap pager_position.
     */
    private ArrayList<ImageView> mListicon;

    /**
     * Decoded once in initData and passed to FinalBitmap as both the loading image and the failure
     * image for every banner.
     */
    private Bitmap mLoadingBitmap;

    private FinalBitmap mFinalBitmap;

    private LinearLayout mParent_ll;

    private ImageView mSex_woman_iv;

    private ImageView mSex_man_iv;

    /**
     * Time-slot picker. initView binds it to the layout, but initPopupWindow and initDialog rebind
     * it to the picker in their own view, so later setDataList calls go to whichever picker was
     * bound last.
     */
    private EasyPickerView epvH;

    /**
     * Date picker, rebound the same way as epvH.
     */
    private EasyPickerView epvM;

    private EditText mName_et;

    private EditText mPhone_et;

    private EditText mIdcard_et;

    private TextView mSubbtn;

    private EditText mAge_et;

    private TextView mDate_tv;

    private TextView mAddress_tv;

    /**
     * Date entries of the chosen site, refilled on each successful getHospitalTime; mDataList is
     * built from it in the same order, so a picker index points at the same entry in both lists.
     */
    private List<BookingTimeRange> bookingTimeRange;

    /**
     * Display texts of bookingTimeRange, in order, shown by the date picker.
     */
    private ArrayList<String> mDataList;

    /**
     * Display texts of the slots of the selected date, shown by the time picker and rebuilt
     * whenever the date changes.
     */
    private ArrayList<String> hDataList;

    /**
     * Text of the selected date entry; submit sends this text as bookingDate, and onClick refuses
     * to submit while it is empty or null.
     */
    private String monday;

    /**
     * Text of the selected slot, sent as bookingTime; empty when the selected date has no slots.
     */
    private String hours;

    /**
     * Value of the selected slot, kept in step with hours but not sent by submit.
     */
    private String hoursValue;

    /**
     * Value of the selected date entry, kept in step with monday.
     */
    private String mondayValue;

    private AlertDialog confirm;

    private PopupWindow popupWindow;

    /**
     * Sent as userSex; set by the two sex icons and by ID-card recognition.
     */
    private int sex = 1;//0是女，1是男

    private boolean isPhone = true;

    private String mPageName = "PhysicalExaminationFragment";

    private LinearLayout mId_lay_dot;

    /**
     * Starts empty, so the date field refuses to load times until a site arrives. ReceiveBroadCast
     * calls equals on it to detect a change, which needs it never to be null.
     */
    private String hospitalId = "";

    private TextView mTips;

    /**
     * Zero until getHospitalTime succeeds, which turns the age check in onClick off. It becomes
     * 200 after a site change or when the site returns no age range.
     */
    private int maxAge;

    /**
     * Lower age bound, paired with maxAge.
     */
    private int minAge;

    /**
     * Null until the booking reply arrives. The refresh handler reads it to decide whether to
     * retry, and the address field reads it to get the site list.
     */
    private PhysicalBaseBean physicalBaseBean;

    private RefreshLayout refreshLayout;

    private Activity activity;

    /**
     * False only while a getHospitalTime request is in flight, so a second tap on the date field
     * shows a wait message instead of sending again.
     */
    private boolean isSuccess = true;

    private LinearLayout mId_card_ll;

    private TextView mId_card_tv;

    private ImageView mId_card_iv;

    private ListViewPopupWindow mIdCardPopupWindow;

    /**
     * Backing list of the ID-type dropdown; each Project keeps a kind's display text in XmName and
     * its code in XmBm.
     */
    private List<Project> mIdCardList;

    private ProjectAdapter mIdCardAdapter;

    /**
     * Code of the selected ID type. The "dlsfz" code turns on the camera button, the age autofill
     * and the ID-number check in onClick.
     */
    private String idCartType;

    private ImageView mCamera_iv;

    private String mIdCard;

    /**
     * Set only by the OCR token callback; until it is true, the camera button just shows a
     * warning.
     */
    private boolean hasGotToken;

    /**
     * Name of the chosen site, set only by ReceiveBroadCast; submit treats it as required.
     */
    private String address;

    /**
     * Registered in initData and unregistered in onDestroy, both on the same activity.
     */
    private ReceiveBroadCast receiveBroadCast;

    private ScrollView mScrollView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because the network callbacks, toasts, popups and intents below all use this
        // activity as their context.
        this.activity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.physical_examination_fragment, container, false);

        // Binding must come first, since initData writes to these views and sets adapters on them,
        // and initListener attaches handlers to them.
        initView(view);
        initData();
        initListener();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returns the form to its top each time the fragment is shown or hidden.
        mScrollView.smoothScrollTo(0,0);
    }

    /**
     * 实例化数据
     */
    private void initData() {

        mHeader.setTitle("体质测试");

        mFinalBitmap = FinalBitmap.create(activity);

        // A stored resourceId is taken as the logged-in marker, here and in onClick.
        if(!TextUtils.isEmpty(PreferencesUtils.getString(activity,"resourceId"))){
            //如果用户已经登录了，则显示手机号，否则不显示
            String mobilePhone = PreferencesUtils.getString(activity, "mobilePhone");
            mPhone_et.setText(mobilePhone);
        }

        refreshLayout.setEnableRefresh(true);  //设置是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//设置是否启用上拉加载功能

        // Requests the OCR token at start so it is likely ready before the camera button is
        // tapped.
        initAccessTokenLicenseFile();

        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PhysicalExaminationFragment.class.getName());
        // The action is this class's fully qualified name and the receiver is not exported, so
        // only in-app broadcasts with that action reach ReceiveBroadCast.
        ContextCompat.registerReceiver(activity, receiveBroadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        mDotList = new ArrayList<ImageView>();
        mListicon = new ArrayList<ImageView>();

        mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_top_adv2);

        // The adapter shares mListicon, so banners added later by initBanner need no new adapter.
        mSportNewsPagerAdapter = new SportNewsPagerAdapter(mListicon);
        mSportvp.setAdapter(mSportNewsPagerAdapter);

        // Its reply handler calls initIdCart, which uses mIdCardList and mIdCardAdapter; those are
        // created a few lines below this call.
        booking();

        mIdCardList = new ArrayList<Project>();
        mIdCardAdapter = new ProjectAdapter(activity, mIdCardList);
        mIdCardPopupWindow = new ListViewPopupWindow(activity);
        mIdCardPopupWindow.setOnDismissListener(this);
        // The dropdown's ListView gets the shared ProjectAdapter, so changes to mIdCardList show
        // after notifyDataSetChanged.
        mIdCardPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
            @Override
            public void addAdapter(ListView lv) {
                lv.setAdapter(mIdCardAdapter);
            }
        });
        mIdCardPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {
            @Override
            public void setOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Restores the down arrow, shows the chosen type and records its code. The camera
                // button is shown only for the "dlsfz" type and hidden for the others.
                mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
                mId_card_tv.setText(mIdCardList.get(position).getXmName());
                idCartType = mIdCardList.get(position).getXmBm();
                if ("dlsfz".equalsIgnoreCase(idCartType)) {
                    mCamera_iv.setVisibility(View.VISIBLE);
                } else {
                    mCamera_iv.setVisibility(View.GONE);
                }
                mIdCardPopupWindow.dimissPopupwindow();
            }
        });

        // Created empty so that getHospitalTime and ReceiveBroadCast can clear them before any
        // date data exists.
        hDataList = new ArrayList<>();
        mDataList = new ArrayList<>();
        bookingTimeRange = new ArrayList<>();
    }

    private void initView(View view) {
        mHeader = (Header) view.findViewById(R.id.header);
        mSportvp = (ViewPager) view.findViewById(R.id.sportvp);
        mSportiv = (RoundImageView) view.findViewById(R.id.sportiv);

        mLayDot = (LinearLayout) view.findViewById(R.id.id_lay_dot);

        mName_et = (EditText) view.findViewById(R.id.name_et);
        mSex_woman_iv = (ImageView) view.findViewById(R.id.sex_woman_iv);
        mSex_man_iv = (ImageView) view.findViewById(R.id.sex_man_iv);
        mPhone_et = (EditText) view.findViewById(R.id.phone_et);
        mIdcard_et = (EditText) view.findViewById(R.id.idcard_et);
        mCamera_iv = (ImageView) view.findViewById(R.id.camera_iv);
        mAge_et = (EditText) view.findViewById(R.id.age_et);
        mDate_tv = (TextView) view.findViewById(R.id.date_tv);
        mAddress_tv = (TextView) view.findViewById(R.id.address_tv);
        mSubbtn = (TextView) view.findViewById(R.id.subbtn);
        epvH = (EasyPickerView) view.findViewById(R.id.epv_h);
        epvM = (EasyPickerView) view.findViewById(R.id.epv_m);

        mId_card_ll = (LinearLayout) view.findViewById(R.id.id_card_ll);
        mId_card_tv = (TextView) view.findViewById(R.id.id_card_tv);
        mId_card_iv = (ImageView) view.findViewById(R.id.id_card_iv);

        mTips = (TextView) view.findViewById(R.id.tip_tv);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mParent_ll = (LinearLayout) view.findViewById(R.id.parent_ll);
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);

    }

    public void initListener() {

        mSex_woman_iv.setOnClickListener(this);
        mSex_man_iv.setOnClickListener(this);

        mDate_tv.setOnClickListener(this);

        mAddress_tv.setOnClickListener(this);
        mSubbtn.setOnClickListener(this);
        mCamera_iv.setOnClickListener(this);
        mId_card_ll.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Retries the booking request only when no usable reply is held; once data is
                // loaded, a pull just ends the animation.
                if ((physicalBaseBean != null && physicalBaseBean.getData() == null) || physicalBaseBean == null) {
                    booking();
                }
                // Ends the refresh animation after 2000 ms, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more is switched off in initData; this only closes the indicator if it ever
                // starts.
                refreshlayout.finishLoadMore(2000);
            }
        });

        mIdcard_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For the "dlsfz" type, each edit that leaves a number passing IsIDcard recomputes
                // the age field and overwrites what was typed there.
                if ("dlsfz".equalsIgnoreCase(idCartType)) {
                    boolean part = RegExpValidator.IsIDcard(mIdcard_et.getText().toString());
                    if (part) {
                        mAge_et.setText(IdNOToAge(mIdcard_et.getText().toString()) + "");
                    }
                }
            }
        });
    }

    /**
     * 初始化百度OCR
     */
    private void initAccessTokenLicenseFile() {
        // Fetches the token with the license file "aip.license". Only a non-empty token sets
        // hasGotToken; on error the flag stays false and the trace is printed.
        OCR.getInstance(activity).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                if (!TextUtils.isEmpty(accessToken.getAccessToken())) {
                    hasGotToken = true;
                }
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, "aip.license", activity);
    }

    /**
     * 检查token状态
     */
    private boolean checkTokenStatus() {
        // Warns and returns false while the token is missing, so callers can just return.
        if (!hasGotToken) {
            ToastUtils.centerShow(activity, "token还未成功获取");
        }
        return hasGotToken;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports page end to the analytics SDK under mPageName, pairing with the page start in
        // onResume.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_woman_iv:
                // Each sex icon selects itself and deselects the other, keeping sex and both
                // images consistent.
                sex = 0;
                mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                break;
            case R.id.sex_man_iv:
                sex = 1;
                mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                break;
            case R.id.date_tv:
                // A site must be chosen first. While a time request is pending, isSuccess is false
                // and the tap only shows a wait message.
                if (!TextUtils.isEmpty(hospitalId)) {
                    if (isSuccess) {
                        getHospitalTime(hospitalId);
                    } else {
                        ToastUtils.centerShow(activity, "正在请求数据，请耐心等待！");
                    }
                } else {
                    ToastUtils.centerShow(activity, "请先选择体测地点，才能选择时间！");
                }
                break;
            case R.id.address_tv:
                // Opens the site picker only once the booking reply holds a site list; otherwise
                // the tap does nothing.
                if (physicalBaseBean != null) {
                    if (physicalBaseBean.getData() != null) {
                        if (physicalBaseBean.getData().getHospitalCollect() != null) {
                            initHospital(physicalBaseBean.getData().getHospitalCollect());
                        }
                    }
                }
                break;
            case R.id.subbtn:
                // Without a login marker, this opens the login screen and leaves the form
                // untouched.
                if (TextUtils.isEmpty(PreferencesUtils.getString(activity, "resourceId"))) {
                    OpenActivity(LoginActivity2.class);
                    return;
                }
                // Checks run in a fixed order and stop at the first failure with a toast: name,
                // phone, ID number, age, site, then date.
                String userName = mName_et.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.centerShow(activity, "请完整填写报名表");
                    return;
                }
                String phone = mPhone_et.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.centerShow(activity, "请完整填写报名表");
                    return;
                }
                // The phone must pass the handset pattern check in RegExpValidator.
                if (!RegExpValidator.IsHandset(phone)) {
                    ToastUtils.show(activity, "请填写正确的联系电话");
                    return;
                }
                if (!isPhone) {
                    ToastUtils.show(activity, "请填写正确的联系电话");
                    return;
                }
                String idCard = mIdcard_et.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.centerShow(activity, "请完整填写报名表");
                    return;
                } else {
                    // A "dlsfz" number must pass IsIDcard; any other kind must be all digits or a
                    // mix of digits and letters.
                    if ("dlsfz".equalsIgnoreCase(idCartType)) {
                        if (!RegExpValidator.IsIDcard(idCard)) {
                            ToastUtils.centerShow(activity, "身份证号格式不正确");
                            return;
                        }
                    } else {
                        if (!(MyUtil.isIntNumeric(idCard) ||  MyUtil.isNumerAndLetter(idCard))) {
                            ToastUtils.centerShow(activity, "证件号码格式有误，请填写正确再提交");
                            return;
                        }
                    }
                }

                String age = mAge_et.getText().toString();
                if (TextUtils.isEmpty(age)) {
                    ToastUtils.centerShow(activity, "请完整填写报名表");
                    return;
                }
                // Runs only once a site's bounds are loaded, when maxAge is above 0. Both ends are
                // inclusive: with minAge 6 and maxAge 69, an age of 70 is refused and 69 passes.
                if (maxAge > 0 && (Float.parseFloat(age) < minAge || Float.parseFloat(age) > maxAge)) {
                    ToastUtils.centerShow(activity, "该年龄不支持线上预约，请到现场预约");
                    return;
                }

                // address is set only by ReceiveBroadCast, so this requires a site to have been
                // chosen.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.centerShow(activity, "请完整填写报名表");
                    return;
                }

                // getHospitalTime puts this text in the date field when the site has no date
                // entries, and submitting is then refused with the same message.
                if ("该体测所暂无预约时间".equals(mDate_tv.getText().toString().toString())) {
                    ToastUtils.centerShow(activity, "该体测所暂无预约时间");
                    return;
                }
                // monday is empty or null until a date is picked or initTime seeds a default.
                if (TextUtils.isEmpty(monday)) {
                    ToastUtils.centerShow(activity, "请选择预约时间");
                    return;
                }
                submit(userName, phone, idCard, age);
                break;
            case R.id.camera_iv: //身份证号
                if (!checkTokenStatus()) {
                    return;
                }
                // The camera screen writes its photo to getSaveFile and is told to capture the
                // front of an ID card; the result returns to onActivityResult under
                // REQUEST_CODE_IDCART.
                Intent getIdCard = new Intent(activity, CameraActivity.class);
                getIdCard.putExtra("outputFilePath",
                        getSaveFile(activity).getAbsolutePath());
                getIdCard.putExtra("contentType",
                        "IDCardFront");
                startActivityForResult(getIdCard, REQUEST_CODE_IDCART);
                break;
            case R.id.id_card_ll:
                // Drops the ID-type list below its row, 100 dp wide and wrap-content high (-2),
                // with a 1 px vertical offset, and flips the arrow; onDismiss flips it back.
                mIdCardPopupWindow.showAsDropDown(mId_card_ll, 0, 1, PixelUtils.dp2px(100), -2);
                mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_reverse));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful front-side result starts recognition. The image path is rebuilt from
        // getSaveFile rather than read from the intent, so capture and recognition rely on the
        // same file.
        if (requestCode == REQUEST_CODE_IDCART && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra("contentType");
            String filePath = getSaveFile(activity).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    recIDCard("front", filePath);
                }
            }
        }
    }

    /**
     * 百度配置识别身份证
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        // Reads the photo that CameraActivity wrote to this path.
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        // On a non-null result, ID number and name are always filled. Age is filled only when the
        // number passes IsIDcard, and sex only when the gender text is one of the two values
        // checked. An error only shows its message.
        OCR.getInstance(activity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    mIdcard_et.setText(result.getIdNumber() + "");
                    mName_et.setText(result.getName() + "");
                    if (RegExpValidator.IsIDcard(mIdcard_et.getText().toString())) {
                        mAge_et.setText(IdNOToAge(mIdcard_et.getText().toString()) + "");
                    }
                    if ("男".equals(result.getGender() + "")) {
                        sex = 1;
                        mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                        mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                    } else if ("女".equals(result.getGender() + "")) {
                        sex = 0;
                        mSex_woman_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                        mSex_man_iv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                ToastUtils.centerShow(activity, error.getMessage());
            }
        });
    }

    /**
     * Takes the four digits at positions 6 to 9 as the birth year and subtracts them from the
     * current year. Month and day are ignored, so before the birthday in a given year the result
     * is one more than the exact age. Both callers pass only numbers that passed IsIDcard.
     */
    public int IdNOToAge(String IdNO) {
        int leh = IdNO.length();
        String yearK = "";
        if (leh == 18) {
            // 倒数第二位为性别位，最后一位校验码可能为X
            int se = Integer.valueOf(IdNO.substring(leh - 2, leh - 1)) % 2;
            yearK = IdNO.substring(6, 10);
            //获取当前时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            Date curDate = new Date(System.currentTimeMillis());
            String year = formatter.format(curDate);

            int age = Integer.parseInt(year) - Integer.parseInt(yearK);
            return age;
        } else {
            yearK = IdNO.substring(6, 8);
            return Integer.parseInt(yearK);
        }
    }

    /**
     * 初始化弹窗议程时间
     */
    private void initTime() {
        // Runs right after initPopupWindow and after the lists were cleared, so the texts go into
        // an empty mDataList and onto the popup's pickers.
        for (int i = 0; i < bookingTimeRange.size(); i++) {
            mDataList.add(bookingTimeRange.get(i).getText());
        }
        if (mDataList.size() > 0) {
            epvM.setDataList(mDataList);
            // The first date becomes the default, matching what the picker shows before any
            // scroll.
            monday = bookingTimeRange.get(0).getText();
            mondayValue = bookingTimeRange.get(0).getValue();
            // Finds the entry whose text equals the default date and loads its slots, with the
            // first slot as default. If that entry has no slots, hours and hoursValue become empty
            // and the search goes on, so a later entry with the same text and some slots can still
            // fill them.
            for (int i = 0; i < bookingTimeRange.size(); i++) {
                if (monday.equals(bookingTimeRange.get(i).getText())) {
                    List<Times> times = bookingTimeRange.get(i).getTimes();
                    if (times != null && times.size() > 0) {
                        for (int j = 0; j < times.size(); j++) {
                            hDataList.add(times.get(j).getText());
                        }
                        if (hDataList.size() > 0) {
                            hours = times.get(0).getText();
                            hoursValue = times.get(0).getValue();
                            epvH.setDataList(hDataList);
                        }
                        // Stops at the first matching entry that has slots.
                        return;
                    }
                    hours = "";
                    hoursValue = "";
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Restores the down arrow whenever the ID-type list closes, including after a tap outside
        // it.
        mId_card_iv.setImageDrawable(getResources().getDrawable(R.drawable.blow_arrow));
    }

    /**
     * 获取体质测试数据
     */
    private void booking() {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = FlowConsts.BOOKING;
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                // The reply is kept in physicalBaseBean whatever its code, for the refresh and
                // address handlers.
                physicalBaseBean = cellComAjaxResult.read(PhysicalBaseBean.class, CellComAjaxResult.ParseType.GSON);
                if ("200".equals(physicalBaseBean.getCode())) {
                    if (physicalBaseBean.getData() != null) {
                        // An empty list prints as "[]", so with no banners the carousel is skipped
                        // and the static image stays visible.
                        if (!"[]".equals(physicalBaseBean.getData().getBannerCollect().toString())) { //如果图片为空，就不再加载banner
                            initBanner(physicalBaseBean.getData().getBannerCollect());
                        }
                    }

                    if (physicalBaseBean.getData() != null) {
                        // Skipped for an empty list, which also keeps initIdCart from reading
                        // element 0 of an empty list.
                        if (!"[]".equals(physicalBaseBean.getData().getIdentityCartKind().toString())) { //如果证件类型为空,就不再加载证件
                            initIdCart(physicalBaseBean.getData().getIdentityCartKind());
                        }
                    }

                } else {
                    ToastUtils.centerShow(activity, physicalBaseBean.getMsg());
                }
            }
        });
    }

    /**
     * 确认预约
     */
    private void submit(String userName, String phone, String idCard, String age) {
        String resourceId = PreferencesUtils.getString(activity, "resourceId");
        String mobilePhone = PreferencesUtils.getString(activity, "mobilePhone");
        CellComAjaxParams params = new CellComAjaxParams();
        // Sends the display texts of the chosen date and slot (monday, hours) rather than their
        // values, plus the stored login id and phone.
        params.put("userName", userName);
        params.put("userSex", String.valueOf(sex));
        params.put("phone", phone);
        params.put("identityCardKind", idCartType);
        params.put("identityCard", idCard);
        params.put("userAge", age);
        params.put("bookingHospital", hospitalId);
        params.put("bookingDate", monday);
        params.put("bookingTime", hours);

        params.put("userCode", resourceId);
        params.put("userPhone", mobilePhone);

        String url = FlowConsts.SUBMIT;
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        // On code 200 the returned record goes as a Serializable to the success
                        // screen; any other code shows the server message.
                        PhysicalEnrollResult physicalEnrollResult = cellComAjaxResult.read(PhysicalEnrollResult.class, CellComAjaxResult.ParseType.GSON);
                        if ("200".equals(physicalEnrollResult.getCode())) {
                            Intent intent = new Intent(activity, PhysicalAppointmentSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PhysicalEnrollResultDate", physicalEnrollResult.getData());
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.centerShow(activity, physicalEnrollResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorMessage) {
                        super.onFailure(throwable, errorMessage);
                        ToastUtils.centerShow(activity, errorMessage);
                    }
                });
    }

    /**
     * 获取体测所时间日期数据
     */
    private void getHospitalTime(String hospitalId) {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = FlowConsts.HOSPITAL_DETAIL;
        params.put("hid", hospitalId);

        // Posted as a form-encoded body carrying the site id as hid.
        HttpHelper.getInstances(activity).send(url, params, "application/x-www-form-urlencoded",CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Blocks further date taps until onSuccess or onFailure resets the flag.
                        isSuccess = false;
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        isSuccess = true;
                        PhysicalDateBase physicalDateBase = cellComAjaxResult.read(PhysicalDateBase.class, CellComAjaxResult.ParseType.GSON);
                        // On code 200, a non-empty entry list replaces the old dates and opens the
                        // picker popup. An empty list leaves earlier picks in place but sets the
                        // date field to the no-time text that onClick checks for.
                        if ("200".equals(physicalDateBase.getCode())) {
                            //为时间日期赋值
                            List<BookingTimeRange> bookingTimeRange = physicalDateBase.getData().getBookingTimeRange();
                            if (bookingTimeRange != null && bookingTimeRange.size() > 0) {
                                // Cleared before the refill, so repeated taps do not append
                                // duplicate dates or slots.
                                PhysicalExaminationFragment.this.bookingTimeRange.clear();
                                mDataList.clear();
                                hDataList.clear();
                                PhysicalExaminationFragment.this.bookingTimeRange.addAll(bookingTimeRange);
                                // Must run before initTime: it rebinds epvH and epvM to the
                                // popup's new pickers, and initTime then fills those pickers.
                                initPopupWindow();
                                initTime();
                            } else {
                                mDate_tv.setText("该体测所暂无预约时间");
                            }

                            //为年龄赋值
                            List<BookingAgeRange> bookingAgeRange = physicalDateBase.getData().getBookingAgeRange();
                            if (bookingAgeRange != null && bookingAgeRange.size() > 0) {
                                // Only the first age range is used. A max of 0 or less leaves the
                                // tip text unchanged and, since onClick checks for maxAge above 0,
                                // turns the age check off.
                                BookingAgeRange bookingAgeRange1 = bookingAgeRange.get(0);
                                maxAge = bookingAgeRange1.getMax();
                                minAge = bookingAgeRange1.getMin();
                                if (maxAge > 0) {
                                    mTips.setText("只支持" + minAge + "-" + maxAge + "岁预约，其他线下现场预约");
                                }
                            } else {
                                mTips.setText("");
                                // With no range, the bounds 0 to 200 let nearly any age pass the
                                // check.
                                maxAge = 200;
                                minAge = 0;
                            }
                        } else {
                            ToastUtils.centerShow(activity, physicalDateBase.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorMessage) {
                        super.onFailure(throwable, errorMessage);
                        // Re-enables date taps after a failed request.
                        isSuccess = true;
                        ToastUtils.centerShow(activity, errorMessage);
                    }
                });
    }

    public void initBanner(List<PhysicalBanner> bannerCollect) {
        // Hides the static image so the carousel takes its place.
        mSportiv.setVisibility(View.GONE);

        // Each indicator dot is 8 dp square, with 3 dp on the left, 2 dp above and below, and none
        // on the right.
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(PixelUtils.dp2px(8),
                PixelUtils.dp2px(8));
        dotParams.setMargins(PixelUtils.dp2px(3), PixelUtils.dp2px(2),
                PixelUtils.dp2px(0), PixelUtils.dp2px(2));

        for (int i = 0; i < bannerCollect.size(); i++) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.launch_layout, null);
            final ImageView course_pictrue_rv = (ImageView) inflate.findViewById(R.id.course_pictrue_rv);
            final String url = bannerCollect.get(i).getCoverimg();
            final String urls = bannerCollect.get(i).getUrl();
            final String title = bannerCollect.get(i).getTitle();
            // Loads each banner image asynchronously, showing mLoadingBitmap while loading and on
            // failure.
            mFinalBitmap.display(course_pictrue_rv, url, mLoadingBitmap,
                    mLoadingBitmap, true);

            // Tapping a banner opens its link in the web view screen, passing its title and image
            // URL too.
            course_pictrue_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, WebViewActivity.class);
                    mIntent.putExtra("URL", urls);
                    mIntent.putExtra("title", title);
                    mIntent.putExtra("pictureUrl", url);
                    startActivity(mIntent);
                }
            });
            mListicon.add(course_pictrue_rv);

            ImageView dotView = new ImageView(activity);
            dotView.setLayoutParams(dotParams);
            dotView.setBackgroundResource(R.drawable.dot_wihte);
            mDotList.add(dotView);
            mLayDot.addView(dotView);
        }

        if (mListicon.size() > 0){
            // Highlights the first dot to match page 0 and refreshes the pager before the timer
            // starts.
            mDotList.get(0).setBackgroundResource(R.drawable.dot_blue);
            mSportNewsPagerAdapter.notifyDataSetChanged();
            //开始轮播
            mTimer = new Timer();
            // Runs at once and then every 4 seconds on the Timer's background thread, so the page
            // change is posted to handler to run on the main thread. pager_position climbs up to
            // the last index, then wraps to -1 and is incremented to 0. With 3 images the posted
            // indices are 1, 2, 0, 1, ...
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (pager_position >= mListicon.size() - 1) {
                        pager_position = -1;
                    }
                    pager_position++;
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, 0, 4 * 1000);
        }
    }

    /**
     * Created with no looper argument, so messages run on the thread that built the fragment; the
     * timer posts here because the ViewPager must be changed on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0: //事件发送，接受消息
                    // pager_position was already advanced by the timer task before this message
                    // was sent.
                    mSportvp.setCurrentItem(pager_position); //循环中pager_position增加

                default:
                    break;
            }
        }
    };

    public void initIdCart(List<PhysicalIdCart> identityCartKind) {
        // Copies each kind's text and value into a Project so ProjectAdapter can show it.
        for (int i = 0; i < identityCartKind.size(); i++) {
            Project project = new Project();
            project.setXmName(identityCartKind.get(i).getText());
            project.setXmBm(identityCartKind.get(i).getValue());
            mIdCardList.add(project);
        }
        // The first kind is preselected. The camera button is shown for "dlsfz" and otherwise
        // keeps its current visibility.
        mId_card_tv.setText(mIdCardList.get(0).getXmName());
        idCartType = mIdCardList.get(0).getXmBm();
        if ("dlsfz".equalsIgnoreCase(idCartType)) {
            mCamera_iv.setVisibility(View.VISIBLE);
        }
        mIdCardAdapter.notifyDataSetChanged();
    }

    public void initHospital(ArrayList<PhysicalHospital> hospitalCollect) {
        // Starts the site picker with the whole site list as a Serializable. The fragment's
        // hospitalId and address are set only in ReceiveBroadCast, not from a result of this call.
        Intent intent = new Intent(activity, AddressSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PhysicalHospital", hospitalCollect);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds the date and slot pickers in a full-screen dialog with the same scroll logic as
     * initPopupWindow. It rebinds epvH and epvM to the dialog's pickers, and cancel_ll closes the
     * dialog and writes the current picks to the date field.
     */
    public void initDialog() {
        confirm = new AlertDialog.Builder(activity).create();
        // The window content is replaced with the date layout after show, and the pickers are
        // looked up in that window.
        confirm.show();
        confirm.setCanceledOnTouchOutside(false);
        confirm.getWindow().setContentView(R.layout.date_alertdialog);
        LinearLayout cancel_ll = (LinearLayout) confirm.getWindow().findViewById(R.id.cancel_ll);
        epvH = (EasyPickerView) confirm.getWindow().findViewById(R.id.epv_h);
        //监听滚动事件
        epvM = (EasyPickerView) confirm.getWindow().findViewById(R.id.epv_m);
        epvM.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                //设置当前选择的值
                Log.e("curIndex", curIndex + "");
                // Acts only when the index is in range of both mDataList and bookingTimeRange.
                if (mDataList.size() > curIndex) {
                    if (bookingTimeRange.size() > curIndex) {
                        monday = mDataList.get(curIndex);
                        mondayValue = bookingTimeRange.get(curIndex).getValue();

                        for (int i = 0; i < bookingTimeRange.size(); i++) {
                            if (monday.equals(bookingTimeRange.get(i).getText())) {
                                List<Times> times = bookingTimeRange.get(i).getTimes();
                                // Clears the slot picker first, so a date with no slots shows an
                                // empty list.
                                hDataList.clear();
                                epvH.setDataList(hDataList);
                                if (times != null && times.size() > 0) {
                                    for (int j = 0; j < times.size(); j++) {
                                        hDataList.add(times.get(j).getText());
                                    }
                                    epvH.setDataList(hDataList);
                                    if (hDataList.size() > 0) {
                                        hours = times.get(0).getText();
                                        hoursValue = times.get(0).getValue();
                                        epvH.setDataList(hDataList);
                                    }
                                } else {
                                    hours = "";
                                    hoursValue = "";
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });

        epvH.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                // Takes the slot text at the scrolled index, and the value at the same index in
                // the slots of the date matching monday.
                if (curIndex < hDataList.size()) {
                    hours = hDataList.get(curIndex);

                    for (int i = 0; i < bookingTimeRange.size(); i++) {
                        if (monday.equals(bookingTimeRange.get(i).getText())) {
                            List<Times> times = bookingTimeRange.get(i).getTimes();
                            if (times != null) {
                                if (times.size() > curIndex) {
                                    hoursValue = times.get(curIndex).getValue();
                                }
                            }
                            break;
                        }
                    }

                }
            }
        });

        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and shows the current date and slot in black.
                confirm.dismiss();
                mDate_tv.setText(monday + "  " + hours);
                mDate_tv.setTextColor(getResources().getColor(R.color.black));
            }
        });
        WindowManager.LayoutParams params = confirm.getWindow().getAttributes();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Sizes the dialog to the full display and gives it an empty bitmap background.
        params.width = wm.getDefaultDisplay().getWidth();
        params.height = wm.getDefaultDisplay().getHeight();
        confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
        confirm.getWindow().setAttributes(params);
    }


    public void initPopupWindow() {
        // Builds a full-screen picker popup from physical_data_popup. getHospitalTime calls it
        // each time dates arrive, so every call creates a new popup and new pickers.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.physical_data_popup, null);
        TextView cancel_tv = (TextView) inflate.findViewById(R.id.cancel_tv);
        TextView sure_tv = (TextView) inflate.findViewById(R.id.sure_tv);
        epvH = (EasyPickerView) inflate.findViewById(R.id.epv_h);
        //监听滚动事件
        epvM = (EasyPickerView) inflate.findViewById(R.id.epv_m);
        // When the date scroll settles at an index inside both lists, that entry becomes the
        // selection and its slots replace the time list, with the first slot as default; a date
        // with no slots leaves hours and hoursValue empty. Example: settling at index 2 selects
        // entry 2 of bookingTimeRange and lists its slots.
        epvM.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                //设置当前选择的值
                Log.e("curIndex", curIndex + "");
                if (mDataList.size() > curIndex) {
                    if (bookingTimeRange.size() > curIndex) {
                        monday = mDataList.get(curIndex);
                        mondayValue = bookingTimeRange.get(curIndex).getValue();

                        for (int i = 0; i < bookingTimeRange.size(); i++) {
                            if (monday.equals(bookingTimeRange.get(i).getText())) {
                                List<Times> times = bookingTimeRange.get(i).getTimes();
                                hDataList.clear();
                                epvH.setDataList(hDataList);
                                if (times != null && times.size() > 0) {
                                    for (int j = 0; j < times.size(); j++) {
                                        hDataList.add(times.get(j).getText());
                                    }
                                    epvH.setDataList(hDataList);
                                    if (hDataList.size() > 0) {
                                        hours = times.get(0).getText();
                                        hoursValue = times.get(0).getValue();
                                        epvH.setDataList(hDataList);
                                    }
                                } else {
                                    hours = "";
                                    hoursValue = "";
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });

        // When the slot scroll settles, the text comes from hDataList and the value from the same
        // index in the slots of the date matching monday.
        epvH.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                if (curIndex < hDataList.size()) {
                    hours = hDataList.get(curIndex);

                    for (int i = 0; i < bookingTimeRange.size(); i++) {
                        if (monday.equals(bookingTimeRange.get(i).getText())) {
                            List<Times> times = bookingTimeRange.get(i).getTimes();
                            if (times != null) {
                                if (times.size() > curIndex) {
                                    hoursValue = times.get(curIndex).getValue();
                                }
                            }
                            break;
                        }
                    }

                }
            }
        });

        // Cancel only closes the popup. Picks made by scrolling stay in monday and hours, but the
        // date field is not rewritten.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Confirm writes the date, two spaces and the slot into the date field and turns it black.
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mDate_tv.setText(monday + "  " + hours);
                mDate_tv.setTextColor(getResources().getColor(R.color.black));
            }
        });

        popupWindow = new PopupWindow(activity);
        popupWindow.setAnimationStyle(R.style.anim_popup_dir);

        // Translucent black backdrop; the alpha byte 0xb0 is 176 of 255.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setContentView(inflate);
        // Focusable and touchable outside, so a back press or a tap outside the content closes the
        // popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Shown at once, anchored to the bottom of the root layout.
        popupWindow.showAtLocation(mParent_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Fills the phone field from the stored login phone, but only when the field is empty.
     */
    public void updataPhysicalExaminationFragment() {
        //监听是否是登录的状态下，如果是登录的状态则显示手机号
        if (TextUtils.isEmpty(mPhone_et.getText().toString())) {
            //如果用户已经登录了，则显示手机号，否则不显示
            String mobilePhone = PreferencesUtils.getString(activity, "mobilePhone");
            mPhone_et.setText(mobilePhone);
        }
    }

    /**
     * Takes the chosen test site from the hospitalId and hospitalname extras.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String hospitalId = intent.getStringExtra("hospitalId");
            String hospitalname = intent.getStringExtra("hospitalname");
            if (!TextUtils.isEmpty(hospitalId)) {
                // A new site makes the old date, slot and age limits stale, so all are reset and
                // the field goes back to the gray prompt. maxAge 200 and minAge 0 keep the age
                // check open until getHospitalTime loads the real bounds.
                if (!PhysicalExaminationFragment.this.hospitalId.equals(hospitalId)) { //如果前后两次传入的参数没有变化，就不赋值，同时不设置时间日期
                    PhysicalExaminationFragment.this.hospitalId = hospitalId;

                    //当体测所变化时，需要清空日期时间数据
                    mDate_tv.setText("请选择预约时间");
                    mDate_tv.setTextColor(getResources().getColor(R.color.gray));

                    mTips.setText("");
                    monday = "";
                    mondayValue = "";
                    hours = "";
                    hoursValue = "";
                    maxAge = 200;
                    minAge = 0;
                    mDataList.clear();
                    hDataList.clear();
                }
            }

            // The name is applied even when the id is missing or unchanged.
            if (!TextUtils.isEmpty(hospitalname)) {
                mAddress_tv.setText(hospitalname);
                mAddress_tv.setTextColor(getResources().getColor(R.color.black));
                address = hospitalname;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity used for registration in initData.
        if(receiveBroadCast != null){ //注销了广播接收器
            activity.unregisterReceiver(receiveBroadCast);
        }
        // Stops the banner timer thread, which would otherwise keep posting to the handler.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public File getSaveFile(Context context) {
        // A single fixed file in app-private storage; each capture overwrites the previous photo.
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
