package evvavik.com.kg;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.os.Messenger;
import android.view.SurfaceHolder;

import evvavik.BLOOD_STATUS;
import evvavik.DTYPE;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;
import evvavik.kg.KgRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SurfaceDrawActivity;
import evvavik.ou7401an.SurfaceDrawThread;

/**
 * The KG meter's measurement over the headset jack. KgFunc opens it when the meter waits for blood
 * (BLOOD_STATUS.WAIT on DATA_0). It shows the meter's state until the result frame comes: DATA_1 the
 * glucose in mg/dL, DATA_2 AC/PC (0 AC, 1 PC), DATA_3 and ERROR, then CHECKSUM over the four as
 * KgFunc checks it. A valid result is saved for the current user and shown on the main activity's
 * RESULT screen; Back returns there without one.
 */
public class MeasureActivity extends SurfaceDrawActivity {
	private static final String MAIN = "evvavik.com.mainpage.EvvaVikActivity";
	private BLOOD_STATUS state = BLOOD_STATUS.WAIT;
	private int[] data = new int[4];

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		drawThread = new SurfaceDrawThread(this, holder);
		drawThread.start();
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		paint.setColor(Color.WHITE);
		paint.setTextSize(48 * scaleMin);
		paint.setTextAlign(Paint.Align.CENTER);
		// ER1..ER9 as the meter shows them; before that the meter waits for blood or measures.
		String text = state.ordinal() > BLOOD_STATUS.WAIT.ordinal() ? state.name() : getString(R.string.WAITTING);
		canvas.drawText(text, canvas.getWidth() / 2, canvas.getHeight() / 2, paint);
	}

	@Override
	protected void dataEncoderFunction(Messenger mServiceMessenger, Message msg) {
		switch (DTYPE.values()[msg.arg1]) {
		case DATA_0:
			if (msg.arg2 < BLOOD_STATUS.values().length)
				state = BLOOD_STATUS.values()[msg.arg2];
			break;
		case DATA_1:
			data[0] = msg.arg2;
			break;
		case DATA_2:
			data[1] = msg.arg2;
			break;
		case DATA_3:
			data[2] = msg.arg2;
			break;
		case ERROR:
			data[3] = msg.arg2;
			break;
		case CHECKSUM:
			// Valid when the sum plus the checksum is 0 mod 256.
			if (((0x100 - ((data[0] + data[1] + data[2] + data[3]) & 255)) & 255) == msg.arg2)
				saveResult(data[0], data[1]);
			break;
		}
	}

	/** The row as UiListFrame.saveResult(KgFormat) writes it, and the value as a KG tag's result shows it. */
	private void saveResult(int glucose, int acpc) {
		Date date = new Date();
		ContentValues result = new ContentValues();
		result.put("mydatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
		result.put("systonic", glucose * 10);
		result.put("diastonic", (int) Math.rint(glucose * 10 / 18.0));
		result.put("ipd", 0);
		result.put("heartrate", acpc);
		ProductRef.RESULT_ID = DBConnection.saveDb(this, result, KgRef.DATA_DB);
		ProductRef.resultTime = new SimpleDateFormat(ProductRef.TIME_FORMAT).format(date);
		ProductRef.resultDate = new SimpleDateFormat(ProductRef.DATE_FORMAT).format(date);
		ProductRef.Systolic = ProductRef.KGUNIT ? glucose * 10 : (int) Math.rint(glucose * 10 / 18.0);
		ProductRef.ACPC = acpc;
		ProductRef.select_type = PID.KG.ordinal();
		ProductRef.screen_type = SCREEN_TYPE.RESULT.ordinal();
		intentSwitch(MAIN);
	}

	@Override
	public void function_5() {
		intentSwitch(MAIN);
	}
}
