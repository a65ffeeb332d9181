// Stands in for AChartEngine's XYMultipleSeriesRenderer: axes, labels, titles, colours and pan limits of a chart.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	public float axisTitleTextSize = 12, chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12, pointSize = 3;
	public int legendHeight;
	public int marginsColor, backgroundColor = Color.BLACK, gridColor = Color.GRAY;
	public int xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY, labelsColor = Color.LTGRAY, axesColor = Color.LTGRAY;
	public boolean applyBackgroundColor, showLegend = true, showGrid, xRoundedLabels;
	/** top, left, bottom, right */
	public int[] margins = { 20, 30, 10, 20 };
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
	/** Number of numeric labels wanted; 0 leaves only the text labels. */
	public int xLabels = 5, yLabels = 5;
	/** x value and text of each text label. */
	public final List<Object[]> xTextLabels = new ArrayList<Object[]>();
	/** The axes' ranges; NaN takes the data's range. */
	public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	/** minX, maxX, minY, maxY; null for none. */
	public double[] panLimits;
	public boolean panX = true, panY = true;
	public double barSpacing;
	public String chartTitle = "", xTitle = "", yTitle = "";
	public final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setLegendHeight(int height) {
		legendHeight = height;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/** There is one y scale here, so the scale index is not used. */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	/** Colour of the chart and axis titles. */
	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setXRoundedLabels(boolean rounded) {
		xRoundedLabels = rounded;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.add(new Object[] { x, text });
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	/** The view only pans, so zoom settings have nothing to act on. */
	public void setZoomLimits(double[] limits) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}
}
