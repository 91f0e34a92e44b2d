/*
 * Shows one category of the signed-in user's notifications in a pull-to-refresh list, chosen by
 * the "NotificationType" intent extra. Types "1" to "4" load paged notification beans through
 * getListItems, and type "5" loads interactive messages through getinteractiveMess, whose rows the
 * user can act on. Both loaders share the page counter and totalRecord: onRefresh resets page to
 * 1, onLoadMore advances it, and a failed request steps it back. Tapping an interactive row stores
 * its index, record and type in fields that the popups, the reply bar and every later submit read,
 * so moreDction must run before any of them. Endpoint URLs come from preferences, or else from
 * rewriting the path of the stored queryStadiumAll URL.
 */
package qtt.cellcom.com.cn.activity.grzx.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.AnswerDetailActivity;
import qtt.cellcom.com.cn.activity.stadium.QuestionAndAnswerDetailActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.adapter.ActivityNotificationAdapter;
import qtt.cellcom.com.cn.adapter.InteractionNotificationAdapter;
import qtt.cellcom.com.cn.adapter.NotificationCenterAdapter;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.bean.AnswerBean;
import qtt.cellcom.com.cn.bean.Comm;
import qtt.cellcom.com.cn.bean.InteractiveMessage;
import qtt.cellcom.com.cn.bean.InteractiveMessageComm;
import qtt.cellcom.com.cn.bean.NotificationBaseBean;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.QuestionBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Acts as its own list listener for refresh and load-more. It also acts as the
 * InteractionNotificationAdapter callback, whose moreDction receives taps on interactive message
 * rows.
 */
public class NotificationTypeActivity extends FragmentActivityBase implements XListView.IXListViewListener, InteractionNotificationAdapter.CalInterface {

    private Header mHeader;
    private XListView mXListView;
    private NotificationCenterAdapter mNotificationCenterAdapter;
    private InteractionNotificationAdapter mInteractionNotificationAdapter;
    private ActivityNotificationAdapter mActivityNotificationAdapter;
    /**
     * Backing list shared with whichever notification adapter initData installs. It is cleared
     * when page 1 arrives and appended to for later pages.
     */
    private List<NotificationBaseBean.NotificationBean> listItem;
    /**
     * Overwritten in initData by the intent extra. A missing extra leaves null, which matches no
     * literal, so each type chain takes its last branch.
     */
    private String mNotificationType = "1";
    /**
     * Server total record count kept as a string; it stays "" until a load succeeds. It is
     * compared with list sizes to decide whether pull-to-load stays enabled.
     */
    private String totalRecord = "";
    private ListViewPopupWindow mProjectPopupWindow;
    private TextView unsatisfactory;
    private RelativeLayout mParent_rl;
    private LinearLayout mTipll;
    private LinearLayout mCommentLinear;
    private Button mCommentButton;
    private EditText mCommentEdit;
    private String userId;
    /**
     * Backing list for InteractionNotificationAdapter; only filled when the type is "5".
     */
    private List<InteractiveMessage> interactiveMessageList;
    /**
     * One-based index sent as pageIndex. It is raised by onLoadMore, reset by onRefresh, and
     * lowered again in onFailure so a failed page is requested once more.
     */
    private int page = 1;
    private PopupWindow satisfactionPopupWindow;
    private PopupWindow interactivePopupWindow;
    /**
     * Reused buffer for getLocationOnScreen; location[1] is the row's screen y, which picks the
     * popup direction.
     */
    int[] location = new int[2];
    /**
     * upiv and downiv belong to the interactive popup, and upiv2 and downiv2 to the satisfaction
     * popup. One of each pair shows, depending on dir.
     */
    private ImageView upiv, downiv,upiv2,downiv2;
    private TextView satisfactiontv, reporttv, contenttv;
    /**
     * Type of the tapped interactive message, set in moreDction. The reply, report and advice
     * requests branch on it, so it must be set before any of them runs.
     */
    private String interactiveType;
    private int position;
    private InteractiveMessage interactiveMessage;
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    /**
     * Guards against double submission: set just before subCgAnswerLog or subCgAnswer and cleared
     * in their response callbacks.
     */
    private boolean isSubmit;
    /**
     * Report labels shown in the report list. The item click maps each label, by exact text, to
     * codes "001" to "005" in this order.
     */
    private String[] report = {"广告营销信息", "色情低俗内容", "恶意谩骂攻击", "违法有害信息", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initListener, because both of those dereference
        // the view fields it assigns.
        this.setContentView(R.layout.grzx_sport_activity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mTipll = (LinearLayout) findViewById(R.id.tip_ll);
        mXListView = (XListView) findViewById(R.id.listview);
        mCommentLinear = (LinearLayout) findViewById(R.id.commentLinear);
        mCommentButton = (Button) findViewById(R.id.commentButton);
        mCommentEdit = (EditText) findViewById(R.id.commentEdit);
        mParent_rl = (RelativeLayout) findViewById(R.id.parent_rl);
    }

    private void initListener() {

        mCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled for any non-empty text, including spaces only. The click
                // handler rejects that case separately.
                if (mCommentEdit.getText().toString().length() > 0) {
                    mCommentButton.setTextColor(Color.parseColor("#01B8FC"));
                    mCommentButton.setEnabled(true);
                } else {
                    mCommentButton.setTextColor(Color.parseColor("#EEEEEE"));
                    mCommentButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty, whitespace only, fewer than 4 counted characters,
                // then the length cap for the message type. A submit is already running only if
                // isSubmit is set.
                String comment = mCommentEdit.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.centerShow(NotificationTypeActivity.this, "字数不少4个字");
                    return;
                }
                // trim() removes leading and trailing characters up to U+0020, so text made only
                // of spaces, tabs or newlines is rejected here.
                if (comment.trim().isEmpty()) {
                    ToastUtils.centerShow(NotificationTypeActivity.this, "不能提交空格");
                    return;
                }
                // Only the ASCII space is removed. The spaceless text, punctuation kept, is what
                // gets sent, while punctuation is also removed for counting. Example: "a, b. c!d"
                // sends "a,b.c!d" and counts "abcd" as 4, which passes.
                String trim = comment.replace(" ", "");
                // \p{P} is the Unicode punctuation category, so both ASCII and full-width
                // punctuation are left out of the count.
                String editcontent = trim.replaceAll("\\p{P}", "");//移除全部的标点符号
                if (editcontent.length() < 4) {
                    ToastUtils.centerShow(NotificationTypeActivity.this, "字数不少4个字");
                } else {
                    // Types "1" and "5" post to the answer-log endpoint with a 200-character cap,
                    // and every other type posts an answer with a 50-character cap.
                    // interactiveType comes from the last moreDction call.
                    if (interactiveType.equals("1") || interactiveType.equals("5")) {
                        if (editcontent.length() > 200) {
                            ToastUtils.centerShow(NotificationTypeActivity.this, "字数不能超过200字");
                        } else {
                            if (isSubmit) {
                                ToastUtils.centerShow(NotificationTypeActivity.this, "提交中，请勿重复点击");
                            } else {
                                // Set before the request is sent, so a second tap made while
                                // waiting only shows the in-progress toast.
                                isSubmit = true;
                                subCgAnswerLog(trim);
                            }
                        }
                    } else {
                        if (editcontent.length() > 50) {
                            ToastUtils.centerShow(NotificationTypeActivity.this, "字数不能超过50字");
                        } else {
                            if (isSubmit) {
                                ToastUtils.centerShow(NotificationTypeActivity.this, "提交中，请勿重复点击");
                            } else {
                                isSubmit = true;
                                subCgAnswer(trim);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        MyUtil.statusBarTheme(NotificationTypeActivity.this, true, "#01b8fc");
        // Any value other than "1" to "4" falls through the title chain to the
        // interactive-messages title.
        mNotificationType = getIntent().getStringExtra("NotificationType");
        // Cached once here and sent as userId by the submit requests; the loaders read the same
        // preference again on each call.
        userId = PreferencesUtils.getString(NotificationTypeActivity.this, "resourceId");
        String title = "1".equals(mNotificationType) ? "订单交易" : "2".equals(mNotificationType) ? "活动及公告" :
                "3".equals(mNotificationType) ? "场馆消息" : "4".equals(mNotificationType) ? "系统通知" : "互动消息";
        mHeader.setTitle(title);
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NotificationTypeActivity.this.finish();

            }
        });
        // Both lists are created so that either loader and its adapter always have a list to clear
        // and fill.
        listItem = new ArrayList<>();
        interactiveMessageList = new ArrayList<>();
        // Type "5" registers this activity as the adapter callback, so row taps reach moreDction.
        // Other types get a plain adapter and load through getListItems.
        if ("5".equals(mNotificationType)) {
            mInteractionNotificationAdapter = new InteractionNotificationAdapter(NotificationTypeActivity.this, interactiveMessageList);
            mInteractionNotificationAdapter.setOnCalInterface(this);
            mXListView.setAdapter(mInteractionNotificationAdapter);
            getinteractiveMess();
        } else {
            // Type "2" uses the activity adapter. Every other type uses the center adapter, which
            // is also told the type, and onSuccess later picks the adapter by the same "2" test.
            if ("2".equals(mNotificationType)) {
                mActivityNotificationAdapter = new ActivityNotificationAdapter(NotificationTypeActivity.this, listItem);
                mXListView.setAdapter(mActivityNotificationAdapter);
            } else {
                mNotificationCenterAdapter = new NotificationCenterAdapter(NotificationTypeActivity.this, listItem);
                mNotificationCenterAdapter.setmNotificationType(mNotificationType);
                mXListView.setAdapter(mNotificationCenterAdapter);
            }
            getListItems();
        }
        // Load-more starts disabled; each success handler enables it only while more records
        // remain on the server.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
    }

    //获取通知列表
    public void getListItems() {
        // Builds the request for the current type. Types "2" and "4" (and any unknown type) hit
        // the same getPushMessByType endpoint and are told apart only by the type parameter, "1"
        // or "2". Order messages also send the stored mobile phone.
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        String url = null;
        if ("1".equals(mNotificationType)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "getOrderPushMess");
            // With no stored URL, the endpoint is derived by swapping the path segment of the
            // stored queryStadiumAll URL, so both share the same host and base path.
            if (TextUtils.isEmpty(url)) {
                url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidpushmess/getOrderPushMess");
            }
            ajaxParams.put("userId", PreferencesUtils.getString(NotificationTypeActivity.this, "resourceId"));
            ajaxParams.put("mobilephone", PreferencesUtils.getString(NotificationTypeActivity.this, "mobilePhone"));
        } else if ("2".equals(mNotificationType)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "getPushMessByType");
            if (TextUtils.isEmpty(url)) {
                url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidpushmess/getPushMessByType");
            }
            ajaxParams.put("userId", PreferencesUtils.getString(NotificationTypeActivity.this, "resourceId"));
            ajaxParams.put("type", "1");
        } else if ("3".equals(mNotificationType)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryCoStadiumNotice");
            if (TextUtils.isEmpty(url)) {
                url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "sportandroid/queryCoStadiumNotice");
            }
            ajaxParams.put("userId", PreferencesUtils.getString(NotificationTypeActivity.this, "resourceId"));
        } else {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "getPushMessByType");
            if (TextUtils.isEmpty(url)) {
                url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidpushmess/getPushMessByType");
            }
            ajaxParams.put("userId", PreferencesUtils.getString(NotificationTypeActivity.this, "resourceId"));
            ajaxParams.put("type", "2");
        }
        // Eight records per page. Example: totalRecord "20" is served as pages 1, 2 and 3 holding
        // 8, 8 and 4 items.
        ajaxParams.put("pageSize", "8");
        ajaxParams.put("pageIndex", String.valueOf(page));
        HttpHelper.getInstances(NotificationTypeActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in both onFailure and onSuccess.
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                DismissProgressDialog();
                // Undoes the increment made by onLoadMore so the same page is fetched next time.
                // Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(CellComAjaxResult arg0) {
                // An empty body hides the list and shows the empty tip. The existing items stay in
                // listItem.
                if (TextUtils.isEmpty(arg0.getResult())) {
                    //暂无数据展示
                    mXListView.setVisibility(View.GONE);
                    mTipll.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // Clearing only when page 1 arrives means a refresh replaces the list
                        // while later pages append to it.
                        if (page == 1) {
                            listItem.clear();
                        }
                        // Expects a JSON array whose first element carries both the page's list
                        // and the total count. An empty array or a null list throws and is handled
                        // by the catch below.
                        NotificationBaseBean[] mScanDatas = arg0.read(NotificationBaseBean[].class, CellComAjaxResult.ParseType.GSON);
                        List<NotificationBaseBean> notificationBaseBeanlist = Arrays.asList(mScanDatas);
                        listItem.addAll(notificationBaseBeanlist.get(0).getList());
                        totalRecord = mScanDatas[0].getTotalRecord();
                        // Example with totalRecord "20": after page 2 the list holds 16, and 16 <
                        // 20 keeps load-more on; after page 3 it holds 20 and load-more turns off.
                        // A non-numeric total throws into the catch.
                        if (listItem.size() < Integer.parseInt(totalRecord)) {
                            mXListView.setPullLoadEnable(true);
                        } else {
                            mXListView.setPullLoadEnable(false);
                        }
                        // Picks the adapter by the same "2" test initData used, so the adapter
                        // refreshed is the one bound to listItem.
                        if (!"2".equals(mNotificationType)) {
                            mNotificationCenterAdapter.notifyDataSetChanged();
                        } else {
                            mActivityNotificationAdapter.notifyDataSetChanged();
                        }
                        mXListView.setVisibility(View.VISIBLE);
                        mTipll.setVisibility(View.GONE);

                    } catch (Exception e) {
                        // A parse or count failure still refreshes the adapter with whatever
                        // listItem now holds. Visibility and the load-more state are left as they
                        // were.
                        e.printStackTrace();
                        if (!"2".equals(mNotificationType)) {
                            mNotificationCenterAdapter.notifyDataSetChanged();
                        } else {
                            mActivityNotificationAdapter.notifyDataSetChanged();
                        }
                    }
                }
                DismissProgressDialog();
            }
        });
    }

    //互动消息接口
    public void getinteractiveMess() {
        // Loads interactive messages five per page, with the same page counter and the same
        // fallback URL scheme as getListItems.
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        String userId = PreferencesUtils.getString(NotificationTypeActivity.this, "resourceId");
        String url = PreferencesUtils.getString(NotificationTypeActivity.this, "qinteractiveMess");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/qinteractiveMess");
        }
        ajaxParams.put("userId", userId);
        ajaxParams.put("pageSize", "5");
        ajaxParams.put("pageIndex", page + "");
        HttpHelper.getInstances(NotificationTypeActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                DismissProgressDialog();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(CellComAjaxResult arg0) {
                DismissProgressDialog();
                if (!TextUtils.isEmpty(arg0.getResult())) {
                    InteractiveMessageComm[] scanDatas = arg0.read(InteractiveMessageComm[].class, CellComAjaxResult.ParseType.GSON);
                    // The list is cleared on page 1 only when the response really has items. A
                    // refresh that returns nothing keeps the old rows on screen, shows the tip and
                    // turns load-more off.
                    if (scanDatas != null && scanDatas.length > 0 && scanDatas[0] != null
                            && scanDatas[0].getList() != null && scanDatas[0].getList().size() > 0) {
                        if (page == 1) {
                            interactiveMessageList.clear();
                        }
                        interactiveMessageList.addAll(scanDatas[0].getList());
                        totalRecord = scanDatas[0].getTotalRecord();
                        int totalRecord1 = Integer.parseInt(totalRecord);
                        // Uses equality instead of less-than. Example: totalRecord "12" with pages
                        // of 5 gives sizes 5, 10 and 12, and load-more turns off only at 12.
                        if (totalRecord1 == interactiveMessageList.size()) {
                            mXListView.setPullLoadEnable(false);
                        } else {
                            mXListView.setPullLoadEnable(true);
                        }
                        mInteractionNotificationAdapter.notifyDataSetChanged();
                        mTipll.setVisibility(View.GONE);
                    } else {
                        mTipll.setVisibility(View.VISIBLE);
                        mXListView.setPullLoadEnable(false);
                    }
                } else {
                    mTipll.setVisibility(View.VISIBLE);
                    mXListView.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * The one-second delay lets the pull header show before reloading. onLoad stops the header as
     * soon as the request is sent, not when the reply arrives.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                if (!"5".equals(mNotificationType)) {
                    getListItems();
                } else {
                    getinteractiveMess();
                }
                onLoad();
            }
        }, 1000);
    }

    /**
     * Ends the refresh animation and stamps the header with the current time from TimeUtils.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * Compares the string total with listItem's size rendered as a string. When they are equal, no
     * request is sent and only the done toast shows; otherwise the next page is requested.
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (totalRecord.equals(listItem.size() + "")) {
                    ToastUtils.centerShow(NotificationTypeActivity.this, "数据已加载完");
                    onLoad();
                } else {
                    // Raised before the request; onFailure lowers it again if the request fails.
                    page += 1;
                    if (!"5".equals(mNotificationType)) {
                        getListItems();
                    } else {
                        getinteractiveMess();
                    }
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * Hides any open reply bar and keyboard, then records the tapped index, message and type for
     * the popups and submits. Type "3" opens the question detail. Type "4" either asks
     * puStadiumAdvice and then shows the satisfaction popup, or opens the stadium detail. Every
     * other type opens the interactive popup.
     */
    @Override
    public void moreDction(View v, int position) {
        this.mCommentLinear.setVisibility(View.GONE);
        CommonBusiness.closeInputMethod(this);
        this.position = position;
        this.interactiveMessage = interactiveMessageList.get(position);
        //Type 类型 3：询问 4：建议
        this.interactiveType = this.interactiveMessage.getType();
        if ("3".equals(interactiveType)) {//询问
            QuestionBean question = new QuestionBean();
            // The detail screen receives only the stadium id and the message's typeid as the
            // question's resource id, plus a "class" extra naming this activity.
            question.setCgId(this.interactiveMessage.getCgId());
            question.setResourceid(this.interactiveMessage.getTypeid());
            //进入问答详情
            Intent intent = new Intent(this, QuestionAndAnswerDetailActivity.class);
            intent.putExtra("QuestionBean", question);
            intent.putExtra("class", "NotificationTypeActivity");
            startActivity(intent);
        } else if ("4".equals(interactiveType)) {//建议
            // isShow is set false by puStadiumAdvice after a "Y" reply, so a later tap on the same
            // row goes to the stadium detail instead.
            if (this.interactiveMessage.isShow()) {
                //isShow 为 true 时调用接口更改消息状态
                puStadiumAdvice(v);
            } else {
                //否则跳转到场馆详情
                Intent intent = new Intent();
                Bundle build = new Bundle();
                intent.setClass(this, StadiumDetailActivity2.class);
                build.putSerializable("resourceid", this.interactiveMessage.getCgId());
                intent.putExtras(build);
                startActivity(intent);
            }
        } else {
            // Rows whose top is less than dp2px(100) from the screen top get dir 1 and the popup
            // opens below them. Example: if dp2px(100) returns 300 and the row's y is 150, dir is
            // 1; at y 900 it is 2 and the popup opens above.
            v.getLocationOnScreen(this.location);
            showMore(v, 2, location[1] < PixelUtils.dp2px(100) ? 1 : 2, false);
        }

    }

    /**
     * type 为 1 时显示满意度弹窗，否则显示互动弹窗
     */
    private void showMore(View v, int type, int dir, boolean showview) {
        if (type == 1) {
            showSatisfactionPopupWindow(v, dir, showview);
        } else {
            showInteractivePopupWindow(v, dir);
        }
    }

    //回复，查看问答，举报
    public void showInteractivePopupWindow(View v, int dir) {
        // The popup and its click listeners are built once and reused. The listeners read
        // position, interactiveMessage and interactiveType when clicked, so they always act on the
        // latest tapped row.
        if (interactivePopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View edit_info_popupwindow = inflater.inflate(R.layout.interaction_up_popupwindow, null, false);
            interactivePopupWindow = new PopupWindow(edit_info_popupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background together with setOutsideTouchable lets a tap outside the popup
            // dismiss it.
            interactivePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            interactivePopupWindow.setOutsideTouchable(true);
            interactivePopupWindow.setTouchable(true);

            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the content reports its
            // natural size.
            edit_info_popupwindow.measure(0, 0);
            mShowMorePopupWindowWidth = edit_info_popupwindow.getMeasuredWidth();
            mShowMorePopupWindowHeight = edit_info_popupwindow.getMeasuredHeight();
            View contentView = interactivePopupWindow.getContentView();
            TextView tv_interactive_comment = (TextView) contentView.findViewById(R.id.interactive_comment_tv);
            TextView tv_interactive_check = (TextView) contentView.findViewById(R.id.interactive_check_tv);
            reporttv = (TextView) contentView.findViewById(R.id.interactive_report_tv);
            upiv = (ImageView) contentView.findViewById(R.id.up_iv);
            downiv = (ImageView) contentView.findViewById(R.id.down_iv);
            tv_interactive_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interactivePopupWindow.dismiss();
                    // Shows the reply bar and focuses the edit box. The hint names the merchant
                    // when the message's Utype is "1", and otherwise the referenced user's name.
                    mCommentLinear.setVisibility(View.VISIBLE);
                    //打开键盘
                    CommonBusiness.openInputMethod(NotificationTypeActivity.this);
                    //评论商家 @商家
                    if (interactiveMessageList.get(position).getUtype().equals("1")) {
                        mCommentEdit.setHint("回复@商家");
                    } else {
                        mCommentEdit.setHint("回复@" + interactiveMessageList.get(position).getRefUsername());
                    }
                    // Clears any earlier draft so the length checks apply only to the new reply.
                    mCommentEdit.setText("");
                    mCommentEdit.setEnabled(true);
                    mCommentEdit.setFocusable(true);
                    mCommentEdit.setFocusableInTouchMode(true);
                    mCommentEdit.requestFocus();
                }
            });

            //查看问答
            tv_interactive_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interactivePopupWindow.dismiss();
                    MobclickAgent.onEvent(NotificationTypeActivity.this, "tinteraction_Q");
                    // Types "1" and "2" open the question detail, and other types open the answer
                    // detail. Both get the stadium id and the message's typeid as resource id.
                    if ("1".equals(interactiveType) || "2".equals(interactiveType)) {
                        QuestionBean question = new QuestionBean();
                        question.setCgId(interactiveMessage.getCgId());
                        question.setResourceid(interactiveMessage.getTypeid());
                        //进入问答详情
                        Intent intent = new Intent(NotificationTypeActivity.this, QuestionAndAnswerDetailActivity.class);
                        intent.putExtra("QuestionBean", question);
                        intent.putExtra("class", "NotificationTypeActivity");
                        startActivity(intent);
                    } else {
                        AnswerBean answer = new AnswerBean();
                        answer.setCgId(interactiveMessage.getCgId());
                        answer.setResourceid(interactiveMessage.getTypeid());
                        Intent intent = new Intent(NotificationTypeActivity.this, AnswerDetailActivity.class);
                        intent.putExtra("AnswerBean", answer);
                        intent.putExtra("class", "NotificationTypeActivity");
                        startActivity(intent);
                    }
                }
            });

            //举报信息
            reporttv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interactivePopupWindow.dismiss();
                    // The report list popup is built once. Its adapter lists the five labels of
                    // report in array order.
                    if (mProjectPopupWindow == null) {
                        mProjectPopupWindow = new ListViewPopupWindow(NotificationTypeActivity.this);
                        mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

                            @Override
                            public void addAdapter(ListView listView) {
                                try {
                                    ArrayList<Project> list = new ArrayList<Project>();
                                    for (int i = 0; i < report.length; i++) {
                                        Project pr = new Project();
                                        pr.setXmName(report[i]);
                                        list.add(pr);
                                    }
                                    ProjectAdapter adapter = new ProjectAdapter(NotificationTypeActivity.this, list);
                                    listView.setAdapter(adapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {
                            @Override
                            public void setOnItemClick(AdapterView<?> adapterview, View view, int arg2, long arg3) {
                                mProjectPopupWindow.dimissPopupwindow();
                                // Each label is matched by exact text to a report code. A label
                                // that matches none of the five sends nothing.
                                Project project = (Project) adapterview.getItemAtPosition(arg2);
                                if (project != null) {
                                    //广告营销信息
                                    if ("广告营销信息".equals(project.getXmName())) {
                                        subReportInfos("001");
                                    } else if ("色情低俗内容".equals(project.getXmName())) {//色情低俗内容
                                        subReportInfos("002");
                                    } else if ("恶意谩骂攻击".equals(project.getXmName())) {//恶意谩骂攻击
                                        subReportInfos("003");
                                    } else if ("违法有害信息".equals(project.getXmName())) {//违法有害信息
                                        subReportInfos("004");
                                    } else if ("其他".equals(project.getXmName())) {//其他
                                        subReportInfos("005");
                                    }
                                }
                            }
                        });
                        // Shown over the root layout at the bottom, full width and full height,
                        // with the slide animation style.
                        mProjectPopupWindow.setShowCancel(0);
                        mProjectPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                        mProjectPopupWindow.setPopupWindowBackground();
                    }
                    mProjectPopupWindow.show(mParent_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
            });
        }
        // The report entry is hidden for type "2" messages and shown again for any other type,
        // because the popup is reused.
        if ("2".equals(interactiveType)) {
            reporttv.setVisibility(View.GONE);
        } else {
            reporttv.setVisibility(View.VISIBLE);
        }
        if (dir == 1) {
            downiv.setVisibility(View.GONE);
            upiv.setVisibility(View.VISIBLE);
        } else {
            upiv.setVisibility(View.GONE);
            downiv.setVisibility(View.VISIBLE);
        }
        // Calling this while the popup is open closes it instead of showing it again.
        if (interactivePopupWindow.isShowing()) {
            interactivePopupWindow.dismiss();
        } else {
            // dir 1 drops the popup 20dp up from the row's bottom. dir 2 lifts it by the row
            // height plus 40dp so it sits above the row. Example: a 180px row with dp2px(40) of
            // 120 gives an offset of -300.
            int h = v.getHeight();
            if (dir == 1) {
                interactivePopupWindow.showAsDropDown(v, 0, -PixelUtils.dp2px(20));
            } else {
                int height = -(h + PixelUtils.dp2px(40));
                interactivePopupWindow.showAsDropDown(v, 0, height);
            }
        }
    }


    //满意，不满意
    public void showSatisfactionPopupWindow(View v, int dir, boolean show) {
        // Built once and reused like the interactive popup. The satisfied and unsatisfied buttons
        // send adviceKey "1" and "0" through refStadiumAdvice.
        if (satisfactionPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View edit_info_popupwindow = inflater.inflate(R.layout.interaction_down_popupwindow, null, false);
            satisfactionPopupWindow = new PopupWindow(edit_info_popupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            satisfactionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            satisfactionPopupWindow.setOutsideTouchable(true); 
            satisfactionPopupWindow.setTouchable(true);

            edit_info_popupwindow.measure(0, 0);
            mShowMorePopupWindowWidth = edit_info_popupwindow.getMeasuredWidth();
            mShowMorePopupWindowHeight = edit_info_popupwindow.getMeasuredHeight();
            View contentView = satisfactionPopupWindow.getContentView();
            satisfactiontv = (TextView) contentView.findViewById(R.id.satisfaction_tv);
            unsatisfactory = (TextView) contentView.findViewById(R.id.unsatisfactory_tv);
            contenttv = (TextView) contentView.findViewById(R.id.content_tv);
            upiv2 = (ImageView) contentView.findViewById(R.id.up_iv);
            downiv2 = (ImageView) contentView.findViewById(R.id.down_iv);
            satisfactiontv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    satisfactionPopupWindow.dismiss();
                    refStadiumAdvice("1");
                }

            });
            unsatisfactory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    satisfactionPopupWindow.dismiss();
                    refStadiumAdvice("0");
                }

            });
        }
        // show true (a "Y" from puStadiumAdvice) hides both buttons and shows the content text.
        // Otherwise the buttons are shown and contenttv keeps its current visibility.
        if (show) {
            satisfactiontv.setVisibility(View.GONE);
            unsatisfactory.setVisibility(View.GONE);
            contenttv.setVisibility(View.VISIBLE);
        } else {
            satisfactiontv.setVisibility(View.VISIBLE);
            unsatisfactory.setVisibility(View.VISIBLE);
        }
        if (dir == 1) {
            downiv2.setVisibility(View.GONE);
            upiv2.setVisibility(View.VISIBLE);
        } else {
            upiv2.setVisibility(View.GONE);
            downiv2.setVisibility(View.VISIBLE);
        }
        // Same open/close toggle and the same dir offsets as showInteractivePopupWindow.
        if (satisfactionPopupWindow.isShowing()) {
            satisfactionPopupWindow.dismiss();
        } else {
            int y = v.getHeight();
            if (dir == 1) {
                satisfactionPopupWindow.showAsDropDown(v, 0, -PixelUtils.dp2px(20));
            } else {
                satisfactionPopupWindow.showAsDropDown(v, 0, -(y + PixelUtils.dp2px(40)));
            }
        }
    }

    /**
     * Posts a reply for types "1" and "5". Type "1" sends trid as answerId and typeid as
     * cganswerLogsId, and type "5" swaps the two. The type parameter is "1" for merchant messages
     * (Utype "1") and "2" otherwise.
     */
    private void subCgAnswerLog(String content) {
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userId", userId);
        ajaxParams.put("content", content);
        ajaxParams.put("cgId", interactiveMessage.getCgId());
        if (interactiveType.equals("1")) {
            ajaxParams.put("answerId", interactiveMessage.getTrid());
            ajaxParams.put("cganswerLogsId", interactiveMessage.getTypeid());
        } else {
            ajaxParams.put("answerId", interactiveMessage.getTypeid());
            ajaxParams.put("cganswerLogsId", interactiveMessage.getTrid());
        }
        if ("1".equals(interactiveMessage.getUtype())) {
            ajaxParams.put("type", "1");
        } else {
            ajaxParams.put("type", "2");
        }
        ajaxParams.put("toUserId", interactiveMessage.getRefUserid());

        String url = PreferencesUtils.getString(NotificationTypeActivity.this, "subCgAnswerLog");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/subCgAnswerLog");
        }
        HttpHelper.getInstances(NotificationTypeActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult arg0) {
                // The server's info text is toasted either way. Only a non-"fail" code closes the
                // keyboard and clears the box; the reply bar itself stays visible.
                if (!TextUtils.isEmpty(arg0.getResult())) {
                    Comm[] comms = arg0.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(comms[0].getReturnCode())) {
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                    } else {
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                        CommonBusiness.closeInputMethod(NotificationTypeActivity.this);
                        mCommentEdit.setText("");
                    }
                }
                // Cleared whatever the body holds, so the user can submit again after any reply.
                isSubmit = false;
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A transport failure also re-enables submitting and shows the library's message.
                isSubmit = false;
                ToastUtils.centerShow(NotificationTypeActivity.this, strMsg);
            }

        });
    }

    /**
     * Posts a reply for every type other than "1" and "5", using the message's trid as the
     * question id.
     */
    private void subCgAnswer(String content) {
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userId", userId);
        ajaxParams.put("questionId", interactiveMessage.getTrid());// 问题id 
        ajaxParams.put("cgId", interactiveMessage.getCgId());
        ajaxParams.put("content", content);
        String url = PreferencesUtils.getString(NotificationTypeActivity.this, "subCgAnswer");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/subCgAnswer");
        }
        HttpHelper.getInstances(NotificationTypeActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult arg0) {
                // Same handling as subCgAnswerLog, plus an analytics event on a successful reply.
                if (!TextUtils.isEmpty(arg0.getResult())) {
                    Comm[] comms = arg0.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(comms[0].getReturnCode())) {
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                    } else {
                        MobclickAgent.onEvent(NotificationTypeActivity.this, "interaction_reply");
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                        CommonBusiness.closeInputMethod(NotificationTypeActivity.this);
                        mCommentEdit.setText("");
                    }
                }
                isSubmit = false;
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                isSubmit = false;
                ToastUtils.centerShow(NotificationTypeActivity.this, strMsg);
            }

        });
    }

    /**
     * 提交举报信息
     */
    private void subReportInfos(String report) {
        // Sends the chosen report code for the current message's trid. tabInfo is "1" for type "1"
        // and "2" for every other type. It sends no isSubmit guard and defines no failure handler,
        // so repeated picks each send a request.
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userId", userId);
        ajaxParams.put("type", "1");//类型
        ajaxParams.put("info", report);// 举报类型编号
        if (interactiveType.equals("1")) {
            ajaxParams.put("tabInfo", "1");
        } else {
            ajaxParams.put("tabInfo", "2");
        }
        ajaxParams.put("trid", interactiveMessage.getTrid());
        String url = PreferencesUtils.getString(NotificationTypeActivity.this, "subReportInfos");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/subReportInfos");
        }
        HttpHelper.getInstances(NotificationTypeActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult arg0) {
                // The outcome is shown only through the server's info text, with an analytics
                // event on success.
                if (!TextUtils.isEmpty(arg0.getResult())) {
                    Comm[] comms = arg0.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(comms[0].getReturnCode())) {
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                    } else {
                        MobclickAgent.onEvent(NotificationTypeActivity.this, "tinteraction_report");
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                    }
                }
            }

        });
    }


    /**
     * 调用接口更改未读消息
     */
    private void puStadiumAdvice(View v) {
        // moreDction calls this only for type "4", so adviceId is always the message's trid here.
        // The typeid branch would apply to types "1" and "5".
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userId", userId);
        if (interactiveType.equals("1") || interactiveType.equals("5")) {
            ajaxParams.put("adviceId", interactiveMessage.getTypeid());
        } else {
            ajaxParams.put("adviceId", interactiveMessage.getTrid());
        }
        String url = PreferencesUtils.getString(NotificationTypeActivity.this, "puStadiumAdvice");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/puStadiumAdvice");
        }
        HttpHelper.getInstances(NotificationTypeActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult arg0) {
                if (!TextUtils.isEmpty(arg0.getResult())) {
                    Comm[] comms = arg0.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(comms[0].getReturnCode())) {
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                    } else {
                        // "Y" marks the message read locally and opens the satisfaction popup with
                        // the content text. Any other non-fail info opens it with the rating
                        // buttons.
                        if ("Y".equalsIgnoreCase(comms[0].getInfo())) {
                            interactiveMessage.setShow(false);
                            mInteractionNotificationAdapter.notifyDataSetChanged();
                            // v is the row view handed in from moreDction. Its position is
                            // measured again after the reply because the list may have scrolled.
                            v.getLocationOnScreen(location);
                            showMore(v, 1, location[1] < PixelUtils.dp2px(100) ? 1 : 2, true);
                        } else {
                            v.getLocationOnScreen(location);
                            showMore(v, 1, location[1] < PixelUtils.dp2px(100) ? 1 : 2, false);
                        }
                    }
                }
            }

        });
    }

    /**
     * 调用接口评价是否满意
     */
    private void refStadiumAdvice(String adviceKey) {
        // Sends the rating "1" or "0" for the current advice, choosing adviceId by the same type
        // rule as puStadiumAdvice. The server's info text is toasted on both outcomes.
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userId", userId);
        ajaxParams.put("adviceKey", adviceKey);
        if (interactiveType.equals("1") || interactiveType.equals("5")) {
            ajaxParams.put("adviceId", interactiveMessage.getTypeid());
        } else {
            ajaxParams.put("adviceId", interactiveMessage.getTrid());
        }
        String url = PreferencesUtils.getString(NotificationTypeActivity.this, "refStadiumAdvice");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(NotificationTypeActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/refStadiumAdvice");
        }
        HttpHelper.getInstances(NotificationTypeActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult arg0) {
                if (!TextUtils.isEmpty(arg0.getResult())) {
                    Comm[] comms = arg0.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(comms[0].getReturnCode())) {
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                    } else {
                        ToastUtils.centerShow(NotificationTypeActivity.this, comms[0].getInfo());
                    }
                }
            }

        });
    }

}
