/*
 * Shows a paged list of sports venues in one city and lets the user narrow it by district, sport
 * and sort order through a three-tab drop-down menu, or search it by keyword. The current filters
 * live in fields (categorysArea, categorysProject, sort, tag, isSearch, mKeyword). Each filter
 * click or search resets page to 1 and calls queryStadiumAll, which posts to a URL kept in
 * preferences and merges the returned page into stadiumAll. onLoadMore advances page and repeats
 * either the keyword query or the filter query, depending on isSearch. Tapping a venue opens
 * StadiumDetailActivity2 with the sport that matches the current tag.
 */
package qtt.cellcom.com.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.CellComAjaxResult.ParseType;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.search.ConstellationAdapter;
import qtt.cellcom.com.cn.activity.stadium.search.GirdDropDownAdapter;
import qtt.cellcom.com.cn.activity.stadium.search.ListDropDownAdapter;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.Categorys;
import qtt.cellcom.com.cn.bean.District;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.DropDownMenu;
import qtt.cellcom.com.cn.widget.DropDownMenu.OnTagClickListener;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 场馆
 */
public class CgSearchAcitivity2 extends FragmentActivityBase implements XListView.IXListViewListener, OnClickListener, OnTagClickListener {
    private DropDownMenu mDropDownMenu;
    /**
     * Tab titles in menu order: district, sport, sort. Entries 0 and 1 are overwritten in initData
     * before the menu is built.
     */
    private String[] headers = {"广州市", "羽毛球",
            "离我最近"};
    /**
     * Sort labels. The sort click listener maps positions 0, 1 and 2 to the sort codes "6", "3"
     * and "4".
     */
    private String[] sortLists = {"热门程度", "社会场馆",
            "离我最近"};
    /**
     * Popup lists for the tabs; they must be added in the same order as headers.
     */
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter projectAdapter;
    private GirdDropDownAdapter areaAdapter;
    private ConstellationAdapter sortAdapter;

    private ListView projectView;
    private ListView areaView;
    private ListView sortView;
    private String mKeyword;
    private StadiumAdapter adapter;
    private XListView listview;
    private int totalRecord;//总记录数
    /**
     * Sport categories shared with projectAdapter. queryProjectAll puts a synthetic "全部" entry at
     * index 0, so list positions are one ahead of the server array.
     */
    public List<Categorys> listCategorys = null;
    /**
     * District entries shared with areaAdapter and filled by queryAreaAll.
     */
    public List<Categorys> areaCategorys = null;
    /**
     * Last chosen district; while null, requests send an empty district code.
     */
    private Categorys categorysArea;
    /**
     * Last chosen sport; while null, proCode and sportCode2 keep their previous values.
     */
    private Categorys categorysProject;

    /**
     * 1-based index of the last requested page. It is advanced before a load-more request and
     * moved back when that request fails.
     */
    private int page = 1;

    /**
     * Holds every row loaded so far across pages; its data list is what the adapter shows.
     */
    private StadiumAll stadiumAll = new StadiumAll();
    private EditText mSearch_et;
    private ImageView backiv;
    /**
     * Default sort code "4", which matches the item checked at position 2 in sortAdapter.
     */
    private String sort = "4";
    private TextView mSearch_tv;
    private String proCode = "";//默认加载更多 运动code
    private String sportCode2 = "";//默认加载更多  运动name
    private String mCityCode;
    /**
     * Once a page has loaded, this points at stadiumAll's own data list, so clearing it before a
     * new search also empties the accumulated rows.
     */
    private List<Stadium> listvo = new ArrayList<Stadium>();
    /**
     * Keyword mode decides which query onLoadMore repeats. Any filter click turns it off.
     */
    private boolean isSearch;//判断是否根据关键字搜索
    /**
     * Sport tag sent with filter queries and used to pick the sport passed to the detail screen;
     * "qb" stands for all sports.
     */
    private String tag;
    /**
     * Set when a venue detail screen is opened and cleared in onRestart.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stadium_activity_two);
        // initView must run first because initData and initListener use the views it creates and
        // finds.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onRestart() {
        isClick = false;
        super.onRestart();
    }

    private void initView() {
        // The venue list is built in code, not inflated. It becomes the content view of the
        // drop-down menu in initData. Load more is switched on only after a page arrives holding
        // fewer rows than the total.
        listview = new XListView(this);
        listview.setPullRefreshEnable(false);//是否开启下拉刷新
        listview.setXListViewListener(this);
        listview.setDividerHeight(0);
        listview.setCacheColorHint(Color.TRANSPARENT);
        listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listview.setVerticalScrollBarEnabled(false);//是否滚动时出现滚动条

        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        backiv = (ImageView) findViewById(R.id.backiv);
        mSearch_et = (EditText) findViewById(R.id.search_et);
        mSearch_tv = (TextView) findViewById(R.id.search_tv);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        // The stored location city names the first tab, and it is also used to find the city code
        // when the intent carries none.
        String locationcity = PreferencesUtils.getString(this,
                "locationcity");
        if (!TextUtils.isEmpty(locationcity)) {
            headers[0] = locationcity;
        }
        // A city code passed in the intent takes priority over the one looked up from the stored
        // city name.
        mCityCode = getIntent().getStringExtra("citycode");
        if (TextUtils.isEmpty(mCityCode)) {
            mCityCode = CommonBusiness.getCityCodeByName(this, locationcity);
        }
        headers[1] = "全部";

        listCategorys = new ArrayList<Categorys>();
        areaCategorys = new ArrayList<Categorys>();
        areaView = new ListView(this);
        areaAdapter = new GirdDropDownAdapter(this, areaCategorys);
        areaView.setDividerHeight(0);
        areaView.setAdapter(areaAdapter);

        projectView = new ListView(this);
        projectView.setDividerHeight(0);
        projectAdapter = new ListDropDownAdapter(this, listCategorys);
        projectView.setAdapter(projectAdapter);
        sortView = new ListView(this);
        sortView.setDividerHeight(0);
        // Position 2 is checked to match the default sort "4".
        sortAdapter = new ConstellationAdapter(this, Arrays.asList(sortLists));
        sortAdapter.setCheckItem(2);
        sortView.setAdapter(sortAdapter);


        popupViews.add(areaView);
        popupViews.add(projectView);
        popupViews.add(sortView);
        mDropDownMenu.setmOnTagClickListener(this);
        // The headers array is read here, so it must be final before this call.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, listview);
        adapter = new StadiumAdapter(this, new ArrayList<Stadium>());
        listview.setAdapter(adapter);
        // Sport categories load asynchronously and fill listCategorys in the callback. Districts
        // below load synchronously from local data.
        queryProjectAll();

        queryAreaAll(mCityCode);
        tag = "qb";//默认全部
        // The "tag" extra is used as the initial name keyword and shown in the search box.
        // A non-empty keyword starts keyword mode, so pages from onLoadMore keep it.
        mKeyword = getIntent().getStringExtra("tag");
        mSearch_et.setText(mKeyword);
        isSearch = !TextUtils.isEmpty(mKeyword);

        // The first page is requested with no sport or district. Sort is empty in keyword mode and
        // "4" otherwise.
        queryStadiumAll("", "", "", mCityCode, isSearch ? "" : sort, page, mKeyword, "");//默认"离我最近" 4
    }

    private void initListener() {
        backiv.setOnClickListener(this);
        areaView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Any filter choice leaves keyword mode, so neither this query nor later pages
                // send the keyword.
                isSearch = false;
                categorysArea = areaCategorys.get(position);
                areaAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(categorysArea.getName());
                mDropDownMenu.closeMenu();
                page = 1;

                // The sport fields are refreshed from the current sport choice. tag keeps the raw
                // name, and queryStadiumAll changes "全部" to "qb" only for the request.
                if (null != categorysProject) {
                    proCode = categorysProject.getResourceid();
                    tag = categorysProject.getName();
                    sportCode2 = categorysProject.getName();
                }
                String code = categorysArea.getCode();
                queryStadiumAll(sportCode2, proCode, code, mCityCode, sort, page, "", tag);
            }
        });

        //项目
        projectView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                isSearch = false;
                // Positions index listCategorys directly, so position 0 is the synthetic "全部"
                // entry with an empty resourceid.
                categorysProject = listCategorys.get(position);
                projectAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(categorysProject.getName());
                mDropDownMenu.closeMenu();
                page = 1;
                String code;//地区code
                String resourceid = "";
                String name = "";
                if (null == categorysArea) {
                    code = "";
                } else {
                    code = categorysArea.getCode();
                }
                if (null != categorysProject) {
                    resourceid = categorysProject.getResourceid();
                    name = categorysProject.getName();
                }
                // "全部" is stored as "qb" so that the detail lookup and later load-more requests
                // use the all-sports tag.
                tag = categorysProject.getName();
                if (!TextUtils.isEmpty(tag) && "全部".equals(tag)) {
                    tag = "qb";
                }
                queryStadiumAll(name, resourceid, code, mCityCode, sort, page, "", tag);
            }
        });

        //排序
        sortView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                isSearch = false;
                sortAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(sortLists[position]);
                mDropDownMenu.closeMenu();
                //3社会场馆,4离我最近,6热门程度
                if (position == 0) {
                    sort = "6";
                } else if (position == 1) {
                    sort = "3";
                } else if (position == 2) {
                    sort = "4";
                }

                // The current sport and district are kept, so only the order of the results
                // changes. tag is left as it was.
                if (null != categorysProject) {
                    proCode = categorysProject.getResourceid();
                    sportCode2 = categorysProject.getName();
                }
                String code;
                if (null == categorysArea) {
                    code = "";
                } else {
                    code = categorysArea.getCode();
                }
                page = 1;
                queryStadiumAll(sportCode2, proCode, code, mCityCode, sort, page, "", tag);
            }
        });

        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(CgSearchAcitivity2.this,
                        StadiumDetailActivity2.class);
                // The adapter item is expected to be a Stadium. A null item opens nothing.
                Stadium stadium = (Stadium) parent
                        .getItemAtPosition(position);
                if (null != stadium) {
                    Bundle bundle = new Bundle();//场馆
                    bundle.putSerializable("stadium", stadium);
                    bundle.putSerializable("resourceid",
                            stadium.getResourceid());
                    String sportCodeTag = "";//运动项目
                    String sportNameTag = "";
                    // project holds entries separated by "_". Each entry has comma-separated
                    // fields: field 1 is the sport name and field 2 is its code. The first entry
                    // is the default, and an entry whose name equals tag replaces it. Example:
                    // "x,游泳,01_y,篮球,02" with tag "篮球" gives code "02". With tag "qb" nothing
                    // matches, so "01" is used.
                    String project = stadium.getProject();
                    if (!TextUtils.isEmpty(project)) {
                        String[] project1 = project.split("_");
                        String[] okProject = project1[0].split(",");
                        sportCodeTag = okProject[2];
                        sportNameTag = okProject[1];
                        if (!TextUtils.isEmpty(tag)) {
                            for (int i = 0; i < project1.length; i++) {
                                String[] project2 = project1[i].split(",");
                                if (tag.equals(project2[1])) {
                                    sportCodeTag = project2[2];
                                    sportNameTag = project2[1];
                                    break;
                                }
                            }
                        }
                        // The sport extras are added only when the venue has a project string.
                        bundle.putString("sportCodeTag", sportCodeTag);
                        bundle.putString("sportNameTag", sportNameTag);
                    }
                    isClick = true;
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
        // The keyboard's search action runs the same keyword search as the search button.
        mSearch_et.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 关闭软键盘

                    InputMethodManager imm = (InputMethodManager) mSearch_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus supplies the window token, so it needs a focused view, which
                    // the edit box normally is while typing.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 进行搜索
                    String keyword = mSearch_et.getText().toString().trim();
                    // A blank keyword (after trim) sends no request and only shows a prompt.
                    if (!TextUtils.isEmpty(keyword)) {
                        isSearch = true;
                        // The visible list is emptied and load more is disabled until the response
                        // decides whether more pages exist.
                        listvo.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        listview.setPullLoadEnable(false);
                        mKeyword = keyword;
                        // Keyword searches send an empty sport, district, sort and tag, so
                        // selected filters are ignored.
                        queryStadiumAll("", "", "", mCityCode, "", page, keyword, "");
                    } else {
                        ToastUtils.show(CgSearchAcitivity2.this, "请输入关键字");
                    }
                    // Returning true consumes the search action. Other actions fall through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        mSearch_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button is visible only while the trimmed text is non-empty.
                if (mSearch_et.getText().toString().trim().length() > 0) {
                    mSearch_tv.setVisibility(View.VISIBLE);
                } else {
                    mSearch_tv.setVisibility(View.GONE);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearch_tv.setOnClickListener(this);
    }

    /**
     * 按条件查询场馆
     *
     * @param sportCode2 运动项目名称
     * @param sportCode  运动项目编号
     * @param area1      区域编号
     * @param city       城市编号
     * @param sort       3社会场馆,4离我最近,6热门程度
     * @param pageIndex  当前页
     * @param name       场馆名称
     * @param tag        运动项目标签，"健身"时不传排序
     */
    private void queryStadiumAll(String sportCode2, String sportCode,
                                 String area1, String city, String sort, final int pageIndex, String name, String tag) {
        // The request uses the coordinates stored in preferences, which is what the "nearest" sort
        // depends on.
        CellComAjaxParams params = new CellComAjaxParams();
        String postUrl = PreferencesUtils.getString(this, "queryStadiumAll");
        String lon = PreferencesUtils.getString(this, "lon");
        String lat = PreferencesUtils.getString(this, "lat");
        params.put("sportCode", sportCode);
        params.put("sportCode2", sportCode2);
        params.put("area1", area1);
        params.put("city", city);
        // For the tag "健身", the sort is sent empty whatever sort is selected.
        if ("健身".equals(tag)) {
            params.put("sort", "");
        } else {
            params.put("sort", sort);
        }
        params.put("lon", lon);
        params.put("lat", lat);
        // Page size is fixed at 10. Example: with totalRecord 25, pages 1 to 3 hold all rows.
        params.put("pageSize", "10");
        params.put("pageIndex", pageIndex + "");
        params.put("name", name);
        // Only the outgoing parameter is remapped; the caller's tag field is not changed here.
        if ("全部".equals(tag)) {
            tag = "qb";
        }
        params.put("tag", tag);
        HttpHelper.getInstances(this).send(postUrl, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The blocking progress dialog appears only for page 1. Load-more pages
                        // rely on the list footer.
                        if (pageIndex == 1) {
                            ShowProgressDialog(R.string.hsc_progress);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String errorNo) {
                        super.onFailure(t, errorNo);
                        DismissProgressDialog();
                        // page is rolled back only if it still equals this request's page, so a
                        // newer request's page is not overwritten. Example: page 3 fails, so page
                        // returns to 2 and the next load more asks for 3 again.
                        if (pageIndex > 1 && page == pageIndex) {
                            page = pageIndex - 1;
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        DismissProgressDialog();
                        if (TextUtils.isEmpty(result.getResult())) {
                            ToastUtils.show(CgSearchAcitivity2.this, "场馆获取失败");
                        } else {
                            try {
                                // The response is a JSON array of objects. Each holds pageIndex,
                                // pageSize, totalRecord and a data string containing the venue
                                // array.
                                JSONArray jsonArray = new JSONArray(result.getResult());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = null;
                                    String data = "";
                                    jsonObject = jsonArray.getJSONObject(i);
                                    data = jsonObject.getString("data");
                                    stadiumAll.setPageIndex(jsonObject.getInt("pageIndex") + "");
                                    stadiumAll.setPageSize(jsonObject.getInt("pageSize") + "");
                                    stadiumAll.setTotalRecord(jsonObject.getInt("totalRecord") + "");
                                    totalRecord = jsonObject.getInt("totalRecord");
                                    List<Stadium> addList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(data)) {
                                        // The result object is reused: its text is replaced with
                                        // the inner data so that read parses the venue array with
                                        // Gson.
                                        result.setResult(data);
                                        addList.addAll(Arrays
                                                .asList(result
                                                        .read(Stadium[].class,
                                                                ParseType.GSON)));
                                    } else {
                                        // An empty page in keyword mode tells the user that
                                        // nothing matched.
                                        if (isSearch) {
                                            ToastUtils.centerShow(CgSearchAcitivity2.this, "暂时没有该场馆数据，请重新搜索");
                                        }
                                    }
                                    // Page 1 replaces the accumulated rows, and later pages append
                                    // to them.
                                    if (pageIndex == 1) {
                                        stadiumAll.getData().clear();
                                        stadiumAll.getData().addAll(addList);
                                    } else {
                                        stadiumAll.getData().addAll(addList);
                                    }
                                }
                                listvo = stadiumAll.getData();
                                adapter.setList(listvo);
                                // Load more stays on while fewer rows are held than the server
                                // total. Example: 20 of 25 keeps it on, and 25 of 25 turns it off.
                                if (listvo.size() < totalRecord) {
                                    listview.setPullLoadEnable(true);
                                } else {
                                    listview.setPullLoadEnable(false);
                                }

                            } catch (Exception e) {
                                // A parse failure rolls back the page the same way as a network
                                // failure.
                                if (pageIndex > 1 && page == pageIndex) {
                                    page = pageIndex - 1;
                                }
                                ToastUtils.show(CgSearchAcitivity2.this, "场馆获取失败");
                            }
                        }
                    }
                });
    }

    /**
     * 查询运动项目
     */
    private void queryProjectAll() {
        CellComAjaxParams params = new CellComAjaxParams();
        // If no dedicated URL is stored, it is derived from the venue query URL by swapping the
        // path segment.
        String postUrl = PreferencesUtils.getString(this, "queryProjectAll");
        if (TextUtils.isEmpty(postUrl)) {
            postUrl = PreferencesUtils.getString(this, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll", "androidstadium/queryProjectAll");
        }
        HttpHelper.getInstances(this).send(postUrl, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        if (TextUtils.isEmpty(result.getResult())) {
                            ToastUtils
                                    .show(CgSearchAcitivity2.this, "运动项目获取失败");
                        } else {
                            // The list is cleared first, so calling this again from tagClick
                            // rebuilds it instead of appending duplicates.
                            listCategorys.clear();
                            Categorys[] categorys = result.read(Categorys[].class,
                                    ParseType.GSON);

                            int index = 0;
                            List<Categorys> temp = new ArrayList<Categorys>();
                            // The synthetic "全部" entry has an empty code and resourceid. Its count
                            // is the sum of all category counts.
                            Categorys first = new Categorys();

                            first.setCode("");
                            if (null != categorys && categorys.length > 0) {
                                index = 0;
                                int countSum = 0;
                                for (int i = 0; i < categorys.length; i++) {
                                    countSum += categorys[i].getCounts();

                                    // index ends on the last category whose name contains tag, and
                                    // stays 0 when none does.
                                    if (categorys[i].getName().contains(tag)) {
                                        index = i;
                                    }
                                }
                                first.setCounts(countSum);
                            }
                            first.setMemo("");
                            first.setName("全部");
                            first.setResourceid("");
                            temp.add(first);
                            temp.addAll(Arrays.asList(categorys));
                            listCategorys.addAll(temp);
                            // Adding 1 skips the synthetic first entry. Example: with categories
                            // [A, B] and tag matching B at i=1, index 2 selects B in [全部, A, B].
                            // With "qb", index stays 0 and selects "全部".
                            if (!"qb".equals(tag)) {
                                index = index + 1;
                            }
                            if (temp.size() >= index) {
                                projectAdapter.setCheckItem(index);
                            }
                            projectAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 查询区域
     */
    private void queryAreaAll(String cityCode) {
        // District data comes from a local lookup by city code and is filled synchronously.
        List<District> districts = CommonBusiness.getDistrictByCityCode(this, cityCode);
        areaCategorys.clear();
        if (null != districts) {
            for (int i = 0; i < districts.size(); i++) {
                // Each district's name and ids become a Categorys entry. No "全部" entry is added to
                // this list.
                Categorys first = new Categorys();
                first.setName(districts.get(i).getName());
                first.setCode(districts.get(i).getIds());
                areaCategorys.add(first);
            }
            areaAdapter.notifyDataSetChanged();
        } else {
            // When the lookup returns null, the list stays empty and a message is shown.
            ToastUtils.show(CgSearchAcitivity2.this, "区域查询失败");
        }
    }

    /**
     * Pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The next-page request is posted on this thread after a 2000 ms delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Paging stops once the held row count equals the server total.
                if (stadiumAll.getData() != null && stadiumAll.getData().size() == totalRecord) {
                    ToastUtils.show(CgSearchAcitivity2.this, "数据已加载完");
                    onLoad();
                } else {
                    // The page is advanced before the request; a failed request moves it back.
                    page++;
                    // In keyword mode the stored keyword is repeated with empty filters. In filter
                    // mode the current district, sport, sort and tag are sent.
                    if (isSearch) {//按关键字查询
                        if (!TextUtils.isEmpty(mKeyword)) {
                            queryStadiumAll("", "", "", mCityCode, "", page, mKeyword, "");
                        }
                    } else {//根据地区查询
                        String code = "";// 地区code
                        if (null != categorysArea) {
                            code = categorysArea.getCode();
                        }

                        if (null != categorysProject) {
                            proCode = categorysProject.getResourceid();
                            sportCode2 = categorysProject.getName();
                        }
                        queryStadiumAll(sportCode2, proCode, code, mCityCode, sort, page, "", tag);
                    }

                    // The footer is reset as soon as the request is sent, not when the response
                    // arrives.
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Ends both the refresh and load-more states of the list and stamps the current time as the
     * refresh time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(TimeUtils.getDate());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backiv:
                InputMethodManager imm = (InputMethodManager) mSearch_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first, and the activity finishes 150 ms later.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CgSearchAcitivity2.this.finish();
                    }
                }, 150);
                break;
            case R.id.search_tv:
                // The search button runs the same keyword search as the keyboard action.
                String keyword = mSearch_et.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    listvo.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    isSearch = true;
                    listview.setPullLoadEnable(false);
                    mKeyword = keyword;
                    queryStadiumAll("", "", "", mCityCode, "", page, keyword, "");
                } else {
                    ToastUtils.show(CgSearchAcitivity2.this, "请输入关键字");
                }
                break;
        }
    }

    @Override
    public void tagClick() {
        if (listCategorys != null && listCategorys.size() == 0) {
            queryProjectAll();
        }
    }
}
