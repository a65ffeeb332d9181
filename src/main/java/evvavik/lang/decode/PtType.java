/*
 * Variant that joins hundreds and tens to the following units with an "and" clip. It uses a "100+"
 * clip when a hundred is followed by more digits. The integer encoder routes through
 * hundredWithAnd. The temperature encoder writes its hundreds inline and reads a two-digit decimal
 * as one number through the overridden under_100.
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class PtType extends LangCountry {
	
	public int encoder(int headle_id, int value, int pos, String[] playlist) {
		return hundredWithAnd(headle_id, value, pos, playlist);
	}

	@Override
	public int hundredDecode(int value, int pos, Boolean isAnd, String[] playlist) {
		int Hundred = value / 100 % 10;
		int tmp = value % 100;
		if (Hundred > 0) {
			if ((Hundred == 1) && (tmp != 0)) {
				playlist[pos] = String.format("%s%03d+.mp3", getLanguageDir(), (Hundred * 100));
			} else {
				playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (Hundred * 100));
			}
			pos += 1;
			if (tmp > 0) {
				if (isAnd) {
					playlist[pos] = getLanguageDir() + "and.mp3";
					pos += 1;
				}
			}
		}
		return pos;
	}
	
	@Override
	public void encoder(int[] rseult, String[] playlist) {
		
		int pos = 0;
		setLanguageDir(getLanguage());
		if (ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal()) {
			playlist[pos] = getLanguageDir() + "your_body_temperature_is.mp3";
		} else {
			playlist[pos] = getLanguageDir() + "your_body_temperature_was.mp3";
		}
		pos += 1;

		int Hundred = rseult[1] / 100 % 10;
		int tmp = rseult[1] - (Hundred * 100);
		// Hundreds are spoken inline here, using the "100+" variant when more digits follow.
		if (Hundred > 0) {
			playlist[pos] = String.format(((Hundred == 1) && (tmp != 0)) ? "%s%03d+.mp3" : "%s%03d.mp3", getLanguageDir(), Hundred * 100);
			pos += 1;
			// Unlike hundredDecode, this "and" is written whenever digits follow, with no flag.
			if (tmp > 0) {
				playlist[pos] = getLanguageDir() + "and.mp3";
				pos += 1;
			}

		}
		pos = under_100(Hundred, rseult[1] % 100, pos, playlist);
		switch (rseult.length) {
		default:
			break;
		case 3:
			if (rseult[2] != 0) {
				playlist[pos] = getLanguageDir() + "point.mp3";
				pos += 1;
				playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[2]);

				pos += 1;
			}
			break;
		case 4:
			if ((rseult[2] != 0) || (rseult[3] != 0)) {
				playlist[pos] = getLanguageDir() + "point.mp3";
				pos += 1;
				
				// A leading zero decimal is spoken separately because under_100 would read 05 as a
				// plain "005": {0, 37, 0, 5} gives "point", "000", "005".
				if(rseult[2]==0) {
					
					playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), 0);
					pos += 1;
				}

				// The two decimal digits are read as one number, so 2 and 5 become 25, spoken
				// "020", "and", "005".
				pos = under_100(Hundred, (rseult[2]*10+rseult[3]), pos, playlist);
			}
			break;
		}

		if (rseult[0] == 1) {
			playlist[pos] = getLanguageDir() + "degree_f.mp3";
		} else {
			playlist[pos] = getLanguageDir() + "degree_c.mp3";
		}
	

	}
	
	/**
	 * Values 1 to 19 take one clip. From 20 up, a tens clip is written, then "and" and a units
	 * clip if units remain: 35 gives "030", "and", "005", and 20 gives "020". 0 writes nothing.
	 */
	public int under_100(int Hundred , int tmp , int pos , String[] playlist)
	{
		if ((tmp > 0) && (tmp < 20))
		{
			playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),tmp);
			pos++;
		}
		else if (tmp >= 20)
		{
			int tmp1 = tmp % 10 ;
			int tmp10 = tmp /10 ;
			playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),tmp10*10);
			pos++;
			if (tmp1 != 0)
			{
				playlist[pos] = getLanguageDir()+"and.mp3";
				pos+=1;
				playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),tmp1);
				pos++;
			}
		}

		
		return pos;	
	}

}
