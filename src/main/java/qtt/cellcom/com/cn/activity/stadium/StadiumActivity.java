/*
 * A screen that lists sports venues page by page from an HTTP POST query, filtered by a sport
 * project, an area and a sort option picked from three popups on the bottom bar. onCreate builds
 * the popups, then initView, initData and initListener run in that order. initData fires the
 * project and area category queries and the first venue page. Each popup choice resets page to 1
 * and calls queryStadiumAll, while load-more raises page. The fields page, sort, tag, proCode,
 * sportCode2, categorysProject and categorysArea are the shared state every query reads, and
 * stadiumAll accumulates the loaded pages that the adapter shows.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.LogMgr;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.CgSearchActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.map.MapZyActivity;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.Areas;
import qtt.cellcom.com.cn.bean.Categorys;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PoPupWindowDialog;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;
import qtt.cellcom.com.cn.util.SortProject;
import qtt.cellcom.com.cn.util.Sortdistance1;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.ListPoPupWindow;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 *
 * @Description: 场馆列表
 */

public class StadiumActivity extends FragmentActivityBase implements
		XListView.IXListViewListener {
	/**
	 * 运动项目
	 */
	private TextView id_tview_cgproject;
	/**
	 * 地区
	 */
	private TextView id_tview_cgarea;
	/**
	 * 筛选
	 */
	private TextView id_tview_select;
	/**
	 * 底部总的几层
	 */
	private LinearLayout bottomll;

	private XListView listview;
	private PoPupWindowDialog poPupWindowDialogProject = null;
	private PoPupWindowDialog poPupWindowDialogArea = null;
	public List<Categorys> listCategorys = null;
	public List<Categorys> areaCategorys = null;

	private StadiumAdapter adapter;
	private int page = 1;
	private StadiumAll stadiumAll = new StadiumAll();
	private String sort = "3";
	private String proCode = "";
	private String sportCode2 = "";
	private FinalBitmap finalBitmap;
	private Header header;
	private ImageView searchiv, backiv;
	private TextView mapiv;
	private int totalRecord;
	private String tag;
	private List<Areas> list = new ArrayList<>();
	private Categorys categorysArea;
	private Categorys categorysProject;
	private ListPoPupWindow listpopup;
	private int count = 0;
	private List<Stadium> listvo = new ArrayList<>();
	
	/**
	 * Opens the detail screen for the tapped venue. The venue's project string is a list of
	 * "_"-separated entries, each split on "," with the name at index 1 and the code at index 2.
	 * For example, "x,Tennis,T1_y,Swim,S2" with tag "Swim" yields sportCodeTag S2 and sportNameTag
	 * Swim. With no matching tag, the first entry is used.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The uid is only read and logged here; nothing else in this method uses it.
			String uid=PreferencesUtils.getString(StadiumActivity.this,"resourceId");
			LogMgr.showLog("uid==>"+uid);
				  Intent intent = new Intent();
				  intent.setClass(StadiumActivity.this, StadiumDetailActivity.class);
				  Stadium stadium = (Stadium) arg0.getItemAtPosition(arg2);
				  Bundle bundle = new Bundle();
				  bundle.putSerializable("stadium", stadium);
				  String project = stadium.getProject();
				  // When the venue has no project string, the extras carry only the venue, without
				  // sportCodeTag or sportNameTag.
				  if (!TextUtils.isEmpty(project)) {
						String[] projects = project.split("_");
						String[] pro = projects[0].split(",");
						String sportCodeTag = pro[2];
						String sportNameTag = pro[1];
						if (!TextUtils.isEmpty(tag)) {
							for (int i = 0; i < projects.length; i++) {
								String[] pro1 = projects[i].split(",");
								if (tag.equals(pro1[1])) {
									sportCodeTag = pro1[2];
									sportNameTag = pro1[1];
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
	};

	/**
	 * Handles a sport project choice: it remembers the choice, restarts at page 1 and queries
	 * again with the currently chosen area, if any.
	 */
	private PoPupWindowDialog.ItemCallback itemCallbackProject = new PoPupWindowDialog.ItemCallback() {

		@Override
		public void itemClickListener(int pos, Categorys cate) {
			categorysProject = cate;
			id_tview_cgproject.setText(cate.getName());
			page = 1;
			String areaCode = "";
			String sportcode = "";
			// These locals feed only this one query; the proCode and sportCode2 fields are
			// refreshed later from categorysProject by the other callbacks and by onLoadMore.
			String sportcode2 = "";
			if (categorysArea != null) {
				areaCode = categorysArea.getCode();
			}
			if (categorysProject != null) {
				sportcode = categorysProject.getResourceid();
				sportcode2 = categorysProject.getName();
			}
			// tag becomes the project name; it is sent as the "tag" parameter, stamped on each
			// parsed venue, and used by the item click to pick the matching project entry.
			tag = cate.getName();// 运动项目名称
			// An area code of "0" is sent as an empty area, so no area filter is applied.
			if ("0".equals(areaCode)) {
				queryStadiumAll(sportcode2, sportcode, "", sort, page, "", tag);
			} else {
				queryStadiumAll(sportcode2, sportcode, areaCode, sort, page,
						"", tag);
			}
		}
	};

	/**
	 * Handles an area choice: it restarts at page 1 and queries with the chosen area and the last
	 * chosen project.
	 */
	private PoPupWindowDialog.ItemCallback itemCallbackArea = new PoPupWindowDialog.ItemCallback() {

		@Override
		public void itemClickListener(int pos, Categorys cate) {
			categorysArea = cate;
			id_tview_cgarea.setText(cate.getName());
			page = 1;
			// With no project chosen yet, proCode and sportCode2 keep their earlier values
			// (initially empty) and tag keeps the value from the intent.
			if (categorysProject != null) {
				proCode = categorysProject.getResourceid();// 运动项目id
				tag = categorysProject.getName();// 运动项目名称
				sportCode2 = categorysProject.getName();// 运动项目名称
			}
			String code = categorysArea.getCode();
			if ("0".equals(code)) {
				queryStadiumAll(sportCode2, proCode, "", sort, page, "", tag);

			} else {
				queryStadiumAll(sportCode2, proCode, code, sort, page, "", tag);
			}

		}
	};
	/**
	 * Handles the sort popup: positions 0, 1 and 2 set sort to "6", "3" and "4" and relabel the
	 * button. Any other position leaves sort unchanged but still reloads from page 1.
	 */
	ListPoPupWindow.ItemCallback itemCallback = new ListPoPupWindow.ItemCallback() {

		@Override
		public void itemClickListener(int pos) {
			if (pos == 0) {
				sort = "6";
				id_tview_select.setText("热门程度");
			} else if (pos == 1) {
				sort = "3";
				id_tview_select.setText("特惠场馆");
			} else if (pos == 2) {
				sort = "4";
				id_tview_select.setText("离我最近");
			}
			if (categorysProject != null) {
				proCode = categorysProject.getResourceid();
				sportCode2 = categorysProject.getName();
			}

			String areaCode = "";
			if (categorysArea != null) {
				areaCode = categorysArea.getCode();
			}
			page = 1;
			if ("0".equals(areaCode)) {
				queryStadiumAll(sportCode2, proCode, "", sort, page, "", tag);
			} else {
				queryStadiumAll(sportCode2, proCode, areaCode, sort, page, "",
						tag);
			}

		}
	};

	/**
	 * The popups and their callbacks exist before initView and initData run. initView must come
	 * before initData and initListener, because both of them use the view fields it fills. The
	 * elapsed startup time is printed at the end.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.stadium_activity);
		 long ttime1=System.currentTimeMillis();
		setTitle(R.string.cg_hottitle);
		poPupWindowDialogProject = new PoPupWindowDialog(this, "Project");
		poPupWindowDialogProject.setItemCallback(itemCallbackProject);
		poPupWindowDialogArea = new PoPupWindowDialog(this, "Area");
		poPupWindowDialogArea.setItemCallback(itemCallbackArea);
		listpopup = new ListPoPupWindow(this);
		listpopup.setItemCallback(itemCallback);
		initView();
		initData();
		initListener();
        System.out.println(System.currentTimeMillis()-ttime1);
	}

	/**
	 * Each of the three bottom-bar buttons highlights itself (bottom_bjw2 background, #00c4b8
	 * text), resets the other two to white, and shows its popup under bottomll at full screen
	 * size.
	 */
	private void initListener() {
		backiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StadiumActivity.this.finish();
			}
		});
		searchiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenActivity(CgSearchActivity.class);
			}
		});
		mapiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenActivity(MapZyActivity.class);
			}
		});
		id_tview_cgproject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id_tview_cgproject.setBackgroundResource(R.drawable.bottom_bjw2);
				id_tview_cgproject.setTextColor(Color.parseColor("#00c4b8"));
				id_tview_select.setBackgroundResource(R.drawable.bottom_bjw);
				id_tview_select.setTextColor(Color.parseColor("#ffffff"));
				id_tview_cgarea.setBackgroundResource(R.drawable.bottom_bjw);
				id_tview_cgarea.setTextColor(Color.parseColor("#ffffff"));
				// This hands over the same list object that queryProjectAll fills when its
				// response arrives; it stays empty until that query succeeds.
				poPupWindowDialogProject.setListCategorys(listCategorys);
				poPupWindowDialogProject
						.showAsDropDown(bottomll, 0, 0,
								ScreenUtils.getScreenWidth(StadiumActivity.this),
								ScreenUtils.getScreenHeight(StadiumActivity.this));
			}
		});
		id_tview_cgarea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id_tview_cgarea.setBackgroundResource(R.drawable.bottom_bjw2);
				id_tview_cgarea.setTextColor(Color.parseColor("#00c4b8"));
				id_tview_select.setBackgroundResource(R.drawable.bottom_bjw);
				id_tview_select.setTextColor(Color.parseColor("#ffffff"));
				id_tview_cgproject.setBackgroundResource(R.drawable.bottom_bjw);
				id_tview_cgproject.setTextColor(Color.parseColor("#ffffff"));
				// areaCategorys is likewise filled in place by queryAreaAll's success callback.
				poPupWindowDialogArea.setListCategorys(areaCategorys);
				poPupWindowDialogArea
						.showAsDropDown(bottomll, 0, 0,
								ScreenUtils.getScreenWidth(StadiumActivity.this),
								ScreenUtils.getScreenHeight(StadiumActivity.this));
			}
		});
		id_tview_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id_tview_select.setBackgroundResource(R.drawable.bottom_bjw2);
				id_tview_select.setTextColor(Color.parseColor("#00c4b8"));
				id_tview_cgarea.setBackgroundResource(R.drawable.bottom_bjw);
				id_tview_cgarea.setTextColor(Color.parseColor("#ffffff"));
				id_tview_cgproject.setBackgroundResource(R.drawable.bottom_bjw);
				id_tview_cgproject.setTextColor(Color.parseColor("#ffffff"));
				listpopup.showAsDropDown(bottomll, 0, 0,
						ScreenUtils.getScreenWidth(StadiumActivity.this),
						ScreenUtils.getScreenHeight(StadiumActivity.this));
			}
		});
	}

	/**
	 * Reads the optional "tag" extra. An empty tag queries with tag "qb" and labels the project
	 * button with the all-label. "qb" does the same with the tag itself. Any other tag is sent
	 * both as sportCode2 and as tag and is shown as the project label. The first query always uses
	 * sort "3", matching the field's initial value.
	 */
	private void initData() {
		Intent intent = getIntent();
		tag = intent.getStringExtra("tag");
		// The category lists are created before the queries, so the success callbacks and the
		// popups always have a list to work on.
		listCategorys = new ArrayList<Categorys>();
		areaCategorys = new ArrayList<Categorys>();
		queryProjectAll();
		queryAreaAll();
		if (TextUtils.isEmpty(tag)) {
			queryStadiumAll("", "", "", "3", page, "", "qb");
			id_tview_cgproject.setText("全部");
		} else {
			if ("qb".equals(tag)) {
				id_tview_cgproject.setText("全部");
				queryStadiumAll("", "", "", "3", page, "", tag);
			} else {
				id_tview_cgproject.setText(tag);
				queryStadiumAll(tag, "", "", "3", page, "", tag);
			}
		}
		finalBitmap = FinalBitmap.create(this);
		// The adapter starts empty; each successful venue query replaces its contents through
		// setList.
		adapter = new StadiumAdapter(this, finalBitmap,
				new ArrayList<Stadium>());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(itemClickListener);
		// Only the label is set here; categorysArea stays null, so no area is sent until the user
		// picks one.
		id_tview_cgarea.setText("广州市");// 默认广州
		id_tview_select.setText("筛选");
	}

	/**
	 * Load-more on pull is enabled and pull-to-refresh is disabled, which matches the empty
	 * onRefresh below.
	 */
	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
		id_tview_cgproject = (TextView) findViewById(R.id.id_tview_cgproject);
		id_tview_cgarea = (TextView) findViewById(R.id.id_tview_cgarea);
		id_tview_select = (TextView) findViewById(R.id.id_tview_select);
		bottomll = (LinearLayout) findViewById(R.id.bottomll);
		searchiv = (ImageView) findViewById(R.id.searchiv);
		mapiv = (TextView) findViewById(R.id.mapiv);
		backiv = (ImageView) findViewById(R.id.backiv);
	}

	/**
	 * Sets the alpha of the whole activity window, where 1 is opaque and smaller values down to 0
	 * make it more see-through.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Sends one venue page request. The URL is read from preferences under "queryStadiumAll", and
	 * lon and lat also come from preferences. The page size is fixed at 6, with pageIndex
	 * selecting the page. The response replaces the list for page 1 and is appended for later
	 * pages.
	 */
	private void queryStadiumAll(String sportCode2, String sportCode,
			String area, final String sort, final int pageIndex, String name,
			final String tag) {
		System.currentTimeMillis();
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String queryStadiumAll = PreferencesUtils.getString(this,
				"queryStadiumAll");
		String lon = PreferencesUtils.getString(this, "lon");
		String lat = PreferencesUtils.getString(this, "lat");
		cellComAjaxParams.put("sportCode", sportCode);
		cellComAjaxParams.put("sportCode2", sportCode2);
		cellComAjaxParams.put("area", area);
		// For the tag "健身" the server receives an empty sort, but the local distance sort below
		// still follows the sort argument.
		if ("健身".equals(tag)) {
			cellComAjaxParams.put("sort", "");
		} else {
			cellComAjaxParams.put("sort", sort);
		}
		cellComAjaxParams.put("lon", lon);
		cellComAjaxParams.put("lat", lat);
		cellComAjaxParams.put("pageSize", "6");
		cellComAjaxParams.put("pageIndex", pageIndex + "");
		cellComAjaxParams.put("name", name);
		// The all-label tag is sent as "qb", the same value initData uses when no tag was given.
		if ("全部".equals(tag)) {
			cellComAjaxParams.put("tag", "qb");
		} else {
			cellComAjaxParams.put("tag", tag);
		}
		HttpHelper.getInstances(this).send(queryStadiumAll, cellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();
						if (pageIndex > 1 && page == pageIndex) {
							page--;
						}
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						// The body is a JSON array whose elements carry pageIndex, pageSize,
						// totalRecord and a "data" string that itself holds the JSON array of
						// venues. totalRecord is kept for the stop check in onLoadMore.
						DismissProgressDialog();
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(StadiumActivity.this, "场馆获取失败");
						} else {
							try {
								JSONArray ja = new JSONArray(result.getResult());
								JSONObject jo;
								String data;
								for (int i = 0; i < ja.length(); i++) {
									jo = ja.getJSONObject(i);
									data = jo.getString("data");
									stadiumAll.setPageIndex(jo
											.getInt("pageIndex") + "");
									stadiumAll.setPageSize(jo
											.getInt("pageSize") + "");
									stadiumAll.setTotalRecord(jo
											.getInt("totalRecord") + "");
									totalRecord = jo.getInt("totalRecord");
									List<Stadium> stl = new ArrayList<Stadium>();
									// An empty data string yields no rows; on page 1 that still
									// clears the shown list.
									if (!TextUtils.isEmpty(data)) {
										JSONArray ja1 = new JSONArray(data);
										for (int j = 0; j < ja1.length(); j++) {
											Stadium s = new Stadium();
											s.setAddress(ja1.getJSONObject(j)
													.getString("address"));
											s.setArea(ja1.getJSONObject(j)
													.getString("area"));
											s.setBookingPersonNumber(ja1
													.getJSONObject(j)
													.getString(
															"bookingPersonNumber"));
											s.setBrowse(ja1.getJSONObject(j)
													.getString("browse"));
											s.setBusinessHours(ja1
													.getJSONObject(j)
													.getString("businessHours"));
											s.setCgLogo(ja1.getJSONObject(j)
													.getString("cgLogo"));
											s.setCode(ja1.getJSONObject(j)
													.getString("code"));
											s.setCommentNumber(ja1
													.getJSONObject(j)
													.getString("commentNumber"));
											s.setCreateDate(ja1
													.getJSONObject(j)
													.getString("createDate"));
											s.setDetail(ja1.getJSONObject(j)
													.getString("detail"));
											s.setIsHot(ja1.getJSONObject(j)
													.getString("isHot"));
											s.setIsRecommend(ja1
													.getJSONObject(j)
													.getString("isRecommend"));
											s.setLocateImages(ja1
													.getJSONObject(j)
													.getString("locateImages"));
											s.setName(ja1.getJSONObject(j)
													.getString("name"));
											s.setPhone(ja1.getJSONObject(j)
													.getString("phone"));
											s.setProject(ja1.getJSONObject(j)
													.getString("project"));
											s.setResourceid(ja1.getJSONObject(j)
													.getString("resourceid"));
											s.setScore(ja1.getJSONObject(j)
													.getString("score"));
											s.setSummary(ja1.getJSONObject(j)
													.getString("summary"));
											s.setTrafficRoute(ja1
													.getJSONObject(j)
													.getString("trafficRoute"));
											s.setUpdateDate(ja1.getJSONObject(j)
													.getString("updateDate"));
											// The tag stored on each venue is the one this request
											// was sent with, not a value from the response.
											s.setTag(tag);
											s.setNum(ja1.getJSONObject(j)
													.getString("num"));
											s.setPrice(ja1.getJSONObject(j)
													.getString("price"));
											s.setPrice1(ja1.getJSONObject(j)
													.getString("price1"));
											s.setDistiance(ja1.getJSONObject(j)
													.getString("distance"));
											s.setLon(ja1.getJSONObject(j)
													.getString("lon"));
											s.setLat(ja1.getJSONObject(j)
													.getString("lat"));
											s.setCgtype(ja1.getJSONObject(j)
													.getString("cgtype"));
											s.setHmcount(ja1.getJSONObject(j)
													.getString("hmcount"));
											stl.add(s);
										}
									}
									// Page 1 replaces the accumulated rows, and any other page
									// appends to them.
									if (pageIndex == 1) { // 第一次取回来的数据是清空数据
										// 先清空数据
										stadiumAll.getData().clear();
										stadiumAll.getData().addAll(stl);
									} else {
										stadiumAll.getData().addAll(stl);
									}
								}
								 // listvo refers to the same list as stadiumAll's data, so the
								 // sort below reorders the stored pages too. For the nearest sort
								 // ("4") each new page is merged in and the whole list is sorted
								 // again, not just the new rows. Other sorts keep the server order.
								 listvo = stadiumAll.getData();
								 System.currentTimeMillis();
								 if ("4".equals(sort)) {
									 Collections.sort(listvo, new Sortdistance1());
								 }
								 // Any parse exception, such as a missing key, is caught, and the
								 // adapter is then not updated for this response.
								 adapter.setList(listvo);
							} catch (Exception e) {

							}
						}
					}
				});
	}

	/**
	 * Loads the sport project categories from the URL stored under "queryProjectAll". An extra
	 * all-label entry with an empty code and resourceid is added, and its count is the sum of
	 * every returned count. For example, counts 3 and 5 give 8. The list is then ordered with
	 * SortProject and copied into listCategorys.
	 */
	private void queryProjectAll() {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String queryProjectAll = PreferencesUtils.getString(this,
				"queryProjectAll");
		HttpHelper.getInstances(this).send(queryProjectAll, cellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(StadiumActivity.this, "运动项目获取失败");
						} else {
							// The list is cleared first so that a repeated response does not
							// duplicate entries.
							listCategorys.clear();
							Categorys[] categorys = result.read(
									Categorys[].class, CellComAjaxResult.ParseType.GSON);
							List<Categorys> list = new ArrayList<Categorys>();
							Categorys categorys3 = new Categorys();
							categorys3.setCode("");
							int mCount = 0;
							// With a null or empty response array the extra entry keeps its
							// default count, and it is the only entry.
							if (categorys != null && categorys.length > 0) {
								for (int j = 0; j < categorys.length; j++) {
									mCount += categorys[j].getCounts();
								}
								categorys3.setCounts(mCount);
							}
							categorys3.setMemo("");
							categorys3.setName("全部");
							categorys3.setResourceid("");
							list.add(categorys3);
							if (categorys != null) {
								list.addAll(Arrays.asList(categorys));
							}
							System.currentTimeMillis();
							Collections.sort(list, new SortProject());
							listCategorys.addAll(list);
						}
					}
				});
	}

	/**
	 * Loads the area categories from the URL stored under "queryAreaAll" and copies them into
	 * areaCategorys in server order, with no extra all-label entry added.
	 */
	private void queryAreaAll() {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String queryAreaAll = PreferencesUtils.getString(this, "queryAreaAll");
		HttpHelper.getInstances(this).send(queryAreaAll, cellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(StadiumActivity.this, "运动项目获取失败");
						} else {
							// Cleared first, as with the projects, so that entries are never
							// doubled.
							areaCategorys.clear();
							Categorys[] categorys = result.read(
									Categorys[].class, CellComAjaxResult.ParseType.GSON);
							List<Categorys> list = Arrays.asList(categorys);
							areaCategorys.addAll(list);
						}
					}
				});
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Runs the check two seconds later on a Handler. Paging stops once the loaded rows reach
	 * totalRecord. For example, with totalRecord 14 and page size 6, pages 1 and 2 give 12 rows,
	 * so page 3 is requested. After it arrives there are 14 rows and the next pull only shows the
	 * finished toast.
	 */
	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Paging ends when the number of loaded rows reaches totalRecord, including when
				// the total has shrunk below it.
				if (stadiumAll.getData() != null
						&& stadiumAll.getData().size() >= totalRecord) {
					ToastUtils.show(StadiumActivity.this, "数据已加载完");
					onLoad();
				} else {
					// page is raised before the request, and onFailure in queryStadiumAll lowers
					// it again if that page fails.
					page++;
					String areaCode = "";
					if (categorysArea != null) {
						areaCode = categorysArea.getCode();
					}
					// As in the popup callbacks, area "0" means no area filter.
					if ("0".equals(areaCode)) {
						areaCode = "";
					}
					if (categorysProject != null) {
						proCode = categorysProject.getResourceid();
						sportCode2 = categorysProject.getName();
					}
					queryStadiumAll(sportCode2, proCode, areaCode, sort, page,
							"", tag);
					// The footer is stopped as soon as the request is sent, not when its response
					// arrives.
					onLoad();
				}

			}
		}, 2000);
	}

	/**
	 * Ends both the refresh and load-more animations of the list and sets the refresh time label
	 * to fixed text.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

}
