/*
 * Variant that keeps the base hundreds step but puts a "000" clip before a one-digit remainder
 * after a hundred. Off the measure screen it ends the temperature readout with an extra clip. The
 * header is always the "is" clip, and the unit comes from rseult[0].
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class TrType extends LangCountry {

    @Override
    public void encoder(int[] rseult, String[] playlist) {

        int pos = 0;
        setLanguageDir(getLanguage());
        playlist[pos] = getLanguageDir() + "your_body_temperature_is.mp3";
        pos += 1;

        int Hundred = rseult[1] / 100 % 10;
        // hundredDecode is inherited and called with isAnd false, so no "and" clip is written.
        if (Hundred > 0) {
            pos = hundredDecode(rseult[1], pos, false, playlist);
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
                    System.out.println(playlist[pos]);
                    pos += 1;
                }
                break;
            case 4:
                if ((rseult[2] != 0) || (rseult[3] != 0)) {
                    playlist[pos] = getLanguageDir() + "point.mp3";
                    pos += 1;
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (rseult[2]));
                    pos += 1;
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (rseult[3]));
                    pos += 1;
                }
                break;
        }

        if (rseult[0] == 1) {
            playlist[pos] = getLanguageDir() + "degree_f.mp3";
        } else {
            playlist[pos] = getLanguageDir() + "degree_c.mp3";
        }
        // Unlike the base encoder, pos moves past the unit so a trailing clip can follow.
        pos += 1;
        // Off the MEASURE screen, "idi.mp3" is appended after the unit rather than changing the
        // header.
        if (ProductRef.screen_type != SCREEN_TYPE.MEASURE.ordinal()) {
            playlist[pos] = getLanguageDir() + "idi.mp3";
            pos += 1;
        }
    }

    /**
     * After a hundred, 1 to 9 get a "000" clip first: 105 gives "100", "000", "005". Above 10, a
     * tens clip and an optional units clip are written, so 35 gives "030", "005". 10, and 1 to 9
     * without a hundred, take a single clip; 0 writes nothing.
     */
    public int under_100(int Hundred, int tmp, int pos, String[] playlist) {
        if ((Hundred > 0) && (tmp < 10) && (tmp > 0)) {
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (0));
            pos += 1;
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
            pos += 1;
        } else if (tmp > 10) {
            int tmp1 = tmp % 10;
            int tmp10 = tmp / 10;
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp10 * 10);
            pos += 1;
            if (tmp1 != 0) {
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp1);
                pos += 1;
            }
        } else if (tmp > 0) {
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
            pos += 1;
        }
        return pos;
    }
}
