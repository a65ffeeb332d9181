package evvavik.com.nfc;

/**
 * One row of SPW41004B's table: the temperature (°C) at which the strip's sensor/reference ADC
 * ratio takes this value. SPW41004B interpolates between rows.
 */
class TemperatureRatioMap {

	float temperature;
	float ratio;

	TemperatureRatioMap(float temperature, float ratio) {
		this.temperature = temperature;
		this.ratio = ratio;
	}
}
