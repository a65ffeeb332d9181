/*
 * Error codes and a low-battery code, kept as int constants for the kp package.
 */
package evvavik.kp;

public interface KP_Interface {

	public static final int LL_ERR = 0x01;
	public static final int UU_ERR = 0x02;
	public static final int P_ERR = 0x03;
	public static final int RR_ERR = 0x04;
	public static final int HI_ERR = 0x13;
	public static final int LOW_BETTERY = 0x14;
}
