/*
 * Builds a bottom dialog of NumberPicker wheels for choosing a date and time between a start and
 * an end bound. The bounds and the time to show are parsed from text into Calendars. The selected
 * Calendar is the single state the wheels edit. Each wheel change reads every wheel into selected,
 * clamps it to the bounds, then narrows the month and day wheels so they offer only in-range
 * values. Confirming reads and clamps the same way before formatting.
 */
package qtt.cellcom.com.cn.widget.datepickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bottom dialog with year / month / day (and, if enabled, hour / minute) wheels limited to a
 * start and end time. "确定" hands the chosen time to the ResultHandler as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

	public interface ResultHandler {
		void handle(String time);
	}

	/**
	 * The format handed to the ResultHandler, and the first pattern parse tries.
	 */
	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private final Context context;
	private final ResultHandler handler;
	/**
	 * startCalendar and endCalendar are inclusive bounds; selected is what the wheels read from
	 * and write to, and every path that changes it calls clampSelected.
	 */
	private final Calendar startCalendar = Calendar.getInstance();
	private final Calendar endCalendar = Calendar.getInstance();
	private final Calendar selected = Calendar.getInstance();
	private boolean showSpecificTime = true;
	private boolean isLoop = true;

	private Dialog dialog;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		this.context = context;
		this.handler = resultHandler;
		// A null or unparseable start falls back to the epoch, and a null or unparseable end falls
		// back to the moment of construction.
		startCalendar.setTime(parse(startDate, new Date(0)));
		endCalendar.setTime(parse(endDate, new Date()));
	}

	private static Date parse(String text, Date fallback) {
		if (text == null) {
			return fallback;
		}
		// The full pattern must come first: DateFormat.parse accepts a prefix, so the date-only
		// pattern would also match text with a time and drop the hour and minute.
		String[] patterns = { FORMAT, "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
				// Non-lenient parsing rejects values such as month 13 instead of rolling them
				// over, so the next pattern or the fallback applies.
				format.setLenient(false);
				return format.parse(text);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return fallback;
	}

	/** Shows or hides the hour and minute wheels. */
	public void showSpecificTime(boolean show) {
		showSpecificTime = show;
	}

	/** Whether the wheels wrap around at their ends. */
	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	/** Opens the picker on time ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"), kept within the range. */
	public void show(String time) {
		// A null or unreadable time opens on the end bound.
		selected.setTime(parse(time, endCalendar.getTime()));
		clampSelected();
		buildDialog();
		dialog.show();
	}

	/**
	 * If the start lies after the end, selected ends up equal to the end, because the second check
	 * runs last.
	 */
	private void clampSelected() {
		if (selected.before(startCalendar)) {
			selected.setTime(startCalendar.getTime());
		}
		if (selected.after(endCalendar)) {
			selected.setTime(endCalendar.getTime());
		}
	}

	private NumberPicker picker(LinearLayout row) {
		NumberPicker picker = new NumberPicker(context);
		// Blocking descendant focus keeps the wheels' text fields from taking focus and opening
		// the keyboard.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private void buildDialog() {
		// A new dialog and new wheels are built on each show, so showSpecificTime must be set
		// before show to change which wheels appear.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		TextView cancel = button("取消");
		TextView ok = button("确定");
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		yearPicker = picker(row);
		monthPicker = picker(row);
		dayPicker = picker(row);
		hourPicker = picker(row);
		minutePicker = picker(row);
		hourPicker.setVisibility(showSpecificTime ? View.VISIBLE : View.GONE);
		minutePicker.setVisibility(showSpecificTime ? View.VISIBLE : View.GONE);
		root.addView(row);

		// All five wheels share this listener. It reads every wheel, clamps, then rewrites ranges
		// and values, because changing the year or month can shrink the allowed months and days.
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				readPickers();
				clampSelected();
				updatePickers();
			}
		};
		yearPicker.setOnValueChangedListener(listener);
		monthPicker.setOnValueChangedListener(listener);
		dayPicker.setOnValueChangedListener(listener);
		hourPicker.setOnValueChangedListener(listener);
		minutePicker.setOnValueChangedListener(listener);
		updatePickers();

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readPickers();
				clampSelected();
				// Reading again before formatting makes the result match the wheels even when no
				// change event fired; with the time wheels hidden the time is 00:00.
				handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
				dialog.dismiss();
			}
		});

		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private TextView button(String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.parseColor("#01B8FC"));
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		button.setPadding(pad, pad, pad, pad);
		return button;
	}

	private void readPickers() {
		int year = yearPicker.getValue();
		// The month wheel shows 1 to 12, but Calendar counts months from 0.
		int month = monthPicker.getValue() - 1;
		Calendar probe = Calendar.getInstance();
		probe.clear();
		probe.set(year, month, 1);
		// The day is cut to the month's length first so Calendar does not roll it into the next
		// month; e.g. day 31 with the month wheel moved to April gives day 30.
		int day = Math.min(dayPicker.getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
		selected.set(year, month, day, showSpecificTime ? hourPicker.getValue() : 0,
				showSpecificTime ? minutePicker.getValue() : 0, 0);
		selected.set(Calendar.MILLISECOND, 0);
	}

	private static void setRange(NumberPicker picker, int min, int max, int value, boolean loop) {
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// The value is clamped to the new range before it is set; e.g. range 5..31 with value 3
		// shows 5.
		picker.setValue(Math.max(min, Math.min(max, value)));
		picker.setWrapSelectorWheel(loop);
	}

	/**
	 * Months are limited only when selected lies in the start or end year, and days only in the
	 * start or end month; e.g. with start 2020-03-15 and a later end, 2020 and March give days 15
	 * to 31, while April gives 1 to 30.
	 */
	private void updatePickers() {
		int year = selected.get(Calendar.YEAR);
		int month = selected.get(Calendar.MONTH) + 1;
		int day = selected.get(Calendar.DAY_OF_MONTH);
		boolean startYear = year == startCalendar.get(Calendar.YEAR);
		boolean endYear = year == endCalendar.get(Calendar.YEAR);
		setRange(yearPicker, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), year, isLoop);
		int minMonth = startYear ? startCalendar.get(Calendar.MONTH) + 1 : 1;
		int maxMonth = endYear ? endCalendar.get(Calendar.MONTH) + 1 : 12;
		setRange(monthPicker, minMonth, maxMonth, month, isLoop);
		boolean startMonth = startYear && month == startCalendar.get(Calendar.MONTH) + 1;
		boolean endMonth = endYear && month == endCalendar.get(Calendar.MONTH) + 1;
		int minDay = startMonth ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1;
		int maxDay = endMonth ? endCalendar.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH);
		setRange(dayPicker, minDay, maxDay, day, isLoop);
		// Hours and minutes always span the whole day; a time outside the bounds on a bound day is
		// corrected only by clampSelected.
		setRange(hourPicker, 0, 23, selected.get(Calendar.HOUR_OF_DAY), isLoop);
		setRange(minutePicker, 0, 59, selected.get(Calendar.MINUTE), isLoop);
	}
}
