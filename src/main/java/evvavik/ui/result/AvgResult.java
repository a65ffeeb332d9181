/*
 * Draws a result page showing three values derived from ProductRef readings (a maximum, an average
 * and a minimum) on coloured panels with icons. POSInit turns per-orientation default coordinates
 * into pixels and derives text sizes. paintInit configures the shared Paint objects from those
 * sizes, and doDraw paints everything using both. So POSInit must run before paintInit, and both
 * before doDraw. All layout and paint state is static, so every instance shares it and the latest
 * POSInit call decides the layout.
 */
package evvavik.ui.result;

import android.app.ListActivity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import evvavik.SCREEN_TYPE;
import evvavik.com.frame.FrameRef;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.R;

/**
 * Result page variant whose drawing uses the static layout arrays below, not per-instance state,
 * apart from the context, the value fields and mode.
 */
public class AvgResult extends ResultPage{

	public AvgResult(ListActivity context) {
		super(context);
	}
	
	 /**
	  * Paints are static and shared by all instances; paintInit overwrites their settings each
	  * time it runs.
	  */
	 static private Paint paintLCD=new Paint();
	 static private Paint paintLCD_S=new Paint();
	 static private Paint paintBG1=new Paint();
	 static private Paint paintBG2=new Paint();
	 static private Paint paintBG3=new Paint();
	 static private Paint paintItem=new Paint();
	 static private Paint paint=new Paint();
	 static private Paint paintUnit=new Paint();
	 static private Paint plaintLine=new Paint();
	 /**
	  * Text sizes and scale are set by POSInit and read by paintInit, so paintInit without a prior
	  * POSInit gets zeros.
	  */
	 private static int itemTextsize;
	 private static int pluseTextsize;
	 private static int pressureTextSize;
	 private static float text_Scale;
	 /**
	  * Each default table holds one row per orientation index (0 or 1), with unscaled x,y pairs
	  * that POSInit multiplies by scaleX and scaleY.
	  */
	 private static final int[][] resultBg1_default={{0,172},{90,72}};
	 private static final int[][] resultBg2_default={{480,350},{710,308}};
	 private static final int[][] resultBg3_default={{480,716},{710,480}};
	 private static final int[][] resultBg4_default={{0,532},{400,72}};
	 
	 //SYS,DIA,PLUSE
	 private static final int[][] sysDigtalPos={{90,160},{50,168}};
	 /**
	  * Digit positions are relative to the view origin taken from FrameRef, which POSInit adds
	  * after scaling.
	  */
	 private static final int[][] diaDigtalPos={{90,342},{160,384}};
	 private static final int[][] pluseDigtalPos={{90,527},{367,168}};
	 private static final int[][] datePos={{130,595},{235,345}};
	 private static final int[][] timePos={{130,620},{235,370}};
	 /**
	  * Four-element rows are x, y, width, height; the icon bitmap is loaded at the scaled width
	  * and height.
	  */
	 private static final int[][] heartPos={{5,390,85,130},{100,370,51,78}};
	 private static final int[][] ipdPos={{5,240,85,90},{100,170,51,54}};
	 private static final int[][] whoPos={{5,600,85,90},{410,170,51,54}};
	 private static final int[][] whoWH_default={{40,80},{42,61}};
	 private static final int[][] sysUnitPos={{410,330},{355,240}};
	 private static final int[][] diaUnitPos={{410,515},{665,240}};
	 private static final int[][] sysLebelPos={{465,295},{320,300}};
	 private static final int[][] diaLebelPos={{465,490},{595,300}};
	 private static final int[][] pluseLebelPos={{410,695},{460,455}};
	 private static final int[][] dayIconPos={{390,175,80,40},{620,320,80,40}};
	 private static final int[][] emailIconPos={{80,545,45,40},{410,90,45,40}};
	 private static final int[][] smsIconPos={{130,545,45,40},{460,90,45,40}};
	 private static final int[][] cardInfoPos={{465,580},{695,335}};
	 /**
	  * Counts doDraw calls; nothing shown here reads it.
	  */
	 private static int drawCount=0;
	 /**
	  * Scaled pixel copies of the default tables, refilled on every POSInit call.
	  */
	 private static int[] resultBg1=new int[2];
	 private static int[] resultBg2=new int[2];
	 private static int[] resultBg3=new int[2];
	 private static int[] resultBg4=new int[2];
	 private static int[] viewPOS=new int[2];
	 private static int[] sysDigtalPOS=new int[2];
	 private static int[] diaDigtalPOS=new int[2];
	 private static int[] pluseDigtalPOS=new int[2];
	 private static int[] ipdPOS=new int[4];
	 private static int[] whoPOS=new int[4];
	 private static int[] whoWH=new int[2];
	 private static int[] whoBarIntVer=new int[2];
	 private static int[] sysUnitPOS=new int[2];
	 private static int[] diaUnitPOS=new int[2];
	 private static int[] sysLebelPOS=new int[2];
	 private static int[] diaLebelPOS=new int[2];
	 private static int[] pluseLebelPOS=new int[2];
	 private static int[] emailIconPOS=new int[4];
	 private static int[] smsIconPOS=new int[4];
	 private static int[] dayIconPOS=new int[4];
	 private static int[] cardIDPOS=new int[2];
	
	 /**
	  * Filled in doDraw from the AVG_STR string array only when the average screen is active.
	  */
	 String[] mode;
	 
		/**
		 * Computed once at construction from the ProductRef readings, so later changes to those
		 * readings are not shown by an existing instance. For example, 372 and 358 give Max 37.2,
		 * Min 35.8 and Avg (372+358)/20 = 36.5.
		 */
		float Max_temp=(float) (ProductRef.Systolic/10.0);
		float Min_temp=(float) (ProductRef.Diastolic/10.0);
		float Avg_temp=(float) ((ProductRef.Systolic+ProductRef.Diastolic)/20.0);

	/**
	 * Orientation must be 0 or 1 because it indexes the default tables; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void POSInit(int orientation, float scaleX, float scaleY, int listLength) {
		// Two passes scale the x,y pair (i=0) and then the width,height pair (i=2 offset), so
		// width uses scaleX and height uses scaleY just like position.
		for(int i=0;i<2;i++){
			heartPOS[0+(i*2)]=(int) (heartPos[orientation][0+(i*2)]*scaleX);
			heartPOS[1+(i*2)]=(int) (heartPos[orientation][1+(i*2)]*scaleY);
			ipdPOS[0+(i*2)]=(int) (ipdPos[orientation][0+(i*2)]*scaleX);
			ipdPOS[1+(i*2)]=(int) (ipdPos[orientation][1+(i*2)]*scaleY);
			whoPOS[0+(i*2)]=(int) (whoPos[orientation][0+(i*2)]*scaleX);
			whoPOS[1+(i*2)]=(int) (whoPos[orientation][1+(i*2)]*scaleY);
			emailIconPOS[0+(i*2)]=(int) (emailIconPos[orientation][0+(i*2)]*scaleX);
			emailIconPOS[1+(i*2)]=(int) (emailIconPos[orientation][1+(i*2)]*scaleY);
			smsIconPOS[0+(i*2)]=(int) (smsIconPos[orientation][0+(i*2)]*scaleX);
			smsIconPOS[1+(i*2)]=(int) (smsIconPos[orientation][1+(i*2)]*scaleY);
			dayIconPOS[0+(i*2)]=(int) (dayIconPos[orientation][0+(i*2)]*scaleX);
			dayIconPOS[1+(i*2)]=(int) (dayIconPos[orientation][1+(i*2)]*scaleY);
		}
		resultBg1[0]=(int) (resultBg1_default[orientation][0]*scaleX);
		resultBg1[1]=(int) (resultBg1_default[orientation][1]*scaleY);
		resultBg2[0]=(int) (resultBg2_default[orientation][0]*scaleX);
		resultBg2[1]=(int) (resultBg2_default[orientation][1]*scaleY);
		resultBg3[0]=(int) (resultBg3_default[orientation][0]*scaleX);
		resultBg3[1]=(int) (resultBg3_default[orientation][1]*scaleY);
		resultBg4[0]=(int) (resultBg4_default[orientation][0]*scaleX);
		resultBg4[1]=(int) (resultBg4_default[orientation][1]*scaleY);
		// The view origin is the third background entry in FrameRef for this orientation, scaled
		// like every other coordinate.
		viewPOS[0]=(int) (FrameRef.BackGroundWH[orientation][2][0]*scaleX);
		viewPOS[1]=(int) (FrameRef.BackGroundWH[orientation][2][1]*scaleY);
		sysDigtalPOS[0]=(int) (sysDigtalPos[orientation][0]*scaleX)+viewPOS[0];
		sysDigtalPOS[1]=(int) (sysDigtalPos[orientation][1]*scaleY)+viewPOS[1];
		diaDigtalPOS[0]=(int) (diaDigtalPos[orientation][0]*scaleX)+viewPOS[0];
		diaDigtalPOS[1]=(int) (diaDigtalPos[orientation][1]*scaleY)+viewPOS[1];
		pluseDigtalPOS[0]=(int) (pluseDigtalPos[orientation][0]*scaleX)+viewPOS[0];
		pluseDigtalPOS[1]=(int) (pluseDigtalPos[orientation][1]*scaleY)+viewPOS[1];
		timePOS[0]=(int) (timePos[orientation][0]*scaleX);
		timePOS[1]=(int) (timePos[orientation][1]*scaleY);
		datePOS[0]=(int) (datePos[orientation][0]*scaleX);
		datePOS[1]=(int) (datePos[orientation][1]*scaleY);
		whoWH[0]=(int) (whoWH_default[orientation][0]*scaleX);
		whoWH[1]=(int) (whoWH_default[orientation][1]*scaleY);
		sysUnitPOS[0]=(int) (sysUnitPos[orientation][0]*scaleX);
		sysUnitPOS[1]=(int) (sysUnitPos[orientation][1]*scaleY);
		diaUnitPOS[0]=(int) (diaUnitPos[orientation][0]*scaleX);
		diaUnitPOS[1]=(int) (diaUnitPos[orientation][1]*scaleY);
		sysLebelPOS[0]=(int) (sysLebelPos[orientation][0]*scaleX);
		sysLebelPOS[1]=(int) (sysLebelPos[orientation][1]*scaleY);
		diaLebelPOS[0]=(int) (diaLebelPos[orientation][0]*scaleX);
		diaLebelPOS[1]=(int) (diaLebelPos[orientation][1]*scaleY);
		pluseLebelPOS[0]=(int) (pluseLebelPos[orientation][0]*scaleX);
		pluseLebelPOS[1]=(int) (pluseLebelPos[orientation][1]*scaleY);
		cardIDPOS[0]=(int) (cardInfoPos[orientation][0]*scaleX);
		cardIDPOS[1]=(int) (cardInfoPos[orientation][1]*scaleY);
		// Square root of the smaller scale keeps fixed-size text from growing as fast as the
		// layout. For example, scaleX 1.5 and scaleY 2.0 give sqrt(1.5) ≈ 1.22.
		text_Scale=(float) (Math.sqrt((scaleX<scaleY)?scaleX:scaleY));		
		// Value text size follows listLength, not the scales. With listLength 400, orientation 0
		// gives 148 and 100, while orientation 1 gives 76 and 52.
		if(orientation==0){
			pressureTextSize=(int) (listLength*0.37);
			pluseTextsize=(int) (listLength*0.25);
			itemTextsize=(int)(30*scaleX);
		}else{
			pressureTextSize=(int) (listLength*0.19);
			pluseTextsize=(int) (listLength*0.13);
			itemTextsize=(int)(30*scaleX);
		}
	}

	/**
	 * lcdFont is used only for the value digits and the "#" marks; the other paints use system
	 * typefaces.
	 */
	@Override
	public void paintInit(Typeface lcdFont) {
		paintLCD.setColor(Color.argb(255, 255, 255, 255));
	    paintLCD.setTypeface(lcdFont);
	    paintLCD.setTextSize(pressureTextSize);
	    paintLCD.setAntiAlias(true);
	    
	    paintLCD_S.setColor(Color.argb(255, 255, 255, 255));
	    paintLCD_S.setTypeface(lcdFont);
	    paintLCD_S.setTextSize(pluseTextsize);
	    paintLCD_S.setAntiAlias(true);
		
		// Background panel colours: pink, light blue and light green, all opaque.
		paintBG1.setColor(Color.argb(255,255,148,175));
    	paintBG1.setAntiAlias(true);
    	
    	paintBG2.setColor(Color.argb(255,154,221,232));
    	paintBG2.setAntiAlias(true);
    	
    	paintBG3.setColor(Color.argb(255,173,234,189));
    	paintBG3.setAntiAlias(true);
		
		
		paintItem.setTypeface(Typeface.DEFAULT_BOLD);
		paintItem.setTextAlign(Paint.Align.RIGHT);
		paintItem.setTextSize(itemTextsize);
		paintItem.setAntiAlias(true);	
		
		// Black, bold and centred, scaled by text_Scale. doDraw uses it for bitmaps and for the
		// centred mode label on the day icon.
		paint.setColor(Color.BLACK);
    	paint.setTextSize(23*text_Scale);
    	paint.setAntiAlias(true);
    	paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTypeface(Typeface.defaultFromStyle (Typeface.BOLD));
    	
    	paintUnit.setColor(Color.BLACK);
    	paintUnit.setTextSize(23*text_Scale);
    	paintUnit.setAntiAlias(true);
    	paintUnit.setTextAlign(Paint.Align.RIGHT);
    	
    	// White 10-pixel stroke used for the separator lines between panels.
    	plaintLine.setColor(Color.WHITE);
		plaintLine.setStrokeWidth(10);
		plaintLine.setAntiAlias(true);
		
	}

	/**
	 * The isPortrait flag picks the panel shape and is independent of the orientation index last
	 * passed to POSInit, so callers must keep the two consistent.
	 */
	@Override
	public void doDraw(Canvas canvas, boolean isPortrait) {
		// Order matters: the green rectangle covers the whole area first, then the pink one is
		// painted over its top part, and the blue one is painted after, so later panels hide
		// earlier ones where they overlap.
		canvas.drawRect(resultBg1[0], resultBg1[1], resultBg3[0], resultBg3[1], paintBG3);
		canvas.drawRect(resultBg1[0], resultBg1[1],resultBg2[0],resultBg2[1],paintBG1);
		
		if(isPortrait){
			canvas.drawRect(resultBg4[0], resultBg4[1],resultBg3[0],resultBg3[1],paintBG2);
			canvas.drawLine(resultBg4[0], resultBg4[1], resultBg3[0], resultBg4[1], plaintLine);
			canvas.drawLine(resultBg4[0], resultBg2[1],resultBg2[0],resultBg2[1],plaintLine);
		}else{
			canvas.drawRect(resultBg4[0], resultBg4[1],resultBg2[0],resultBg2[1],paintBG2);
			canvas.drawLine(resultBg1[0], resultBg2[1], resultBg2[0], resultBg2[1], plaintLine);
			canvas.drawLine(resultBg4[0], resultBg2[1],resultBg4[0],resultBg4[1],plaintLine);
		}
		// "%5.1f" pads to five characters with one decimal, so 36.5 becomes " 36.5". Max goes at
		// the sys position, Avg at dia, and Min at pluse.
		canvas.drawText(String.format("%5.1f",Max_temp) ,sysDigtalPOS[0], sysDigtalPOS[1], paintLCD);	
		canvas.drawText(String.format("%5.1f",Avg_temp) ,diaDigtalPOS[0], diaDigtalPOS[1], paintLCD);
		canvas.drawText(String.format("%5.1f",Min_temp) ,pluseDigtalPOS[0], pluseDigtalPOS[1], paintLCD);
		
		// Each bitmap is loaded at the scaled width and height from its four-element position row.
		canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_avg,heartPOS[2],heartPOS[3]), heartPOS[0], heartPOS[1], paint);
		canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_up,ipdPOS[2],ipdPOS[3]), ipdPOS[0], ipdPOS[1], paint);
		canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_do,whoPOS[2],whoPOS[3]), whoPOS[0], whoPOS[1], paint);
		canvas.drawText("#" ,sysUnitPOS[0], sysUnitPOS[1], paintLCD_S);
		canvas.drawText("#" ,diaUnitPOS[0], diaUnitPOS[1], paintLCD_S);
		canvas.drawText("#" ,pluseLebelPOS[0], pluseLebelPOS[1], paintLCD_S);
		canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_sms,smsIconPOS[2],smsIconPOS[3]), smsIconPOS[0], smsIconPOS[1], paint);
		canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_email,emailIconPOS[2],emailIconPOS[3]), emailIconPOS[0], emailIconPOS[1], paint);
		// The day icon and its mode text appear only when ProductRef.screen_type is the RESULT_AVG
		// ordinal.
		if(ProductRef.screen_type==SCREEN_TYPE.RESULT_AVG.ordinal()){
			canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_day,dayIconPOS[2],dayIconPOS[3]), dayIconPOS[0], dayIconPOS[1], paint);
			mode=context.getResources().getStringArray(R.array.AVG_STR);			
			// kd_Avg_mode indexes the string array directly and must be within its length. The
			// text is centred on the icon, with its baseline at two thirds of the height using
			// integer division; for example, a height of 40 gives 40/3*2 = 26.
			canvas.drawText(mode[ProductRef.kd_Avg_mode], dayIconPOS[0]+dayIconPOS[2]/2,dayIconPOS[1]+((dayIconPOS[3]/3*2)), paint);			
		}
		drawCount+=1;
	}

	/**
	 * Returns a new Rect covering the day icon. At scale 1 in orientation 0 this is
	 * (390,175)-(470,215).
	 */
	@Override
	public Rect avgBtnRccts() {
		Rect modeRcct=new Rect(dayIconPOS[0], dayIconPOS[1], dayIconPOS[0]+dayIconPOS[2], dayIconPOS[1]+dayIconPOS[3]);
		return modeRcct;
	}


}
