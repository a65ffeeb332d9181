/*
 * Parses a fixed-layout card record: bytes 3–14 become a 12-character ID decoded as UTF-8, and
 * bytes 15–20 become a name decoded as Big5. When decoding fails, each setter sets its field to
 * null. The ID setter also fails when the text does not parse as a long.
 */
package evvavik.data.fromat;

public class CardFormat {

    private String card_id;
    private String Name;
    private boolean isValided = false;

    public CardFormat(byte[] data) {
        byte[] card_id = new byte[12];
        byte[] Name = new byte[6];

        System.out.println("err 1-1 " + data.length);
        // The input needs at least 21 bytes; arraycopy throws if it is shorter.
        System.arraycopy(data, 3, card_id, 0, card_id.length);
        System.arraycopy(data, 15, Name, 0, Name.length);
        System.out.println("err 2-1 " + data.length);
        setCard_id(card_id);
        setName(Name);
        // This runs after both setters, so a zero first byte and both decoded fields decide the final flag.
        setValided(data[0] == 0x00 && getCard_id() != null && getName() != null);
    }

    public String getName() {
        return Name;
    }

    public void setName(byte[] name) {

        try {
            Name = new String(name, "Big5");
        } catch (Exception e) {
            Name = null;
            setValided(false);
            System.out.println("err 1");

        }
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(byte[] card_id) {
        try {
            this.card_id = new String(card_id, "UTF-8");
            // Long.valueOf throws on any non-digit character, for example a space or a letter, so
            // such an ID goes to the catch block and becomes null.
            System.out.println("id = " + Long.valueOf(this.card_id));
        } catch (Exception e) {
            setValided(false);
            this.card_id = null;
            System.out.println("err 21");

        }

    }

    public boolean isValided() {
        return isValided;
    }

    public void setValided(boolean isValided) {
        this.isValided = isValided;
    }

    public void clearCardInfo() {}

}
