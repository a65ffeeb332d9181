/*
 * Decodes a timestamped blood-pressure record: bytes 1–5 give the date, bit 0x80 of byte 5 gives
 * the IPD flag, and bytes 6–8 give systolic, diastolic and pulse. Small raw pressure values are
 * read as wrapped past 255. Validity is checked against the adjusted values.
 */
package evvavik.data.fromat;

import java.util.Date;

public class KpFromat {

    private int Systolic;
    private int Diastolic;
    private int Pulse;
    private boolean IPD = false;
    private boolean isValided = false;
    private Date date = new Date();
    
    public KpFromat(byte[] data_byte) {
        int data[] = null;
        
        data = new int[data_byte.length];
        for (int i = 0; i < data_byte.length; i++) {
            data[i] = data_byte[i] & 0xFF;
        }
        Date date = new Date();
        date.setDate(1);
        date.setYear(data[1] + 100);
        date.setMonth(data[2] - 1);
        date.setDate(data[3]);
        date.setHours(data[4]);
        date.setMinutes(data[5] & 0x7F);
        setDate(date);
        
        // Byte 5 holds both the minute (low seven bits, masked above) and the IPD flag (top bit).
        setIPD(data[5]);
        setSystolic(data[6]);
        setDiastolic(data[7]);
        setPulse(data[8]);
        // Here bytes 7 and 8 are diastolic and pulse. The next branch rejects an adjusted systolic
        // of 40 or less, or one not more than 15 above diastolic: 120/110 fails and 120/80 passes.
        if (((data[7] == data[8]) && ((data[8] == 0) || (data[8] == 0xFF)))
                || (data[0] != 0x00))
        {
            setValided(false);}
        else if(getSystolic() <=40||getSystolic()<=getDiastolic()+15)
        {
        	 setValided(false);
        }
        else {
             setValided(true);}
    }

    public int getSystolic() {
        return Systolic;
    }

    public void setSystolic(int data) {
        // Raw values up to 49 get 256 added: raw 10 becomes 266.
        Systolic = (data <=49)?(data+256):data;
    }

    public int getDiastolic() {
        return Diastolic;
    }

    public void setDiastolic(int data) {
        // Same wrap with a threshold of 19: raw 5 becomes 261.
        Diastolic = (data <=19)?(data+256):data;
    }

    public int getPulse() {
        return Pulse;
    }

    public void setPulse(int data) {
        Pulse = data;
    }

    public boolean isIPD() {
        return IPD;
    }

    public void setIPD(int data) {
        IPD = ((data & 0x80) == 0x80) ? true : false;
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
}
