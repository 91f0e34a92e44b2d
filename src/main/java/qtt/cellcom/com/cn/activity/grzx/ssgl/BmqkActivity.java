/*
 * Shows the sign-up details screen for an event. onCreate inflates the layout, binds the header
 * and the row of text views, then sets the title and a back arrow that finishes the activity. The
 * hardware back key also finishes the screen, setting a cancelled result with an Intent that names
 * SsglActivity.
 */
package qtt.cellcom.com.cn.activity.grzx.ssgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 报名详情
 */
public class BmqkActivity extends FragmentActivityBase {
	
	private Header header;
	private TextView nametv;
	private TextView playnametv;
	private TextView timetv;
	private TextView addresstv;
	private TextView sextv;
	private TextView sfztv;
	private TextView borndatetv;
	private TextView csxmtv;
	private TextView lxfstv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_ssgl_bmqk_activity);
		// InitView must run before InitData, because InitData dereferences header; in the other
		// order header would still be null.
		InitView();
		InitData();
		InitListener();
	}

	private void InitData() {
		header.setTitle(getResources().getString(R.string.grzx_ssgl_bmqk_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void InitListener() {

	}

	private void InitView() {
		header = (Header) findViewById(R.id.header);
		nametv= (TextView) findViewById(R.id.nametv);
		playnametv= (TextView) findViewById(R.id.playnametv);
		timetv= (TextView) findViewById(R.id.timetv);
		addresstv= (TextView) findViewById(R.id.addresstv);
		sextv= (TextView) findViewById(R.id.sextv);
		sfztv= (TextView) findViewById(R.id.sfztv);
		borndatetv= (TextView) findViewById(R.id.borndatetv);
		csxmtv= (TextView) findViewById(R.id.csxmtv);
		lxfstv= (TextView) findViewById(R.id.lxfstv);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 重写返回键，返回赛事列表界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key on its down action ends the screen; every other key goes straight to
		// the final return.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			Intent it = new Intent(BmqkActivity.this,SsglActivity.class);          
			// A caller that started this screen for a result receives RESULT_CANCELED, with this
			// Intent as the data.
			setResult(Activity.RESULT_CANCELED, it);                                  
			finish(); 

		}
		// Returns false for every key without calling the superclass, so no key, back included, is
		// reported as consumed here.
		return false;
	}

}
