/*
 * Shows the rules page: a static layout whose header takes its title from a string resource and
 * whose back arrow finishes the activity.
 */
package qtt.cellcom.com.cn.activity.grzx.integral;

import android.os.Bundle;
import android.view.View;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.Header;

//积分详细页面
public class JfxtDetailActivity extends FragmentActivityBase {
	private Header header;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_hyjf_jfxt_detail_activity);
		// InitView must run before InitData, because InitData sets the title and back button on
		// the header that InitView finds.
		InitView();
		InitData();
		InitListener();
	}

	private void InitData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");// 设置状态栏颜色
		header.setTitle(getResources().getString(R.string.grzx_gzsm_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
	}

	private void InitView() {
		header = (Header) findViewById(R.id.header);   //标题
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void InitListener() {

	}


}
