/*
 * Shows a paged list of questions for one stadium and lets a logged-in user post a new question
 * about it. The stadium id comes from the host activity's intent as cgId. onCreateView reads the
 * stored user id, binds the views, builds the adapter over a shared list and requests page 1
 * through queryCgQuest. Pull-to-refresh resets page to 1 and pull-up increments it; the query
 * either replaces or appends rows, then turns load-more on or off by comparing totalRecord with
 * the list size. Posting is validated in the button listener, guarded by isSubmit, and sent by
 * subCgQuest, which finishes the activity two seconds after a successful post.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.adapter.QuestionAndAnswerAdapter;
import qtt.cellcom.com.cn.bean.CgQuest;
import qtt.cellcom.com.cn.bean.Comm;
import qtt.cellcom.com.cn.bean.QuestionBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class QuestionAndAnswerFragment extends FragmentBase implements XListView.IXListViewListener {

    private XListView mReplyListview;//问答列表
    private QuestionAndAnswerAdapter mQuestionAndAnswerAdapter;
    private List<QuestionBean> mQuestionAndAnswerList;
    private Button mCommentButton;//提交评论按钮
    private EditText mCommentEdit;//评论编辑内容
    /**
     * 1-based page index sent as pageIndex; onLoadMore increments it and a failed query rolls it
     * back.
     */
    private int page = 1;
    /**
     * Server total kept as a string and compared textually with the list size to decide whether
     * more pages exist; null until the first non-empty page arrives.
     */
    private String totalRecord;//总记录数量
    private String cgId;
    /**
     * Set when a valid post is sent and cleared in both of subCgQuest's callbacks, so taps in
     * between are refused.
     */
    private boolean isSubmit;
    /**
     * Empty or null means the user is not logged in, which the touch listener uses to redirect to
     * login.
     */
    private String userId;
    private LinearLayout mNodate_ll;
    /**
     * A single shared handler so onDestroy can cancel pending refresh and load-more runnables.
     */
    private final Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_question_and_answer, container, false);
        // Read only here, so a login completed elsewhere is not seen until the view is created
        // again.
        userId = PreferencesUtils.getString(getContext(), "resourceId");
        initView(view);
        initData();
        initListener();
        return view;
    }

    public void initView(View view) {
        mReplyListview = (XListView) view.findViewById(R.id.reply_listview);
        mCommentButton = (Button) view.findViewById(R.id.commentButton);
        mCommentEdit = (EditText) view.findViewById(R.id.commentEdit);
        mNodate_ll= (LinearLayout) view.findViewById(R.id.nodate_ll);
    }

    public void initData() {
        mQuestionAndAnswerList = new ArrayList<>();
        mQuestionAndAnswerAdapter = new QuestionAndAnswerAdapter(getContext(), mQuestionAndAnswerList);
        mReplyListview.setAdapter(mQuestionAndAnswerAdapter);
        // Starts disabled; only the text watcher enables it, once the input holds 1 to 50
        // characters.
        mCommentButton.setEnabled(false);
        mReplyListview.setPullLoadEnable(false);//禁用上拉加载
        mReplyListview.setPullRefreshEnable(true);//启动下拉刷新
        mReplyListview.setXListViewListener(this);//设置刷新回调监听
        // Must be read before queryCgQuest, since every request sends it as cgId.
        cgId = getActivity().getIntent().getStringExtra("cgId");
        queryCgQuest();
    }

    public void initListener() {
        //条目点击事件
        mReplyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuestionBean questionBean = (QuestionBean) parent.getItemAtPosition(position);
                if (questionBean != null) {
                    Intent intent = new Intent(getContext(), QuestionAndAnswerDetailActivity.class);
                    intent.putExtra("QuestionBean", questionBean);
                    startActivity(intent);
                }
            }
        });

        //输入内容变化时更新提交按钮状态
        mCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, spaces included; at 51 or more the toast repeats on each
                // further keystroke and the button stays disabled.
                int length = mCommentEdit.getText().toString().length();
                if (length > 50) {
                    ToastUtils.centerShow(getContext(), "字数超过50字");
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
            public void afterTextChanged(Editable s) {
            }
        });

        //未登录时点击输入框跳转登录
        mCommentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only on ACTION_DOWN and returns false, so the field still takes focus; the
                // 150 ms delay lets the toast appear before login opens. This Handler is not the
                // field, so onDestroy does not cancel it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(userId)) {
                        ToastUtils.centerShow(getContext(), "需登录后才能进行提问");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OpenActivity(LoginActivity2.class);
                            }
                        }, 150);
                    }
                }
                return false;
            }
        });

        //提交按钮
        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mCommentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.centerShow(getContext(), "字数不少于4个字");
                } else {
                    // Checks run in order: empty, whitespace only, then a minimum length after
                    // spaces and punctuation are stripped.
                    if (content.trim().isEmpty()) {
                        ToastUtils.centerShow(getContext(), "不能提交空格");
                        return;
                    }
                    // Only ASCII spaces are removed, and this spaceless string is what gets
                    // submitted.
                    String str = content.replace(" ", "");
                    // 标点不计入字数，但提交内容保留标点
                    if (str.replaceAll("\\p{P}", "").length() < 4) {
                        ToastUtils.centerShow(getContext(), "字数不少于4个字");
                    } else {
                        if (isSubmit) {
                            ToastUtils.centerShow(getContext(), "提交中，请勿重复点击");
                            return;
                        }
                        // Set before the request goes out, so a second tap during the request is
                        // refused.
                        isSubmit = true;
                        subCgQuest(str, userId);
                    }
                }
            }
        });
    }


    /**
     * 分页查询
     */
    private void queryCgQuest() {
        CellComAjaxParams params = new CellComAjaxParams();
        // Page size is fixed at 8, so the server decides how many pages totalRecord spans.
        params.put("pageSize", "8");
        params.put("pageIndex", String.valueOf(page));
        params.put("cgId", cgId);
        // A stored endpoint is used if present; otherwise it is derived from the stored
        // queryStadiumAll URL by swapping that path segment.
        String result = PreferencesUtils.getString(getContext(), "queryCgQuest");
        if (TextUtils.isEmpty(result)) {
            result = PreferencesUtils.getString(getContext(), "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/queryCgQuest");
        }
        HttpHelper.getInstances(getContext()).send(result, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                if (!TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                    // The response is parsed as an array and only its first element is used.
                    CgQuest[] questions = cellComAjaxResult.read(CgQuest[].class, CellComAjaxResult.ParseType.GSON);
                    if (questions[0].getList() != null && questions[0].getList().size() > 0) {
                        // Page 1 replaces the list so a refresh does not duplicate rows; later
                        // pages append.
                        if (page == 1) {
                            mQuestionAndAnswerList.clear();
                        }
                        mQuestionAndAnswerList.addAll(questions[0].getList());
                        totalRecord = questions[0].getTotalRecord();
                        // Example: with totalRecord "20", pages of 8, 8 and 4 give 20 rows and
                        // load-more turns off; after two pages there are 16 rows, so it stays on.
                        if (totalRecord.equals(String.valueOf(mQuestionAndAnswerList.size()))) {
                            mReplyListview.setPullLoadEnable(false);
                        } else {
                            mReplyListview.setPullLoadEnable(true);
                        }
                        mQuestionAndAnswerAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the no-data placeholder; an empty later page
                        // only stops further loading.
                        if (page == 1) {
                            mNodate_ll.setVisibility(View.VISIBLE);
                            mReplyListview.setVisibility(View.GONE);
                        }
                        mReplyListview.setPullLoadEnable(false);
                    }
                }else {
                    mNodate_ll.setVisibility(View.VISIBLE);
                    mReplyListview.setVisibility(View.GONE);
                    mReplyListview.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Undoes onLoadMore's increment so the next pull retries the same page; page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * 发布问题
     */
    private void subCgQuest(String content, String userId) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("content", content);
        params.put("cgId", cgId);
        // Same endpoint fallback as queryCgQuest, with the subCgQuest path swapped in.
        String result = PreferencesUtils.getString(getContext(), "subCgQuest");
        if (TextUtils.isEmpty(result)) {
            result = PreferencesUtils.getString(getContext(), "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/subCgQuest");
        }
        HttpHelper.getInstances(getContext()).send(result, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                if (!TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                    Comm[] comms = cellComAjaxResult.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                    // On "fail" the server message is shown and the typed text is kept; otherwise
                    // the input is cleared, the keyboard closed and the activity finished after 2
                    // s if the fragment is still attached.
                    if ("fail".equals(comms[0].getReturnCode())) {
                        ToastUtils.centerShow(getContext(), comms[0].getInfo());
                    } else {
                        ToastUtils.centerShow(getContext(), comms[0].getInfo());
                        mCommentEdit.setText("");
                        CommonBusiness.closeInputMethod(getContext());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }, 2000);
                    }
                }else {
                    mNodate_ll.setVisibility(View.VISIBLE);
                    mReplyListview.setVisibility(View.GONE);
                }
                // Reset on every successful response, whatever the branch, so the user can post
                // again.
                isSubmit = false;
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.centerShow(getContext(), strMsg);
                isSubmit = false;
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Waits 2 s, then reloads from page 1; onLoad runs right after the request is dispatched,
        // not in its callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                queryCgQuest();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null totalRecord means no page has loaded yet, so the next page is requested;
                // matching sizes mean everything is loaded and the indicator just stops.
                if (totalRecord != null && totalRecord.equals("" + mQuestionAndAnswerList.size())) {
                    ToastUtils.show(getContext(), "数据已加载完");
                    onLoad();
                } else {
                    page++;
                    queryCgQuest();
                    onLoad();
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // Clears the shared handler's pending runnables only; those posted on separate Handler
        // instances still run.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 加载完执行的方法
     */
    private void onLoad() {
        // Stops both indicators because either gesture may have led here, then stamps the current
        // time as the last refresh.
        mReplyListview.stopRefresh();
        mReplyListview.stopLoadMore();
        mReplyListview.setRefreshTime(TimeUtils.getDate());
    }
}
