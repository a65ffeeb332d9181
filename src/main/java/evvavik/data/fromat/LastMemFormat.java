/*
 * Reads memory pointers from a device response. The first byte is dropped and the rest is kept.
 * From it the current user's pointer and four pointers at fixed pairs (bytes 0–1, 12–13, 14–15 and
 * 16–17) are decoded. The device's maximum memory decides whether a pair counts as one byte or
 * two, and for the user and KP pointers the device byte order decides which byte is high.
 * clearUserData changes only the stored array, not the decoded ints.
 */
package evvavik.data.fromat;

import evvavik.ou7401an.EPromInfo;

public class LastMemFormat {
    private byte[] data;
    private int pointer = 0;
    private int pointer4KP = 0;
    private int pointer4KD = 0;
    private int pointer4KG = 0;
    private int pointer4KI = 0;

    public LastMemFormat(byte[] lastMem, EPromInfo device) {
        byte data[] = new byte[lastMem.length - 1];
        System.arraycopy(lastMem, 1, data, 0, data.length);
        // User n, counting from 1, uses bytes 2n-2 and 2n-1 of the trimmed array, so user 2 reads
        // bytes 2 and 3. User 0 would index -2 and throw.
        setPointer(data[(device.getCurUser() - 1) * 2], data[device.getCurUser() * 2 - 1], device);
        setData(data);
        setPointer4KP(data[0], data[1], device);
        setPointer4KD(data[12], data[13], device);
        setPointer4KI(data[14], data[15], device);
        setPointer4KG(data[16], data[17], device);

    }

    public void clearUserData(int user) {
        // Offsets refer to the trimmed array, as in the constructor. getPointer keeps its earlier
        // value.
        data[(user - 1) * 2] = 0;
        data[(user - 1) * 2 + 1] = 0;
    }

    public int getPointer() {
        return pointer;
    }

    public void setPointer(byte pointer_h, byte pointer_l, EPromInfo device) {
        if (device.isBigEndian()) {
            // Big-endian with maximum memory 500: bytes 0x01, 0x2C give 300. With maximum 200 only
            // 0x2C = 44 is used. This setter's threshold is 0xFF while the others use 0xFA, so a
            // maximum of 251–255 gives a one-byte pointer here and two-byte pointers elsewhere.
            pointer = device.getMax_memory() > 0xFF ? ((pointer_h & 0xFF) * 0x100 + (pointer_l & 0xFF)) : (pointer_l & 0xFF);
        }
        else {
            // Little-endian reverses the roles: the first byte is the low byte, and with small
            // memory only the first byte counts.
            pointer = device.getMax_memory() > 0xFF ? ((pointer_l & 0xFF) * 0x100 + (pointer_h & 0xFF)) : (pointer_h & 0xFF);
        }
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getPointer4KP() {
        return pointer4KP;
    }

    public void setPointer4KP(byte pointer_h, byte pointer_l, EPromInfo device) {
        if (device.isBigEndian())
        {
            pointer4KP = (device.getMax_memory() > 0xFA ? ((pointer_h & 0xFF) * 0x100 + (pointer_l & 0xFF)) : (pointer_l & 0xFF));
        }
        else {
            pointer4KP = device.getMax_memory() > 0xFA ? ((pointer_l & 0xFF) * 0x100 + (pointer_h & 0xFF)) : (pointer_h & 0xFF);
        }
    }

    public int getPointer4KD() {
        return pointer4KD;
    }

    public void setPointer4KD(byte pointer_h, byte pointer_l, EPromInfo device) {
        System.out.println(pointer_h + "  " + pointer_l);
        // This and the two setters below ignore byte order and always read the first byte as high.
        pointer4KD = (device.getMax_memory() > 0xFA ? ((pointer_h & 0xFF) * 0x100 + (pointer_l & 0xFF)) : (pointer_l & 0xFF));
    }
    
    public int getPointer4KI() {
        return pointer4KI;
    }

    public void setPointer4KI(byte pointer_h, byte pointer_l, EPromInfo device) {        
        pointer4KI = (device.getMax_memory() > 0xFA ? ((pointer_h & 0xFF) * 0x100 + (pointer_l & 0xFF)) : (pointer_l & 0xFF));
    }
    
    public int getPointer4KG() {
        return pointer4KG;
    }

    public void setPointer4KG(byte pointer_h, byte pointer_l, EPromInfo device) {        
        pointer4KG = (device.getMax_memory() > 0xFA ? ((pointer_h & 0xFF) * 0x100 + (pointer_l & 0xFF)) : (pointer_l & 0xFF));
    }


}
