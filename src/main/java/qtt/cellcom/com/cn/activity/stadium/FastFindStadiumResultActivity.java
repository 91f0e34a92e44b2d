/*
 * Shows the stadium list for a fast-find search and lets the user narrow it by area and by sport
 * project through a drop-down menu above a paged XListView. The launching intent's "param" map is
 * copied into every queryStadiumFast.do request; it also picks which area and project start out
 * selected. Area entries come synchronously from local district data, while project entries come
 * from a network call with a "全部" entry put first. Picking from either drop-down resets to page 1
 * and queries again with the other drop-down's current choice, and load-more asks for the next
 * page. Each response fills stadiumAll's data list, which feeds the adapter, and totalRecord
 * decides whether load-more stays on.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.stadium.search.ConstellationAdapter;
import qtt.cellcom.com.cn.activity.stadium.search.GirdDropDownAdapter;
import qtt.cellcom.com.cn.activity.stadium.search.ListDropDownAdapter;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.Categorys;
import qtt.cellcom.com.cn.bean.District;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MapUtils;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.DropDownMenu;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 快速查找场馆结果界面
 */
public class FastFindStadiumResultActivity extends FragmentActivityBase implements View.OnClickListener, XListView.IXListViewListener, DropDownMenu.OnTagClickListener {
    private DropDownMenu mDropDownMenu;

    /**
     * Set to true when a row opens the detail screen, and set back to false in onRestart when the
     * user returns.
     */
    private boolean isClick;
    private EditText mSearch_et;

    private ImageView backiv;

    /**
     * The intent's "param" map, set in initData; queryProjectAll and queryAreaAll read its
     * "sportCode" and "area1" entries, so both must run after initData has set it.
     */
    private HashMap<String, String> params;
    /**
     * Tab titles: index 0 becomes the located city name when one is stored, and index 1 is set to
     * the chosen project name after the project list loads.
     */
    private String headers[] = {"广州市", "全部"};
    private String sortLists[] = {"热门程度", "社会场馆", "离我最近"};
    private List<View> popupViews = new ArrayList<View>();
    private ListView areaView;//区域视图
    private ListView sortView;
    //真正存数据的地方
    public List<Categorys> listCategorys = null;//运动项目数据源
    public List<Categorys> areaCategorys = null;//区域数据源

    private XListView listview;
    /**
     * 服务器返回的场馆集合
     */
    private StadiumAll stadiumAll;       //所有场馆
    /**
     * When true, an empty "data" result shows a "no stadium data" toast; both drop-down handlers
     * set it to false.
     */
    private boolean isSearch;//标识符
    /**
     * 服务器返回的场馆实例
     */
    private List<Stadium> listvo;//这个是加载出来的实例
    private GirdDropDownAdapter areaAdapter;
    private ListDropDownAdapter projectAdapter;
    private ConstellationAdapter sortAdapter;
    private ListView projectView;//运动项目视图

    private StadiumAdapter adapter;


    private Context context;
    /**
     * One-based page index used by load-more; onFailure steps it back when the failed request was
     * the newest page.
     */
    private int page;
    private String mCityCode;//城市代码

    private Categorys categorysArea;//区域Bean类
    private Categorys categorysProject;//项目的Bean类
    /**
     * sportCode2 holds the selected project's name, and that name is what gets passed as the
     * sportCode argument of fastQueryStadium.
     */
    private String proCode, sportCode2;
    /**
     * Selected project name; the project handler swaps "全部" for "qb", and the row click handler
     * uses it to choose which sport entry of a stadium to pass on.
     */
    private String tag;//选中的运动项目名称
    /**
     * Server's total match count from the last successful query, compared with the loaded count to
     * enable or stop load-more.
     */
    private int totalRecord;//总共数据数量

    private String sort;//排序

    private TextView mSearch_tv;

    /**
     * Defaults set before onCreate: paging starts at 1 and the sport values start empty, so the
     * first drop-down query sends "" when nothing was chosen.
     */
    public FastFindStadiumResultActivity() {
        page = 1;
        stadiumAll = new StadiumAll();
        sort = "4";
        proCode = "";
        sportCode2 = "";
        listvo = new ArrayList<Stadium>();
    }

    /**
     * initView must come first because initData hands listview and mDropDownMenu to the menu, and
     * initListener must come last because areaView and projectView are only built in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.stadium_activity_two);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onRestart() {
        isClick = false;
        super.onRestart();
    }

    /**
     * The result list is built in code, not inflated, and becomes the content view under the
     * drop-down menu; pull-to-refresh is off, so only load-more paging is active.
     */
    private void initView() {
        listview = new XListView(this);

        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(FastFindStadiumResultActivity.this);
        listview.setDivider(null);
        listview.setDividerHeight(PixelUtils.dp2px(2));
        listview.setCacheColorHint(getResources().getColor(R.color.transparent));//设置绘制缓存背景色
        listview.setSelector(new ColorDrawable(0));
        listview.setVerticalScrollBarEnabled(false);


        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);

        backiv = (ImageView) findViewById(R.id.backiv);

        mSearch_et = (EditText) findViewById(R.id.search_et);


    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        params = (HashMap<String, String>) getIntent().getSerializableExtra("param");

        String cityName = PreferencesUtils.getString(context, "locationcity");
        //如果当前所在城市信息不为空，就更新headers[0],显示到下拉控件上

        if (!TextUtils.isEmpty(cityName))
            headers[0] = cityName;
        // A city code in the intent wins; otherwise it is looked up from the stored city name.
        mCityCode = getIntent().getStringExtra("citycode");
        //如果为空就根据城市名称查询城市代码
        if (TextUtils.isEmpty(mCityCode)) {
            mCityCode = CommonBusiness.getCityCodeByName(context, cityName);
        }

        listCategorys = new ArrayList<Categorys>();
        areaCategorys = new ArrayList<Categorys>();

        // Each adapter holds the same list object as its field (areaCategorys, listCategorys), so
        // the later clear/addAll plus notifyDataSetChanged updates the shown entries.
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
        // The sort adapter starts with position 2 ("离我最近") checked.
        sortAdapter.setCheckItem(2);
        sortView.setAdapter(sortAdapter);

        //init popupViews 装载数据源
        popupViews.add(areaView);

        popupViews.add(projectView);

        mDropDownMenu.setmOnTagClickListener(this);

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, listview);
        //适配器
        adapter = new StadiumAdapter(context, new ArrayList<Stadium>());
        listview.setAdapter(adapter);
        // queryProjectAll returns at once and fills the project list later, while queryAreaAll
        // fills the area list before the first stadium query is sent.
        queryProjectAll();
        queryAreaAll(mCityCode);
        ShowProgressDialog();
        //所有查询条件集合参数
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("param");
        //第一次进来就走这个请求，设置默认值
        fastQueryStadium((String) MapUtils.getKeyByValue(params, "sportCode"), (String) MapUtils.getKeyByValue(params, "area1"), mCityCode, 1);
    }

    private void initListener() {
        backiv.setOnClickListener(this);
        //区域下拉框，选择后重新查询
        areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSearch = false;
                categorysArea = areaCategorys.get(position);
                areaAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(categorysArea.getName());
                mDropDownMenu.closeMenu();

                page = 1;
                if (categorysProject != null) {
                    proCode = categorysProject.getResourceid();
                    tag = categorysProject.getName();
                    sportCode2 = categorysProject.getName();
                }
                String areaCode = categorysArea.getCode();
                fastQueryStadium(sportCode2, areaCode, mCityCode, 1);
            }
        });
        //项目下拉框，选择后重新查询
        projectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSearch = false;
                categorysProject = listCategorys.get(position);
                projectAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(categorysProject.getName());
                mDropDownMenu.closeMenu();
                page = 1;
                String areaCode = "";
                if (categorysArea != null) {
                    areaCode = categorysArea.getCode();
                }
                String proCode = "";
                String shortName = "";
                if (categorysProject != null) {
                    proCode = categorysProject.getResourceid();
                    shortName = categorysProject.getName();
                    sportCode2 = shortName;
                }
                tag = categorysProject.getName();
                if (!TextUtils.isEmpty(tag) && "全部".equals(tag)) {
                    tag = "qb";
                }
                fastQueryStadium(sportCode2, areaCode, mCityCode, 1);
            }
        });

        // Opens the detail screen for the tapped stadium. Its project string is split on "_" into
        // entries and each entry on ","; position 1 is the sport name and position 2 the code, so
        // each entry needs at least three parts. The first entry is the default unless an entry's
        // name equals tag. Example: "x,Football,01_y,Basketball,02" with tag "Basketball" gives
        // code "02" and name "Basketball".
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(context, StadiumDetailActivity2.class);
                Stadium vo1 = (Stadium) arg0.getItemAtPosition(arg2);
                if (vo1 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("stadium", vo1);
                    bundle.putSerializable("resourceid", vo1.getResourceid());
                    String sportCodeTag = "";
                    String sportNameTag = "";
                    String project = vo1.getProject();
                    if (!TextUtils.isEmpty(project)) {
                        String[] array = project.split("_");
                        String[] str = array[0].split(",");
                        sportCodeTag = str[2];
                        sportNameTag = str[1];
                        if (!TextUtils.isEmpty(tag)) {
                            for (int i = 0; i < array.length; i++) {
                                String[] str2 = array[i].split(",");
                                if (tag.equals(str2[1])) {
                                    sportCodeTag = str2[2];
                                    sportNameTag = str2[1];
                                    break;
                                }

                            }
                        }
                        bundle.putString("sportCodeTag", sportCodeTag);
                        bundle.putString("sportNameTag", sportNameTag);
                    }
                    isClick = true;
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        });

        mSearch_et.setOnClickListener(this);
    }

    /**
     * 查詢場館
     *
     * @param sportCode 運動項目代碼
     * @param area1     區域
     * @param citys     城市代碼
     * @param start     页码
     */
    public void fastQueryStadium(String sportCode, String area1, String citys, final int start) {
        // Starts from every entry of the intent's param map, then replaces citys, sportCode, area1
        // and pageIndex and fixes pageSize at 10; the map has to be present in the intent.
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("param");
        CellComAjaxParams param = new CellComAjaxParams();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            param.put(entry.getKey(), entry.getValue());
        }
        param.put("citys", citys);
        param.put("sportCode", sportCode);
        param.put("area1", area1);
        param.put("pageIndex", String.valueOf(start));
        param.put("pageSize", "10");

        HttpHelper.getInstances(context).send("https://api.example/sportinterNew/androidstadium/queryStadiumFast.do", param, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        DismissProgressDialog();
                        ToastUtils.centerShow(context, arg1);
                        // Undoes the load-more step only when this failing request is the newest
                        // page. Example: page moved to 3 and page 3 fails, so page returns to 2
                        // and the next load-more asks for 3 again.
                        if (start > 1 && page == start) {
                            page = start - 1;
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        DismissProgressDialog();
                        JsonArray array = result.readJson(JsonArray.class);
                        // Only a one-element JSON array is handled; any other shape leaves the
                        // list and paging as they were.
                        if (array != null && array.size() == 1) {
                            JsonObject jsonObject = array.get(0).getAsJsonObject();
                            String data = jsonObject.get("data").getAsString();
                            try {
                                String returnMessage = jsonObject.get("data").getAsString();


                                stadiumAll.setPageIndex(jsonObject.get("pageIndex").getAsString());
                                stadiumAll.setPageSize(jsonObject.get("pageSize").getAsString());
                                stadiumAll.setTotalRecord(jsonObject.get("totalRecord").getAsString());
                                totalRecord = jsonObject.get("totalRecord").getAsInt();

                                List<Stadium> sd = new ArrayList<Stadium>();
                                // "data" holds the stadium array as a JSON string, so it is put
                                // back into the result and parsed with GSON as Stadium[].
                                if (!TextUtils.isEmpty(returnMessage)) {
                                    result.setResult(returnMessage);
                                    Stadium[] array2 = result.read(Stadium[].class, CellComAjaxResult.ParseType.GSON);
                                    sd.addAll(Arrays.asList(array2));
                                } else {
                                    if (isSearch) {
                                        ToastUtils.centerShow(context, "暂时没有该场馆数据，请重新搜索");
                                    }
                                }
                                // Page 1 replaces the shown list, and later pages are added to its
                                // end.
                                if (start == 1) {
                                    stadiumAll.getData().clear();
                                    stadiumAll.getData().addAll(sd);
                                } else {
                                    stadiumAll.getData().addAll(sd);
                                }
                                listvo = stadiumAll.getData();
                                adapter.setList(listvo);

                                // Example: 10 loaded out of 23 keeps load-more on; 23 of 23 turns
                                // it off.
                                if (listvo.size() < totalRecord) {
                                    listview.setPullLoadEnable(true);
                                } else {
                                    listview.setPullLoadEnable(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.centerShow(context, "场馆数据获取失败");
                            }
                        }
                    }
                });
    }

    /**
     * 查询全部运动项目
     *
     */
    private void queryProjectAll() {
        CellComAjaxParams param = new CellComAjaxParams();

        HttpHelper.getInstances(context).send("https://api.example/sportinterNew/androidstadium/queryProjectAll.do", param, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>
                () {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    if (!TextUtils.isEmpty(result.getResult())) {
                        if (TextUtils.isEmpty(result.getResult())) {
                            return;
                        }
                        listCategorys.clear();
                        //Categorys[]代表一个对象数组
                        Categorys[] array2 = result.read(Categorys[].class, CellComAjaxResult.ParseType.GSON);
                        List<Categorys> categorys = new ArrayList<Categorys>();

                        Categorys c = new Categorys();
                        c.setCode("");
                        c.setMemo("");
                        c.setName("全部");
                        c.setResourceid("");
                        categorys.add(c);
                        categorys.addAll(Arrays.asList(array2));

                        listCategorys.addAll(categorys);
                        projectAdapter.setCheckItem(0);
                        projectAdapter.notifyDataSetChanged();
                        for (int i = 0; i < listCategorys.size(); i++) {
                            Categorys ca = listCategorys.get(i);
                            if (ca.getCode().equals(params.get("sportCode"))) {
                                tag = listCategorys.get(i).getName();
                                projectAdapter.setCheckItem(i);

                                break;
                            }
                        }

                        if (TextUtils.isEmpty(tag)) {
                            headers[1] = "全部";
                        } else {
                            headers[1] = tag;
                            mDropDownMenu.setTabText2(2, tag);
                        }

                    } else {
                        ToastUtils.show(context, "运动项目获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询城市下的全部区域
     */
    private void queryAreaAll(String mCityCode) {
        List<District> list = CommonBusiness.getDistrictByCityCode(context, mCityCode);
        areaCategorys.clear();
        String area = params.get("area1");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Categorys c = new Categorys();
                c.setName(list.get(i).getName());
                c.setCode(list.get(i).getIds());
                areaCategorys.add(c);
                if (c.getCode().equals(area)) {
                    areaAdapter.setCheckItem(i);
                    mDropDownMenu.setTabText2(0, c.getName());
                }
            }

            areaAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(context, "区域查询失败");

        }
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        //如果现在的数据集合总数等于数据总数，就提示已加载完
        if (stadiumAll.getData() != null && stadiumAll.getData().size() == totalRecord) {
            ToastUtils.show(context, "数据已加载完");
            onLoad();
        } else {
            page = page + 1;
            String areaCode = "";
            if (categorysArea != null) {
                areaCode = categorysArea.getCode();
            }
            if (categorysProject != null) {
                proCode = categorysProject.getResourceid();
                sportCode2 = categorysProject.getName();
            }
            fastQueryStadium(sportCode2, areaCode, mCityCode, page);
        }
        onLoad();

    }

    /**
     * Left empty because pull-to-refresh is turned off in initView.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Stops both list indicators and stamps the refresh time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * Back hides the keyboard of the focused view and finishes 150 ms later. Tapping the search
     * field does not edit anything and opens SearchRecordActivity instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backiv:
                InputMethodManager imm = (InputMethodManager) mSearch_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();

                    }
                }, 150);
                break;
            case R.id.search_et:
                Intent intent = new Intent();
                intent.setClass(context, SearchRecordActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Fetches the project list again when it is still empty, for example after the first fetch
     * failed to parse.
     */
    @Override
    public void tagClick() {

        if (listCategorys != null && listCategorys.size() == 0) {
            queryProjectAll();
        }
    }
}
