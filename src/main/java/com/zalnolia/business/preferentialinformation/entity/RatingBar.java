/*
 * Draws star filled stars in one row. onMeasure gives the view one square cell for each started
 * star, and onDraw builds a five-point star path in each cell and clips it to the filled fraction.
 * setStar stores the count and asks for both a new layout and a redraw, because the width depends
 * on the count.
 */
package com.zalnolia.business.preferentialinformation.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a row of filled stars; a fractional count fills the last star partly.
 */
public class RatingBar extends View {
	private float star = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.parseColor("#FFB400"));
		paint.setStyle(Paint.Style.FILL);
	}

	public void setStar(float star) {
		this.star = star;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is 16dp plus the vertical padding. The star side is the height that is
		// left, and the width is that side times the count rounded up. For example, star 2.5 with
		// side 48 gives 3 × 48 = 144, plus the horizontal padding.
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int side = h - getPaddingTop() - getPaddingBottom();
		int w = (int) Math.ceil(star) * side + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float side = getHeight() - getPaddingTop() - getPaddingBottom();
		float r = side / 2, inner = r * 0.4f;
		// i runs while i < star, so for 2.5 it runs for i = 0, 1 and 2, that is three cells. A
		// count of zero or less draws nothing.
		for (int i = 0; i < star; i++) {
			float cx = getPaddingLeft() + side * i + r, cy = getPaddingTop() + r;
			path.reset();
			for (int k = 0; k < 10; k++) {
				// The ten points alternate between the outer radius r (even k) and the inner
				// radius 0.4r, 36 degrees apart, starting straight up at -90 degrees.
				double a = Math.PI * k / 5 - Math.PI / 2;
				float len = k % 2 == 0 ? r : inner;
				float px = cx + (float) (len * Math.cos(a)), py = cy + (float) (len * Math.sin(a));
				if (k == 0) {
					path.moveTo(px, py);
				} else {
					path.lineTo(px, py);
				}
			}
			path.close();
			canvas.save();
			// The clip width is side × min(1, star - i). It is full for whole stars; for star 2.5
			// the third star (i = 2) is cut to half its width.
			canvas.clipRect(cx - r, cy - r, cx - r + side * Math.min(1f, star - i), cy + r);
			canvas.drawPath(path, paint);
			canvas.restore();
		}
	}

}
