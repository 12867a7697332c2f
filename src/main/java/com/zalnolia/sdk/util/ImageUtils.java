/*
 * Fetches a picture by key on a new thread. An existing file in the external-storage cache
 * directory is decoded; otherwise the URL is downloaded and, if the bytes decode, saved there. The
 * result is posted to the main looper, so the listener runs on the main thread and gets null
 * values when nothing could be had. ImageLoader also uses download, which reads a whole reply into
 * memory.
 */
package com.zalnolia.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture once into the file cache <external storage>/stjxc/image/cacheFile/<key> and
 * hands it to the listener on the main thread (null when it cannot be had).
 */
public class ImageUtils {

	public interface OnLoadImageListener {
		void OnLoadImage(Bitmap bitmap, String bitmapPath);
	}

	private static File getCacheDir() {
		return new File(Environment.getExternalStorageDirectory() + "/stjxc/image/cacheFile");
	}

	public static void onLoadImage(final String key, final URL url, final OnLoadImageListener listener) {
		// Bound to the main looper rather than the caller's, so the listener runs on the main
		// thread whichever thread called.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(getCacheDir(), key);
				Bitmap bitmap = null;
				String path = null;
				try {
					// A cached file that no longer decodes still reports its path, with a null
					// bitmap.
					if (file.exists()) {
						bitmap = BitmapFactory.decodeFile(file.getPath());
						path = file.getPath();
					} else if (url != null) {
						byte[] bytes = download(url);
						bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						// Only bytes that decode are written, so an undecodable body never enters
						// the cache.
						if (bitmap != null) {
							file.getParentFile().mkdirs();
							FileOutputStream out = new FileOutputStream(file);
							out.write(bytes);
							out.close();
							path = file.getPath();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				final String resultPath = path;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.OnLoadImage(result, resultPath);
					}
				});
			}
		}).start();
	}

	static byte[] download(URL url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 throws; onLoadImage catches it and reports null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
