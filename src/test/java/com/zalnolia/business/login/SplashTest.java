/*
 * Checks the launcher screen: it reads the theme from the stub server, stores curTheme in prefs
 * and then opens LoginActivity. In each case tested it finishes and opens LoginActivity, whether
 * the theme reply is the default, a changed theme, a JSON array or a thrown error. Tests that
 * change the stub's data restore it in finally.
 */
package com.zalnolia.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.sdk.util.SharedPrefsUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void launcherStoresThemeThenOpensLogin() {
		Activity splash = Host.launcher();
		assertTrue(Host.waitUntil(splash::isFinishing, 15000));
		// The stub's default theme stores curTheme 1; -1 here would mean nothing was stored.
		assertEquals(1, SharedPrefsUtil.getIntValue(RuntimeEnvironment.getApplication(), "curTheme", -1));
		assertTrue(Host.follow(splash) instanceof LoginActivity);
	}

	@Test
	public void welcomeImageOfTheThemeIsShownThenLogin() throws Exception {
		// Reaches the stub server's private platform object by reflection and edits its theme
		// JSON, so the next theme reply names a new theme and welcome image.
		Field platform = StubServer.class.getDeclaredField("platform"), theme = Class.forName("stub.server.Platform").getDeclaredField("theme");
		platform.setAccessible(true);
		theme.setAccessible(true);
		((JSONObject) theme.get(platform.get(null))).put("theme", "newyear").put("welcomeImg", "/upload/shop/poster.png");
		try {
			Activity splash = Host.launcher();
			assertTrue(Host.waitUntil(splash::isFinishing, 15000));
			// This theme stores curTheme 0, and the welcome view shows the bundled drawable
			// welcome_page_xw.
			assertEquals(0, SharedPrefsUtil.getIntValue(RuntimeEnvironment.getApplication(), "curTheme", -1));
			ImageView image = splash.findViewById(R.id.img_welcome);
			assertEquals(R.drawable.welcome_page_xw, shadowOf(image.getDrawable()).getCreatedFromResId());
			assertTrue(Host.follow(splash) instanceof LoginActivity);
		} finally {
			// Puts the stub's data back so later tests see the default theme.
			StubServer.reset();
		}
	}

	@Test
	public void malformedOrFailedThemeReplyStillOpensLogin() throws Exception {
		// First a reply that is a JSON array, then a handler that throws an IOException; login
		// must still open after each.
		for (String reply : new String[] { "[1]", null }) {
			Host.answer("/student/app/version2_0/appTheme", (p, m, a) -> {
				if (reply == null) {
					throw new java.io.IOException("theme down");
				}
				return reply;
			});
			try {
				Activity splash = Host.launcher();
				assertTrue(Host.waitUntil(splash::isFinishing, 15000));
				assertTrue(Host.follow(splash) instanceof LoginActivity);
			} finally {
				StubServer.reset();
			}
		}
	}
}
