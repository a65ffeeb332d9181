/*
 * Draws a blood-pressure chart that plots stored readings as flags over nested colored bands on a
 * systolic-by-diastolic grid. POSInit runs first to scale positions for one of two layouts, then
 * paintInit, then initData to load the current user's readings; doDraw then paints bands, axis
 * labels, titles and flags. All state sits in static fields shared by these calls, so a later
 * POSInit or initData replaces what the earlier one set.
 */
package evvavik.kp;

import android.app.Activity;
import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Vector;

import evvavik.com.frame.FrameRef;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.DataBank;

public class KP_Who {
	static ListActivity cur_activity;

	/**
	 * Scales the layout tables for layout flag (0 or 1, the row in every per-layout table) into
	 * pixels. flagPerPos_POS is pixels per mmHg: layout 0 at scale 1 gives 410/90 ≈ 4.56 across
	 * and 300/45 ≈ 6.67 up.
	 */
	public static void POSInit(int flag, float xScale, float yScale, int weight, int hight) {
		lebleTextSize = 15f * xScale;
		titleTextSize = 18f * xScale;
		tableSize[0] = (int) (tableWH[flag][0] * xScale);
		tableSize[1] = (int) (tableWH[flag][1] * yScale);
		flagStartPOS[0] = (int) (WHO_TABLE_START[flag][0] * xScale);
		flagStartPOS[1] = (int) (WHO_TABLE_START[flag][1] * yScale);
		flagPerPos_POS[0] = ((float) tableSize[0]) / (sysEnd - sysStart);
		flagPerPos_POS[1] = ((float) tableSize[1]) / (diaEnd - diaStart);
		viewPOS[0] = (int) (FrameRef.BackGroundWH[flag][2][0] * xScale);
		viewPOS[1] = (int) (FrameRef.BackGroundWH[flag][2][1] * yScale);
		shadowWidth = (int) (SHADOW_W * xScale);

		SysTitlePOS[0] = SysTitlePos[flag][0] * xScale;
		SysTitlePOS[1] = SysTitlePos[flag][1] * yScale;
		DiaTitlePOS[0] = DiaTitlePos[flag][0] * xScale;
		DiaTitlePOS[1] = DiaTitlePos[flag][1] * yScale;
		hLebelPOS[0] = hLebelPos[flag][0] * xScale;
		hLebelPOS[1] = hLebelPos[flag][1] * yScale;
		vLebelPOS[0] = vLebelPos[flag][0] * xScale;
		vLebelPOS[1] = vLebelPos[flag][1] * yScale;
		lebelINTERV[0] = lebelInterv[flag][0] * xScale;
		lebelINTERV[1] = lebelInterv[flag][1] * yScale;

		// Each band keeps the chart's bottom-left corner and reaches right and up to its WHO_LEBLE
		// pair, stored as [left, top, right, bottom] for drawRect; layout 0 at scale 1 gives band
		// 0 (185/115) the span 60..470 across and 280..580 down.
		for (int i = 0; i < 6; i++) {
			rect[i][2] = (int) (flagStartPOS[0] + (WHO_LEBLE[i][0] - sysStart) * flagPerPos_POS[0]);
			rect[i][1] = (int) ((flagStartPOS[1]) - ((WHO_LEBLE[i][1] - diaStart) * flagPerPos_POS[1]));
			rect[i][0] = flagStartPOS[0];
			rect[i][3] = flagStartPOS[1];
		}
		// Rects 6 and 7 are strips one shadow width wide, left of and below band 0; doDraw paints
		// them white without shadow over the shadow falling there.
		rect[7][0] = rect[6][0] = rect[0][0] - shadowWidth;
		rect[6][1] = rect[0][1] - shadowWidth;
		rect[6][2] = flagStartPOS[0];
		rect[7][1] = rect[6][3] = flagStartPOS[1];
		rect[7][2] = rect[0][2] + shadowWidth;
		rect[7][3] = rect[0][3] + shadowWidth;

		flagPosX = 2;
		flagPosY = 15;
		txtsize = (int) (13 * xScale);
		txtPosX = (int) (65 * xScale + viewPOS[0]);
		txtPosY = (int) (395 * yScale + viewPOS[1]);
		txtsize = (int) (13 * xScale);
		penWidth = (int) (8 * xScale);
	}

	/**
	 * Must follow POSInit, since the label and title sizes come from values set there.
	 */
	public static void paintInit(Typeface ft) {
		paintFlag = new Paint();
		paintBG = new Paint();

		paintLebelH = new Paint();
		paintLebelH.setColor(Color.rgb(57, 56, 49));
		paintLebelH.setAntiAlias(true);
		paintLebelH.setTextAlign(Paint.Align.CENTER);
		paintLebelH.setTextSize(lebleTextSize);

		
		paintLebelV = new Paint();
		paintLebelV.setColor(Color.rgb(57, 56, 49));
		paintLebelV.setAntiAlias(true);
		paintLebelV.setTextAlign(Paint.Align.RIGHT);
		paintLebelV.setTextSize(lebleTextSize);

		paintCharTitle = new Paint();
		paintCharTitle.setTypeface(Typeface.DEFAULT_BOLD);
		paintCharTitle.setTextAlign(Paint.Align.CENTER);
		paintCharTitle.setTextSize(titleTextSize);
		paintCharTitle.setAntiAlias(true);

	}

	/**
	 * Loads every row of resultdata from the database named after the stored userid preference (0
	 * when unset), newest mydatetime first, into a new resultData, then closes cursor and
	 * database.
	 */
	public static void initData(ListActivity cur) {
		cur_activity = cur;
		int[] result_int = new int[] { 0, 0, 0, 0, 0 };
		String[] result_str = new String[] { "", "" };
		DBConnection resultdata = new DBConnection(cur, "result_data_db_"
				+ SharedPrefsUtil.getValue(cur, "userid", 0));
		db = resultdata.getReadableDatabase();
		Cursor c = db.query("resultdata", null, null, null,
				null, null, "mydatetime" + " DESC");
		resultData = new Vector<DataBank>();
		while (c.moveToNext()) {
			result_str[0] = DBConnection.getDateTimeFormat(c.getString(c.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT);
			result_str[1] = DBConnection.getDateTimeFormat(c.getString(c.getColumnIndex("mydatetime")), ProductRef.TIME_FORMAT);
			result_int[0] = c.getInt(c.getColumnIndex("id"));
			result_int[1] = c.getInt(c
					.getColumnIndex("systonic"));
			result_int[2] = c.getInt(c
					.getColumnIndex("diastonic"));
			result_int[3] = c.getInt(c
					.getColumnIndex("heartrate"));
			result_int[4] = c.getInt(c.getColumnIndex("ipd"));
			resultData
					.add(new DataBank(result_str, result_int));
		}
		c.close();
		db.close();
	}

	public static void doDraw(Activity cur, Canvas c) {
		// Shadow stays on for bands 0 to 5 and is cleared at index 6 so the white strips cast
		// none.
		paintBG.setShadowLayer(shadowWidth, 0, 0, 0xAF1F1F1F);
		for (int i = 0; i < 8; i++) {
			paintBG.setColor(Color.rgb(rgb[i][0], rgb[i][1], rgb[i][2]));
			if(i==6){
				paintBG.setShadowLayer(0, 0, 0, 0xAF1F1F1F);
			}
			c.drawRect(rect[i][0], rect[i][1], rect[i][2], rect[i][3], paintBG);
		}
		
		// Seven ticks per axis: systolic 120 to 180 by 10, diastolic 80 to 110 by 5; in kPa each
		// value is divided by 7.5, so 120 prints 16.0 and 80 prints 10.7.
		for (int i = 0; i < 7; i++) {
			if (ProductRef.is_mmHg){
				c.drawText("" + ((i) * 10 + 120), hLebelPOS[0] + (i)
						* lebelINTERV[0], hLebelPOS[1], paintLebelH);
				c.drawText("" + ((i) * 5 + 80), vLebelPOS[0], vLebelPOS[1] - ((i)
						* lebelINTERV[1]), paintLebelV);
			}else{
				c.drawText(String.format("%3.1f", ((i) * 10 + 120)/7.5), hLebelPOS[0] + (i)
						* lebelINTERV[0], hLebelPOS[1], paintLebelH);
				c.drawText(String.format("%3.1f", ((i) * 5 + 80)/7.5), vLebelPOS[0], vLebelPOS[1] - ((i)
						* lebelINTERV[1]), paintLebelV);
			}
		}

		if (ProductRef.is_mmHg){
			c.drawText("Systolic (mmHg)", SysTitlePOS[0], SysTitlePOS[1],
					paintCharTitle);
		}else{
			c.drawText("Systolic (kPa)", SysTitlePOS[0], SysTitlePOS[1],
					paintCharTitle);
		}

		for (int i = 0; i < resultData.size(); i++) {
			drawAnalyticsFlag(cur, c, paintFlag, resultData.get(i)
					.getSystonic(), resultData.get(i).getDiastonic());
		}

		// After rotate(-90) a point (x, y) lands on screen at (y, -x), hence the negative x in
		// DiaTitlePos: layout 0's (-440, 20) appears at (20, 440), reading upward. The rotation
		// stays on the canvas, so this title is drawn last.
		c.rotate(-90);
		if (ProductRef.is_mmHg){
			c.drawText("Diastolic (mmHg)", DiaTitlePOS[0], DiaTitlePOS[1],
					paintCharTitle);
		}else{
			c.drawText("Diastolic (kPa)", DiaTitlePOS[0], DiaTitlePOS[1],
					paintCharTitle);
		}
	}

	/**
	 * Clamps the reading into the chart ranges, then maps it to pixels and draws the flag bitmap,
	 * loading it on each call. Layout 0 at scale 1 puts 140/90 at x = (int)(60 + 4.56 × 45 − 2) =
	 * 263 and y = (int)(580 − 6.67 × 20) − 15 = 431.
	 */
	public static void drawAnalyticsFlag(Activity currentActivity, Canvas c,
			Paint paint, int x, int y) {

		// keep the flag inside the chart area
		if (x < sysStart) {
			x = (int) sysStart;
		} else if (x > sysEnd) {
			x = (int) sysEnd;
		}
		if (y < diaStart) {
			y = (int) diaStart;
		} else if (y > diaEnd) {
			y = (int) diaEnd;
		}
		Bitmap bmpDraw = AsyncBitmapLoader.loadZoomDrawable(currentActivity,
				R.drawable.view_flag, 7, 15);
		c.drawBitmap(
				bmpDraw,
				(int) (flagStartPOS[0] + flagPerPos_POS[0]
						* (x - sysStart) - flagPosX),
				(int) (flagStartPOS[1] - flagPerPos_POS[1]
						* (y - diaStart)) - flagPosY, paint);
	}

	private static final int SHADOW_W = 6;
	/**
	 * Axis ranges in mmHg; POSInit divides table size by these spans to get pixels per unit.
	 */
	private static final float sysStart = 95.0F;
	private static final float sysEnd = 185.0F;
	private static final float diaStart = 70.0F;
	private static final float diaEnd = 115.0F;
	/**
	 * Colors for rect by the same index: bands 0 to 5 from red toward green, then white for the
	 * two strips.
	 */
	private static final int[][] rgb = new int[][] {
			// 1st color
			{ 222, 69, 49 },
			// 2nd color
			{ 231, 105, 41 },
			// 3rd color
			{ 247, 142, 41 },
			// 4th color
			{ 239, 195, 49 },
			// 5th color
			{ 140, 199, 66 },
			// 6th color
			{ 99, 182, 66 },
			// 7th color
			{ 255, 255, 255 },
			// 8th color
			{ 255, 255, 255 } };

	private static int[][] rect = new int[8][4];
	/**
	 * Upper-right corner (systolic, diastolic) of each band, largest first so smaller bands paint
	 * over larger ones.
	 */
	private static final int[][] WHO_LEBLE = { { 185, 115 }, { 180, 110 },
			{ 160, 100 }, { 140, 90 }, { 130, 85 }, { 120, 80 } };
	private static final int[][] tableWH = { { 410, 300 }, { 530, 300 } };
	private static final int[][] WHO_TABLE_START = new int[][] { {60, 580}, {162,402} };
	private static final int[][] SysTitlePos = new int[][] { {265, 632},{428,460} };
	private static final int[][] DiaTitlePos = new int[][] { {-440,20} , {-267,117}};
	private static final int[][] hLebelPos = new int[][] { {173, 604} ,{308,426}};
	private static final int[][] vLebelPos = new int[][] {{50, 512} , {150,336} };
	private static final int[][] lebelInterv = new int[][] { {45, 33},{60, 33} };
	private static int[] tableSize = new int[2];
	private static int[] flagStartPOS = new int[2];
	private static float[] flagPerPos_POS = new float[2];
	private static int[] viewPOS = new int[2];
	private static float[] SysTitlePOS = new float[2];
	private static float[] DiaTitlePOS = new float[2];
	private static float[] hLebelPOS = new float[2];
	private static float[] vLebelPOS = new float[2];
	private static float[] lebelINTERV = new float[2];
	private static Paint paintFlag;
	private static Paint paintBG;
	private static Paint paintLebelH;
	private static Paint paintLebelV;
	private static float lebleTextSize;
	private static float titleTextSize;
	private static Paint paintCharTitle;
	static Vector<DataBank> resultData;
	static int txtsize;
	static int txtPosX;
	static int txtPosY;
	static SQLiteDatabase db;
	static int penWidth;
	private static int shadowWidth;
	private static int flagPosX;
	private static int flagPosY;

}
