// Stands in for AChartEngine's GraphicalView: a View that draws a chart and pans it with a finger drag.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.XYChart;

public class GraphicalView extends View {
	private final XYChart chart;
	private float lastX, lastY;

	public GraphicalView(Context context, XYChart chart) {
		super(context);
		this.chart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, getWidth(), getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			chart.pan(event.getX() - lastX, event.getY() - lastY);
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
