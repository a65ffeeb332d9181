package evvavik.com.frame;

/**
 * One row of the e-mail and SMS contact lists: a name and its address or phone number. Either
 * may be null when the row has not been set.
 */
public class NameDataBase {
	private String name;
	private String data;

	public NameDataBase(String name, String data) {
		this.name = name;
		this.data = data;
	}
	public String getName(){
		return name;
	}
	public String getData(){
		return data;
	}
}
