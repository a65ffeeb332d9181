package evvavik.ui.result;

import android.app.ListActivity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.AsyncBitmapLoader;
import evvavik.ou7401an.R;

/**
 * Result page for KD BASAL. The value is in hundredths, and two buttons show and toggle the SEX
 * (INFO 0x10) and MENSES (INFO 0x08) marks; EvvaVikActivity does the toggling and saving.
 */
public class BbtResult extends KdResult {
    /**
     * x, y, width, height in base-layout pixels, portrait row first: on the result panel, clear of
     * the value.
     */
    static final int[][] sexPos = {{90, 185, 70, 65}, {640, 90, 60, 55}};
    static final int[][] mensesPos = {{170, 185, 70, 65}, {640, 160, 60, 55}};
    private static int[] sexPOS = new int[4];
    private static int[] mensesPOS = new int[4];

    public BbtResult(ListActivity context) {
        super(context);
    }

    @Override
    public void POSInit(int orientation, float widthRatio, float heightRatio, int viewListLength) {
        super.POSInit(orientation, widthRatio, heightRatio, viewListLength);
        scale(sexPOS, sexPos[orientation], widthRatio, heightRatio);
        scale(mensesPOS, mensesPos[orientation], widthRatio, heightRatio);
    }

    /**
     * The value has one digit more than on the other KD pages, so the LCD text is smaller.
     */
    @Override
    public void paintInit(Typeface typeface) {
        super.paintInit(typeface);
        paintLCD.setTextSize(resutlTextSize * 0.8f);
    }

    /**
     * 3652 gives "36.52".
     */
    @Override
    String valueText() {
        return noResult() ? "--.--" : String.format("%5.2f", value() / 100.0);
    }

    @Override
    public void doDraw(Canvas c, boolean isPortrait) {
        super.doDraw(c, isPortrait);
        c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context, (ProductRef.INFO & 0x10) == 0x10 ? R.drawable.view_list_heart : R.drawable.view_list_heart_empty, sexPOS[2], sexPOS[3]), sexPOS[0], sexPOS[1], paintIcon);
        c.drawBitmap(AsyncBitmapLoader.loadZoomDrawable(context, (ProductRef.INFO & 0x08) == 0x08 ? R.drawable.view_list_blood : R.drawable.view_list_blood_empty, mensesPOS[2], mensesPOS[3]), mensesPOS[0], mensesPOS[1], paintIcon);
    }

    @Override
    public Rect Btn1Rccts() {
        return new Rect(sexPOS[0], sexPOS[1], sexPOS[0] + sexPOS[2], sexPOS[1] + sexPOS[3]);
    }

    @Override
    public Rect Btn2Rccts() {
        return new Rect(mensesPOS[0], mensesPOS[1], mensesPOS[0] + mensesPOS[2], mensesPOS[1] + mensesPOS[3]);
    }
}
