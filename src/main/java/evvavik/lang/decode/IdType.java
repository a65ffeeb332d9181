/*
 * Adds nothing, so every call runs LangCountry's inherited encoders unchanged.
 */
package evvavik.lang.decode;

public class IdType extends LangCountry {}
