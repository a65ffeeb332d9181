/*
 * Declares what a result page implements: it scales its layout for an orientation, sets up its
 * paints, draws a frame and reports button rectangles. It also carries shared design-space tables
 * and scaled position arrays.
 */
package evvavik.ui.result;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

public interface ResultInterface {
	/**
	 * Interface fields are implicitly public, static and final. The array references are fixed but
	 * their contents can be written, so these arrays act as storage that all implementers share. A
	 * class that declares a field of the same name hides the one here.
	 */
	static final int drawCount = 0;
	static final int txtSize = 250;
	static final int txtdateSize = 30;	
	static final int[] mainMeasurePOS = new int[4];;	
	
	
	static final int[] resutlPOS = new int[2];
	static final int[] resutlUnitPOS = new int[2];
	static final int[] typeIconPOS =new int[4];	
	static final int[] smsIconPOS = new int[4];
	static final int[] emailIconPOS = new int[4];	
	static final int[] resutlSmPOS = new int[2];
	static final int[] resultBg1 = new int[2];
	static final int[] resultBg2 = new int[2];
	static final int[] line = new int[2];
	static final int[] datePOS = new int[2];
	static final int[] timePOS = new int[2];
	static final int[] heartPOS = new int[4];
	static final int[] gaugeHgPOS = new int[4];
	
	/**
	 * Design coordinates with the orientation as the first index, for an implementer's POSInit to
	 * scale.
	 */
	static final int[][] resutlPos = {{470, 440},{620,275}};	
	static final int[][] resutlUnitPos = {{470, 530},{690,270}};	
	static final int[][] typeIconPos = {{16,192,60,55},{108,88,60,55}};
	static final int[][] emailIconPos = {{250,620,60,55},{470,370,60,55}};
	static final int[][] smsIconPos = {{330,620,60,55},{550,370,60,55}};
	static final int[][] mainMeasurPos = {{ 240, 440, 184, 160 },{ 400, 280, 184, 160 }};
	static final int[][] resutlSmPos = {{30, 350},{120,250}};
	
	
	static final int[][] resultBg1_default = {{ 55,172 },{162,72}};
	static final int[][] resultBg2_default = {{480,558},{710,308}};
	static final int[][] line_default = {{383,6},{433,6}};
	
	static final int[][] datePos = {{ 160,600}, {270,350}};
	static final int[][] timePos = {{ 160,630}, {270,380}};
	static final int[][] heartPos = {{ 130,650,53,46}, {240,410,53,46}};
	static final int[][] gaugeHgPos = {{ 28,172,51,542}, {137,72,54,404}};
	
	public void POSInit(int screen_orientation,float x_scale,float y_scale,int resutlTextSize);
	public void paintInit(Typeface font);
	public void doDraw(Canvas canvas,boolean isPortrait);
	/**
	 * Button hit areas; an implementer without buttons may return null.
	 */
	public Rect  avgBtnRccts();
	public Rect Btn1Rccts();
	public Rect Btn2Rccts();	
}
