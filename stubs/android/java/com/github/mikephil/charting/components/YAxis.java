// Stand-in for MPAndroidChart's YAxis: a value axis of a LineChart; the stand-in draws none.
package com.github.mikephil.charting.components;

public class YAxis {

	public void setEnabled(boolean enabled) {
	}
}
