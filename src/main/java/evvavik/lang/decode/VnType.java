/*
 * Variant whose int2str speaks hundreds as a count plus "100" and tens as a digit plus "010". Some
 * units use "+"-marked clips. Both encoders pass the whole number to int2str. The temperature
 * encoder takes its unit from ProductRef.Scale rather than rseult[0].
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class VnType extends LangCountry {
	@Override
	public int encoder(int headle_id, int value, int pos, String[] playlist) {
		setLanguageDir(getLanguage());
		playlist[pos] = getLanguageDir() + report_str[headle_id];
		pos += 1;
		// headle_id 7 selects "per_minute.mp3", and no number follows it.
		if (headle_id != 7)
			pos = int2str(value, pos, playlist);
		return pos;

	}

	@Override
	public void encoder(int[] rseult, String[] playlist) {
		setLanguageDir(getLanguage());

		int pos = 0;
		setLanguageDir(getLanguage());
		if (ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal()) {
			playlist[pos] = getLanguageDir() + "your_body_temperature_is.mp3";
		} else {
			playlist[pos] = getLanguageDir() + "your_body_temperature_was.mp3";
		}
		pos += 1;

		pos = int2str(rseult[1], pos, playlist);
		switch (rseult.length) {
		default:
			break;
		case 3:
			int tmp = rseult[2];
			if (tmp != 0) {
				playlist[pos] = getLanguageDir() + "point.mp3";
				pos += 1;
				playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
				pos += 1;
			}
			break;
		case 4:
			// The digits are combined only to test for a nonzero fraction; each is still written
			// as its own clip, so {0, 37, 0, 5} gives "point", "000", "005".
			if ((rseult[2] * 10 + rseult[3]) != 0) {
				playlist[pos] = getLanguageDir() + "point.mp3";
				pos += 1;
				playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[2]);
				pos += 1;
				playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[3]);
				pos += 1;
			}
			break;
		}
		if (ProductRef.Scale) { // Celcius
			playlist[pos] = getLanguageDir() + "degree_c.mp3";
		} else {
			playlist[pos] = getLanguageDir() + "degree_f.mp3";
		}

	}

	/**
	 * Writes nothing for 0. From 100 up, the count is value/100 with no modulo, followed by
	 * "100.mp3". Below ten after a hundred, "000+" and "010" come before the unit: 105 gives
	 * "001", "100", "000+", "010", "+005". A unit of 5 after a tens part uses "+005", so 125 gives
	 * "001", "100", "002", "010", "+005". Without a hundred, 1 to 9 use the "+"-suffixed clip, so
	 * 7 gives "007+.mp3", while 37 gives "003", "010", "007".
	 */
	public int int2str(int value, int pos, String[] playlist) {
		Boolean hundrend = false;

		if (value >= 100) {
			playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (value / 100));
			pos += 1;
			playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (100));
			pos += 1;
			hundrend = true;
		}
		int tmp = (value % 100);// Before Point
		if (tmp > 0) {
			if (hundrend) {

				if (tmp / 10 == 0) {// <10
					playlist[pos] = String.format("%s%03d+.mp3", getLanguageDir(), 0);
					pos += 1;
					playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (10));
					pos += 1;
					if (tmp % 10 == 5) {
						playlist[pos] = String.format("%s+%03d.mp3", getLanguageDir(), (5));
						pos += 1;
					} else {
						playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (tmp % 10));
						pos += 1;
					}

				} else {
					playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (tmp / 10));
					pos += 1;
					playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (10));
					pos += 1;
					if (tmp % 10 == 5) {
						playlist[pos] = String.format("%s+%03d.mp3", getLanguageDir(), (5));
						pos += 1;
					} else if (tmp % 10 != 0) {
						playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (tmp % 10));
						pos += 1;
					}
				}

			} else {
				if (tmp / 10 == 0) {// <10
					playlist[pos] = String.format("%s%03d+.mp3", getLanguageDir(), (tmp % 10));
					pos += 1;

				} else {
					playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (tmp / 10));
					pos += 1;
					playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (10));
					pos += 1;
					if (tmp % 10 == 5) {

						playlist[pos] = String.format("%s+%03d.mp3", getLanguageDir(), (5));
						pos += 1;

					} else if (tmp % 10 != 0) {
						playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (tmp % 10));
						pos += 1;
					}
				}

			}

		}
		return pos;
	}
}
