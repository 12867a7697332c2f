// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not on Maven Central): a plain
// renderer that keeps its LineData and draws each data set as a plain line in the set's colour, scaled
// to the view. The look settings are kept and not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
	private LineData data;
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisRight = new YAxis();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public void setDrawBorders(boolean enabled) {
	}

	/**
	 * MPAndroidChart draws this text in a corner of the chart, but this stub discards it.
	 */
	public void setDescription(String desc) {
	}

	public void setNoDataTextDescription(String text) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	/**
	 * MPAndroidChart animates the lines in along the x axis over this many milliseconds, but this
	 * stub ignores the duration and draws the whole chart at once.
	 */
	public void animateX(int durationMillis) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		float min = 0, max = 1;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		float stepX = getWidth() / (float) Math.max(1, data.getXVals().size() - 1);
		paint.setStyle(Paint.Style.STROKE);
		for (LineDataSet set : data.getDataSets()) {
			Path path = new Path();
			for (int i = 0; i < set.getYVals().size(); i++) {
				Entry e = set.getYVals().get(i);
				float x = e.getXIndex() * stepX;
				float y = getHeight() - (e.getVal() - min) / (max - min) * getHeight();
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
			canvas.drawPath(path, paint);
		}
	}
}
