/*
 * Builds the temperature announcement as mp3 paths under the language directory: a measure or
 * recall header, the whole part, optional decimals, then the unit. The hundreds digit goes to the
 * inherited hundredDecode and the last two digits to under_100. under_100 orders numbers above 20
 * as units, then "and", then tens.
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class DeType extends LangCountry {
    @Override
    public void encoder(int[] rseult, String[] playlist) {
        int Hundred = 0;
        int tmp = 0;
        int pos = 0;

        setLanguageDir(getLanguage());

        if (ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal())
            playlist[pos] = getLanguageDir() + "your_body_temperature_is.mp3";       //Your body temperature is
        else
            playlist[pos] = getLanguageDir() + "your_body_temperature_was.mp3";      //Your body temperature was


        pos++;

        Hundred = rseult[1] / 100 % 10;
        if (Hundred > 0) {
            pos = hundredDecode(rseult[1], pos, false, playlist);
        }

        // Hundred is passed as 1, so the whole part never gets the leading "000.mp3". A whole part
        // of 0 adds no entry.
        pos = under_100(1, rseult[1] % 100, pos, playlist);

        switch (rseult.length) {
            case 3:
                tmp = rseult[2];
                break;
            case 4:
                // Length 4 joins both digits into one number: digits 2 and 5 give 25, spoken
                // "005", "and", "020". Any other length leaves tmp at 0, so no decimals are
                // spoken.
                tmp = rseult[2] * 10 + rseult[3];
                break;
        }

        if (tmp != 0) {
            playlist[pos] = getLanguageDir() + "point.mp3";      //point
            pos++;

            switch (rseult.length) {
                case 3:
                    pos = under_100(1, tmp, pos, playlist);
                    break;
                case 4:
                    // Hundred 0 adds "000.mp3" before a single-digit pair, so digits 0 and 5 are
                    // spoken "000", "005". A lone length-3 digit gets no such prefix.
                    pos = under_100(0, tmp, pos, playlist);
                    break;
            }

        }


        // Written without advancing pos, so the unit is the final entry. A true Scale chooses
        // Celsius.
        if (ProductRef.Scale) {
            playlist[pos] = getLanguageDir() + "degree_c.mp3";       //degree_c
        } else {
            playlist[pos] = getLanguageDir() + "degree_f.mp3";       //degree_f
        }
    }

    @Override
    public int under_100(int Hundred, int tmp, int pos, String[] playlist) {
        int tmp1 = 0;
        int i = 0;
        if (tmp > 20) {
            tmp1 = tmp % 10;
            i = (tmp / 10);
            if (tmp1 != 0) {
                //play units 1--9 first, then "and"
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp1);
                pos++;
                playlist[pos] = String.format("%sand.mp3", getLanguageDir());
                pos++;
            }

            //play tens: 20, 30, 40, 50...
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), i * 10);
            pos++;
        } else if (tmp > 0) {
            if (Hundred == 0 && tmp < 10) {
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), 0);
                pos++;
            }

            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
            pos++;
        }
        return pos;
    }
}
