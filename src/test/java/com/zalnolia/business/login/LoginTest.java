/*
 * Exercises the login screen against the stub server: its empty-field and wrong-password dialogs,
 * the clear buttons, the remember-password box, and where a successful login leads. open starts
 * the screen and dismisses the version-check dialog that shows first, so dialogText later reads
 * the screen's own dialogs. The known merchant shanghu01 reaches MainActivity3, with prefs marking
 * it logged in with flag 1. A freshly registered merchant is sent to MerchantInfo instead, and the
 * login screen stays open.
 */
package com.zalnolia.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.business.main.activity.MainActivity3;
import com.zalnolia.business.merchantinformation.activity.MerchantInfo;
import com.zalnolia.sdk.util.SharedPrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void checksFieldsThenLogsInByFlagAndRemembersPassword() throws Exception {
		LoginActivity login = open();
		EditText name = login.findViewById(R.id.nameField), pw = login.findViewById(R.id.pswField2);
		// Only the name is filled, so the login shows the empty-input string resource rather than
		// calling the server.
		name.setText("shanghu01");
		click(login, R.id.login);
		assertEquals(app.getString(R.string.nullInput), dialogText());

		type(login, "shanghu01", "bad-password");
		click(login, R.id.login);
		// The wrong password comes back from the server as a dialog, and the login button is
		// enabled again for a retry.
		assertTrue(Host.waitUntil(() -> "用户名密码错误！".equals(dialogText()), 15000));
		assertTrue(login.findViewById(R.id.login).isEnabled());

		// Clearing the password hides its clear icon and disables login because a field is now
		// empty; clearing the name hides its own icon too.
		click(login, R.id.img_del_pw);
		assertEquals("", pw.getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.img_del_pw).getVisibility());
		assertFalse(login.findViewById(R.id.login).isEnabled());
		click(login, R.id.img_del_name);
		assertEquals("", name.getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.img_del_name).getVisibility());

		// Ticking remember before a good login makes the next open prefill both name and password.
		click(login, R.id.rememberPw);
		type(login, "shanghu01", "123456");
		click(login, R.id.login);
		assertTrue(Host.waitUntil(login::isFinishing, 15000));
		// A good login finishes this screen and starts MainActivity3; prefs then hold isLogin 1,
		// UserId 1001 and the user info JSON with flag 1.
		assertEquals(MainActivity3.class.getName(), Host.next(login).getComponent().getClassName());
		assertEquals("1", SharedPrefsUtil.getStringValue(app, "isLogin", ""));
		assertEquals("1001", SharedPrefsUtil.getStringValue(app, "UserId", ""));
		assertTrue(SharedPrefsUtil.getStringValue(app, "userInfo", "").contains("\"flag\":\"1\""));

		LoginActivity again = open();
		assertEquals("shanghu01", ((EditText) again.findViewById(R.id.nameField)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.pswField2)).getText().toString());
		// Unticking remember on the second screen drops the saved password, so a third open shows
		// an empty password field.
		click(again, R.id.rememberPw);
		assertEquals("", ((EditText) open().findViewById(R.id.pswField2)).getText().toString());
	}

	@Test
	public void freshMerchantGoesToMerchantInfo() throws Exception {
		String account = "m" + Host.registerMerchant("m", "secret1", "新店");
		LoginActivity login = open();
		type(login, account, "secret1");
		click(login, R.id.login);
		assertTrue(Host.waitUntil(() -> Host.next(login) != null, 15000));
		assertEquals(MerchantInfo.class.getName(), Host.next(login).getComponent().getClassName());
		// A fresh merchant's login leaves this screen open, stores the shop name and saves no
		// password, since remember was never ticked here.
		assertFalse(login.isFinishing());
		assertEquals("新店", SharedPrefsUtil.getStringValue(app, "userName", ""));
		assertEquals("", SharedPrefsUtil.getStringValue(app, "psw", ""));
	}

	private LoginActivity open() {
		LoginActivity login = Host.start(new Intent(app, LoginActivity.class));
		// the version check answers first with its own dialog
		assertTrue(Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return login;
	}

	private static void type(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.nameField)).setText(account);
		((EditText) login.findViewById(R.id.pswField2)).setText(password);
	}

	private static void click(LoginActivity login, int id) {
		View v = login.findViewById(id);
		// Fails if the control is hidden or disabled, so a click only goes through where a user
		// could tap.
		assertTrue(v.isShown() && v.isEnabled());
		v.performClick();
	}

	private static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has shown or the latest one is closed, so the waits keep polling
		// until the expected message is up.
		return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
	}
}
