/*
 * Lays out and paints the result screen for the KI product type, a temperature reading shown in ℃
 * or ℉. POSInit scales each orientation's base coordinates by the width and height ratios into the
 * inherited position arrays. paintInit, which must follow it, sizes the paints from those values.
 * doDraw uses KiRef.SelectMode both to pick the mode icon and to choose between the FOREHEAD and
 * OBJECT rules for showing the ProductRef reading. It then draws the date, time, sms and email
 * marks, the unit sign and the gauge.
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
import evvavik.ki.KiRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.R;

public class KiResult extends ResultPage{
    final static int[][] SPEAKPos = {{410, 620, 60, 55},{630, 370, 60, 55}};
    /**
     * These static paints are shared by all KiResult instances; each paintInit call resizes them
     * for the current layout.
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
     * Row orientation of each base table is used. Horizontal values multiply by widthRatio and
     * vertical ones by heightRatio, and each product is truncated by the int cast.
     */
    public void POSInit(int orientation, float widthRatio, float heightRatio, int viewListLength){
        float minScale;
        // Taking the smaller ratio keeps square icons square. Ratios 1.2 and 0.9 give minScale
        // 0.9, and text_Scale becomes about 0.949.
        if(widthRatio < heightRatio)
            minScale = widthRatio;
        else
            minScale = heightRatio;
        text_Scale = (float)Math.sqrt(minScale);
        //========Function Icon===============================================================================
        mainMeasurePOS[2] = (int)(mainMeasurPos[orientation][2] * minScale);
        mainMeasurePOS[3] = (int)(mainMeasurPos[orientation][3] * minScale);
        // Subtracting half the scaled size turns the base center point into the top-left corner. A
        // base y of 300 with height 80 at ratio 0.5 gives height 40 and y = 150 - 20 = 130.
        mainMeasurePOS[0] = (int)(mainMeasurPos[orientation][0] * widthRatio) - mainMeasurePOS[2]/2;
        mainMeasurePOS[1] = (int)(mainMeasurPos[orientation][1] * heightRatio) - mainMeasurePOS[3]/2;

        //=======ResultPostion===============================================================================
        resutlPOS[0] = (int)(resutlPos[orientation][0] * widthRatio);
        resutlPOS[1] = (int)(resutlPos[orientation][1] * heightRatio);

        resutlUnitPOS[0] = (int)(resutlUnitPos[orientation][0] * widthRatio);
        resutlUnitPOS[1] = (int)(resutlUnitPos[orientation][1] * heightRatio);

        // Text sizes depend only on widthRatio, so a ratio of 0.8 gives 200 and 24 pixels.
        resutlTextSize = (int)(250* widthRatio);
        resutlSmTextSize = (int)(30 * widthRatio);

        //=======Mode Icon===============================================================================
        typeIconPOS[0] = (int)(typeIconPos[orientation][0] * widthRatio);
        typeIconPOS[1] = (int)(typeIconPos[orientation][1] * heightRatio);
        typeIconPOS[2] = (int)(typeIconPos[orientation][2] * widthRatio);
        typeIconPOS[3] = (int)(typeIconPos[orientation][3] * heightRatio);


        // This depends on typeIconPOS[2] having just been scaled: the small result sits half a
        // type icon width to the right of its base x.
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
        // Pass 0 sets x and y at indices 0 and 1; pass 1 sets indices 2 and 3, which doDraw uses
        // as the zoom width and height. Even indices scale by width and odd ones by height.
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
    public KiResult(ListActivity context) {
        super(context);
    }
    /**
     * Text sizes read here come from POSInit, so calling this first would size the text from
     * earlier or zero values.
     */
    public void paintInit(Typeface typeface) {
        //============= paint for LCD =================================
        paintLCD = new Paint();
        paintLCD.setColor(Color.argb(255, 104, 77, 0));
        paintLCD.setAntiAlias(true);
        paintLCD.setTypeface(typeface);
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
        // The first band is paintBG1 from resultBg1 to resultBg2. Right below it comes a paintBG2
        // band line[1] pixels tall.
        c.drawRect(resultBg1[0], resultBg1[1],
                resultBg2[0], resultBg2[1], paintBG1);
        c.drawRect(resultBg1[0], resultBg2[1],
                resultBg2[0], resultBg2[1]+line[1], paintBG2);
        // SelectMode indexes both itemResid and MODE.values(), so it must be a valid index into
        // each, or an ArrayIndexOutOfBoundsException is thrown.
        c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,KiRef.itemResid[KiRef.SelectMode], heartPOS[2], heartPOS[3]), heartPOS[0], heartPOS[1], paintIcon);
        switch (KiRef.MODE.values()[KiRef.SelectMode]) {
            case FOREHEAD:
                // In FOREHEAD mode any negative Systolic, or a product type other than KI, shows
                // the dashed placeholder.
                if (ProductRef.Systolic < 0 || ProductRef.select_type != PID.KI.ordinal()){
                    if (ProductRef.Scale)
                        c.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
                    else
                        c.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
                }
                else {
                    // Scale true shows Systolic in tenths with one decimal, so 365 becomes 36.5.
                    // Scale false shows Diastolic instead, so 977 becomes 97.7 and 1004 becomes
                    // 100.4.
                    if (ProductRef.Scale)
                        c.drawText(String.format("%3.1f",ProductRef.Systolic/10.0), resutlPOS[0], resutlPOS[1], paintLCD);
                    else
                        c.drawText(String.format("%4.1f",ProductRef.Diastolic/10.0), resutlPOS[0], resutlPOS[1], paintLCD);
                }
                break;
            case OBJECT:
                // In OBJECT mode only a Systolic of exactly 0 counts as empty, so a negative
                // reading is printed as a number here.
                if (ProductRef.Systolic == 0 || ProductRef.select_type != PID.KI.ordinal()){
                    if (ProductRef.Scale)
                        c.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
                    else
                        c.drawText("--.-", resutlPOS[0], resutlPOS[1], paintLCD);
                }
                else {
                    if (ProductRef.Scale)
                        c.drawText(String.format("%3.1f",ProductRef.Systolic/10.0), resutlPOS[0], resutlPOS[1], paintLCD);
                    else
                        c.drawText(String.format("%4.1f",ProductRef.Diastolic/10.0), resutlPOS[0], resutlPOS[1], paintLCD);
                }
                break;
            // Any other mode draws no value at all, though the unit and the rest of the screen
            // still appear.
            default:
                break;
        }
        // The date and time are drawn whatever mode is selected.
        c.drawText(ProductRef.resultDate, datePOS[0], datePOS[1], paint);
        c.drawText(ProductRef.resultTime, timePOS[0], timePOS[1], paint);
        // INFO bit 0x04 adds the sms mark and bit 0x02 the email mark, each independently.
        if(( ProductRef.INFO & 0x04) == 0x04)
            c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_sms, smsIconPOS[2], smsIconPOS[3]), smsIconPOS[0], smsIconPOS[1], paintIcon);
        if(( ProductRef.INFO & 0x02) == 0x02)
            c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_email, emailIconPOS[2], emailIconPOS[3]), emailIconPOS[0], emailIconPOS[1], paintIcon);
        // The unit sign follows the same Scale flag that picks Systolic or Diastolic above, so the
        // number and its unit stay consistent.
        if (ProductRef.Scale)
            c.drawText("℃", resutlUnitPOS[0], resutlUnitPOS[1], paintUnit);
        else
            c.drawText("℉", resutlUnitPOS[0], resutlUnitPOS[1], paintUnit);

        // The same measure gauge is drawn in every mode.
        c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context, R.drawable.view_measure_gauge, gaugeHgPOS[2], gaugeHgPOS[3]), gaugeHgPOS[0], gaugeHgPOS[1], paintIcon);
    }
}
