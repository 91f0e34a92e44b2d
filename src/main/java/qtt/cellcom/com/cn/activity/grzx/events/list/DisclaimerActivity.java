/*
 * Reads both extras once in onCreate. A missing or empty title falls back to a fixed heading. A
 * missing or empty disclaimer leaves the text blank, so null never reaches Html.fromHtml. Plain
 * text also passes through fromHtml, which treats its line breaks as plain whitespace.
 */
package qtt.cellcom.com.cn.activity.grzx.events.list;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Shows an event's disclaimer (extra "disclaimer", HTML or plain text) under its title (extra
 * "title").
 */
public class DisclaimerActivity extends FragmentActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer_activity);
		Header header = (Header) findViewById(R.id.header);
		String title = getIntent().getStringExtra("title");
		header.setTitle(TextUtils.isEmpty(title) ? "免责声明" : title);
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String disclaimer = getIntent().getStringExtra("disclaimer");
		TextView disclaimerTv = (TextView) findViewById(R.id.disclaimer_tv);
		disclaimerTv.setText(TextUtils.isEmpty(disclaimer) ? "" : Html.fromHtml(disclaimer));
	}
}
