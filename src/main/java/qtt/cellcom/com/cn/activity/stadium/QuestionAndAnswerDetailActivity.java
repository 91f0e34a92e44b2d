/*
 * Shows one venue question with its paged list of answers, and lets a logged-in user answer,
 * praise or report an answer. initData reads the QuestionBean from the intent. Without a "class"
 * extra it fills the question header from that bean; with one, it fetches the question text and
 * the venue card from the server. In both cases it then loads the first page of answers. Every
 * request looks up its URL in preferences under its action name, falls back to rewriting the
 * cached "queryStadiumAll" URL, and posts through HttpHelper. The callbacks update the shared
 * fields page, totalRecord, isSubmit and the answer list that backs the adapter.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.adapter.QuestionAndAnswerDetailAdapter;
import qtt.cellcom.com.cn.bean.AnswerBean;
import qtt.cellcom.com.cn.bean.CgAnswer;
import qtt.cellcom.com.cn.bean.Comm;
import qtt.cellcom.com.cn.bean.Court;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.QuestionBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 场馆问答详情：问题及回答列表
 **/
public class QuestionAndAnswerDetailActivity extends FragmentActivityBase implements XListView.IXListViewListener, QuestionAndAnswerDetailAdapter.CalInterface {
    private Header mHeader;
    private XListView mReplyListview;
    private QuestionAndAnswerDetailAdapter mQuestionAndAnswerDetailAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and never
     * reassigned, so notifyDataSetChanged always refers to the same instance the adapter holds.
     */
    private List<AnswerBean> mQuestionAndAnswerList;

    private LinearLayout mCommentLinear;
    private Button mCommentButton;
    private EditText mCommentEdit;

    /**
     * Inflated once and added to the list as its header. It holds the question text, date, venue
     * card and the empty-state layout. Its size switches between wrap-content height and a near
     * full-screen height depending on whether any answers exist.
     */
    private View mXListViewHeader;//问题Item

    private TextView mContenttv;
    private TextView mDatetv;//时间
    private LinearLayout mNodatall;

    /**
     * Comes from the "QuestionBean" intent extra. When a "class" extra is present, getQuestion
     * overwrites its date, content and asker id with the server's copy.
     */
    private QuestionBean mQuestionBean;
    /**
     * Only praise assigns this. The item click listener declares a local variable with the same
     * name, so it never touches this field.
     */
    private AnswerBean mAnswerBean;

    private LinearLayout mStadiumll;
    private RoundImageView mStadiumPictrue;
    private TextView mStadiumName;
    private View mStadiumView;

    /**
     * Both ids are copied from mQuestionBean in initData and are sent with every answer, praise
     * and list request.
     */
    private String cgId;
    private String questionId;

    /**
     * Set just before subCgAnswer is called and cleared in both of its callbacks. A success whose
     * result text is empty also clears it, because that reset sits outside the result check.
     */
    private boolean isSubmit;//防止重复提交
    /**
     * Decoded only on the "class" path, where queryDeatilStadium uses it as both the loading and
     * the failure image for the venue logo. On the other path it stays null, and no logo is
     * loaded.
     */
    private Bitmap mLoadingBitmap;

    private RelativeLayout mParent_ll;

    private ListViewPopupWindow mProjectPopupWindow;
    /**
     * Labels for the first popup. The popup's click handler matches choices by these exact
     * strings, so a label changed here must also be changed in that handler.
     */
    private String[] phones = new String[]{"分享", "举报"};
    /**
     * Report reasons in order. The click handler maps them to the codes "001" to "005" in the same
     * order.
     */
    private String[] report = new String[]{"广告营销信息", "色情低俗内容", "恶意诽谤攻击", "违法有害信息", "其他"};

    /**
     * Re-read from the "resourceId" preference in every onResume, so a login finished in
     * LoginActivity2 takes effect on return. Every handler treats an empty value as logged out.
     */
    private String userId;//当前的操作人
    /**
     * Set when the popup opens for an answer and passed as that answer's id to subReportInfos.
     */
    private String trid;//当前的事件id

    /**
     * Total answer count as sent by the server. It stays null until a page with items arrives, and
     * it is compared with the list size to decide whether more pages remain.
     */
    private String totalRecord;
    /**
     * 1-based page index for quCgQuestAnswer, which requests 8 answers per page.
     */
    private int page = 1;

    /**
     * Taken from the "class" intent extra. Only its emptiness is checked, and that chooses between
     * the local and the remote way of filling the header.
     */
    private String fromClass;
    private String mReturnCode;

    /**
     * initView must find the views before initData configures them. initData also starts the
     * network loads before initListener attaches the input handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        mParent_ll = (RelativeLayout) findViewById(R.id.pictrue_ll);

        // Inflated without a parent, so the inflater gives it no layout params. initData attaches
        // it to the list with addHeaderView.
        mXListViewHeader = LayoutInflater.from(this).inflate(R.layout.question_listitem, null);
        mContenttv = (TextView) mXListViewHeader.findViewById(R.id.question_content_tv);
        mDatetv = (TextView) mXListViewHeader.findViewById(R.id.question_date_tv);
        mNodatall = (LinearLayout) mXListViewHeader.findViewById(R.id.ondata_ll);
        mStadiumll = (LinearLayout) mXListViewHeader.findViewById(R.id.stadium_ll);
        mStadiumPictrue = (RoundImageView) mXListViewHeader.findViewById(R.id.stadium_picture_iv);
        mStadiumName = (TextView) mXListViewHeader.findViewById(R.id.stadium_name_tv);
        mStadiumView = mXListViewHeader.findViewById(R.id.stadium_view);


    }

    public void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        mHeader.setTitle("场馆问答");
        // The back button first asks for the keyboard to close and only finishes the activity 150
        // ms later.
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            public void onClick(View v) {
                CommonBusiness.closeInputMethod(QuestionAndAnswerDetailActivity.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        QuestionAndAnswerDetailActivity.this.finish();
                    }
                }, 150);

            }
        });
        // The header is added before the adapter is set, so list positions count the header rows
        // ahead of the adapter's answers.
        mReplyListview.addHeaderView(mXListViewHeader);
        mQuestionAndAnswerList = new ArrayList<>();
        mQuestionAndAnswerDetailAdapter = new QuestionAndAnswerDetailAdapter(this, mQuestionAndAnswerList);
        mQuestionAndAnswerDetailAdapter.setOnCalInterface(this);
        mReplyListview.setAdapter(mQuestionAndAnswerDetailAdapter);
        mReplyListview.setPullRefreshEnable(true);
        mReplyListview.setXListViewListener(this);
        // The button starts disabled. The text watcher enables it only while the input holds 1 to
        // 200 characters.
        mCommentButton.setEnabled(false);

        // A non-empty "class" extra selects the remote path: the passed bean then supplies only
        // the ids, and getQuestion and queryDeatilStadium fetch the rest.
        fromClass = getIntent().getStringExtra("class");
        mQuestionBean = (QuestionBean) getIntent().getSerializableExtra("QuestionBean");
        // The intent must carry a QuestionBean. cgId and questionId are read from it whichever
        // path is taken.
        cgId = mQuestionBean.getCgId();
        questionId = mQuestionBean.getResourceid();
        mCommentEdit.setHint("只有随机选中的人才能回答哦（最多输入200字）");
        if (TextUtils.isEmpty(fromClass)) {
            // On this path the venue card is never requested, so stadium_ll keeps the visibility
            // given in its layout.
            initQuestion(mQuestionBean);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 decodes the loading drawable at half its width and half its
            // height, which is a quarter of the pixels.
            options.inSampleSize = 2;
            mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading, options);
            getQuestion(questionId);

            queryDeatilStadium(cgId);


        }
        // Runs on both paths while page is still 1, so the first load always replaces the list.
        quCgQuestAnswer();

    }

    public void initListener() {
        // Tapping the venue card opens StadiumDetailActivity2 and passes cgId in the "resourceid"
        // extra.
        mStadiumll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(QuestionAndAnswerDetailActivity.this, StadiumDetailActivity2.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("resourceid", cgId);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        mReplyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AnswerBean mAnswerBean = (AnswerBean) parent.getItemAtPosition(position);
                // getItemAtPosition goes through the list's wrapped adapter, so a tap on a header
                // row can return null. This check skips such taps.
                if (mAnswerBean != null) {
                    Intent intent = new Intent(QuestionAndAnswerDetailActivity.this, AnswerDetailActivity.class);
                    intent.putExtra("question", mQuestionBean.getContent());
                    intent.putExtra("AnswerBean", mAnswerBean);
                    startActivity(intent);
                }
            }
        });
        mCommentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole field on every edit. For example, 200 characters enable the
                // button, while 201 disable it and show the toast again on each further keystroke
                // until the text is cut back.
                int length = mCommentEdit.getText().toString().length();
                if (length > 200) {
                    ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "字数不能超过200字");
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
                // Only ACTION_DOWN is handled. Returning false lets the EditText still take focus
                // and open the keyboard.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // When not logged in, the user sees a toast and LoginActivity2 opens 150
                        // ms later. onResume then picks up the new user id on return.
                        if (TextUtils.isEmpty(userId)) {
                            ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "需登录后才能进行提问");
                            int delayMillis = 150;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OpenActivity(LoginActivity2.class);
                                }
                            }, delayMillis);
                        } else {

                            // Askers cannot answer their own question. Nothing here enables the
                            // field again, and a disabled view gets no touch events, so the input
                            // stays locked for the life of this activity.
                            if (userId.equals(mQuestionBean.getUserid())) {
                                mCommentButton.setEnabled(false);
                                mCommentEdit.setEnabled(false);
                                ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "自己提出的问题，不能进行回答");
                            } else {
                                // Sent on every touch by an eligible user. The check is
                                // asynchronous, so the keyboard can open and typing can start
                                // before the server's reply locks the field.
                                confCgAnswer();
                            }

                        }
                        break;
                }
                return false;
            }
        });

        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mCommentEdit.getText().toString();
                // Checks run in this order: empty text, whitespace only, then fewer than 4
                // characters after spaces and punctuation are removed, and last the
                // duplicate-submit guard.
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "字数不少于4个字");
                    return;
                }

                if (comment.trim().isEmpty()) {
                    ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "不能提交空格");
                    return;
                }

                // Only plain ASCII spaces are removed, and the text without spaces is what gets
                // submitted.
                comment = comment.replace(" ", "");
                // Punctuation (\p{P}) is removed only for counting. For example, "好的！！" counts 2
                // and is rejected, while "ab,cd" counts 4 and is submitted as "ab,cd".
                String mstrTemp1 = comment.replaceAll("\\p{P}", "");
                if (mstrTemp1.length() < 4) {
                    ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "字数不少于4个字");
                } else {
                    // A second tap while a submit is in flight only shows a toast. subCgAnswer's
                    // callbacks clear the flag.
                    if (isSubmit) {
                        ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "提交中，请勿重复点击");
                        return;
                    }
                    isSubmit = true;
                    subCgAnswer(comment);
                }


            }
        });

    }

    /**
     * 每次回到界面时重新读取当前用户id
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = PreferencesUtils.getString(this, "resourceId");

    }

    /**
     * Adapter callback for an answer's more button, with mPosition as the index into
     * mQuestionAndAnswerList. A logged-out user goes straight to login with no toast.
     */
    @Override
    public void moreDction(final int mPosition) {
        if (TextUtils.isEmpty(userId)) {
            OpenActivity(LoginActivity2.class);
        } else {
            // The answer id is captured when the popup opens, so a report chosen later still
            // targets this answer.
            trid = mQuestionAndAnswerList.get(mPosition).getResourceid();
            // A new popup is built on every call. Its first list offers the share and report
            // labels.
            mProjectPopupWindow = new ListViewPopupWindow(this);
            mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
                @Override
                public void addAdapter(ListView listView) {
                    try {
                        ArrayList<Project> mProjects = new ArrayList<Project>();
                        for (int i = 0; i < phones.length; i++) {
                            Project mProject = new Project();
                            mProject.setXmName(phones[i]);
                            mProjects.add(mProject);
                        }
                        listView.setAdapter(new ProjectAdapter(QuestionAndAnswerDetailActivity.this, mProjects));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {
                @Override
                public void setOnItemClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The popup is dismissed before the choice is acted on. This lets the report
                    // branch show the same popup again with new content.
                    mProjectPopupWindow.dimissPopupwindow();
                    Project mProject = (Project) parent.getItemAtPosition(position);
                    if (mProject != null) {
                        // Choosing report swaps the popup's list to the report reasons and shows
                        // it again. The next tap comes back through this same listener carrying a
                        // reason label.
                        if ("举报".equals(mProject.getXmName())) {
                            mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
                                @Override
                                public void addAdapter(ListView listView) {
                                    try {
                                        ArrayList<Project> mProjects = new ArrayList<Project>();
                                        for (int i = 0; i < report.length; i++) {
                                            Project mProject = new Project();
                                            mProject.setXmName(report[i]);
                                            mProjects.add(mProject);
                                        }
                                        listView.setAdapter(new ProjectAdapter(QuestionAndAnswerDetailActivity.this, mProjects));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            mProjectPopupWindow.show(mParent_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                                    0, 0, -1, -1);

                        } else if ("分享".equals(mProject.getXmName())) {
                            Intent intent = new Intent(QuestionAndAnswerDetailActivity.this, QuestionShareActivity.class);
                            intent.putExtra("cgId", cgId);
                            intent.putExtra("question", mQuestionBean.getContent());
                            // Passes the answer at mPosition to QuestionShareActivity as a
                            // Serializable extra, together with cgId and the question text.
                            intent.putExtra("data", (Serializable) mQuestionAndAnswerList.get(mPosition));
                            startActivity(intent);
                        } else if ("广告营销信息".equals(mProject.getXmName())) {
                            // Each reason sends its code and the trid captured when the popup
                            // opened.
                            subReportInfos("001", trid);
                        } else if ("色情低俗内容".equals(mProject.getXmName())) {
                            subReportInfos("002", trid);
                        } else if ("恶意诽谤攻击".equals(mProject.getXmName())) {
                            subReportInfos("003", trid);
                        } else if ("违法有害信息".equals(mProject.getXmName())) {
                            subReportInfos("004", trid);
                        } else if ("其他".equals(mProject.getXmName())) {
                            subReportInfos("005", trid);
                        }

                    }
                }

            });
            mProjectPopupWindow.setShowCancel(View.VISIBLE);
            mProjectPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
            mProjectPopupWindow.setPopupWindowBackground();
            mProjectPopupWindow.show(mParent_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, -1, -1);
        }
    }

    /**
     * A logged-out user goes to login. Otherwise the event is logged and the answer's id starts
     * the two-step praise flow.
     */
    @Override
    public void praise(int mPosition) {
        if (TextUtils.isEmpty(userId)) {
            OpenActivity(LoginActivity2.class);
        } else {
            MobclickAgent.onEvent(this, "answer_praiseIcon");
            // Kept in a field for the latest praise tap. The praise callbacks find the answer by
            // its id.
            mAnswerBean = mQuestionAndAnswerList.get(mPosition);
            puPonitAnswer(mAnswerBean.getResourceid());
        }
    }

    /**
     * 某个场馆的问答列表
     */

    private void quCgQuestAnswer() {
        // Asks for page `page` of 8 answers to this question at this venue.
        CellComAjaxParams mHttpParams = new CellComAjaxParams();
        mHttpParams.put("pageSize", "8");
        mHttpParams.put("pageIndex", String.valueOf(page));
        mHttpParams.put("questionId", questionId);
        mHttpParams.put("cgId", cgId);
        String mActionName = "quCgQuestAnswer";
        String mServerUrl = PreferencesUtils.getString(this, mActionName);

        // The fallback swaps one path segment of the cached URL. For example,
        // ".../androidstadium/queryStadiumAll" becomes ".../androidinfomess/quCgQuestAnswer".
        if (TextUtils.isEmpty(mServerUrl)) {//缓存出现异常，获取不到URL，强制获取URL
            String url = PreferencesUtils.getString(this, "queryStadiumAll");
            mServerUrl = url.replace("androidstadium/queryStadiumAll", "androidinfomess/quCgQuestAnswer");
        }
        HttpHelper.getInstances(this).send(mServerUrl, mHttpParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult mResult) {
                if (!TextUtils.isEmpty(mResult.getResult())) {
                    // The response is read as an array of CgAnswer, and only its first element is
                    // used.
                    CgAnswer[] mCgAnswer = mResult.read(CgAnswer[].class, CellComAjaxResult.ParseType.GSON);
                    if ((mCgAnswer[0].getList() != null) && (mCgAnswer[0].getList().size() > 0)) {

                        // Only the first page replaces the list; later pages append to it. This
                        // branch runs only when the response has items, so an empty later page
                        // leaves the current list untouched.
                        if (page == 1) {
                            mQuestionAndAnswerList.clear();
                        }

                        mQuestionAndAnswerList.addAll(mCgAnswer[0].getList());
                        totalRecord = mCgAnswer[0].getTotalRecord();

                        // For example, with totalRecord "20", pages 1 and 2 bring the list to 16
                        // and loading more stays on; page 3 brings it to 20 and turns loading more
                        // off.
                        if (Integer.parseInt(totalRecord) == (mQuestionAndAnswerList.size())) {//已加载全部数据，关闭上拉加载
                            mReplyListview.setPullLoadEnable(false);
                        } else {
                            mReplyListview.setPullLoadEnable(true);
                        }
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. This returns the header to
                        // its normal size after an earlier empty result had stretched it.
                        AbsListView.LayoutParams param = (AbsListView.LayoutParams) mXListViewHeader.getLayoutParams();
                        param.width = -1;
                        param.height = -2;
                        mXListViewHeader.setLayoutParams(param);
                        mQuestionAndAnswerDetailAdapter.notifyDataSetChanged();
                        mNodatall.setVisibility(View.GONE);

                    } else if (page > 1 && !mQuestionAndAnswerList.isEmpty()) {
                        // An empty later page steps the index back and stops loading more. The
                        // answers already shown stay in place.
                        page -= 1;
                        mReplyListview.setPullLoadEnable(false);
                    } else {
                        // An empty first page, or an empty list, clears the answers and shows the
                        // no-data view in a header that is screen width wide and 110 dp shorter
                        // than the screen.
                        mQuestionAndAnswerList.clear();
                        mQuestionAndAnswerDetailAdapter.notifyDataSetChanged();
                        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(QuestionAndAnswerDetailActivity.this), ScreenUtils.getScreenHeight(QuestionAndAnswerDetailActivity.this) - PixelUtils.dp2px(110));//保持场馆的属性可见，头部设置非全屏
                        mXListViewHeader.setLayoutParams(param);
                        mNodatall.setVisibility(View.VISIBLE);
                        mReplyListview.setPullLoadEnable(false);
                    }
                } else if (page > 1 && !mQuestionAndAnswerList.isEmpty()) {
                    // An empty result text on a later page only steps the index back, and leaves
                    // load-more as it was.
                    page -= 1;
                } else {
                    // Unlike the empty-items case, this branch does not clear the list or notify
                    // the adapter.
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(QuestionAndAnswerDetailActivity.this), ScreenUtils.getScreenHeight(QuestionAndAnswerDetailActivity.this) - PixelUtils.dp2px(110));//保持场馆的属性可见，头部设置非全屏
                    mXListViewHeader.setLayoutParams(param);
                    mNodatall.setVisibility(View.VISIBLE);
                    mReplyListview.setPullLoadEnable(false);
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Only later pages are rolled back, so a failed first load leaves page at 1.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }

    /**
     * 判断用户是否可以回答
     */
    private void confCgAnswer() {
        // Asks the server whether this user may answer. Only a "fail" return code locks the input;
        // any other reply leaves it unchanged.
        CellComAjaxParams mHttpParams = new CellComAjaxParams();
        mHttpParams.put("userId", userId);
        mHttpParams.put("questionId", questionId);
        mHttpParams.put("cgId", cgId);
        String mActionName = "confCgAnswer";
        String mServerUrl = PreferencesUtils.getString(this, mActionName);

        if (TextUtils.isEmpty(mServerUrl)) {//缓存出现异常，获取不到URL，强制获取URL
            String url = PreferencesUtils.getString(this, "queryStadiumAll");
            mServerUrl = url.replace("androidstadium/queryStadiumAll", "androidinfomess/confCgAnswer");
        }
        HttpHelper.getInstances(this).send(mServerUrl, mHttpParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult mResult) {
                if (!TextUtils.isEmpty(mResult.getResult())) {
                    Comm[] mComm = mResult.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(mComm[0].getReturnCode())) {
                        ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "只有随机选中的人才能回答！");
                        mCommentButton.setTextColor(Color.parseColor("#EEEEEE"));
                        mCommentButton.setEnabled(false);
                        mCommentEdit.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 提交回答信息到服务器
     */
    private void subCgAnswer(String mContent) {
        // Posts the validated answer text. Every path through the callbacks clears isSubmit so the
        // button can be used again.
        CellComAjaxParams mHttpParams = new CellComAjaxParams();
        mHttpParams.put("userId", userId);
        mHttpParams.put("questionId", questionId);
        mHttpParams.put("cgId", cgId);
        mHttpParams.put("content", mContent);
        String mActionName = "subCgAnswer";
        String mServerUrl = PreferencesUtils.getString(this, mActionName);

        if (TextUtils.isEmpty(mServerUrl)) {//缓存出现异常，获取不到URL，强制获取URL
            String url = PreferencesUtils.getString(this, "queryStadiumAll");
            mServerUrl = url.replace("androidstadium/queryStadiumAll", "androidinfomess/subCgAnswer");
        }
        HttpHelper.getInstances(this).send(mServerUrl, mHttpParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult mResult) {
                if (!TextUtils.isEmpty(mResult.getResult())) {
                    Comm[] mComm = mResult.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    // On "fail" the server's message is shown and the typed text is kept, so the
                    // user can retry.
                    if ("fail".equals(mComm[0].getReturnCode())) {
                        ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, mComm[0].getInfo());
                    } else {
                        // On success, page resets to 1 and the list reloads, so the new answer
                        // appears and paging starts over.
                        page = 1;
                        quCgQuestAnswer();
                        ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, mComm[0].getInfo());
                        CommonBusiness.closeInputMethod(QuestionAndAnswerDetailActivity.this);
                        // Clearing the text fires the watcher with length 0, which disables the
                        // button again.
                        mCommentEdit.setText("");
                    }
                }
                isSubmit = false;
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                isSubmit = false;
                ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, strMsg);

            }
        });

    }

    /**
     * 判断该用户有没有点赞该回答
     */
    private void puPonitAnswer(final String answerId) {
        // First step of praising: asks whether this user has already praised the answer. Only a
        // reply that is neither "fail" nor "Y" leads to subCgAnswerPonit.
        CellComAjaxParams mHttpParams = new CellComAjaxParams();
        mHttpParams.put("userId", userId);
        mHttpParams.put("answerId", answerId);
        mHttpParams.put("cgId", cgId);
        String mActionName = "puPonitAnswer";
        String mServerUrl = PreferencesUtils.getString(this, mActionName);

        if (TextUtils.isEmpty(mServerUrl)) {//缓存出现异常，获取不到URL，强制获取URL
            String url = PreferencesUtils.getString(this, "queryStadiumAll");
            mServerUrl = url.replace("androidstadium/queryStadiumAll", "androidinfomess/puPonitAnswer");
        }
        HttpHelper.getInstances(this).send(mServerUrl, mHttpParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult mResult) {
                if (!TextUtils.isEmpty(mResult.getResult())) {
                    Comm[] mComm = mResult.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(mComm[0].getReturnCode())) {
                        ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, mComm[0].getInfo());
                    } else {
                        // The info value "Y", in any letter case, means already praised.
                        if ("Y".equalsIgnoreCase(mComm[0].getInfo())) {
                            ToastUtils.centerShow(QuestionAndAnswerDetailActivity.this, "你已经点过赞了");
                        } else {
                            subCgAnswerPonit(answerId);
                        }
                    }
                }
            }
        });
    }

    /**
     * 为该回答提交点赞
     */
    private void subCgAnswerPonit(final String answerId) {//点赞数量
        // Second step of praising: submits it. Unless the reply's info is "N", the answer's count
        // goes up locally without a reload.
        CellComAjaxParams mHttpParams = new CellComAjaxParams();
        mHttpParams.put("userId", userId);
        mHttpParams.put("answerId", answerId);
        mHttpParams.put("cgId", cgId);
        String mActionName = "subCgAnswerPonit";
        String mServerUrl = PreferencesUtils.getString(this, mActionName);

        if (TextUtils.isEmpty(mServerUrl)) {//缓存出现异常，获取不到URL，强制获取URL
            String url = PreferencesUtils.getString(this, "queryStadiumAll");
            mServerUrl = url.replace("androidstadium/queryStadiumAll", "androidinfomess/subCgAnswerPonit");
        }
        HttpHelper.getInstances(this).send(mServerUrl, mHttpParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult mResult) {
                if (!TextUtils.isEmpty(mResult.getResult())) {
                    Comm[] mComm = mResult.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(mComm[0].getReturnCode())) {
                        ToastUtils.show(QuestionAndAnswerDetailActivity.this, mComm[0].getInfo());
                    } else {
                        if (!"N".equalsIgnoreCase(mComm[0].getInfo())) {
                            for (AnswerBean bean : mQuestionAndAnswerList) {
                                if (answerId.equals(bean.getResourceid())) {
                                    // The count is stored as a string. For example, "12" becomes
                                    // "13", and every list entry with the matching id gets the
                                    // increment.
                                    bean.setPointPraise((Integer.parseInt(bean.getPointPraise()) + 1) + "");
                                }
                            }
                            mQuestionAndAnswerDetailAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交举报信息到服务器
     */
    private void subReportInfos(String info, String trid) {
        // Sends a report for answer trid with reason code info. type and tabInfo are fixed at "1".
        CellComAjaxParams mHttpParams = new CellComAjaxParams();
        mHttpParams.put("userId", userId);
        mHttpParams.put("type", "1");
        mHttpParams.put("info", info);
        mHttpParams.put("tabInfo", "1");
        mHttpParams.put("trid", trid);
        String mActionName = "subReportInfos";
        String mServerUrl = PreferencesUtils.getString(this, mActionName);


        if (TextUtils.isEmpty(mServerUrl)) {//缓存出现异常，获取不到URL，强制获取URL
            String url = PreferencesUtils.getString(this, "queryStadiumAll");
            mServerUrl = url.replace("androidstadium/queryStadiumAll", "androidinfomess/subReportInfos");
        }
        HttpHelper.getInstances(this).send(mServerUrl, mHttpParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult mResult) {

                if (!TextUtils.isEmpty(mResult.getResult())) {
                    Comm[] mComm = mResult.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    // The server's info message is shown whatever the return code is.
                    if ("fail".equals(mComm[0].getReturnCode())) {
                        ToastUtils.show(QuestionAndAnswerDetailActivity.this, mComm[0].getInfo());
                    } else {
                        ToastUtils.show(QuestionAndAnswerDetailActivity.this, mComm[0].getInfo());
                    }
                }
            }
        });
    }


    /**
     * Fills the header's question text and date. Multi-line text is aligned to the top, and
     * single-line text is centred vertically.
     */
    public void initQuestion(QuestionBean mQuestionBean) {
        mContenttv.setText(mQuestionBean.getContent());
        mDatetv.setText(mQuestionBean.getCreateDate());
        if (mContenttv.getLineCount() > 1) {
            ((LinearLayout.LayoutParams) mContenttv.getLayoutParams()).gravity = Gravity.TOP;

        } else {

            ((LinearLayout.LayoutParams) mContenttv.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        }
    }

    private void getQuestion(String id) {
        CellComAjaxParams mHttpParams = new CellComAjaxParams();
        // Fetches one question by id, as page 1 with a page size of 1.
        mHttpParams.put("pageSize", "1");
        mHttpParams.put("pageIndex", "1");
        mHttpParams.put("rid", id);
        String mActionName = "queryCgQuestion";
        String mServerUrl = PreferencesUtils.getString(this, mActionName);

        if (TextUtils.isEmpty(mServerUrl)) {//缓存出现异常，获取不到URL，强制获取URL
            String url = PreferencesUtils.getString(this, "queryStadiumAll");
            mServerUrl = url.replace("androidstadium/queryStadiumAll", "androidinfomess/queryCgQuestion");
        }

        HttpHelper.getInstances(this).send(mServerUrl, mHttpParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult mResult) {
                if (!TextUtils.isEmpty(mResult.getResult())) {
                    QuestionBean[] mQuestionBean = mResult.read(QuestionBean[].class, CellComAjaxResult.ParseType.GSON);
                    if ((mQuestionBean != null) && (mQuestionBean.length > 0)) {
                        // Copies only the date, content and asker id into the existing bean and
                        // keeps its ids. The asker id is what the touch handler uses to block
                        // self-answers.
                        QuestionAndAnswerDetailActivity.this.mQuestionBean.setCreateDate(mQuestionBean[0].getCreateDate());
                        QuestionAndAnswerDetailActivity.this.mQuestionBean.setContent(mQuestionBean[0].getContent());
                        QuestionAndAnswerDetailActivity.this.mQuestionBean.setUserid(mQuestionBean[0].getUserid());
                        initQuestion(QuestionAndAnswerDetailActivity.this.mQuestionBean);
                    }

                }

            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After a one-second delay, page resets to 1 and the first page is reloaded. onLoad stops
        // the indicators as soon as the request is sent, not when it returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                quCgQuestAnswer();
                onLoad();
            }
        }, 1000);

    }

    /**
     * 上划加载
     */

    @Override
    public void onLoadMore() {
        // After a one-second delay, the string totalRecord is compared with the list size as text.
        // For example, "16" with 16 loaded shows "all loaded"; a null totalRecord always goes on
        // to fetch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                if ((totalRecord != null) && totalRecord.equals(mQuestionAndAnswerList.size() + "")) {
                    ToastUtils.show(QuestionAndAnswerDetailActivity.this, "数据已加载完");
                    onLoad();
                } else {
                    // The page number moves up before the request is sent and is rolled back if
                    // the request fails or the later page is empty. A refresh or a successful
                    // submit resets it to 1.
                    page += 1;
                    quCgQuestAnswer();
                    onLoad();
                }
            }
        }, 1000);

    }

    /**
     * 刷新停止调用
     */
    private void onLoad() {
        // Stops both the pull-down and the pull-up indicators and stamps the refresh time shown by
        // the list.
        mReplyListview.stopRefresh();
        mReplyListview.stopLoadMore();
        mReplyListview.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * Loads the venue's name and logo into the header card. The card is made visible only when the
     * response holds at least one venue.
     */
    private void queryDeatilStadium(String cgId){
        CellComAjaxParams mHttpParams = new CellComAjaxParams();
        String mActionName = "stadiumDetail";
        String mServerUrl = PreferencesUtils.getString(this, mActionName);
        if (TextUtils.isEmpty(mServerUrl)) {//缓存出现异常，获取不到URL，强制获取URL
            String url = PreferencesUtils.getString(this, "queryStadiumAll");
            mServerUrl = url.replace("androidstadium/queryStadiumAll", "androidstadium/stadiumDetail");
        }
        mHttpParams.put("cgId", cgId);
        HttpHelper.getInstances(this).send(mServerUrl, mHttpParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult mResult) {
                // An empty result shows a toast, and the card stays as the layout defines it.
                if (TextUtils.isEmpty(mResult.getResult())) {
                    ToastUtils.show(QuestionAndAnswerDetailActivity.this, "场馆信息获取失败");
                } else {
                    try {
                        // Parsed with the project's own JSONArray, and only the first element
                        // becomes a Court. Any exception is caught and ignored, which leaves the
                        // card unchanged.
                        JSONArray jsonArray = new JSONArray(mResult.getResult());
                        if (jsonArray.length() > 0) {
                            Court court = new Court(jsonArray.getJSONObject(0).toString());
                            mStadiumName.setText(court.getName());
                            FinalBitmap fb = FinalBitmap.create(QuestionAndAnswerDetailActivity.this);
                            // mLoadingBitmap serves as both the loading image and the failure
                            // image for the logo.
                            fb.display(mStadiumPictrue, court.getCgLogo(), mLoadingBitmap, mLoadingBitmap, false);
                            mStadiumll.setVisibility(View.VISIBLE);
                            mStadiumView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }

        });

    }
}
