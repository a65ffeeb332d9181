/*
 * Builds the temperature announcement as mp3 paths under the language directory: header, whole
 * part, unit, then the decimals. The hundreds digit goes to the inherited hundredDecode and the
 * remainder to under_100. under_100 composes 70 to 99 from the 60 or 80 recording plus a remainder
 * of up to 19. No "point" entry is written, and a two-digit decimal is spoken as one number
 * followed by "percent.mp3".
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class FrType extends LangCountry {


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
            pos = hundredDecode(rseult[1], pos, false, playlist);
        }

        // 37 becomes "030", "007", while a remainder of 0 adds nothing.
        pos = under_100(Hundred, rseult[1] % 100, pos, playlist);

        //the unit is spoken before the decimals
        if (ProductRef.Scale) {
            playlist[pos] = getLanguageDir() + "degree_c.mp3";       //degree_c
        } else {
            playlist[pos] = getLanguageDir() + "degree_f.mp3";       //degree_f
        }
        // pos advances past the unit here because the decimals come after it.
        ++pos;

        switch (rseult.length) {
            case 3:
                tmp = rseult[2];
                break;
            case 4:
                // Digits 2 and 5 become 25, spoken "020", "005", then "percent.mp3". All-zero
                // digits or other array lengths leave tmp at 0, so nothing follows the unit.
                tmp = rseult[2] * 10 + rseult[3];
                break;
        }

        if (tmp != 0) {
            pos = under_100(Hundred, tmp, pos, playlist);

            if (rseult.length == 4) {
                playlist[pos] = getLanguageDir() + "percent.mp3";       //percent
                ++pos;
            }
        }

    }

    @Override
    public int under_100(int Hundred, int tmp, int pos, String[] playlist) {
        if (tmp > 20) {
            if (tmp > 69) {
                // For 80 to 99: 80 stands alone, otherwise "080" is followed by the remainder,
                // e.g. 95 gives "080", "015".
                if (tmp > 79) {
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), 80);
                    ++pos;
                    if (tmp != 80) {
                        playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp - 80);
                        ++pos;
                    }

                } else {
                    // 70 and 71 have their own files; 72 to 79 use "060" plus 12 to 19, e.g. 75
                    // gives "060", "015".
                    switch (tmp) {
                        case 70:
                        case 71:
                            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
                            ++pos;
                            break;
                        default:
                            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), 60);
                            ++pos;
                            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp - 60);
                            ++pos;
                            break;
                    }
                }

            } else {
                int tmp1 = tmp / 10;
                // For 21 to 69, numbers ending in 1 have their own file; the others are tens plus
                // units, e.g. 47 gives "040", "007".
                if (tmp % 10 == 1) {
                    //play 21, 31, 41...61
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
                    pos++;
                } else {
                    //play 20~60
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp1 * 10);
                    pos++;

                    if (tmp % 10 != 0) {
                        playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp % 10);
                        pos++;
                    }
                }
            }

        } else if (tmp > 0) {
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
            pos++;
        }

        return pos;
    }
}
