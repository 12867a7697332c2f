/*
 * Checks the password change screen against the app's server. Each test registers a fresh merchant
 * whose password is old123, logs in, opens PasswordModify, then fills its three fields and clicks
 * submit through submit(). The success test follows the toast and the dialog, checks that the
 * dialog's neutral button finishes the screen and starts LoginActivity, that the session reads
 * "unLogin", and that only the new password now logs in. The other test covers the screen's own
 * input checks and a reply rejecting the old password, after which the screen stays open and
 * old123 stays valid.
 */
package com.zalnolia.business.settingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.business.settingActivity.activity.PasswordModify;
import com.zalnolia.sdk.util.HttpRequestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordModifyTest {

	/**
	 * Base URL of the merchant endpoints, used to ask the server for mineInfo with
	 * HttpRequestUtil's own session.
	 */
	private static final String SH = "http://127.0.0.1:18080/xyplus/sh/app/";
	/**
	 * Expected title of the dialog shown after a successful change; it is compared with title(),
	 * which gives null when no dialog is showing.
	 */
	private static final String RELOGIN = "密码已修改，请重新登录！";

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void changesPasswordThenLogsOutToLogin() throws Exception {
		String account = account();
		PasswordModify screen = open(account);
		submit(screen, "old123", "new456", "new456");
		// The reply comes back asynchronously, so the dialog is polled for up to 15 s instead of
		// being read right after the click.
		assertTrue(Host.waitUntil(() -> RELOGIN.equals(title()), 15000));
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(Host.waitUntil(screen::isFinishing, 5000));
		Intent next;
		// Started intents are read in order, and any without a component are skipped; if none has
		// one, next ends as null and the following assertion throws a NullPointerException.
		while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() == null) {
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The reply's data must turn to "unLogin" within 5 s.
		assertTrue(Host.waitUntil(() -> "unLogin".equals(HttpRequestUtil.postRequestData(null, SH + "mineInfo").getData()), 5000));
		// login() posts straight to the server, so these two lines check the stored password, not
		// the app's state.
		assertFalse(login(account, "old123"));
		assertTrue(login(account, "new456"));
	}

	@Test
	public void checksAndWrongOldPassword() throws Exception {
		String account = account();
		PasswordModify screen = open(account);
		// submit() clears toasts before each click, so each result is the toast from that click
		// alone; each blank field on its own gives the same message.
		assertEquals("输入新旧密码不能为空！", submit(screen, "", "new456", "new456"));
		assertEquals("输入新旧密码不能为空！", submit(screen, "old123", "", "new456"));
		assertEquals("输入新旧密码不能为空！", submit(screen, "old123", "new456", ""));
		assertEquals("两次输入新密码不一致！", submit(screen, "old123", "new456", "new457"));
		// The length rule is visible in the inputs: 5 and 21 characters are rejected, 6 is
		// accepted, and the two-character old password shows that the old field is checked too.
		assertEquals("输入密码长度6-20位！", submit(screen, "old123", "new45", "new45"));
		assertEquals("输入密码长度6-20位！", submit(screen, "old123", "123456789012345678901", "123456789012345678901"));
		assertEquals("输入密码长度6-20位！", submit(screen, "ol", "new456", "new456"));
		// Whether the old password is wrong is only known from the server's asynchronous reply, so
		// its toast is polled for.
		submit(screen, "old", "new456", "new456");
		assertTrue(Host.waitUntil(() -> "原密码不正确！".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// A rejected change shows no re-login dialog, keeps the screen open and leaves old123
		// working.
		assertFalse(RELOGIN.equals(title()));
		assertFalse(screen.isFinishing());
		assertTrue(login(account, "old123"));
	}

	/**
	 * Returns the latest alert dialog's title only while that dialog is still showing; a dismissed
	 * or absent dialog gives null.
	 */
	private static String title() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getTitle());
	}

	/**
	 * Logs in with old123, the password every account() merchant is registered with, then starts
	 * the screen.
	 */
	private static PasswordModify open(String account) {
		Host.login(account, "old123");
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), PasswordModify.class));
	}

	/**
	 * Returns the toast the click shows at once, or null; toasts that follow a server reply come
	 * later and must be polled for.
	 */
	private static String submit(PasswordModify screen, String old, String pw, String again) {
		((EditText) screen.findViewById(R.id.oldpassword)).setText(old);
		((EditText) screen.findViewById(R.id.newpassword)).setText(pw);
		((EditText) screen.findViewById(R.id.newpassword_sure)).setText(again);
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		screen.findViewById(R.id.pass_modify_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** A fresh merchant with password old123, registered at the server. */
	private static String account() throws Exception {
		// The login code is "p" followed by what Host.registerMerchant returns.
		return "p" + Host.registerMerchant("p", "old123", "店");
	}

	private static boolean login(String account, String pw) throws Exception {
		// True when Host.post reports success for these credentials on the login endpoint.
		return Host.post("login", "loginCode", account, "loginPass", pw);
	}
}
