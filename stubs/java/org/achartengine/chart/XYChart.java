// Stands in for AChartEngine's XY chart drawing: the dataset's series as lines or bars inside the renderer's axes.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws everything into a plot box cut from the margins, in this order: background, grid, labels,
 * series, axes, titles and legend. This one concrete class draws both lines and bars, choosing by
 * a type for each series, whereas AChartEngine splits them into subclasses of an abstract XYChart.
 * It also draws from the canvas origin with its own Paint instead of taking a position and a
 * Paint.
 */
public class XYChart {
	protected final XYMultipleSeriesDataset dataset;
	protected final XYMultipleSeriesRenderer renderer;
	private final String[] types;
	private final Rect plot = new Rect();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat number = new DecimalFormat("#.##");

	/** types[i] (LineChart.TYPE or BarChart.TYPE) says how series i is drawn; null draws lines only. */
	public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		this.dataset = dataset;
		this.renderer = renderer;
		this.types = types;
	}

	/** Series beyond the renderer count are not drawn; a y of Double.MAX_VALUE marks a missing value. */
	public void draw(Canvas canvas, int width, int height) {
		XYMultipleSeriesRenderer r = renderer;
		int legend = r.showLegend ? r.legendHeight : 0;
		plot.set(r.margins[1], r.margins[0], width - r.margins[3], height - r.margins[2] - legend);
		canvas.drawColor(r.marginsColor);
		if (plot.width() <= 0 || plot.height() <= 0)
			return;
		paint.setStyle(Paint.Style.FILL);
		if (r.applyBackgroundColor) {
			paint.setColor(r.backgroundColor);
			canvas.drawRect(plot, paint);
		}
		paint.setStrokeWidth(1);
		paint.setTextSize(r.labelsTextSize);
		paint.setTextAlign(r.yLabelsAlign);
		// The axis ranges are used exactly as the renderer holds them. AChartEngine fills unset
		// bounds from the series, but here nothing does, so a NaN bound stays NaN in every tick
		// and coordinate.
		for (double y : ticks(r.yMin, r.yMax, r.yLabels, true)) {
			float py = py(y);
			gridLine(canvas, plot.left, py, plot.right, py);
			paint.setColor(r.yLabelsColor);
			canvas.drawText(number.format(y), plot.left - 4, py + r.labelsTextSize / 3, paint);
		}
		List<Object[]> labels = new ArrayList<Object[]>();
		for (double x : xTicks(r.xMin, r.xMax, r.xLabels))
			labels.add(new Object[] { x, xLabel(x) });
		labels.addAll(r.xTextLabels);
		paint.setTextAlign(r.xLabelsAlign);
		for (Object[] label : labels) {
			double x = (Double) label[0];
			if (x < r.xMin || x > r.xMax)
				continue;
			float px = px(x);
			gridLine(canvas, px, plot.top, px, plot.bottom);
			paint.setColor(r.xLabelsColor);
			canvas.drawText((String) label[1], px, plot.bottom + r.labelsTextSize + 4, paint);
		}

		int count = Math.min(dataset.getSeriesCount(), r.getSeriesRendererCount()), bars = 0;
		for (int i = 0; i < count; i++)
			if (isBar(i))
				bars++;
		canvas.save();
		canvas.clipRect(plot);
		for (int i = 0, bar = 0; i < count; i++) {
			if (isBar(i))
				drawBars(canvas, dataset.getSeriesAt(i), r.getSeriesRendererAt(i), bar++, bars);
			else
				drawLine(canvas, dataset.getSeriesAt(i), r.getSeriesRendererAt(i));
		}
		canvas.restore();

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setColor(r.axesColor);
		canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
		paint.setColor(r.labelsColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(r.chartTitleTextSize);
		canvas.drawText(r.chartTitle, width / 2f, (plot.top + r.chartTitleTextSize) / 2, paint);
		paint.setTextSize(r.axisTitleTextSize);
		canvas.drawText(r.xTitle, plot.centerX(), height - legend - 4, paint);
		canvas.save();
		canvas.rotate(-90, r.axisTitleTextSize, plot.centerY());
		canvas.drawText(r.yTitle, r.axisTitleTextSize, plot.centerY(), paint);
		canvas.restore();

		// legend: a colour box and the title of each series, along the bottom
		paint.setTextSize(r.legendTextSize);
		paint.setTextAlign(Paint.Align.LEFT);
		float lx = plot.left, ly = height - legend / 2f, size = r.legendTextSize;
		for (int i = 0; legend > 0 && i < count; i++) {
			String title = dataset.getSeriesAt(i).getTitle();
			paint.setColor(r.getSeriesRendererAt(i).color);
			canvas.drawRect(lx, ly - size / 2, lx + size, ly + size / 2, paint);
			canvas.drawText(title, lx + size * 1.5f, ly + size / 3, paint);
			lx += size * 3 + paint.measureText(title);
		}
	}

	/** Moves the axes by a drag of dx, dy pixels, within the pan limits. */
	public void pan(float dx, float dy) {
		XYMultipleSeriesRenderer r = renderer;
		if (plot.width() <= 0 || plot.height() <= 0)
			return;
		if (r.panX) {
			double d = limit(-dx * (r.xMax - r.xMin) / plot.width(), r.xMin, r.xMax, 0);
			r.xMin += d;
			r.xMax += d;
		}
		if (r.panY) {
			double d = limit(dy * (r.yMax - r.yMin) / plot.height(), r.yMin, r.yMax, 2);
			r.yMin += d;
			r.yMax += d;
		}
	}

	/** An axis already past a limit may move back but not further out; a pair with max <= min keeps the axis still. */
	private double limit(double d, double min, double max, int i) {
		double[] l = renderer.panLimits;
		if (l == null)
			return d;
		if (l[i + 1] <= l[i])
			return 0;
		return Math.min(Math.max(d, Math.min(0, l[i] - min)), Math.max(0, l[i + 1] - max));
	}

	/** x values of the numeric labels. */
	protected List<Double> xTicks(double min, double max, int n) {
		return ticks(min, max, n, renderer.xRoundedLabels);
	}

	protected String xLabel(double x) {
		return number.format(x);
	}

	/** n steps from min to max: evenly, or rounded up to 1, 2 or 5 times a power of ten. */
	static List<Double> ticks(double min, double max, int n, boolean rounded) {
		List<Double> t = new ArrayList<Double>();
		if (n <= 0 || !(max > min))
			return t;
		double step = (max - min) / n, start = min;
		if (rounded) {
			double mag = Math.pow(10, Math.floor(Math.log10(step))), f = step / mag;
			step = (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag;
			start = Math.ceil(min / step) * step;
		}
		for (int i = 0; start + i * step <= max + step / 1e6; i++)
			t.add(start + i * step);
		return t;
	}

	private boolean isBar(int i) {
		return types != null && i < types.length && BarChart.TYPE.equals(types[i]);
	}

	private void gridLine(Canvas canvas, float x0, float y0, float x1, float y1) {
		if (renderer.showGrid) {
			paint.setColor(renderer.gridColor);
			canvas.drawLine(x0, y0, x1, y1, paint);
		}
	}

	private void drawLine(Canvas canvas, XYSeries s, SimpleSeriesRenderer sr) {
		XYSeriesRenderer xr = sr instanceof XYSeriesRenderer ? (XYSeriesRenderer) sr : new XYSeriesRenderer();
		Path line = new Path(), fill = new Path();
		float lastX = -1;
		for (int k = 0; k < s.getItemCount(); k++) {
			if (s.getY(k) == Double.MAX_VALUE)
				continue;
			float x = px(s.getX(k)), y = py(s.getY(k));
			if (lastX < 0) {
				line.moveTo(x, y);
				fill.moveTo(x, plot.bottom);
			} else
				line.lineTo(x, y);
			fill.lineTo(x, y);
			lastX = x;
		}
		if (xr.fillBelowLine && lastX >= 0) {
			fill.lineTo(lastX, plot.bottom);
			fill.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(xr.fillBelowLineColor);
			canvas.drawPath(fill, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(xr.lineWidth);
		paint.setColor(sr.color);
		canvas.drawPath(line, paint);
		float size = renderer.pointSize;
		for (int k = 0; k < s.getItemCount(); k++) {
			if (s.getY(k) == Double.MAX_VALUE)
				continue;
			float x = px(s.getX(k)), y = py(s.getY(k));
			paint.setStyle(xr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(sr.color);
			if (xr.pointStyle == PointStyle.CIRCLE)
				canvas.drawCircle(x, y, size, paint);
			else if (xr.pointStyle == PointStyle.SQUARE)
				canvas.drawRect(x - size, y - size, x + size, y + size, paint);
			value(canvas, sr, x, y, s.getY(k));
		}
	}

	/** The bars of one x share a group centred on it; barSpacing is the gap as a share of the group width. */
	private void drawBars(Canvas canvas, XYSeries s, SimpleSeriesRenderer sr, int index, int count) {
		float group = (float) (plot.width() / (renderer.xMax - renderer.xMin) / (1 + renderer.barSpacing));
		float w = group / count;
		for (int k = 0; k < s.getItemCount(); k++) {
			if (s.getY(k) == Double.MAX_VALUE)
				continue;
			float left = px(s.getX(k)) - group / 2 + index * w, top = py(s.getY(k));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(sr.color);
			canvas.drawRect(left, top, left + w, plot.bottom, paint);
			value(canvas, sr, left + w / 2, top, s.getY(k));
		}
	}

	private void value(Canvas canvas, SimpleSeriesRenderer sr, float x, float y, double v) {
		if (!sr.displayChartValues)
			return;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(sr.color);
		paint.setTextSize(sr.chartValuesTextSize);
		paint.setTextAlign(sr.chartValuesTextAlign);
		canvas.drawText(number.format(v), x, y - sr.chartValuesSpacing, paint);
	}

	private float px(double x) {
		return (float) (plot.left + (x - renderer.xMin) * plot.width() / (renderer.xMax - renderer.xMin));
	}

	private float py(double y) {
		return (float) (plot.bottom - (y - renderer.yMin) * plot.height() / (renderer.yMax - renderer.yMin));
	}
}
