/*
 * Shows sports-goods entries fetched from a mall endpoint in a vertical list. onCreate sets the
 * header title and back button, then starts the request and attaches a MallAdapter. The adapter
 * holds the same list object that the request callback later fills. The callback appends one
 * MallGoods per JSON array element and then calls notifyDataSetChanged. Because the adapter shares
 * the list, the results appear without any new data being handed to it.
 */
package qtt.cellcom.com.cn.activity.mall;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.widget.Header;

public class MallActivity extends AppCompatActivity {
private Context context;
    private RecyclerView recyclerView;
    private MallAdapter adapter;
    /**
     * Shared by reference with the adapter. It is only appended to and never cleared, so each
     * successful query adds its items after any existing ones.
     */
    List<MallGoods> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_mall);
        View header=findViewById(R.id.header);
        recyclerView=findViewById(R.id.recycler_view);
        Header head = (Header) findViewById(R.id.header);
        head.setTitle("体育用品");
        head.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is created just after the request starts. Results reach it through the
        // shared list and the adapter field, which the callback reads only when it runs.
        queryGoods();
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        adapter = new MallAdapter(list);
        recyclerView.setAdapter(adapter);
    }


    private void queryGoods(){
        CellComAjaxParams cellComAjaxParams=new CellComAjaxParams();
        // The request carries a single parameter, terminal = 1.
        cellComAjaxParams.put("terminal","1");
        HttpHelper.getInstances(context).postJson("https://mall.example/sportgateway/api/goods/queryGoods", cellComAjaxParams, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                // TextUtils.isEmpty treats both null and an empty string as empty, so a blank
                // response body is ignored.
                if(!TextUtils.isEmpty(result.getResult())){
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        Integer code=jsonObject.getInt("code");
                        // Only code 0 counts as success; any other code leaves the list untouched.
                        if(code==0){
                            JSONObject dataJson=jsonObject.getJSONObject("data");
                            JSONArray jsonArray=dataJson.getJSONArray("list");
                            // An empty or absent array skips the refresh. Each field is read with
                            // opt*, so a missing key yields an empty string or 0 instead of
                            // throwing.
                            if(jsonArray!=null && jsonArray.length()>0){
                                for(int i=0;i<jsonArray.length();i++){
                                    MallGoods goods=new MallGoods();
                                    JSONObject obj =jsonArray.getJSONObject(i);
                                    goods.setTitle(obj.optString("title"));
                                    goods.setType(obj.optInt("type"));
                                    goods.setAppid(obj.optString("appid"));
                                    goods.setId(obj.optString("id"));
                                    goods.setUrl(obj.optString("url"));
                                    goods.setImages(obj.optString("images"));
                                    goods.setPages(obj.optString("pages"));
                                    list.add(goods);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
