/*
 * Shows a paged list of stadiums for one city, and opens a detail screen for a tapped row. The
 * user narrows the list with three drop-down filters (district, sport project, sort order) or with
 * a keyword search. onCreate builds the views, initData fills the filter lists and fires the first
 * query, and initListener wires the filters, search box and list. Every filter, search and
 * load-more path ends in queryStadiumAll, which posts to a URL read from preferences and merges
 * the reply into stadiumAll: page 1 replaces it and later pages append. The fields page, sort,
 * tag, categorysArea, categorysProject, isSearch and mKeyword hold the current query, so load-more
 * can repeat it for the next page.
 */
package qtt.cellcom.com.cn.activity.stadium.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.Categorys;
import qtt.cellcom.com.cn.bean.District;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.DropDownMenu;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Activity that is also the list's pull listener, the click handler for the back button and search
 * views, and the drop-down menu's tag listener, so each callback can read and change the shared
 * query fields directly.
 */
public class StadiumActivityTwo extends FragmentActivityBase implements
        XListView.IXListViewListener,View.OnClickListener, DropDownMenu.OnTagClickListener {

    // 浮动下拉框布局
    private ListView areaView, projectView, sortView;
    /**
     * Hosts the three filter lists from popupViews and the stadium list as its content view; tab
     * texts start from headers.
     */
    private DropDownMenu mDropDownMenu;
    private GirdDropDownAdapter areaAdapter;
    private ListDropDownAdapter projectAdapter;
    private ConstellationAdapter sortAdapter;
    private XListView listview;
    private ImageView backiv; // 返回按钮
    /**
     * Initial tab texts for the area, project and sort tabs; initData overwrites the first two
     * before the menu is built.
     */
    private String[] headers = {"广州市", "羽毛球", "离我最近"};
    /**
     * Labels of the sort list; the position tapped selects the sort code in the sort click
     * handler, and the label is shown as the tab text.
     */
    private String[] sortLists = {"热门程度", "社会场馆", "离我最近"};
    private List<View> popupViews = new ArrayList<>();
    /**
     * Filled by queryProjectAll with a leading "全部" entry, so list position 0 is always that
     * synthetic entry once loaded.
     */
    public List<Categorys> listCategorys = null;            // 运动项目集合
    /**
     * Filled synchronously by queryAreaAll from local district data; the codes become the area1
     * request parameter.
     */
    public List<Categorys> areaCategorys = null;            // 区域集合
    private FinalBitmap finalBitmap;
    /**
     * 1-based index of the last page requested; reset to 1 by every new filter or search and
     * advanced by onLoadMore.
     */
    private int page = 1;
    private StadiumAdapter adapter;
    /**
     * Accumulates all rows fetched for the current query across pages; its size is compared with
     * totalRecord to decide when loading is finished.
     */
    private StadiumAll stadiumAll = new StadiumAll();
    /**
     * Starts as "4", the code the sort click handler assigns to position 2, matching the
     * pre-checked sort item and the "离我最近" header.
     */
    private String sort = "4";
    private String proCode = "";
    /**
     * Both stay null until the user picks an entry, and then callers fall back to empty codes.
     */
    private Categorys categorysProject, categorysArea;
    /**
     * Server total minus every filtered test row, so it can be compared directly with the number
     * of rows shown.
     */
    private int totalRecord; // 返回静态参数总条数
    /**
     * Reset to 0 when page 1 arrives and subtracted from each later page's server total, so rows
     * dropped on earlier pages keep counting.
     */
    private int removedTestCount; // 已过滤掉的“测试场馆”数
    private EditText mSearch_et; // 搜索框
    private TextView mSearch_tv; // 搜索
    private boolean isClick; // 是否点击了item
    private String tag; // 运动项目标签
    private String sportCode2 = ""; // 运动项目名称
    private List<Stadium> listvo = new ArrayList<>();
    /**
     * True while the list shows keyword results; load-more then repeats the keyword query instead
     * of the filter query.
     */
    private boolean isSearch; // 判断是否是搜索
    /**
     * Keyword of the last search, reused by onLoadMore for later pages.
     */
    private String mKeyword;
    private String mCityCode; // 城市对应行政区域编码
    /**
     * Passed from the launching intent unchanged into every stadium query.
     */
    private String quanIndex;

    /**
     * Order matters: initData needs the menu and list built by initView, and initListener needs
     * the filter lists created in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stadium_activity_two);
        initView();
        initData();
        initListener();
    }

    /**
     * Clears the flag set when a row was tapped, once the user comes back to this screen.
     */
    @Override
    protected void onRestart() {
        isClick = false; // 重置
        super.onRestart();
    }




    /**
     * @methodsName: initView
     * @description: 加载视图
     */
    private void initView() {
        // 加载listview
        listview = new XListView(this);
        // Only pull-up loading is used; pull-down refresh is off and onRefresh is empty.
        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(this);
        // 设置Item的分割线
        listview.setDivider(null);
        // 设置Item分割线高度
        listview.setDividerHeight(PixelUtils.dp2px(2));
        // 设置cache的提示颜色，去掉XlistView点击Item后出现的黑色
        listview.setCacheColorHint(getResources().getColor(R.color.transparent));
        // 设置点击item时的背景,使透明
        listview.setSelector(new ColorDrawable(0));
        // 删除滚动条
        listview.setVerticalScrollBarEnabled(false);
        // The list is created in code rather than found in the layout because it is handed to the
        // drop-down menu as its content view.
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // 返回按钮
        backiv = (ImageView) findViewById(R.id.backiv);
        mSearch_et = (EditText) findViewById(R.id.search_et); // 搜索框
        mSearch_tv = (TextView) findViewById(R.id.search_tv); // 搜索
    }

    /**
     * @methodsName: initData
     * @description: 初始化数据
     */
    private void initData() {
        // Tints the status bar with the page's header colour.
        MyUtil.statusBarTheme(StadiumActivityTwo.this, true, "#01b8fc");

        // 获取定位的城市，改变GirdView的值
        String locationCity = PreferencesUtils.getString(StadiumActivityTwo.this, "locationcity");
        // Keeps the default city header when no location has been stored.
        if (!TextUtils.isEmpty(locationCity)){
            headers[0] = locationCity;
        }
        // 优先取传入的城市code，没有则根据城市名称获取
        mCityCode = getIntent().getStringExtra("citycode");
        // An explicit city code from the intent wins; otherwise the code is looked up from the
        // stored city name.
        if (TextUtils.isEmpty(mCityCode)){
            mCityCode = CommonBusiness.getCityCodeByName(this, locationCity);
        }

        // 获取运动项目tag
        tag = getIntent().getStringExtra("tag");
        // A missing tag and the tag "qb" both show the project tab as "全部".
        if("qb".equals(tag) || TextUtils.isEmpty(tag)){
            headers[1] = "全部";
        }else {
            headers[1] = tag;
        }

        // 获取quanIndex
        quanIndex = getIntent().getStringExtra("quanIndex");

        // The adapters below are given these same list objects, so later clear and add calls on
        // the lists followed by notifyDataSetChanged update the menus.
        listCategorys = new ArrayList<>();
        areaCategorys = new ArrayList<>();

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
        sortAdapter = new ConstellationAdapter(this, Arrays.asList(sortLists));
        // Pre-checks position 2 so the sort list matches the default sort "4".
        sortAdapter.setCheckItem(2);
        sortView.setAdapter(sortAdapter);

        // Added in the same order as the headers: area, project, sort.
        popupViews.add(areaView);
        popupViews.add(projectView);
        popupViews.add(sortView);
        mDropDownMenu.setmOnTagClickListener(this);
        //下拉框
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, listview);

        finalBitmap = FinalBitmap.create(this);
        adapter = new StadiumAdapter(this, new ArrayList<>());
        listview.setAdapter(adapter);

        // Asynchronous; projectAdapter is refreshed and its checked item chosen when the reply
        // arrives.
        queryProjectAll(); // 运动项目
        // Synchronous, so areaCategorys is already filled when the loop below searches it.
        queryAreaAll(mCityCode);         // 区域数据

        // tag为空时按全部查询
        if(TextUtils.isEmpty(tag)){
            // No tag means an unfiltered query whose tag parameter is sent as "qb".
            queryStadiumAll("", "", "", mCityCode, sort, page,"",
                    "qb");
        }else {
            if("qb".equals(tag)){
                queryStadiumAll("", "", "", mCityCode, sort, page,"",
                        tag);
            }else {
                // Stays empty, meaning no district filter, unless the located city equals the
                // stored "city" preference.
                String knowAreaCode = "";
                // 如果定位到城市和know的城市一致，刷新头部文字
                if(Objects.equals(PreferencesUtils.getString(getBaseContext(), "locationcity", ""),
                        PreferencesUtils.getString(getBaseContext(), "city", ""))){
                    knowAreaCode = PreferencesUtils.getString(getBaseContext(), "areaCode", "");

                    // 根据know区域code，找到区域中心
                    Iterator<Categorys> it = areaCategorys.iterator();
                    // First district whose code equals the stored area code becomes the selected
                    // area and renames tab 0; with no match, categorysArea stays null.
                    while (it.hasNext()){
                        Categorys stadiumVo = it.next();
                        if (knowAreaCode.equals(stadiumVo.getCode())){
                            categorysArea = stadiumVo;
                            mDropDownMenu.setTabText2(0, stadiumVo.getName());
                            break;
                        }
                    }
                }

                // The tag is sent both as the project name and as the tag, with an empty project
                // code.
                sportCode2 = tag;
                queryStadiumAll(tag, "", knowAreaCode, mCityCode, sort, page,"",
                        tag);
            }
        }
    }

    /**
     * @methodsName: initListener
     * @description: 初始化监听
     */
    private void initListener() {

        // 返回按钮
        backiv.setOnClickListener(this);

        // 区域点击事件
        areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A filter tap leaves search mode, so load-more goes back to filter queries.
                isSearch = false; // 不是搜索

                categorysArea = areaCategorys.get(position);
                areaAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(categorysArea.getName());
                mDropDownMenu.closeMenu();

                page = 1; // 打开下拉框时，默认为第一页
                String code = "";

                // Without a chosen project, proCode, tag and sportCode2 keep their earlier values,
                // for example the tag from the intent.
                if (categorysProject != null) {
                    proCode = categorysProject.getResourceid();
                    tag = categorysProject.getName();
                    sportCode2 = categorysProject.getName();
                }
                code = categorysArea.getCode();

                // 请求接口
                queryStadiumAll(sportCode2, proCode, code, mCityCode, sort, page, "", tag);
            }
        });

        // 运动项目点击事件
        projectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSearch = false; // 不是搜索

                // Position 0 is the synthetic "全部" entry, whose resourceid and code are empty.
                categorysProject = listCategorys.get(position);
                projectAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(categorysProject.getName());
                mDropDownMenu.closeMenu();

                page = 1; // 打开下拉框时，默认为第一页
                String areaCode = "";

                // 获取区域ID
                if (categorysArea != null) {
                    areaCode = categorysArea.getCode();
                }

                String code = ""; // 运动项目Code
                String name = ""; // 运动项目

                // 获取运动项目编号
                if (categorysProject != null) {
                    code = categorysProject.getResourceid();
                    name = categorysProject.getName();
                }

                // 获取运动项目
                tag = categorysProject.getName();
                if(!TextUtils.isEmpty(tag)){
                    // The "全部" entry becomes the tag "qb", the same value used when no tag was
                    // passed in.
                    if("全部".equals(tag)){
                        tag = "qb";
                    }
                }

                // 请求接口
                queryStadiumAll(name, code, areaCode, mCityCode, sort, page, "", tag);
            }
        });

        // 排序
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSearch = false;
                sortAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(sortLists[position]);
                mDropDownMenu.closeMenu();

                // Maps the tapped position to the sort code sent to the server; the codes are "6",
                // "3" and "4" for positions 0, 1 and 2.
                if (position == 0) {
                    // 热门程度
                    sort = "6";
                } else if (position == 1) {
                    // 社会场馆
                    sort = "3";
                } else if (position == 2) {
                    sort = "4";
                }

                // 获取运动项目编号
                if (categorysProject != null) {
                    proCode = categorysProject.getResourceid();
                    sportCode2 = categorysProject.getName();
                }

                String areaCode = "";

                // 获取区域ID
                if (categorysArea != null) {
                    areaCode = categorysArea.getCode();
                }

                // A new sort restarts from the first page, so the reply replaces the list instead
                // of appending to it.
                page = 1;
                // 重新请求接口
                queryStadiumAll(sportCode2, proCode, areaCode, mCityCode, sort, page, "", tag);
            }
        });

        // listview条目点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(StadiumActivityTwo.this,
                        StadiumDetailActivity2.class);
                // Rows come from the list's adapter; a null item means nothing is opened.
                Stadium stadium = (Stadium) parent.getItemAtPosition(position);

                if (stadium != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("stadium", stadium);
                    bundle.putSerializable("resourceid", stadium.getResourceid());
                    String psub = "";
                    // Project is a "_"-separated list of comma entries whose field 1 is a name and
                    // field 2 a code; for "x,羽毛球,101_x,篮球,205", the first entry gives code 101 and
                    // name 羽毛球.
                    if (!TextUtils.isEmpty(stadium.getProject())){
                        String[] psubArr = stadium.getProject().split("_");
                        String psub1 = psubArr[0];
                        String[] psubSplit = psub1.split(",");
                        psub = psubSplit[2];
                        String psubName = psubSplit[1];

                        // tag不为空时，获取到该项目对应的项目tag
                        if (!TextUtils.isEmpty(tag)){
                            // With tag 篮球, the example above switches to code 205; a tag matching
                            // no entry, such as "qb", keeps the first entry.
                            for (int j = 0; j < psubArr.length; j++) {
                                String[] psubArr2 = psubArr[j].split(",");
                                if(tag.equals(psubArr2[1])){
                                    psub = psubArr2[2];
                                    psubName = psubArr2[1];
                                    break;
                                }
                            }
                        }

                        bundle.putString("sportCodeTag", psub);
                        bundle.putString("sportNameTag", psubName);
                    }

                    // 是否点击了item
                    isClick = true;

                    i.putExtras(bundle);
                    startActivity(i);
                }

            }
        });

        // 搜索框软键盘搜索事件
        mSearch_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) mSearch_et.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can be null here; unlike the back button path, this call has
                    // no try block around it.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    String searchText = mSearch_et.getText().toString().trim();
                    // 判断关键字是否为空
                    if (!TextUtils.isEmpty(searchText)){
                        isSearch = true; // 搜索
                        // 每次清空集合再添加
                        listvo.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        // 禁止上拉加载
                        listview.setPullLoadEnable(false);

                        mKeyword = searchText;
                        // 重新请求接口
                        queryStadiumAll("", "", "", mCityCode, "", page, searchText, "");
                    }else {
                        ToastUtils.show(StadiumActivityTwo.this, "请输入关键字");
                    }
                    return true;
                }
                return false;
            }
        });

        // 文本改变事件
        mSearch_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button is visible only while the trimmed text is non-empty.
                int length = mSearch_et.getText().toString().trim().length();
                if(length > 0){
                    mSearch_tv.setVisibility(View.VISIBLE);
                }else {
                    mSearch_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the search box opens the search history screen instead of only focusing the
        // field.
        mSearch_et.setOnClickListener(this);
        mSearch_tv.setOnClickListener(this);
    }

    /**
     * 直接调用该接口查询方法
     * @param project 运动项目
     * @param proCode 运动项目Code
     * @param areaCode 区域编号
     * @param city 城市
     * @param sort 状态（热门程度）
     * @param pageIndex 第几页数
     * @param name 场馆名字
     * @param tag 运动项目
     */
    private void queryStadiumAll(String project, String proCode, String areaCode,
                                 String city, String sort, final int pageIndex,
                                 String name, final String tag) {
        // Each call sends one full query built from its arguments plus the stored coordinates and
        // quanIndex; pageSize is fixed at 10.
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(StadiumActivityTwo.this, "queryStadiumAll");

        // 获取经纬度，来进行排序
        String lon = PreferencesUtils.getString(StadiumActivityTwo.this, "lon");
        String lat = PreferencesUtils.getString(StadiumActivityTwo.this, "lat");

        params.put("sportCode", proCode); // 运动项目编号
        params.put("sportCode2", project); // 运动项目
        params.put("area1", areaCode); // 区域编号
        params.put("city", city); // 城市
        // Under the tag "健身" the sort parameter is sent empty, whatever sort is passed.
        if("健身".equals(tag)){
            params.put("sort", ""); // 状态,健身排序为空
        }else {
            params.put("sort", sort); // 状态
        }
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("pageSize", "10"); // 每页显示多少
        params.put("pageIndex", pageIndex + ""); // 第几页
        params.put("name", name); // 场馆名字
        params.put("quanIndex", quanIndex);

        // 全部传qb
        if("全部".equals(tag)){
            params.put("tag", "qb");
        }else {
            params.put("tag", tag);
        }

        HttpHelper.getInstances(StadiumActivityTwo.this).send(url, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        // The progress dialog appears only for a first page, so load-more does not
                        // block the screen.
                        if (pageIndex == 1) {
                            ShowProgressDialog(R.string.hsc_progress);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);

                        DismissProgressDialog();
                        // Rolls page back only if it still equals this request's page; if a filter
                        // tap has meanwhile reset page to 1, that value is kept.
                        if (pageIndex > 1 && page == pageIndex) {
                            page = pageIndex - 1;
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        DismissProgressDialog();

                        if (TextUtils.isEmpty( result.getResult())) {
                            ToastUtils.show(StadiumActivityTwo.this, "场馆获取失败");
                        } else {
                            try {
                                // The reply is an array of page objects; each carries the paging
                                // numbers and a "data" string holding the stadium rows.
                                JSONArray array = new JSONArray( result.getResult());
                                // A first page starts the test-row count again, because the whole
                                // list is rebuilt.
                                if (pageIndex == 1) {
                                    removedTestCount = 0;
                                }
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject obj = array.getJSONObject(i);
                                    String j = obj.getString("data");

                                    stadiumAll
                                            .setPageIndex(obj.getInt("pageIndex") + "");
                                    stadiumAll
                                            .setPageSize(obj.getInt("pageSize") + "");
                                    stadiumAll
                                            .setTotalRecord(obj.getInt("totalRecord")
                                                    + "");

                                    // 返回静态参数总条数
                                    totalRecord = obj.getInt("totalRecord") - removedTestCount;

                                    List<Stadium> list = new ArrayList<Stadium>();
                                    if(!TextUtils.isEmpty(j)){
                                         // The result object is reused to parse the inner "data"
                                         // JSON into Stadium objects with GSON.
                                         result.setResult(j);
                                        list.addAll(Arrays.asList(result.read(Stadium[].class,
                                                CellComAjaxResult.ParseType.GSON)));
                                    }else {
                                        // An empty data string during a search tells the user that
                                        // no stadium matched.
                                        if (isSearch){
                                            ToastUtils.centerShow(StadiumActivityTwo.this, "暂时没有该场馆数据，请重新搜索");
                                        }
                                    }

                                    // The first page replaces the accumulated rows; later pages
                                    // append, so load-more grows the list.
                                    if (pageIndex == 1) {
                                        stadiumAll.getData().clear();
                                        stadiumAll.getData().addAll(list);
                                    } else {
                                        stadiumAll.getData().addAll(list);
                                    }

                                }

                                // 返回的集合数据过滤以下“测试场馆”
                                listvo = stadiumAll.getData();
                                if (listvo != null) {
                                    List<Stadium> listvo2 = new ArrayList<>();
                                    for (int i = 0; i < listvo.size(); i++) {
                                        // 包含 测试 的场馆过滤掉
                                        if (!TextUtils.isEmpty(listvo.get(i).getName())
                                                && listvo.get(i).getName().contains("测试")) {
                                            // Each removed row also lowers totalRecord, also on
                                            // later pages, so the size checks here and in
                                            // onLoadMore compare like with like.
                                            totalRecord = totalRecord - 1; // 包含的话，总数需要去掉一个，外界判断是否可以上滑加载用到
                                            removedTestCount++;
                                        } else {
                                            listvo2.add(listvo.get(i));
                                        }
                                    }
                                    listvo.clear();
                                    listvo.addAll(listvo2);
                                }

                                // The adapter gets the filtered list, so test rows never reach the
                                // screen.
                                adapter.setList(listvo); // 传入listview的adapter

                                int currentSize = listvo.size();     // 当前显示的条目数
                                // For example, 8 rows shown against a total of 23 turns load-more
                                // on; once all 23 are shown it is turned off.
                                if (currentSize < totalRecord){
                                    listview.setPullLoadEnable(true);   // 允许加载更多
                                }else { // 数据已加载完
                                    listview.setPullLoadEnable(false);  // 禁止加载更多
                                }
                            } catch (Exception e) {
                                // A bad reply on a later page rolls page back under the same guard
                                // as onFailure, so the next load-more asks for that page again.
                                if (pageIndex > 1 && page == pageIndex) {
                                    page = pageIndex - 1;
                                }
                                ToastUtils.show(StadiumActivityTwo.this, "场馆获取失败");
                            }
                        }
                    }
                });
    }

    /**
     * @methodsName: 查询运动项目列表
     * @description: 查询运动项目列表
     */
    private void queryProjectAll() {
        CellComAjaxParams params = new CellComAjaxParams();
        // Uses the stored project URL if there is one; otherwise it is built from the stadium URL
        // by swapping its last path segment.
        String url = PreferencesUtils.getString(this, "queryProjectAll");

        // 如果运动项目接口地址为空 重新拼接url
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll",
                            "androidstadium/queryProjectAll");
        }
        HttpHelper.getInstances(this).send(url, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            if (TextUtils.isEmpty( result.getResult())) {
                                ToastUtils.show(StadiumActivityTwo.this, "运动项目获取失败");
                            } else {
                                if (TextUtils.isEmpty( result.getResult())) {
                                    return;
                                } else {
                                    // The old projects are cleared only once a non-empty reply has
                                    // arrived, so a failed call keeps the current list.
                                    listCategorys.clear();
                                }

                                Categorys[] c = result.read(Categorys[].class,
                                        CellComAjaxResult.ParseType.GSON);

                                // 借用List判断运动项目是否包含"tag"标签，有则选中，无则选择全部
                                List<Categorys> nList = new ArrayList<>();

                                // 添加“全部”
                                Categorys cG = new Categorys();
                                int num = 0;
                                int checkP = -1; // 标记选中的项目
                                if(c != null && c.length > 0){
                                    for (int i = 0; i < c.length; i++) {
                                        // The "全部" entry's count is the sum of all project counts,
                                        // for example 3 + 5 + 2 = 10.
                                        num += c[i].getCounts();
                                        // The last project whose name contains the tag wins the
                                        // selection. When none matches, checkP stays -1.
                                        if (!TextUtils.isEmpty(tag) && c[i].getName().contains(tag)){
                                            checkP = i;
                                        }
                                    }
                                    cG.setCounts(num);
                                }

                                // Empty code and resourceid make the "全部" entry send no project
                                // filter when it is chosen.
                                cG.setCode("");
                                cG.setMemo("");
                                cG.setName("全部");
                                cG.setResourceid("");

                                nList.add(cG);
                                nList.addAll(Arrays.asList(c));

                                listCategorys.addAll(nList);

                                // 全部的点位1，进行赋值时，+1即可
                                int checkItem = checkP + 1;

                                // 设置选中的运动项目
                                if(nList.size() >= checkItem){
                                    projectAdapter.setCheckItem(checkItem);
                                }

                                projectAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 查询区域列表
     * @param cityid 城市code
     */
    private void queryAreaAll(String cityid) {
        // District data comes from CommonBusiness by city code and is returned directly, so the
        // area list is ready when this method returns.
        List<District> districtByCityCode = CommonBusiness.getDistrictByCityCode(this, cityid);

        areaCategorys.clear();

        if (districtByCityCode != null) {
            for (int i = 0; i < districtByCityCode.size(); i++) {
                Categorys categorys = new Categorys();
                categorys.setName(districtByCityCode.get(i).getName());
                // The district's ids become the category code used as the area1 parameter.
                categorys.setCode(districtByCityCode.get(i).getIds());

                areaCategorys.add(categorys);
            }

            // A null district list leaves areaCategorys empty and only shows a toast.
            areaAdapter.notifyDataSetChanged();
        }else {
            ToastUtils.show(StadiumActivityTwo.this, "区域查询失败");
        }
    }

    /**
     * Left empty because pull-down refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The next page is requested after a 2 second delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {


                // Stops when the accumulated rows equal totalRecord; totalRecord has test rows
                // removed, so both sides count the same rows.
                if (stadiumAll.getData() != null
                        && stadiumAll.getData().size() == totalRecord) {
                    ToastUtils.show(StadiumActivityTwo.this, "数据已加载完");
                    onLoad();
                    return;
                } else {
                    // page advances before the request; a failed request moves it back.
                    page += 1;
                    // 搜索和普通查询区分开来
                    if (isSearch){
                        // In search mode, an empty keyword sends no request but still advances
                        // page.
                        if (!TextUtils.isEmpty(mKeyword)) {
                            // 重新请求接口
                            queryStadiumAll("", "", "", mCityCode, "", page, mKeyword, "");
                        }
                    }else {
                        String areaCode = "";

                        if (categorysArea != null) {
                            areaCode = categorysArea.getCode();
                        }

                        // Refreshes proCode and sportCode2 from the chosen project so the next
                        // page uses the same filter as page 1.
                        if (categorysProject != null) {
                            proCode = categorysProject.getResourceid();
                            sportCode2 = categorysProject.getName();
                        }
                        queryStadiumAll(sportCode2, proCode, areaCode, mCityCode, sort, page, "", tag);
                    }
                }

                // Ends the loading footer as soon as the request is sent, not when its reply
                // arrives.
                onLoad();
            }
        }, 2000);
    }

    /**
     * Resets both pull states of the list and stamps the current time as its refresh time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(TimeUtils.getDate());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hiding the keyboard can fail, for example when no view has focus; the failure is caught
        // so the screen still closes.
        if (id == R.id.backiv) {
            // 返回按钮
            try {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) mSearch_et.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 延时关闭
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },150);
        } else if (id == R.id.search_et) {
            Intent intent = new Intent();
            intent.setClass(StadiumActivityTwo.this, SearchRecordActivity.class);
            startActivity(intent);
        } else if (id == R.id.search_tv) {
            // Same search flow as the keyboard's search action, started from the search button
            // instead.
            String searchText = mSearch_et.getText().toString().trim();    // 关键字
            // 判断关键字是否为空
            if (!TextUtils.isEmpty(searchText)) {
                // 每次清空集合再添加
                listvo.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                isSearch = true;
                // 禁止上拉加载
                listview.setPullLoadEnable(false);

                mKeyword = searchText; // 获取关键字
                // 重新请求接口
                queryStadiumAll("", "", "", mCityCode, "", page, searchText, "");
            } else {
                ToastUtils.show(StadiumActivityTwo.this, "请输入关键字");
            }
        }
    }

    /**
     * Called when a drop-down tab is tapped; it retries the project request while the project list
     * is still empty, for example after the first request failed.
     */
    @Override
    public void tagClick() {
        // 第一次弹出下拉列表
        if (listCategorys != null){
            if(listCategorys.size() == 0){
                // 请求接口，查询全部的运动项目
                queryProjectAll();
            }
        }
    }
}
