/*
 * Declares a class that has no fields and no methods.
 */
package evvavik.com.nfc;

public class NFCCommand {
}
