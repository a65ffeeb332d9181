/*
 * Tests how En and DeType turn a measurement kind and a value into an ordered playlist of voice
 * clips. En fills raw resource ids and DeType fills mp3 paths under ProductRef.rawFileDir and
 * select_other_language. The int-array overload reads temperatures, and the screen type chooses
 * between "is" and "was".
 */
package evvavik.lang.decode;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;

/** The number-to-clip rules: En over the raw English clips, DeType over a downloaded folder. */
public class EncoderTest {

	/**
	 * encoder returns how many entries it filled, so the playlist is cut to that length.
	 */
	private static int[] en(int[] playlist, int end) {
		return Arrays.copyOf(playlist, end);
	}

	/**
	 * Builds the paths DeType is expected to produce for rawFileDir "/raw" and language 2.
	 */
	private static String[] de(String... clips) {
		String[] paths = new String[clips.length];
		for (int i = 0; i < clips.length; i++)
			paths[i] = "/raw/2/" + clips[i] + ".mp3";
		return paths;
	}

	@Test
	public void enSaysHundredsAndTensThenUnitsAndOneDecimal() {
		En en = new En();
		int[] p = new int[20];
		// 125 becomes 100, "and", 20, 5.
		assertArrayEquals(new int[] { R.raw.english_systolic, R.raw.english_100, R.raw.english_and, R.raw.english_020,
				R.raw.english_005 }, en(p, en.encoder(1, 125, 0, p)));
		assertArrayEquals(new int[] { R.raw.english_pulse, R.raw.english_100, R.raw.english_and, R.raw.english_005 },
				en(p, en.encoder(3, 105, 0, p)));
		// A whole hundred gets no "and".
		assertArrayEquals(new int[] { R.raw.english_diastolic, R.raw.english_300 }, en(p, en.encoder(2, 300, 0, p)));
		// Below 100 there is no hundreds clip, so 47 becomes 40 and then 7.
		assertArrayEquals(new int[] { R.raw.english_pulse, R.raw.english_040, R.raw.english_007 }, en(p, en.encoder(3, 47, 0, p)));
		// 5.57 is said to one decimal, rounded: 5 point 6.
		assertArrayEquals(new int[] { R.raw.english_glucose_is, R.raw.english_005, R.raw.english_point, R.raw.english_006 },
				en(p, en.encoder(10, 5.57f, 0, p)));
		// A decimal of 0 is left out.
		assertArrayEquals(new int[] { R.raw.english_glucose_is, R.raw.english_007 }, en(p, en.encoder(10, 7.0f, 0, p)));

		// The measure screen chooses "is", and HISTORY_TO_RESULT below chooses "was".
		ProductRef.screen_type = SCREEN_TYPE.MEASURE.ordinal();
		p = new int[20];
		// {1, 98, 6}: unit flag 1 (Fahrenheit), 98, decimal 6. The 90, 8 split matches the rules
		// above, and a 0 ends the list.
		en.encoder(new int[] { 1, 98, 6 }, p);
		assertArrayEquals(new int[] { R.raw.english_your_body_temperature_is, R.raw.english_090, R.raw.english_008,
				R.raw.english_point, R.raw.english_006, R.raw.english_fahrenheit, 0 }, en(p, 7));
		ProductRef.screen_type = SCREEN_TYPE.HISTORY_TO_RESULT.ordinal();
		p = new int[20];
		// Unit 0 is Celsius, and the decimal 0 is not spoken.
		en.encoder(new int[] { 0, 36, 0 }, p);
		assertArrayEquals(new int[] { R.raw.english_your_body_temperature_was, R.raw.english_030, R.raw.english_006,
				R.raw.english_celsius, 0 }, en(p, 5));
	}

	@Test
	public void deSaysUnitsBeforeTensFromTheLanguagesFolder() {
		ProductRef.rawFileDir = "/raw";
		ProductRef.select_other_language = 2;
		DeType de = new DeType();
		String[] p = new String[20];
		// For 125 the unit clip 005 is spoken before "and" and the tens clip 020.
		assertArrayEquals(de("systolic", "100", "005", "and", "020"), Arrays.copyOf(p, de.encoder(1, 125, 0, p)));
		// A value under 100 starts with the 000 clip.
		assertArrayEquals(de("pulse", "000", "007"), Arrays.copyOf(p, de.encoder(3, 7, 0, p)));
		// Kind 7 gives only the per-minute clip. Kind 9 is "glucose was", where En's kind 10 is
		// "glucose is".
		assertArrayEquals(de("per_minute"), Arrays.copyOf(p, de.encoder(7, 80, 0, p)));
		assertArrayEquals(de("glucose_was", "000", "005", "point", "006"), Arrays.copyOf(p, de.encoder(9, 5.57f, 0, p)));

		ProductRef.screen_type = SCREEN_TYPE.HISTORY_TO_RESULT.ordinal();
		ProductRef.Scale = true;
		p = new String[20];
		// With Scale true, 36.5 is said as 6 and 30, point 5, degree C.
		de.encoder(new int[] { 0, 36, 5 }, p);
		assertArrayEquals(de("your_body_temperature_was", "006", "and", "030", "point", "005", "degree_c"), Arrays.copyOf(p, 7));
		ProductRef.Scale = false;
		p = new String[20];
		// With Scale false, the decimal field 5 is read as 000, 005, followed by degree F.
		de.encoder(new int[] { 1, 36, 0, 5 }, p);
		assertArrayEquals(de("your_body_temperature_was", "006", "and", "030", "point", "000", "005", "degree_f"),
				Arrays.copyOf(p, 8));
	}
}
