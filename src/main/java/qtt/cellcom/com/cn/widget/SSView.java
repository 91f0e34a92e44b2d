/*
 * Draws a sideways-scrolling booking grid: a fixed time column on the left, a header row of names,
 * and one cell per row and column. Each cell's colour and text come from the conditions table and
 * the seat lists. init stores the data and resets the scroll. onMeasure takes the height from the
 * row count, and onDraw works out the cell width from the view width and visibleColumns. A
 * GestureDetector turns horizontal drags into offsetX and taps into onTap, which flips a cell
 * between states 1 and 3 in the shared conditions lists and tells the listener.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.widget.model.Seat;
import qtt.cellcom.com.cn.widget.model.SeatInfo;

/**
 * The field booking grid: one row per time slot (start and end time at the left), one column per
 * field (name on top). Each cell's state is in the conditions list (row, column): 1 free,
 * 2 not bookable, 3 selected. A tap on a free cell selects it, a tap on a selected cell frees it,
 * and the listener is told. The grid scrolls sideways when the fields do not fit.
 */
public class SSView extends View {

	private static final int FREE = 1;
	private static final int SELECTED = 3;

	private int columnCount;
	private int rowCount;
	private ArrayList<SeatInfo> seatInfos = new ArrayList<SeatInfo>();
	private ArrayList<SeatInfo> endTimeInfos = new ArrayList<SeatInfo>();
	private ArrayList<ArrayList<Integer>> conditions = new ArrayList<ArrayList<Integer>>();
	/**
	 * The number of columns that fit across the view; the cell width is the space right of the
	 * time column divided by this.
	 */
	private int visibleColumns = 5;
	/**
	 * Cells whose Seat is in this list are drawn as selected even when their state is not 3.
	 */
	private List<Seat> selectSeat = new ArrayList<Seat>();
	private OnSeatClickListener onSeatClickListener;

	private final float density;
	private final float timeWidth;
	private final float headerHeight;
	private final float cellHeight;
	private final float cellGap;
	/**
	 * Horizontal scroll in pixels, kept between 0 and maxOffsetX.
	 */
	private float offsetX;
	private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final GestureDetector gestureDetector;

	public SSView(Context context) {
		this(context, null);
	}

	public SSView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		timeWidth = 56 * density;
		headerHeight = 36 * density;
		cellHeight = 44 * density;
		cellGap = 3 * density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(density);
		borderPaint.setColor(Color.parseColor("#01B8FC"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector receive the later scroll and tap
				// events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Only mostly-horizontal drags scroll the grid and stop the parent from
				// intercepting; vertical drags are left to the parent. distanceX is old x minus
				// new x, so a leftward drag increases offsetX.
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
					offsetX = Math.max(0, Math.min(offsetX + distanceX, maxOffsetX()));
					invalidate();
					return true;
				}
				return false;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}
		});
	}

	/**
	 * Sets the grid up: columnCount fields, rowCount time slots, the seats and start times per row,
	 * the cell states, how many columns fit across the view, and the end times per row.
	 */
	public void init(int columnCount, int rowCount, ArrayList<SeatInfo> seatInfos,
			ArrayList<ArrayList<Integer>> conditions, int visibleColumns, ArrayList<SeatInfo> endTimeInfos) {
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		// The lists are kept by reference. onTap writes new states into conditions, and callers
		// see them through getConditions.
		this.seatInfos = seatInfos;
		this.conditions = conditions;
		// Zero or a negative count falls back to 5, so the width is never divided by zero.
		this.visibleColumns = visibleColumns > 0 ? visibleColumns : 5;
		this.endTimeInfos = endTimeInfos;
		this.offsetX = 0;
		if (onSeatClickListener != null) {
			// The listener is told before the redraw, so it can drop any selection it holds.
			onSeatClickListener.onSeatAreaReset();
		}
		requestLayout();
		invalidate();
	}

	/** The cell states (row, column) of the grid. */
	public static ArrayList<ArrayList<Integer>> getConditions(SSView ssView) {
		return ssView.conditions;
	}

	public void setSelectSeat(List<Seat> selectSeat) {
		this.selectSeat = selectSeat;
		invalidate();
	}

	public void setOnSeatClickListener(OnSeatClickListener onSeatClickListener) {
		this.onSeatClickListener = onSeatClickListener;
	}

	private float cellWidth() {
		float available = getWidth() - timeWidth;
		// Before layout the width is 0, so a fixed 60dp is used. At density 1, a 356px width
		// leaves 300px, giving 60px cells for 5 columns.
		return available > 0 ? available / visibleColumns : 60 * density;
	}

	private float maxOffsetX() {
		// Total column width minus the visible area. For example, 8 columns of 60px over 300px
		// allow 180px of scroll.
		return Math.max(0, columnCount * cellWidth() - (getWidth() - timeWidth));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is the header plus one cell height per time slot; the width is taken as given.
		int height = (int) (headerHeight + rowCount * cellHeight);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private int condition(int row, int column) {
		// Rows or columns beyond the table, and null entries, read as 0. State 0 is drawn grey and
		// ignored by taps.
		if (row < conditions.size() && column < conditions.get(row).size()) {
			Integer value = conditions.get(row).get(column);
			return value == null ? 0 : value;
		}
		return 0;
	}

	private Seat seat(int row, int column) {
		if (row < seatInfos.size()) {
			// A missing row, seat list or column gives null.
			ArrayList<Seat> seats = seatInfos.get(row).getSeatList();
			if (seats != null && column < seats.size()) {
				return seats.get(column);
			}
		}
		return null;
	}

	private void onTap(float x, float y) {
		if (x < timeWidth || y < headerHeight) {
			return;
		}
		// The scroll offset is added before dividing. With a 56px time column, 60px cells and
		// offsetX 90, x 100 gives (100-56+90)/60 = 2, the third column.
		int column = (int) ((x - timeWidth + offsetX) / cellWidth());
		int row = (int) ((y - headerHeight) / cellHeight);
		// Also ignores taps in the empty space below or to the right of the grid.
		if (column < 0 || column >= columnCount || row < 0 || row >= rowCount) {
			return;
		}
		int state = condition(row, column);
		if (state == FREE) {
			// Writes into the row's list, which must be mutable. State 1 can only be read from a
			// row that exists, so get(row) is in range.
			conditions.get(row).set(column, SELECTED);
			invalidate();
			if (onSeatClickListener != null) {
				onSeatClickListener.onSeatSelected(column, row, true);
			}
		} else if (state == SELECTED) {
			conditions.get(row).set(column, FREE);
			invalidate();
			if (onSeatClickListener != null) {
				onSeatClickListener.onSeatDeselected(column, row, false);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the detector does not handle the event, normal View handling runs.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void drawCenteredText(Canvas canvas, String text, float cx, float cy, int color) {
		// Null or empty text draws nothing.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		textPaint.setColor(color);
		// Moves the baseline by half of ascent plus descent, so the text is centred vertically on
		// cy.
		canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = cellWidth();
		// Clamped again because a wider view or fewer columns can lower the maximum after the user
		// has scrolled.
		offsetX = Math.min(offsetX, maxOffsetX());

		canvas.save();
		// The clip stops scrolled cells and names from drawing over the time column.
		canvas.clipRect(timeWidth, 0, getWidth(), getHeight());
		for (int column = 0; column < columnCount; column++) {
			float left = timeWidth + column * cellWidth - offsetX;
			// Columns that are wholly off either side are skipped.
			if (left + cellWidth < timeWidth || left > getWidth()) {
				continue;
			}
			// Column names come from row 0's seats, so a grid with no seat rows shows no names.
			Seat first = seat(0, column);
			String name = first == null ? "" : first.getFieldName();
			drawCenteredText(canvas, name, left + cellWidth / 2, headerHeight / 2, Color.parseColor("#333333"));
			for (int row = 0; row < rowCount; row++) {
				float top = headerHeight + row * cellHeight;
				// cellGap is inset on every side, which leaves a gap of twice cellGap between
				// neighbouring cells.
				rect.set(left + cellGap, top + cellGap, left + cellWidth - cellGap, top + cellHeight - cellGap);
				int state = condition(row, column);
				Seat seat = seat(row, column);
				// Selected wins over every other state, whether it comes from state 3 or from
				// being in selectSeat.
				boolean selected = state == SELECTED || (seat != null && selectSeat != null && selectSeat.contains(seat));
				int textColor;
				if (selected) {
					cellPaint.setColor(Color.parseColor("#01B8FC"));
					canvas.drawRoundRect(rect, 4 * density, 4 * density, cellPaint);
					textColor = Color.WHITE;
				} else if (state == FREE) {
					cellPaint.setColor(Color.WHITE);
					canvas.drawRoundRect(rect, 4 * density, 4 * density, cellPaint);
					canvas.drawRoundRect(rect, 4 * density, 4 * density, borderPaint);
					textColor = Color.parseColor("#01B8FC");
				} else {
					cellPaint.setColor(Color.parseColor("#E0E0E0"));
					canvas.drawRoundRect(rect, 4 * density, 4 * density, cellPaint);
					textColor = Color.parseColor("#999999");
				}
				// Text is shown only on free or selected cells; other cells stay blank.
				if (seat != null && (state == FREE || selected)) {
					drawCenteredText(canvas, seat.getContent(), rect.centerX(), rect.centerY(), textColor);
				}
			}
		}
		canvas.restore();

		// The time column is drawn after restore, outside the clip, and does not scroll. Start
		// text sits at a third of the row height and end text at two thirds.
		for (int row = 0; row < rowCount; row++) {
			float top = headerHeight + row * cellHeight;
			String start = row < seatInfos.size() ? seatInfos.get(row).getDesc() : "";
			String end = endTimeInfos != null && row < endTimeInfos.size() ? endTimeInfos.get(row).getDesc() : "";
			drawCenteredText(canvas, start, timeWidth / 2, top + cellHeight / 3, Color.parseColor("#333333"));
			drawCenteredText(canvas, end, timeWidth / 2, top + cellHeight * 2 / 3, Color.parseColor("#999999"));
		}
	}
}
