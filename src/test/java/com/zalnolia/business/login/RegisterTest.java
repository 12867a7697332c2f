/*
 * Drives registration from the login screen's link: an SMS code from the stub server, a form, then
 * the service agreement opened for result with request 1144, then a login that sends the new
 * merchant to MerchantInfo. fill requests and types the code the stub recorded, plus the other
 * fields. submit taps submit and takes the agreement intent. accept runs the real agreement
 * screen, taps its confirm and returns its result to the form. The tests cover the success path
 * with the login reply held back, the client checks with the real-time countdown, and a wrong code
 * and a phone already taken.
 */
package com.zalnolia.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.business.login.activity.Register;
import com.zalnolia.business.merchantinformation.activity.MerchantInfo;
import com.zalnolia.business.merchantinformation.activity.ServiceAgreement;
import com.zalnolia.sdk.db.DBUtil;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Code button label while counting: an optional space, then digits, then 秒 in brackets.
	 */
	private static final String COUNTING = " ?\\d+\\(秒\\)";

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void registersThroughAgreementLogsInAndOpensMerchantInfo() throws Exception {
		Register reg = open();
		String phone = phone(), account = "r" + phone;
		fill(reg, phone, account);
		assertTrue(button(reg).getText().toString().matches(COUNTING));
		assertFalse(button(reg).isEnabled());
		IntentForResult ask = submit(reg);
		// Declining the agreement leaves the form open and registers nothing.
		shadowOf(reg).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		Host.settle(1000);
		assertFalse(reg.isFinishing());
		// The latch holds the login reply back until the asserts below have checked that the
		// screen waits for it.
		CountDownLatch held = new CountDownLatch(1);
		Object[] own = { null };
		// The new login handler waits up to 15 seconds on the latch, then invokes m on own[0], the
		// object Host.answer returned; the one-slot array lets the lambda read a value assigned
		// after the lambda is built.
		own[0] = Host.answer("/xyplus/sh/app/login", (p, m, a) -> {
			held.await(15, TimeUnit.SECONDS);
			m.setAccessible(true);
			return m.invoke(own[0], a);
		});
		try {
			accept(reg, ask);
			assertTrue(Host.waitUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
			// the login reply is held back: the screen waits for it
			Host.settle(500);
			assertFalse(reg.isFinishing());
		} finally {
			// Released in finally, so the held handler is let go even when an assert above fails.
			held.countDown();
		}
		assertTrue(Host.waitUntil(reg::isFinishing, 15000));
		Intent next = Host.take(reg);
		assertEquals(MerchantInfo.class.getName(), next.getComponent().getClassName());
		// MerchantInfo gets flag "0" and register "1" extras, and the new account name is saved in
		// the local database.
		assertEquals("0", next.getStringExtra("flag"));
		assertEquals("1", next.getStringExtra("register"));
		assertEquals(account, DBUtil.getUserName(reg));
	}

	@Test
	public void formChecksThenCodeButtonCountsDownToRetry() {
		Register reg = open();
		// The code button checks only the phone, empty before format; a bad phone leaves its first
		// label in place.
		assertEquals("手机号码不能为空！", Host.clickForToast(reg, R.id.tv_getyzm));
		Host.type(reg, R.id.et_linkphone, "1380000");
		assertEquals("请输入正确的手机号码！", Host.clickForToast(reg, R.id.tv_getyzm));
		assertEquals("获取验证码", button(reg).getText().toString());
		Host.type(reg, R.id.et_linkphone, "");
		assertEquals("手机号码不能为空！", Host.clickForToast(reg, R.id.regist_submit_tv));
		Host.type(reg, R.id.et_linkphone, "1380000");
		assertEquals("验证码不能为空！", Host.clickForToast(reg, R.id.regist_submit_tv));
		Host.type(reg, R.id.pswField3, "123456");
		assertEquals("请输入正确的手机号码！", Host.clickForToast(reg, R.id.regist_submit_tv));
		Host.type(reg, R.id.et_linkphone, phone());
		// With a code and a well-formed phone, the password is checked next: empty first, then
		// outside 6 to 20 characters, as 5 and 21 both show.
		assertEquals("密码不能为空！", Host.clickForToast(reg, R.id.regist_submit_tv));
		Host.type(reg, R.id.et_loginPwd, "12345");
		assertEquals("输入密码长度6-20位！", Host.clickForToast(reg, R.id.regist_submit_tv));
		Host.type(reg, R.id.et_loginPwd, "123456789012345678901");
		assertEquals("输入密码长度6-20位！", Host.clickForToast(reg, R.id.regist_submit_tv));
		// None of the failed checks opened the agreement screen.
		assertNull(shadowOf(reg).getNextStartedActivityForResult());
		// the countdown runs on java.util.Timer, i.e. in real time (about 60 s)
		Host.clickForToast(reg, R.id.tv_getyzm);
		// Keeps every label seen while polling, so both the two-digit phase and the space-padded
		// one-digit phase of the countdown are caught, such as "59(秒)" and " 9(秒)".
		Set<String> seen = new HashSet<>();
		assertTrue(Host.waitUntil(() -> {
			seen.add(button(reg).getText().toString());
			return button(reg).isEnabled();
		}, 90000));
		// Once enabled again the button shows the retry label, not its first one.
		assertEquals("重新获取验证", button(reg).getText().toString());
		assertTrue(seen.stream().anyMatch(s -> s.matches("\\d\\d\\(秒\\)")));
		assertTrue(seen.stream().anyMatch(s -> s.matches(" \\d\\(秒\\)")));
	}

	@Test
	public void wrongCodeFailsAndTakenPhoneResetsCodeButton() {
		// Two forms share one phone: the first gets a wrong code, the second registers the phone,
		// then the first is submitted again.
		Register first = open(), second = open();
		String phone = phone();
		fill(first, phone, "a" + phone);
		// Overwrites the real code with "x", so the server rejects the code.
		Host.type(first, R.id.pswField3, "x");
		ShadowToast.reset();
		accept(first, submit(first));
		assertTrue(Host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertFalse(first.isFinishing());
		// After a wrong code the code button stays disabled.
		assertFalse(button(first).isEnabled());
		fill(second, phone, "b" + phone);
		accept(second, submit(second));
		assertTrue(Host.waitUntil(second::isFinishing, 15000));
		// Resubmitting the first form now meets the taken phone: the button is re-enabled with its
		// first label.
		accept(first, submit(first));
		assertTrue(Host.waitUntil(() -> button(first).isEnabled(), 15000));
		assertEquals("该手机号已被注册", ShadowToast.getTextOfLatestToast());
		assertEquals("获取验证码", button(first).getText().toString());
		// A code request for a taken phone disables the button until the server refuses, then
		// resets it.
		Register taken = open();
		Host.type(taken, R.id.et_linkphone, phone);
		taken.findViewById(R.id.tv_getyzm).performClick();
		assertFalse(button(taken).isEnabled());
		assertTrue(Host.waitUntil(() -> button(taken).isEnabled(), 15000));
		assertEquals("该手机号已被注册", ShadowToast.getTextOfLatestToast());
		assertEquals("获取验证码", button(taken).getText().toString());
	}

	private static Register open() {
		LoginActivity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.tv_register).performClick();
		Register reg = (Register) Host.follow(login);
		// Drains activities already started for result, so submit later reads the one its own tap
		// starts.
		while (shadowOf(reg).getNextStartedActivityForResult() != null) {
		}
		return reg;
	}

	private static String phone() {
		// 13 plus nine zero-padded digits of the nano clock, always 11 digits: nanoTime 5000000042
		// gives "13000000042".
		return String.format("13%09d", System.nanoTime() % 1000000000L);
	}

	private static TextView button(Activity a) {
		return (TextView) a.findViewById(R.id.tv_getyzm);
	}

	private static void fill(Register reg, String phone, String account) {
		String old = StubServer.lastCode(phone);
		Host.type(reg, R.id.et_linkphone, phone);
		reg.findViewById(R.id.tv_getyzm).performClick();
		assertTrue(Host.waitUntil(() -> !Objects.equals(old, StubServer.lastCode(phone)), 15000));
		// the screen reads every reply by zcFlag: let the code reply land before a submit is tapped
		Host.settle(1000);
		// The code the stub server recorded for this phone is the one the form submits.
		Host.type(reg, R.id.pswField3, StubServer.lastCode(phone));
		Host.type(reg, R.id.et_loginAccount, account);
		Host.type(reg, R.id.et_loginPwd, "abc123");
		// Shop name and credit code carry the phone, so each run's values are unique.
		Host.type(reg, R.id.et_shname, "店" + phone);
		Host.type(reg, R.id.et_creditCode, "91" + phone);
	}

	private static IntentForResult submit(Register reg) {
		reg.findViewById(R.id.regist_submit_tv).performClick();
		IntentForResult ask = shadowOf(reg).getNextStartedActivityForResult();
		// Submit opens the agreement for result with request 1144 rather than registering at once.
		assertEquals(1144, ask.requestCode);
		return ask;
	}

	private static void accept(Register reg, IntentForResult ask) {
		ServiceAgreement agreement = Host.start(ask.intent);
		agreement.findViewById(R.id.linear_sure).performClick();
		assertTrue(agreement.isFinishing());
		// Hands the agreement's own result code and intent back to the form, as the system would
		// on return.
		shadowOf(reg).receiveResult(ask.intent, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
	}
}
