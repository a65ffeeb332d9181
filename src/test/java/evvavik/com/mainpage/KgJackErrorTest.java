/*
 * A KG meter waits for blood and the simulated device then reports ER4. The measurement screen
 * stays open and draws only "ER4"; Back returns to MAIN and the KG result table holds no row.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import evvavik.BLOOD_STATUS;
import evvavik.SCREEN_TYPE;
import evvavik.com.kg.MeasureActivity;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KgJackErrorTest {

	@Test
	public void aMeterErrorSavesNothingAndBackReturnsToTheMainScreen() {
		Activity m = JackSteps.waitingForBlood(0);
		JackSteps.d.blood(0, BLOOD_STATUS.ER4);
		Phone.run(3000);
		// Three seconds after the error the screen is still open, unlike after a reading.
		assertFalse(m.isFinishing());
		final java.util.List<String> shown = new java.util.ArrayList<String>();
		((MeasureActivity) m).doDraw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				shown.add(text);
			}
		});
		// Exactly one text is drawn, the error code.
		assertEquals(java.util.Arrays.asList("ER4"), shown);

		Phone.back(m);
		assertTrue(m.isFinishing());
		EvvaVikActivity b = (EvvaVikActivity) Phone.follow();
		Phone.run(1000);
		assertEquals(SCREEN_TYPE.MAIN.ordinal(), ProductRef.screen_type);
		// rows gives an empty string for an empty table.
		assertEquals("", JackSteps.rows(b, "kg_result_data_db_0", "systonic"));
	}
}
