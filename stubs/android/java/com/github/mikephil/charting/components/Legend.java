// Stand-in for MPAndroidChart's Legend: how a LineChart draws the key of its data sets.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	private LegendForm form = LegendForm.SQUARE;
	private float formSize = 8f;
	private int textColor = Color.BLACK;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}

	public void setFormSize(float formSize) {
		this.formSize = formSize;
	}

	public float getFormSize() {
		return formSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}
}
