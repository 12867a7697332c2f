// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not on Maven Central): a plain
// renderer that keeps its LineData and draws each data set as a polyline in the set's colour, scaled to
// the view, with the x labels, the value range and the legend.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
	private boolean drawBorders = false;
	private boolean drawGridBackground = true;
	private String description = "";
	private String noDataTextDescription = "";
	private float phaseX = 1f;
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
		drawBorders = enabled;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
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

	/** Reveals the lines from left to right over the given time. */
	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				phaseX = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float dp = getResources().getDisplayMetrics().density;
		float text = 10 * dp;
		paint.setTextSize(text);
		paint.setStyle(Paint.Style.FILL);
		if (data == null) {
			paint.setColor(Color.GRAY);
			canvas.drawText(noDataTextDescription, (getWidth() - paint.measureText(noDataTextDescription)) / 2, getHeight() / 2f, paint);
			return;
		}
		float min = 0, max = 0;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (max == min) {
			max = min + 1;
		}
		boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		float legendH = legend.getFormSize() * dp + text;
		float left = paint.measureText(format(max)) + 8 * dp;
		float right = getWidth() - (axisRight.isEnabled() ? left : 8 * dp);
		float top = 8 * dp + (bottom ? 0 : text + 4 * dp);
		float bottomY = getHeight() - legendH - 8 * dp - (bottom ? text + 4 * dp : 0);
		if (drawGridBackground) {
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(left, top, right, bottomY, paint);
		}
		int n = data.getXVals().size();
		float stepX = n > 1 ? (right - left) / (n - 1) : 0;
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(dp);
		for (int i = 0; i < n; i++) {
			float x = left + i * stepX;
			if (xAxis.isDrawGridLinesEnabled()) {
				canvas.drawLine(x, top, x, bottomY, paint);
			}
			String label = data.getXVals().get(i);
			canvas.drawText(label, x - paint.measureText(label) / 2, bottom ? bottomY + text + 2 * dp : top - 4 * dp, paint);
		}
		canvas.drawLine(left, bottomY, right, bottomY, paint);
		canvas.drawLine(left, top, left, bottomY, paint);
		canvas.drawText(format(max), 2 * dp, top + text, paint);
		canvas.drawText(format(min), 2 * dp, bottomY, paint);
		if (axisRight.isEnabled()) {
			canvas.drawLine(right, top, right, bottomY, paint);
			canvas.drawText(format(max), right + 4 * dp, top + text, paint);
			canvas.drawText(format(min), right + 4 * dp, bottomY, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		if (drawBorders) {
			canvas.drawRect(left, top, right, bottomY, paint);
		}
		for (LineDataSet set : data.getDataSets()) {
			int count = (int) Math.ceil(set.getYVals().size() * phaseX);
			Path path = new Path();
			for (int i = 0; i < count; i++) {
				Entry e = set.getYVals().get(i);
				float x = left + e.getXIndex() * stepX;
				float y = bottomY - (e.getVal() - min) / (max - min) * (bottomY - top);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * dp);
			canvas.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		float form = legend.getFormSize() * dp;
		float lx = left;
		float ly = getHeight() - 8 * dp - form;
		for (LineDataSet set : data.getDataSets()) {
			paint.setColor(set.getColor());
			if (legend.getForm() == Legend.LegendForm.CIRCLE) {
				canvas.drawCircle(lx + form / 2, ly + form / 2, form / 2, paint);
			} else if (legend.getForm() == Legend.LegendForm.LINE) {
				paint.setStrokeWidth(3 * dp);
				canvas.drawLine(lx, ly + form / 2, lx + form, ly + form / 2, paint);
			} else {
				canvas.drawRect(lx, ly, lx + form, ly + form, paint);
			}
			paint.setColor(legend.getTextColor());
			canvas.drawText(set.getLabel(), lx + form + 4 * dp, ly + form, paint);
			lx += form + 16 * dp + paint.measureText(set.getLabel());
		}
		if (description.length() > 0) {
			paint.setColor(Color.BLACK);
			canvas.drawText(description, right - paint.measureText(description), bottomY - 4 * dp, paint);
		}
	}

	private static String format(float v) {
		return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
	}
}
