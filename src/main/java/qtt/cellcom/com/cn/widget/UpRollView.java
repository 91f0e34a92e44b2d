/*
 * Uses ViewFlipper's timer to show the children in turn every 3 seconds. Each new child slides up
 * from below while the old one slides up and out, over half a second. setViews replaces all
 * children and gives each a click listener that reports its index. It starts the timer only when
 * there are two or more children.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/** Shows one view at a time and rolls the next one up from below every few seconds (notice ticker). */
public class UpRollView extends ViewFlipper {

	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}

	private static final int INTERVAL = 3000;
	private static final int ANIM_DURATION = 500;

	private OnItemClickListener onItemClickListener;

	public UpRollView(Context context) {
		this(context, null);
	}

	public UpRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
		// The incoming view moves from one own height below into place; the outgoing view moves
		// from its place to one height above.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** Replaces the rolled views and starts rolling when there is more than one. */
	public void setViews(final List<View> views) {
		// Stopping first means a null, empty or single-item list leaves the ticker still.
		stopFlipping();
		removeAllViews();
		if (views == null) {
			return;
		}
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			final View view = views.get(i);
			// Replaces the view's own click listener; position is its index in the given list.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position, view);
					}
				}
			});
			addView(view);
		}
		if (views.size() > 1) {
			startFlipping();
		}
	}
}
