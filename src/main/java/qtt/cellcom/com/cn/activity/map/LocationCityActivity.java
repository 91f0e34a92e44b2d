/*
 * Shows a letter-indexed list of cities the user can pick from and saves the pick. City data comes
 * from the "city_data" preference cache. When that yields no list, it comes from a POST to the
 * sport-area endpoint, and that result is cached and parsed the same way. parserDate turns each
 * city into a pair keyed by the first pinyin letter of its name, sorts the pairs and hands them to
 * TestAdapter, which also defines the letter header rows. Every selection path (list row, header
 * item, location text view) sends the same refresh broadcast, finishes the activity and stores the
 * chosen name under "locationcity".
 */
package qtt.cellcom.com.cn.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.bean.City;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.PinyinComparator;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.letterlistView.LetterBaseListAdapter;
import qtt.cellcom.com.cn.widget.letterlistView.LetterListView;
import qtt.cellcom.com.cn.widget.letterlistView.LetterUtil;

public class LocationCityActivity extends FragmentActivityBase implements
		LetterListView.OnHeaderClickListener {
	private Header mHeader;
	private LetterListView letterListView;
	/**
	 * Pair name that marks a letter header row. City rows use a single letter as their name, so
	 * they never match this longer string.
	 */
	private static final String LETTER_KEY = "letter";

	private List<City> mCityList;
	/**
	 * Sorted pairs that back the list. It is created before either data path runs, because
	 * parserDate only appends to it.
	 */
	private List<NameValuePair> dataList; // ListView数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationcity_activity);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		letterListView = (LetterListView) findViewById(R.id.letterListView);
		mHeader = (Header) findViewById(R.id.header);
	}

	private void initData() {
		// 初始化Header
		TextView mTitle = new TextView(this);
		mTitle.setTextSize(18);
		mTitle.setTextColor(this.getResources().getColor(R.color.light_gray5));
		mTitle.setText("选择城市");
		mHeader.setTitleView(mTitle);
		mHeader.setLeftImageVewRes(R.drawable.head_left_return2,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LocationCityActivity.this.finish();
					}
				});

		// 初始化城市数据，本地没有缓存时从网络查询
		mCityList = CommonBusiness.traverseCity(PreferencesUtils.getString(
				LocationCityActivity.this, "city_data"));
		dataList = new ArrayList<NameValuePair>();
		// The result of traverseCity on the cached string picks the path: a non-null list is shown
		// at once, while null starts a network query that fills the list later.
		if (mCityList != null) {
			parserDate();
		} else {
			queryCity();
		}
	}

	private void initListener() {
		letterListView.setOnHeaderClickListener(this);
		letterListView
				.setOnHeaderItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Header items are plain strings, and an empty one is ignored.
						String item = (String) parent.getItemAtPosition(position);
						if (!TextUtils.isEmpty(item)) {
							updataStadiumFragment();
							finish();
							PreferencesUtils.putString(
									LocationCityActivity.this, "locationcity",
									item);
						}
					}
				});

		letterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NameValuePair item = (NameValuePair) parent
						.getItemAtPosition(position);
				if (item != null) {
					// Letter header rows, made by TestAdapter.create, are not selectable, so only
					// city rows are saved.
					if (!item.getName().equals(LETTER_KEY)) {
						updataStadiumFragment();
						finish();
						PreferencesUtils.putString(LocationCityActivity.this,
								"locationcity", item.getValue());
					}
				}
			}
		});
	}

	/**
	 * Called by LetterListView for header clicks. Only the view with id location_tv is handled,
	 * and its displayed text becomes the stored city.
	 */
	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.location_tv:
			updataStadiumFragment();
			finish();
			PreferencesUtils.putString(LocationCityActivity.this,
					"locationcity", ((TextView) v).getText().toString());
			break;

		}
	}

	// 发送广播通知体育场馆哪里刷新数据
	public void updataStadiumFragment() {
		// Broadcast whose action is the main activity's class name, with extra "data" asking the
		// stadium screen to reload for the new city.
		Intent intent = new Intent();
		intent.putExtra("data", "is_updata_StadiumFragment");
		intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
		sendBroadcast(intent);
	}

	public void queryCity() {
		// A stored endpoint wins. Otherwise it is derived from the stored stadium URL by swapping
		// the path, e.g. ".../androidstadium/queryStadiumAll" becomes
		// ".../androidstadium/getSportAreaVOLists".
		String url = PreferencesUtils.getString(this, "getSportAreaVOLists");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace(
					"androidstadium/queryStadiumAll",
					"androidstadium/getSportAreaVOLists");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("flags", "-1");
		HttpHelper.getInstances(this).send(url, params,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult t) {
						try {
							if (!TextUtils.isEmpty(t.getResult())) {
								JSONArray json = new JSONArray(t.getResult());
								// The response is a JSON array whose element at index 1 holds the
								// cities. That inner array string is what gets cached, so the
								// cache and a fresh response go through traverseCity in the same
								// form.
								JSONArray array = json.getJSONArray(1);
								if (array != null) {
									PreferencesUtils.putString(
											LocationCityActivity.this,
											"city_data", array.toString());
									mCityList = CommonBusiness
											.traverseCity(array.toString());
									if (mCityList != null) {
										parserDate();
									}
								}
							}
						} catch (JSONException e) {
							// A malformed response is only logged; the list stays empty and no
							// toast is shown.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						ToastUtils.show(LocationCityActivity.this, "城市查询失败");
					}
				});
	}

	/**
	 * Builds one pair per city. The first character of the name is converted to pinyin, and the
	 * first letter of the first reading becomes the pair's name. For example, if getFirstPinyin
	 * returns {"bei"}, the pair is ("b", city name). Cities for which it returns null or an empty
	 * array are left out.
	 */
	private void parserDate() {
		for (int i = 0; i < mCityList.size(); i++) {
			char firstChar = mCityList.get(i).getName().charAt(0);
			String[] array = LetterUtil.getFirstPinyin(firstChar);
			if (array != null && array.length > 0) {
				char letter = array[0].charAt(0);
				NameValuePair pair = new BasicNameValuePair(String.valueOf(letter),
						mCityList.get(i).getName());
				dataList.add(pair);
			}
		}
		// Sorting by PinyinComparator orders the pairs by letter before the list is handed to the
		// adapter.
		Collections.sort(dataList, new PinyinComparator());
		final TestAdapter adapter = new TestAdapter(dataList);
		// 适配数据
		letterListView.setAdapter(adapter);
	}

	/**
	 * Adapts the pairs for LetterListView. getItemString exposes the city name, while create and
	 * isLetter define letter header rows by the LETTER_KEY name.
	 */
	class TestAdapter extends LetterBaseListAdapter<NameValuePair> {

		public TestAdapter(List<NameValuePair> list) {
			setContainerList(list);
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids.
			return position;
		}

		@Override
		public String getItemString(NameValuePair t) {
			return t.getValue();
		}

		@Override
		public NameValuePair create(char letter) {
			return new BasicNameValuePair(LETTER_KEY, String.valueOf(letter));
		}

		@Override
		public boolean isLetter(NameValuePair t) {
			return t.getName().equals(LETTER_KEY);
		}

		@Override
		public View getLetterView(int position, View view, ViewGroup parent) {
			// Inflates the letter row once and keeps its TextView in the view's tag, so a recycled
			// view only has its text reset.
			LetterViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(LocationCityActivity.this).inflate(
						R.layout.letter_list_letteritem, null);
				holder = new LetterViewHolder();
				holder.contenttv = (TextView) view
						.findViewById(R.id.container_tv);
				view.setTag(holder);
			} else {
				holder = (LetterViewHolder) view.getTag();
			}

			holder.contenttv.setText(list.get(position).getValue());
			return view;
		}

		@Override
		public View getContainerView(int position, View view, ViewGroup parent) {
			ContainerViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(LocationCityActivity.this).inflate(
						R.layout.letter_list_containeritem, null);
				holder = new ContainerViewHolder();
				holder.contenttv = (TextView) view
						.findViewById(R.id.container_tv);
				view.setTag(holder);
			} else {
				holder = (ContainerViewHolder) view.getTag();
			}
			// For a container row, the pair's value is the city name.
			holder.contenttv.setText(list.get(position).getValue());
			return view;
		}
	}

	/**
	 * Holders keep the looked-up TextView of each row layout. The separate types let each view
	 * method cast its own tag.
	 */
	static class LetterViewHolder {
		private TextView contenttv;
	}

	static class ContainerViewHolder {
		private TextView contenttv;
	}
}
