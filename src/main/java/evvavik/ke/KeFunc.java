/*
 * Converts tenths of a degree between Celsius and Fahrenheit, so 375 becomes 995 and 995 becomes
 * 375.
 */
package evvavik.ke;

public class KeFunc {

	public static int TempC2F(int value_pressure) {
		return (int) (Math.rint(value_pressure * 9 / 5) + 320);
	}

	public static int TempF2C(int value_pressure) {
		return (int) Math.rint((value_pressure - 320) * 5 / 9);
	}


}
