/*
 * Shows the detail page for one sport meetup that is passed in as a serialized
 * CircleSocietyMovemen extra. On that page a user can join the meetup, see who has joined, read
 * and post paged comments and replies, call or view the publisher, and share a link through the
 * UMeng share board. onCreate binds the views, fills the static info from the extra, then sends
 * three kinds of POST requests (member list, comment page, join), plus comment and reply posts,
 * through HttpHelper. Each request URL comes from preferences, or is derived from the
 * "queryStadiumAll" URL when missing. Comment and reply input shares one bottom bar whose
 * visibility follows a keyboard-height layout listener, while isReply, mPosition and
 * mPartenPosition carry the reply target from the adapter's Handler message to the send button.
 */
package qtt.cellcom.com.cn.activity.circlesociety;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.circlesociety.emoji.EmojiUtil;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.grxx.OtherPersonalInformationActivity;
import qtt.cellcom.com.cn.activity.grzx.grxx.PersonalInformationActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.CommentAndReplyAdapter;
import qtt.cellcom.com.cn.adapter.OrdersListAdapter;
import qtt.cellcom.com.cn.adapter.SportMemberAdapter;
import qtt.cellcom.com.cn.bean.CircleSocietyMovemen;
import qtt.cellcom.com.cn.bean.CommentAndReplyBean;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.SportMember;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.StatusBarUtil;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.CircleImageView;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Function:圈子社交项目详情
 */
public class CircleSocietyProjectDetailActivity extends FragmentActivityBase implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Title bar; initData gives it the page title, a back action and a share action.
     */
    private Header mHeader;
    /**
     * Meetup being shown, read once from the intent extras in initData; every later read (ids,
     * share text, publisher id) comes from this object.
     */
    private CircleSocietyMovemen mCircleSocietyMovemen;
    /**
     * Default avatar used when the publisher has no photo URL.
     */
    private Bitmap mLoadingBitmap;
    private Button mJoin_btn;

    private CircleImageView mHeader_portrait_ci;
    /**
     * These text views live in the inflated list header, not the activity layout, so they are
     * looked up from that header view in initView.
     */
    private TextView mName_tv, mPhonetv, mContent_tv, mStadium_name_tv, mSport_name_tv, mSport_date_tv, mAddress_tv, mPrice_tv;
    private TextView mJoin_tv, mReply_tv;

    private HorizontalListView mHorizon_listview;
    private RelativeLayout mStadium_rl;
    /**
     * 参加运动的人员集合
     */
    private List<SportMember> mSportMember_list;
    /**
     * Adapter for the horizontal member strip; querySportMember fills its list and pads it with
     * empty members up to the total count.
     */
    private SportMemberAdapter mSportMemberAdapter;

    private XListView mReply_listview;
    private CommentAndReplyAdapter mCommentAndReplyAdapter;
    /**
     * Top-level comments, each holding its replies in getMesgList(); the comment adapter and the
     * reply logic index into this list by parent position.
     */
    private List<CommentAndReplyBean> mCommentAndReplyList;

    /**
     * postion表示子条目的位置
     */
    private int mPosition;
    /**
     * mParentPosition表示子条目的父位置
     */
    private int mPartenPosition;

    //评论界面和回复界面
    private LinearLayout mCommentLinear;
    private EditText mCommentEdit;
    private Button mCommentButton;
    /**
     * 评论的内容
     */
    private String comment;
    /**
     * 是否是回复评论
     */
    private boolean isReply;

    /**
     * Last keyboard state seen by the layout listener; only a change from shown to hidden triggers
     * the bar and button reset.
     */
    private boolean mIsSoftKeyboardShowing;
    /**
     * Full display height in pixels, used as the baseline for working out how much of the window
     * the keyboard covers.
     */
    private int mScreenHeight;
    /**
     * mKeyboardHeight表示键盘的高度
     */
    private int mKeyboardHeight;
    /**
     * Global layout listener on the decor view that compares screen height with the visible frame
     * to detect the soft keyboard.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * Same view as the list header, kept so initData can add it to the XListView.
     */
    private View mXListViewHeader;
    /**
     * Current user's id from the "resourceId" preference; it is compared with the publisher id and
     * sent as userId in join and comment requests.
     */
    private String mUserId;
    /**
     * mAboutPracticeId表示运动的ID
     */
    private String mAboutPracticeId;
    /**
     * mTotalNumber表示总人数
     */
    private String mTotalNumber;
    /**
     * 总人数减去已报名的人数就是可以加入的人数
     */
    private int mJoinNumber;
    /**
     * Set after a successful join so the keyboard listener no longer brings the join button back.
     */
    private boolean mIsJoined;
    /**
     * Count already joined, taken from the meetup's getAlNums() string.
     */
    private String mAlNumber;
    /**
     * Current user's display name from preferences, used as the author name of comments and
     * replies added locally.
     */
    private String applyName;
    //约运动订单列表
    private MyListView mOrdersListView;
    /**
     * Field and time-slot pairs parsed from the meetup's time section by showOrderList.
     */
    private List<OrderDetailJSON> mOrdersList = new ArrayList<>();
    private OrdersListAdapter mOrdersListAdapter;
    /**
     * One-based comment page index sent as pageIndex; onLoadMore increments it and onRefresh
     * resets it to 1.
     */
    private int page = 1;
    /**
     * Total comment count reported by the server as totalRecord; onLoadMore stops paging once the
     * loaded list reaches it.
     */
    private int totalNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_society_circlesocietyprojectdetailactivity);
        // Order matters: initData and initListener use the views that initView looks up.
        initView();
        initData();
        initListener();
    }

    /**
     * Looks up the activity's own views, then inflates the list header layout and finds the info
     * views inside it.
     */
    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mJoin_btn = (Button) findViewById(R.id.join_btn);

        mCommentLinear = (LinearLayout) findViewById(R.id.commentLinear);
        mReply_listview = (XListView) findViewById(R.id.reply_listview);
        mCommentEdit = (EditText) findViewById(R.id.commentEdit);
        mCommentButton = (Button) findViewById(R.id.commentButton);

        //初始化HeaderView
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent because it is attached later as the XListView's header view,
        // not added to the activity layout.
        View mView = mInflater.inflate(R.layout.circle_society_circlesocietyprojectdetailactivity_header, null);
        mXListViewHeader = mView;
        mHeader_portrait_ci = (CircleImageView) mView.findViewById(R.id.header_portrait_ci);
        mName_tv = (TextView) mView.findViewById(R.id.name_tv);
        mPhonetv = (TextView) mView.findViewById(R.id.phonetv);
        mContent_tv = (TextView) mView.findViewById(R.id.content_tv);
        mHorizon_listview = (HorizontalListView) mView.findViewById(R.id.horizon_listview);
        mStadium_rl = (RelativeLayout) mView.findViewById(R.id.stadium_rl);
        mStadium_name_tv = (TextView) mView.findViewById(R.id.stadium_name_tv);
        mSport_name_tv = (TextView) mView.findViewById(R.id.sport_name_tv);
        mSport_date_tv = (TextView) mView.findViewById(R.id.sport_date_tv);
        mAddress_tv = (TextView) mView.findViewById(R.id.address_tv);
        mPrice_tv = (TextView) mView.findViewById(R.id.price_tv);
        // Order list inside the header, filled by showOrderList.
        mOrdersListView = (MyListView) mView.findViewById(R.id.listview);

        mJoin_tv = (TextView) mView.findViewById(R.id.join_tv);
        mReply_tv = (TextView) mView.findViewById(R.id.reply_tv);
    }

    /**
     * Sets up the status bar, the header actions and the list, then reads the meetup extra, fills
     * the info, creates the adapters, starts both network queries and registers the keyboard
     * listener.
     */
    private void initData() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
        //所以如果你是这种情况,请使用以下代码, 设置状态使用深色文字图标风格, 否则你可以选择性注释掉这个if内容
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }else {
            // The dark status bar icons were accepted, so a white bar keeps them readable.
            StatusBarUtil.setStatusBarColor(this,Color.parseColor("#FFFFFF"));
        }
        // Cached before any comment is posted, because publishComment and replyComment read it as
        // the local author name.
        applyName = PreferencesUtils.getString(CircleSocietyProjectDetailActivity.this, "applyName");
        mReply_listview.addHeaderView(mXListViewHeader);
        // Load-more is on and pull-refresh is off, so paging goes through onLoadMore.
        mReply_listview.setPullLoadEnable(true);
        mReply_listview.setPullRefreshEnable(false);
        mReply_listview.setXListViewListener(this);
        // The title is a TextView built in code with a fixed size and colour rather than a layout
        // resource.
        TextView textView = new TextView(CircleSocietyProjectDetailActivity.this);
        textView.setTextSize(18);
        textView.setTextColor(getResources().getColor(R.color.light_gray5));
        textView.setText("约运动详情");
        mHeader.setTitleView(textView);
        // Back closes the keyboard first and finishes 150 ms later, giving the input method time
        // to hide before the window goes away.
        mHeader.setLeftImageVewRes(R.drawable.head_left_return2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBusiness.closeInputMethod(CircleSocietyProjectDetailActivity.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 150);
            }
        });
        // Opens a share board limited to WeChat, WeChat Moments and QQ, and shares with the
        // targetUrl, title and content fields set later in initData.
        mHeader.setRightImageViewRes(R.drawable.society_share2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                config.setIndicatorVisibility(false);
                new ShareAction(CircleSocietyProjectDetailActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // The meetup image is used only when its path is non-empty and
                                // MyUtil.isPictrue accepts it; otherwise the bundled share logo is
                                // the thumbnail.
                                UMImage image = null;
                                if (!TextUtils.isEmpty(mCircleSocietyMovemen.getImgPath()) && MyUtil.isPictrue(mCircleSocietyMovemen.getImgPath())) {
                                    image = new UMImage(CircleSocietyProjectDetailActivity.this, mCircleSocietyMovemen.getImgPath());//网络图片
                                } else {
                                    image = new UMImage(CircleSocietyProjectDetailActivity.this, R.drawable.sys_share_logo);//本地资源图片
                                }
                                // For SINA the text and link are sent together as plain text with
                                // the image; every other platform gets a web card.
                                if (snsPlatform.mPlatform == SHARE_MEDIA.SINA) {
                                    new ShareAction(CircleSocietyProjectDetailActivity.this).withMedia(image)
                                            .withText(content + targetUrl)
                                            .setPlatform(share_media)
                                            .setCallback(shareListener)
                                            .share();
                                } else {
                                    UMWeb web = new UMWeb(targetUrl);
                                    // Moments shows only a title, so it gets the declaration text;
                                    // the other platforms get the fixed title with the declaration
                                    // as description.
                                    if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        web.setTitle(content);
                                    } else {
                                        web.setTitle(title);
                                    }
                                    web.setDescription(content);
                                    web.setThumb(image);  //缩略图
                                    new ShareAction(CircleSocietyProjectDetailActivity.this).withMedia(web)
                                            .setPlatform(share_media)
                                            .setCallback(shareListener)
                                            .share();
                                }
                            }
                        })
                        .open(config);
            }
        });
        // Throws if the activity is started without extras or without this key, since both
        // getExtras() and the cast result are used directly.
        mCircleSocietyMovemen = (CircleSocietyMovemen) getIntent().getExtras().getSerializable("CircleSocietyMovemen");
        mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_heard);
        mAboutPracticeId = mCircleSocietyMovemen.getResourceid();
        // Share link built from the meetup's resource id, which is also the aboutPracticeId sent
        // in every request.
        targetUrl = "http://share.example/weixin/about_war/html/active.html?practiceId=" + mAboutPracticeId;
        title = "约运动，等你来战！" + mCircleSocietyMovemen.getCgName();
        content = mCircleSocietyMovemen.getDeclaration();
        // initInfo must run before querySportMember, because that callback parses mTotalNumber,
        // which initInfo sets.
        initInfo();

        // The member and comment lists are created here, before the queries start, because the
        // network callbacks write into them.
        mSportMember_list = new ArrayList<>();
        mSportMemberAdapter = new SportMemberAdapter(this, mSportMember_list);
        mHorizon_listview.setAdapter(mSportMemberAdapter);

        mCommentAndReplyList = new ArrayList<>();
        // The activity's handler is passed in so the adapter can report which comment or reply was
        // tapped for a reply.
        mCommentAndReplyAdapter = new CommentAndReplyAdapter(this, mCommentAndReplyList, handler);
        mReply_listview.setAdapter(mCommentAndReplyAdapter);
        querySportMember();
        queryCommentAndReply();

        //计算键盘输入框高度
        DisplayMetrics dm = new DisplayMetrics();
        // Screen height is captured once here; the keyboard listener compares every later visible
        // frame against it.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mIsSoftKeyboardShowing = false;
        // Runs on every layout pass of the window and watches for the keyboard opening and
        // closing.
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // 进行判断当前page的可是高度，
                int mDiffHeight = (mScreenHeight - (r.bottom - r.top));
                mKeyboardHeight = mDiffHeight;
                // Treated as a keyboard only above a third of the screen, so smaller insets such
                // as bars are ignored; with 1920 the threshold is 640, so 820 counts as shown.
                boolean isKeyboardShowing = mKeyboardHeight > mScreenHeight / 3;
                // When the keyboard closes, the comment bar is hidden and the join button comes
                // back unless the user has joined; showIsJoinBtn still hides it for the publisher.
                if (mIsSoftKeyboardShowing && !isKeyboardShowing) {
                    mIsSoftKeyboardShowing = isKeyboardShowing;
                    //评论
                    String mUserid = mCircleSocietyMovemen.getUserid();
                    if (!mIsJoined) {
                        showIsJoinBtn(mUserid);
                    }
                    mCommentLinear.setVisibility(View.GONE);
                } else if (!mIsSoftKeyboardShowing && isKeyboardShowing) {
                    // Opening only records the state; the bar itself was already shown by the
                    // click or the handler that requested the keyboard.
                    mIsSoftKeyboardShowing = isKeyboardShowing;
                }
            }
        };
        // Registered on the decor view so that window resizes caused by the keyboard reach the
        // listener.
        this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    /**
     * Every clickable view goes to this activity's onClick, which switches on the view id.
     */
    private void initListener() {
        mJoin_btn.setOnClickListener(this);
        mStadium_rl.setOnClickListener(this);
        mReply_tv.setOnClickListener(this);
        mCommentButton.setOnClickListener(this);
        mPhonetv.setOnClickListener(this);
        mHeader_portrait_ci.setOnClickListener(this);
    }

    /**
     * Share fields, set in initData from the meetup before any share click can read them.
     */
    private String targetUrl, title, content;

    /**
     * Copies the meetup fields into the header views, disables joining once the open date has
     * passed, computes the free places, and fills the order list.
     */
    private void initInfo() {
        String mUserid = mCircleSocietyMovemen.getUserid();
        String mUserPhoto = mCircleSocietyMovemen.getUserPhoto();
        String mApplyname = mCircleSocietyMovemen.getApplyname();
        String mMobilephone = mCircleSocietyMovemen.getMobilephone();
        String mNums = mCircleSocietyMovemen.getNums();
        // Kept as a string; querySportMember parses it again to pad the member strip.
        mTotalNumber = mNums;
        String mCircleSocietyMovemenName = mCircleSocietyMovemen.getCgName();
        String mOpenDate = mCircleSocietyMovemen.getOpenDate();
        String mDeclaration = mCircleSocietyMovemen.getDeclaration();

        String mSportName = mCircleSocietyMovemen.getSportName();
        String mPrice = mCircleSocietyMovemen.getPrice();
        String mAlNums = mCircleSocietyMovemen.getAlNums();
        mAlNumber = mAlNums;
        String mAddress = mCircleSocietyMovemen.getAddress();
        String mTimeSection = mCircleSocietyMovemen.getTimeSection();

        String format = TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd"));
        //比较当前日期与开放日期，判断是否报名截止
        double mCompare_open_Date = TimeUtils.getTimePoor2(format, mOpenDate);
        // The button is made unclickable and disabled as well as relabelled, so the join dialog
        // cannot open.
        if (mCompare_open_Date < 0) {
            mJoin_btn.setText("报名截止");
            mJoin_btn.setClickable(false);
            mJoin_btn.setEnabled(false);
        }

        //设置用户头像
        if (!TextUtils.isEmpty(mUserPhoto)) {
            // Picasso loads the remote photo asynchronously into the round avatar view.
            Picasso.with(CircleSocietyProjectDetailActivity.this)
                    .load(mCircleSocietyMovemen.getUserPhoto()) // 图片url
                    .into(mHeader_portrait_ci); // 展示图片的ImageView
        } else {
            mHeader_portrait_ci.setImageBitmap(mLoadingBitmap);
        }
        mName_tv.setText(mApplyname);
        mPhonetv.setText(mMobilephone);
        mContent_tv.setText(mDeclaration);

        mStadium_name_tv.setText(mCircleSocietyMovemenName);
        mSport_name_tv.setText(mSportName);
        mSport_date_tv.setText(mOpenDate);
        mAddress_tv.setText(mAddress);
        mPrice_tv.setText(mPrice + "元/人");

        // Free places are the total minus those already joined, e.g. nums "10" and alNums "3" give
        // 7; both strings must be integers or parseInt throws.
        mJoinNumber = Integer.parseInt(mNums) - Integer.parseInt(mAlNums);
        mJoin_tv.setText("还可以加入" + String.valueOf(mJoinNumber) + "人");

        // Read before showIsJoinBtn, which compares this id with the publisher's.
        mUserId = PreferencesUtils.getString(this, "resourceId");
        showIsJoinBtn(mUserid);
        // Built last, from the meetup's time section string.
        showOrderList(mTimeSection);
    }

    /**
     * The publisher cannot join the sport he launched, so the join button shows only to others.
     */
    private void showIsJoinBtn(String userid) {
        // Hidden only when a current user id exists and equals the publisher id; with no stored id
        // the button stays visible.
        mJoin_btn.setVisibility(!TextUtils.isEmpty(mUserId) && mUserId.equals(userid) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views registered in initListener; the stadium row has no
        // action.
        switch (v.getId()) {
            case R.id.stadium_rl:
                break;
            case R.id.join_btn:
                // Joining is confirmed through a dialog whose buttons are the two listeners below.
                SelStadiumTools.showAlertDialogTip(this, "温馨提示", "您确定是否加入该运动"
                        , "取消", "确定", btnCancelOnClickListener, btnOkOnClickListener);
                break;
            case R.id.phonetv:
                // Dials the publisher using the number shown in the header.
                CommonBusiness.callUp(this, mPhonetv.getText().toString());
                break;
            case R.id.reply_tv:
                // Starts a new top-level comment: clears the reply flag and hint, shows the bar,
                // hides the join button and requests the keyboard.
                isReply = false;
                mCommentLinear.setVisibility(View.VISIBLE);
                mJoin_btn.setVisibility(View.GONE);
                mCommentEdit.setHint("");
                onFocusChange(true);
                break;
            case R.id.commentButton:
                // isEditEmply returns true only for non-empty text after trimming and emoji
                // filtering, and stores that text in comment before either send path reads it.
                if (isEditEmply()) {
                    // isReply was set by the adapter handler for a reply, or cleared by the reply
                    // text view for a plain comment.
                    if (isReply) {
                        replyComment(mPosition, mPartenPosition);
                    } else {
                        publishComment();
                    }
                    // The bar is hidden and the keyboard dismissed only after a send; on empty
                    // input both stay up.
                    mCommentLinear.setVisibility(View.GONE);
                    onFocusChange(false);
                }
                break;
            case R.id.header_portrait_ci:
                Intent intent = new Intent();
                String mPublishuserid = mCircleSocietyMovemen.getUserid();
                // The publisher's own avatar opens the personal page; anyone else's opens the
                // other-user page with the publisher id as "Userid".
                if (mUserId.equals(mPublishuserid)) {
                    intent.setClass(CircleSocietyProjectDetailActivity.this, PersonalInformationActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Userid", mPublishuserid);
                    intent.putExtras(bundle);
                    intent.setClass(CircleSocietyProjectDetailActivity.this, OtherPersonalInformationActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Confirm button: closes the shared static dialog held by SelStadiumTools, clears that
     * reference, then sends the join request.
     */
    View.OnClickListener btnOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (SelStadiumTools.dialog != null) {
                SelStadiumTools.dialog.dismiss();
                SelStadiumTools.dialog = null;
            }
            //加入圈子运动
            joinCircleSocietyMovemen();
        }
    };

    /**
     * Cancel button: only closes and clears the shared dialog.
     */
    View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (SelStadiumTools.dialog != null) {
                SelStadiumTools.dialog.dismiss();
                SelStadiumTools.dialog = null;
            }
        }
    };

    /**
     * Message code used to retry the member query after a failure.
     */
    private static final int QUERY_SPORTMEMBER = 4;
    /**
     * Main-thread handler for delayed member query retries; onDestroy clears and nulls it, which
     * stops further retries.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_SPORTMEMBER:
                    querySportMember();
                    break;
            }
        }

    };

    /**
     * Loads the joined members, replaces the strip's list with them, and pads the list with empty
     * entries so the strip shows one slot per allowed place.
     */
    private void querySportMember() {
        CellComAjaxParams params = new CellComAjaxParams();
        // The preference URL is used when present; otherwise the path of the stadium query URL is
        // swapped for this endpoint, and the same fallback is used by the other requests.
        String url = PreferencesUtils.getString(this, "queryAboutPracticeMember");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialteam/queryAboutPracticeMember");
        }
        params.put("aboutPracticeId", mAboutPracticeId);
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                // An empty body leaves the strip unchanged; parse errors are caught and ignored
                // below.
                if (!TextUtils.isEmpty(result.getResult())) {
                    try {

                        JSONArray jsonArray = new JSONArray(result.getResult());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The response is an array of wrapper objects whose "data" field holds
                            // a JSON array of members.
                            String mData = jsonArray.getJSONObject(i).getString("data");

                            List<SportMember> mlist = new ArrayList<>();
                            if (!TextUtils.isEmpty(mData)) {
                                JSONArray listArray = new JSONArray(mData);
                                for (int k = 0; k < listArray.length(); k++) {
                                    SportMember mSportMember = new SportMember();
                                    mSportMember.setAboutPracticeId(listArray.getJSONObject(k).optString("aboutPracticeId"));
                                    mSportMember.setApplyname(listArray.getJSONObject(k).optString("applyname"));
                                    mSportMember.setCreateDate(listArray.getJSONObject(k).optString("createDate"));
                                    mSportMember.setImgPath(listArray.getJSONObject(k).optString("imgPath"));
                                    mSportMember.setMobilephone(listArray.getJSONObject(k).optString("mobilephone"));
                                    mSportMember.setResourceid(listArray.getJSONObject(k).optString("resourceid"));
                                    mSportMember.setUserid(listArray.getJSONObject(k).optString("userid"));
                                    mlist.add(mSportMember);
                                }
                            }
                            // The list is cleared for each wrapper, so the members of the last
                            // wrapper are what remain.
                            mSportMember_list.clear();
                            mSportMember_list.addAll(mlist);
                        }
                        // The adapter gets the real member count before padding, so it can tell
                        // joined members from empty slots.
                        mSportMemberAdapter.setNumber(mSportMember_list.size());
                        // Pads with blank members up to the total, e.g. total 6 with 2 members
                        // adds 4 blanks; with the list at or above the total nothing is added.
                        if (mSportMember_list.size() < Integer.parseInt(mTotalNumber)) {
                            int mListViewSize = mSportMember_list.size();
                            for (int i = 0; i < Integer.parseInt(mTotalNumber) - mListViewSize; i++) {
                                SportMember mSportMember = new SportMember();
                                mSportMember_list.add(mSportMember);
                            }
                        }
                        // Notified once after the replace and the padding, on the callback thread.
                        mSportMemberAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {

                    }

                }
            }

            //请求失败后延时重新查询
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Before scheduling, pending retries are removed, so repeated failures keep at
                // most one retry queued.
                synchronized (this) {
                    if (null != mHandler) {
                        mHandler.removeCallbacksAndMessages(null);
                        final Message m = Message.obtain();
                        m.what = QUERY_SPORTMEMBER;
                        // Retries after two seconds through mHandler, which calls querySportMember
                        // again.
                        mHandler.sendMessageDelayed(m, 2000);
                    }
                }
            }

        });
    }

    /**
     * Fetches one page of five comments for the current page, appending it to the list or
     * replacing the list when the page is 1.
     */
    private void queryCommentAndReply() {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(this, "queryAboutPracticeMessage");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialteam/queryAboutPracticeMessage");
        }
        params.put("aboutPracticeId", mAboutPracticeId);
        // The page index comes from the page field, which the load and refresh callbacks change
        // before calling here.
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", "5");

        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (!TextUtils.isEmpty(result.getResult())) {
                    try {
                        JSONArray cellcomarray = new JSONArray(result.getResult());
                        for (int i = 0; i < cellcomarray.length(); i++) {
                            JSONObject cellconJsonObject = cellcomarray.getJSONObject(i);
                            String strData = cellconJsonObject.getString("data");
                            // Stores the server's total for onLoadMore; a missing key throws and
                            // skips the whole update.
                            totalNumber = cellconJsonObject.getInt("totalRecord");
                            // The result object is reused: its text is replaced by the inner data
                            // array so result.read can parse it with GSON into comment beans.
                            result.setResult(strData);
                            CommentAndReplyBean[] resultBean = result.read(
                                    CommentAndReplyBean[].class,
                                    CellComAjaxResult.ParseType.GSON);
                            // Page 1 replaces the list; later pages append after what is already
                            // loaded.
                            if (page == 1) {
                                mCommentAndReplyList.clear();
                            }
                            mCommentAndReplyList.addAll(Arrays.asList(resultBean));
                        }
                        // A failed or empty response leaves the list and totalNumber as they were.
                        mCommentAndReplyAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * 加入圈子运动
     */
    private void joinCircleSocietyMovemen() {
        // Sends the join request and, on success, updates this page and tells the project list to
        // reload.
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(this, "joinAboutPractice");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialteam/joinAboutPractice");
        }
        params.put("aboutPracticeId", mAboutPracticeId);
        // Sent as given, even when the preference holds no user id.
        params.put("userId", mUserId);
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (TextUtils.isEmpty(result.getResult())) {
                    ToastUtils.show(CircleSocietyProjectDetailActivity.this, "加入运动失败");
                } else {
                    try {
                        // The reply is a two-element array: a status code first, then a message
                        // shown to the user.
                        JSONArray mArray = new JSONArray(result.getResult());
                        String mStr1 = mArray.getString(0);
                        String mStr2 = mArray.getString(1);
                        // Code "100" means joined: the member strip is reloaded, mIsJoined stops
                        // the keyboard listener from restoring the button, and the button is
                        // hidden.
                        if ("100".equals(mStr1)) {
                            querySportMember();
                            mIsJoined = true;
                            mJoin_btn.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            // The broadcast action is the project list activity's class name, with
                            // data "updata" as the refresh signal for its receiver.
                            intent.putExtra("data", "updata");
                            intent.setAction(CircleSocietyProjectActivity.class.getName());
                            sendBroadcast(intent);
                        }
                        // The server message is shown for success and failure alike; an empty body
                        // shows a fixed failure text instead.
                        ToastUtils.show(CircleSocietyProjectDetailActivity.this, mStr2);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 展示约运动的订单
     *
     * @param mTimeSection
     */
    private void showOrderList(String mTimeSection) {
        // No time section means no orders; the list keeps no adapter.
        if (TextUtils.isEmpty(mTimeSection)) {
            return;
        }
        // Drops the last character (a trailing separator) before splitting, so the last slot gets
        // no empty entry.
        String StrTimeSection = mTimeSection.substring(0, mTimeSection.length() - 1);
        // Entries are split on ';', then each on '+' into field name and time; e.g.
        // "A+08:00-09:00;B+09:00-10:00;" gives two orders, A and B.
        String split1[] = StrTimeSection.split(";");
        for (int i = 0; i < split1.length; i++) {
            String split2[] = split1[i].split("\\+");
            // Entries without a '+' part are skipped.
            if (split2 != null && split2.length > 1) {
                OrderDetailJSON mOrderDetailJSON = new OrderDetailJSON();
                mOrderDetailJSON.setFieldName(split2[0]);
                mOrderDetailJSON.setTimeSection(split2[1]);
                mOrdersList.add(mOrderDetailJSON);
            }
        }
        // The adapter is created once, after all orders are parsed.
        mOrdersListAdapter = new OrdersListAdapter(this, mOrdersList);
        mOrdersListView.setAdapter(mOrdersListAdapter);
    }

    /**
     * 聚焦评论栏输入法的聚焦和非聚焦实现
     */
    private void onFocusChange(final boolean isFocus) {
        // Deferred 100 ms so the bar made visible in the same click has been laid out before the
        // keyboard is requested or dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mCommentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Showing needs focus on the edit text first; hiding uses the edit text's window
                // token.
                if (isFocus) {
                    /**
                     * 显示输入法
                     */
                    mCommentEdit.requestFocus();
                    imm.showSoftInput(mCommentEdit, 0);
                } else {
                    /**
                     * 隐藏输入法
                     */
                    imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    //过滤表情后判断评论是否为空，不为空时清空输入框
    private boolean isEditEmply() {
        // Trimmed, filtered text is kept in the comment field; publishComment and replyComment
        // send that field, not the edit box.
        comment = mCommentEdit.getText().toString().trim();
        comment = EmojiUtil.filterEmoji(comment);
        // Text made of only spaces or emoji counts as empty, because both are removed before this
        // check.
        if (comment.equals("")) {
            Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT)
                    .show();

            return false;
        } else {
            // The box is cleared only when the text will be sent.
            mCommentEdit.setText("");
        }

        return true;
    }

    /**
     * 发布评论，首先在UI层加数据然后在网络层增加数据
     */
    private void publishComment() {
        // Always true on the path from onClick; the comment is shown at the top at once, before
        // the server responds.
        if (!isReply) {
            List<CommentAndReplyBean> mlist = new ArrayList<>();
            CommentAndReplyBean mCommentAndReplyBean = new CommentAndReplyBean();
            // Placeholder user id from the list size, used only for the locally added item until
            // the list is reloaded.
            mCommentAndReplyBean.setUserid("" + (mCommentAndReplyList.size() + 1));
            mCommentAndReplyBean.setContent(comment);
            mCommentAndReplyBean.setUseridName(applyName);
            mCommentAndReplyBean.setMesgList(mlist);

            mCommentAndReplyBean.setCreateDate(TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
            // Inserted at index 0 so the newest comment appears first.
            mCommentAndReplyList.add(0, mCommentAndReplyBean);
            mCommentAndReplyAdapter.notifyDataSetChanged();
        }
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(this, "addAboutPracticeMessage");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialteam/addAboutPracticeMessage");
        }
        params.put("aboutPracticeId", mAboutPracticeId);
        params.put("userId", mUserId);
        // Type "1" marks a top-level comment; replyComment sends "2".
        params.put("type", "1");
        params.put("content", comment);
        // The response is not read, so a failed post still leaves the local item in place.
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {

            }
        });
    }

    /**
     * 回复评论，首先在UI层加数据然后在网络层增加数据
     */
    private void replyComment(int position, int partenPosition) {
        // Returns unless the adapter handler set reply mode.
        if (!isReply) {
            return;
        }
        // Negative parent positions are refused before the list lookup.
        if (partenPosition > mCommentAndReplyList.size() || partenPosition < 0) {
            return;
        }
        // The parent's reply list is changed in place, so the adapter sees the new reply through
        // the same bean.
        CommentAndReplyBean mCommentAndReplyBean = mCommentAndReplyList.get(partenPosition);
        List<CommentAndReplyBean> mNewCommentAndReplyList = mCommentAndReplyBean.getMesgList();
        CommentAndReplyBean mCommentAndReplyBeanReplyChild = new CommentAndReplyBean();
        CellComAjaxParams params = new CellComAjaxParams();

        // Position -1 means the reply targets the top-level comment itself: it goes first in the
        // reply list and addresses that comment's author and resource id.
        if (position == -1) {
            mCommentAndReplyBeanReplyChild.setContent(comment);
            mCommentAndReplyBeanReplyChild.setUseridName(applyName);
            mCommentAndReplyBeanReplyChild.setToUseridName(mCommentAndReplyBean.getUseridName());
            mNewCommentAndReplyList.add(0, mCommentAndReplyBeanReplyChild);

            params.put("toUserid", mCommentAndReplyBean.getUserid());
            params.put("rsResourceid", mCommentAndReplyBean.getResourceid());
        } else {
            // Otherwise it replies to an existing reply: it is inserted right after that reply,
            // e.g. position 2 puts the new one at 3.
            mCommentAndReplyBeanReplyChild.setContent(comment);
            mCommentAndReplyBeanReplyChild.setUseridName(applyName);
            mCommentAndReplyBeanReplyChild.setToUseridName(mNewCommentAndReplyList.get(position).getUseridName());
            mNewCommentAndReplyList.add(position + 1, mCommentAndReplyBeanReplyChild);

            // Read after the insert, but the insert is at position + 1, so get(position) still
            // returns the reply being answered.
            params.put("toUserid", mNewCommentAndReplyList.get(position).getUserid());
            params.put("rsResourceid", mNewCommentAndReplyList.get(position).getRsResourceid());
        }

        // Sets the same list back on the parent; the list was already changed in place above.
        mCommentAndReplyBean.setMesgList(mNewCommentAndReplyList);
        //更新分组
        mCommentAndReplyAdapter.notifyDataSetChanged();

        //调用网络增加数据

        String url = PreferencesUtils.getString(this, "addAboutPracticeMessage");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialteam/addAboutPracticeMessage");
        }
        params.put("aboutPracticeId", mAboutPracticeId);
        params.put("userId", mUserId);
        // Type "2" marks a reply; toUserid and rsResourceid were set above from the target.
        params.put("type", "2");
        params.put("content", comment);
        // As with comments, the response is ignored and the local reply stays.
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
            }
        });
    }

    /**
     * UMeng share callbacks: a progress dialog is shown when sharing starts and closed on success,
     * error or cancel, each with a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            ShowProgressDialog(R.string.hsc_progress);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Closes the dialog opened in onStart before showing the result.
            DismissProgressDialog();
            Toast.makeText(CircleSocietyProjectDetailActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            Toast.makeText(CircleSocietyProjectDetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(CircleSocietyProjectDetailActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Receives reply taps from the comment adapter: it opens the input bar, stores the parent and
     * child positions, scrolls the tapped item above the bar, and sets a "reply to" hint.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);


            // The bar is shown and the join button hidden before the keyboard is requested,
            // matching the plain comment path.
            mCommentLinear.setVisibility(View.VISIBLE);
            mJoin_btn.setVisibility(View.GONE);

            onFocusChange(true);

            // Screen y and height of the tapped item, sent by the adapter, used below to scroll it
            // into view.
            final int location_y = msg.getData().getInt("location_y");
            final int mViewHeight = msg.getData().getInt("height");
            // Stored in fields so the later send click can pass them to replyComment.
            mPartenPosition = msg.getData().getInt("mPartenPosition");
            mPosition = msg.getData().getInt("position");
            //延时等待键盘弹出后再滚动到被回复的条目
            new Handler().postDelayed(new Runnable() {
                // Runs 500 ms later, after the keyboard has pushed the bar up, so the bar's screen
                // position is final.
                @Override
                public void run() {
                    int[] location = new int[2];
                    mCommentLinear.getLocationOnScreen(location);
                    int y = location[1];
                    // Scrolls by item bottom minus bar top, so the tapped item ends just above the
                    // bar; e.g. item at 900 with height 120 and bar at 800 scrolls 220 px.
                    mReply_listview.smoothScrollBy((location_y + mViewHeight - y), 0);
                }
            }, 500);
            String mName = "";
            // Code 10 names the tapped child reply's author and code 9 names the parent comment's
            // author; both switch on reply mode.
            if (msg.what == 10) {
                isReply = true;
                mName = mCommentAndReplyList.get(mPartenPosition).getMesgList().get(mPosition).getUseridName();
            } else if (msg.what == 9) {
                isReply = true;
                mName = mCommentAndReplyList.get(mPartenPosition).getUseridName();
            }
            //手机号中间四位用*隐藏
            if (!TextUtils.isEmpty(mName) && RegExpValidator.IsHandset(mName)) {
                // When the name passes RegExpValidator.IsHandset, the first three characters are
                // kept, four stars added, and the text from index 7 kept, e.g. "12345678901"
                // becomes "123****8901".
                StringBuilder builder = new StringBuilder(mName.substring(0, mName.length() - mName.substring(3).length()));
                builder.append("*");
                builder.append("*");
                builder.append("*");
                builder.append("*");
                builder.append(mName.substring(7));
                mName = builder.toString();
            }
            // With no matching code, mName stays empty and the hint is just the reply prefix.
            mCommentEdit.setHint("回复" + mName);
        }
    };

    /**
     * Passes activity results on to UMShareAPI, which needs them to finish shares that return
     * through another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Closes any progress dialog left open by a share started before the user switched to
        // another app.
        DismissProgressDialog();
        super.onResume();
    }

    /**
     * Pull-to-refresh is turned off in initData; if it runs, it reloads page 1 after a two-second
     * delay.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting the page makes queryCommentAndReply clear the list before adding.
                page = 1;
                queryCommentAndReply();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Ends the XListView refresh and load-more states and stamps the refresh time.
     */
    private void onLoad() {
        mReply_listview.stopRefresh();
        mReply_listview.stopLoadMore();
        // TimeUtils.getDate supplies the text shown as the last refresh time.
        mReply_listview.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * Called when the list is pulled up; after two seconds it either reports that all comments are
     * loaded or requests the next page.
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Paging stops when the loaded count reaches totalRecord. Otherwise the next page
                // is requested.
                if (mCommentAndReplyList.size() >= totalNumber) {
                    // Loaded comments reaching totalNumber, e.g. 10 of 10, means no page is left;
                    // locally added comments also count toward the size.
                    ToastUtils.show(CircleSocietyProjectDetailActivity.this, "数据已加载完");
                    onLoad();
                } else {
                    // The page moves forward before the request, so the next call asks for page +
                    // 1.
                    page++;
                    queryCommentAndReply();
                    onLoad();
                }

            }
        }, 2000);
    }

    /**
     * Clears the retry handler so no queued member query runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {// 清空消息,防止内存泄漏
            mHandler.removeCallbacksAndMessages(null);
            // Setting it to null also stops onFailure from scheduling new retries, since it checks
            // for null first.
            mHandler = null;
        }
    }
}
