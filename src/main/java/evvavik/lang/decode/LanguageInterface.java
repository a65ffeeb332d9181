/*
 * Declares the shared clip-name tables and the encoder and under_100 overloads every language
 * class provides. Each overload comes in a String-array variant that writes file paths and an
 * int-array variant.
 */
package evvavik.lang.decode;

public interface LanguageInterface {

    /**
     * Indexed by headle_id in the encoders; the chosen entry is written at pos before any number.
     */
    public static final String [] report_str ={"resultinwho.mp3",
            "systolic.mp3",
            "diastolic.mp3",
            "pulse.mp3",
            "systolic_result.mp3",
            "diastolic_result.mp3",
            "pulse_result.mp3",
            "per_minute.mp3",
            "glucose_is.mp3",
            "glucose_was.mp3",
            "mili_mole.mp3",
            "mili_gram.mp3",
            "idi.mp3"};
    public static final String [] temp_report_str ={"centigrade.mp3",
            "fahrenheit.mp3",
            "point.mp3"};
    public int encoder(int headle_id , int value  , int pos , String[] playlist);
    public int encoder(int headle_id , int value  , int pos , int[] playlist);
    public int encoder(int headle_id , float value  , int pos , String[] playlist);
    public int encoder(int headle_id , float value  , int pos , int[] playlist);
    int under_100(int Hundred,int tmp , int pos , int[] playlist);
    int under_100(int Hundred,int tmp , int pos , String[] playlist);
    void encoder(int [] rseult,String[] playlist);
    void encoder(int [] rseult,int[] playlist);

}
