/*
 * Drives the forgot-password screen, reached from the login screen's link, against the stub
 * server. Each test works on a fresh phone or merchant, so runs don't meet each other's data. One
 * test resets a password with the SMS code the stub server recorded, then shows that only the new
 * password logs in. One walks the client-side field checks in their order, and one covers an
 * unknown phone and a wrong code. requestCode is the shared step: it types the phone, taps the
 * code button and waits until StubServer.lastCode for that phone changes.
 */
package com.zalnolia.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.ForgetPw;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.business.merchantinformation.activity.MerchantInfo;

import java.util.Objects;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwTest {

	/**
	 * Runs once before any test of this class, so every test below finds the server Host.server
	 * sets up.
	 */
	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void resetsPasswordWithSmsCode() throws Exception {
		String phone = account();
		ForgetPw screen = open();
		String code = requestCode(screen, phone);
		// While counting down, the code button reads an optional space, digits and 秒 in brackets,
		// such as " 9(秒)" or "59(秒)", and stays disabled.
		assertTrue(button(screen).getText().toString().matches(" ?\\d+\\(秒\\)"));
		assertFalse(button(screen).isEnabled());
		Host.type(screen, R.id.pswField2, code);
		Host.type(screen, R.id.pswField3, "new456");
		screen.findViewById(R.id.regist_submit_tv).performClick();
		assertTrue(Host.waitUntil(screen::isFinishing, 15000));
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
		// Logging in with the new password as "f"+phone leads to MerchantInfo, the screen a fresh
		// merchant is sent to.
		assertEquals(MerchantInfo.class.getName(), Host.login("f" + phone, "new456").getComponent().getClassName());
		// The old password is refused when posted straight to the server.
		assertFalse(login(phone, "old123"));
	}

	@Test
	public void fieldChecks() {
		ForgetPw screen = open();
		// The code button checks only the phone, empty before well-formed; a 7-digit phone fails
		// the format check and leaves the button enabled.
		assertEquals("手机号码不能为空！", Host.clickForToast(screen, R.id.tv_getyzm));
		Host.type(screen, R.id.nameField, "1380000");
		assertEquals("请输入正确的手机号码！", Host.clickForToast(screen, R.id.tv_getyzm));
		assertTrue(button(screen).isEnabled());
		Host.type(screen, R.id.nameField, "");
		// Submit checks empty phone, empty code, phone format, empty new password and then length
		// 6 to 20, so each toast appears only once every earlier field passes; 5 and 21 characters
		// both fail.
		assertEquals("手机号码不能为空！", Host.clickForToast(screen, R.id.regist_submit_tv));
		Host.type(screen, R.id.nameField, "1380000");
		assertEquals("验证码不能为空！", Host.clickForToast(screen, R.id.regist_submit_tv));
		Host.type(screen, R.id.pswField2, "123456");
		assertEquals("请输入正确的手机号码！", Host.clickForToast(screen, R.id.regist_submit_tv));
		Host.type(screen, R.id.nameField, "13800000001");
		assertEquals("新密码不能为空！", Host.clickForToast(screen, R.id.regist_submit_tv));
		Host.type(screen, R.id.pswField3, "12345");
		assertEquals("输入密码长度6-20位！", Host.clickForToast(screen, R.id.regist_submit_tv));
		Host.type(screen, R.id.pswField3, "123456789012345678901");
		assertEquals("输入密码长度6-20位！", Host.clickForToast(screen, R.id.regist_submit_tv));
		// Gives any late reply half a second to close the screen; none does, since every check
		// failed locally.
		Host.settle(500);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void unknownPhoneAndWrongCodeFail() throws Exception {
		ForgetPw screen = open();
		// phone() gives a number no merchant has, so the code request fails at the server and the
		// button stays disabled afterwards.
		Host.type(screen, R.id.nameField, phone());
		ShadowToast.reset();
		screen.findViewById(R.id.tv_getyzm).performClick();
		assertTrue(Host.waitUntil(() -> "获取失败！".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertFalse(button(screen).isEnabled());
		String phone = account();
		ForgetPw reset = open();
		String code = requestCode(reset, phone);
		// Types any code but the real one: 111111, or 222222 when the real code happens to be
		// 111111.
		Host.type(reset, R.id.pswField2, code.equals("111111") ? "222222" : "111111");
		Host.type(reset, R.id.pswField3, "new456");
		reset.findViewById(R.id.regist_submit_tv).performClick();
		// A failed submit re-enables the code button and restores its first label, which is what
		// this wait watches for.
		assertTrue(Host.waitUntil(() -> button(reset).isEnabled(), 15000));
		assertEquals("修改密码失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("获取验证码", button(reset).getText().toString());
		assertFalse(reset.isFinishing());
		assertTrue(login(phone, "old123"));
		assertFalse(login(phone, "new456"));
	}

	private static ForgetPw open() {
		LoginActivity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.tv_forgetpw).performClick();
		return (ForgetPw) Host.follow(login);
	}

	private static String phone() {
		// 15 plus nine zero-padded digits of the nano clock, always 11 digits: nanoTime
		// 12345678901234 gives "15678901234".
		return String.format("15%09d", System.nanoTime() % 1000000000L);
	}

	/** A fresh merchant "f"+phone with password old123, registered at the server; returns its phone. */
	private static String account() throws Exception {
		return Host.registerMerchant("f", "old123", "店");
	}

	private static boolean login(String phone, String pw) throws Exception {
		// Posts straight to the server's login action without any screen; the account name is "f"
		// plus the phone, as account registered it.
		return Host.post("login", "loginCode", "f" + phone, "loginPass", pw);
	}

	private static String requestCode(Activity screen, String phone) {
		// Keeps the code held before asking, so a code left from an earlier request doesn't end
		// the wait.
		String old = StubServer.lastCode(phone);
		Host.type(screen, R.id.nameField, phone);
		screen.findViewById(R.id.tv_getyzm).performClick();
		assertTrue(Host.waitUntil(() -> !Objects.equals(old, StubServer.lastCode(phone)), 15000));
		// the screen reads every reply by zcFlag: let the code reply land before a submit is tapped
		Host.settle(1000);
		return StubServer.lastCode(phone);
	}

	private static TextView button(Activity a) {
		return (TextView) a.findViewById(R.id.tv_getyzm);
	}
}
