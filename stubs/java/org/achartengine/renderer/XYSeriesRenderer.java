// Stands in for AChartEngine's XYSeriesRenderer: point markers, line width and the fill below a line.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	public PointStyle pointStyle;
	public boolean fillPoints;
	public float lineWidth = 1;
	public boolean fillBelowLine;
	public int fillBelowLineColor;

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setFillBelowLine(boolean fill) {
		fillBelowLine = fill;
	}

	public void setFillBelowLineColor(int color) {
		fillBelowLineColor = color;
	}
}
