/*
 * Lays out and paints a single result screen for the KG product type on an Android canvas. POSInit
 * turns per-orientation base coordinates into screen pixels using the width and height ratios, and
 * stores them in position arrays inherited from ResultPage. paintInit then builds paints whose
 * text sizes come from those results, so it must run after POSInit. On each call, doDraw reads the
 * shared measurement state in ProductRef and draws the background bands, the date and time, the
 * value in mg/dL or mmol/L or a dashed placeholder, the sms and email marks, and an AC or PC gauge
 * bar.
 */
package evvavik.ui.result;

import android.app.ListActivity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import evvavik.PID;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.R;

public class KgResult extends ResultPage{
    final static int[][] SPEAKPos = {{410, 620, 60, 55},{630, 370, 60, 55}};
    /**
     * The paints are static, so every KgResult instance shares them, and the most recent paintInit
     * call decides their size and typeface.
     */
    private static Paint paintLCD = new Paint();
    private static Paint paintSmallLCD = new Paint();
    private static Paint paintIcon = new Paint();
    private static Paint paintDatatime = new Paint();
    private static Paint paintBG1 = new Paint();
    private static Paint paintBG2 = new Paint();
    private static Paint paint = new Paint();
    private static Paint paintUnit = new Paint();
    /**
     * orientation selects the row of each base table, which has rows 0 and 1 here. x values scale
     * by widthRatio, y values scale by heightRatio, and each product is truncated to int by the
     * cast.
     */
    public void POSInit(int orientation, float widthRatio, float heightRatio, int viewListLength){
        int [][] resutlPos ={{470, 440},{560, 275}};
        int [][] heartPos ={{120, 650, 80, 60},{230, 410, 80, 60}};
        float minScale;
        // minScale is the smaller ratio, so square items keep their shape. With widthRatio 0.5 and
        // heightRatio 0.8 it is 0.5, and text_Scale becomes sqrt(0.5), about 0.707, so text
        // shrinks less than the layout.
        if(widthRatio < heightRatio)
            minScale = widthRatio;
        else
            minScale = heightRatio;
        text_Scale = (float)Math.sqrt(minScale);
        //========Function Icon===============================================================================
        mainMeasurePOS[2] = (int)(mainMeasurPos[orientation][2] * minScale);
        mainMeasurePOS[3] = (int)(mainMeasurPos[orientation][3] * minScale);
        // The base x and y mark the icon's center, so half the scaled size is subtracted to keep
        // it centered. Base x 400 and width 100 at ratio 0.5 give width 50 and x = 200 - 25 = 175.
        mainMeasurePOS[0] = (int)(mainMeasurPos[orientation][0] * widthRatio) - mainMeasurePOS[2]/2;
        mainMeasurePOS[1] = (int)(mainMeasurPos[orientation][1] * heightRatio) - mainMeasurePOS[3]/2;

        //=======ResultPostion===============================================================================
        resutlPOS[0] = (int)(resutlPos[orientation][0] * widthRatio);
        resutlPOS[1] = (int)(resutlPos[orientation][1] * heightRatio);

        resutlUnitPOS[0] = (int)(resutlUnitPos[orientation][0] * widthRatio);
        resutlUnitPOS[1] = (int)(resutlUnitPos[orientation][1] * heightRatio);

        // Both text sizes follow only the width ratio. A widthRatio of 0.5 gives 125 and 15
        // pixels.
        resutlTextSize = (int)(250* widthRatio);
        resutlSmTextSize = (int)(30 * widthRatio);

        //=======Mode Icon===============================================================================
        typeIconPOS[0] = (int)(typeIconPos[orientation][0] * widthRatio);
        typeIconPOS[1] = (int)(typeIconPos[orientation][1] * heightRatio);
        typeIconPOS[2] = (int)(typeIconPos[orientation][2] * widthRatio);
        typeIconPOS[3] = (int)(typeIconPos[orientation][3] * heightRatio);


        // The small result is moved right by half the scaled type icon width, so typeIconPOS has
        // to be filled first, as it is just above.
        resutlSmPOS[0] = (int)(resutlSmPos[orientation][0] * widthRatio) + typeIconPOS[2]/2;
        resutlSmPOS[1] = (int)(resutlSmPos[orientation][1] * heightRatio);

        //======Background======================================================================
        resultBg1[0] = (int)(resultBg1_default[orientation][0] * widthRatio);
        resultBg1[1] = (int)(resultBg1_default[orientation][1] * heightRatio);
        resultBg2[0] = (int)(resultBg2_default[orientation][0] * widthRatio);
        resultBg2[1] = (int)(resultBg2_default[orientation][1] * heightRatio);
        line[0] = (int)(line_default[orientation][0] * widthRatio);
        line[1] = (int)(line_default[orientation][1] * heightRatio);

        //=========Time & Date Info===================================================================
        timePOS[0] = (int)(timePos[orientation][0] * widthRatio);
        timePOS[1] = (int)(timePos[orientation][1] * heightRatio);
        datePOS[0] = (int)(datePos[orientation][0] * widthRatio);
        datePOS[1] = (int)(datePos[orientation][1] * heightRatio);
        // Each pass copies one pair. Pass 0 fills indices 0 and 1 as x and y; pass 1 fills 2 and
        // 3, which doDraw hands to loadZoomDrawable as width and height. Even indices use
        // widthRatio and odd ones use heightRatio.
        for(int i=0 ; i<2 ; i++){
            heartPOS[i*2] = (int)(heartPos[orientation][i*2] * widthRatio);
            heartPOS[i*2+1] = (int)(heartPos[orientation][i*2+1] * heightRatio);

            emailIconPOS[i*2] = (int)(emailIconPos[orientation][i*2] * widthRatio);
            emailIconPOS[i*2+1] = (int)(emailIconPos[orientation][i*2+1] * heightRatio);
            smsIconPOS[i*2] = (int)(smsIconPos[orientation][i*2] * widthRatio);
            smsIconPOS[i*2+1] = (int)(smsIconPos[orientation][i*2+1] * heightRatio);
            gaugeHgPOS[i*2] = (int)(gaugeHgPos[orientation][i*2] * widthRatio);
            gaugeHgPOS[i*2+1] = (int)(gaugeHgPos[orientation][i*2+1] * heightRatio);
        }
    }
    public KgResult(ListActivity context) {
        super(context);
    }
    /**
     * Reads resutlTextSize, resutlSmTextSize and text_Scale, so POSInit must have run first. With
     * text_Scale 0.707 the general text is about 16.3 and the unit text about 35.4.
     */
    public void paintInit(Typeface typeface) {
        //============= paint for LCD =================================
        paintLCD = new Paint();
        paintLCD.setColor(Color.argb(255, 104, 77, 0));
        paintLCD.setAntiAlias(true);
        paintLCD.setTypeface(typeface);
        // Right alignment makes resutlPOS the right edge of the number, so values of different
        // widths end at the same spot.
        paintLCD.setTextAlign(Align.RIGHT);
        paintLCD.setTextSize(resutlTextSize);

        paintSmallLCD = new Paint();
        paintSmallLCD.setColor(Color.argb(255, 104, 77, 0));
        paintSmallLCD.setAntiAlias(true);
        paintSmallLCD.setTypeface(typeface);
        paintSmallLCD.setTextAlign(Align.CENTER);
        paintSmallLCD.setTextSize(resutlSmTextSize);

        paintIcon = new Paint();


        paintDatatime = new Paint();
        paintDatatime.setTextAlign(Align.RIGHT);
        paintDatatime.setTextSize(resutlSmTextSize);
        paintDatatime.setAntiAlias(true);

        paintBG1.setColor(Color.argb(255, 202, 227, 185));
        paintBG1.setAntiAlias(true);
        paintBG2.setColor(Color.argb(255, 239, 247, 231));
        paintBG2.setAntiAlias(true);

        paint.setColor(Color.BLACK);
        paint.setTextSize(23 * text_Scale);
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.CENTER);

        paintUnit.setColor(Color.BLACK);
        paintUnit.setTextSize(50 * text_Scale);
        paintUnit.setAntiAlias(true);
        paintUnit.setTextAlign(Align.RIGHT);
    }
    public void doDraw(Canvas c, boolean smallPhoneFlag){
        // The first band spans from resultBg1 to resultBg2. The second band starts where the first
        // ends and is line[1] pixels tall.
        c.drawRect(resultBg1[0], resultBg1[1],
                resultBg2[0], resultBg2[1], paintBG1);
        c.drawRect(resultBg1[0], resultBg2[1],
                resultBg2[0], resultBg2[1]+line[1], paintBG2);
        // The date and time are drawn only when both strings are set.
        if(ProductRef.resultDate != null && ProductRef.resultTime != null){
            c.drawText(ProductRef.resultDate, datePOS[0], datePOS[1], paint);
            c.drawText(ProductRef.resultTime, timePOS[0], timePOS[1], paint);
        }
        // A number is shown only when a value is present (Systolic is not -1) and the selected
        // product type is KG. Otherwise dashes hold the spot in the chosen unit.
        if(ProductRef.Systolic != -1 && ProductRef.select_type == PID.KG.ordinal()){
            // Bit 0x04 of INFO selects the sms mark and bit 0x02 the email mark; both can show at
            // once.
            if(( ProductRef.INFO & 0x04) == 0x04)
                c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_sms, smsIconPOS[2], smsIconPOS[3]), smsIconPOS[0], smsIconPOS[1], paintIcon);
            if(( ProductRef.INFO & 0x02) == 0x02)
                c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_email, emailIconPOS[2], emailIconPOS[3]), emailIconPOS[0], emailIconPOS[1], paintIcon);
            // The stored value is in tenths. Systolic 1234 prints as 123 in mg/dL through integer
            // division, and as 123.4 in mmol/L. %3d pads short values, so 950 gives " 95".
            if(ProductRef.KGUNIT == true){
                c.drawText("mg/dL", resutlUnitPOS[0], resutlUnitPOS[1], paintUnit);
                c.drawText(String.format("%3d",ProductRef.Systolic/10), resutlPOS[0], resutlPOS[1], paintLCD);
            }else{
                c.drawText("mmol/L", resutlUnitPOS[0], resutlUnitPOS[1], paintUnit);
                c.drawText(String.format("%3.1f",ProductRef.Systolic/10.0), resutlPOS[0], resutlPOS[1], paintLCD);
            }
        }else{
            if(ProductRef.KGUNIT == true){
                c.drawText("mg/dL", resutlUnitPOS[0], resutlUnitPOS[1], paintUnit);
                c.drawText("---", resutlPOS[0], resutlPOS[1], paintLCD);
            }else{
                c.drawText("mmol/L", resutlUnitPOS[0], resutlUnitPOS[1], paintUnit);
                c.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
            }
        }

        //======= AC/PC gauge bar ==================
        if(ProductRef.ACPC == 0){
            c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_bar_ac, gaugeHgPOS[2], gaugeHgPOS[3]), gaugeHgPOS[0], gaugeHgPOS[1], paintIcon);
        }else{
            c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_bar_pc, gaugeHgPOS[2], gaugeHgPOS[3]), gaugeHgPOS[0], gaugeHgPOS[1], paintIcon);
            c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_acpc, heartPOS[2], heartPOS[3]), heartPOS[0], heartPOS[1], paint);
        }
    }
}
