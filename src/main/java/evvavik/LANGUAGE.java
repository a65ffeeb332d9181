/*
 * Seven language choices; ENIGISH has ordinal 0 and SPEAKER has ordinal 6.
 */
package evvavik;

public enum LANGUAGE {

	ENIGISH,
	CHINESE,
	DEUTSCH,
	FRANCE,
	SPANISH,
	OTHER,
	SPEAKER

}
