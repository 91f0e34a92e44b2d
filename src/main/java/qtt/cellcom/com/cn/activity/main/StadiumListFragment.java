/*
 * Shows a paged list of stadiums for the current city, filtered through a three-tab drop-down menu
 * (district, sport project, sort order), and opens a detail screen when a row is tapped.
 * onCreateView runs initView, initData and initListener in that order, and initData fires the
 * first district, project and stadium queries. Every filter change, pull-to-refresh and load-more
 * goes through queryStadiumAll, which posts to a URL stored in preferences. Its callback merges
 * each page into stadiumAll, drops stadiums whose names contain "测试", and keeps totalRecord and
 * the load-more switch consistent. The filter fields (page, tag, proCode, sportCode2, sort and the
 * selected Categorys) are shared state written by the menu listeners and read when the next page
 * is requested.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.message.NotificationCenterActivity;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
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
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.DropDownMenu;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class StadiumListFragment extends FragmentBase implements XListView.IXListViewListener, DropDownMenu.OnTagClickListener{
	/**
	 * Tab titles, in the same order as popupViews. initData replaces the middle title with "全部",
	 * and onResume replaces the first with the stored city name.
	 */
	private String headers[] = {"广州市", "羽毛球", "离我最近"};
    /**
     * Labels for the sort drop-down; the position chosen here is mapped to a sort code in the
     * sortView listener.
     */
    private String sortLists[] = {"离我最近"};
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter areaAdapter;
    private ListDropDownAdapter projectAdapter;
    private ConstellationAdapter sortAdapter;
    private XListView listview;
    private LinearLayout nodatall;
    private ListView areaView;
    public List<Categorys> listCategorys = null;
    public List<Categorys> areaCategorys = null;
    private Categorys categorysArea;//区
    private Categorys categorysProject; //运动项目
    private ListView projectView;
    private ListView sortView;
    private DropDownMenu mDropDownMenu;
    private MainActivity mainActivity;
    
    private int page = 1;
    private StadiumAll stadiumAll = new StadiumAll();
    private int totalRecord = 0;
    /**
     * Number of "测试" stadiums dropped from the pages loaded so far. It is reset when page 1
     * arrives and subtracted from the server's totalRecord, so the record count matches what the
     * list can actually show.
     */
    private int removedTestCount = 0;
    private FinalBitmap finalBitmap;
    private StadiumAdapter adapter;
    /**
     * Sort code sent with each query until the sort tab sets another one.
     */
    private String sort = "4";
    /**
     * Sport tag sent to the server. "qb" is sent where the "全部" project is meant, and the detail
     * click uses this tag to choose which sport entry to pass on.
     */
    private String tag = "qb";
    private String proCode = "";
    private String sportCode2="";
    private TextView mInformation_tv;
    private List<Stadium> listvo = new ArrayList<>();
    private RelativeLayout mSearchrl;
    private String mKeyword;
    private String mCityCode = "440100";
    private ImageView mNotificationPoint;
    private String mPageName = "StadiumListFragment";
    /**
     * When true, refresh and load-more query by mKeyword alone instead of by the drop-down
     * filters. Every filter click sets it back to false.
     */
    private boolean isSearch;
    /**
     * Set only by onRefresh so that the next request skips the progress dialog; onStart clears it
     * again.
     */
    private boolean isRefresh;
    /**
     * Allows the first-page progress dialog. onResume sets it to false when the city changes, and
     * nothing here sets it back to true.
     */
    private boolean isShow = true;
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must be hosted by MainActivity, or this cast throws. Every later call
        // depends on mainActivity being set here before onCreateView.
        mainActivity = (MainActivity) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stadium_list_fragment, container, false);
        // Order matters: initData uses views found in initView, and initListener attaches
        // listeners to the ListViews created in initData.
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        nodatall = (LinearLayout)view.findViewById(R.id.nodatall);
        // The list is built in code rather than inflated, because setDropDownMenu in initData
        // places it as the menu's content view.
        listview = new XListView(mainActivity);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        listview.setCacheColorHint(mainActivity.getResources().getColor(R.color.transparent));
        listview.setDividerHeight(0);
        listview.setSelector(new ColorDrawable(0));
        listview.setVerticalScrollBarEnabled(false);
        mDropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
        mInformation_tv = (TextView)view.findViewById(R.id.information_tv);
        mNotificationPoint = (ImageView)view.findViewById(R.id.notification_point_iv);
        mSearchrl = (RelativeLayout)view.findViewById(R.id.searchrl);
    }

    private void initData() {
    	String is_notification= PreferencesUtils.getString(mainActivity, "is_notification");
    	// The notification dot starts hidden and is shown only when the stored flag is "Y", in any
    	// letter case.
    	if ("Y".equalsIgnoreCase(is_notification)) {
			mNotificationPoint.setVisibility(View.VISIBLE);
		}
    	String locationcity = PreferencesUtils.getString(mainActivity, "locationcity");
    	// The stored city name is turned into a code. This code replaces the default in mCityCode
    	// and scopes both the district list and the first stadium query.
    	mCityCode = CommonBusiness.getCityCodeByName(mainActivity, locationcity);
    	headers[1] = "全部";
    	
        listCategorys = new ArrayList<Categorys>();
        areaCategorys = new ArrayList<Categorys>();
        areaView = new ListView(mainActivity);
        areaAdapter = new GirdDropDownAdapter(mainActivity, areaCategorys);
        areaView.setDividerHeight(0);
        areaView.setAdapter(areaAdapter);
        
        projectView = new ListView(mainActivity);
        projectView.setDividerHeight(0);
        projectAdapter = new ListDropDownAdapter(mainActivity, listCategorys);
        projectView.setAdapter(projectAdapter);
        
        sortView = new ListView(mainActivity);
        sortView.setDividerHeight(0);
        sortAdapter = new ConstellationAdapter(mainActivity, Arrays.asList(sortLists));
        sortView.setAdapter(sortAdapter);
        
        // Order must match headers: tab 0 is district, tab 1 is project, tab 2 is sort.
        popupViews.add(areaView);
        popupViews.add(projectView);
        popupViews.add(sortView);
        

        mDropDownMenu.setmOnTagClickListener(this);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, listview);
        finalBitmap = FinalBitmap.create(mainActivity);
        adapter = new StadiumAdapter(mainActivity, new ArrayList<Stadium>());
        listview.setAdapter(adapter);
        
        // The district list is built locally, while the project and stadium lists arrive through
        // asynchronous callbacks, so their adapters fill in later.
        queryAreaAll(mCityCode);//查询区域
        queryProjectAll();//查询运动项目
        queryStadiumAll("","", "", mCityCode, sort, page,"","qb");//查询场馆列表
    }

    private void initListener() {
    	mSearchrl.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Page", "场馆列表");
				MobclickAgent.onEvent(mainActivity, "Search", map);
				Intent intent = new Intent();
				intent.setClass(mainActivity, SearchRecordActivity.class);
				startActivity(intent);
			}
		});
    	
    	mInformation_tv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// An empty stored resourceId sends the user to the login screen instead of the
				// notification center.
				if (TextUtils.isEmpty(PreferencesUtils.getString(mainActivity, "resourceId"))) {
					OpenActivity(LoginActivity2.class);
            	}else{
            		Map<String, String> map = new HashMap<String, String>();
    				map.put("Page", "场馆列表页");
    				MobclickAgent.onEvent(mainActivity, "message_ring", map);
    				OpenActivity(NotificationCenterActivity.class);
            	}
			}
		});
    	
        areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
            	// Picking a district starts a new, non-search query from page 1 and keeps any
            	// project already chosen.
            	isSearch = false;
                categorysArea = areaCategorys.get(postion);
                areaAdapter.setCheckItem(postion);
                mDropDownMenu.setTabText(categorysArea.getName());
                mDropDownMenu.closeMenu();
                page = 1;
                // When a project is selected, the area query reuses its id and name. The tag may
                // become "全部" here, and queryStadiumAll turns that into "qb".
                if(categorysProject != null){
                	proCode = categorysProject.getResourceid();
                	tag = categorysProject.getName();
                	sportCode2 = categorysProject.getName();
                }
                String area = categorysArea.getCode();
                queryStadiumAll(sportCode2, proCode, area, mCityCode, sort,page,"",tag);
            }
        });
        projectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
            	isSearch = false;
                categorysProject = listCategorys.get(postion);
                projectAdapter.setCheckItem(postion);
                mDropDownMenu.setTabText(categorysProject.getName());
                mDropDownMenu.closeMenu();
                page = 1;
                String area = "";
                String projectId = "";
                String projectName = "";
                if(categorysArea != null){
                	area = categorysArea.getCode();
                }
                if(categorysProject != null){
                	projectId = categorysProject.getResourceid();
                	projectName = categorysProject.getName();
                }
            	// The "全部" entry that queryProjectAll inserts first is turned into the "qb" tag.
            	// Any other project sends its own name as the tag.
            	tag = categorysProject.getName();
				 if (!TextUtils.isEmpty(tag)) {
					if ("全部".equals(tag)) {
						tag = "qb";
	            	}else{
	            		tag = categorysProject.getName();
	            	}
                }
                queryStadiumAll(projectName, projectId, area, mCityCode, sort,page,"",tag);
            }
        });
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
            	isSearch = false;
                sortAdapter.setCheckItem(postion);
                mDropDownMenu.setTabText(sortLists[postion]);
                mDropDownMenu.closeMenu();
                // The chosen row is mapped to a sort code; row 0, the only label in sortLists,
                // sends "6".
                if (postion ==0) {
					sort = "6";
				}else if (postion == 1) {
					sort = "3";
				}else if (postion == 2) {
					sort = "4";
				}
                if(categorysProject != null){
                	proCode = categorysProject.getResourceid();
                	sportCode2 = categorysProject.getName();
                }
                String area = "";
                if(categorysArea != null){
                	area = categorysArea.getCode();
                }
                // The list restarts from page 1 under the new sort; the current tag, area and
                // project are kept.
                page = 1;
                queryStadiumAll(sportCode2, proCode,area, mCityCode, sort,page,"",tag);
            }
        });
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mainActivity, StadiumDetailActivity2.class);
                // getItemAtPosition may return null, for example for XListView's header or footer
                // rows, so only real Stadium rows open the detail screen.
                Stadium vo = (Stadium) parent.getItemAtPosition(position);
                if (vo != null) {
                	Bundle bundle = new Bundle();
                	bundle.putSerializable("stadium", vo);
                	bundle.putSerializable("resourceid", vo.getResourceid());
                	
                	String projectName = vo.getProject();
                	// getProject is read as "_"-separated entries, each a comma list whose index 1
                	// is the sport name and index 2 its code. For "x,Badminton,B1_y,Tennis,T1"
                	// with tag "Tennis", the loop picks T1/Tennis. When the tag is "qb" and
                	// matches no entry, the first entry (B1/Badminton) is passed.
                	if (!TextUtils.isEmpty(projectName)) {
						String[] project = projectName.split("_");
						//默认运动tag和name
						String[] pro1 = project[0].split(",");
						String sportCodeTag = pro1[2];
						String sportNameTag = pro1[1];
						String[] pro2 = null;
						//选中运动筛选之后，查询运动项目筛选返回的运动項目结合中的tag和name赋值
						if (!TextUtils.isEmpty(tag)) {
							for (int i = 0; i < project.length; i++) {
								pro2 = project[i].split(",");
								if (tag.equals(pro2[1])) {
									sportCodeTag = pro2[2];
									sportNameTag = pro2[1];
									break;
								}
							}
						}
						bundle.putString("sportCodeTag", sportCodeTag);
						bundle.putString("sportNameTag", sportNameTag);
					}
                	intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    /** 查询场馆列表 */
    private void queryStadiumAll(String sport, String type, String area, String cityCode, String sort, final int pageIndex, String name, String tag) {
        CellComAjaxParams params = new CellComAjaxParams();
        String queryStadiumAll = PreferencesUtils.getString(mainActivity, "queryStadiumAll");
        String x = PreferencesUtils.getString(mainActivity, "lon");
        String y = PreferencesUtils.getString(mainActivity, "lat");
        params.put("sportCode", type);
        params.put("sportCode2", sport);
        params.put("area1", area);
        params.put("city", mCityCode);
        // For the "健身" tag the sort value is sent empty, whatever the sort tab holds.
        if ("健身".equals(tag)) {
        	params.put("sort", "");
		}else{
			params.put("sort", sort);
		}
        params.put("lon", x);
        params.put("lat", y);
        params.put("pageSize", "10");
        params.put("pageIndex", "" + pageIndex);
        params.put("name", name);
        if ("全部".equals(tag)) {
        	params.put("tag", "qb");
        }else{
        	params.put("tag", tag);
        }
        HttpHelper.getInstances(mainActivity).send(queryStadiumAll, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            public void onStart() {
                super.onStart();
                // The progress dialog appears only for first-page loads, only while isShow holds,
                // and never for a pull refresh. isRefresh is then cleared so that only the
                // refresh-triggered request is silent.
                if (1 == pageIndex && isShow && !isRefresh) {
                	ShowProgressDialog(R.string.hsc_progress);
                }
                isRefresh = false;
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                // A failed load-more request rolls page back, so the next load-more asks for the
                // same page again. For example, if page 3 fails, page returns to 2 and the next
                // increment requests 3 again. The check is skipped if page has already moved on.
                if (pageIndex > 1 && page == pageIndex) {
                	page = pageIndex - 1;
                }
            }
            
            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (TextUtils.isEmpty(result.getResult())) {
                	ToastUtils.show(mainActivity, "场馆获取失败");
                } else {
                    try {
                    	JSONArray jsonArray1 = new JSONArray(result.getResult());
                    	// A new first page restarts the count of removed test entries, so counts
                    	// from an earlier filter don't carry over.
                    	if (1 == pageIndex) {
                    		removedTestCount = 0;
                    	}
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            String data = jsonObject.getString("data");
                            stadiumAll.setPageIndex("" + jsonObject.getInt("pageIndex"));
                            stadiumAll.setPageSize("" + jsonObject.getInt("pageSize"));
                            stadiumAll.setTotalRecord("" + jsonObject.getInt("totalRecord"));
                            // totalRecord starts from the server total minus the test entries
                            // removed on earlier pages. The loop below subtracts any new ones.
                            totalRecord = jsonObject.getInt("totalRecord") - removedTestCount;
                            List<Stadium> list = new ArrayList<Stadium>();
                            if (!TextUtils.isEmpty(data)) {
                                result.setResult(data);
                                list.addAll(Arrays.asList(result.read(Stadium[].class, CellComAjaxResult.ParseType.GSON)));
                            }else{
                            	// An empty data field is reported to the user only in search mode;
                            	// in filter mode the empty view below covers it.
                            	if (isSearch) {
                            		ToastUtils.centerShow(mainActivity, "暂时没有该场馆数据，请重新搜索");
								}
                            }
                            
                            if (1 == pageIndex) {
                                stadiumAll.getData().clear();
                                stadiumAll.getData().addAll(list);
                            } else {
                                stadiumAll.getData().addAll(list);
                            }
                            
                        }
                        listvo = stadiumAll.getData();
                        if(listvo!=null){
                        	 List<Stadium> listtemp = new ArrayList<Stadium>();
                        	 for(int i = 0 ; i < listvo.size(); i++){
                        		 // Entries whose names contain "测试" are removed, and each removal
                        		 // lowers totalRecord. For example, if page 1 brings 10 rows, 2 of
                        		 // them test entries, out of a server total of 25, the list keeps
                        		 // 8 rows and totalRecord becomes 23. Since 8 < 23, load-more
                        		 // stays enabled.
                        		 if(! TextUtils.isEmpty(listvo.get(i).getName())&&listvo.get(i).getName().contains("测试")){
                        			totalRecord = totalRecord - 1; 
                        			removedTestCount++;
                        		 }else{
                        			 listtemp.add(listvo.get(i)); 
                        		 }
                        		 
                        	 }
                        	 
                        	 if(null!=listtemp){
                        		 listvo.clear();
                        		 listvo.addAll(listtemp);
                        	 }
                       }
                        // Load-more stays on only while fewer rows are shown than the adjusted
                        // total.
                        if (listvo.size() < totalRecord) {
                            listview.setPullLoadEnable(true);
                            
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                        if(listvo.size()>0){
                        	nodatall.setVisibility(View.GONE);
                        }else{
                        	nodatall.setVisibility(View.VISIBLE);
                        }
                        adapter.setList(listvo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed 800 ms after any success response, including an empty or
                // unparsable one. A failure dismisses it at once in onFailure.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                    	DismissProgressDialog();
                    }
                }, 800);
            }
        });
    }
    
    private void queryProjectAll() {
        CellComAjaxParams params = new CellComAjaxParams();
        String queryProjectAll = PreferencesUtils.getString(mainActivity, "queryProjectAll");
        // When no project URL is stored, it is built from the stadium URL by swapping the path
        // segment "androidstadium/queryStadiumAll" for "androidstadium/queryProjectAll".
        if(TextUtils.isEmpty(queryProjectAll)){
        	String queryStadiumAll = PreferencesUtils.getString(mainActivity, "queryStadiumAll");
        	queryProjectAll = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidstadium/queryProjectAll");
        }
        HttpHelper.getInstances(mainActivity).send(queryProjectAll, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (TextUtils.isEmpty(result.getResult())) {
                	ToastUtils.show(mainActivity, "运动项目获取失败");
                } else {
                    listCategorys.clear();
                    Categorys[] categorys = result.read(Categorys[].class, CellComAjaxResult.ParseType.GSON);
                    List<Categorys> list = new ArrayList<>();
                    // A synthetic "全部" entry with empty code and id is put first. Its counts are
                    // the sum of all server categories' counts.
                    Categorys c = new Categorys();
                    c.setCode("");
                    int counts = 0;
                    int tem = 0;
                    if(null!=categorys&&categorys.length>0){
                    	for (int i = 0; i < categorys.length; i++) {
                    		counts += categorys[i].getCounts();
                    		//根据tag,获取点击运动项目的bean,并点亮
                    		String name = categorys[i].getName();
                    		// tem ends at the index of the last category whose name contains the
                    		// current tag, and stays 0 if none does.
                    		if (name.contains(tag)) {
                    			tem = i;
                    		}
    					}
                    	c.setCounts(counts);
                    }
                    c.setMemo("");
                    c.setName("全部");
                    c.setResourceid("");
                    list.add(c);
                    
                    list.addAll(Arrays.asList(categorys));
                    listCategorys.addAll(list);
                    // Every server category sits one place lower because "全部" is in front, so the
                    // index is shifted. With the "qb" tag no shift is made, and row 0 ("全部") is
                    // highlighted.
                    if (!"qb".equals(tag)) {
                    	tem++;//前面添加全部之后项目角标要递增
                    }
                    if(list.size()>= tem ){
                    	projectAdapter.setCheckItem(tem);
                    }
                    projectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void queryAreaAll(String cityCode) {
        // Districts come from local city data rather than a network call. Each one becomes a
        // Categorys whose code is the district's ids, and that code is later sent as area1.
        List<District> listDistrict = CommonBusiness.getDistrictByCityCode(mainActivity, cityCode);
        areaCategorys.clear();
        if(null != listDistrict){
        	for (int i = 0; i < listDistrict.size(); i++) {
                Categorys cate = new Categorys();
                cate.setName(listDistrict.get(i).getName());
                cate.setCode(listDistrict.get(i).getIds());
                areaCategorys.add(cate);
            }
            areaAdapter.notifyDataSetChanged();
        }else{
        	areaAdapter.notifyDataSetChanged();
        	// A null district list leaves the area tab empty, after clearing it, and shows a
        	// failure toast.
        	ToastUtils.show(mainActivity, "区域查询失败");
        }
    }

    /**
     * A pull refresh re-runs the current search or filter query from page 1 after a 1-second
     * delay. isRefresh keeps the progress dialog hidden for that request.
     */
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            	isRefresh = true;
            	page = 1;
            	if (isSearch) {
            		if (!TextUtils.isEmpty(mKeyword)) {
                        queryStadiumAll("","", "", "", "",page,mKeyword, "");
                    }
				}else{
					String area = "";
					if(categorysArea != null){
						area = categorysArea.getCode();
					}
					if(categorysProject != null){
						proCode = categorysProject.getResourceid();
		            	sportCode2 = categorysProject.getName();
					}
					 queryStadiumAll(sportCode2,proCode, area, mCityCode, sort, page,"",tag);
				}
                // onLoad stops the pull headers right after the request is sent, without waiting
                // for the response.
                onLoad();
            }
        }, 1000);
    }

    public void onLoadMore() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // When the rows held equal the adjusted total, nothing more is requested and only
                // a toast is shown. Otherwise the page number advances before the next query.
                if (stadiumAll.getData() != null && stadiumAll.getData().size() == totalRecord) {
                	ToastUtils.show(mainActivity, "数据已加载完");
                	onLoad();
                } else {
                	page++;
                	if (isSearch) {
                		if (!TextUtils.isEmpty(mKeyword)) {
                            queryStadiumAll("","", "", "", "",page,mKeyword,"");
                        }
					}else{
						String area = "";
						if(categorysArea != null){
							area = categorysArea.getCode();
						}
						if(null!=categorysProject){
							proCode = categorysProject.getResourceid();
                            sportCode2 = categorysProject.getName();
						}
						queryStadiumAll(sportCode2, proCode, area, mCityCode,sort, page,"",tag);
					}
                   onLoad();
                }
            }
        }, 1000);
    }

    /**
     * Resets both pull indicators and stamps the header with the current time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(TimeUtils.getDate());
    }

	/**
	 * Called by the drop-down menu when a tab is clicked. If the project list is still empty (for
	 * instance after a failed or empty first load), it is fetched again.
	 */
	@Override
	public void tagClick() {
		if (null != listCategorys && listCategorys.size() == 0) {
			queryProjectAll();
		}
	}
    
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // 统计页面
	}
	
	@Override
	public void onResume() {
		super.onResume();//发广播更新首页小红点，此处传数据is_show_notification只为区别主界面其他数据，具体数据已网络获取
		// Broadcasts a request to refresh the red dot on the main screen; the
		// "is_show_notification" extra only marks which update this is.
		Intent it = new Intent();
		it.putExtra("data", "is_show_notification");
		it.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
		mainActivity.sendBroadcast(it);
		MobclickAgent.onPageStart(mPageName); // 统计页面
		String city = PreferencesUtils.getString(mainActivity, "locationcity");
        String cityCode = CommonBusiness.getCityCodeByName(mainActivity, city);
        if(!TextUtils.isEmpty(city)){
        	mDropDownMenu.setTabText2(0, city);
        }
        // When the stored city has changed since the last load, the district selection, paging,
        // totals and shown rows are all reset. The list is then reloaded for the new city with the
        // "qb" tag, keeping any selected project.
        if(!mCityCode.equals(cityCode)){
        	mCityCode = cityCode;
        	queryAreaAll(cityCode);
        	categorysArea = null;
        	areaAdapter.setCheckItem(-1);
        	page = 1;
        	totalRecord = 0;
        	// Turning off isShow keeps the progress dialog hidden for this reload and for every
        	// later first-page load.
        	isShow = false;
        	listview.setPullLoadEnable(false);
        	listvo.clear();
            adapter.notifyDataSetChanged();
        	if(null!=categorysProject){
        		String proCode = categorysProject.getResourceid();
            	queryStadiumAll(categorysProject.getName(), proCode, "", mCityCode,sort, page,"","qb");
        	}else{
        		queryStadiumAll("","", "", mCityCode, sort, page,"","qb");
        	}
        }
	}
	
	/**
	 * Updates the notification dot: it is always hidden when no resourceId is stored, and
	 * otherwise follows the "is_notification" flag.
	 */
	public void showStadiumListFragmentPoint() {
		if(TextUtils.isEmpty(PreferencesUtils.getString(mainActivity, "resourceId"))){
			mNotificationPoint.setVisibility(View.GONE);
		}else{
			String is_notification= PreferencesUtils.getString(
					mainActivity, "is_notification");
			if ("Y".equalsIgnoreCase(is_notification)) {
				mNotificationPoint.setVisibility(View.VISIBLE);
			}else{
				mNotificationPoint.setVisibility(View.GONE);
			}
		}
	}
}
