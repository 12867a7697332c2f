package com.zalnolia.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.sdk.util.SharedPrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		assertEquals(1, SharedPrefsUtil.getIntValue(RuntimeEnvironment.getApplication(), "curTheme", -1));
		assertTrue(Host.follow(splash) instanceof LoginActivity);
	}
}
