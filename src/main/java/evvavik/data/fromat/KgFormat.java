/*
 * Decodes a timestamped record into a date from bytes 1–5, a code from byte 6 and a 16-bit value
 * from bytes 7–8, stored high byte first. It is valid when byte 0 is zero and bytes 7–8 are not
 * both 0 or both 0xFF, and it becomes invalid again when the byte-6 code is above 1.
 */
package evvavik.data.fromat;

import java.util.Date;

public class KgFormat {
    private boolean isValided = false;
    private int ACPC;
    private int CLUCOSE;
    private Date date = new Date();

    public KgFormat(byte[] data_byte) {
        int data[] = null;

        data = new int[data_byte.length];
        for (int i = 0; i < data_byte.length; i++) {
            data[i] = data_byte[i] & 0xFF;
        }

        // Runs before setACPC, so the later invalidation for a code above 1 wins. Swapping the
        // order would let this line mark such a record valid.
        setValided(((data[7] == data[8]) && ((data[8] == 0) || (data[8] == 0xFF))) ? false : (data[0] == 0x00) ? true
                : false);

        Date date = new Date();
        date.setDate(1);
        date.setYear(data[1] + 100);
        date.setMonth(data[2] - 1);
        date.setDate(data[3]);
        date.setHours(data[4]);
        // Bit 0x80 of byte 5 is masked off, so only the low seven bits give the minute.
        date.setMinutes(data[5] & 0x7F);
        setDate(date);
        setACPC(data[6]);
        setCLUCOSE(data);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isValided() {
        return isValided;
    }

    public void setValided(boolean isValided) {
        this.isValided = isValided;
    }

    public int getACPC() {
        return ACPC;
    }

    public void setACPC(int aCPC) {
        ACPC = aCPC;
        if (ACPC > 1) {
            setValided(false);
        }
    }

    public int getCLUCOSE() {
        return CLUCOSE;
    }

    public void setCLUCOSE(int[] data) {
        // High byte first: 0x00, 0x78 gives 120.
        this.CLUCOSE = (data[7] * 0x100) + data[8];
    }
}
