package qtt.cellcom.com.cn.widget;

/**
 * Told by SSView when a cell of the field grid is tapped. SSView calls b() when a free cell is
 * selected, a(int, int, boolean) when a selected cell is tapped again, and a() when the grid is
 * set up anew. The screens name these callbacks in two ways (b/a/a or onSeatSelected/
 * onSeatDeselected/onSeatAreaReset); each pair is the same callback, so a listener overrides one
 * name of each.
 */
public interface OnSeatClickListener {

	/** A free cell (column = field, row = time slot) was selected. */
	default boolean b(int column, int row, boolean isSelect) {
		return onSeatSelected(column, row, isSelect);
	}

	/** A selected cell was tapped again and is no longer selected. */
	default boolean a(int column, int row, boolean isSelect) {
		return onSeatDeselected(column, row, isSelect);
	}

	/** The grid was set up anew; nothing is selected. */
	default void a() {
		onSeatAreaReset();
	}

	default boolean onSeatSelected(int column, int row, boolean isSelect) {
		return false;
	}

	default boolean onSeatDeselected(int column, int row, boolean isSelect) {
		return false;
	}

	default void onSeatAreaReset() {
	}
}
