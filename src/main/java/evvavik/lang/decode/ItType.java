/*
 * Builds the temperature announcement as mp3 paths under the language directory: a measure or
 * recall header, the whole part, the decimal digits one by one, then the unit chosen by rseult[0].
 * The hundreds digit goes to the inherited hundredDecode with true as its third argument, and the
 * last two digits go to under_100. under_100 has its own files up to 30 and splits most larger
 * numbers into tens and units.
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class ItType extends LangCountry {

    @Override
    public void encoder(int[] rseult, String[] playlist) {
        int Hundred = 0;
        int tmp = 0;
        int pos = 0;

        setLanguageDir(getLanguage());

        if (ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal())
            playlist[pos] = getLanguageDir() + "your_body_temperature_is.mp3";
        else
            playlist[pos] = getLanguageDir() + "your_body_temperature_was.mp3";

        pos++;

        Hundred = rseult[1] / 100 % 10;
        if (Hundred > 0) {
            pos = hundredDecode(rseult[1], pos, true, playlist);
        }

        pos = under_100(Hundred, rseult[1] % 100, pos, playlist);

        // Each decimal digit is its own file, so digits 0 and 5 give "point", "000", "005".
        // All-zero decimals or other array lengths add nothing.
        switch (rseult.length) {
            case 3:
                if (rseult[2] != 0) {
                    playlist[pos] = getLanguageDir() + "point.mp3";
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

        // Any value other than 1 gives Celsius. pos is not advanced, so the unit is the last
        // entry.
        if (rseult[0] == 1) //1 = Fahrenheit
        {
            playlist[pos] = getLanguageDir() + "degree_f.mp3";       //degree_f
        } else {
            playlist[pos] = getLanguageDir() + "degree_c.mp3";       //degree_c
        }
    }

    @Override
    public int under_100(int Hundred, int tmp, int pos, String[] playlist) {
        if (tmp > 0 && tmp <= 30) {
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
            pos++;
        } else if (tmp > 30) {
            int tmp1 = tmp % 10;
            // Above 30 the units digit picks the form: 38 stays one file, "038", while 45 splits
            // into "040" then "005".
            switch (tmp1) {
                case 0:

                case 1:

                case 8:
                    //numbers ending in 0, 1 or 8 have their own recording
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
                    pos++;
                    break;
                default:
                    //play tens, then units
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp - tmp1);
                    pos++;

                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp1);
                    pos++;
                    break;
            }
        }
        return pos;
    }
}
