/*
 * Draws a KD result onto a canvas. POSInit scales the shared layout tables for the screen and
 * orientation and sets the text sizes. paintInit then builds the paints from those sizes, and
 * doDraw paints the panel, mode icon, value, date and time, message icons, unit and gauge from
 * ProductRef. The value, its product check and the icon come from methods that KeResult and
 * BbtResult override. All paints and scaled positions are static, so every instance shares them.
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
import evvavik.kd.KdRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.R;

/**
 * Result page for a KD reading (every mode but ROOM and BASAL), laid out like KiResult from the
 * shared ResultInterface tables. KeResult and BbtResult change the icon and the value.
 */
public class KdResult extends ResultPage{
    /**
     * These are package-visible so BbtResult can draw and resize with them; paintLCD is replaced
     * in paintInit, while the others are set up in place.
     */
    static Paint paintLCD = new Paint();
    static Paint paintIcon = new Paint();
    private static Paint paintBG1 = new Paint();
    private static Paint paintBG2 = new Paint();
    private static Paint paint = new Paint();
    private static Paint paintUnit = new Paint();

    public KdResult(ListActivity context) {
        super(context);
    }

    /**
     * Scales one row of a layout table: even entries (x, width) by widthRatio, odd entries (y,
     * height) by heightRatio.
     */
    static void scale(int[] pos, int[] base, float widthRatio, float heightRatio) {
        // pos must be no longer than base. With widthRatio 1.5 and heightRatio 2, base {90, 185,
        // 70, 65} gives {135, 370, 105, 130}; the cast drops any fraction.
        for (int i = 0; i < pos.length; i++)
            pos[i] = (int) (base[i] * (i % 2 == 0 ? widthRatio : heightRatio));
    }

    /**
     * Must run before paintInit. orientation selects row 0 or 1 of each table.
     */
    public void POSInit(int orientation, float widthRatio, float heightRatio, int viewListLength){
        // Small text grows with the square root of the smaller ratio, so with ratios 1.5 and 2 it
        // grows by about 1.22, slower than the layout.
        text_Scale = (float)Math.sqrt(widthRatio < heightRatio ? widthRatio : heightRatio);
        // The value text follows width only: at widthRatio 1.5 it is 375.
        resutlTextSize = (int)(250* widthRatio);
        resutlSmTextSize = (int)(30 * widthRatio);
        scale(resutlPOS, resutlPos[orientation], widthRatio, heightRatio);
        scale(resutlUnitPOS, resutlUnitPos[orientation], widthRatio, heightRatio);
        scale(resultBg1, resultBg1_default[orientation], widthRatio, heightRatio);
        scale(resultBg2, resultBg2_default[orientation], widthRatio, heightRatio);
        scale(line, line_default[orientation], widthRatio, heightRatio);
        scale(timePOS, timePos[orientation], widthRatio, heightRatio);
        scale(datePOS, datePos[orientation], widthRatio, heightRatio);
        scale(heartPOS, heartPos[orientation], widthRatio, heightRatio);
        scale(emailIconPOS, emailIconPos[orientation], widthRatio, heightRatio);
        scale(smsIconPOS, smsIconPos[orientation], widthRatio, heightRatio);
        scale(gaugeHgPOS, gaugeHgPos[orientation], widthRatio, heightRatio);
    }

    public void paintInit(Typeface typeface) {
        // Its size comes from resutlTextSize set in POSInit; a subclass that changes it, as
        // BbtResult does, must do so after this call.
        paintLCD = new Paint();
        paintLCD.setColor(Color.argb(255, 104, 77, 0));
        paintLCD.setAntiAlias(true);
        paintLCD.setTypeface(typeface);
        paintLCD.setTextAlign(Align.RIGHT);
        paintLCD.setTextSize(resutlTextSize);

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

    int iconResid() {
        return KdRef.itemResid[KdRef.SelectMode];
    }

    int product() {
        return PID.KD.ordinal();
    }

    /**
     * The reading of the chosen scale: Systolic in ℃ or Diastolic in ℉.
     */
    static int value() {
        return ProductRef.Scale ? ProductRef.Systolic : ProductRef.Diastolic;
    }

    /**
     * No reading yet (an NFC read sets -1, a not-ready reply 0) or another product's result.
     */
    boolean noResult() {
        // For example, Scale on, Systolic 365 and select_type KD show a value on KdResult, but the
        // same state shows dashes on KeResult.
        return value() <= 0 || ProductRef.select_type != product();
    }

    /**
     * Tenths with one decimal: 365 gives "36.5".
     */
    String valueText() {
        return noResult() ? "--.-" : String.format("%4.1f", value() / 10.0);
    }

    public void doDraw(Canvas c, boolean isPortrait){
        // Two bands cross the panel: from resultBg1 down to resultBg2 in the darker colour, then a
        // strip line[1] high below it in the lighter one.
        c.drawRect(resultBg1[0], resultBg1[1],
                resultBg2[0], resultBg2[1], paintBG1);
        c.drawRect(resultBg1[0], resultBg2[1],
                resultBg2[0], resultBg2[1]+line[1], paintBG2);
        c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context, iconResid(), heartPOS[2], heartPOS[3]), heartPOS[0], heartPOS[1], paintIcon);
        // paintLCD is right-aligned, so resutlPOS gives the right end of the value text.
        c.drawText(valueText(), resutlPOS[0], resutlPOS[1], paintLCD);
        // A reading shown straight from a device may have no date yet.
        if (ProductRef.resultDate != null && ProductRef.resultTime != null) {
            c.drawText(ProductRef.resultDate, datePOS[0], datePOS[1], paint);
            c.drawText(ProductRef.resultTime, timePOS[0], timePOS[1], paint);
        }
        // INFO bit 0x04 adds the SMS icon and bit 0x02 the email icon, the same bits the history
        // rows show.
        if(( ProductRef.INFO & 0x04) == 0x04)
            c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_sms, smsIconPOS[2], smsIconPOS[3]), smsIconPOS[0], smsIconPOS[1], paintIcon);
        if(( ProductRef.INFO & 0x02) == 0x02)
            c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context,R.drawable.view_list_email, emailIconPOS[2], emailIconPOS[3]), emailIconPOS[0], emailIconPOS[1], paintIcon);
        // paintUnit is right-aligned too, so the unit ends at resutlUnitPOS.
        if (ProductRef.Scale)
            c.drawText("℃", resutlUnitPOS[0], resutlUnitPOS[1], paintUnit);
        else
            c.drawText("℉", resutlUnitPOS[0], resutlUnitPOS[1], paintUnit);
        c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context, R.drawable.view_measure_gauge, gaugeHgPOS[2], gaugeHgPOS[3]), gaugeHgPOS[0], gaugeHgPOS[1], paintIcon);
    }
}
