/*
 * Draws a separate header view over the top of the list, showing the group of the first visible
 * row. Both onLayout and the scroll callback map the first visible flat position to a group and
 * child and call configureHeaderView. That method asks the adapter for a state, lets the adapter
 * fill the header, and positions it. dispatchDraw then paints the header over the rows. Taps
 * inside the header's box are taken by the list and toggle the group through the adapter's click
 * status. The adapter given to setAdapter must also implement HeaderAdapter.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose current group's header stays pinned at the top while its children
 * scroll; the next group's header pushes it up. A tap on the pinned header collapses its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Implemented by the adapter. getHeaderState picks one of the three constants for the first
	 * visible row, and configureHeader binds the header with an alpha. In the click status,
	 * headerViewClick treats 1 as expanded and any other value as collapsed.
	 */
	public interface HeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;

	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private HeaderAdapter mAdapter;
	private float mDownX;
	private float mDownY;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		// The list registers itself as its own scroll listener; calling setOnScrollListener again
		// would replace it, and the header would stop following scrolling.
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException unless the adapter also implements HeaderAdapter.
		mAdapter = (HeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child of the list, so it is measured here with the list's own
			// specs to learn its size.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// The header is placed at the top left at its measured size before configureHeaderView
			// may shift it.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			long flatPos = getExpandableListPosition(getFirstVisiblePosition());
			configureHeaderView(ExpandableListView.getPackedPositionGroup(flatPos),
					ExpandableListView.getPackedPositionChild(flatPos));
		}
	}

	private void configureHeaderView(int groupPosition, int childPosition) {
		// The header is hidden when there is no header or adapter, when the adapter has no groups,
		// or when the first row maps to no group (group -1).
		if (mHeaderView == null || mAdapter == null || groupPosition < 0
				|| ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		int state = mAdapter.getHeaderState(groupPosition, childPosition);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			// It is laid out again only if an earlier push-up left it shifted.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			// With no rows, the bottom counts as the full header height, so the header stays in
			// place.
			int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
			int y;
			int alpha;
			// When the first row's bottom rises above the header's height, the header slides up by
			// the difference and fades. A 60px header with bottom 45 gives y -15 and alpha
			// 255*45/60 = 191.
			if (bottom < mHeaderViewHeight) {
				y = bottom - mHeaderViewHeight;
				alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// The header is drawn after the rows so it covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderViewVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				// A down inside the header's box is consumed, so the list starts no row press or
				// scroll from it.
				if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				float offsetX = Math.abs(x - mDownX);
				float offsetY = Math.abs(y - mDownY);
				// It is a tap only if the up is also inside the header and has moved no more than
				// one header width and height from the down.
				if (x <= mHeaderViewWidth && y <= mHeaderViewHeight && offsetX <= mHeaderViewWidth
						&& offsetY <= mHeaderViewHeight) {
					headerViewClick();
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void headerViewClick() {
		// Uses the group of the first visible row, the same group the header shows.
		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		if (groupPosition < 0) {
			return;
		}
		// Status 1 collapses the group and stores 0; any other value expands it and stores 1.
		if (mAdapter.getGroupClickStatus(groupPosition) == 1) {
			collapseGroup(groupPosition);
			mAdapter.setGroupClickStatus(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			mAdapter.setGroupClickStatus(groupPosition, 1);
		}
		// Scrolls so that the toggled group's row is at the top.
		setSelectedGroup(groupPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Same mapping as in onLayout, run on every scroll so the header follows the first visible
		// row.
		long flatPos = getExpandableListPosition(firstVisibleItem);
		configureHeaderView(ExpandableListView.getPackedPositionGroup(flatPos),
				ExpandableListView.getPackedPositionChild(flatPos));
	}
}
