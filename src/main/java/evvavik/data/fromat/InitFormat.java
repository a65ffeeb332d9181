/*
 * Builds one shared 24-byte settings buffer through static setters that each write fixed offsets.
 * getData returns that same array, so it holds every earlier write. Bytes 0–5 hold date and time,
 * 7 the current user, 8–15 four hour/minute pairs, 16 a command byte and 23 a unit flag. Some
 * setters share offsets: setFeverAlarm and setAlarm_1 both write 8–9, and setAlarm and setAlarm_2
 * both write 10–11. setStatus adds to hour bytes that are already set, so the order of calls
 * changes the result.
 */
package evvavik.data.fromat;

import java.util.Date;

public class InitFormat {
    private static byte data[] = new byte[24];

    public static byte[] getData() {
        return data;
    }

    public static void setDate(Date date) {
        // getYear counts from 1900, so subtracting 100 gives years since 2000 (124 becomes 24).
        // getMonth is zero-based, hence the +1.
        data[0] = (byte) (date.getYear() - 100);
        data[1] = (byte) (date.getMonth() + 1);
        data[2] = (byte) date.getDate();
        data[3] = (byte) date.getHours();
        data[4] = (byte) date.getMinutes();
        data[5] = (byte) date.getSeconds();

    }

    public static void setStatus(int status) {
        // time alarm
        System.out.println("init status ?? " + status);
        // Status bit 0x80 becomes a 0/1 flag. Bits 0x08 to 0x01 each add 128 to the hour byte of
        // alarm 1 to 4, which flips its top bit. Hour 7 becomes 135 (byte -121); a second call
        // brings it back to 7. Any alarm setter called later overwrites the flipped byte.
        data[6] = (byte) ((status & 0x80) == 0x80 ? 1 : 0);
        data[8] = (byte) ((status & 0x08) == 0x08 ? data[8] + 128 : data[8]);
        data[10] = (byte) ((status & 0x04) == 0x04 ? data[10] + 128 : data[10]);
        data[12] = (byte) ((status & 0x02) == 0x02 ? data[12] + 128 : data[12]);
        data[14] = (byte) ((status & 0x01) == 0x01 ? data[14] + 128 : data[14]);
    }

    public static void setAlarm_1(int hr, int min) {
        data[8] = (byte) hr;
        data[9] = (byte) min;
    }

    public static void setFeverAlarm(int alarm) {
        // Splits the value high byte first: 1000 becomes 3 and 232.
        data[8] = (byte) (alarm / 256);
        data[9] = (byte) (alarm % 256);

    }

    public static void setTempUnit(Boolean unit) {
        // true stores 0 and false stores 1; setUnit writes the same byte the same way.
        data[23] = (byte) (unit ? 0 : 1);
    }

    public static void setAlarm_2(int hr, int min) {
        data[10] = (byte) hr;
        data[11] = (byte) min;
    }

    public static void setAlarm(int hr, int min, boolean set) {
        // With set true, the top bit of the hour is set: hour 7 is stored as 0x87.
        data[10] = set ? (byte) (hr | 0x80) : (byte) hr;
        data[11] = (byte) min;
    }

    public static void setAlarm_3(int hr, int min) {
        data[12] = (byte) hr;
        data[13] = (byte) min;
    }

    public static void setAlarm_4(int hr, int min) {
        data[14] = (byte) hr;
        data[15] = (byte) min;
    }

    // current user
    public static void setCurent_user(int curent_user) {
        data[7] = (byte) curent_user;
    }

    public static void setUnit(boolean unit) {
        data[23] = (byte) (unit ? 0 : 1);
    }

    public static void setCmd(byte bs) {
        data[16] = bs;

    }

}
