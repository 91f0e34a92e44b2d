/*
 * Lists the points-mall items for the location city and, depending on that city, adds extra
 * controls above the list. For 广州市 it draws a row of activity days with today highlighted and
 * loads one coupon list straight away. For 佛山市 it fetches the coupon categories, builds one radio
 * button per category, and loads the list for whichever button is checked. Each list load clears
 * listItems, which the adapter was given, refills it from the response, and switches between the
 * list and the empty view. For any other city neither control is shown and no list is requested.
 */
package qtt.cellcom.com.cn.activity.grzx.integral;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.bean.ScoreMallDean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@SuppressLint("SetTextI18n")
public class JfxtFragment extends FragmentBase {
	/**
	 * City passed to the one-argument constructor or restored from the arguments; it decides which
	 * requests onCreateView starts.
	 */
	private String mLocationCity;
	private LinearLayout activity_day_ll;
	private RecyclerView recyclerView;
	private JfxtFragmentAdapter jfxtFragmentAdapter;
	/**
	 * Given to the adapter once; getItemData only clears and refills this same list and then
	 * notifies the adapter.
	 */
	private List<ScoreMallDean.ScoreMallDeanData> listItems = new ArrayList<ScoreMallDean.ScoreMallDeanData>();

	private RadioGroup radioGroup;

	private View coupon_empty_view;

	/**
	 * Used when the system recreates the fragment; mLocationCity is then null, and onCreateView
	 * reads it back from the arguments.
	 */
	public JfxtFragment() {
	}

	public JfxtFragment(String mLocationCity) {
		this.mLocationCity = mLocationCity;
		Bundle args = new Bundle();
		args.putString("mLocationCity", mLocationCity);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 系统重建时用无参构造，城市从参数取回
		if (mLocationCity == null && getArguments() != null) {
			mLocationCity = getArguments().getString("mLocationCity");
		}
		View view = inflater.inflate(R.layout.grzx_hyjf_jfxt_fragment, container, false);
		activity_day_ll = (LinearLayout) view.findViewById(R.id.activity_day_ll);
		recyclerView =  view.findViewById(R.id.recycler_view);

		jfxtFragmentAdapter = new JfxtFragmentAdapter(listItems);
		recyclerView.setAdapter(jfxtFragmentAdapter);

		radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_fs);
		coupon_empty_view = view.findViewById(R.id.coupon_empty_view);

		// Each city helper returns at once for cities it does not handle, so at most one of the
		// day row and the tab row gets filled.
		initProcessBar();
		if("广州市".equals(mLocationCity)){
			// 广州市 has no tabs, so the list loads with a null category index and the fixed name
			// 优惠券.
			getItemData(null, "优惠券");
		}
		initCouponLabelFs();

		return view;
	}

	// 优惠券分类标签-佛山市
	private void initCouponLabelFs() {
		if (!"佛山市".equals(mLocationCity)) return;

		// 点击事件
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int count = group.getChildCount();
				// Each change repaints every button black, then paints the checked one white and
				// loads its items, using the button tag as the category index and its text as the
				// name.
				for (int i = 0; i < count; i++) {
					RadioButton rb = (RadioButton) group.getChildAt(i);
					rb.setTextColor(getResources().getColor(R.color.black));
					if (checkedId == rb.getId()) {
						String quanIndex = (String) rb.getTag();
						rb.setTextColor(getResources().getColor(R.color.white));
						getItemData(quanIndex, rb.getText().toString());
					}
				}
			}
		});

		// 请求数据
		radioGroup.removeAllViews(); // 清空旧数据
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("citys", "440600");
		String url = "https://app.example/sportinterNew/androidactivity/queryFsActivity.do";
		HttpHelper.getInstances(getActivity()).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				// The callback can arrive after the fragment has left its activity; in that case
				// nothing is drawn.
				if (getActivity() == null) return;

				JsonArray jsonArray = result.readJson(JsonArray.class);
				if (jsonArray == null) return;
				// 动态添加 RadioButton（默认选中第一个）
				radioGroup.removeAllViews();
				radioGroup.setVisibility(View.VISIBLE);
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// One shared layout object gives every button the same wrap-content size and a 40
				// px right margin.
				layoutParams.rightMargin = 40; // 设置右边距
				for (int i = 0; i < jsonArray.size(); i++) {
					JsonObject jsonObj = jsonArray.get(i).getAsJsonObject();
					// Each response object must carry name and quanIndex strings: name becomes the
					// label, and quanIndex becomes the tag that the listener reads back.
					final RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.grzx_hyjf_jfxt_fragment_radio_button, null);
					rb.setText(jsonObj.get("name").getAsString()); // 设置文字
					rb.setTag(jsonObj.get("quanIndex").getAsString()); // 设置传递参数
					radioGroup.addView(rb, layoutParams);
					if (i == 0) {
						rb.setChecked(true); // 默认选中第一个选项卡
						rb.setTextColor(getResources().getColor(R.color.white));
					}
				}
			}
		});
	}

	private void initProcessBar() {
		if (!"广州市".equals(mLocationCity)) return;
		String url = "https://app.example/sportinterNew/androidactivity/queryActivityDay.do";
		CellComAjaxParams params = new CellComAjaxParams();
		HttpHelper.getInstances(getActivity()).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				if (getActivity() == null) return;

				// Width 0 with weight 1 gives every day cell an equal share of the row; for
				// example, seven days each take a seventh.
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				JsonArray jsonArray = result.readJson(JsonArray.class);
				if (jsonArray == null) return;

				int colorBlue = Color.rgb(44, 186, 248);
				int colorGray = Color.rgb(220, 242, 255);
				for (int i = 0; i < jsonArray.size(); i++) {
					TextView tv = new TextView(getActivity());
					JsonObject jsonObj = jsonArray.get(i).getAsJsonObject();
					tv.setText(jsonObj.get("day").getAsString());
					tv.setLayoutParams(textParams);
					tv.setGravity(Gravity.CENTER);

					// Today's cell, marked by isNowDay "Y", gets a blue background with light
					// text; every other day gets the reverse.
					String isNowDay = jsonObj.get("isNowDay").getAsString();
					tv.setTextColor("Y".equals(isNowDay) ? colorGray : colorBlue);
					tv.setBackgroundColor("Y".equals(isNowDay) ? colorBlue : colorGray);
					activity_day_ll.addView(tv);
				}
				// The row is made visible only after all cells are added; a null array returns
				// earlier and skips this step.
				activity_day_ll.setVisibility(View.VISIBLE);
			}
		});

	}

	private void getItemData(final String quanIndex, String quanName) {
		// isKvs comes from the city saved in preferences, not from mLocationCity, and is Y only
		// for 佛山市.
		String locationCity = PreferencesUtils.getString(getActivity(),"locationcity");
		String url = "https://app.example/sportinterNew/androidactivity/queryActivity.do";
		CellComAjaxParams params = new CellComAjaxParams();
		// Only the first page, with at most 15 items, is requested.
		params.put("pageIndex", "1");
		params.put("pageSize", "15");
		params.put("isKvs", "佛山市".equals(locationCity) ? "Y" : "N");
		// This is null for the 广州市 call made from onCreateView.
		params.put("quanIndex", quanIndex); // 优惠券分类标识
		params.put("shuangyu", "1");
		HttpHelper.getInstances(getActivity()).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onStart() {
				super.onStart();
				ShowProgressDialog(R.string.hsc_progress);
			}

			@Override
			public void onFailure(Throwable t, String method) {
				super.onFailure(t, method);
				DismissProgressDialog();
			}

			@SuppressLint("SetTextI18n")
			@Override
			public void onSuccess(CellComAjaxResult result) {
				DismissProgressDialog();
				String temp = result.getResult();
				// The list is emptied before parsing, so a failed or empty response shows the
				// empty view instead of the previous category's items.
				listItems.clear();
				// A parse error leaves the loop silently, and the visibility switch below still
				// runs with whatever listItems holds by then.
				try {
					if (!TextUtils.isEmpty(temp)) {
						JSONArray arr = new JSONArray(result.getResult());
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jsonObject = arr.getJSONObject(i);
							// Each array element holds its items as a JSON string under data. That
							// string is put back into result so the GSON reader can parse it as an
							// item array.
							String data = jsonObject.getString("data");
							List<ScoreMallDean.ScoreMallDeanData> list = new ArrayList<ScoreMallDean.ScoreMallDeanData>();
							if (!TextUtils.isEmpty(data)) {
								result.setResult(data);
								list.addAll(Arrays.asList(result.read(ScoreMallDean.ScoreMallDeanData[].class, CellComAjaxResult.ParseType.GSON)));

								// Every item is stamped with the category name and index it was
								// loaded for.
								for(ScoreMallDean.ScoreMallDeanData deanData : list){
									deanData.setQuanName(quanName);
									deanData.setQuanIndex(quanIndex);
								}

								// Clearing again inside the loop means only the last element with
								// non-empty data survives; for example, elements with 3 and then 5
								// items leave 5.
								listItems.clear();
								listItems.addAll(list);
							}
						}
					}
				} catch (Exception e) {

				}
				// 数据为空显示无数据视图
				if (listItems.size()>0){
					coupon_empty_view.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}else {
					coupon_empty_view.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
				// The adapter is notified after the visibility switch, including when the list is
				// now empty.
				jfxtFragmentAdapter.notifyDataSetChanged();
			}
		});
	}
}
