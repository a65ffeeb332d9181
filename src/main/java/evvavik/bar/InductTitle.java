/*
 * Draws a title overlay onto a Canvas: the product model name, an "@" title with a subtitle below
 * it, and a version label for lite builds. POSInit scales fixed per-orientation base coordinates
 * and sizes by width and height factors into static fields; paintInit then configures the shared
 * static Paints from those sizes, and doDraw renders with both. Because all state is static,
 * POSInit must run before paintInit and both before doDraw, or sizes and coordinates stay at zero.
 */
package evvavik.bar;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import evvavik.com.mainpage.APP;
import evvavik.com.mainpage.ProductRef;

public class InductTitle {
	
	/**
	 * Base {x, y} pairs indexed by orientationVal, so only 0 and 1 are valid; POSInit writes the
	 * scaled copies into titlePOS, centerPOS and versionPOS.
	 */
	private static final int[][] titlePos = {{47,115},{49,110}};
    private static final int[][] centerPos = {{240 ,400},{534 ,240}};
    private static final int[][] versionPos = {{470 ,790},{790 ,470}};
    private static final int EVVAVIK_TEXT_SIZE = 82;
    private static final int SUB_TITLE_OFFSET_POS = 22;
    private static final int SUB_EVVAVIK_TEXT_SIZE = 19;
    private static final int PRODUCT_TEXT_SIZE = 26;
    /**
     * One x value per orientation for the centered product name; only its width-scaled form,
     * selectTitlePOS, is kept.
     */
    private static final int[] selectTitlePos = {240, 160};
    
    private static int subTitleOffset;
    private static int evvavikTextSize;
    private static int subEvvavikTextSize;
    private static int productTextSize;
    private static int selectTitlePOS;
    private static int versionTextSize;
    private static int[] centerPOS = new int[2];
    private static int[] titlePOS = new int[2];
    private static int[] hospitalPOS = new int[4];
    private static int[] versionPOS = new int[2];
    public  static Paint paintProductName = new Paint();
    public  static Paint paintTitel = new Paint();
    public  static Paint paintSubTitel = new Paint();
    public  static Paint paintVersion = new Paint();
    public  static Paint paintIcon = new Paint();
    
    public static void POSInit(int orientationVal , float widthScaler , float heightScaler)
    {
    	// Casts truncate: with orientation 0 and widthScaler 1.5, x becomes (int)(240 * 1.5) =
    	// 360.
    	centerPOS[0] = (int) (centerPos[orientationVal][0] * widthScaler);
    	centerPOS[1] = (int) (centerPos[orientationVal][1] * heightScaler);
    	titlePOS[0] = (int) (titlePos[orientationVal][0] * widthScaler);
    	titlePOS[1] = (int) (titlePos[orientationVal][1] * heightScaler);
    	versionPOS[0] = (int) (versionPos[orientationVal][0] * widthScaler);
    	versionPOS[1] = (int) (versionPos[orientationVal][1] * heightScaler);
    	selectTitlePOS = (int) (selectTitlePos[orientationVal] * widthScaler);
    	subTitleOffset = (int) (SUB_TITLE_OFFSET_POS * heightScaler);
    	// Text sizes scale by width alone; the version size uses a literal base of 18.
    	versionTextSize = (int) (18 * widthScaler);
    	evvavikTextSize = (int) (EVVAVIK_TEXT_SIZE * widthScaler);
    	subEvvavikTextSize = (int) (SUB_EVVAVIK_TEXT_SIZE *  widthScaler);
    	productTextSize = (int) (PRODUCT_TEXT_SIZE *  widthScaler);
    	
    	// Reads APP.hospitalPOS[orientationVal] as two x,y pairs: even slots scale by width, odd
    	// slots by height.
    	for(int i = 0 ; i < 2 ; i++)
    	{
    		hospitalPOS[(i*2)] = (int) (APP.hospitalPOS[orientationVal][i*2] * widthScaler);
    		hospitalPOS[(i*2)+1] = (int) (APP.hospitalPOS[orientationVal][(i*2)+1] * heightScaler);
    	}

    }
    
    public static void paintInit(Typeface typeFace)
	{
		paintTitel.setColor(Color.argb(255, 7, 165, 79));
		paintTitel.setTypeface(typeFace);
		paintTitel.setAntiAlias(true);
		paintTitel.setShadowLayer(1, 2, 2, Color.argb(100, 0, 56, 23));
		paintTitel.setTextAlign(Paint.Align.LEFT);
		
		paintSubTitel.setColor(Color.argb(200, 134, 196, 203));
        paintSubTitel.setAntiAlias(true);
        paintSubTitel.setTextAlign(Paint.Align.LEFT);
        paintSubTitel.setTypeface(Typeface.DEFAULT_BOLD);
        paintSubTitel.setTextSkewX(-0.1f);
		
		paintProductName.setTextAlign(Paint.Align.CENTER);
		
		paintProductName.setAntiAlias(true);
		
		paintVersion.setColor(Color.argb(80, 31, 138, 154));
        paintVersion.setAntiAlias(true);
        paintVersion.setTextSize(versionTextSize);
        paintVersion.setTextAlign(Paint.Align.RIGHT);

		// Sizes come from POSInit's fields; calling this first sets all four text sizes to 0, and
		// a later POSInit needs another paintInit because each Paint keeps its own size value.
		paintTitel.setTextSize(evvavikTextSize);
		paintSubTitel.setTextSize(subEvvavikTextSize);
		paintProductName.setTextSize(productTextSize);

	}
    
    public static void doDraw(Activity appActivity , Canvas productPage)
    {
    	// The product name is centered on selectTitlePOS; its baseline is centerPOS[1] * 9 / 5 in
    	// integer math, e.g. 400 * 9 / 5 = 720 for orientation 0 with heightScaler 1.
    	productPage.drawText(ProductRef.modelName, selectTitlePOS, (centerPOS[1]*9)/5, paintProductName);
        productPage.drawText("@", titlePOS[0], titlePOS[1], paintTitel);
        // The subtitle shares the title's left-aligned x and sits subTitleOffset below the title's
        // baseline.
        productPage.drawText("We Care ALL YOU CARE", titlePOS[0], titlePOS[1] + subTitleOffset, paintSubTitel);
        if(ProductRef.isLiteVersion)
        {
        	// The right-aligned paint makes versionPOS the right end of this text.
        	productPage.drawText("OU-7401", versionPOS[0], versionPOS[1], paintVersion);
        }
    }

}
