/*
 * Shows the member's current points and links to two sub-pages. onCreate binds the views and
 * starts a POST request to the URL stored under "userAll". The request carries the stored mobile
 * number and the MD5 of the decrypted stored password. It then sets the header and makes the two
 * rows open the rules page and the history page. When a reply arrives, the score from the first
 * element of the returned JSON array is written into dqjftv.
 */
package qtt.cellcom.com.cn.activity.grzx.hyjf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import org.json.JSONArray;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.AESEncoding;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

public class JfxtActivity extends FragmentActivityBase {

	private Header header;

	private TextView dqjftv;
	private LinearLayout gzsmll;
	private LinearLayout lsjlll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_hyjf_jfxt_activity);
		InitView();
		// loadData must come after InitView because its reply handler writes to dqjftv.
		loadData();
		InitData();
		InitListener();
	}

	private void InitData() {
		header.setTitle(getResources().getString(R.string.grzx_hyjf_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header's left icon closes this screen and returns to the previous one.
				finish();
			}
		});
	}

	private void InitListener() {
		gzsmll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(JfxtActivity.this,JfxtDetailActivity.class);
				startActivity(intent);
			}
		});
		lsjlll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(JfxtActivity.this,JfxtLsjlActivity.class);
				startActivity(intent);
			}
		});
	}

	private void InitView() {
		header = (Header) findViewById(R.id.header);
		dqjftv = (TextView) findViewById(R.id.dqjftv);
		gzsmll = (LinearLayout) findViewById(R.id.gzsmll);
		lsjlll = (LinearLayout) findViewById(R.id.lsjlll);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	private void loadData() {
		String userall = PreferencesUtils.getString(JfxtActivity.this,
				"userAll");
		String mobilephone =  PreferencesUtils.getString(JfxtActivity.this,
				"mobilePhone");
		String passworda =  PreferencesUtils.getString(JfxtActivity.this,
				"password");
		CellComAjaxParams params = new CellComAjaxParams();
		// loginId is put only after decryption succeeds, so if Decrypt throws, neither field is
		// added and the request is still sent with empty params.
		try {
			// the stored password is AES-encrypted; the server expects its MD5
			String password = AESEncoding.Decrypt(passworda, FlowConsts.key);
			params.put("loginId", mobilephone);
			params.put("password", ContextUtil.encodeMD5(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpHelper.getInstances(this).send(userall, params,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				DismissProgressDialog();
				try {
					// An empty reply, "-1" or "-100" counts as no data and leaves the points text
					// as the layout set it.
					if (TextUtils.isEmpty(result.getResult()) || "-1".equals(result.getResult()) || "-100".equals(result.getResult())) {
					}else {
						JSONArray json = new JSONArray(result
								.getResult());
						// Only the first object is read. For example, a reply of [{"score":"15"}]
						// gives "15".
						String score = json.getJSONObject(0).getString("score");
						// Example: "15" shows 15, while "0" or "-3" shows "0". A non-numeric score
						// throws NumberFormatException, which the catch below absorbs, leaving the
						// text unchanged.
						if (Integer.parseInt(score)>0) {
							dqjftv.setText(score);
						}else {
							dqjftv.setText("0");
							
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}
}
