/*
 * Builds a quick court-finding screen with five selectable option lists and then opens a results
 * screen with the chosen values. onCreate binds the header, the search button and five
 * RecyclerViews, then calls queryFastInfo, which posts the code of the located city and fills the
 * lists from the server reply. Each option group in the reply is stored in map under its paramName
 * and gets its own FastFindStadiumAdpater bound to the matching RecyclerView. The button click
 * later reads the current value from each adapter that exists and sends them as one map to
 * FastFindStadiumResultActivity.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.adpater.FastFindStadiumAdpater;
import qtt.cellcom.com.cn.activity.stadium.adpater.FastFindStadiumData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

//快速订场
public class FastFindStadiumActivity extends AppCompatActivity {

    private static final String TAG = FastFindStadiumActivity.class.getName();

    private Context context;

    private Header header;

    private MaterialButton btnFind; //人工点击查询按钮

    private RecyclerView recyclerViewSportItem; //运动项目
    private RecyclerView recyclerViewArea; //可订场馆
    private RecyclerView recyclerViewDay; //星期
    private RecyclerView recyclerViewTime; //时间
    private RecyclerView recyclerViewStadiumType; //选择场地

    private FastFindStadiumAdpater sportCodeAdapter;
    private FastFindStadiumAdpater areaAdapter;
    private FastFindStadiumAdpater openDateAdapter;
    private FastFindStadiumAdpater timeSectionAdapter;
    private FastFindStadiumAdpater fieldTypeAdapter;

    /**
     * Holds the reply's option groups keyed by paramName; it is never cleared, so a second query
     * would overwrite matching keys and keep the rest.
     */
    Map<String,FastFindStadiumData> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_find_stadium);
        // Stored so the anonymous network callback and CommonBusiness can use the activity as a
        // Context.
        context = this;
        header = (Header)findViewById(R.id.header);
        btnFind = (MaterialButton) findViewById(R.id.btn_find);
        header.setTitle("快速订场");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastFindStadiumActivity.this.finish();
            }
        });

        //初始化所有recycler
        recyclerViewSportItem = (RecyclerView)findViewById(R.id.recycler_view_sport_item);
        recyclerViewArea = (RecyclerView)findViewById(R.id.recycler_view_area);
        recyclerViewDay = (RecyclerView)findViewById(R.id.recycler_view_day);
        recyclerViewTime = (RecyclerView)findViewById(R.id.recycler_view_time);
        recyclerViewStadiumType = (RecyclerView)findViewById(R.id.recycler_view_stadium_type);
        // The request runs after all five RecyclerViews are looked up, because its callback
        // attaches adapters to them.
        queryFastInfo();
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the query succeeds every adapter is still null, so a click before then
                // starts the result screen with an empty map.
                Map<String,Object> param = new HashMap<>();
                // Each key is added only when its group came back from the server; a missing group
                // leaves its adapter null and its key absent.
                if(sportCodeAdapter != null){
                    param.put("sportCode",sportCodeAdapter.getParam().getValue());
                }
                if(openDateAdapter != null){
                    param.put("openDate",openDateAdapter.getParam().getValue());
                }
                if(timeSectionAdapter != null){
                    param.put("timeSection",timeSectionAdapter.getParam().getValue());
                }
                if(fieldTypeAdapter != null){
                    param.put("fieldType",fieldTypeAdapter.getParam().getValue());
                }
                if(areaAdapter != null){
                    // Sent under the same key the server used for this group, so the result screen
                    // receives "area1" rather than a renamed field.
                    param.put("area1",areaAdapter.getParam().getValue());
                }
                Intent intent = new Intent(FastFindStadiumActivity.this, FastFindStadiumResultActivity.class);
                // The cast holds because param is a HashMap, which implements Serializable.
                intent.putExtra("param", (Serializable) param);
                startActivity(intent);
            }
        });
    }

    //获取快速查询信息 传定位城市编码
    public void queryFastInfo(){
        CellComAjaxParams param = new CellComAjaxParams();
        // The located city is stored as a name and is turned into a city code before it is sent.
        param.put("citys",CommonBusiness.getCityCodeByName(context, PreferencesUtils.getLocationCity(context)));
        HttpHelper.getInstances(context).postJson("https://gateway.example/sportgateway/api/platInform/queryStadiumFastInfo.do", param, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                // The body is parsed as a response whose data wraps a list of option groups, one
                // FastFindStadiumData per selectable parameter.
                BaseRes<CommonData<List<FastFindStadiumData>>> baseRes = (BaseRes<CommonData<List<FastFindStadiumData>>>) cellComAjaxResult.readJson(new TypeToken<BaseRes<CommonData<List<FastFindStadiumData>>>>(){}.getType());
                // Both checks must pass: code 0 at the outer level and a returnCode of "success"
                // in the wrapped data; otherwise no list is filled.
                if(baseRes.getCode() == 0 && "success".equals(baseRes.getData().getReturnCode())){
                    //把列表整理成map
                    for(FastFindStadiumData fastFindStadiumData : baseRes.getData().getData()){
                        // If two groups share a paramName, the later one in the list replaces the
                        // earlier.
                        map.put(fastFindStadiumData.getParamName(),fastFindStadiumData);
                    }

                    // Only these five keys are read; any other group in the reply stays in map
                    // unused.
                    FastFindStadiumData sportCode = map.get("sportCode");//运动项目
                    FastFindStadiumData area1 = map.get("area1");//可订场馆
                    FastFindStadiumData openDate = map.get("openDate");//星期
                    FastFindStadiumData timeSection = map.get("timeSection");//时间
                    FastFindStadiumData fieldType = map.get("fieldType");//选择场地

                    //运动项目
                    if(sportCode != null){
                        // Keeping the adapter in a field lets the search button read this group's
                        // current selection later.
                        sportCodeAdapter = new FastFindStadiumAdpater(sportCode);
                        recyclerViewSportItem.setAdapter(sportCodeAdapter);
                    }

                    //可订场馆
                    if(area1 != null){
                        areaAdapter = new FastFindStadiumAdpater(area1);
                        recyclerViewArea.setAdapter(areaAdapter);
                    }

                    //星期
                    if(openDate != null){
                        openDateAdapter = new FastFindStadiumAdpater(openDate);
                        recyclerViewDay.setAdapter(openDateAdapter);
                    }

                    //时间
                    if(timeSection != null){
                        timeSectionAdapter = new FastFindStadiumAdpater(timeSection);
                        recyclerViewTime.setAdapter(timeSectionAdapter);
                    }

                    //选择场地
                    if(fieldType != null){
                        fieldTypeAdapter = new FastFindStadiumAdpater(fieldType);
                        recyclerViewStadiumType.setAdapter(fieldTypeAdapter);
                    }
                }
            }
        });
    }
}
