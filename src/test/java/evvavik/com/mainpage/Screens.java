package evvavik.com.mainpage;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import evvavik.com.frame.MyDialog;
import host.Phone;

/** A user's way through the app: the product wheel, the bars, list rows, entry fields and dialog buttons. */
public class Screens {
	private static org.robolectric.android.controller.ActivityController<EvvaVikActivity> last;

	/** Starts the app, turns the wheel until the product's icon (e.g. R.drawable.main_kg) is in front and taps it. */
	public static EvvaVikActivity open(int icon) {
		if (last != null) { // the previous test's app goes away as on a phone: surface gone, activity destroyed
			last.get().surfaceDestroyed(null);
			last.pause().stop().destroy();
			Phone.run(600);
		}
		ProductRef.screen_type = 0; // a fresh start shows the product wheel
		last = Phone.start(EvvaVikActivity.class);
		EvvaVikActivity a = last.get();
		rest();
		int[] wheel = org.robolectric.util.ReflectionHelpers.getStaticField(Evvavik.class, "modelItem");
		for (int i = 1; i < wheel.length && wheel[0] != icon; i++)
			if (wheel[i] == icon) {
				Phone.tap(a, Evvavik.buttomRcct[i].centerX(), Evvavik.buttomRcct[i].centerY());
				Phone.run(300);
				rest();
			}
		Phone.tap(a, Evvavik.buttomRcct[0].centerX(), Evvavik.buttomRcct[0].centerY());
		settle();
		return a;
	}

	private static void rest() {
		for (int i = 0; i < 200 && (ProductRef.isProductRot || Evvavik.count <= Evvavik.piDiv + 1); i++)
			Phone.run(50);
	}

	/** Waits until the screen asked for is built and its list or chart is filled. */
	public static void settle() {
		Phone.run(100);
		for (int i = 0; i < 100 && (ProductRef.pre_screen_type != ProductRef.screen_type || ProductRef.refashScreen); i++)
			Phone.run(50);
		Phone.run(300);
	}

	/** Taps the bar or page button that shows the given drawable. */
	public static void press(EvvaVikActivity a, int drawable) {
		View v = a.findViewById(drawable);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		Phone.tap(a, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
		settle();
	}

	/** Row n of the shown list as the screen shows it. */
	public static View shown(EvvaVikActivity a, int n) {
		ListView l = a.getListView();
		View v = l.getChildAt(n - l.getFirstVisiblePosition());
		return v != null ? v : l.getAdapter().getView(n, null, l);
	}

	/** Taps row n of the shown list. */
	public static void row(EvvaVikActivity a, int n) {
		a.getListView().performItemClick(shown(a, n), n, n);
		settle();
	}

	/** Types into an entry field as the soft keyboard does, ending with Done. */
	public static void type(EditText e, String text) {
		e.requestFocus();
		e.setText(text);
		e.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Phone.run(50);
	}

	/** The rows of a result file, newest first, as "systonic diastonic heartrate ipd mydatetime". */
	public static java.util.List<String> stored(String db) {
		java.util.List<String> rows = new java.util.ArrayList<String>();
		android.database.sqlite.SQLiteDatabase d = new evvavik.ou7401an.DBConnection(org.robolectric.RuntimeEnvironment.getApplication(), db).getReadableDatabase();
		android.database.Cursor c = d.rawQuery("SELECT systonic, diastonic, heartrate, ipd, mydatetime FROM resultdata ORDER BY mydatetime DESC, id DESC", null);
		while (c.moveToNext())
			rows.add(c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getString(4));
		c.close();
		d.close();
		return rows;
	}

	/** Stores a reading as the app does, in the current user's file named by prefix (e.g. "kg_result_data_db_"). */
	public static long store(String prefix, int systonic, int diastonic, int heartrate, int ipd, String mydatetime) {
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("systonic", systonic);
		v.put("diastonic", diastonic);
		v.put("heartrate", heartrate);
		v.put("ipd", ipd);
		v.put("mydatetime", mydatetime);
		return evvavik.ou7401an.DBConnection.saveDb(org.robolectric.RuntimeEnvironment.getApplication(), v, prefix);
	}

	/** The text of view id in row n of the shown list. */
	public static String text(EvvaVikActivity a, int n, int id) {
		return ((android.widget.TextView) shown(a, n).findViewById(id)).getText().toString();
	}

	/** The texts the shown result page draws on the screen. */
	public static java.util.List<String> drawnTexts(EvvaVikActivity a) {
		final java.util.List<String> texts = new java.util.ArrayList<String>();
		android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				texts.add(text);
			}
		};
		evvavik.ui.result.ResultPage page = org.robolectric.util.ReflectionHelpers.getField(a, "resultPage");
		page.doDraw(c, true);
		return texts;
	}

	/** The y values of each series of the shown trend chart. */
	public static java.util.List<java.util.List<Double>> chart(EvvaVikActivity a) {
		android.view.ViewGroup g = a.findViewById(evvavik.ou7401an.R.id.frameLayout);
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i) instanceof org.achartengine.GraphicalView) {
				Object chart = org.robolectric.util.ReflectionHelpers.getField(g.getChildAt(i), "chart");
				org.achartengine.model.XYMultipleSeriesDataset d = org.robolectric.util.ReflectionHelpers.getField(chart, "dataset");
				java.util.List<java.util.List<Double>> all = new java.util.ArrayList<java.util.List<Double>>();
				for (int s = 0; s < d.getSeriesCount(); s++) {
					java.util.List<Double> ys = new java.util.ArrayList<Double>();
					for (int k = 0; k < d.getSeriesAt(s).getItemCount(); k++)
						ys.add(d.getSeriesAt(s).getY(k));
					all.add(ys);
				}
				return all;
			}
		return null;
	}

	/** Taps the OK button of the open dialog. */
	public static void ok() {
		MyDialog.btnOK.performClick();
		settle();
	}
}
