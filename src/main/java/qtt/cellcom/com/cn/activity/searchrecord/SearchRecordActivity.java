/*
 * Provides a search entry screen that lists saved search history and launches CgSearchActivity
 * with the chosen keyword and search type. ManagerSearch persists SearchRecord entries, and
 * getRecordLists reads them into both the ListView adapter (through listItems) and clickable chips
 * in labelFlowLayout. The text of searchTypetv, either "订场" or "课程", is shared state: it is stored
 * as each new record's type, passed to the next screen, and switched by a popup menu. onCreate
 * must run initView before initData and initListener, because both of those use the looked-up
 * views.
 */
package qtt.cellcom.com.cn.activity.searchrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.CgSearchActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.adapter.SearchRecordAdapter;
import qtt.cellcom.com.cn.bean.SearchRecord;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.LabelFlowLayout;

public class SearchRecordActivity extends FragmentActivityBase {
	private ImageView deleteiv;
	private ImageView searchTypeIv;
	private RelativeLayout deleteDataRl;
	private TextView deleteDataTv;
	private EditText addresset;
	private ListView listview;
	private TextView searchTip;
	private TextView backiv;
	private TextView searchTypetv;
	private LabelFlowLayout labelFlowLayout;
	/**
	 * Obtained as a singleton in initData; every save, read and delete of history goes through it.
	 */
	private ManagerSearch managerSearch;
	private String fromclass;
	/**
	 * Backing list handed to the adapter, so the ListView shows exactly this list; getRecordLists
	 * appends to it, onRestart clears it and deletSeearchRecord removes from it.
	 */
	private List<SearchRecord> listItems = new ArrayList<SearchRecord>();
	private SearchRecordAdapter adapter;
	private LinearLayout searchTypeLl;
	private LinearLayout header;
	/**
	 * Created lazily on the first tap of the type selector and reused, like view_pop, on later
	 * taps.
	 */
	private PopupWindow mPopupwinow;
	private View view_pop;
	private TextView stadiumTv;
	private TextView courseTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_record_activity);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		backiv = (TextView) findViewById(R.id.backiv);
		addresset = (EditText) findViewById(R.id.addresset);
		searchTip = (TextView) findViewById(R.id.search_text_tv);
		deleteiv = (ImageView) findViewById(R.id.deleteiv);
		deleteDataTv = (TextView) findViewById(R.id.delete_data_tv);
		deleteDataRl = (RelativeLayout) findViewById(R.id.delete_data_rl);
		labelFlowLayout = (LabelFlowLayout) findViewById(R.id.labelflowlayout);
		header = (LinearLayout) findViewById(R.id.header);
		searchTypeLl = (LinearLayout) findViewById(R.id.search_type_ll);
		searchTypetv = (TextView) findViewById(R.id.search_type_tv);
		searchTypeIv = (ImageView) findViewById(R.id.search_type_iv);
		listview = (ListView) findViewById(R.id.host_listview);
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		managerSearch = ManagerSearch.getInstance(this);

		// The type selector is shown only when the stored location city is "广州市"; isEmpty also
		// covers a missing (null) preference.
		String city = PreferencesUtils.getString(this, "locationcity");
		if (!TextUtils.isEmpty(city) && city.equals("广州市")) {
			// 区分是否从删选页面跳过来的
			Intent intent = getIntent();
			fromclass = intent.getStringExtra("fromclass");
			fromclass = "";
			if (TextUtils.isEmpty(fromclass)) {
				searchTypetv.setText("订场");
			} else {
				searchTypetv.setText("课程");
			}
			searchTypeLl.setVisibility(View.VISIBLE);
		} else {
			searchTypeLl.setVisibility(View.GONE);
		}

		searchTypeLl.setVisibility(View.GONE);
		// The adapter must exist before getRecordLists, which calls notifyDataSetChanged on it.
		adapter = new SearchRecordAdapter(this, listItems);
		listview.setAdapter(adapter);
		getRecordLists();
	}

	private void initListener() {
		listview.setOnItemClickListener(itemClickListener);
		backiv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is closed first and finish is delayed 150 ms, so the input method
				// can hide before the window goes away.
				CommonBusiness.closeInputMethod(SearchRecordActivity.this);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				}, 150);
			}
		});

		deleteiv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addresset.setText("");
			}
		});
		addresset
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// Only the keyboard's search action is handled and consumed with true; any
						// other action returns false so the default editor behaviour still runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) addresset
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus()
											.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							String input = addresset.getText().toString()
									.trim();
							if (!TextUtils.isEmpty(input)) {
								SearchRecord data = new SearchRecord();
								data.setRecord(input);
								// The selector's current label becomes the record's type, so the
								// history entry remembers whether it was a venue or a course
								// search.
								data.setRecordType(searchTypetv.getText().toString());
								managerSearch.save(data);
								gotoActitvty(input,searchTypetv.getText().toString());
								// Finishing after launching means pressing back from the results
								// skips this screen.
								finish();
							} else {
								ToastUtils.show(SearchRecordActivity.this,
										"请输入关键字");
							}
							return true;
						}
						return false;
					}
				});
		addresset.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Trimmed so whitespace-only input counts as empty; for example "  " gives length
				// 0, which hides the clear icon and turns the right-hand button into "取消".
				String address = addresset.getText().toString().trim();
				if (address.length() > 0) {
					deleteiv.setVisibility(View.VISIBLE);
					searchTip.setText("搜索");
				} else {
					deleteiv.setVisibility(View.GONE);
					searchTip.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchTip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's action follows the label set by the text watcher: "搜索" submits the
				// keyword, any other label behaves like the back button.
				if ("搜索".equals(searchTip.getText().toString().trim())) {
					String input = addresset.getText().toString().trim();
					if (!TextUtils.isEmpty(input)) {
						SearchRecord data = new SearchRecord();
						data.setRecord(input);
						data.setRecordType(searchTypetv.getText().toString());
						managerSearch.save(data);
						CommonBusiness.closeInputMethod(SearchRecordActivity.this);
						gotoActitvty(input,searchTypetv.getText().toString());
						finish();
					} else {
						ToastUtils.show(SearchRecordActivity.this, "请输入关键字");
					}
				} else {
					CommonBusiness.closeInputMethod(SearchRecordActivity.this);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}
					}, 150);
				}
			}

		});

		deleteDataTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				managerSearch.deleteAllSearchRecord();
				getRecordLists();

			}
		});

		// 搜索类型
		searchTypeLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Spins the arrow about its centre from 0 to 359 degrees every 500 ms, repeating
				// without end (count -1) at constant speed, until the popup's dismiss listener
				// clears it.
				final Animation animation = new RotateAnimation(0f, 359f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);// 设置动画效果
				animation.setDuration(500);
				animation.setRepeatCount(-1);
				animation.setInterpolator(new LinearInterpolator());
				animation.setFillAfter(false);
				searchTypeIv.startAnimation(animation);
				// The popup layout is inflated once; stadiumTv and courseTv keep pointing into it
				// on later opens.
				if (view_pop == null) {
					view_pop = LayoutInflater.from(
							SearchRecordActivity.this).inflate(
							R.layout.search_popup_window, null);
					stadiumTv = (TextView) view_pop
							.findViewById(R.id.stadium_tv);// 场馆
					courseTv = (TextView) view_pop.findViewById(R.id.course_tv);// 课程
				}

				// Colours the option matching the current selection blue and the other black.
				if (searchTypetv.getText().toString().contains("订场")) {
					stadiumTv.setTextColor(getResources().getColor(
							R.color.blue));
					courseTv.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					courseTv.setTextColor(getResources().getColor(
							R.color.blue));
					stadiumTv.setTextColor(getResources().getColor(
							R.color.black));
				}
				// Listeners are reattached on every open; each one closes the popup and writes its
				// label into searchTypetv.
				stadiumTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupwinow.dismiss();
						searchTypetv.setText("订场");
					}
				});
				courseTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupwinow.dismiss();
						searchTypetv.setText("课程");
					}
				});
				// 初始化PopupWindow的宽和高
				if (mPopupwinow == null) {
					// Focusable (the last argument is true), so it takes touches while shown; the
					// transparent ColorDrawable(0) background is what lets a tap outside close it.
					mPopupwinow = new PopupWindow(view_pop,
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, true);
					// 点击外部收起
					mPopupwinow.setBackgroundDrawable(new ColorDrawable(0));
				}
				// Drops the full-width menu directly below the header with no offset.
				mPopupwinow.showAsDropDown(header, 0, 0);
				mPopupwinow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								// Stops the spinning arrow started when the popup opened.
								mPopupwinow.dismiss();
								searchTypeIv.clearAnimation();
							}
						});
			}

		});

	}

	/**
	 * 初始化列表中的数据
	 */
	private void getRecordLists() {
		// Existing chips are removed first, so repeated calls rebuild the chips instead of
		// duplicating them.
		labelFlowLayout.removeAllViews();
		List<SearchRecord> records = managerSearch.getAllSearchRecord();
		if (records != null && records.size() > 0) {
			deleteDataRl.setVisibility(View.VISIBLE);
			labelFlowLayout.setVisibility(View.GONE);
			for (int i = 0; records.size() > i; i++) {
				createTextView(this, records.get(i), labelFlowLayout);
			}
			listview.setVisibility(View.VISIBLE);
			// Appends rather than replaces, so a caller that reloads must clear listItems
			// beforehand, as onRestart does.
			listItems.addAll(records);
			adapter.notifyDataSetChanged();
		} else {
			deleteDataRl.setVisibility(View.GONE);
			labelFlowLayout.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes the keyword under "tag" and the type label under "searchType" to the search results
	 * screen.
	 */
	private void gotoActitvty(String searchTag,String searchType) {
		Intent intent = new Intent();
		intent.setClass(SearchRecordActivity.this, CgSearchActivity.class);
		intent.putExtra("tag", searchTag);
		intent.putExtra("searchType", searchType);
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Cleared before reloading because getRecordLists appends to listItems.
		listItems.clear();
		getRecordLists();
	}

	/**
	 * Builds one single-line chip for a record: 26 dp high, with 10 dp right and 8 dp bottom
	 * margins for spacing in the flow layout; the record is stored as the view's tag so the click
	 * handler can read it back.
	 */
	public void createTextView(Context context, final SearchRecord tag,
							   LabelFlowLayout group) {
		MarginLayoutParams params = new MarginLayoutParams(
				MarginLayoutParams.WRAP_CONTENT, PixelUtils.dp2px(26));
		params.setMargins(0, 0, PixelUtils.dp2px(10), PixelUtils.dp2px(8));
		TextView tv = new TextView(context);
		tv.setPadding(PixelUtils.dp2px(3), PixelUtils.dp2px(2),
				PixelUtils.dp2px(3), PixelUtils.dp2px(2));
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv.setText(tag.getRecord());
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLines(1);
		tv.setBackgroundResource(R.drawable.lable_tag12);
		tv.setTag(tag);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type sent is taken from the current selector, not from the type saved with
				// the record; unlike a list tap, a chip tap does not finish this screen.
				SearchRecord data = (SearchRecord) v.getTag();
				if (searchTypetv.getText().toString().contains("订场")) {
					data.setRecordType("订场");
				} else {
					data.setRecordType("课程");
				}
				gotoActitvty(data.getRecord(),data.getRecordType());
			}
		});
		group.addView(tv, params);
	}

	// 删除选中行
	public void deletSeearchRecord(SearchRecord record) {
		managerSearch.deletSeearchRecordByWhere(record.getRecord());
		listItems.remove(record);
		adapter.notifyDataSetChanged();
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped row's SearchRecord comes from the adapter; as with chips, its type is
			// overwritten with the current selector value before the search starts.
			SearchRecord data = (SearchRecord) parent
					.getItemAtPosition(position);
			if (data != null) {
				if (searchTypetv.getText().toString().contains("订场")) {
					data.setRecordType("订场");
				} else {
					data.setRecordType("课程");
				}
				gotoActitvty(data.getRecord(),data.getRecordType());
				finish();
			}
		}
	};

}
