/*
 * Keyword search screen that lists either stadiums or courses, chosen by the intent's searchType.
 * Stadium mode (empty searchType, or one containing "订场") first asks a share-activity endpoint. If
 * that reports no activity, it loads stadium pages. Otherwise it shows an activity dialog that can
 * submit a share and open the share SDK. Course mode loads course pages, and when a keyword
 * returns nothing it retries once with an empty keyword and shows a header. The fields page, tag
 * and totalRecord are shared by the keyboard search action, the load-more handler and every
 * request callback, and both lists request 5 rows per page.
 */
package qtt.cellcom.com.cn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.searchrecord.ManagerSearch;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseDetailsActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.NearbyCourseAdapter;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.ActivitiesBase;
import qtt.cellcom.com.cn.bean.ActivitiesShareInfoBase;
import qtt.cellcom.com.cn.bean.CourseBean;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.bean.SearchRecord;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ShareUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class CgSearchActivity extends FragmentActivityBase implements XListView.IXListViewListener {

    private XListView listview;
    private TextView backiv;
    private EditText addresset;
    /**
     * Holds every stadium row loaded so far for the current keyword. Page 1 replaces its list and
     * later pages append to it, and the adapter is given this list.
     */
    private StadiumAll stadiumAll = new StadiumAll();
    private StadiumAdapter adapter;
    private LinearLayout studiumNodatall;
    /**
     * Server-reported total for the current query, shared by both modes. It decides whether
     * pull-to-load stays enabled and whether load-more only reports that everything is loaded.
     */
    private int totalRecord;
    /**
     * 1-based page index sent as pageIndex. The keyboard search and refresh reset it to 1, and
     * load-more increments it before requesting.
     */
    private int page = 1;
    private String searchType;
    /**
     * Current keyword, first taken from the intent. Course mode's fallback overwrites it with an
     * empty string when a keyword finds no courses.
     */
    private String tag;
    /**
     * Persists each submitted keyword together with the searchType it was searched under.
     */
    private ManagerSearch managerSearch;
    /**
     * 课程列表
     */
    private List<CourseProjectListBean> listItems;
    private NearbyCourseAdapter mNearbyCourseAdapter;
    /**
     * 是否是查询相似课程
     */
    private boolean mQuerySimilarCourses;
    /**
     * Header view inflated without a parent. It is attached only on the first page of a
     * similar-course result and detached in every other success path.
     */
    private View mXListViewHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_search_activity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        backiv = (TextView) findViewById(R.id.backiv);
        addresset = (EditText) findViewById(R.id.addresset);
        studiumNodatall = (LinearLayout) findViewById(R.id.studium_nodatall);
        // Passing a null root returns the inflated header itself, so it can be added to and
        // removed from the list later.
        mXListViewHeader = LayoutInflater.from(this).inflate(R.layout.cg_search_list_header, null);
        listview = (XListView) findViewById(R.id.listview);
    }

    private void initData() {
        // 修改状态栏，适应沉浸式状态栏
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        managerSearch = ManagerSearch.getInstance(this);
        // Pull-to-refresh is switched off, so only the load-more footer drives paging.
        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(itemClickListener);
        searchType = getIntent().getStringExtra("searchType");
        tag = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            addresset.setText(tag);
        }
        // The search key, item clicks and paging apply the same test, so an empty or containing
        // type takes the stadium branches there too.
        if (TextUtils.isEmpty(searchType)) {
            adapter = new StadiumAdapter(this, new ArrayList<>());
            listview.setAdapter(adapter);
            // Stadium mode does not query stadiums directly: getShareList decides between the
            // activity dialog and getStadiumData.
            getShareList(this, tag);
        } else if (searchType.contains("订场")) {
            adapter = new StadiumAdapter(this, new ArrayList<>());
            listview.setAdapter(adapter);
            getShareList(this, tag);
        } else {
            /*课程详情*/
            listItems = new ArrayList<>();
            mNearbyCourseAdapter = new NearbyCourseAdapter(this, listItems);
            listview.setAdapter(mNearbyCourseAdapter);
            getCourseData(tag);
        }
    }

    private void initListener() {
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommonBusiness.closeInputMethod(CgSearchActivity.this);
                // Finishing 150 ms later gives the input method time to close before the activity
                // goes away.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                }, 150);
            }
        });
        addresset.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key triggers a query, and returning true consumes it.
                // Any other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) addresset.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() supplies the window token used to hide the keyboard.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                    String msg = addresset.getText().toString().trim();
                    if (!TextUtils.isEmpty(msg)) {
                        tag = msg;
                        // A new keyword restarts paging and clears the similar-course flag, so
                        // page 1 replaces the old rows and the fallback can run again.
                        page = 1;
                        mQuerySimilarCourses = false;
                        if (TextUtils.isEmpty(searchType) || searchType.contains("订场")) {
                            getShareList(CgSearchActivity.this, tag);
                        } else {
                            getCourseData(tag);
                        }
                        SearchRecord record = new SearchRecord();
                        record.setRecord(msg);
                        record.setRecordType(searchType);
                        // The record is saved only for non-empty input, after the request has been
                        // issued.
                        managerSearch.save(record);
                    } else {
                        ToastUtils.show(CgSearchActivity.this, "请输入关键字！");
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 查询场馆服务列表
     *
     * @param params 场馆名称
     */
    private void getStadiumData(String params) {
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        String url = PreferencesUtils.getString(this, "queryStadiumAll");
        if (TextUtils.isEmpty(url)) {
            // Used when the queryStadiumAll preference is empty.
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidstadium/queryStadiumAll");
        }
        String lon = PreferencesUtils.getString(this, "lon");
        String lat = PreferencesUtils.getString(this, "lat");
        ajaxParams.put("city", CommonBusiness.getCityCodeByName(this, PreferencesUtils.getString(this, "locationcity")));
        // With pageSize 5, totalRecord 12 takes pages 1 to 3 (5 + 5 + 2 rows).
        ajaxParams.put("pageSize", "5");
        ajaxParams.put("pageIndex", page + "");
        ajaxParams.put("sort", "");
        ajaxParams.put("name", params);
        ajaxParams.put("area1", "");
        ajaxParams.put("sportCode", "");
        ajaxParams.put("lon", lon);
        ajaxParams.put("lat", lat);
        HttpHelper.getInstances(this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                super.onStart();
                listview.setVisibility(View.VISIBLE);
                studiumNodatall.setVisibility(View.GONE);
                // The progress dialog covers only the first page. Later pages rely on the list's
                // footer instead.
                if (1 == page) {
                    CgSearchActivity.this.ShowProgressDialog(R.string.hsc_progress);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (1 == page) {
                    CgSearchActivity.this.DismissProgressDialog();
                }
                listview.setVisibility(View.GONE);
                studiumNodatall.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // Detaches the similar-course header, which belongs only to course mode.
                listview.removeHeaderView(mXListViewHeader);
                if (1 == page) {
                    CgSearchActivity.this.DismissProgressDialog();
                }
                // An empty body leaves the current rows, visibility and load-more state as they
                // were and only shows a toast.
                if (TextUtils.isEmpty(result.getResult())) {
                    ToastUtils.show(CgSearchActivity.this, "暂时没有该场馆信息，请重新搜索");
                } else {
                    try {
                        // The body is an array of page objects. Each object carries its rows as a
                        // JSON string under "data", plus pageIndex, pageSize and totalRecord.
                        JSONArray dataArray = new JSONArray(result.getResult());
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject resultData = dataArray.getJSONObject(i);
                            String list = resultData.getString("data");
                            stadiumAll.setPageIndex(resultData.getInt("pageIndex") + "");
                            stadiumAll.setPageSize(resultData.getInt("pageSize") + "");
                            stadiumAll.setTotalRecord(resultData.getInt("totalRecord") + "");
                            totalRecord = resultData.getInt("totalRecord");

                            // A fresh list is made for every page object, so each object's rows
                            // are added once.
                            List<Stadium> data = new ArrayList<Stadium>();
                            if (!TextUtils.isEmpty(list) && totalRecord > 0) {
                                // Reuses the result object to hold the inner "data" string so it
                                // can be read as a Stadium array with GSON.
                                result.setResult(list);
                                Stadium[] obj = result.read(Stadium[].class, CellComAjaxResult.ParseType.GSON);
                                if (page == 1)
                                    data.clear();
                                // 数据转存
                                data.addAll(Arrays.asList(obj));
                            } else {
                                // 没有数据
                                listview.setVisibility(View.GONE);
                                // A zero total or an empty data string swaps the list for the
                                // no-data view.
                                studiumNodatall.setVisibility(View.VISIBLE);
                            }
                            // On page 1 the accumulated rows are replaced, so results from an
                            // earlier keyword do not remain. Later pages append.
                            if (page == 1) {
                                stadiumAll.getData().clear();
                                stadiumAll.getData().addAll(data);
                            } else {
                                stadiumAll.getData().addAll(data);
                            }
                        }
                        adapter.setList(stadiumAll.getData());

                        // Example: totalRecord 12 and 10 rows loaded after page 2 keeps load-more
                        // enabled. Page 3 adds 2 rows, reaching 12, and disables it.
                        if (stadiumAll.getData().size() < totalRecord)
                            listview.setPullLoadEnable(true);
                        else
                            listview.setPullLoadEnable(false);
                    } catch (Exception e1) {
                        // A parse error shows the no-data view and leaves the adapter unchanged.
                        listview.setVisibility(View.GONE);
                        studiumNodatall.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /*列表项点击处理*/
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stadium-mode rows are Stadium objects, and course-mode rows are CourseProjectListBean.
            // The null checks skip header rows, which have no item.
            if (TextUtils.isEmpty(searchType) || searchType.contains("订场")) {
                // getItemAtPosition is used instead of indexing the list because the position
                // counts header rows.
                Stadium st = (Stadium) parent.getItemAtPosition(position);
                if (st != null) {
                    Intent intent = new Intent();
                    intent.setClass(CgSearchActivity.this, StadiumDetailActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("stadium", st);
                    bundle.putSerializable("resourceid", st.getResourceid());
                    // Only the part of project before the first "_" is used. If it has exactly
                    // three comma-separated fields, the second is passed as the sport name and the
                    // third as the sport code. Example: "x,Tennis,07_..." gives name "Tennis" and
                    // code "07".
                    String[] strings = st.getProject().split("_");
                    if (strings != null) {
                        String[] strings1 = strings[0].split(",");
                        // Any other field count opens the detail screen without the sport tags.
                        if (3 == strings1.length) {
                            bundle.putString("sportCodeTag", strings1[2]);
                            bundle.putString("sportNameTag", strings1[1]);
                        }
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                /*课程详情*/
                if (parent.getItemAtPosition(position) != null) {
                    Intent intent = new Intent(CgSearchActivity.this, CourseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CourseProjectListBean", (CourseProjectListBean) parent.getItemAtPosition(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * @param tag 搜索关键字
     */
    private void getCourseData(String tag) {
        String lat = PreferencesUtils.getString(this, "lat");
        String lon = PreferencesUtils.getString(this, "lon");
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        cellComAjaxParams.put("lon", lon);
        cellComAjaxParams.put("lat", lat);
        // The keyword is sent under the key "serachInfo", spelled as it stands. Its value is the
        // argument, which is an empty string during the similar-course fallback.
        cellComAjaxParams.put("serachInfo", tag);
        cellComAjaxParams.put("pageIndex", page + "");
        cellComAjaxParams.put("pageSize", "5");
        String url = PreferencesUtils.getString(this, "queryAccountCourseList");
        if (TextUtils.isEmpty(url)) {
            // When no course URL is stored, it is derived from the stadium URL by swapping the
            // path segment.
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryAccountCourseList");
        }
        HttpHelper.getInstances(this).send(url, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (!TextUtils.isEmpty(result.getResult())) {
                    try {
                        // Page 1 clears the rows before parsing, so a fresh search replaces the
                        // previous course list.
                        if (page == 1)
                            listItems.clear();
                        //获取数据
                        CourseBean[] obj = result.read(CourseBean[].class, CellComAjaxResult.ParseType.GSON);
                        // Only the first CourseBean in the response is used, both for its rows and
                        // for its totalRecord.
                        listItems.addAll(Arrays.asList(obj).get(0).getList());
                        // A totalRecord that is not a number throws, and the catch below leaves
                        // the list and adapter unrefreshed.
                        totalRecord = Integer.parseInt(Arrays.asList(obj).get(0).getTotalRecord());
                        if (listItems.size() < totalRecord)
                            listview.setPullLoadEnable(true);
                        else
                            listview.setPullLoadEnable(false);
                        // The header is removed before it is added again so that it is never
                        // attached twice on repeated first-page loads. Later pages in similar mode
                        // keep whatever header is already there.
                        if (mQuerySimilarCourses && 1 == page) {
                            listview.removeHeaderView(mXListViewHeader);
                            listview.addHeaderView(mXListViewHeader);
                        } else if (!mQuerySimilarCourses) {
                            listview.removeHeaderView(mXListViewHeader);
                        }
                        mNearbyCourseAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty result for a real keyword switches to similar mode and requests
                    // again with an empty keyword. If that second request is also empty, the
                    // no-data view is shown, so the fallback runs at most once per search.
                    if (!mQuerySimilarCourses) {
                        mQuerySimilarCourses = true;
                        CgSearchActivity.this.tag = "";
                        getCourseData(CgSearchActivity.this.tag);
                    } else {
                        listview.setVisibility(View.GONE);
                        studiumNodatall.setVisibility(View.VISIBLE);
                    }
                }
                // Success dismisses the dialog on every page, unlike stadium mode, which dismisses
                // only on page 1.
                CgSearchActivity.this.DismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (1 == page) {
                    CgSearchActivity.this.ShowProgressDialog(R.string.hsc_progress);
                }
                listview.setVisibility(View.VISIBLE);
                studiumNodatall.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (1 == page) {
                    CgSearchActivity.this.DismissProgressDialog();
                }
                listview.setVisibility(View.GONE);
                studiumNodatall.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The request is issued after a 2000 ms delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                // This branch compares searchType for equality, while every other mode test uses
                // an empty-or-contains check.
                if ("订场".equals(searchType)) {
                    getStadiumData(tag);
                } else {
                    getCourseData(tag);
                }
                // onLoad runs as soon as the request is sent, so the refresh indicator stops
                // before the response arrives.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // String.valueOf never returns empty, so the isEmpty test below is always true and
                // the count is always compared with totalRecord.
                String dataSize = "";
                if (TextUtils.isEmpty(searchType) || searchType.contains("订场")) {
                    dataSize = String.valueOf(stadiumAll.getData().size());
                } else {
                    dataSize = String.valueOf(listItems.size());
                }
                // Example: 10 rows loaded with totalRecord 10 only shows the "all loaded" toast.
                // With totalRecord 12 the page is incremented and the next 5 rows are requested.
                if (!TextUtils.isEmpty(dataSize) && Integer.parseInt(dataSize) == totalRecord) {
                    ToastUtils.show(CgSearchActivity.this, "数据已加载完");
                    onLoad();
                } else {
                    page = page + 1;
                    if (TextUtils.isEmpty(searchType) || searchType.contains("订场")) {
                        getStadiumData(tag);
                    } else {
                        getCourseData(tag);
                    }
                    // The footer is stopped right after the request is sent, and appended rows
                    // appear whenever the callback delivers them.
                    onLoad();
                }
            }
        }, 2000);

    }

    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        // Stamps the list's refresh-time label with the value from TimeUtils.getDate().
        listview.setRefreshTime(TimeUtils.getDate());
    }

    /*获取活动列表*/
    public void getShareList(final Context context, String key) {
        // Used as the entry point for stadium mode, both on start and for each keyboard search.
        String url = PreferencesUtils.getString(context, "getShareList");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(context, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidshare/getShareList");
        }
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        // Only the keyword is sent, with no paging or location parameters.
        ajaxParams.put("key", key);
        HttpHelper.getInstances(context).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    final ActivitiesBase[] activitiesBases = result.read(ActivitiesBase[].class, CellComAjaxResult.ParseType.GSON);
                    // A null or empty array ends the flow without loading any stadiums, and so
                    // does a parse exception.
                    if (activitiesBases != null && activitiesBases.length > 0) {
                        if (0 == activitiesBases[0].getTotalRecord()) {
                            // With no activity, the search falls through to the stadium list. This
                            // call uses the tag field, not key, and the callers shown pass tag for
                            // both.
                            getStadiumData(tag);
                        } else {
                            // Only the first activity of the first result is offered in the
                            // dialog.
                            SelStadiumTools.showActivitiesAlertDialog(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A stored resourceId is taken to mean a signed-in user.
                                    // Without one, a toast is shown and the login screen opens
                                    // instead of submitting.
                                    if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "resourceId"))) {
                                        getShareInfo(context, activitiesBases[0].getList().get(0).getResourceid());
                                    } else {
                                        ToastUtils.centerShow(context, "先登录才可以参与活动");
                                        OpenActivity(LoginActivity2.class);
                                    }
                                }
                            }, activitiesBases[0].getList().get(0));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * @param context
     * @param sid     活动id
     */
    public void getShareInfo(final Context context, final String sid) {
        // The URL is read from the "subShare" preference. When that is empty it is derived from
        // the stadium URL.
        String url = PreferencesUtils.getString(context, "subShare");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(context, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidshare/subShare");
        }
        final String resourceId = PreferencesUtils.getString(context, "resourceId");
        final CellComAjaxParams ajaxParams = new CellComAjaxParams();
        // The stored resourceId is sent as userId together with the activity id.
        ajaxParams.put("userId", resourceId);
        ajaxParams.put("sid", sid);
        HttpHelper.getInstances(context).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    // The static dialog field is cleared after dismissing, so a later dialog
                    // starts fresh. This happens before parsing, so the dialog closes even if the
                    // response cannot be read.
                    if (SelStadiumTools.dialog != null) {
                        SelStadiumTools.dialog.dismiss();
                        SelStadiumTools.dialog = null;
                    }
                    ActivitiesShareInfoBase activitiesShareInfoBase = result.read(ActivitiesShareInfoBase.class, CellComAjaxResult.ParseType.GSON);
                    if (activitiesShareInfoBase != null) {
                        // The share sheet opens only when returnCode equals "success", ignoring
                        // case. Any other code just leaves the dialog closed.
                        if ("success".equalsIgnoreCase(activitiesShareInfoBase.getReturnCode())) {
                            UMImage image = new UMImage(context, activitiesShareInfoBase.getData().getShareLogo());
                            // The cast requires context to be an Activity, and this screen passes
                            // itself. A plain Context would throw ClassCastException, which the
                            // catch below swallows.
                            ShareUtils.getInstance().initData((Activity) context, image,
                                    activitiesShareInfoBase.getData().getTitle(), activitiesShareInfoBase.getData().getLinkUrl(),
                                    activitiesShareInfoBase.getData().getShareInfo(), new UMShareListener() {
                                        // Share outcomes are ignored. Start, result, error and
                                        // cancel all do nothing.
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                        }
                                    }).shareUM();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can complete the sharing flows started
        // from getShareInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
