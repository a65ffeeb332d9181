/*
 * Decodes a temperature record: a 16-bit value from bytes 7–8, high byte first, and a type from
 * the low nibble of byte 6, with separate flags for the reading and the timestamp. The reading is
 * valid when byte 0 is zero and bytes 7–8 are not both 0 or both 0xFF. The timestamp is parsed
 * only when its fields are in range; otherwise the date stays the creation time.
 */
package evvavik.data.fromat;

import java.util.Date;

public class TptFormat {
    private int temperature = 0;
    private boolean isValided = false;
    private boolean isValidedDate = false;
    private int type = 0;
    private Date date = new Date();

    public TptFormat(byte[] data_byte) {
        int data[] = null;

        data = new int[data_byte.length];
        for (int i = 0; i < data_byte.length; i++) {
            data[i] = data_byte[i] & 0xFF;
        }

        // Bytes 0x0E, 0x6A give 3690.
        setTemperature(data[7] * 0x100 + data[8]);
        setValided(((data[7] == data[8]) && ((data[8] == 0) || (data[8] == 0xFF))) ? false : (data[0] == 0x00) ? true
                : false);
        
        // Accepts month 1–12, day 1–31, hour 0–23 and minute 0–59 on the raw byte, so a minute
        // byte with bit 0x80 set fails here even though it is masked later. Day 31 in a 30-day
        // month passes and rolls into the next month through Date.
        if ((data[2] > 0 && data[2] < 0x0d) && (data[3] > 0 && data[3] < 0x20) && (data[4] < 24) && (data[5] < 60)&&data[0] == 0x00)

        {
            Date date = new Date();
            // Day 1 is set before the month so the month change cannot roll over.
            date.setDate(1);
            date.setYear(data[1] + 100);
            date.setMonth(data[2] - 1);
            date.setDate(data[3]);
            date.setHours(data[4]);
            date.setMinutes(data[5] & 0x7F);
            setDate(date);
            setValidedDate(true);
        } else
            setValidedDate(false);
        // For 0–255, % 0x10 equals the low nibble: 0x23 gives 3.
        setType(data[6] % 0x10);
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public boolean isValided() {
        return isValided;
    }

    public void setValided(boolean isValided) {
        this.isValided = isValided;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isValidedDate() {
        return isValidedDate;
    }

    public void setValidedDate(boolean isValidedDate) {
        this.isValidedDate = isValidedDate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
