// Stand-in for MPAndroidChart's YAxis: a value axis a LineChart draws when enabled.
package com.github.mikephil.charting.components;

public class YAxis {
	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
