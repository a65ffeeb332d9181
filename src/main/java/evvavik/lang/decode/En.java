/*
 * Builds playlists of raw resource ids rather than file paths, reading fixed tables instead of
 * formatting names. report maps a report index to its opening prompt, and reportValue maps a
 * number to its recording. Every encoder writes the prompt first, then the hundreds, then hands
 * the last two digits to under_100. Numbers above 20 are spoken tens first with no "and" between
 * tens and units; "and" is placed only after a hundreds recording. The int-returning encoders
 * return the next free index, so more entries can follow on the same array.
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;

public class En extends LangCountry {

    /**
     * Indexed by headle_id, valid from 0 to 11. Several indexes share the same glucose recording.
     */
    static final int[] report = new int[]{
            R.raw.english_resultinwho,                 //0  Result in WHO ranges
            R.raw.english_systolic,                    //1  Systolic is
            R.raw.english_diastolic,                   //2  Diastolic is
            R.raw.english_pulse,                       //3  Your pulse is
            R.raw.english_systolic_result,             //4  Your systolic result is
            R.raw.english_diastolic_result,            //5  Your diastolic result is
            R.raw.english_pulse_result,                //6  Your pulse result is
            R.raw.english_glucose_is,                  //7  Glucose is
            R.raw.english_glucose_was,                 //8  Glucose was
            R.raw.english_glucose_is,                  //9  Glucose is
            R.raw.english_glucose_is,                  //10 Glucose is
            R.raw.english_glucose_was,                 //11 Glucose was
    };

    /**
     * Row index equals the number only up to 20: rows 21 to 27 hold 30 to 90 and rows 28 to 33
     * hold 100 to 600. Only column 0 is read below, so the second id in row 28 is never chosen.
     */
    private static final int[][] reportValue = {
            {R.raw.english_000,},                         // 0
            {R.raw.english_001,},                         // 1
            {R.raw.english_002,},                         // 2
            {R.raw.english_003,},                         // 3
            {R.raw.english_004,},                         // 4
            {R.raw.english_005,},                         // 5
            {R.raw.english_006,},                         // 6
            {R.raw.english_007,},                         // 7
            {R.raw.english_008,},                         // 8
            {R.raw.english_009,},                         // 9
            {R.raw.english_010,},                         // 10
            {R.raw.english_011,},                         // 11
            {R.raw.english_012,},                         // 12
            {R.raw.english_013,},                         // 13
            {R.raw.english_014,},                         // 14
            {R.raw.english_015,},                         // 15
            {R.raw.english_016,},                         // 16
            {R.raw.english_017,},                         // 17
            {R.raw.english_018,},                         // 18
            {R.raw.english_019,},                         // 19
            {R.raw.english_020,},                         // 20
            {R.raw.english_030,},                         // 30
            {R.raw.english_040,},                         // 40
            {R.raw.english_050,},                         // 50
            {R.raw.english_060,},                         // 60
            {R.raw.english_070,},                         // 70
            {R.raw.english_080,},                         // 80
            {R.raw.english_090,},                         // 90
            {R.raw.english_100, R.raw.english_100a},      // 100
            {R.raw.english_200},                          // 200
            {R.raw.english_300},                          // 300
            {R.raw.english_400},                          // 400
            {R.raw.english_500},                          // 500
            {R.raw.english_600},                          // 600
    };

    @Override
    public int encoder(int headle_id, int value, int pos, int[] playlist) {
        playlist[pos] = report[headle_id];
        ++pos;

        // Hundred + 27 reaches rows 28 to 33, so the hundreds digit must be 1 to 6 to stay inside
        // the table. For example, 250 reads row 29 for 200, then adds "and".
        int Hundred = value / 100 % 10;
        int tmp = value - Hundred * 100;
        if (Hundred > 0)                        //3 digits
        {
                playlist[pos] = reportValue[Hundred + 27][0];
                ++pos;
                if(tmp > 0) {
                    playlist[pos] = R.raw.english_and;
                    ++pos;
                }
        }

        // 250 continues with row 23 for 50. 300 adds nothing here because its remainder is 0.
        pos = under_100(Hundred, value % 100, pos, playlist);

        return pos;
    }

    @Override
    public int encoder(int headle_id, float value, int pos, int[] playlist) {

        // Rounded to tenths: 36.75 gives 368, split into 36 and 8, spoken as rows 21 and 6, then
        // point, then row 8.
        int intData = Math.round(value * 10) / 10;
        int notIntPos = Math.round(value * 10) % 10;

        playlist[pos] = report[headle_id];
        pos = under_100(0, intData, pos + 1, playlist);
        if (notIntPos > 0) {
            playlist[pos] = R.raw.english_point;
            ++pos;
            // The tenths digit, 1 to 9, doubles as its own row index.
            playlist[pos] = reportValue[notIntPos][0];
            ++pos;
        }
        return pos;
    }

    @Override
    public void encoder(int[] rseult, int[] playlist) {
        int Hundred = 0;
        int tmp = 0;
        int pos = 0;

        if (ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal())
            playlist[pos] = R.raw.english_your_body_temperature_is;                      //Your body temperature is
        else
            playlist[pos] = R.raw.english_your_body_temperature_was;                     //Your body temperature was

        pos++;

        // Same hundreds handling as the int encoder: 105 gives row 28, then "and", then row 5.
        Hundred = rseult[1] / 100 % 10;
        tmp = rseult[1] - Hundred * 100;
        if (Hundred > 0) //3 digits
        {
                playlist[pos] = reportValue[Hundred + 27][0];
                pos++;
                if (tmp > 0) {
                    playlist[pos] = R.raw.english_and;
                    pos++;
                }

        }


        pos = under_100(Hundred, rseult[1] % 100, pos, playlist);

        // Each decimal digit is its own recording, so digits 0 and 5 come out as zero then five.
        // Lengths other than 3 or 4 speak no decimals.
        switch (rseult.length) {
            case 3:
                if (rseult[2] != 0) {
                    playlist[pos] = R.raw.english_point;      //point
                    pos++;

                    playlist[pos] = reportValue[rseult[2]][0];
                    pos++;
                }
                break;
            case 4:
                if (rseult[2] != 0 || rseult[3] != 0) {
                    playlist[pos] = R.raw.english_point;      //point
                    pos++;

                    playlist[pos] = reportValue[rseult[2]][0];
                    pos++;

                    playlist[pos] = reportValue[rseult[3]][0];
                    pos++;
                }
                break;
        }


        // The unit comes from rseult[0] rather than ProductRef.Scale, and any value other than 1
        // gives Celsius. It is written without advancing pos, so it ends the playlist.
        if (rseult[0] == 1) //1 = Fahrenheit
        {

            playlist[pos] = R.raw.english_fahrenheit;     //degree_f
        } else {

            playlist[pos] = R.raw.english_celsius;     //degree_c
        }
    }

    @Override
    public int under_100(int Hundred, int tmp, int pos, int[] playlist) {
        if (Hundred > 0 && tmp < 10 && tmp > 0) {
            playlist[pos] = reportValue[tmp][0];
            ++pos;
        } else if (tmp > 20) {
            int tmp1 = tmp % 10;
            int i = (tmp / 10);

            //tens: index 20 holds "20", 21 holds "30", ...
            playlist[pos] = reportValue[i + 18][0];
            ++pos;
            if (tmp1 != 0) {
                //play units 1--9
                playlist[pos] = reportValue[tmp1][0];
                ++pos;
            }

        } else if (tmp > 0) {
            playlist[pos] = reportValue[tmp][0];
            ++pos;
        }
        return pos;
    }

}
