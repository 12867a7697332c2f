// Stand-in for the Baidu location SDK's LocationClient: the device's position comes from
// baidu_location.properties on the class path (city, district, street); start() reports that fix to the
// registered listeners on the main thread, again every scan span (when 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(locate);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	private static BDLocation readFix() {
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(LocationClient.class.getClassLoader()
				.getResourceAsStream("baidu_location.properties"), StandardCharsets.UTF_8)) {
			p.load(r);
		} catch (Exception e) {
			throw new IllegalStateException("baidu_location.properties", e);
		}
		return new BDLocation(new Address(p.getProperty("city"), p.getProperty("district"), p.getProperty("street")));
	}
}
