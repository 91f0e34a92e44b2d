/*
 * Shows, read-only, the registration that the form screen just submitted. onCreate binds the views
 * first, then InitData fills every field from the "BmInfo" extra and sets the title and back
 * button. The avatar is loaded from the fixed file that the form screen writes and is shown only
 * when the passed type is 1.
 */
package qtt.cellcom.com.cn.activity.sshd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.BmInfo;
import qtt.cellcom.com.cn.widget.Header;

public class SshdBmxxQrBmqkActivity extends FragmentActivityBase {

	private Header header;

	private TextView nametv, playnametv, timetv, addresstv, sextv, sfztv,
			borndatetv, csxmtv, lxfstv;

	private ImageView txiv;

	private BmInfo mBmInfo;

	/**
	 * Copied from the type extra. A value of 1 means the form screen saved an avatar file; any
	 * other value keeps the layout's default image.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sshd_bmxx_qr_bmqk_activity);
		InitView();
		InitData();
		InitListener();
	}

	private void InitData() {
		mBmInfo = (BmInfo) getIntent().getExtras().getSerializable("BmInfo");
		// The form screen put its bundle into the intent extras, so the int can be read directly
		// from the intent; a missing value gives 0.
		type = getIntent().getIntExtra("type", 0);

		header.setTitle(this.getResources().getString(
				R.string.sshd_bmxx_qr_bmqk_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SshdBmxxQrBmqkActivity.this.finish();
			}
		});

		nametv.setText(mBmInfo.getName());
		playnametv.setText(mBmInfo.getTitle());
		timetv.setText(mBmInfo.getPlayday());
		addresstv.setText(mBmInfo.getAddress());
		sextv.setText(mBmInfo.getSex());
		sfztv.setText(mBmInfo.getIdCard());
		borndatetv.setText(mBmInfo.getBirthday());
		csxmtv.setText(mBmInfo.getXmbs());
		lxfstv.setText(mBmInfo.getLxfs());

		Bitmap bm = null;
		// This path must match the one that saveBitmap writes in the form screen.
		bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
				+ "/com.jikexueyuan.avater/avater.png");
		// Both checks are needed: the file can be left over from an earlier registration even when
		// this one saved no avatar, and a missing file decodes to null.
		if (null != bm && 1 == type) {
			txiv.setImageBitmap(bm);
		}
	}

	private void InitListener() {

	}

	private void InitView() {
		header = (Header) this.findViewById(R.id.header);
		nametv = (TextView) this.findViewById(R.id.nametv);
		playnametv = (TextView) this.findViewById(R.id.playnametv);
		timetv = (TextView) this.findViewById(R.id.timetv);
		addresstv = (TextView) this.findViewById(R.id.addresstv);
		sextv = (TextView) this.findViewById(R.id.sextv);
		sfztv = (TextView) this.findViewById(R.id.sfztv);
		borndatetv = (TextView) this.findViewById(R.id.borndatetv);
		csxmtv = (TextView) this.findViewById(R.id.csxmtv);
		lxfstv = (TextView) this.findViewById(R.id.lxfstv);
		txiv = (ImageView) this.findViewById(R.id.txiv);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
