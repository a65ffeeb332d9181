/*
 * Takes the int encoder from hundredWithAnd using String paths. The float overload only forwards
 * to LangCountry's version.
 */
package evvavik.lang.decode;

public class EnType extends LangCountry {
    @Override
    public int encoder(int headle_id, int value, int pos, String[] playlist) {
        return hundredWithAnd(headle_id, value, pos, playlist);
    }

    @Override
    public int encoder(int headle_id, float value, int pos, int[] playlist) {
        return super.encoder(headle_id, value, pos, playlist);
    }
}
