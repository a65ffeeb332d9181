/*
 * Shows a month as a seven-column, six-row grid of Cell objects and reports taps on them.
 * initCells rebuilds the 42 cells from the month field. Once a DBConnection is set, it also fills
 * them from the resultdata table. The constructor, setDataBase, previousMonth and nextMonth each
 * call it. onDraw and onTouchEvent share one cell size, taken from setBound when given and
 * otherwise from the view's size, so a tap maps to the cell drawn under it.
 */
package evvavik.com.calendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.DBConnection;

/**
 * Month grid of six weeks from Sunday, each day showing the result saved on it (the latest of
 * that day). Days of the months before and after are GrayCells.
 */
public class CalendarView extends View {
	private static final int WEEKS = 6;

	public interface OnCellTouchListener {
		void onTouch(Cell cell);
	}

	/**
	 * A day of the previous or the next month.
	 */
	public static class GrayCell extends Cell {
		public GrayCell(int dayOfMonth) {
			super(dayOfMonth);
			color = Color.GRAY;
		}
	}

	// first day of the month shown
	private Calendar month = Calendar.getInstance();
	private Cell[] cells = new Cell[WEEKS * 7];
	private DBConnection dbConnection;
	private OnCellTouchListener onCellTouchListener;
	private int boundWidth, boundHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starting on day 1 keeps month.add from clamping a day such as the 31st, so each step
		// lands on the first of a month.
		month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
		initCells();
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	/**
	 * Size of the grid in pixels.
	 */
	public void setBound(int width, int height) {
		boundWidth = width;
		boundHeight = height;
		requestLayout();
		invalidate();
	}

	/**
	 * The results are read from the table resultdata of db.
	 */
	public void setDataBase(DBConnection db) {
		dbConnection = db;
		initCells();
	}

	public void setOnCellTouchListener(OnCellTouchListener listener) {
		onCellTouchListener = listener;
	}

	public int getYear() {
		return month.get(Calendar.YEAR);
	}

	// 0-based, as Calendar.MONTH
	public int getMonth() {
		return month.get(Calendar.MONTH);
	}

	public void previousMonth() {
		month.add(Calendar.MONTH, -1);
		initCells();
	}

	public void nextMonth() {
		month.add(Calendar.MONTH, 1);
		initCells();
	}

	private void initCells() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		HashMap<String, Cell> byDate = new HashMap<String, Cell>();
		Calendar day = (Calendar) month.clone();
		// Steps back to the Sunday on or before day 1: a month starting on a Wednesday
		// (DAY_OF_WEEK 4) moves back 4 - 1 = 3 days, and one starting on Sunday stays.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		String first = fmt.format(day.getTime());
		for(int i = 0; i < cells.length; i++) {
			int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
			cells[i] = day.get(Calendar.MONTH) == getMonth() ? new Cell(dayOfMonth) : new GrayCell(dayOfMonth);
			// Keys use the same yyyy-MM-dd text as the first ten characters of mydatetime, which
			// is how query rows find their cell.
			byDate.put(fmt.format(day.getTime()), cells[i]);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		// After the loop, day is the day after the last cell, which gives the query its exclusive
		// upper bound.
		if(dbConnection != null) {
			SQLiteDatabase db = dbConnection.getReadableDatabase();
			// mydatetime is "yyyy-MM-dd HH:mm", so the days of the grid compare as text.
			Cursor cursor = db.query("resultdata", null, "mydatetime>=? AND mydatetime<?",
					new String[] { first, fmt.format(day.getTime()) }, null, null, "mydatetime ASC , id ASC");
			// Rows come oldest first, so a later row on the same day overwrites an earlier one and
			// each cell ends with that day's last result.
			while(cursor.moveToNext()) {
				String dateTime = cursor.getString(cursor.getColumnIndex("mydatetime"));
				Cell cell = byDate.get(dateTime.substring(0, 10));
				if(cell != null)
					cell.setResult(cursor.getLong(cursor.getColumnIndex("id")),
							cursor.getInt(cursor.getColumnIndex(ProductRef.Scale ? "systonic" : "diastonic")),
							DBConnection.getDateTimeFormat(dateTime, ProductRef.DATE_FORMAT),
							DBConnection.getDateTimeFormat(dateTime, ProductRef.TIME_FORMAT),
							cursor.getInt(cursor.getColumnIndex("ipd")));
			}
			cursor.close();
			db.close();
		}
		invalidate();
	}

	private float getCellWidth() {
		// A bound of 700 pixels makes each column 100 wide; without a bound, the laid-out width is
		// used.
		return (boundWidth > 0 ? boundWidth : getWidth()) / 7f;
	}

	private float getCellHeight() {
		return (boundHeight > 0 ? boundHeight : getHeight()) / (float) WEEKS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(boundWidth > 0)
			setMeasuredDimension(resolveSize(boundWidth, widthMeasureSpec), resolveSize(boundHeight, heightMeasureSpec));
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getCellWidth(), h = getCellHeight();
		for(int i = 0; i < cells.length; i++) {
			// Cells fill row by row, so index 9 sits in column 2 of row 1.
			float x = i % 7 * w, y = i / 7 * h;
			cells[i].draw(canvas, new RectF(x, y, x + w, y + h), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lift reports a cell; returning true for every event keeps the gesture coming here
		// so ACTION_UP arrives.
		if(event.getAction() == MotionEvent.ACTION_UP && onCellTouchListener != null) {
			int col = (int) (event.getX() / getCellWidth());
			int row = (int) (event.getY() / getCellHeight());
			// Taps outside the grid, which can happen when setBound is smaller than the view, are
			// ignored.
			if(col >= 0 && col < 7 && row >= 0 && row < WEEKS)
				onCellTouchListener.onTouch(cells[row * 7 + col]);
		}
		return true;
	}
}
