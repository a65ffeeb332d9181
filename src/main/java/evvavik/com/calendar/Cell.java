package evvavik.com.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One day of the calendar grid with the result saved on it, if any. The base temperature is 0
 * when the day has no result.
 */
public class Cell {
	protected int color = Color.WHITE;
	private int dayOfMonth;
	private long id;
	private int baseTemp;
	private String dateStr;
	private String timeStr;
	private int status;

	public Cell(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	void setResult(long id, int baseTemp, String dateStr, String timeStr, int status) {
		this.id = id;
		this.baseTemp = baseTemp;
		this.dateStr = dateStr;
		this.timeStr = timeStr;
		this.status = status;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}
	public int getBaseTemp() {
		return baseTemp;
	}
	public long getId() {
		return id;
	}
	public String getDateStr() {
		return dateStr;
	}
	public String getTimeStr() {
		return timeStr;
	}
	public int getStatus() {
		return status;
	}

	/**
	 * Draws the frame, the day at the top left and the base temperature (hundredths of a degree,
	 * so 3650 shows "36.50") below it.
	 */
	void draw(Canvas canvas, RectF rect, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setTextSize(rect.height() / 3);
		canvas.drawText(Integer.toString(dayOfMonth), rect.left + rect.width() / 10, rect.top - paint.ascent(), paint);
		if(baseTemp != 0) {
			paint.setColor(color == Color.WHITE ? Color.YELLOW : color);
			paint.setTextSize(Math.min(rect.height() / 3, rect.width() / 4));
			String temp = String.format("%.2f", baseTemp / 100.0);
			canvas.drawText(temp, rect.centerX() - paint.measureText(temp) / 2, rect.bottom - paint.descent() - rect.height() / 10, paint);
		}
	}
}
