/*
 * Shows an elder-focused page with three sections, each filled by its own network request: a
 * two-column grid of feature icons, a horizontal row of sport icons that each open a stadium
 * search, and a short list of nearby venues. initView must run before initData, because the
 * request callbacks set adapters on the RecyclerViews that initView finds. Each callback fills its
 * own section independently, so the sections can appear in any order. A reply that fails its
 * checks leaves that icon section without an adapter.
 */
package qtt.cellcom.com.cn.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentForAgedIconsAdapter;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentForAgedSportItemAdapter;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentSportItem;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentSportList;
import qtt.cellcom.com.cn.activity.stadium.search.StadiumActivityTwo;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.ProjectIconBean;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;

public class MainFragmentForAged extends FragmentActivityBase {

    private Context context;
    private RecyclerView mainIconsRv;
    private RecyclerView sportItemRv;
    private StadiumAdapter mHostAdapter;
    private MyListView myVenueList;
    /**
     * Backs mHostAdapter: queryStadium replaces its contents in place and then notifies the
     * adapter, so the list object itself must not be reassigned.
     */
    private List<Stadium> stadiumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_for_aged);
        context = this;
        this.initView();
        this.initData();
    }

    private void initData() {
        initIcon();
    }

    private void initView() {
        Header header = findViewById(R.id.header);
        header.setTitle("长者专区");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mainIconsRv = findViewById(R.id.main_icons_rv);
        sportItemRv = findViewById(R.id.sport_item_rv);
        myVenueList = findViewById(R.id.myVenueList);
        // Two columns, matching the setColumns(2, 0.5f) call made when the icon adapter arrives.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mainIconsRv.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        sportItemRv.setLayoutManager(layoutManager2);
    }


    /**
     * Sends the icon and sport-icon requests back to back without waiting for either, then
     * attaches the venue adapter and queries venues. If the stored city name maps to no code,
     * 440100 is sent with both icon requests.
     */
    void initIcon() {
        String locationcity = PreferencesUtils.getLocationCity(context);
        CellComAjaxParams params = new CellComAjaxParams();
        String citycode = CommonBusiness.getCityCodeByName(context, locationcity);
        if (TextUtils.isEmpty(citycode)) {
            citycode = "440100";
        }
        params.put("citys", citycode);
        params.put("source", "1");
        params.put("versions", "1.2");
        String url = "https://api.example/sportgateway/api/run" + "/queryIco.do";
        HttpHelper.getInstances(context).postJson(url, params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult data) {
                BaseRes<List<MainFragmentSportList>> baseRes = data.readJson(new TypeToken<BaseRes<List<MainFragmentSportList>>>() {
                }.getType());
                if (null != baseRes && baseRes.getCode() == 0 && null != baseRes.getData()
                        && baseRes.getData().size() > 0) {
                    // Only the first group's items fill the grid, but the adapter is also given
                    // every group.
                    List<MainFragmentSportItem> arr = baseRes.getData().get(0).getList();
                    MainFragmentForAgedIconsAdapter agedIconsAdapter = new MainFragmentForAgedIconsAdapter(arr, context, baseRes.getData());
                    agedIconsAdapter.setColumns(2, 0.5f);
                    mainIconsRv.setAdapter(agedIconsAdapter);
                }
            }
        });

        CellComAjaxParams params2 = new CellComAjaxParams();
        params2.put("citys", citycode);
        String url2 = "https://api.example/sportgateway/api/run" + "/querySportIco.do";
        HttpHelper.getInstances(context).postJson(url2, params2, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult data) {
                BaseRes<List<ProjectIconBean>> baseRes = data.readJson(new TypeToken<BaseRes<List<ProjectIconBean>>>() {
                }.getType());
                // A code of 0 with a non-empty list builds the sport row.
                if (baseRes.getCode() == 0 && baseRes.getData().size() > 0) {
                    MainFragmentForAgedSportItemAdapter agedSportItemAdapter = new MainFragmentForAgedSportItemAdapter(baseRes.getData(), context);
                    agedSportItemAdapter.setOnItemClickListener(new MainFragmentForAgedSportItemAdapter.OnItemClickListener() {
                        // The city code is looked up again at click time from the stored city, so
                        // it follows any city change since the page loaded; this lookup has no
                        // 440100 fallback.
                        @Override
                        public void onItemClick(View view, ProjectIconBean itemBean) {
                            String locationcity = PreferencesUtils.getLocationCity(context);
                            String citycode = CommonBusiness.getCityCodeByName(context, locationcity);
                            Intent intent = new Intent();
                            intent.setClass(context, StadiumActivityTwo.class);
                            intent.putExtra("tag", itemBean.getSportName());
                            intent.putExtra("citycode", citycode);
                            context.startActivity(intent);
                        }
                    });
                    sportItemRv.setAdapter(agedSportItemAdapter);
                }
            }
        });
        // The adapter is attached before queryStadium runs, so the callback's notifyDataSetChanged
        // has a bound list to refresh.
        mHostAdapter = new StadiumAdapter(context, stadiumList);
        myVenueList.setAdapter(mHostAdapter);
        queryStadium();

    }

    /**
     * Requests page 1, four venues of type 5, near the stored lon and lat, for the current user.
     */
    private void queryStadium() {
        CellComAjaxParams params = new CellComAjaxParams();
        String pageIndex = "1";
        String type = "5";
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "4");
        params.put("type", type);
        String lon = PreferencesUtils.getString(context, "lon");
        String lat = PreferencesUtils.getString(context, "lat");
        params.put("lon", lon);
        params.put("lat", lat);
        String userId = PreferencesUtils.getUserId(context);
        params.put("userid", userId);
        String url = "https://api.example/sportinterNew/androidstadium/queryStadium.do";
        HttpHelper.getInstances(context).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            public void onSuccess(CellComAjaxResult data) {
                try {
                    // The reply is a JSON array whose first object holds a JSON string of venues
                    // under "data"; that string replaces the result and is parsed with Gson into
                    // Stadium objects.
                    JSONArray jsonArray = new JSONArray(data.getResult());
                    JSONObject jsObj = jsonArray.getJSONObject(0);
                    String obj1 = jsObj.getString("data");
                    // Clearing happens only after the envelope has been read; a JSONException
                    // thrown earlier keeps the previous venues, while an empty "data" leaves the
                    // list empty and still refreshes the adapter.
                    stadiumList.clear();
                    if (!TextUtils.isEmpty(obj1)) {
                        data.setResult(obj1);
                        Stadium[] ts = data.read(Stadium[].class, CellComAjaxResult.ParseType.GSON);
                        stadiumList.addAll(Arrays.asList(ts));
                    }
                    mHostAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

}
