/*
 * Shows one answer at the top of a pull-to-refresh list with its replies below it, and lets a
 * logged-in user post a reply, share a reply or report one. The answer arrives as a serialized
 * AnswerBean in the launching intent. When a "class" extra is present, the answer is reloaded by
 * id and a second request fills the stadium row in the list header. Replies are fetched eight per
 * page into a list shared with the adapter, which calls back into moreDction and comment for
 * per-row actions. The fields answerId, toUserId, trid and isComment together name the current
 * reply target: comment points them at a row, and a successful post points them back at the top
 * answer.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.adapter.AnswerDetailAdapter;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.bean.AnswerBean;
import qtt.cellcom.com.cn.bean.CgAnswer;
import qtt.cellcom.com.cn.bean.Comm;
import qtt.cellcom.com.cn.bean.Court;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.CircleImageView;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Implements the adapter's row-action callbacks and the list's refresh and load-more callbacks;
 * initData registers both.
 */
public class AnswerDetailActivity extends FragmentActivityBase implements AnswerDetailAdapter.CalInterface, XListView.IXListViewListener {

    private Header mHeader;
    private XListView mReplyListview;
    private AnswerDetailAdapter mAnswerDetailAdapter;// adapter
    private List<AnswerBean> mQuestionAndAnswerList;
    private LinearLayout mCommentLinear;
    private Button mCommentButton;
    private EditText mCommentEdit;
    private AnswerBean mAnswerBean;
    private RelativeLayout mParent_ll;
    private ListViewPopupWindow mProjectPopupWindow;
    /**
     * Logged-in user id, reloaded from preferences in every onResume so it is current after
     * returning from the login screen; an empty value blocks replying and row actions.
     */
    private String userId;
    private TextView mName;
    private TextView mDatetv;
    private TextView mContenttv;
    private ImageView mMore;
    private CircleImageView mPhoto;
    private String isComment = "2"; // 回复信息 ， 1--回复商家 2 ---回复社区用户
    /**
     * Labels for a row's popup menu; the item handler matches these exact strings, so changing a
     * label here means changing it there too.
     */
    private String[] phones = {"分享", "举报"};
    /**
     * Report reasons shown after the report entry is chosen; their order matches the codes 001 to
     * 005 that the item handler passes to subReportInfos.
     */
    private String[] report = {"广告营销信息", "色情低俗内容", "恶意诋毁攻击", "违法有害信息", "其他"};
    /**
     * Resource id of a reply row, set both by opening a row menu and by choosing a row to reply
     * to. It is sent as the report target and as cganswerLogsId when posting, and is reset to
     * empty after a successful post.
     */
    private String trid = "";
    /**
     * 1-based reply page: load-more advances it, refresh and a successful post reset it to 1, and
     * a failed page request moves it back by one.
     */
    private int page = 1;

    private String cgId;
    private String toUserId; // 被回复的用户的id
    private String answerId; // 回答内容的id
    private String totalRecord; // 总数
    /**
     * Blocks a second post while one is in flight; both the success and the failure callback of
     * subCgAnswerLog clear it.
     */
    private boolean isSubmit;
    private FinalBitmap finalBitmap;
    /**
     * Default avatar, used as the placeholder, the error image and the empty-image fallback for
     * the top answer's photo.
     */
    private Bitmap loadBitmap;
    private String fromClass;// 点击的是场馆的回复
    private LinearLayout mStadiumll;
    private RoundImageView mStadiumPictrue;
    private TextView mStadiumName;
    private View mStadiumView;
    /**
     * Stadium logo placeholder, decoded only on the path that loads the stadium row.
     */
    private Bitmap mStadiumLoadingBitmap;
    private View mXListViewHeader;

    private View mLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initData and initListener use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_and_answer);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mReplyListview = (XListView) findViewById(R.id.reply_listview);

        mCommentLinear = (LinearLayout) findViewById(R.id.commentLinear);
        mCommentButton = (Button) findViewById(R.id.commentButton);
        mCommentEdit = (EditText) findViewById(R.id.commentEdit);
        // The header row is inflated without a parent; it holds the top answer and the stadium
        // row, so their views are looked up in it rather than in the activity layout.
        mXListViewHeader = LayoutInflater.from(this).inflate(R.layout.answer_detail_listitem, null);
        mLine = mXListViewHeader.findViewById(R.id.line1);
        mName = (TextView) mXListViewHeader.findViewById(R.id.name_tv);
        mDatetv = (TextView) mXListViewHeader.findViewById(R.id.time_tv);
        mContenttv = (TextView) mXListViewHeader.findViewById(R.id.content_tv);
        mPhoto = (CircleImageView) mXListViewHeader.findViewById(R.id.photo_iv);

        mMore = (ImageView) mXListViewHeader.findViewById(R.id.question_more_iv);
        // The more icon is hidden on the header, so the top answer itself gets no row menu.
        mMore.setVisibility(View.INVISIBLE);

        mParent_ll = (RelativeLayout) findViewById(R.id.pictrue_ll);

        mStadiumll = (LinearLayout) mXListViewHeader.findViewById(R.id.stadium_ll);

        mStadiumPictrue = (RoundImageView) mXListViewHeader.findViewById(R.id.stadium_picture_iv);
        mStadiumName = (TextView) mXListViewHeader.findViewById(R.id.stadium_name_tv);
        mStadiumView = mXListViewHeader.findViewById(R.id.stadium_view);

    }

    public void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        mHeader.setTitle("评论详情");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is closed first and finish is posted 150 ms later, giving the input
                // method time to dismiss before the activity goes.
                CommonBusiness.closeInputMethod(AnswerDetailActivity.this);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 150);

            }
        });
        finalBitmap = FinalBitmap.create(this);
        loadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_heard);
        mLine.setVisibility(View.VISIBLE);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        mReplyListview.addHeaderView(mXListViewHeader);
        mQuestionAndAnswerList = new ArrayList<AnswerBean>();
        // The adapter holds this same list object, so later clear and addAll calls followed by
        // notifyDataSetChanged update the rows.
        mAnswerDetailAdapter = new AnswerDetailAdapter(this, mQuestionAndAnswerList);
        mAnswerDetailAdapter.setmCalInterface(AnswerDetailActivity.this);
        mReplyListview.setAdapter(mAnswerDetailAdapter);
        mReplyListview.setPullRefreshEnable(true);
        mReplyListview.setXListViewListener(AnswerDetailActivity.this);
        // 评论的按钮不让点击
        mCommentButton.setEnabled(false);
        mCommentEdit.setHint("回复楼主");

        fromClass = getIntent().getStringExtra("class");
        mAnswerBean = (AnswerBean) getIntent().getSerializableExtra("AnswerBean");
        // The AnswerBean extra is a precondition; its stadium id and resource id key every later
        // request.
        cgId = mAnswerBean.getCgId();
        answerId = mAnswerBean.getResourceid();
        // 设置用户信息
        if (TextUtils.isEmpty(fromClass)) {
            // Without a class extra, the passed bean is shown as it is.
            initAnswer(mAnswerBean);

        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 decodes the loading image at half width and half height, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            mStadiumLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading, options);
            // With a class extra, the answer is fetched fresh by its id and the stadium row is
            // filled in; both requests are asynchronous and may finish in either order.
            getAnswer(answerId);

            queryDeatilStadium(cgId);
        }

        // The first reply page is requested in both cases, keyed by the bean from the intent.
        quCgAnswerLogs();
    }

    public void initListener() {
        // 场馆的点击监听
        mStadiumll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stadium detail screen for the current cgId, passed as a Serializable
                // under resourceid.
                Intent mI = new Intent();
                mI.setClass(AnswerDetailActivity.this, StadiumDetailActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("resourceid", cgId);
                mI.putExtras(bundle);
                startActivity(mI);
            }
        });
        mReplyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over 200 characters shows a warning and disables the button, 1 to 200 enables
                // it, and empty disables it; for example, typing a 201st character greys the
                // button out again.
                int length = mCommentEdit.getText().toString().length();
                if (length > 200) {
                    ToastUtils.centerShow(AnswerDetailActivity.this, "字数不能超过200字");
                    mCommentButton.setTextColor(Color.parseColor("#EEEEEE"));
                    mCommentButton.setEnabled(false);
                } else if (length > 0) {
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
        mCommentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press is checked, and returning false lets the EditText still
                // take focus and handle the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(userId)) {
                        ToastUtils.centerShow(AnswerDetailActivity.this, "需登录后才能进行评论");
                        // The login screen opens 150 ms after the toast, so the message appears
                        // first.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                OpenActivity(LoginActivity2.class);
                            }
                        }, 150);

                    } else if (userId.equals(toUserId)) {
                        mCommentButton.setEnabled(false);
                        mCommentEdit.setEnabled(false);
                        ToastUtils.centerShow(AnswerDetailActivity.this, "不能回复自己的评论");
                    }

                }
                return false;
            }
        });
        mCommentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, whitespace-only text, then at least 4
                // characters after removing spaces and Unicode punctuation. For example, "a b, c!"
                // is posted as "ab,c!" but counted as "abc", so it is rejected with 3.
                String comment = mCommentEdit.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.centerShow(AnswerDetailActivity.this, "字数不少于4个字");
                    return;
                }
                if (comment.trim().isEmpty()) {
                    ToastUtils.centerShow(AnswerDetailActivity.this, "不能提交空格");
                    return;
                }
                // Only plain spaces are removed from the text that is sent; punctuation is kept
                // and stripped only for the count.
                comment = comment.replace(" ", "");
                String s = comment.replaceAll("\\p{P}", "");
                if (s.length() < 4) {
                    ToastUtils.centerShow(AnswerDetailActivity.this, "字数不少于4个字");
                } else if (isSubmit) {
                    ToastUtils.centerShow(AnswerDetailActivity.this, "提交中，请勿重复点击");
                } else {
                    // Set before the request, so a second tap during the upload shows the
                    // in-progress toast instead of posting twice.
                    isSubmit = true;
                    subCgAnswerLog(comment);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = PreferencesUtils.getString(this, "resourceId");
    }

    /**
     * 回答列表
     */

    private void quCgAnswerLogs() {
        // Requests reply page `page`, eight rows per page, for the current top answer's stadium id
        // and resource id.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("pageSize", "8");
        params.put("pageIndex", page + "");
        params.put("cgId", mAnswerBean.getCgId());
        params.put("answerId", mAnswerBean.getResourceid());
        String url = PreferencesUtils.getString(this, "quCgAnswerLogs");
        // Fallback example: a stored URL ending in androidstadium/queryStadiumAll becomes the same
        // URL ending in androidinfomess/quCgAnswerLogs.
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/quCgAnswerLogs");
        }
        HttpHelper.getInstances(this).send(url,
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        if (TextUtils.isEmpty(result.getResult())) {
                            // An empty body turns off load-more and leaves the list as it was.
                            mReplyListview.setPullLoadEnable(false);
                            return;
                        }
                        // The body is a JSON array whose first element carries the page's rows and
                        // the total count.
                        CgAnswer[] mAnswers = result.read(CgAnswer[].class, CellComAjaxResult.ParseType.GSON);
                        if (mAnswers[0].getList() != null && mAnswers[0].getList().size() > 0) {
                            // The list is cleared only when page 1 returns rows, so a refresh that
                            // returns none keeps the old rows on screen.
                            if (page == 1) {
                                mQuestionAndAnswerList.clear();
                            }
                            mQuestionAndAnswerList.addAll(mAnswers[0].getList());
                            totalRecord = mAnswers[0].getTotalRecord();
                            // Load-more stays on until the list size equals the server total,
                            // compared as strings; for example, a total of "20" is reached after
                            // pages of 8, 8 and 4.
                            if (totalRecord.equals(mQuestionAndAnswerList.size() + "")) {
                                mReplyListview.setPullLoadEnable(false);
                            } else {
                                mReplyListview.setPullLoadEnable(true);
                            }
                            mAnswerDetailAdapter.notifyDataSetChanged();
                        } else {
                            mReplyListview.setPullLoadEnable(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // A failed request undoes the increment made by onLoadMore so the same
                        // page is asked for next time; page 1 is never lowered.
                        if (page > 1) {
                            page -= 1;
                        }
                    }
                });
    }

    /**
     * AnswerDetailAdapter点击事件
     */
    @Override
    public void moreDction(final int mPosition) {
        // Row actions need a login; without one, only the login screen opens.
        if (TextUtils.isEmpty(userId)) {
            OpenActivity(LoginActivity2.class);
        } else {

            // trid is shared with the reply path, so opening this menu also changes the
            // cganswerLogsId that the next post sends.
            trid = mQuestionAndAnswerList.get(mPosition).getResourceid();
            mProjectPopupWindow = new ListViewPopupWindow(AnswerDetailActivity.this);
            // The popup fills its list through this callback, with one Project per menu label.
            mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

                @Override
                public void addAdapter(ListView listview) {
                    try {
                        ArrayList<Project> mProjects = new ArrayList<Project>();
                        for (int i = 0; i < phones.length; i++) {
                            Project mProject = new Project();
                            mProject.setXmName(phones[i]);
                            mProjects.add(mProject);
                        }
                        ProjectAdapter mProjectAdapter = new ProjectAdapter(AnswerDetailActivity.this, mProjects);
                        listview.setAdapter(mProjectAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {

                @Override
                public void setOnItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    mProjectPopupWindow.dimissPopupwindow();
                    Project mProject = (Project) parent.getItemAtPosition(position);
                    if (mProject == null)
                        return;

                    // Choosing report swaps in the reason list and shows the same popup again; a
                    // reason picked there returns through this same handler and is matched below.
                    if ("举报".equals(mProject.getXmName())) {
                        mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
                            @Override
                            public void addAdapter(ListView plistview) {
                                try {
                                    ArrayList<Project> mProjects2 = new ArrayList<Project>();
                                    for (int i = 0; i < report.length; i++) {
                                        Project mProject2 = new Project();
                                        mProject2.setXmName(report[i]);
                                        mProjects2.add(mProject2);
                                    }
                                    ProjectAdapter mProjectAdapter2 = new ProjectAdapter(AnswerDetailActivity.this, mProjects2);
                                    plistview.setAdapter(mProjectAdapter2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        mProjectPopupWindow.show(mParent_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else if ("分享".equals(mProject.getXmName())) {
                        // Sharing passes the stadium id, the top answer's question id under
                        // answerId, the question text from the launching intent and the tapped
                        // reply.
                        Intent intent = new Intent(AnswerDetailActivity.this, QuestionShareActivity.class);
                        intent.putExtra("cgId", cgId);
                        intent.putExtra("answerId", mAnswerBean.getCgquestId());
                        intent.putExtra("question", getIntent().getStringExtra("question"));
                        intent.putExtra("data", (Serializable) mQuestionAndAnswerList.get(mPosition));
                        startActivity(intent);
                    } else if ("广告营销信息".equals(mProject.getXmName())) {
                        // Each reason label maps to a code by its place in the report array, with
                        // trid as the reported reply.
                        subReportInfos("001", trid);
                    } else if ("色情低俗内容".equals(mProject.getXmName())) {
                        subReportInfos("002", trid);
                    } else if ("恶意诋毁攻击".equals(mProject.getXmName())) {
                        subReportInfos("003", trid);
                    } else if ("违法有害信息".equals(mProject.getXmName())) {
                        subReportInfos("004", trid);
                    } else if ("其他".equals(mProject.getXmName())) {
                        subReportInfos("005", trid);
                    }
                }
            });
            mProjectPopupWindow.setShowCancel(0);
            mProjectPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
            mProjectPopupWindow.setPopupWindowBackground();
            mProjectPopupWindow.show(mParent_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    /**
     * 评论
     */
    @Override
    public void comment(final int position) {
        // Pointing the input at a row's author needs a login; without one, the login screen opens
        // and a toast explains why.
        if (TextUtils.isEmpty(userId)) {
            OpenActivity(LoginActivity2.class);
            ToastUtils.centerShow(AnswerDetailActivity.this, "需登录后才能进行评论");
            return;
        } else {
            AnswerBean mData = mQuestionAndAnswerList.get(position);
            // Replying to one's own row is refused, and both the field and the button are
            // disabled.
            if (mData.getUserid().equals(userId)) {
                ToastUtils.centerShow(AnswerDetailActivity.this, "不能回复自己的评论");
                mCommentButton.setEnabled(false);
                mCommentEdit.setEnabled(false);
                return;
            }
            // The button stays disabled until the text watcher sees 1 to 200 characters.
            mCommentButton.setEnabled(false);
            mCommentEdit.setEnabled(true);
            mCommentEdit.setFocusable(true);
            mCommentEdit.setFocusableInTouchMode(true);
            mCommentEdit.requestFocus();
            CommonBusiness.openInputMethod(this);
            // An uptype of "1" marks a merchant row, which sets reply type 1 and a merchant hint;
            // any other value sets type 2 and names the user in the hint.
            if ("1".equals(mData.getUptype())) {
                isComment = "1";
                mCommentEdit.setHint("回复@商家");
            } else {
                isComment = "2";
                mCommentEdit.setHint("回复@" + mData.getUserName());
            }
            // These three fields become the target that the next subCgAnswerLog call sends.
            answerId = mData.getCganswerId();
            toUserId = mData.getUserid();
            trid = mData.getResourceid();
        }
    }

    /**
     * 举报
     */
    private void subReportInfos(String str, String trid2) {
        // Sends a report of type 1 with the reason code and the reply id; the server's info
        // message is shown whether or not the return code is fail.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("type", "1");
        params.put("info", str);
        params.put("tabInfo", "2");
        params.put("trid", trid2);
        String url = PreferencesUtils.getString(this, "subReportInfos");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/subReportInfos");
        }
        HttpHelper.getInstances(this).send(url,
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        if (TextUtils.isEmpty(result.getResult()))
                            return;
                        Comm[] oc = result.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                        if ("fail".equals(oc[0].getReturnCode())) {
                            ToastUtils.centerShow(AnswerDetailActivity.this, oc[0].getInfo());
                        } else {
                            ToastUtils.centerShow(AnswerDetailActivity.this, oc[0].getInfo());
                        }
                    }
                });
    }

    /**
     * 提交回答
     */
    private void subCgAnswerLog(String str) {
        // Posts the text to the current target, with answerId, trid as cganswerLogsId, isComment
        // as type, and toUserId.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("content", str);
        params.put("cgId", cgId);
        params.put("answerId", answerId);
        params.put("cganswerLogsId", trid);
        params.put("type", isComment);
        params.put("toUserId", toUserId);
        String url = PreferencesUtils.getString(this, "subCgAnswerLog");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/subCgAnswerLog");
        }
        HttpHelper.getInstances(this).send(url,
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        if (!TextUtils.isEmpty(result.getResult())) {
                            Comm[] oc = result.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                            // On a fail code, only the server message is shown and the typed text
                            // is kept for another try.
                            if ("fail".equals(oc[0].getReturnCode())) {
                                ToastUtils.centerShow(AnswerDetailActivity.this, oc[0].getInfo());
                            } else {
                                // On success, the list reloads from page 1 and the target goes
                                // back to the top answer, as initAnswer sets it, with trid emptied
                                // and the field cleared.
                                page = 1;
                                quCgAnswerLogs();
                                ToastUtils.centerShow(AnswerDetailActivity.this, oc[0].getInfo());
                                CommonBusiness.closeInputMethod(AnswerDetailActivity.this);
                                answerId = mAnswerBean.getResourceid(); // 回复楼主
                                toUserId = mAnswerBean.getUserid();
                                trid = "";
                                isComment = "1".equals(mAnswerBean.getUptype()) ? "1" : "2";
                                mCommentEdit.setHint("回复楼主");
                                mCommentEdit.setText("");

                            }
                        }
                        // Also reached when the body is empty, so posting is unlocked after every
                        // success callback.
                        isSubmit = false;
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        isSubmit = false;
                        ToastUtils.centerShow(AnswerDetailActivity.this, strMsg);
                    }
                });
    }

    /**
     * Fetches the single answer with id rid (page size 1) and, if the array is non-empty, makes it
     * the top answer and redraws the header through initAnswer.
     */
    private void getAnswer(String rid) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("pageSize", "1");
        params.put("pageIndex", "1");
        params.put("rid", rid);
        String url = PreferencesUtils.getString(this, "queryCgaswer");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/queryCgaswer");
        }

        HttpHelper.getInstances(this).send(url,
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        if (TextUtils.isEmpty(result.getResult()))
                            return;
                        AnswerBean[] obj = result.read(AnswerBean[].class, CellComAjaxResult.ParseType.GSON);
                        if (obj != null && obj.length > 0) {
                            mAnswerBean = obj[0];
                            initAnswer(mAnswerBean);
                        }
                    }
                });
    }

    public void initAnswer(AnswerBean mAnswerBean) {

        // Fills the header with the answer's date and content, and makes its author both the
        // default reply target and the id handed to the adapter.
        mDatetv.setText(mAnswerBean.getCreateDate());
        mContenttv.setText(mAnswerBean.getContent());
        toUserId = mAnswerBean.getUserid();
        mAnswerDetailAdapter.setAnswerId(toUserId);

        // A merchant answer shows a fixed name, colour and photo; any other answer shows the
        // user's name and avatar.
        if ("1".equals(mAnswerBean.getUptype())) { // 回复商家
            isComment = "1";
            mName.setText("商家");
            mName.setTextColor(Color.parseColor("#FF6000"));
            mPhoto.setImageResource(R.drawable.photo);
        } else {
            isComment = "2";
            String name = mAnswerBean.getUserName();
            if (TextUtils.isEmpty(name)) {
                mName.setText("匿名");
            } else {
                String mSubSequence = name;
                if (RegExpValidator.IsHandset(name)) {
                    // The first substring length works out to 3, so an 11-character name such as
                    // 13800001111 becomes 138****1111: three characters, four stars, then
                    // everything from index 7.
                    mSubSequence = name.substring(0, name.length() - name.substring(3).length()) + "****" + name.substring(7);
                }
                mName.setText(mSubSequence);
            }
            // An empty image uses the default avatar; otherwise FinalBitmap loads the URL, with
            // that avatar as the loading and failure image.
            if (TextUtils.isEmpty(mAnswerBean.getImage())) {
                mPhoto.setImageBitmap(loadBitmap);
            } else {
                finalBitmap.display(mPhoto, mAnswerBean.getImage(), loadBitmap, loadBitmap, false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // After a 1 s delay, page goes back to 1 and the first page is re-requested; onLoad stops
        // the indicator as soon as the request is sent, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                page = 1;
                quCgAnswerLogs();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // When the list already holds totalRecord rows, no request is made; before the
                // first page with rows, totalRecord is null and this check is skipped.
                if (totalRecord != null && totalRecord.equals("" + mQuestionAndAnswerList.size())) {
                    ToastUtils.show(AnswerDetailActivity.this, "数据已加载完");
                    onLoad();
                    return;
                }
                // The page is advanced before the request is made and moved back if it fails. The
                // new page is appended by quCgAnswerLogs.
                page++;
                quCgAnswerLogs();
                onLoad();
            }
        }, 1000);
    }

    private void onLoad() {
        // Ends both the refresh and the load-more indicators and stamps the header with the
        // current time.
        mReplyListview.stopRefresh();
        mReplyListview.stopLoadMore();
        mReplyListview.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * 查询场馆详情
     */
    private void queryDeatilStadium(String cgId) {
        // Fetches the stadium for cgId, builds a Court from the first array element and shows its
        // name and logo in the header's stadium row, making that row and its divider visible.
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(this, "stadiumDetail");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidstadium/stadiumDetail");
        }
        params.put("cgId", cgId);

        HttpHelper.getInstances(this).send(url, params,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        // An empty body shows a failure toast; a parse error is ignored and leaves
                        // the row as it was.
                        if (TextUtils.isEmpty(result.getResult())) {
                            ToastUtils.show(AnswerDetailActivity.this, "场馆信息获取失败");
                            return;
                        }
                        try {
                            JSONArray list = new JSONArray(result.getResult());
                            if (list.length() > 0) {
                                Court court = new Court(list.getJSONObject(0).toString());
                                mStadiumName.setText(court.getName());
                                finalBitmap.display(mStadiumPictrue, court.getCgLogo(), mStadiumLoadingBitmap, mStadiumLoadingBitmap, false);
                                mStadiumll.setVisibility(View.VISIBLE);
                                mStadiumView.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

}
