/*
 * Decodes one of two temperatures from a byte record: index 0 reads bytes 1–2, and any other index
 * reads bytes 3–4. A high byte of 0xFF marks the reading invalid. Bit 0x80 of the high byte clears
 * the Celsius flag, and the remaining 15 bits with the low byte form the Celsius value. The
 * Fahrenheit value is derived from it, and the date is the moment of parsing.
 */
package evvavik.data.fromat;

import java.util.Date;

public class Kd168Format {
    private int temperature_c = 0;
    private int temperature_f = 0;
    private boolean unit_c;
    private Date date = new Date();
    private boolean isValided = false;
    private int type = 0;

    public Kd168Format(byte[] data_byte, int index) {
        int data[] = null;

        data = new int[data_byte.length];
        for (int i = 0; i < data_byte.length; i++) {
            data[i] = data_byte[i] & 0xFF;
            System.out.println(data[i] + "");
        }
        int temp_h = 0;
        int temp_l = 0;
        if (index == 0) {
            temp_h = data[1];
            temp_l = data[2];
        } else {
            temp_h = data[3];
            temp_l = data[4];
        }

        if (temp_h == 0xFF) {
            this.setValided(false);
        } else {
            setValided(true);
        }

        // The unit bit is masked off first. High 0x8E with low 0x42 gives 14*256 + 66 = 3650.
        setTemperature_c((temp_h & 0x7F) * 0x100 + temp_l);
        setTemperature_f(getTemperature_c());
        setUnit_c(temp_h);
        Date date = new Date();
        this.setDate(date);

    }

    public int getTemperature_c() {
        return temperature_c;
    }

    public void setTemperature_c(int temperature_c) {
        this.temperature_c = temperature_c;
    }

    public int getTemperature_f() {
        return temperature_f;
    }

    public void setTemperature_f(int temperature_c) {
        // Matches F = C*9/5 + 32 with both values scaled by 100: 3650 becomes 6570 + 3200 = 9770.
        // Integer division truncates.
        this.temperature_f = temperature_c * 9 / 5 + 3200;
    }

    public boolean isUnit_c() {
        return unit_c;
    }

    public void setUnit_c(int data) {
        // The flag is true only when bit 0x80 is clear: 0x0E gives true and 0x8E gives false.
        unit_c = ((data & 0x80) == 0x80) ? false : true;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
