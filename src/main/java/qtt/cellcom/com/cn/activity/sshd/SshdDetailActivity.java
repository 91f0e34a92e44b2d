/*
 * Shows the details of one event record that arrives in the launching Intent under the key
 * "SshdInfo", and lets the user act on it. onCreate looks up the views, fills them from the
 * record, and then wires the click handlers, in that order. The register button forwards the same
 * record to SshdBmxxQrActivity. Four detail rows each open SshdResultRultActivity with the record
 * and a different "type" string. The header's left icon closes the screen.
 */
package qtt.cellcom.com.cn.activity.sshd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.sport.R;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.SshdInfo;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.widget.Header;

public class SshdDetailActivity extends FragmentActivityBase {
	private Header header;
	private TextView typetv, tutv, looktv,bmztv;
	private LinearLayout tull;
	private static final int RegisterCode = 1000;
	private Button wybmbtn;
	private FinalBitmap finalBitmap;
	private TextView address3tv, pkdate3tv, bmdate3tv,bmdx3tv;
	private TextView result2tv, pkdate2tv,address2tv,bmdate2tv,bmdx2tv,ssgc2tv,look2tv,ssgc3tv,result3tv;
	private RelativeLayout ssgcrl,resultrl,pkdaterl,bmdaterl,bmdxrl,addressrl;
	/**
	 * Set once in initData from the Intent extras and never replaced; every click handler reads it
	 * and forwards this same object, so the handlers depend on initData having run.
	 */
	private SshdInfo mSshdInfo; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sshd_detail_activity);
		// initView must run before initData, which writes into the views it looks up, and
		// InitListener runs last because its handlers read mSshdInfo.
		initView();
		initData();
		InitListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		finalBitmap = FinalBitmap.create(SshdDetailActivity.this);
		header.setTitle(getResources().getString(R.string.sshd_detail_title));
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		Intent mIntent = getIntent();
		// The launching Intent must carry extras holding the record under "SshdInfo", the same key
		// this class uses when forwarding it.
		mSshdInfo = (SshdInfo) mIntent.getExtras().getSerializable("SshdInfo");
		// The browse count is shown with the "人" suffix, so 35 is shown as "35人".
		looktv.setText(mSshdInfo.getBrowse()+"人");
		// An IsApply of "0" shows the closed label and a disabled button. Any other value,
		// including null, leaves registration open: the button is enabled and shown.
		if("0".equals(mSshdInfo.getIsApply())){
			bmztv.setText("报名截止");
			bmztv.setTextColor(getResources().getColor(R.color.black));
			wybmbtn.setText("报名截止");
			wybmbtn.setEnabled(false); 
			wybmbtn.setBackgroundResource(R.drawable.sshd_wybm1);
		}else{
			wybmbtn.setEnabled(true); 
			wybmbtn.setVisibility(View.VISIBLE);
		}
		address3tv.setText(mSshdInfo.getEventsAddress());
		// substring(0, 10) keeps the date part of a timestamp such as "yyyy-MM-dd HH:mm", so each
		// of these four values must be at least 10 characters long. The two halves are joined with
		// "至" to show a range.
		String bmstart = mSshdInfo.getSignUpStart();
		String bmstart1 = bmstart.substring(0, 10);
		String bmend = mSshdInfo.getSignUpEnd();
		String bmend1 = bmend.substring(0, 10);
		bmdate3tv.setText(bmstart1+"至"+bmend1);
		
		String datastart = mSshdInfo.getEventsStart();
		String datastart1 = datastart.substring(0, 10);
		String dataend = mSshdInfo.getEventsEnd();
		String dataend1 = dataend.substring(0, 10);
		pkdate3tv.setText(datastart1+"至"+dataend1);
		
		String person=mSshdInfo.getSignUpObject();
		// Values longer than 15 characters are cut to their first 10 plus "...". A 20-character
		// value is shown as 13 characters, while a 15-character value is shown whole.
		if(person!=null&&person!=""&&person.length()>15){
			person=person.substring(0, 10)+"...";
		}
		bmdx3tv.setText(person);
		typetv.setText(mSshdInfo.getProject());
		tutv.setText(mSshdInfo.getTitle());
		String imgurl = mSshdInfo.getHotImages();
		// Relative image paths are resolved against the image server
		if (!TextUtils.isEmpty(imgurl) && !imgurl.contains("http://") && !imgurl.contains("https://")) {
			finalBitmap.display(tull, FlowConsts.IMG_URL + imgurl);
		}else if(!TextUtils.isEmpty(imgurl)){
			finalBitmap.display(tull, imgurl);
		}

	}

	/**
	 * Looks up the views that initData fills and InitListener wires. It must follow
	 * setContentView, or the lookups find nothing.
	 */
	private void initView() {
		header = (Header) findViewById(R.id.header);
		tull = (LinearLayout) findViewById(R.id.tull);
		tutv = (TextView) findViewById(R.id.tutv);
		
		address3tv = (TextView) findViewById(R.id.address3tv);
		pkdate3tv = (TextView) findViewById(R.id.pkdate3tv);
		ssgcrl=(RelativeLayout) findViewById(R.id.ssgcrl);
		resultrl=(RelativeLayout) findViewById(R.id.resultrl);
		bmdate3tv = (TextView) findViewById(R.id.bmdate3tv);
		bmdx3tv = (TextView) findViewById(R.id.bmdx3tv);
		typetv = (TextView) findViewById(R.id.typetv);
		wybmbtn = (Button) findViewById(R.id.wybmbtn);
		looktv=(TextView) findViewById(R.id.looktv);
		bmztv=(TextView) findViewById(R.id.bmztv);
		bmdxrl=(RelativeLayout) findViewById(R.id.bmdxrl);
		addressrl=(RelativeLayout) findViewById(R.id.addressrl);
	}

	/**
	 * The register button applies the same "0" test on IsApply as initData. For any other value it
	 * forwards the record to the confirmation screen.
	 */
	public void InitListener() {
		wybmbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("0".equals(mSshdInfo.getIsApply())){
					Toast.makeText(SshdDetailActivity.this, "暂未能报名，请等候开放！",
							Toast.LENGTH_SHORT).show();;
				}else{
					Intent intent = new Intent(SshdDetailActivity.this,
							SshdBmxxQrActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SshdInfo", mSshdInfo);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// Each of the four rows opens SshdResultRultActivity with the record plus a "type" string.
		// The values are "0" for ssgcrl, "1" for resultrl, "2" for bmdxrl and "3" for addressrl.
		// The handlers differ only in this string.
		ssgcrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SshdDetailActivity.this,
						SshdResultRultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SshdInfo", mSshdInfo);
				bundle.putString("type", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		resultrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SshdDetailActivity.this,
						SshdResultRultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SshdInfo", mSshdInfo);
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		bmdxrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SshdDetailActivity.this,
						SshdResultRultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SshdInfo", mSshdInfo);
				bundle.putString("type", "2");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		addressrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SshdDetailActivity.this,
						SshdResultRultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SshdInfo", mSshdInfo);
				bundle.putString("type", "3");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
