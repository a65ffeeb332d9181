/*
 * Starts the app, waits for the wheel to settle, taps the front product (KD) to open its history
 * and then the info button on its bar, expecting a VIEW intent for the maker's site.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import evvavik.ou7401an.R;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = host.Start.SCREEN)
public class InfoTest {

	@Test
	public void theInfoButtonOpensTheMakersSite() {
		EvvaVikActivity a = Phone.start(EvvaVikActivity.class).get();
		// At most 200 steps of 50 ms, until the wheel stops rotating and count is past piDiv + 1.
		for (int i = 0; i < 200 && (ProductRef.isProductRot || Evvavik.count <= Evvavik.piDiv + 1); i++)
			Phone.run(50);
		// KD, in front at the start, opens its history, whose bar holds the info button
		Rect front = Evvavik.buttomRcct[0];
		Phone.tap(a, front.centerX(), front.centerY());
		Phone.run(1000);
		// Buttons here use their drawable id as view id.
		View info = a.findViewById(R.drawable.function_info);
		int[] at = new int[2];
		info.getLocationInWindow(at);
		Phone.tap(a, at[0] + info.getWidth() / 2, at[1] + info.getHeight() / 2);
		// Robolectric records started activities instead of launching them, so the intent can be
		// read back.
		Intent site = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.vendor.example/", site.getDataString());
	}
}
