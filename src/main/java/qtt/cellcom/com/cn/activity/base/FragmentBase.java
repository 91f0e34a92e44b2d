/*
 * Fragment version of the dialog helpers of FragmentActivityBase, built on the host from
 * getActivity(). Each helper returns without effect while the fragment is detached or its host is
 * finishing, which matters because network callbacks may arrive after that. The progress dialog is
 * made once and reused, and onDestroyView dismisses it when the fragment's view is torn down.
 */
package qtt.cellcom.com.cn.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.torbedex.sport.R;

/**
 * 所有Fragment的基类：打开界面、加载进度框
 */
public class FragmentBase extends Fragment {

	private ProgressDialog progressDialog;

	@Override
	public void onDestroyView() {
		DismissProgressDialog();
		super.onDestroyView();
	}

	public void OpenActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	/** 提示框：确定执行positive；取消执行negative（为null时只关闭） */
	public void ShowAlertDialog(String title, String message, DialogInterface.OnClickListener positive,
								DialogInterface.OnClickListener negative) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
		// getString throws IllegalStateException on a detached fragment, so this check has to come
		// before the resource is resolved.
		if (getActivity() == null) {
			return;
		}
		ShowProgressDialog(getString(resId));
	}

	public void ShowProgressDialog(String message) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void DismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
