/*
 * Draws a blood-pressure result screen onto a Canvas from the readings held in ProductRef:
 * systolic, diastolic and pulse digits, date and time, units and labels, a six-segment WHO level
 * bar and status icons. POSInit scales fixed design coordinates for one orientation into static
 * pixel positions and text sizes. paintInit then builds the static Paint objects from those sizes
 * and computes the bar level, and doDraw uses both on every frame. All layout and paint state is
 * static, so every instance shares it, and calls must come in the order POSInit, paintInit,
 * doDraw.
 */
package evvavik.ui.result;

import android.app.ListActivity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import evvavik.PID;
import evvavik.com.frame.FrameRef;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.R;

public class KpResult extends ResultPage {
	/**
	 * Paints set up in paintInit: paintLCD for pressure digits, paintLCD_S for pulse, paintBG2 for
	 * the separator bars, paintItem for the SYS/DIA/Pulse labels, paint for date, time and
	 * bitmaps, and paintUnit for units and card text; paintWho only carries each bar segment's
	 * alpha.
	 */
	private static Paint paintLCD = new Paint();
	private static Paint paintLCD_S = new Paint();
	private static Paint paintBG1 = new Paint();
	private static Paint paintBG2 = new Paint();	
	private static Paint paintWho = new Paint();
	private static Paint paintItem = new Paint();
	private static Paint paint = new Paint();
	private static Paint paintUnit = new Paint();	
	private static int pressureTextSize;	
	private static int pluseTextsize;
	private static int itemTextsize;
	private static float text_Scale; 
	/**
	 * Frame counter that advances once at the end of every doDraw; its remainder mod 4 drives the
	 * placeholder blink and its remainder mod 10 drives the bar pulse.
	 */
	private static int drawCount=0;
	
	/**
	 * Design-space tables: the first index is the screen_orientation passed to POSInit (0 or 1),
	 * and the inner values are unscaled pixels that are later multiplied by x_scale or y_scale.
	 */
	private static final int[][] resultBg1_default = {{ 55,172 },{162,72}};
	private static final int[][] resultBg2_default = {{480,558},{710,308}};
	private static final int[][] line_default = {{383,6},{433,6}};
	
	
	private static final int[][] sysDigtalPos =  {{141,171},{ 71,168}};
	private static final int[][] diaDigtalPos =  {{141,370},{357,168}};
	private static final int[][] pluseDigtalPos =  {{155,527},{202,384}};
	
	private static final int[][] datePos = {{ 130,595}, {235,345}};
	private static final int[][] timePos = {{ 130,620}, {235,370}};
	
	/**
	 * Four-value entries hold x, y, width and height for bitmaps; whoPos instead holds left, top,
	 * right and bottom, because doDraw draws it as a rectangle.
	 */
	private static final int[][] heartPos = {{ 80,650,53,46}, {195,395,53,46}};
	private static final int[][] ipdPos = {{ 385,600,77,56}, {530,350,77,56}};
	
	private static final int[][] whoPos = {{ 4,172,53,712},{99,72,151,476}};
	private static final int[][] whoWH_default = {{40,80},{42,61}};
	
	private static final int[][] sysUnitPos = {{465, 325},{420,300}};
	private static final int[][] diaUnitPos = {{465, 520},{695,300}};
	
	private static final int[][] sysLebelPos = {{465, 295},{320,300}};
	private static final int[][] diaLebelPos = {{465, 490},{595,300}};
	
	private static final int[][] pluseLebelPos = {{465, 690},{610,445}};
	
	private static final int[][] emailIconPos = {{150,630,45,40},{270,380,45,40}};
	private static final int[][] smsIconPos = {{150,670,45,40},{270,425,45,40}};
	private static final int[][] cardInfoPos = {{465, 580},{695,335}};
	
	private static final int[][] SPEAKPos = {{410,200,60,55},{170,255,60,55}};
	
	/**
	 * Scaled outputs of POSInit; doDraw reads only these and never the design tables above.
	 */
	private static int[] resultBg1 = new int[2];
	private static int[] resultBg2 = new int[2];
	private static int[] line = new int[2];
	
	private static int[] viewPOS = new int[2];
	private static int[] sysDigtalPOS = new int[2];
	private static int[] diaDigtalPOS = new int[2];
	private static int[] pluseDigtalPOS = new int[2];
	
	private static int[] datePOS = new int[2];
	private static int[] timePOS = new int[2];
	private static int[] heartPOS = new int[4];
	private static int[] ipdPOS = new int[4];
	private static int[] whoPOS = new int[4];
	private static int[] whoWH = new int[2];
	private static int[] whoBarIntVer = new int[2];
	private static int[] sysUnitPOS = new int[2];
	private static int[] diaUnitPOS = new int[2];
	private static int[] sysLebelPOS = new int[2];
	private static int[] diaLebelPOS = new int[2];
	private static int[] pluseLebelPOS = new int[2];
	private static int[] emailIconPOS = new int[4];
	private static int[] smsIconPOS = new int[4];
	private static int[] cardIDPOS = new int[2];
	
	/**
	 * Bitmap ids for the six bar segments, one row per level returned by whoLeavel (1 to 6); row 0
	 * has a single entry and whoLeavel never selects it.
	 */
	private static final int[][] who_bar = {
		{ R.drawable.who_gray },
		{ R.drawable.who_green ,R.drawable.who_green ,R.drawable.who_green ,R.drawable.who_green ,R.drawable.who_green ,R.drawable.who_green},
		{ R.drawable.who_gray ,R.drawable.who_gray ,R.drawable.who_gray ,R.drawable.who_green ,R.drawable.who_green ,R.drawable.who_green},
		{ R.drawable.who_yellow ,R.drawable.who_yellow ,R.drawable.who_yellow ,R.drawable.who_yellow ,R.drawable.who_yellow ,R.drawable.who_yellow},
		{ R.drawable.who_gray ,R.drawable.who_gray ,R.drawable.who_gray ,R.drawable.who_gray ,R.drawable.who_red ,R.drawable.who_red },
		{ R.drawable.who_gray ,R.drawable.who_gray ,R.drawable.who_red ,R.drawable.who_red ,R.drawable.who_red ,R.drawable.who_red},
		{ R.drawable.who_red ,R.drawable.who_red ,R.drawable.who_red ,R.drawable.who_red ,R.drawable.who_red ,R.drawable.who_red}
	};
	/**
	 * Row of who_bar that doDraw draws; paintInit sets it, so it reflects the readings at that
	 * moment and not at each frame.
	 */
	private static  int whoLevel = 0;
	
	public KpResult(ListActivity context) {
		super(context);
	}
	
	/**
	 * Fills the static layout arrays for one orientation: x values are multiplied by x_scale, y
	 * values by y_scale, and both are truncated to int; e.g. heartPos row 0 at x_scale 1.5 gives x
	 * 120.
	 */
	public void POSInit(int screen_orientation,float x_scale,float y_scale,int resutlTextSize) {
		// Each four-value entry is handled as two pairs: i=0 scales elements 0 and 1, and i=1
		// scales elements 2 and 3, so widths and right edges take x_scale while heights and
		// bottoms take y_scale.
		for(int i =0;i<2;i++){
			heartPOS[i*2] = (int)(heartPos[screen_orientation][i*2]*x_scale);
			heartPOS[i*2+1] = (int)(heartPos[screen_orientation][i*2+1]*y_scale);
			ipdPOS[i*2] = (int)(ipdPos[screen_orientation][i*2]*x_scale);
			ipdPOS[i*2+1] = (int)(ipdPos[screen_orientation][i*2+1]*y_scale);
			whoPOS[i*2] = (int)(whoPos[screen_orientation][i*2]*x_scale);
			whoPOS[i*2+1] = (int)(whoPos[screen_orientation][i*2+1]*y_scale);
			emailIconPOS[i*2] = (int)(emailIconPos[screen_orientation][i*2]*x_scale);
			emailIconPOS[i*2+1] = (int)(emailIconPos[screen_orientation][i*2+1]*y_scale);
			smsIconPOS[i*2] = (int)(smsIconPos[screen_orientation][i*2]*x_scale);
			smsIconPOS[i*2+1] = (int)(smsIconPos[screen_orientation][i*2+1]*y_scale);
		}
		
		resultBg1[0] = (int)(resultBg1_default[screen_orientation][0]*x_scale);
		resultBg1[1] = (int)(resultBg1_default[screen_orientation][1]*y_scale);
		resultBg2[0] = (int)(resultBg2_default[screen_orientation][0]*x_scale);
		resultBg2[1] = (int)(resultBg2_default[screen_orientation][1]*y_scale);
		// line[0] is the separator position: row 0 treats it as a y coordinate, matching doDraw's
		// portrait branch, and row 1 treats it as the x of a vertical separator; line[1] is the
		// thickness.
		if(screen_orientation==0){
			line[0] =(int)(line_default[screen_orientation][0]*y_scale);
		}
		else{
			line[0] =(int)(line_default[screen_orientation][0]*x_scale);
		}
		line[1] = (int)(line_default[screen_orientation][1]*y_scale);
		// Offset of frame area 2 of BackGroundWH; only the three digit positions are placed
		// relative to it, and every other position is absolute.
		viewPOS[0]  = (int)(FrameRef.BackGroundWH[screen_orientation][2][0]*x_scale);
		viewPOS[1]  = (int)(FrameRef.BackGroundWH[screen_orientation][2][1]*y_scale);
		
		sysDigtalPOS[0] =    (int)(sysDigtalPos[screen_orientation][0]*x_scale)  + viewPOS[0];
		sysDigtalPOS[1] =     (int)(sysDigtalPos[screen_orientation][1]*y_scale) + viewPOS[1];
		diaDigtalPOS[0] =    (int)(diaDigtalPos[screen_orientation][0]*x_scale) + viewPOS[0];
		diaDigtalPOS[1] =     (int)(diaDigtalPos[screen_orientation][1]*y_scale) + viewPOS[1];
		pluseDigtalPOS[0] =    (int)(pluseDigtalPos[screen_orientation][0]*x_scale) + viewPOS[0];
		pluseDigtalPOS[1] =     (int)(pluseDigtalPos[screen_orientation][1]*y_scale) + viewPOS[1];
		
		
		timePOS[0] = (int)(timePos[screen_orientation][0]*x_scale);
		timePOS[1] = (int)(timePos[screen_orientation][1]*y_scale);
		datePOS[0] = (int)(datePos[screen_orientation][0] * x_scale);
		datePOS[1] = (int)(datePos[screen_orientation][1] * y_scale);
		
		whoWH[0] = (int)(whoWH_default[screen_orientation][0]*x_scale);
		whoWH[1] = (int)(whoWH_default[screen_orientation][1]*y_scale);
		
		sysUnitPOS[0]   = (int) (sysUnitPos[screen_orientation][0] * x_scale);
		sysUnitPOS[1]   = (int) (sysUnitPos[screen_orientation][1] * y_scale);
		diaUnitPOS[0]   = (int) (diaUnitPos[screen_orientation][0] * x_scale);
		diaUnitPOS[1]   = (int) (diaUnitPos[screen_orientation][1] * y_scale);
		
		sysLebelPOS[0]   = (int) (sysLebelPos[screen_orientation][0] * x_scale);
		sysLebelPOS[1]   = (int) (sysLebelPos[screen_orientation][1] * y_scale);
		diaLebelPOS[0]   = (int) (diaLebelPos[screen_orientation][0] * x_scale);
		diaLebelPOS[1]   = (int) (diaLebelPos[screen_orientation][1] * y_scale);		
		pluseLebelPOS[0]   = (int) (pluseLebelPos[screen_orientation][0] * x_scale);
		pluseLebelPOS[1]   = (int) (pluseLebelPos[screen_orientation][1] * y_scale);
		
		cardIDPOS[0]   = (int) (cardInfoPos[screen_orientation][0] * x_scale);
		cardIDPOS[1]   = (int) (cardInfoPos[screen_orientation][1] * y_scale);
		
		// text scale follows the smaller of the two axis scales
		float x_ratio;
		if(x_scale <y_scale){
			x_ratio = x_scale;
		}
		else{
			x_ratio = y_scale;
		}
		// The square root damps scaling for text; e.g. a smaller scale of 0.64 gives text_Scale
		// 0.8, so 23-pixel text becomes 18.4.
		text_Scale =(float)Math.sqrt(x_ratio);

		if(screen_orientation==0){			
			// Six segments share the bar height with seven equal gaps (above, between and below);
			// e.g. portrait at scale 1 gives (712-172-6*80)/7 = 8. The horizontal inset centres
			// each segment: (53-4-40)/2 = 4.
			whoBarIntVer[1] = (whoPOS[3]-whoPOS[1] - whoWH[1] * 6)/7;
			whoBarIntVer[0] = (whoPOS[2]-whoPOS[0] - whoWH[0])/2;
			// Digit sizes are fractions of the caller's result text size; e.g. 250 gives 100 for
			// pressure and 92 for pulse here, and 80 and 72 in the other orientation.
			pressureTextSize = (int)(resutlTextSize*0.4);
			pluseTextsize = (int)(resutlTextSize*0.37);
			itemTextsize = (int)(30*x_scale);
		}
		else{
			whoBarIntVer[1] = (whoPOS[3]-whoPOS[1] - whoWH[1] * 6)/7;
			whoBarIntVer[0] = (whoPOS[2]-whoPOS[0] - whoWH[0])/2;
			pressureTextSize = (int)(resutlTextSize*0.32);
			pluseTextsize = (int)(resutlTextSize*0.29);
			itemTextsize = (int)(30*x_scale);
		}		
	}
	
	/**
	 * Configures the shared paints from the sizes POSInit computed, so POSInit must run first; the
	 * text sizes set here stay fixed until paintInit is called again.
	 */
	@SuppressWarnings("deprecation")
	public void paintInit(Typeface font) {

		paintLCD.setColor(Color.argb(255, 255, 255, 255));
		paintLCD.setTypeface(font);
		paintLCD.setTextSize(pressureTextSize);
		paintLCD.setAntiAlias(true);
		
		paintLCD_S.setColor(Color.argb(255, 255, 255, 255));
		paintLCD_S.setTypeface(font);
		paintLCD_S.setTextSize(pluseTextsize);
		paintLCD_S.setAntiAlias(true);
		
		paintBG1.setColor(Color.argb(255, 202, 227, 185));
		paintBG1.setAntiAlias(true);
		
		paintBG2.setColor(Color.argb(125, 239, 247, 231));
		paintBG2.setAntiAlias(true);
		
		paintItem.setTypeface(Typeface.DEFAULT_BOLD);
		paintItem.setTextAlign(Paint.Align.RIGHT);
		paintItem.setTextSize(itemTextsize);
		paintItem.setAntiAlias(true);
		
		paint.setColor(Color.BLACK);
		paint.setTextSize(23*text_Scale);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		
		paintUnit.setColor(Color.BLACK);
		paintUnit.setTextSize(23*text_Scale);
		paintUnit.setAntiAlias(true);
		paintUnit.setTextAlign(Paint.Align.RIGHT);
				
		// The bar level is computed once here and not per frame, so doDraw must not run before
		// this call, and new readings reach the bar only after paintInit runs again.
		whoLevel = whoLeavel();
	}
	/**
	 * Draws one frame; each call advances drawCount, so the blink and pulse speeds depend on how
	 * often the caller redraws.
	 */
	public void doDraw(Canvas canvas,boolean isPortrait){
		// Horizontal rule along the bottom of the result area, drawn at resultBg2[1] with
		// thickness line[1].
		canvas.drawRect(resultBg1[0], resultBg2[1], resultBg2[0],
				resultBg2[1] + line[1], paintBG2);
		if(!isPortrait){
			canvas.drawRect(line[0], resultBg1[1], line[0] + line[1],
					resultBg2[1], paintBG2);
		} else {
			canvas.drawRect(resultBg1[0], line[0], resultBg2[0], line[0]
					+ line[1], paintBG2);
		}
		// Real readings appear only when all three values are positive and the selected product
		// type is KP; otherwise the placeholders below apply.
		if(ProductRef.Systolic>0 && ProductRef.Diastolic>0 && ProductRef.Pulse>0 && ProductRef.select_type==PID.KP.ordinal()){
			if (ProductRef.is_mmHg) {
				canvas.drawText(String.format("%3d", ProductRef.Systolic), sysDigtalPOS[0],sysDigtalPOS[1], paintLCD);
				canvas.drawText(String.format("%3d", ProductRef.Diastolic), diaDigtalPOS[0],diaDigtalPOS[1], paintLCD);
			} else {
				// The kPa view divides the stored mmHg value by 7.5, so 120 becomes 16.0.
				canvas.drawText(String.format("%4.1f", (float) (ProductRef.Systolic / 7.5)),sysDigtalPOS[0],sysDigtalPOS[1], paintLCD);
				canvas.drawText(String.format("%4.1f", (float) (ProductRef.Diastolic / 7.5)),diaDigtalPOS[0], diaDigtalPOS[1], paintLCD);
			}
			canvas.drawText(String.format("%3d", ProductRef.Pulse), pluseDigtalPOS[0],pluseDigtalPOS[1], paintLCD_S);
		}
		else{
			// while a tag is being read the placeholders blink
			if((!ProductRef.isReadNFCV && !ProductRef.isReadISODEP) || (ProductRef.isReadNFCV || ProductRef.isReadISODEP) && drawCount % 4 >=2){
				if (ProductRef.is_mmHg) {
					canvas.drawText("---", sysDigtalPOS[0],sysDigtalPOS[1], paintLCD);
					canvas.drawText("---", diaDigtalPOS[0],diaDigtalPOS[1], paintLCD);
				} else {
					canvas.drawText("--.-", sysDigtalPOS[0],sysDigtalPOS[1], paintLCD);
					canvas.drawText("--.-", diaDigtalPOS[0], diaDigtalPOS[1], paintLCD);
				}
				canvas.drawText("---", pluseDigtalPOS[0],pluseDigtalPOS[1], paintLCD_S);
			}
		}

		if (ProductRef.resultDate != null) {
			canvas.drawText(ProductRef.resultDate, datePOS[0], datePOS[1], paint);
		}
		if (ProductRef.resultTime != null) {
			canvas.drawText(ProductRef.resultTime, timePOS[0], timePOS[1], paint);
		}
		// Every bitmap is requested from AsyncBitmapLoader at its scaled width and height on each
		// frame.
		canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,
				R.drawable.view_heart, heartPOS[2], heartPOS[3]), heartPOS[0],heartPOS[1], paint);
		
		if (ProductRef.IPD)
			canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_ipd,ipdPOS[2],ipdPOS[3]),ipdPOS[0],ipdPOS[1],paint);
		
		// Backdrop of the bar, drawn with the black text paint from the left and top to the right
		// and bottom held in whoPOS.
		canvas.drawRect(whoPOS[0], whoPOS[1], whoPOS[2], whoPOS[3], paint);

		for(int i=0;i<6;i++){
			// coloured segments pulse their alpha over a 10-frame cycle
			if(who_bar[whoLevel][i]!=R.drawable.who_gray){
				// Alpha cycles over ten frames: remainders 0 to 5 give 55, 95, 135, 175, 215 and
				// 255, and 6 to 9 give 215, 175, 135 and 95 before returning to 55; gray segments
				// stay opaque.
				if(drawCount%10<6){
					paintWho.setAlpha((drawCount%10)*40+55);
				}
				else{
					paintWho.setAlpha(-((drawCount%10)-5)*40+255);
				}
			}
			else{
				paintWho.setAlpha(255);
			}
			// Segment i sits one gap plus i steps of height-plus-gap below the top; e.g. portrait
			// at scale 1 with a gap of 8 puts segment 2 at 172+(80+8)*2+8 = 356.
			canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,who_bar[whoLevel][i],whoWH[0],whoWH[1]), whoPOS[0] + whoBarIntVer[0],
					whoPOS[1] + (whoWH[1] + whoBarIntVer[1])*i + whoBarIntVer[1], paintWho);
		}
		// Units and labels use right-aligned paints, so their positions mark the right edge of the
		// text.
		if (ProductRef.is_mmHg) {
			canvas.drawText("mmHg", sysUnitPOS[0], sysUnitPOS[1], paintUnit);
			canvas.drawText("mmHg", diaUnitPOS[0], diaUnitPOS[1], paintUnit);
		} else {
			canvas.drawText("kPa", sysUnitPOS[0], sysUnitPOS[1], paintUnit);
			canvas.drawText("kPa", diaUnitPOS[0], diaUnitPOS[1], paintUnit);
		}
		
		canvas.drawText("SYS", sysLebelPOS[0], sysLebelPOS[1], paintItem);
		canvas.drawText("DIA", diaLebelPOS[0], diaLebelPOS[1], paintItem);
		canvas.drawText("Pulse", pluseLebelPOS[0], pluseLebelPOS[1], paintItem);
		
		// INFO is read as bit flags: 0x04 shows the SMS icon and 0x02 the email icon, and both can
		// appear together.
		if((ProductRef.INFO & 0x04) == 0x04){
			canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context, R.drawable.view_list_sms,smsIconPOS[2],smsIconPOS[3]),smsIconPOS[0],smsIconPOS[1],paint);
		}
		if((ProductRef.INFO & 0x02) == 0x02){
			canvas.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context, R.drawable.view_list_email,emailIconPOS[2],emailIconPOS[3]),emailIconPOS[0],emailIconPOS[1],paint);
		}
		// Card text uses the right-aligned unit paint, so cardIDPOS is the right edge of the text.
		if(ProductRef.isCardMode)
			canvas.drawText(ProductRef.CardID + "   " + ProductRef.CardName, cardIDPOS[0], cardIDPOS[1], paintUnit);

		drawCount++;
	}
			
	// WHO bar level (1..6): the higher of the systolic and diastolic levels
	private static int whoLeavel(){
		// Each reading starts at level 1; e.g. systolic 125 gives (125-110)/10+1 = 2, 139 gives 3,
		// 150 gives (150-120)/20+3 = 4, 165 gives 5, and 180 or more gives 6.
		int sysLeavel = 1;
		int diaLeavel = 1;
		if (ProductRef.Systolic >= 180)
			sysLeavel = 6;
		else if (ProductRef.Systolic >= 140)
			sysLeavel = (ProductRef.Systolic - 120) / 20 + 3;
		else if (ProductRef.Systolic > 119)
			sysLeavel = (ProductRef.Systolic - 110) / 10 + 1;
		
		// Diastolic follows the same shape: 80 gives (80-75)/5+1 = 2, 85 gives 3, 95 gives
		// (95-80)/10+3 = 4, 105 gives 5, 110 or more gives 6, and 79 or less stays 1.
		if (ProductRef.Diastolic >= 110)
			diaLeavel = 6;
		else if (ProductRef.Diastolic >= 90)
			diaLeavel = (ProductRef.Diastolic - 80) / 10 + 3;
		else if (ProductRef.Diastolic > 79)
			diaLeavel = (ProductRef.Diastolic - 75) / 5 + 1;
		
		return (sysLeavel<=diaLeavel)?diaLeavel:sysLeavel;
	}
}
