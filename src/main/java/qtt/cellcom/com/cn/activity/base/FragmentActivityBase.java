/*
 * Base for the app's activities. onCreate makes sure a shared MyApplicationInfo exists before
 * subclass code runs. The dialog helpers are meant for subclasses, often from network callbacks.
 * One ProgressDialog per activity is made lazily and reused, with its text replaced on each show,
 * and onDestroy dismisses it before the window goes away. pgDialog and dimissProgressDialog
 * forward to the same helpers.
 */
package qtt.cellcom.com.cn.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.MyApplicationInfo;

/**
 * 所有FragmentActivity的基类：打开界面、加载进度框
 */
public class FragmentActivityBase extends AppCompatActivity {

	protected MyApplicationInfo appInfo;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MyApplicationInfo is not the manifest's application: one instance is made on first use
		// and kept, holding the order list and the activities opened for one order.
		appInfo = MyApplicationInfo.getInstance();
		// getInstance gives null until an instance exists; onCreate is called by hand because this
		// object is made with new rather than by the system.
		if (appInfo == null) {
			appInfo = new MyApplicationInfo();
			appInfo.onCreate();
		}
	}

	@Override
	protected void onDestroy() {
		DismissProgressDialog();
		super.onDestroy();
	}

	public void OpenActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public LayoutInflater GetLayouInflater() {
		return getLayoutInflater();
	}

	/** 提示框：确定执行positive；取消执行negative（为null时只关闭） */
	public void ShowAlertDialog(String title, String message, DialogInterface.OnClickListener positive,
								DialogInterface.OnClickListener negative) {
		// A dialog built for a finishing activity may have no window to attach to, so the request
		// is dropped.
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("确定", positive);
		builder.setNegativeButton("取消", negative != null ? negative : new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void ShowProgressDialog() {
		ShowProgressDialog(R.string.hsc_progress);
	}

	public void ShowProgressDialog(int resId) {
		ShowProgressDialog(getString(resId));
	}

	public void ShowProgressDialog(String message) {
		if (isFinishing()) {
			return;
		}
		// The dialog is created once and reused: a second call while it is showing only changes
		// the message, so overlapping loads share one dialog. Touches outside it do not close it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void DismissProgressDialog() {
		// This does nothing if no dialog was made or it is already hidden, so callers may dismiss
		// on both success and failure paths.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void pgDialog(String message) {
		ShowProgressDialog(message);
	}

	public void dimissProgressDialog() {
		DismissProgressDialog();
	}

	/**
	 * 防止重复跳转: the payment screens ask this before opening the pay plugin; as in WzfActivity,
	 * a screen may jump unless it says otherwise.
	 */
	public boolean isCanJump() {
		return true;
	}
}
