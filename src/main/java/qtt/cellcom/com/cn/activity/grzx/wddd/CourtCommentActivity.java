/*
 * Loads one page of up to 20 comments in onCreate and shows them through CourtCommentAdapter over
 * the comments list. The request URL is read from preferences under "findCommentByCgId". cgId and
 * contentUserid narrow the query, and contentUserid is sent empty unless optType is 2. The
 * callback shows a progress dialog on start, refills the list on success and toggles the empty
 * view on both outcomes.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.CourtCommentAdapter;
import qtt.cellcom.com.cn.bean.CourtComment;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.JSONStr2ObjectUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Comments on a venue (extra "CourtResourceID"). optType 1 lists all its comments; optType 2
 * only those of the user "userInfoId" (the user's own comment on the order).
 */
public class CourtCommentActivity extends FragmentActivityBase {
	private final List<CourtComment> comments = new ArrayList<CourtComment>();
	private CourtCommentAdapter adapter;
	private View emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.court_comment_activity);
		// Any value other than 2, including a missing extra, gives the full venue list.
		int optType = getIntent().getIntExtra("optType", 1);
		Header header = (Header) findViewById(R.id.header);
		header.setTitle(optType == 2 ? "我的评论" : "场馆评论");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyTv = findViewById(R.id.court_comment_empty_tv);
		adapter = new CourtCommentAdapter(this, comments);
		((ListView) findViewById(R.id.court_comment_lv)).setAdapter(adapter);
		// Reading the extra as Object accepts it whatever type it was put with; toString makes it
		// the request value, and a missing one is sent as empty.
		Object cgId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("CourtResourceID");
		loadComments(cgId == null ? "" : cgId.toString(),
				optType == 2 ? getIntent().getStringExtra("userInfoId") : "");
	}

	private void loadComments(String cgId, String userId) {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("pageSize", "20");
		params.put("pageIndex", "1");
		params.put("cgId", cgId);
		// userInfoId may be absent, so null becomes an empty parameter.
		params.put("contentUserid", userId == null ? "" : userId);
		String url = PreferencesUtils.getString(this, "findCommentByCgId");
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onStart() {
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						// The list is cleared on every success so a reload never duplicates rows;
						// an empty reply leaves it empty.
						comments.clear();
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								for (CourtComment comment : JSONStr2ObjectUtil.str3Comment(result.getResult())) {
									// Null entries from the parser are skipped so the adapter
									// never gets a null row.
									if (comment != null) {
										comments.add(comment);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						adapter.notifyDataSetChanged();
						emptyTv.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						DismissProgressDialog();
						// After a failure any earlier rows stay shown; the empty view appears only
						// when none were loaded.
						emptyTv.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
						ToastUtils.show(CourtCommentActivity.this, "获取评论失败");
					}
				});
	}
}
