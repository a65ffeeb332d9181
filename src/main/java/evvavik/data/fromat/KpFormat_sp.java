/*
 * Decodes an unsigned int record holding systolic, diastolic and pulse in slots 1–3, with two
 * month/day/hour/minute stamps: the measurement in slots 4–7 and the device clock in slots 8–11.
 * The values and stamps are stored only when the plausibility check passes. getDate moves the
 * object's creation time back by the gap between the device time and the measurement time to give
 * the display date.
 */
package evvavik.data.fromat;

import java.util.Date;

public class KpFormat_sp {

    private int Systolic;
    private int Diastolic;
    private int Pulse;
    private boolean IPD = false;
    private boolean isValided = false;
    private Date sys_date;
    private Date display_date;
    private Date measure_time;
    private Date device_time;

    public KpFormat_sp(int[] data) {
 
        sys_date = new Date();
        display_date = new Date();
        measure_time = new Date();
        device_time = new Date();
        // Passes when systolic is 41–299, diastolic is below systolic minus 15 and under 300, and
        // pulse is nonzero and under 300. 120/80/70 passes; 50/40 fails because 40 is not below
        // 35.
        setValided((data[1] > 40&&data[2]<data[1]-15&&data[3]!=0)&&(data[1] < 300&&data[2] <300&&data[3] <300)?true:false);
        for (int i = 0; i < data.length; i++) {
            System.out.println((i + " ") + (data[i] + ""));
        }
        if (isValided()) {
          
            setSystolic(data[1]);
            setDiastolic(data[2]);
            setPulse(data[3]);
            // True only when the high nibble of slot 4 is exactly 8: 0x85 gives true and 0xC5
            // gives false. The low nibble is the measurement month.
            setIPD((data[4] & 0xF0) == 0x80 ? true : false);
            setDevice_time(data);
            setMeasure_time(data);

        }
    }

    public int getSystolic() {
        return Systolic;
    }

    public void setSystolic(int systolic) {
        Systolic = systolic;
    }

    public int getDiastolic() {
        return Diastolic;
    }

    public void setDiastolic(int diastolic) {
        Diastolic = diastolic;
    }

    public int getPulse() {
        return Pulse;
    }

    public void setPulse(int pulse) {
        Pulse = pulse;
    }

    public boolean isIPD() {
        return IPD;
    }

    public void setIPD(boolean iPD) {
        IPD = iPD;
    }

    public boolean isValided() {
        return isValided;
    }

    public void setValided(boolean isValided) {
        this.isValided = isValided;
    }

    public Date getDate() {
    	// Recomputed on every call and written into the one display_date object, so the Date
    	// handed out earlier changes too. If the device reads 10:30, the measurement was at 10:00
    	// and the object was made at 14:00, the result is 13:30.
    	long l =(device_time.getTime()-measure_time.getTime());
        setDate(l);
        return display_date;
    }

    public void setDate(long offset_time) {
    	 display_date.setTime(sys_date.getTime()-offset_time);
    }
    
    public Date getMeasure_time() {
		return measure_time;
	}

	public void setMeasure_time(int[] data) {
		// Day 1 is set first so the month change cannot roll over. The year stays the year of
		// parsing.
		measure_time.setDate(1);
		measure_time.setMonth((data[4] & 0x0F) - 1);
		measure_time.setDate(data[5]);
		measure_time.setHours(data[6]);
		measure_time.setMinutes(data[7]);
		// A measurement month above the device month means the measurement was in the previous
		// year: measurement month 12 with device month 1 subtracts one year.
		if ((data[4] & 0x0F) > (data[8] & 0x0F)) {
			measure_time.setYear(measure_time.getYear() - 1);
		}
	}

	public Date getDevice_time() {
		return device_time;
	}

	public void setDevice_time(int[] data) {
		// As with the measurement time, day 1 is set first and the year stays the year of parsing.
		device_time.setDate(1);
		device_time.setMonth((data[8] & 0x0F) - 1);
		device_time.setDate(data[9]);
		device_time.setHours(data[10]);
		device_time.setMinutes(data[11]);
	}
    
}
