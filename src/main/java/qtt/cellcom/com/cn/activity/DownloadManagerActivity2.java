/*
 * Runs one update download at a time. onCreate registers a receiver for DownloadManager completion
 * broadcasts and starts the download at once. startDownload enqueues the request and posts
 * progressTask, which calls updateProgress every 500 ms on the main thread. updateProgress reads
 * the download's row and redraws the bar; on success or failure it resets downloadId to -1, which
 * ends polling and frees the button for a retry or for install. onDestroy removes pending polls
 * and unregisters the receiver.
 */
package qtt.cellcom.com.cn.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * App update: shows the new version's notes (extra "des"), downloads the package (extra
 * "downloadurl") with the system DownloadManager, shows the progress and opens the installer
 * when it is done.
 */
public class DownloadManagerActivity2 extends FragmentActivityBase {
	private static final String APK_MIME = "application/vnd.android.package-archive";
	private DownloadManager downloadManager;
	/**
	 * -1 means no download is in flight; any other value is the id returned by enqueue, and
	 * startDownload, updateProgress and progressTask check it before acting.
	 */
	private long downloadId = -1;
	private ProgressBar progressBar;
	private TextView progressTv;
	private Button downloadBtn;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The task re-posts itself only while downloadId is set, so polling stops on its own once
	 * updateProgress has cleared the id on success or failure.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			if (downloadId != -1) {
				handler.postDelayed(this, 500);
			}
		}
	};

	private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The -2 default keeps a broadcast without an id from matching the idle value -1;
			// completions of other downloads are ignored.
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2) == downloadId) {
				updateProgress();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager_activity2);
		Header header = (Header) findViewById(R.id.header);
		header.setTitle("软件升级");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String des = getIntent().getStringExtra("des");
		((TextView) findViewById(R.id.download_des_tv)).setText(des == null ? "" : des);
		progressBar = (ProgressBar) findViewById(R.id.download_pb);
		progressTv = (TextView) findViewById(R.id.download_progress_tv);
		downloadBtn = (Button) findViewById(R.id.download_btn);
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The overload taking an export flag exists from API 33; the completion broadcast is sent
		// by the system download service, outside this app, so the receiver is exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(completeReceiver, filter);
		}
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();
			}
		});
		// The download begins without a tap; the button's listener repeats this call after a
		// failure.
		startDownload();
	}

	private void startDownload() {
		String url = getIntent().getStringExtra("downloadurl");
		if (TextUtils.isEmpty(url) || downloadManager == null) {
			ToastUtils.show(this, "下载地址无效");
			return;
		}
		// A second call while a download is in flight returns here, so repeated taps cannot
		// enqueue a duplicate.
		if (downloadId != -1) {
			return;
		}
		try {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle(getString(R.string.app_name));
			request.setDescription("正在下载新版本");
			request.setMimeType(APK_MIME);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The timestamp gives each attempt its own file name in the app's external Downloads
			// folder, so a retry does not reuse an earlier file.
			request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
					"update_" + System.currentTimeMillis() + ".apk");
			downloadId = downloadManager.enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, "下载失败，请稍后再试");
			return;
		}
		// This is reached only after enqueue returned; the button stays disabled until
		// updateProgress sees success or failure.
		downloadBtn.setEnabled(false);
		downloadBtn.setText("正在下载…");
		handler.post(progressTask);
	}

	private void updateProgress() {
		if (downloadId == -1) {
			return;
		}
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return;
		}
		try {
			if (!cursor.moveToFirst()) {
				return;
			}
			long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			// Total size is not positive until the length is known, and the bar is left alone
			// until then. Example: 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 =
			// 50; multiplying before dividing, in long, keeps integer division from giving 0.
			if (total > 0) {
				int percent = (int) (done * 100 / total);
				progressBar.setProgress(percent);
				progressTv.setText(percent + "%");
			}
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				// The id is copied before downloadId is cleared, so polling stops while install
				// still gets the finished download.
				long id = downloadId;
				downloadId = -1;
				progressBar.setProgress(100);
				progressTv.setText("100%");
				downloadBtn.setText("立即安装");
				downloadBtn.setEnabled(true);
				install(id);
			} else if (status == DownloadManager.STATUS_FAILED) {
				downloadId = -1;
				downloadBtn.setText("重新下载");
				downloadBtn.setEnabled(true);
				ToastUtils.show(this, "下载失败，请稍后再试");
			}
		} finally {
			cursor.close();
		}
	}

	private void install(final long id) {
		// When this is null the button keeps its earlier listener.
		final Uri apk = downloadManager.getUriForDownloadedFile(id);
		if (apk == null) {
			return;
		}
		// Rebinding the button lets the user reopen the installer, for example after backing out
		// of it.
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				install(id);
			}
		});
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apk, APK_MIME);
		// The read grant lets the installer open the DownloadManager content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Without an activity for this type, startActivity would throw ActivityNotFoundException,
		// so a toast is shown instead.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			ToastUtils.show(this, "无法打开安装程序");
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the callbacks keeps progressTask from touching views after destruction; the
		// unregister matches the single registration in onCreate.
		handler.removeCallbacks(progressTask);
		unregisterReceiver(completeReceiver);
		super.onDestroy();
	}
}
