/*
 * Shows one sports news row passed in the "GgzxTyxwData" Serializable extra: its title, publish
 * date and author in text views, and its content in a TextView rendered from HTML. When the
 * content contains "src=", the separate image view is hidden and HtmlImageGetter supplies the
 * inline images. Otherwise Picasso loads the row's imagesPath into the image view, with the
 * FlowConsts.IMG_URL prefix added when the path is relative. initView must run before initData,
 * which reads the extra and fills every view.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.util.HtmlImageGetter;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 
 * 类描述：体育头条内容详情页面
 */
public class GgzxTyxwXqActivity extends FragmentActivityBase {
	private TextView titletv;// 标标题
	private ImageView imgiv;
	private TextView timetv;// 发布时间
	private TextView publictv;// 发布人
	private TextView webView;// 主要内容
	private Header mHeader;
	private GgzxTyxwData mGgzxTyxwData;
	/**
	 * Starts empty and is replaced by the row's content in initData.
	 */
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzx_news_xq);
		initView();
		initData();
		InitListener();
	}

	private void initData() {
		mHeader.setTitle(getResources().getString(R.string.ggzx_news));
		mHeader.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The caller must supply extras with the row under this key; getExtras() is dereferenced
		// directly.
		mGgzxTyxwData = (GgzxTyxwData) getIntent().getExtras().getSerializable(
				"GgzxTyxwData");
		titletv.setText(mGgzxTyxwData.getPhoneTitle());
		timetv.setText(mGgzxTyxwData.getPublishDate());
		publictv.setText(mGgzxTyxwData.getPublishUser());
		content = mGgzxTyxwData.getContent();
		if (content!=null&&content != "") {
			// Content containing "src=" is treated as carrying its own images, so the header image
			// is hidden and inline images are fetched through HtmlImageGetter.
			if (content.indexOf("src=") > -1) {
				imgiv.setVisibility(View.GONE);
				webView.setText(Html.fromHtml(
						content,
						new HtmlImageGetter(
								GgzxTyxwXqActivity.this,
								webView, "", null, 2), null));
			} else {
				String url = mGgzxTyxwData.getImagesPath();
				if (!TextUtils.isEmpty(url)&&!url.contains("http://")&&!url.contains("https://"))
					Picasso.with(GgzxTyxwXqActivity.this)
							.load(FlowConsts.IMG_URL
									+ mGgzxTyxwData.getImagesPath())
							.into(imgiv);
				else if (!TextUtils.isEmpty(url))
					Picasso.with(GgzxTyxwXqActivity.this)
							.load(url)
							.into(imgiv);
				// Adds a four-space indent. Concatenating with a String turns the Spanned HTML
				// result into plain text.
				webView.setText("    " + Html.fromHtml(content));
			}
		}
	}

	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		titletv = (TextView) findViewById(R.id.titletv);
		timetv = (TextView) findViewById(R.id.timeiv);
		webView = (TextView) findViewById(R.id.webviewtv);
		publictv = (TextView) findViewById(R.id.publictv);
		imgiv = (ImageView) findViewById(R.id.imgiv);
	}

	/**
	 * Sets nothing; the back action is wired in initData.
	 */
	private void InitListener() {
	}

}
