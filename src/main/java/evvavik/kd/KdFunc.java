/*
 * Converts Celsius and Fahrenheit in tenths of a degree, so 375 maps to 995 and back.
 */
package evvavik.kd;

public class KdFunc {
	public static int TempC2F(int value_pressure) {
		return (int) (Math.rint(value_pressure * 9 / 5) + 320);
	}

	public static int TempF2C(int value_pressure) {
		return (int) Math.rint((value_pressure - 320) * 5 / 9);
	}
}
