// Stands in for AChartEngine's PointStyle: the marker drawn at each point of a line.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, SQUARE
}
