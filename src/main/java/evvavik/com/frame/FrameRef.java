/*
 * Pixel layout values for a 480x800 portrait screen and an 800x480 landscape screen, plus
 * name_draw. name_draw fits a patient ID and name into a given pixel width on one or two lines,
 * using the caller's Canvas and Paint. When ProductRef.hospitalMode is set, name_draw replaces
 * both strings before it measures them.
 */
package evvavik.com.frame;

import android.graphics.Canvas;
import android.graphics.Paint;

import evvavik.com.mainpage.ProductRef;

public class FrameRef {
	public static final int PORT_SCREEN_W = 480;
	public static final int PORT_SCREEN_H = 800;
	public static final int PORT_LINK_POSX=320;
	public static final int PORT_LINK_POSY=40;
	public static final int LAND_SCREEN_W = 800;
	public static final int LAND_SCREEN_H = 480;
	public static final int LAND_LINK_POSX=520;
	public static final int LAND_LINK_POSY=30;

	public static final int TITLE_INFO_TEXT_SIZE = 23;
	public static final int LINK_ICON_W = 40;
	static final int LINK_ICON_H = 40;

	public static final int ICON_POS_PORT_X = 204;
	public static final int ICON_POS_PORT_Y = 655;
	public static final int ICON_POS_LAND_X = 432;
	public static final int ICON_POS_LAND_Y = 420;
	public static final int ICON_HEAD_W = 67;
	public static final int ICON_CENTER_W = 59;
	public static final int ICON_H = 51;
	/**
	 * Index 0 holds the portrait and index 1 the landscape x,y origins of areas 0 to 3. The values
	 * equal the PORT_AREA and LAND_AREA constants below, so a change to one needs the same change
	 * to the other.
	 */
	public static final int[][][] BackGroundWH = { { { 0, 0 }, { 0, 84 }, { 0, 172 }, { 0, 714 } }, { { 90, 0 }, { 0, 0 }, { 90, 72 }, { 710, 0 } } };
	public static final int FUNCTION_GROUP_W = 72;
	public static final int FUNCTION_GROUP_H = 63;
	public static final int MAIN_GROUP_W = 72;
	public static final int MAIN_GROUP_H = 63;

	/**
	 * These sizes match the rectangles in APP.mainViewPos: 184x160 for the first entry of layouts
	 * 4 and 5, and 112x96 for the rest.
	 */
	public static final int START_MAIN_GROUP_W = 112;
	public static final int START_MAIN_GROUP_H = 96;
	public static final int START_MEASURE_W = 184;
	public static final int START_MEASURE_H = 160;
	static final int PORT_AREA0_POSX = 0;
	static final int PORT_AREA0_POSY = 0;
	static final int PORT_AREA1_POSX = 0;
	static final int PORT_AREA1_POSY = 84;
	static final int PORT_AREA2_POSX = 0;
	static final int PORT_AREA2_POSY = 172;
	static final int PORT_AREA3_POSX = 0;
	static final int PORT_AREA3_POSY = 714;
	// landscape
	static final int LAND_AREA0_POSX = 90;
	static final int LAND_AREA0_POSY = 0;

	static final int LAND_AREA1_POSX = 0;
	static final int LAND_AREA1_POSY = 0;

	static final int LAND_AREA2_POSX = 90;
	static final int LAND_AREA2_POSY = 72;

	static final int LAND_AREA3_POSX = 710;
	static final int LAND_AREA3_POSY = 0;

	// Draws ID and name on one line, or wraps them onto a second line when too wide
	public static void name_draw(String patientID, String patientName, int linkname, int posX, int posY,
			int offset_Y, Canvas canvas, Paint textpaint) {

		// Hospital mode swaps in an empty ID and the name Guest, which then pass through the same
		// width checks.
		if (ProductRef.hospitalMode) {
			patientID = "";
			patientName = "Guest";
		}
		// linkname is compared against measureText, so it is a width in pixels; the first test is
		// on the ID and name joined together.
		if (textpaint.measureText(patientID + patientName) <= linkname) {
			canvas.drawText(patientID + patientName, 0, patientID.length() + patientName.length(),
					posX, posY, textpaint);
		} else {
			// The joined text is too wide but the name alone fits, so the ID takes the first line
			// and the name goes offset_Y pixels lower.
			if (textpaint.measureText(patientName) <= linkname) {
				canvas.drawText(patientID, 0, patientID.length(), posX, posY, textpaint);
				canvas.drawText(patientName, 0, patientName.length(), posX, posY + offset_Y,
						textpaint);

			} else {
				// The name alone is too wide, so the joined text is split by character position
				// rather than at the boundary between ID and name.
				int id = 0;
				int id1 = 0;
				// The scan starts at the end of the ID. It finds the first prefix wider than
				// linkname and draws everything before it on the first line; id1 holds the index
				// just before that cut.
				for (id = patientID.length(); id < patientID.length() + patientName.length(); id++) {
					if (textpaint.measureText(patientID + patientName, 0, id) > linkname) {
						id = id - 1;
						id1 = id - 1;
						canvas.drawText(patientID + patientName, 0, id, posX, posY, textpaint);
						break;
					}
				}

				// The second line starts just after the text drawn on the first line and stops
				// where it first grows wider than linkname, or reaches the end of the text at the
				// last index.
				for (id = id1 + 1; id < patientID.length() + patientName.length(); id++) {
					if (textpaint.measureText(patientID + patientName, id1 + 1, id) > linkname) {
						canvas.drawText(patientID + patientName, id1 + 1, id - 1, posX, posY + offset_Y,
								textpaint);
						break;
					} else if (id == patientID.length() + patientName.length() - 1) {
						canvas.drawText(patientID + patientName, id1 + 1, patientName.length()
								+ patientID.length(), posX, posY + offset_Y, textpaint);
						break;
					}
				}

			}
		}
	}
}
