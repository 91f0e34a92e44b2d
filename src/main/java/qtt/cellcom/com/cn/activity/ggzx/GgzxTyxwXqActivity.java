/*
 * Shows one news row passed in from the list screen: its title, publish date, HTML body and an
 * optional image. onCreate binds the views, then initData reads the "GgzxTyxwData" extra and fills
 * them.
 */
package qtt.cellcom.com.cn.activity.ggzx;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.util.HtmlImageGetter;
import qtt.cellcom.com.cn.widget.Header;

public class GgzxTyxwXqActivity extends FragmentActivityBase {
	private FinalBitmap finalBitmap;
	private Header mHeader;
	private TextView titletv,timetv;
	private TextView webView;
	private ImageView imgiv;
	private GgzxTyxwData mGgzxTyxwData;
	String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzx_news_xq);
		initView();
		initData();
		InitListener();
	}

	private void InitListener() {
	}

	private void initData() {
		finalBitmap = FinalBitmap.create(this);
		
		mHeader.setTitle(getResources().getString(R.string.ggzx_news));
		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		// The list screen puts the row under this key; with no extras this line throws.
		mGgzxTyxwData = (GgzxTyxwData) getIntent().getExtras().getSerializable("GgzxTyxwData");
		titletv.setText(mGgzxTyxwData.getPhoneTitle());
		timetv.setText(mGgzxTyxwData.getPublishDate());
		content = mGgzxTyxwData.getContent();
		if (content != null && content != "") {
			// A body that contains "src=" is rendered through HtmlImageGetter so its inline images
			// load into the TextView; any other body is rendered as plain HTML with a four-space
			// indent.
			if (content.indexOf("src=") > -1) {
				webView.setText(Html.fromHtml(content, new HtmlImageGetter(GgzxTyxwXqActivity.this,webView, "/esun_msg",null,2), null));
				} else {
				webView.setText("    " + Html.fromHtml(content));
				}
		}
		
		
		String imgUrl = mGgzxTyxwData.getImagesPath();
		// Relative paths get FlowConsts.IMG_URL in front, full URLs are shown as they are, and an
		// empty path leaves the image view unset.
		if (!TextUtils.isEmpty(imgUrl) && !imgUrl.contains("http://") && !imgUrl.contains("https://")) {
			finalBitmap.display(imgiv, FlowConsts.IMG_URL + mGgzxTyxwData.getImagesPath());
		} else if (!TextUtils.isEmpty(imgUrl)) {
			finalBitmap.display(imgiv, imgUrl);
		}

	}

	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		titletv = (TextView) findViewById(R.id.titletv);
		// The date text view is bound to the id timeiv.
		timetv = (TextView) findViewById(R.id.timeiv);
		webView = (TextView) findViewById(R.id.webviewtv);
		imgiv = (ImageView) findViewById(R.id.imgiv);
	}

}
