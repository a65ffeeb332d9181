/*
 * Builds spoken-number playlists as mp3 paths under the language directory, for report values and
 * for temperature results. Each encoder writes a header, then the hundreds recording, then hands
 * the last two digits to under_100. under_100 has single recordings up to 30; above that it speaks
 * tens, "and", units. After the hundreds, "and" appears only before a remainder of 1 to 9. The
 * report encoder returns the next free index, while the temperature encoder ends with the unit.
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class EsType extends LangCountry {


    @Override
    public int encoder(int headle_id, int value, int pos, String[] playlist) {
        setLanguageDir(getLanguage());
        playlist[pos] = getLanguageDir() + report_str[headle_id];
        ++pos;
        // Report 7 gets its header only, and value is ignored.
        switch (headle_id) {
            case 7:
                //no value is spoken for this report
                break;

            default:
                int Hundred = value / 100 % 10;
                int tmp = value - Hundred * 100;
                if (Hundred > 0) { //3 digits
                    // 100 followed by a nonzero remainder uses a separate "100+.mp3" file: 125
                    // gives "100+", "025", while 100 alone gives "100.mp3".
                    if(Hundred == 1 && tmp != 0) {
                        playlist[pos] = String.format("%s%03d+.mp3", getLanguageDir(), Hundred * 100);
                    }
                    else {

                        playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), Hundred * 100);
                    }
                    ++pos;
                    // 105 gives "100+", "and", "005", while 145 gets no "and".
                    if(tmp > 0 && tmp < 10) {
                        playlist[pos] = getLanguageDir() + "and.mp3";
                        ++pos;
                    }
                }

                pos = under_100(Hundred, value % 100, pos, playlist);
        }
        return pos;
    }

    @Override
    public int under_100(int Hundred, int tmp, int pos, String[] playlist) {
        if (tmp > 0 && tmp <= 30) {
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
            pos++;
        } else if (tmp > 30) {
            int tmp1 = tmp % 10;
            int i = (tmp / 10);

            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), i * 10);
            pos++;
            if (tmp1 != 0) {
                playlist[pos] = getLanguageDir() + "and.mp3";
                pos++;

                //play units 1--9
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp1);
                pos++;
            }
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
            playlist[pos] = getLanguageDir() + "your_body_temperature_is.mp3";      //Your body temperature is
        else
            playlist[pos] = getLanguageDir() + "your_body_temperature_was.mp3";     //Your body temperature was

        pos++;

        Hundred = rseult[1] / 100 % 10;
        tmp = rseult[1] % 100;
        // Unlike the report encoder, this path always uses the plain hundreds file, even when a
        // remainder follows.
        if (Hundred > 0) { //3 digits
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), Hundred * 100);
            pos++;
            //"and" only before a single-digit remainder
            if(tmp > 0 && tmp < 10) {
                playlist[pos] = getLanguageDir() + "and.mp3";      //and
                pos++;
            }
        }

        pos = under_100(Hundred, rseult[1] % 100, pos, playlist);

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

                    // With a leading zero digit the second digit must be nonzero, so digits 0 and
                    // 5 give "000" then "005". Digits 2 and 5 join to 25 and give "025".
                    if (rseult[2] == 0)//add leading 0
                    {
                        playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), 0);
                        pos++;
                        pos = under_100(Hundred, rseult[2] * 10 + rseult[3], pos, playlist);

                    } else {
                        int Hundred2  =  rseult[2];
                        pos = under_100(Hundred, Hundred2 * 10 + rseult[3], pos, playlist);
                    }


                }
                break;
        }


        // Any rseult[0] other than 1 gives Celsius. The unit is written without advancing pos, so
        // it is last.
        if (rseult[0] == 1) //1 = Fahrenheit
            playlist[pos] = getLanguageDir() + "degree_f.mp3";
        else
            playlist[pos] = getLanguageDir() + "degree_c.mp3";
    }
}
