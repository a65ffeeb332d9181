/*
 * Builds spoken-number playlists as mp3 file paths under the language directory, writing each path
 * into a caller-supplied String array from a given position. The float and int[] encoders write a
 * header prompt first. They then hand the whole part to under_100, which speaks numbers above 20
 * as units, then "and", then tens. Both of those encoders refresh the language directory before
 * building paths, and under_100 relies on it already being set. Each int-returning method returns
 * the next free index, so calls can be chained on one array.
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class ArType extends LangCountry {
    @Override
    public int encoder(int headle_id, int value, int pos, String[] playlist) {
        return hundredWithAnd(headle_id, value, pos, playlist);
    }

    @Override
    public int encoder(int headle_id, float value, int pos, String[] playlist) {
        setLanguageDir(getLanguage());
        playlist[pos] = getLanguageDir() + report_str[headle_id];
        // Rounds to tenths first: 36.75 gives round(367.5) = 368, so the whole part is 36 and the
        // tenths digit is 8.
        int intData = Math.round(value * 10) / 10;
        int notIntPos = Math.round(value * 10) % 10;
        // The number starts one slot after the header. Hundred 0 gives a whole part below 10 a
        // leading "000.mp3", so 7.5 becomes "000", "007", "point", "005", while 36 becomes "006",
        // "and", "030".
        pos = under_100(0, intData, pos + 1, playlist);
        if (notIntPos > 0) {
            playlist[pos] = getLanguageDir() + "point.mp3";
            ++pos;
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), notIntPos);
            ++pos;
        }
        return pos;
    }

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

        // Only the hundreds digit is kept. 105 gives Hundred 1 and tmp 5, which produces
        // "100.mp3", then "and", then "005" from under_100.
        Hundred = rseult[1] / 100 % 10;
        tmp = rseult[1] - Hundred * 100;
        if (Hundred > 0) //3 digits
        {
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), Hundred * 100);

            pos++;
            if (tmp > 0) {
                playlist[pos] = getLanguageDir() + "and.mp3";
                pos++;
            }
        }


        // Passing the real hundreds digit means the leading "000.mp3" is added only when the whole
        // value is below 10.
        pos = under_100(Hundred, rseult[1] % 100, pos, playlist);

        // Array length decides how many decimal digits follow: index 2 for length 3, indexes 2 and
        // 3 for length 4. Any other length speaks no decimals, and rseult[0] is not read in this
        // method.
        switch (rseult.length) {
            case 3:
                if (rseult[2] != 0) {
                    playlist[pos] = getLanguageDir() + "point.mp3";      //point
                    pos++;
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[2]);
                    pos++;
                }
                break;
            case 4:
                if (rseult[2] != 0 || rseult[3] != 0) {
                    playlist[pos] = getLanguageDir() + "point.mp3";      //point
                    pos++;
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[2]);
                    pos++;
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[3]);
                    pos++;
                }
                break;
        }


        // The unit is written at pos without advancing it, so it ends the playlist and the array
        // must have room for it. A true Scale chooses Celsius.
        if (ProductRef.Scale) {
            playlist[pos] = getLanguageDir() + "degree_c.mp3";       //degree_c
        } else {
            playlist[pos] = getLanguageDir() + "degree_f.mp3";     //degree_f
        }
    }

    @Override
    public int under_100(int Hundred, int tmp, int pos, String[] playlist) {
        int tmp1 = 0;
        int i = 0;
        // Above 20, 47 gives "007", "and", "040", while 40 skips the units and "and" and gives
        // only "040".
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
