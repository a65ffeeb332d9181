/*
 * Checks how a stored KD result from the ORAL file is spoken, before and after the unit is
 * switched to °F.
 */
package evvavik.com.mainpage;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import evvavik.SCREEN_TYPE;
import evvavik.ou7401an.R;
import host.Phone;

public class SpokenResultTest extends LanguageSteps {
	@Test
	public void aResultIsSpokenFromTheEnglishClipsInTheProductsUnit() throws Exception {
		stored("kd_result_data_db_ORAL", 366, 979);
		start(0); // KD, whose main page is its history
		assertEquals(SCREEN_TYPE.HISTORY.ordinal(), ProductRef.screen_type);
		// The stored 366 is spoken as 030, 006, point, 006, then the Celsius clip.
		hears(Arrays.asList(raw(R.raw.english_your_body_temperature_was), raw(R.raw.english_030), raw(R.raw.english_006),
				raw(R.raw.english_point), raw(R.raw.english_006), raw(R.raw.english_celsius)), () -> press(row(0)));

		Phone.back(a);
		Phone.run(1500);
		press(a.findViewById(R.drawable.view_data_set));
		press(row(2)); // the unit: °F
		press(a.findViewById(R.drawable.view_history));
		// In °F the clips follow the stored second value, 979, as 090, 007, point, 009.
		hears(Arrays.asList(raw(R.raw.english_your_body_temperature_was), raw(R.raw.english_090), raw(R.raw.english_007),
				raw(R.raw.english_point), raw(R.raw.english_009), raw(R.raw.english_fahrenheit)), () -> press(row(0)));
	}
}
