// Stands in for AChartEngine's SimpleSeriesRenderer: a series' colour and how its values are written.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * These series settings are public fields that the chart reads directly, whereas AChartEngine
 * keeps them private behind getters.
 */
public class SimpleSeriesRenderer {
	public int color = Color.BLUE;
	public boolean displayChartValues;
	public float chartValuesTextSize = 10;
	public float chartValuesSpacing = 5;
	public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

	public void setColor(int color) {
		this.color = color;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public void setChartValuesSpacing(float spacing) {
		chartValuesSpacing = spacing;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		chartValuesTextAlign = align;
	}
}
