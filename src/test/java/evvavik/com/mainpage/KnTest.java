/*
 * Selecting KN shows a "Not available" toast and stays on the product wheel with KN selected.
 * After the surface is shown again at its own size, a tap on the slot next to the front must still
 * select KP.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.view.SurfaceView;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.ou7401an.R;
import host.Phone;
import host.ShadowDisplaySurface;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class KnTest {

	@Test
	public void knIsNotAvailableAndTheWheelStillTurnsWhenTheScreenComesBack() {
		EvvaVikActivity a = Ui.open(1); // KN
		assertEquals("Not available", ShadowToast.getTextOfLatestToast());
		assertEquals(SCREEN_TYPE.PRODUCT.ordinal(), ProductRef.screen_type);
		assertEquals(PID.KN.ordinal(), ProductRef.select_type);
		// The phone shows the surface again, as after a return from the home screen.
		SurfaceView surface = (SurfaceView) a.findViewById(R.id.surfaceViewMain);
		// Shows the surface again at its current size.
		ShadowDisplaySurface.show(surface, surface.getWidth(), surface.getHeight());
		Ui.built();
		Ui.rest();
		// buttomRcct[1] is the slot beside the front one; the tap must select KP.
		Phone.tap(a, Evvavik.buttomRcct[1].centerX(), Evvavik.buttomRcct[1].centerY()); // KP, next to KN
		Ui.rest();
		assertEquals(PID.KP.ordinal(), ProductRef.select_type);
	}
}
