/*
 * Builds a list of audio file paths that speak a temperature reading, all inside the language
 * directory taken from getLanguage. encoder fills playlist from index 0 in a fixed order: a
 * lead-in clip chosen by rseult[0], the integer part from rseult[1] (hundreds through
 * hundredDecode, the rest through under_100), up to two fractional digit clips, then a closing
 * du.mp3. Each helper receives the next free index and returns the index after what it wrote, so
 * pos is threaded through them in order. playlist must be long enough for every clip.
 */
package evvavik.lang.decode;

public class ZhType extends LangCountry {

    public ZhType() {
    }

    @Override
    public void encoder(int[] rseult, String[] playlist) {
        int pos = 0;
        // setLanguageDir must run first because every path written below is prefixed with
        // getLanguageDir.
        setLanguageDir(getLanguage());
        playlist[pos] = getLanguageDir() + temp_report_str[rseult[0]];// 溫度
        pos++;

        // Only the hundreds digit is kept, e.g. 105 gives 1; the %10 also reduces values of 1000
        // and up to one digit.
        int Hundred = (rseult[1] / 100) % 10;
        if ((Hundred > 0)) {
            // The value returned by hundredDecode becomes the next write index.
            pos = hundredDecode(rseult[1], pos, false, playlist);
        }

        // Hundred is passed so under_100 can add connector clips after a hundreds part; a
        // remainder of 0 writes nothing.
        pos = under_100(Hundred, (rseult[1] % 100), pos, playlist);


        // The array length decides how many fractional digits are spoken: 3 elements give one, 4
        // give two, and any other length gives none.
        switch (rseult.length) {

            case 3:

                if (rseult[2] != 0) {
                    playlist[pos] = getLanguageDir() + "point.mp3";
                    pos++;
                    // A fractional digit is played as a three-digit numbered clip, e.g. 3 becomes
                    // 003.mp3.
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[2]);
                    System.out.println(playlist[pos]);
                    pos++;
                }
                break;

            case 4:

                // Both decimals are spoken if either is nonzero, so a first decimal of 0 still
                // plays 000.mp3.
                if ((rseult[2] != 0) || (rseult[3] != 0)) {
                    playlist[pos] = getLanguageDir() + "point.mp3";
                    pos++;
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[2]);
                    pos++;
                    playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), rseult[3]);
                    pos++;
                }
                break;
            default:
                break;

        }

        // pos is not advanced after this last clip.
        playlist[pos] = getLanguageDir() + "du.mp3";


    }

    @Override
    public int under_100(int Hundred, int tmp, int pos, String[] playlist) {
        // After a hundreds part, 1–9 plays 000+.mp3 before the digit, e.g. 105 gives the hundreds
        // clips, 000+.mp3, 005.mp3.
        if ((Hundred > 0) && (tmp < 10) && (tmp > 0)) {
            playlist[pos] = String.format("%s%03d+.mp3", getLanguageDir(), 0);
            pos++;

            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
            pos++;

        } else if ((Hundred > 0) && (tmp < 20) && (tmp > 10)) {
            playlist[pos] = String.format("%s%03da.mp3", getLanguageDir(), 10);
            pos++;

            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp - 10);
            pos++;
        } else if (tmp > 20) {
            int tmp1 = tmp % 10;
            int i = tmp / 10;


            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), i * 10);
            pos++;


            if (tmp1 != 0) {
                playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp1);
                pos++;
            }
        } else if (tmp > 0) {
            playlist[pos] = String.format("%s%03d.mp3", getLanguageDir(), tmp);
            pos++;
        }

        return pos;
    }
}
