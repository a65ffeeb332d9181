/*
 * Scrolls a synthetic waveform through Y_axis_List, a static list of point heights. Every 150 ms
 * the loop appends two points and drops the oldest two, scaling a fixed ten-offset pattern by a
 * zoom taken from the pressure. Clearing waveLoop stops the loop and flattens the list back to
 * mid-height.
 */
package evvavik.kp;

import android.os.AsyncTask;

import java.util.ArrayList;

import evvavik.com.mainpage.ProductRef;

public final class WaveMoveTask extends AsyncTask<Integer, Integer, Integer> {
	public static boolean waveLoop;
	public static boolean WaveMoveTaskisAlive = false;
	public static ArrayList<Integer> Y_axis_List;
	public static int Y_axis_size;
	Float[] wave_axis;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		WaveMoveTaskisAlive = true;
		waveLoop = true;
		Y_axis_List = new ArrayList<Integer>();
		wave_axis = new Float[10];

	}

	@Override
	protected Integer doInBackground(Integer... params) {

		// params holds the point count and then the canvas height, and the list starts flat at
		// half the height.
		Y_axis_size = params[0];
		int canvasHight = params[1];
		int zoom = 0;
		int i;
		for (i = 0; i < Y_axis_size; i++) {
			Y_axis_List.add(canvasHight / 2);
		}

		// Integer division runs before the cast, so a 300-pixel canvas gives offsets 2, 3, 2, -2,
		// -2, -3, -3, 3, 3, 2.
		wave_axis[0] = (float) (canvasHight / 150);
		wave_axis[1] = (float) (canvasHight / 100);
		wave_axis[2] = (float) (canvasHight / 150);
		wave_axis[3] = (float) (-canvasHight / 120);
		wave_axis[4] = (float) (-canvasHight / 150);
		wave_axis[5] = (float) (-canvasHight / 80);
		wave_axis[6] = (float) (-canvasHight / 100);
		wave_axis[7] = (float) (canvasHight / 80);
		wave_axis[8] = (float) (canvasHight / 100);
		wave_axis[9] = (float) (canvasHight / 150);
		int z = 0;

		while (waveLoop) {
			try {

				// scroll by adding a new point and dropping the oldest one
				if (ProductRef.pumpOver) {
					// Zoom peaks at 105 and falls to 0 at 70 and 140: 120 gives 20, 90 gives 20
					// and 105 gives 35. It keeps its last value while pumpOver is false.
					if (ProductRef.value_pressure >= 105 && ProductRef.value_pressure < 140)
						zoom = 140 - ProductRef.value_pressure;

					else if (ProductRef.value_pressure < 105 && ProductRef.value_pressure > 70)
						zoom = ProductRef.value_pressure - 70;

					else
						zoom = 0;
				}
				z++;

				// z % 5 picks the five offset pairs in turn; for example, z = 7 uses indices 4 and
				// 5.
				for (i = (z % 5) * 2; i < ((z % 5) + 1) * 2; i++) {
					Y_axis_List.add(+canvasHight / 2 + (int) (wave_axis[i] * zoom));
					Y_axis_List.remove(0);
				}

				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		for (i = 0; i < Y_axis_size; i++) {
			Y_axis_List.remove(0);
			Y_axis_List.add(canvasHight / 2);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		WaveMoveTaskisAlive = false;
		Y_axis_List = null;
		wave_axis = null;

	}
}
