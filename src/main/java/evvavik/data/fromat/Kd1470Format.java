/*
 * Decodes a 6-byte reading: a 16-bit ID from bytes 0–1, a scale flag from bit 0x20 of byte 2, and
 * a BCD temperature from bytes 2–3. A null input only leaves the invalid flag set. Any other
 * length marks the reading invalid but is still decoded.
 */
package evvavik.data.fromat;

public class Kd1470Format {

    private int ID;
    private boolean isVailed = false;
    private boolean scale = false;
    private int temperature;

    public Kd1470Format(byte[] data_byte) {
        int data[] = null;
        if (data_byte == null) {
            this.setVailed(false);
            return;
        }

        data = new int[data_byte.length];
        for (int i = 0; i < data_byte.length; i++) {
            data[i] = data_byte[i] & 0xFF;
        }
        // Decoding goes on whatever the length, so fewer than four bytes throws an index
        // exception.
        setVailed((data.length == 6) ? true : false);
        setID(data[0], data[1]);
        setScale((data[2] & 0x20) == 0x20 ? true : false);
        setTemperature(data);
       

    }
    
    public boolean isVailed() {
        return isVailed;
    }
    public void setVailed(boolean isVailed) {
        this.isVailed = isVailed;
    }
    
    public int getID() {
        return ID;
    }
    public void setID(int iDH, int iDL) {
        ID = iDH * 0x100 + iDL;
    }
    public String getID_str() {
        return String.format("UID: %4d", ID);
        
    }
    public boolean getScale() {
        return scale;
    }
    public void setScale(boolean scale) {
        this.scale = scale;
    }
    
    public int getTemperature() {
        return temperature;
    }
    public void setTemperature(int data[]) {
     
        // The low nibble of byte 2 is the hundreds digit, bit 0x10 adds 1000, and byte 3 holds the
        // tens and units. Bytes 0x13, 0x65 give 1000 + 300 + 60 + 5 = 1365.
        temperature = 1000*((data[2]/16) & 0x01) +100*(data[2]%16)+10*(data[3]/16)+(data[3]%16);
    }

   

}
