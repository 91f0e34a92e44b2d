/*
 * Plays a video with the platform VideoView and hands the position reached back to the caller. The
 * start position arrives as an extra and is kept in playProgress. It is updated on each pause and
 * again on leaving, then returned in the result so the caller can resume playback from there. With
 * no URL the player is hidden, an empty-state text shows, and playProgress is returned unchanged.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Plays a video (extra "video_url") under a title (extra "title"), starting at "play_progress"
 * ms. Leaving returns RESULT_OK with the position reached as "play_progress".
 */
public class CommonVideoActivity extends FragmentActivityBase {
	private VideoView videoView;
	/**
	 * Milliseconds into the video; starts from the extra, or 0 when it is absent.
	 */
	private int playProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_video_activity);
		Header header = (Header) findViewById(R.id.header);
		String title = getIntent().getStringExtra("title");
		header.setTitle(title == null ? "" : title);
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the header arrow also sets the result.
				onBackPressed();
			}
		});
		videoView = (VideoView) findViewById(R.id.common_video_view);
		playProgress = getIntent().getIntExtra("play_progress", 0);
		String url = getIntent().getStringExtra("video_url");
		if (TextUtils.isEmpty(url)) {
			videoView.setVisibility(View.GONE);
			findViewById(R.id.common_video_empty_tv).setVisibility(View.VISIBLE);
			return;
		}
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(url);
		// The seek comes before start so playback begins at the passed position.
		videoView.seekTo(playProgress);
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Visibility serves as the "video loaded" flag: with no URL the view is gone and its
		// position is never read.
		if (videoView.getVisibility() == View.VISIBLE) {
			playProgress = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	public void onBackPressed() {
		if (videoView.getVisibility() == View.VISIBLE) {
			// Read again here because playback may have moved on since the last pause.
			playProgress = videoView.getCurrentPosition();
		}
		Intent data = new Intent();
		data.putExtra("play_progress", playProgress);
		setResult(RESULT_OK, data);
		finish();
	}
}
