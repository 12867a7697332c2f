package com.zalnolia.business.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.sdk.util.HttpRequestUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What a phone does for the app under Robolectric: runs its main thread, starts the screens it asks for. */
public final class Host {

	private Host() {
	}

	/** Starts the stand-in server the app's strings point at (127.0.0.1:18080), once per JVM. */
	public static void server() {
		try {
			StubServer.start(StubServer.DEFAULT_PORT);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts the handler's answer in place of the server's own for an open path (until StubServer.reset()); returns the server's own. */
	@SuppressWarnings("unchecked")
	public static Object answer(String path, InvocationHandler handler) throws Exception {
		Field platform = StubServer.class.getDeclaredField("platform"), open = Class.forName("stub.server.Platform").getDeclaredField("open");
		platform.setAccessible(true);
		open.setAccessible(true);
		Class<?> api = Class.forName("stub.server.Platform$Api");
		return ((Map<String, Object>) open.get(platform.get(null))).put(path, Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, handler));
	}

	/** Runs the main thread (and its clock) until cond holds, while replies arrive from the server. */
	public static boolean waitUntil(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ShadowLooper.idleMainLooper();
		return cond.getAsBoolean();
	}

	/** Lets the main thread run for a while. */
	public static void settle(long ms) {
		waitUntil(() -> false, ms);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Logs in through the login screen in a new session, as a person would; returns the Intent of the
	 * screen the login opens (MainActivity3 or MerchantInfo), not started yet.
	 */
	public static Intent login(String account, String password) {
		HttpRequestUtil.cookieStore = null;
		Context app = RuntimeEnvironment.getApplication();
		LoginActivity login = start(new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.nameField)).setText(account);
		((EditText) login.findViewById(R.id.pswField2)).setText(password);
		login.findViewById(R.id.login).performClick();
		if (!waitUntil(() -> next(login) != null, 15000)) {
			throw new IllegalStateException("login of " + account + " opened no screen");
		}
		return take(login);
	}

	/** The next screen asked for (skipping the permission requests, which name no screen), not taken yet. */
	public static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			shadowOf(activity).getNextStartedActivity();
			intent = shadowOf(activity).peekNextStartedActivity();
		}
		return intent;
	}

	/** Sends a form to the stand-in server as test setup, outside the app's session; true on success. */
	public static boolean post(String method, String... kv) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/xyplus/sh/app/" + method).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers a new merchant (account prefix + phone) at the server, as setup; returns its phone. */
	public static String registerMerchant(String prefix, String password, String name) {
		String phone = String.format("1%010d", System.nanoTime() % 10000000000L);
		if (!post("sendvc", "phone", phone, "flag", "0") || !post("register", "linkphone", phone, "loginAccount", prefix + phone,
				"loginPwd", password, "randCode", StubServer.lastCode(phone), "name", name, "creditCode", "C" + phone)) {
			throw new IllegalStateException("registration of " + phone + " failed");
		}
		return phone;
	}

	/** Starts the activity the manifest names as MAIN/LAUNCHER, as a phone's launcher would. */
	public static Activity launcher() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		return start(main.setClassName(app, info.activityInfo.name));
	}

	/** Takes the next screen asked for (skipping permission requests), or null. */
	public static Intent take(Activity activity) {
		return next(activity) == null ? null : shadowOf(activity).getNextStartedActivity();
	}

	/** The screen the given one asked for last (or null), started as the phone would. */
	public static Activity follow(Activity from) {
		Intent next = take(from);
		return next == null ? null : start(next);
	}

	/** A finger dragging over a view from y=from to y=to: down, two moves, up. */
	public static void pull(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the toast the click showed (null for none). */
	public static String clickForToast(Activity activity, int id) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a person reads on the screen: every shown TextView, one per line. */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
