/*
 * Base result page whose layout, paint and draw steps do nothing and whose button rectangles are
 * null, so a subclass overrides only what it needs.
 */
package evvavik.ui.result;

import android.app.Activity;
import android.app.ListActivity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

public class ResultPage implements ResultInterface{
	
	/**
	 * Static, so the most recently constructed page's activity is shared by all pages; KpResult
	 * passes it to AsyncBitmapLoader.
	 */
	static Activity context;
	public static  int resutlTextSize;
	public static  int resutlSmTextSize;	
	public static  float text_Scale; 
	
	public ResultPage(ListActivity context){
		ResultPage.context = context;
	}
	@Override
	public void POSInit(int screen_orientation, float x_scale, float y_scale,
			int resutlTextSize) {

	}
	
	public void paintInit(Typeface font) {
	}
	
	public void doDraw(Canvas canvas, boolean isPortrait) {
	}
	
	public Rect avgBtnRccts() {
		return null;
	}
	public Rect Btn1Rccts() {
		return null;
	}
	public Rect Btn2Rccts() {	
		return null;
	}
}
