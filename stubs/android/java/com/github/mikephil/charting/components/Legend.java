// Stand-in for MPAndroidChart's Legend: the key of a LineChart's data sets; the stand-in draws none.
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	public void setForm(LegendForm form) {
	}

	public void setFormSize(float formSize) {
	}

	public void setTextColor(int textColor) {
	}
}
