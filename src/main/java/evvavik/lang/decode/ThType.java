/*
 * Variant that speaks numbers as digit-times-multiplier: hundreds as a digit plus "100", tens as a
 * digit plus "010". A final one after a larger part becomes a "+001" clip. The temperature encoder
 * always calls hundredDecode, which writes nothing below 100, then under_100. It picks the unit
 * from ProductRef.Scale instead of rseult[0].
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class ThType extends LangCountry {

    @Override
    public int hundredDecode(int value, int pos, Boolean isAnd, String[] playlist) {
        int Hundred = value / 100 % 10;
        if (Hundred > 0) {
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (Hundred));
            pos += 1;
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (100));
            pos += 1;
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

        pos = hundredDecode(rseult[1], pos, false, playlist);
        // The hundreds count is passed as rseult[1]/100 so under_100 can tell whether a lone 1
        // follows a hundred.
        pos = under_100(rseult[1] / 100, rseult[1] % 100, pos, playlist);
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
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (rseult[2]));
                    pos += 1;
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (rseult[3]));
                    pos += 1;
                }
                break;
        }

        // Scale true selects Celsius.
        if (ProductRef.Scale) {
            playlist[pos] = getLanguageDir() + "degree_c.mp3";
        } else {
            playlist[pos] = getLanguageDir() + "degree_f.mp3";
        }
    }

    /**
     * The first branch covers 11 to 19 and 21 to 99: 21 gives "002", "010", "+001", and 15 gives
     * "001", "010", "005". Values 0 to 10 and 20 take one clip, except that 1 after a hundred
     * becomes "+001". With no hundred, 0 still writes "000.mp3", so a zero reading is spoken;
     * after a hundred, 0 adds nothing.
     */
    public int under_100(int Hundred, int tmp, int pos, String[] playlist) {
        int tmp1 = tmp % 10;
        int tmp10 = tmp / 10;
        System.out.println("Hundred = " + Hundred + " tmp = " + tmp + " tmp10 " + tmp10);
        if ((tmp > 10) && (tmp != 20)) {
            if (tmp10 != 0) {
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp10);
                pos += 1;
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), (10));
                pos += 1;
            }
            // The "+001" form is used only when something comes before the one: 11 and 21 use it,
            // a lone 1 does not.
            if (tmp1 == 1 && (tmp10 > 0 || Hundred > 0)) {
                playlist[pos] = String.format("%s+%03d.mp3", getLanguageDir(), (1));
                pos += 1;
            } else if (tmp1 > 0) {
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp1);
                pos += 1;
            }
        } else {
            if (tmp == 1 && Hundred > 0) {
                playlist[pos] = String.format("%s+%03d.mp3", getLanguageDir(), (1));
                pos += 1;
            } else if (tmp > 0 || Hundred == 0) {
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
                pos += 1;
            }
        }
        return pos;
    }
}
