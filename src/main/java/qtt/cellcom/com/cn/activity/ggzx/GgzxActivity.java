/*
 * Shows a combined screen of platform notices and sports news. On creation it binds its views,
 * sends two POST requests for the first page of three items each, and registers click handlers.
 * Each callback parses a JSON array of page objects into a GgzxPtgg paging holder and a list
 * field. It fills the three fixed rows only when exactly three items arrived. The click handlers
 * read those same fields when clicked, so they act on whatever the last successful response
 * stored; until the notice response succeeds, the notice rows ignore clicks.
 */
package qtt.cellcom.com.cn.activity.ggzx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.announcement.GgzxPtggMoreActivity;
import qtt.cellcom.com.cn.activity.announcement.GgzxPtggXqActivity;
import qtt.cellcom.com.cn.activity.announcement.GgzxTyxwMoreActivity;
import qtt.cellcom.com.cn.activity.announcement.GgzxTyxwXqActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.GgzxPtgg;
import qtt.cellcom.com.cn.bean.GgzxPtggData;
import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.BounceScrollView;
import qtt.cellcom.com.cn.widget.Header;

public class GgzxActivity extends FragmentActivityBase {
	private Header mHeader;
	private TextView ptxp_tv1;
	private TextView ptxp_tv2;
	private TextView ptxp_tv3;

	private ImageView tyxwiv1;
	private ImageView tyxwiv2;
	private ImageView tyxwiv3;

	private TextView tyxwtv1;
	private TextView tyxwtv2;
	private TextView tyxwtv3;

	private ImageButton ptxq_ib1;
	private ImageButton ptxq_ib2;
	private ImageButton ptxq_ib3;

	private RelativeLayout pt_xp_rl;

	private LinearLayout tyxwrl1;
	private LinearLayout tyxwrl2;
	private LinearLayout tyxwrl3;

	private RelativeLayout news_more_rl;
	private RelativeLayout pt_more_rl;

	private RelativeLayout ptggrl1;
	private RelativeLayout ptggrl2;
	private RelativeLayout ptggrl3;

	private ImageView news_more_ib;
	private ImageView pt_more_ib;

	private FinalBitmap finalBitmap;

	/**
	 * Paging counts from the notice response; its totalRecord is handed to the notice list screen.
	 * Created in initData, so it is non-null before any response arrives.
	 */
	private GgzxPtgg mGgzxPtgg;

	/**
	 * Despite its type name, holds the sports-news paging counts; its totalRecord is handed to the
	 * news list screen.
	 */
	private GgzxPtgg mGgzxPtggTp;

	private BounceScrollView ggzxbsv;

	/**
	 * Notice items from the last page object parsed. Null until the notice response succeeds, so
	 * the notice row handlers check it for null and size.
	 */
	private List<GgzxPtggData> ptggList;

	/**
	 * News items from the last page object parsed. Each is later passed whole to the news detail
	 * screen.
	 */
	private List<GgzxTyxwData> tyxwList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must bind the view fields before initData and InitListener
		// dereference them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzx_activity);

		initView();
		initData();
		InitListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		// Creates the image loader and the paging holders, sets the header, then starts both
		// requests. Their callbacks run later and write the fields the click handlers read.
		finalBitmap = FinalBitmap.create(this);
		mGgzxPtgg = new GgzxPtgg();
		mGgzxPtggTp = new GgzxPtgg();

		mHeader.setTitle(getResources().getString(R.string.ggzx_title));
		mHeader.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 平台公告
		CellComAjaxParams params = new CellComAjaxParams();
		// Asks for page 1 with three items. The same params object is reused for the news request,
		// so both ask for three.
		params.put("pageSize", "3");
		params.put("pageIndex", "1");
		String mstrUrl = PreferencesUtils.getString(this, "queryNoticeAll");
		// With no stored notice URL, derives one from the stored stadium URL by swapping the path
		// segment. For example, a URL ending in androidstadium/queryStadiumAll becomes one ending
		// in androidnews/queryNoticeAll. A URL without that segment is used unchanged.
		if (TextUtils.isEmpty(mstrUrl)) mstrUrl = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnews/queryNoticeAll");
		HttpHelper.getInstances(this).send(
				mstrUrl,
				params,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						String rec = result.getResult();
						// An empty body is treated as no notices. Because the literal is the
						// receiver of equals, a null body reaches the null test without throwing.
						if (("".equals(rec)) || (rec == null)) {
							ToastUtils.show(GgzxActivity.this, "暂无公告");
						} else {
							try {
								// The body is an array of page objects, each with a data string
								// holding a nested JSON array. Every iteration overwrites the
								// paging fields and replaces ptggList, so only the last page
								// object's items remain.
								JSONArray jsonArray = new JSONArray(rec);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject joResult = jsonArray
											.getJSONObject(i);
									String rec2 = joResult.getString("data");
									mGgzxPtgg.setPageIndex(joResult.getInt("pageIndex")
													+ "");
									mGgzxPtgg.setPageSize(joResult.getInt("pageSize")
													+ "");
									mGgzxPtgg.setTotalRecord(joResult.getInt("totalRecord") + "");

									JSONArray mJsonArray = new JSONArray(rec2);
									ptggList = new ArrayList<GgzxPtggData>();
									for (int k = 0; k < mJsonArray.length(); k++) {
										GgzxPtggData mGgzxPtggData = new GgzxPtggData();
										mGgzxPtggData.setContent(mJsonArray
												.getJSONObject(k).getString(
														"content"));
										mGgzxPtggData.setPublisher(mJsonArray
												.getJSONObject(k).getString(
														"publisher"));
										mGgzxPtggData.setPublishTime(mJsonArray
												.getJSONObject(k).getString(
														"publishTime"));
										mGgzxPtggData.setResourceId(mJsonArray
												.getJSONObject(k).getString(
														"resourceId"));
										mGgzxPtggData.setViewCount(mJsonArray
												.getJSONObject(k).getString(
														"viewCount"));
										mGgzxPtggData.setTitle(mJsonArray
												.getJSONObject(k).getString(
														"title"));
										ptggList.add(mGgzxPtggData);
									}
									mGgzxPtgg.setData(ptggList);
								}
								// Titles are shown only when exactly three notices arrived. With
								// one or two items, or an empty outer array that leaves ptggList
								// null, the rows are left untouched. The non-short-circuit & is
								// harmless here because c already implies b.
								boolean b = ptggList != null && ptggList.size() > 0;
								boolean c = b && 3 == ptggList.size();
								if (b & c) {
									ptxp_tv1.setText(ptggList.get(0).getTitle());
									ptxp_tv2.setText(ptggList.get(1).getTitle());
									ptxp_tv3.setText(ptggList.get(2).getTitle());
								}
							} catch (JSONException e1) {
								// A parse error here is only printed; unlike the news callback, no
								// toast is shown.
								e1.printStackTrace();
							}
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}
				});

		// 体育新闻
		String mstrUrlTp_tyxw = PreferencesUtils.getString(this,
				"querySportNewsAll");
		// Same fallback as for the notice URL, but the stadium path is swapped for the sports-news
		// path.
		if (TextUtils.isEmpty(mstrUrlTp_tyxw)) mstrUrlTp_tyxw = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnews/querySportNewsAll");
		HttpHelper.getInstances(this).send(
				mstrUrlTp_tyxw,
				params,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						String rec = result.getResult();
						try {
							// The body is parsed without an emptiness check. A JSONException from
							// parsing goes to the catch below, which shows a failure toast.
							JSONArray jsonArray = new JSONArray(rec);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject joTyxwResult = jsonArray
										.getJSONObject(i);
								// Same page structure as the notices: the items sit in a data
								// string that is parsed again as JSON.
								String recTyxw = joTyxwResult.getString("data");
								mGgzxPtggTp.setPageIndex(joTyxwResult
										.getInt("pageIndex") + "");
								mGgzxPtggTp.setPageSize(joTyxwResult
										.getInt("pageSize") + "");
								mGgzxPtggTp.setTotalRecord(joTyxwResult
										.getInt("totalRecord") + "");
								JSONArray mJsonArrayTp_tyxw = new JSONArray(
										recTyxw);
								tyxwList = new ArrayList<GgzxTyxwData>();
								for (int k = 0; k < mJsonArrayTp_tyxw.length(); k++) {
									GgzxTyxwData mGgzxTyxwData = new GgzxTyxwData();
									mGgzxTyxwData
											.setContent(mJsonArrayTp_tyxw
													.getJSONObject(k)
													.getString("content"));
									mGgzxTyxwData.setImagesPath(mJsonArrayTp_tyxw.getJSONObject(k)
											.getString("imagesPath"));
									mGgzxTyxwData
											.setPhoneTitle(mJsonArrayTp_tyxw
													.getJSONObject(k)
													.getString("phoneTitle"));
									mGgzxTyxwData.setPhoneUrl(mJsonArrayTp_tyxw
											.getJSONObject(k).getString(
													"phoneUrl"));
									mGgzxTyxwData
											.setPublishDate(mJsonArrayTp_tyxw
													.getJSONObject(k)
													.getString("publishDate"));
									mGgzxTyxwData
											.setPublishUser(mJsonArrayTp_tyxw
													.getJSONObject(k)
													.getString("publishUser"));
									mGgzxTyxwData
											.setResourceId(mJsonArrayTp_tyxw
													.getJSONObject(k).getString(
															"resourceId"));
									mGgzxTyxwData.setType(mJsonArrayTp_tyxw
											.getJSONObject(k)
											.getString("type"));
									tyxwList.add(mGgzxTyxwData);
								}
							}
							// Same exactly-three rule as the notices. The scroll view is made
							// visible only in this branch or in the catch.
							boolean b = tyxwList != null && tyxwList.size() > 0;
							boolean c = b && 3 == tyxwList.size();
							if (b & c) {
								String mTyxwImageURl = tyxwList
										.get(0)
										.getImagesPath();
								if (!TextUtils.isEmpty(mTyxwImageURl)
										&& !mTyxwImageURl.contains("http://")
										&& !mTyxwImageURl.contains("https://")) {
									finalBitmap
									.display(
									tyxwiv1,
									FlowConsts.IMG_URL
											+ tyxwList
													.get(0)
													.getImagesPath());
									finalBitmap
											.display(
													tyxwiv2,
													FlowConsts.IMG_URL
															+ tyxwList
																	.get(1)
																	.getImagesPath());
									finalBitmap
											.display(
													tyxwiv3,
													FlowConsts.IMG_URL
															+ tyxwList
																	.get(2)
																	.getImagesPath());
								} else if (!TextUtils.isEmpty(mTyxwImageURl)
										&& (mTyxwImageURl.contains("http://")
										|| mTyxwImageURl.contains("https://"))) {
									finalBitmap.display(tyxwiv1,
											tyxwList.get(0)
													.getImagesPath());
									finalBitmap.display(tyxwiv2,
											tyxwList.get(1)
													.getImagesPath());
									finalBitmap.display(tyxwiv3,
											tyxwList.get(2)
													.getImagesPath());
								}
								// Titles are set whichever image branch ran, including when no
								// image was loaded.
								tyxwtv1.setText(tyxwList.get(0)
										.getPhoneTitle());
								tyxwtv2.setText(tyxwList.get(1)
										.getPhoneTitle());
								tyxwtv3.setText(tyxwList.get(2)
										.getPhoneTitle());
								ggzxbsv.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							// On a parse failure the scroll view is still made visible, alongside
							// the failure toast.
							ggzxbsv.setVisibility(View.VISIBLE);
							ToastUtils.show(GgzxActivity.this, "获取新闻信息失败");
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						// A network failure only defers to the base callback; this screen changes
						// nothing and shows no message of its own.
						super.onFailure(t, strMsg);
					}
				});
	}

	/**
	 * Binds each view that initData's callbacks and InitListener use.
	 */
	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		ptxq_ib1 = (ImageButton) findViewById(R.id.ptxq_ib1);
		ptxq_ib2 = (ImageButton) findViewById(R.id.ptxq_ib2);
		ptxq_ib3 = (ImageButton) findViewById(R.id.ptxq_ib3);

		ptxp_tv1 = (TextView) findViewById(R.id.pt_xp_tv1);
		ptxp_tv2 = (TextView) findViewById(R.id.pt_xp_tv2);
		ptxp_tv3 = (TextView) findViewById(R.id.pt_xp_tv3);

		tyxwtv1 = (TextView) findViewById(R.id.tyxwtv1);
		tyxwtv2 = (TextView) findViewById(R.id.tyxwtv2);
		tyxwtv3 = (TextView) findViewById(R.id.tyxwtv3);
		tyxwrl1 = (LinearLayout) findViewById(R.id.tyxwrl1);
		tyxwrl2 = (LinearLayout) findViewById(R.id.tyxwrl2);
		tyxwrl3 = (LinearLayout) findViewById(R.id.tyxwrl3);
		news_more_rl = (RelativeLayout) findViewById(R.id.news_more_rl);
		pt_more_rl = (RelativeLayout) findViewById(R.id.pt_more_rl);
		tyxwiv1 = (ImageView) findViewById(R.id.tyxwiv1);
		tyxwiv2 = (ImageView) findViewById(R.id.tyxwiv2);
		tyxwiv3 = (ImageView) findViewById(R.id.tyxwiv3);
		ptggrl1 = (RelativeLayout) findViewById(R.id.ptggrl1);
		ptggrl2 = (RelativeLayout) findViewById(R.id.ptggrl2);
		ptggrl3 = (RelativeLayout) findViewById(R.id.ptggrl3);
		ggzxbsv = (BounceScrollView) findViewById(R.id.ggzxbsv);
	}

	/**
	 * Each handler reads the list and holder fields when clicked, not when registered, so it sees
	 * data from responses that have completed by then.
	 */
	public void InitListener() {

		pt_more_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(
						GgzxActivity.this, GgzxPtggMoreActivity.class);
				// Passes the notice total as the string form of the count parsed from the
				// response.
				mIntent.putExtra("totalRecord", mGgzxPtgg.getTotalRecord());
				startActivity(mIntent);
			}
		});
		news_more_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(
						GgzxActivity.this,
						GgzxTyxwMoreActivity.class);
				// Passes the sports-news total from mGgzxPtggTp, not the notice total.
				mIntent.putExtra("totalRecord", mGgzxPtggTp.getTotalRecord());
				startActivity(mIntent);

			}
		});

		ptggrl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(
						GgzxActivity.this,
						GgzxPtggXqActivity.class);
				// Each notice row opens the detail screen for its own index, passing that item's
				// resourceId as noticeId. It acts only when the list is long enough, so the third
				// row needs a size above 2; otherwise the click is ignored.
				if (ptggList != null && ptggList.size() > 0) {
					mIntent.putExtra("noticeId", ptggList.get(0)
							.getResourceId());
					startActivity(mIntent);
				}
			}
		});
		ptggrl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(
						GgzxActivity.this,
						GgzxPtggXqActivity.class);
				// Index 1 is the second notice, whose title fills ptxp_tv2.
				if (ptggList != null && ptggList.size() > 1) {
					mIntent.putExtra("noticeId", ptggList.get(1)
							.getResourceId());
					startActivity(mIntent);
				}
			}
		});
		ptggrl3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(
						GgzxActivity.this,
						GgzxPtggXqActivity.class);
				// Index 2 is the third notice, whose title fills ptxp_tv3.
				if (ptggList != null && ptggList.size() > 2) {
					mIntent.putExtra("noticeId", ptggList.get(2)
							.getResourceId());
					startActivity(mIntent);
				}
			}
		});

		tyxwrl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(
						GgzxActivity.this,
						GgzxTyxwXqActivity.class);
				// News rows pass the whole parsed item in a Bundle under the key GgzxTyxwData,
				// rather than just an id as the notice rows do.
				if (tyxwList.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("GgzxTyxwData", (Serializable) tyxwList.get(0));
					mIntent.putExtras(bundle);
					startActivity(mIntent);
				}

			}
		});
		tyxwrl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(
						GgzxActivity.this,
						GgzxTyxwXqActivity.class);
				if (tyxwList.size() > 0) {
					Bundle bundle = new Bundle();
					// Index 1 is the second news item, the one whose title and image fill tyxwtv2
					// and tyxwiv2.
					bundle.putSerializable("GgzxTyxwData", (Serializable) tyxwList.get(1));
					mIntent.putExtras(bundle);
					startActivity(mIntent);
				}
			}
		});
		tyxwrl3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(
						GgzxActivity.this,
						GgzxTyxwXqActivity.class);
				if (tyxwList.size() > 0) {
					Bundle bundle = new Bundle();
					// Index 2 is the third news item, matching tyxwtv3 and tyxwiv3.
					bundle.putSerializable("GgzxTyxwData", (Serializable) tyxwList.get(2));
					mIntent.putExtras(bundle);
					startActivity(mIntent);
				}
			}
		});
	}
}
