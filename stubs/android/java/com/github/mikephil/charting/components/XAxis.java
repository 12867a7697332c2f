// Stand-in for MPAndroidChart's XAxis: where a LineChart puts its x labels; the stand-in draws none.
package com.github.mikephil.charting.components;

public class XAxis {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	public void setPosition(XAxisPosition position) {
	}

	public void setDrawGridLines(boolean enabled) {
	}
}
