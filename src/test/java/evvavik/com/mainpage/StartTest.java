/*
 * Checks the start on the product wheel and what taps on the wheel do, reading colours from frames
 * the draw thread posts to the surface. restingFrame waits for the wheel to stop and then for a
 * later frame. colourAt samples one point inside an icon, so an icon's colour can be compared
 * before and after a turn.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.ou7401an.SurfaceDrawActivity;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class StartTest {

	/** Waits until the draw thread has posted a frame drawn after the wheel came to rest. */
	private static Bitmap restingFrame(EvvaVikActivity a) {
		// The wheel is still when it is not rotating and its count has passed piDiv + 1; 200 steps
		// of 50 ms cap the wait at 10 s.
		for (int i = 0; i < 200 && (ProductRef.isProductRot || Evvavik.count <= Evvavik.piDiv + 1); i++)
			Phone.run(50);
		// A further 1.5 s lets the draw thread post a frame of the stopped wheel.
		Phone.run(1500);
		return Phone.surfaceFrame(a);
	}

	private static int colourAt(Bitmap frame, Rect r) {
		// Inside the icon's circle, above its label.
		return frame.getPixel(r.centerX(), r.top + r.height() / 6);
	}

	@Test
	public void startsOnTheProductWheelWithTheServiceBound() {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Phone.run(2000);
		assertEquals(SCREEN_TYPE.PRODUCT.ordinal(), ProductRef.screen_type);
		// The service messenger is set only once the activity has bound its service.
		assertNotNull(SurfaceDrawActivity.mServiceMessenger);
		assertTrue(ProductRef.isActRunning);
		Bitmap frame = restingFrame(a);
		assertNotNull(frame);
		// KD's red icon stands in front, at the bottom of the wheel.
		int front = colourAt(frame, Evvavik.buttomRcct[0]);
		// Red must be more than twice blue; on failure the message shows the colour in hex.
		assertTrue(Integer.toHexString(front), Color.red(front) > 2 * Color.blue(front));
	}

	@Test
	public void aTouchTurnsTheWheelAndTheFrontIconOpensItsMainScreen() {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		Bitmap before = restingFrame(a);
		Rect front = Evvavik.buttomRcct[0];
		int side = 5; // KG, at the lower right
		int sideColour = colourAt(before, Evvavik.buttomRcct[side]);
		Phone.tap(a, Evvavik.buttomRcct[side].centerX(), Evvavik.buttomRcct[side].centerY());
		Bitmap after = restingFrame(a);
		// The same icon, now drawn opaque.
		int now = colourAt(after, front);
		// Each channel may differ by up to 3.
		assertEquals(Color.red(sideColour), Color.red(now), 3);
		assertEquals(Color.green(sideColour), Color.green(now), 3);
		assertEquals(Color.blue(sideColour), Color.blue(now), 3);

		Phone.tap(a, front.centerX(), front.centerY());
		Phone.run(500);
		assertEquals(SCREEN_TYPE.MAIN.ordinal(), ProductRef.screen_type);
		assertEquals(PID.KG.ordinal(), ProductRef.select_type);

		// Back returns to the wheel and keeps KG selected.
		Phone.back(a);
		Phone.run(500);
		assertEquals(SCREEN_TYPE.PRODUCT.ordinal(), ProductRef.screen_type);
		assertEquals(PID.KG.ordinal(), ProductRef.select_type);
	}
}
