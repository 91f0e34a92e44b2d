/*
 * Fills two text views from intent extras in onCreate, and the back arrow finishes the screen. A
 * missing title shows as empty. The memo is rendered as HTML, so its tags become formatting, and
 * an empty or missing memo shows nothing.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Detail of a notification that has no web page: its title (extra "title") and text (extra
 * "memo").
 */
public class DcgzDetailActivity extends FragmentActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dcgz_detail_activity);
		Header header = (Header) findViewById(R.id.header);
		header.setTitle("消息详情");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String title = getIntent().getStringExtra("title");
		String memo = getIntent().getStringExtra("memo");
		((TextView) findViewById(R.id.dcgz_title_tv)).setText(title == null ? "" : title);
		((TextView) findViewById(R.id.dcgz_memo_tv)).setText(TextUtils.isEmpty(memo) ? "" : Html.fromHtml(memo));
	}
}
