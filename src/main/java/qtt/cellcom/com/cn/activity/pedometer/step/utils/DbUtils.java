/*
 * Keeps hourly step totals in one SQLite table keyed by day text and hour of day, created on first
 * use through a single shared open helper. addSteps adds to the current hour's row, and the
 * readers sum or list today's rows. "Today" is recomputed from the device clock on every call, so
 * results start over at local midnight. Every database method is static synchronized on the class,
 * so reads and writes within the process run one at a time.
 */
package qtt.cellcom.com.cn.activity.pedometer.step.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import qtt.cellcom.com.cn.activity.pedometer.step.bean.StepHourData;

/**
 * Local step store: one row per day and hour with the steps counted in it (SQLite).
 */
public class DbUtils {
	private static final String DB_NAME = "step.db";
	private static final String TABLE = "step_hour";
	/**
	 * Built once by db() from the application context, so it does not hold on to the calling
	 * activity; every later call reuses it.
	 */
	private static SQLiteOpenHelper helper;

	private static synchronized SQLiteDatabase db(Context context) {
		if (helper == null) {
			helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE
							+ " (day TEXT NOT NULL, hour INTEGER NOT NULL, step INTEGER NOT NULL, PRIMARY KEY (day, hour))");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		// On the first open of a new database file this runs onCreate, which creates the table.
		return helper.getWritableDatabase();
	}

	private static String today() {
		// Zero-padded year-month-day text, so plain string equality in the WHERE clauses matches
		// rows written earlier the same day.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
	}

	/** Adds steps to the current hour of today. */
	public static synchronized void addSteps(Context context, int steps) {
		SQLiteDatabase db = db(context);
		String day = today();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Makes sure the row exists at 0 so the UPDATE below always has a row to add to; if the
		// row is already there, the primary key makes this insert a no-op. Example: adding 120 and
		// then 30 in the same hour leaves step = 150.
		db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (day, hour, step) VALUES (?, ?, 0)", new Object[] { day, hour });
		db.execSQL("UPDATE " + TABLE + " SET step = step + ? WHERE day = ? AND hour = ?", new Object[] { steps, day, hour });
	}

	/** Today's steps. */
	public static synchronized int getTodayData(Context context) {
		// SUM is an aggregate, so the query returns one row even on a day with no rows.
		Cursor c = db(context).rawQuery("SELECT SUM(step) FROM " + TABLE + " WHERE day = ?", new String[] { today() });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Today's steps per hour, hours without steps left out. */
	public static synchronized List<StepHourData> getHourData(Context context) {
		List<StepHourData> list = new ArrayList<StepHourData>();
		Cursor c = db(context).rawQuery("SELECT hour, step FROM " + TABLE + " WHERE day = ? ORDER BY hour",
				new String[] { today() });
		try {
			// Rows come in ascending hour order, and an hour appears only if addSteps created a
			// row for it, so the list can skip hours.
			while (c.moveToNext()) {
				StepHourData data = new StepHourData();
				data.setHour(c.getInt(0));
				// The bean keeps the step count as text.
				data.setStep(String.valueOf(c.getInt(1)));
				list.add(data);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Day of the month today. */
	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** Month today, 1 to 12. */
	public static int getMonth() {
		// Calendar.MONTH counts from 0 for January, hence the +1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}
}
