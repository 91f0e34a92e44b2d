/*
 * Shows a paged list of the movements the current user has joined for one social team, and opens a
 * detail screen when a row is tapped. The team id arrives in the arguments bundle built by
 * newInstance; onCreateView reads it, binds the views and starts the first request. getListItems
 * posts the current page and parses the JSON reply into mListItems, the list the adapter also
 * holds, so notifyDataSetChanged redraws from that same object. The fields page and totalRecord
 * are shared by the refresh, load-more and network callbacks: refresh resets page to 1, load-more
 * increments it, and a failed later page steps it back.
 */
package qtt.cellcom.com.cn.activity.circlesociety;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.CircleSocietyMovemenAdapter;
import qtt.cellcom.com.cn.bean.CircleSocietyMovemen;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 加入的运动
 */
public class JoinMovement extends FragmentBase implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    /**
     * Set in onAttach by a cast, so the host must be a CircleSocietyProjectActivity. It serves as
     * the Context for the adapter, preferences, toasts and the detail Intent.
     */
    private CircleSocietyProjectActivity mCircleSocietyProjectActivity;
    private CircleSocietyMovemenAdapter mCircleSocietyMovemenAdapter;
    /**
     * Created once in initDate and handed to the adapter. It is changed in place with clear and
     * addAll, never replaced, so the adapter keeps reading the same list.
     */
    private List<CircleSocietyMovemen> mListItems;
    private XListView mListview;
    /**
     * 1-based page index sent as pageIndex. Page 1 replaces the list contents and higher pages
     * append to them.
     */
    private int page = 1;
    /**
     * Social team id read from the arguments under the key Resourceid and sent as socialTeamId.
     */
    private String mResourceid;
    private LinearLayout mDatall;
    private LinearLayout mNodatall;
    /**
     * Total row count from the last parsed reply, stored as text so onLoadMore can compare it with
     * the list size as a string. It stays null until a reply with totalRecord has been parsed.
     */
    private String totalRecord;
    private TextView mTip_tv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mCircleSocietyProjectActivity = (CircleSocietyProjectActivity) activity;
    }

    /**
     * Stores the id in the arguments bundle rather than a field, because arguments are restored
     * when the system re-creates the fragment.
     */
    static JoinMovement newInstance(String id) {
        JoinMovement f = new JoinMovement();

        Bundle args = new Bundle();
        args.putString("Resourceid", id);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments are set only when the fragment is built through newInstance. Without them,
        // getArguments() returns null and this line throws.
        mResourceid = getArguments().getString("Resourceid");
        // With null as the parent, the root view's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.circle_society_movement_fragment,
                null);

        initView(view);
        // initView must run before initDate. initDate wires mListview, and the first request's
        // callbacks use mDatall, mNodatall and mTip_tv.
        initDate();
        return view;
    }

    private void initView(View view) {
        mDatall = (LinearLayout) view.findViewById(R.id.datall);
        mListview = (XListView) view.findViewById(R.id.listview);
        mNodatall = (LinearLayout) view.findViewById(R.id.nodatall);
        mTip_tv = (TextView) view
                .findViewById(R.id.tip_tv);
    }

    /**
     * The adapter is built around the still-empty list, so the view has an adapter before the
     * first reply fills it.
     */
    private void initDate() {
        mListItems = new ArrayList<CircleSocietyMovemen>();
        mCircleSocietyMovemenAdapter = new CircleSocietyMovemenAdapter(
                mCircleSocietyProjectActivity, mListItems);
        // Only pull-down refresh is enabled here. Pull-up loading is switched on or off after each
        // parsed reply, depending on whether more rows remain.
        mListview.setPullRefreshEnable(true);
        mListview.setXListViewListener(this);
        mListview.setAdapter(mCircleSocietyMovemenAdapter);
        mListview.setOnItemClickListener(this);
        getListItems();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The reload waits a fixed 2000 ms. onLoad runs right after the request is sent, not when
        // it returns, so the header spinner stops before the data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getListItems();
                onLoad();
            }
        }, 2000);

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with totalRecord "12" and 12 rows loaded, the strings match, so only
                // the toast shows and no request is made. With 10 rows loaded, page goes from 2 to
                // 3 and the next five rows are requested.
                if (totalRecord != null
                        && totalRecord.equals("" + mListItems.size())) {
                    ToastUtils.show(mCircleSocietyProjectActivity, "数据已加载完");
                    onLoad();
                } else {
                    page++;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Stops both the header and footer spinners because one method ends both refresh and
     * load-more. It also stamps the header with the current time.
     */
    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * 进入运动详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row's bean is taken from the list view. The null check skips positions that
        // return no item.
        CircleSocietyMovemen mCircleSocietyMovemen = (CircleSocietyMovemen) parent
                .getItemAtPosition(position);
        if (mCircleSocietyMovemen != null) {

            Intent intent = new Intent();

            intent.setClass(mCircleSocietyProjectActivity,
                    CircleSocietyProjectDetailActivity.class);
            Bundle bundle = new Bundle();
            // The whole bean is passed as a Serializable extra. The detail activity must read it
            // with this same key.
            bundle.putSerializable("CircleSocietyMovemen",
                    mCircleSocietyMovemen);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 获取数据
     */
    private void getListItems() {
        CellComAjaxParams params = new CellComAjaxParams();
        // A stored queryAboutPractice URL is used when present. Otherwise the URL is derived from
        // the stored queryStadiumAll URL.
        String url = PreferencesUtils.getString(mCircleSocietyProjectActivity,
                "queryAboutPractice");
        if (TextUtils.isEmpty(url)) {

            url = PreferencesUtils.getString(mCircleSocietyProjectActivity,
                    "queryStadiumAll");
            // Without a stored queryAboutPractice URL, the endpoint comes from the
            // queryStadiumAll URL by swapping its path. For example,
            // ".../androidstadium/queryStadiumAll" becomes
            // ".../androidsocialteam/queryAboutPractice".
            url = url.replace("androidstadium/queryStadiumAll",
                    "androidsocialteam/queryAboutPractice");
        }
        // 每页五条数据
        params.put("pageSize", "5");
        // 社团ID
        params.put("socialTeamId", mResourceid);
        // 用户ID
        params.put("userId",
                PreferencesUtils.getString(mCircleSocietyProjectActivity,
                        "resourceId"));
        // 类型
        params.put("type", "2");
        // pageIndex is read from page when the request is built. With pageSize 5, page 3 asks for
        // rows 11 to 15.
        params.put("pageIndex", String.valueOf(page));
        HttpHelper.getInstances(mCircleSocietyProjectActivity).send(url,
                params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog shows only for the first page, since load-more has
                        // its own footer indicator. isAdded skips the dialog if the fragment has
                        // already been detached when the callback fires.
                        if (page == 1 && isAdded()) {
                            ShowProgressDialog(R.string.hsc_progress);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (page == 1 && isAdded()) {
                            DismissProgressDialog();
                            Toast.makeText(mCircleSocietyProjectActivity, "系统繁忙",
                                    Toast.LENGTH_LONG).show();
                        }
                        // Undoes the increment made in onLoadMore so the next pull asks for the
                        // same page again. Example: page 3 fails, page returns to 2, and the next
                        // load-more sends 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        // An empty body shows the no-data panel and dismisses the dialog, leaving
                        // mListItems as it was.
                        if (TextUtils.isEmpty(result.getResult())) {
                            mNodatall.setVisibility(View.VISIBLE);
                            mDatall.setVisibility(View.GONE);
                            DismissProgressDialog();
                        } else {
                            try {
                                // The reply is an array of wrapper objects. Each holds a "data"
                                // string containing a JSON array of rows, plus an integer
                                // totalRecord.
                                JSONArray JA = new JSONArray(result.getResult());
                                for (int i = 0; i < JA.length(); i++) {
                                    JSONObject jsonObject = JA.getJSONObject(i);

                                    // getString throws if "data" is absent, and that exception
                                    // lands in the catch below.
                                    String TitleJson = jsonObject
                                            .getString("data");

                                    List<CircleSocietyMovemen> DataJson = new ArrayList<CircleSocietyMovemen>();

                                    if (!TextUtils.isEmpty(TitleJson)) {
                                        JSONArray DataJA = new JSONArray(
                                                TitleJson);
                                        for (int j = 0; j < DataJA.length(); j++) {
                                            // Every field is read with optString, so a missing key
                                            // becomes an empty string instead of aborting the
                                            // whole parse.
                                            CircleSocietyMovemen Data = new CircleSocietyMovemen();

                                            Data.setAddress(DataJA
                                                    .getJSONObject(j).optString(
                                                            "address"));
                                            Data.setAlNums(DataJA
                                                    .getJSONObject(j).optString(
                                                            "alNums"));
                                            Data.setCgName(DataJA
                                                    .getJSONObject(j).optString(
                                                            "cgName"));
                                            Data.setCreateDate(DataJA
                                                    .getJSONObject(j).optString(
                                                            "createDate"));
                                            Data.setCreateUserid(DataJA
                                                    .getJSONObject(j).optString(
                                                            "createUserid"));
                                            Data.setCreateUsername(DataJA
                                                    .getJSONObject(j).optString(
                                                            "createUsername"));
                                            Data.setDeclaration(DataJA
                                                    .getJSONObject(j).optString(
                                                            "declaration"));
                                            Data.setFlgDeleted(DataJA
                                                    .getJSONObject(j)
                                                    .optString("flgDeleted"));
                                            Data.setImgPath(DataJA
                                                    .getJSONObject(j).optString(
                                                            "imgPath"));
                                            Data.setNums(DataJA
                                                    .getJSONObject(j).optString(
                                                            "nums"));
                                            Data.setOpenDate(DataJA
                                                    .getJSONObject(j).optString(
                                                            "openDate"));
                                            Data.setOrderCode(DataJA
                                                    .getJSONObject(j).optString(
                                                            "orderCode"));
                                            Data.setPrice(DataJA
                                                    .getJSONObject(j).optString(
                                                            "price"));
                                            Data.setResourceid(DataJA
                                                    .getJSONObject(j).optString(
                                                            "resourceid"));
                                            Data.setSocialTeamId(DataJA
                                                    .getJSONObject(j).optString(
                                                            "socialTeamId"));
                                            Data.setSportName(DataJA
                                                    .getJSONObject(j).optString(
                                                            "sportName"));
                                            Data.setTimeSection(DataJA
                                                    .getJSONObject(j).optString(
                                                            "timeSection"));
                                            Data.setUpdateDate(DataJA
                                                    .getJSONObject(j).optString(
                                                            "updateDate"));
                                            Data.setUserid(DataJA
                                                    .getJSONObject(j).optString(
                                                            "userid"));
                                            Data.setUpdateUserid(DataJA
                                                    .getJSONObject(j).optString(
                                                            "updateUserid"));
                                            Data.setUpdateUsername(DataJA
                                                    .getJSONObject(j).optString(
                                                            "updateUsername"));
                                            Data.setApplyname(DataJA
                                                    .getJSONObject(j).optString(
                                                            "applyname"));
                                            Data.setUserPhoto(DataJA
                                                    .getJSONObject(j).optString(
                                                            "userPhoto"));
                                            Data.setMobilephone(DataJA
                                                    .getJSONObject(j).optString(
                                                            "mobilephone"));
                                            Data.setUserIdNums(DataJA
                                                    .getJSONObject(j).optString(
                                                            "userIdNums"));

                                            DataJson.add(Data);
                                        }

                                        // Page 1 clears the list before adding so a refresh does
                                        // not duplicate rows. Later pages append after the rows
                                        // already shown.
                                        if (1 == page) {
                                            mListItems.clear();
                                            mListItems.addAll(DataJson);
                                        } else {
                                            mListItems.addAll(DataJson);
                                        }

                                        mDatall.setVisibility(View.VISIBLE);

                                        mNodatall.setVisibility(View.GONE);
                                    } else {
                                        // An empty data string shows the empty panel with a prompt
                                        // text. The rows already in mListItems are not removed.
                                        mNodatall.setVisibility(View.VISIBLE);
                                        mTip_tv.setText("你还没有加入过运动哦，赶紧去加入吧");
                                        mDatall.setVisibility(View.GONE);
                                    }
                                    // 总条数
                                    totalRecord = String.valueOf(jsonObject
                                            .getInt("totalRecord"));

                                    // 判断启用上拉加载
                                    if (mListItems.size() != jsonObject
                                            .getInt("totalRecord")) {
                                        // Example: totalRecord 12 with 10 rows loaded turns
                                        // pull-up loading on. At 12 of 12 it is turned off, the
                                        // same condition onLoadMore checks through the string
                                        // comparison.
                                        mListview.setPullLoadEnable(true);
                                    } else {
                                        mListview.setPullLoadEnable(false);
                                    }

                                }

                                // Runs once after all wrappers are processed, so the adapter
                                // redraws a single time from the updated list.
                                mCircleSocietyMovemenAdapter
                                        .notifyDataSetChanged();

                                DismissProgressDialog();

                            } catch (Exception e) {
                                // The adapter is still notified on a parse error because
                                // mListItems may already have been changed by an earlier wrapper.
                                // The dialog is also dismissed so it does not stay on screen.
                                mCircleSocietyMovemenAdapter
                                        .notifyDataSetChanged();
                                DismissProgressDialog();
                                Toast.makeText(mCircleSocietyProjectActivity, "系统繁忙",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * This reloads from page 1, so the result replaces the list.
     */
    public void updataJoinMovement() {
        // This method is public so the host can trigger a reload. page must be reset before
        // getListItems, which reads it when building the request.
        page = 1;
        getListItems();
    }
}
