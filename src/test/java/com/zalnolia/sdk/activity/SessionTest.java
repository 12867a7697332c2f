/*
 * Checks that MessageNotification, opened without a usable session, shows an alert whose negative
 * button leads to LoginActivity. The first case clears the cookies, and the server's expiry
 * message is expected. The second swaps in a server on the same port that answers every request
 * with 500, and the app's server-error string is expected.
 */
package com.zalnolia.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.business.settingActivity.activity.MessageNotification;
import com.zalnolia.sdk.util.HttpRequestUtil;

import java.net.InetSocketAddress;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void expiredLoginAndServerErrorLeadToLogin() throws Exception {
		// Dropping the cookie store removes the login, so the screen's request arrives without a
		// session.
		HttpRequestUtil.cookieStore = null;
		assertLeadsToLogin("你登录的用户信息已过期，请重新登录或者退出系统！");

		// the server fails every request
		StubServer.stop();
		// Binds StubServer.DEFAULT_PORT once StubServer has stopped, so the app's requests now
		// reach this server.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.DEFAULT_PORT), 0);
		failing.createContext("/", ex -> {
			// A length of -1 sends the 500 status with no body.
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		failing.start();
		try {
			assertLeadsToLogin(RuntimeEnvironment.getApplication().getString(R.string.request_server_error_msg));
		} finally {
			// The failing server is stopped to free the port before Host.server() runs again, as
			// the class setup does.
			failing.stop(0);
			Host.server();
		}
	}

	private static void assertLeadsToLogin(String message) {
		// Cleared so a dialog from the earlier case is not taken for this one.
		ShadowAlertDialog.reset();
		Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), MessageNotification.class));
		assertTrue(Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The login screen is started only after the negative button is clicked, so the started
		// activity is polled for.
		assertTrue(Host.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
		assertEquals(LoginActivity.class.getName(), Host.take(screen).getComponent().getClassName());
	}
}
