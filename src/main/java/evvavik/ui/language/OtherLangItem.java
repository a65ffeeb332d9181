/*
 * Holds one downloadable language entry: display name, country text, link, a numeric type parsed
 * from mode, and a flag id. Language_Other.initData fills it through the setters, and that list's
 * rows read it back.
 */
package evvavik.ui.language;

public class OtherLangItem {

	private boolean beSelect;
	private boolean beDownload;

	private int langType;
	private String Language;
	private String Country;
	private String Url;
	/**
	 * Set to the item's list index; the flag image is loaded from a file named after it.
	 */
	private int FlagId;

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public boolean isBeDownload() {
		return beDownload;
	}

	public void setBeDownload(boolean beDownload) {
		this.beDownload = beDownload;
	}

	public boolean isBeSelect() {
		return beSelect;
	}

	public void setBeSelect(boolean beSelect) {
		this.beSelect = beSelect;
	}

	public int getFlagId() {
		return FlagId;
	}

	public void setFlagId(int flagId) {
		FlagId = flagId;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getLangType() {
		return langType;
	}

	public void setLangType(int langType) {
		this.langType = langType;
	}

}
