package qtt.cellcom.com.cn.widget;

/**
 * Told by SSView when a cell of the field grid is tapped: onSeatSelected when a free cell is
 * selected, onSeatDeselected when a selected cell is tapped again, and onSeatAreaReset when the
 * grid is set up anew.
 */
public interface OnSeatClickListener {

	/** A free cell (column = field, row = time slot) was selected. */
	boolean onSeatSelected(int column, int row, boolean isSelect);

	/** A selected cell was tapped again and is no longer selected. */
	boolean onSeatDeselected(int column, int row, boolean isSelect);

	/** The grid was set up anew; nothing is selected. */
	void onSeatAreaReset();
}
