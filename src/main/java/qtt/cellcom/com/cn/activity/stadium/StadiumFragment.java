/*
 * Shows the dates of one stadium and sport in a horizontal list, and opens the booking screen for
 * the date the user taps. onAttach keeps the host activity, and onCreateView later uses it as the
 * Context for the adapter, the preferences read and the HTTP calls, so attach must come first.
 * onCreateView copies its string arguments into fields and picks one of two adapters over the
 * shared listvo list by cgtype. It calls queryStore when both ids are present. queryStore appends
 * the parsed StadiumKuStore array to listvo and refreshes the list, or first runs
 * queryFSCouponQuota to add discount values. A tap marks the item selected and passes the list,
 * its index and every argument on to SelStadiumAcivityTwo.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumAcivityTwo;
import qtt.cellcom.com.cn.adapter.StoreHorizontalListViewAdapter;
import qtt.cellcom.com.cn.bean.StadiumKuStore;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListViewAdapter;

/**
 * 场馆详情界面中的子fragment，用于显示横向ListView
 */
public class StadiumFragment  extends FragmentBase {

	private String cgCode;// 场馆id，请求场地数据时传给服务器
	private String sportCode;// 体育项目id，请求场地数据时传给服务器

	private String name; //场馆名称

	private String address; // 场馆地址
	private String sport; // 场馆运动项目
	private Activity stadiumDetailActivity;// PreferncesUtils需要一个父activity，因此要定义一个activity，用于初始化这个类
	
	/**
	 * The value "1" selects the store adapter in onCreateView and the queryStoreByCgtype endpoint
	 * in queryStore; any other value, null included, takes the other path.
	 */
	private String cgtype; //场馆类型  1仓库
	private String ballSportCode; //大球页面 传过来的运动项目id
	
	private String bookType;
	private String booking;//订场模式
	private String resourceid;
	private String orderFlow;
	private String project;
	private String isRefund; //是否退款
	private String isrealname; //是否实名制
	
	private String isUseQuan;//是否使用券码支付
	private String quanIndex;//使用券码支付的下标
	
	/**
	 * One list is shared by whichever adapter is built and by both network callbacks, and it is
	 * sent whole to the next screen together with an index into it.
	 */
	private ArrayList<StadiumKuStore> listvo;
	
	// 横向listview部分
	private HorizontalListView hListView;
	private HorizontalListViewAdapter hListViewAdapter; //用于显示时间，星期几
	private StoreHorizontalListViewAdapter mStoreListViewAdapter; //用于显示时间，星期几, 仓库

	// 将StadiumDetailActivity作为fragment的父activity传入到fragment中
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a StadiumDetailActivity2, even
		// though the field is typed as Activity.
		stadiumDetailActivity = (StadiumDetailActivity2) activity;
	}

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.stadium_cgxq_fragment, container, false);

		// 从该fragment对应activity获取数据，基本上是场馆id
		hListView = (HorizontalListView) v.findViewById(R.id.horizon_listview);
		// A fresh empty list is made on every view creation; the adapter is built over it now and
		// filled when queryStore returns.
		listvo = new ArrayList<StadiumKuStore>();
		// Arguments must be set before the fragment is shown. A missing key leaves its field null,
		// and a null cgCode or sportCode skips the request.
		Bundle mBundle = getArguments();
		cgCode = mBundle.getString("cgCode");
		sportCode = mBundle.getString("sportCode");
		name = mBundle.getString("name");
		address = mBundle.getString("address");
		sport = mBundle.getString("sport");
		resourceid = mBundle.getString("resourceid");
		cgtype = mBundle.getString("cgtype");
		orderFlow=mBundle.getString("orderFlow");
		project = mBundle.getString("project");
		booking = mBundle.getString("booking");
		bookType = mBundle.getString("bookType");
		isRefund=mBundle.getString("isRefund");
		isrealname=mBundle.getString("isrealname");
		isUseQuan = mBundle.getString("isUseQuan");
		quanIndex = mBundle.getString("quanIndex");
		ballSportCode = mBundle.getString("ballSportCode");
		// Replaces null with "" so the request parameter and the extra passed on are never null.
		if(TextUtils.isEmpty(booking))
			booking = "";

		if("1".equals(cgtype)){
			
			mStoreListViewAdapter = new StoreHorizontalListViewAdapter(stadiumDetailActivity, listvo);
			hListView.setAdapter(mStoreListViewAdapter);
			hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					StadiumKuStore select = (StadiumKuStore) parent.getItemAtPosition(position);
					select.getOrdernum();
					// The selection is stored and redrawn before the next activity starts, so the
					// highlight is already shown when the user returns.
					mStoreListViewAdapter.setSelectIndex(position);
					mStoreListViewAdapter.notifyDataSetChanged();
					gotoActivity(position, select);
				}
			});
		}else{
			
			hListViewAdapter = new HorizontalListViewAdapter(stadiumDetailActivity,listvo);
			hListView.setAdapter(hListViewAdapter);
			hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					StadiumKuStore select = (StadiumKuStore) parent.getItemAtPosition(position);
					select.getOrdernum();
					hListViewAdapter.setSelectIndex(position);
					hListViewAdapter.notifyDataSetChanged();
					gotoActivity(position, select);
				}
			});
		}

		// 获取到场馆id和运动项目id后，发送网络请求queryStore，获取服务器响应数据
		if (!TextUtils.isEmpty(sportCode) && !TextUtils.isEmpty(cgCode))
			queryStore(cgCode, sportCode); //请求网络

		return v;
	}

	/**
	 * 请求网络
	 * @param cgCode
	 * @param sportCode
	 */
	private void queryStore(String cgCode,String sportCode){
		CellComAjaxParams cAparams = new CellComAjaxParams();
		cAparams.put("cgCode", cgCode);
		cAparams.put("sportCode", sportCode);
		cAparams.put("booking", booking);
		// Resolves the endpoint in up to two steps. With no stored queryStore2 URL, a stored
		// ".../androidstadium/queryStadiumAll" becomes ".../androidstadium/queryStore2". For
		// cgtype "1" that is then rewritten to ".../androidstadium/queryStoreByCgtype".
		String baseUrl = PreferencesUtils.getString(stadiumDetailActivity, "queryStore2");
		//兼容旧接口 baseUrl为空 给默认值
		if(TextUtils.isEmpty(baseUrl)){
			baseUrl = PreferencesUtils.getString(stadiumDetailActivity, "queryStadiumAll").replace(
					"androidstadium/queryStadiumAll", "androidstadium/queryStore2");
		}
		if("1".equals(cgtype))
			baseUrl = baseUrl.replace("queryStore2", "queryStoreByCgtype");
		final String finallyUrl = baseUrl;
		// The city is read before sending and captured by the callback, which uses it to decide
		// whether to run the coupon lookup.
		final String mLocationCity = PreferencesUtils.getString(stadiumDetailActivity, "locationcity");
		HttpHelper.getInstances(stadiumDetailActivity).send(finallyUrl, cAparams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult t) {
				// An empty result leaves listvo untouched and only shows a toast.
				if (!TextUtils.isEmpty(t.getResult())) {
					StadiumKuStore[] cgVOs = t.read(StadiumKuStore[].class, CellComAjaxResult.ParseType.GSON);
					// Appends in server order into the list the adapter already holds, so the
					// positions passed on later index this same list.
					listvo.addAll(Arrays.asList(cgVOs));
					if ("1".equals(cgtype)) {
						mStoreListViewAdapter.notifyDataSetChanged();
					}else{
						// When coupon payment is on and the located city contains 佛山, the refresh
						// is left to queryFSCouponQuota, so the list is drawn once with its
						// discounts.
						if("Y".equals(isUseQuan) && mLocationCity.contains("佛山")){
							queryFSCouponQuota();
						}else
							hListViewAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils.show(stadiumDetailActivity, "该运动项目暂无场地您可以电话预约");
				}
			}
		});
	}
	
	/**
	 * Posts the same three parameters as JSON. When the response code is 0, it copies discount7
	 * and discount0 onto each item of listvo from the first returned entry with the same open
	 * date, writing "0" for any empty value. Items with no matching date keep their values.
	 */
	private void queryFSCouponQuota() {
		CellComAjaxParams cAparams = new CellComAjaxParams();
		cAparams.put("cgCode", cgCode);
		cAparams.put("sportCode", sportCode);
		cAparams.put("booking", booking);
		
		HttpHelper.getInstances(stadiumDetailActivity).postJson("https://api.example/sportgateway/api/stadium/queryStoreShow.do", cAparams, 
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult t) {
						 BaseRes<List<StadiumKuStore>> result = t.readJson(new TypeToken<BaseRes<List<StadiumKuStore>>>(){}.getType());
						 if(result.getCode() == 0){
							 for(StadiumKuStore store : listvo){
								 for(StadiumKuStore showStore : result.getData()){
									 if(store.getOpendate().equals(showStore.getOpenDate())){
										 String discount7 = TextUtils.isEmpty(showStore.getDiscount7())?"0":showStore.getDiscount7();
										 String discount0 = TextUtils.isEmpty(showStore.getDiscount0())?"0":showStore.getDiscount0();
										 store.setDiscount7(discount7);
										 store.setDiscount0(discount0);
										 break;
									 }
								 }
							 }
						 }
						 // Refreshes even when the code is not 0, so the dates from queryStore
						 // still appear, without discounts.
						 hListViewAdapter.notifyDataSetChanged();
					}
				});
		
	}
	/**
	 * Starts SelStadiumAcivityTwo with the tapped index, its open date, the full listvo and every
	 * argument the fragment received.
	 */
	private void gotoActivity(int position, StadiumKuStore select) {
		Intent intent = new Intent();
		intent.setClass(stadiumDetailActivity, SelStadiumAcivityTwo.class);
		intent.putExtra("cgCode", cgCode);
		intent.putExtra("sportCode", sportCode);
		intent.putExtra("position", position);
		intent.putExtra("openDate", select.getOpendate());
		intent.putExtra("value", listvo);
		intent.putExtra("name", name);
		intent.putExtra("address", address);
		intent.putExtra("sport", sport);
		intent.putExtra("resourceid", resourceid);
		intent.putExtra("cgtype", cgtype);
		intent.putExtra("project", project);
		intent.putExtra("bookType", bookType);
		intent.putExtra("booking", booking);
		intent.putExtra("isRefund", isRefund);
		intent.putExtra("isrealname", isrealname);
		intent.putExtra("isUseQuan", isUseQuan);
		intent.putExtra("quanIndex", quanIndex);
		intent.putExtra("ballSportCode", ballSportCode);
		Log.e("quanIndex",(quanIndex+"--2"));
		startActivity(intent);
	}
	


}
