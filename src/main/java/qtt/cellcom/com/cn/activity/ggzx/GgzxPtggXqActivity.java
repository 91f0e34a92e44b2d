/*
 * Loads one notice by the "noticeId" extra from the URL stored in preferences under
 * "noticeDetail", then shows its title, publish time and HTML content. initView binds the text
 * views that the request callback fills, so it must run before initData.
 */
package qtt.cellcom.com.cn.activity.ggzx;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.GgzxPtggData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 平台公告---详情的Activity
 * 
 */
public class GgzxPtggXqActivity extends FragmentActivityBase {
	private Header mHeader;
	private TextView webView, titletv, timetv;
	private GgzxPtggData mGgzxPtggData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzx_ggzx_xq);
		initView();
		initData();
		InitListener();
	}

	private void InitListener() {

	}

	private void initData() {
		// Holds the parsed notice; only its title, publish time and content are displayed.
		mGgzxPtggData = new GgzxPtggData();
		mHeader.setTitle(getResources().getString(R.string.ggzx_ptgg));
		mHeader.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		String noticeDetail = PreferencesUtils.getString(this, "noticeDetail");
		// The list screen sets this extra from the tapped item's resourceId.
		String noticeId = getIntent().getStringExtra("noticeId");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("noticeId", noticeId);

		HttpHelper.getInstances(this).send(noticeDetail, params,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult t) {
						try {
							JSONArray array0 = new JSONArray(t.getResult());
							// Only the first element is used; an empty array makes getJSONObject
							// throw JSONException, which reaches the catch and shows the failure
							// toast.
							JSONObject object = array0.getJSONObject(0);
							mGgzxPtggData.setContent(object
									.getString("content"));
							mGgzxPtggData.setPublishTime(object
									.getString("publishTime"));
							mGgzxPtggData.setPublisher(object
									.getString("publisher"));
							mGgzxPtggData.setResourceId(object
									.getString("resourceId"));
							mGgzxPtggData.setTitle(object.getString("title"));
							mGgzxPtggData.setViewCount(object
									.getString("viewCount"));
							titletv.setText(mGgzxPtggData.getTitle());
							timetv.setText(mGgzxPtggData.getPublishTime());
							// Html.fromHtml converts the content markup, and the five leading
							// spaces indent the first line.
							webView.setText("     "
									+ Html.fromHtml(mGgzxPtggData.getContent()));
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(GgzxPtggXqActivity.this, "获取公告详情失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						// There is no progress dialog here; start only defers to the base
						// callback, and a failed request shows a short message.
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// A network failure shows the same message as a parse failure and leaves
						// the text views unfilled.
						Toast.makeText(GgzxPtggXqActivity.this, "获取公告详情失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		titletv = (TextView) findViewById(R.id.titletv);
		timetv = (TextView) findViewById(R.id.timetv);
		webView = (TextView) findViewById(R.id.webview);
	}
}
