/*
 * Decodes a timestamped temperature record of at least nine bytes. Bytes 1–5 give year since 2000,
 * month, day, hour and minute. Byte 6 packs the type (low nibble), the digital flag (bit 0x10
 * clear), the data format (bits 5–6) and the unit (bit 0x80 clear means C). Bytes 7–8 hold the
 * temperature, low byte first.
 */
package evvavik.data.fromat;

import java.util.Date;

public class KdFormat {
    private boolean isValided = false;
    private boolean isDigtal=true;
    private int temperature = 0;
    private int type = 0;
    private boolean unitC = false;
    private int dataFormat = 0;
    private Date date = new Date();

    public KdFormat(byte[] data_byte) {
        int data[] = null;

        data = new int[data_byte.length];
        for (int i = 0; i < data_byte.length; i++) {
            data[i] = data_byte[i] & 0xFF;
            System.out.println((i + " ") + (data[i] + ""));
        }

        Date date = new Date();
        // Setting day 1 before the month stops the month change from rolling over when the current
        // day does not exist in the target month, for example the 31st.
        date.setDate(1);
        date.setYear(data[1] + 100);
        date.setMonth(data[2] - 1);
        date.setDate(data[3]);
        date.setHours(data[4]);
        date.setMinutes(data[5] & 0x7F);
        setDate(date);
        setType(data[6] & 0x0F);
        setUnitC((data[6] & 0x80) == 0);
        // The shift gives 0 to 3: 0x40 gives 2 and 0x60 gives 3.
        setDataFormat((data[6] &0x60)>>5);
        setDigtal(((data[6] &0x10)==0));
        // Invalid when bytes 7 and 8 are both 0 or both 0xFF; otherwise valid only if byte 0 is
        // zero.
        setValided(((data[7] == data[8]) && ((data[8] == 0) || (data[8] == 0xFF))) ? false : (data[0] == 0x00) ? true
                : false);
        // Byte 8 is the high byte here: byte 7 = 0x6A and byte 8 = 0x0E give 0x0E6A = 3690.
        setTemperature(data[8] * 0x100 + data[7]);

    }

    public boolean isValided() {
        return isValided;
    }

    public void setValided(boolean isValided) {
        this.isValided = isValided;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        if (unitC) {
            this.temperature = temperature;
        } else {
            this.temperature = temperature;
        }

    }

    public boolean isUnitC() {
        return unitC;
    }

    public void setUnitC(boolean unitC) {
        this.unitC = unitC;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    public boolean isDigtal() {
        return isDigtal;
    }

    public void setDigtal(boolean isDigtal) {
        this.isDigtal = isDigtal;
    }

}
