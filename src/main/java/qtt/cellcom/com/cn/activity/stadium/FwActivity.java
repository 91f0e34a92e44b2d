/*
 * Shows one stadium detail page built from the launching intent's extras: a name, HTML content (or
 * the placeholder "暂无" when empty) and a title chosen by the "type" extra. For a stadium notice
 * opened from the notification center, it clears the text and fetches the notice by POST instead.
 * The result replaces the text from the first element of the returned JSON array, and a progress
 * dialog spans the request.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.HtmlImageGetter;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * 场馆-服务 时间 交通 设施
 * 
 */
public class FwActivity extends FragmentActivityBase {

	private TextView titletv, contenttv, nametv;
	private ImageView backiv;
	private String type, content,fromclass;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadium_fu_sj_activity);
		
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initData() {
		nametv.setText(getIntent().getExtras().getString("name"));
		backiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content=getIntent().getExtras().getString("content");
		// Null and empty content both get the placeholder; anything else is parsed as HTML.
		if(content==null||"".equals(content)){
			contenttv.setText("暂无");
		}else{
			contenttv.setText(Html.fromHtml(content));
		}
		
		// The "type" extra must be present, since each branch calls equals on it; a value outside
		// 1 to 5 leaves the title empty.
		type=getIntent().getExtras().getString("type");
		String title="";
		if (type.equals("1")) {
			title="时间";
		} else if (type.equals("2")) {
			title="交通";
		}else if (type.equals("5")) {
			title="设施";
		}else if (type.equals("3")) {
			title="场馆公告";
			fromclass=getIntent().getExtras().getString("fromclass");
			// Only this source with a non-empty cgid triggers a fetch; clearing the text first
			// keeps the intent's content from showing while the request runs.
			if ("NotificationCenterActivity".equals(fromclass)) {
				String cgId=getIntent().getExtras().getString("cgid");
				if (!TextUtils.isEmpty(cgId)) {
					contenttv.setText("");
					getCgNotice(cgId);
				}
			}
		}else if (type.equals("4")) {
			title="场馆简介";
		}
		titletv.setText(title);

	}
	private void initView() {
		titletv = (TextView) findViewById(R.id.titletv);
		contenttv = (TextView) findViewById(R.id.contenttv);
		nametv = (TextView) findViewById(R.id.nametv);
		backiv = (ImageView) findViewById(R.id.backiv);
	}
	
	public void getCgNotice(String cgId){

		CellComAjaxParams params = new CellComAjaxParams();

		String url =PreferencesUtils.getString(this, "getCgNotice");
		// With no stored URL, one is derived from the stored queryStadiumAll URL, e.g.
		// ".../androidstadium/queryStadiumAll" becomes ".../sportandroid/getCgNotice".
		if (TextUtils.isEmpty(url)) {
			url =PreferencesUtils.getString(this, "queryStadiumAll");
			
			url=url.replace("androidstadium/queryStadiumAll", "sportandroid/getCgNotice");
		}
		params.put("cgid", cgId);

		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onStart() {
				super.onStart();
				ShowProgressDialog(R.string.hsc_progress);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();

			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				if(TextUtils.isEmpty(result.getResult())){
					contenttv.setText("暂无");
				}else{

					try {
						JSONArray jsonarray=new JSONArray(result.getResult());
						// Only the first array element is read; an empty array or bad JSON throws
						// and falls to the placeholder in the catch.
						JSONObject obj=jsonarray.getJSONObject(0);
						content=obj.optString("content");
						if (!TextUtils.isEmpty(content)) {
							// Content with image sources is rendered through HtmlImageGetter so
							// images load into contenttv; plain content gets a four-space indent
							// instead.
							if (content.indexOf("src=")>-1) {
								contenttv.setText(Html.fromHtml(content, new HtmlImageGetter(FwActivity.this,
										contenttv, "", null,2), null));

							}else{
								contenttv.setText(TextUtils.concat("    ", Html.fromHtml(content)));
							}

						}else{
							contenttv.setText("暂无");
						}
					} catch (Exception e) {
						e.printStackTrace();
						contenttv.setText("暂无");
					}

				}
				// Runs after every success path, including the caught exception, so the dialog
				// never stays open after a reply.
				DismissProgressDialog();
			}
		});

	}

}
