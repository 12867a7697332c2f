/*
 * Tests the personal page inside the main tab screen: changing the avatar through gallery or
 * camera, crop and upload, opening each settings entry, and the cancel, restart and exit choices.
 * open() logs in, starts the main screen and takes the page from a static field, so the page's
 * requests for results are read and answered through the main screen's shadow. The upload is
 * checked by logging in again over plain HTTP to read the stored file name, fetching that file and
 * finding it in the image cache; avatar state is judged by bitmap width, 48 being the default.
 */
package com.zalnolia.business.settingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.homepage.activity.HomePage;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.LoginActivity;
import com.zalnolia.business.main.activity.MainActivity3;
import com.zalnolia.business.merchantinformation.activity.MerchantInfo;
import com.zalnolia.business.mywebview.activity.BrowserActivity;
import com.zalnolia.business.settingActivity.activity.AboutUs;
import com.zalnolia.business.settingActivity.activity.MessageNotification;
import com.zalnolia.business.settingActivity.activity.MinePage;
import com.zalnolia.business.settingActivity.activity.PasswordModify;
import com.zalnolia.business.settingActivity.activity.SuggestedFeedback;
import com.zalnolia.sdk.util.SharedPrefsUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

	/**
	 * The main tab screen, which starts activities and receives their results on the page's
	 * behalf.
	 */
	private MainActivity3 main;
	private MinePage mine;

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@After
	public void restore() {
		StubServer.reset();
	}

	private ImageView open() {
		// Host.login returns the intent that opens the main screen for the logged-in merchant.
		main = Host.start(Host.login("shanghu01", "123456"));
		mine = MinePage.actM;
		shadowOf(mine).setParent(main); // Robolectric answers getParent() from its shadow: set what the group sets
		ImageView avatar = mine.findViewById(R.id.img_title11);
		// Any width other than the default 48 means the server's avatar has loaded.
		assertTrue(Host.waitUntil(() -> width(avatar) != 48, 15000));
		// Drains every start queued during launch so later reads of the next started activity see
		// only what the test triggers.
		while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivityForResult() != null) {
		}
		return avatar;
	}

	private static int width(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
	}

	private IntentForResult popup(int button) {
		mine.findViewById(R.id.linear_head11).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(button).performClick();
		assertFalse(pw.isShowing());
		// The request the chosen button made, or null if it made none.
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private IntentForResult answer(IntentForResult asked, int code, Intent data) {
		// The result goes to the main screen, which passes it to the page; any follow-up request,
		// such as the crop, is returned.
		shadowOf(main).receiveResult(asked.intent, code, data);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private static byte[] get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
		return c.getInputStream().readAllBytes();
	}

	private static String fileNameAtLogin() throws Exception {
		// Logs in afresh so the reply's fileName reflects the avatar path now stored on the
		// server.
		String r = new String(get("/xyplus/sh/app/login?loginCode=shanghu01&loginPass=123456"), StandardCharsets.UTF_8);
		return new JSONObject(r).getJSONObject("data").getString("fileName");
	}

	@Test
	public void mineUploadsAvatarOpensEntriesAndLogsOut() throws Exception {
		ImageView avatar = open();
		assertEquals("东湖小馆", ((TextView) mine.findViewById(R.id.tv_topname)).getText().toString());
		// The seeded avatar is 96 pixels wide before any upload.
		assertEquals(96, width(avatar));

		IntentForResult pick = popup(R.id.pickPhotoBtn);
		// Request codes in this flow: 0 for the gallery pick, 1 for the camera, 2 for the crop.
		assertEquals(0, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		IntentForResult crop = answer(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(2, crop.requestCode);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		// The crop asks for a 300-pixel-wide result, matched by the bitmap returned below.
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(Host.waitUntil(() -> {
			try {
				// A network failure is rethrown as an assertion error rather than counted as not
				// yet done.
				return fileNameAtLogin().startsWith("/upload/3/");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 15000));
		String url = fileNameAtLogin();
		byte[] stored = get(url);
		assertEquals(300, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
		// The cache file name is the full image URL with every slash removed, kept under the app's
		// cache folder on external storage.
		File cache = new File(Environment.getExternalStorageDirectory() + "/stjxc/image/cacheFile", ("http://127.0.0.1:18080" + url).replace("/", ""));
		assertTrue(Host.waitUntil(cache::isFile, 15000));
		assertEquals(300, width(avatar));
		main.findViewById(R.id.linear_train).performClick();
		// Leaving the tab and coming back must keep the new 300-pixel avatar.
		main.findViewById(R.id.linear_setting1).performClick();
		Host.settle(1500);
		assertEquals(300, width(avatar));

		mine.findViewById(R.id.linear_about).performClick();
		Activity about = Host.follow(main);
		assertTrue(about instanceof BrowserActivity);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_browser_title)).getText().toString());
		WebView web = about.findViewById(R.id.webview_browser);
		// The about entry opens the built-in browser on the stub server's about page.
		assertEquals("http://127.0.0.1:18080/static/aboutus/jxc.html", shadowOf(web).getLastLoadedUrl());
		int[] ids = { R.id.linear_aboutus, R.id.linear_message, R.id.linear_suggest, R.id.linear_phonemodfy, R.id.linear_shxx };
		Class<?>[] screens = { AboutUs.class, MessageNotification.class, SuggestedFeedback.class, PasswordModify.class, MerchantInfo.class };
		Intent in = null;
		for (int i = 0; i < ids.length; i++) {
			mine.findViewById(ids[i]).performClick();
			in = Host.take(main);
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
		}
		// Only the last entry, merchant info, is checked for its flag extra.
		assertEquals("1", in.getStringExtra("flag"));

		dialogButton(R.id.cancle);
		assertFalse(mine.isFinishing());
		dialogButton(R.id.restart);
		// Restart finishes the page and opens the login screen.
		assertEquals(LoginActivity.class.getName(), Host.take(main).getComponent().getClassName());
		assertTrue(mine.isFinishing());
		Host.settle(1500);
		// The restart ended the session, so a home page refresh now meets the expired-login
		// dialog.
		HomePage.act.shuaxin();
		assertTrue(Host.waitUntil(() -> "你登录的用户信息已过期，请重新登录或者退出系统！".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 15000));

		open();
		dialogButton(R.id.exit);
		// Exit finishes both screens and starts nothing else.
		assertTrue(mine.isFinishing() && HomePage.act.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private void dialogButton(int id) {
		// Opens the exit dialog and presses one of its buttons, each of which closes the dialog.
		mine.findViewById(R.id.exit_sys).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(id).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void cancelledStepsStopTheAvatarFlowAndAFailedLoadShowsTheDefault() throws Exception {
		ImageView avatar = open();
		mine.findViewById(R.id.linear_head11).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(pw.isShowing());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		// A cancelled gallery pick leads to no crop request.
		assertNull(answer(popup(R.id.pickPhotoBtn), Activity.RESULT_CANCELED, null));
		IntentForResult take = popup(R.id.takePhotoBtn);
		assertEquals(1, take.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		Uri shot = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatarImage.jpg"));
		// The camera writes to avatarImage.jpg on external storage, the file the crop is later
		// pointed at.
		assertEquals(shot, take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertNull(answer(take, Activity.RESULT_CANCELED, null));
		// An OK from the camera with no data still starts the crop, which takes the photo from
		// that file.
		IntentForResult crop = answer(take, Activity.RESULT_OK, null);
		assertEquals(shot, crop.intent.getData());
		assertNull(answer(crop, Activity.RESULT_CANCELED, null));
		Host.settle(500);
		assertEquals(96, width(avatar));
		// After every cancellation the avatar stays at 96 pixels and the server still holds the
		// original path.
		assertTrue(fileNameAtLogin().startsWith("/upload/shop/"));

		// A stored file name with no such file on the server makes the reload fall back to the
		// 48-pixel default.
		SharedPrefsUtil.putStringValue(mine, "fileName", "/upload/3/none.png");
		mine.shuaxin();
		assertTrue(Host.waitUntil(() -> width(avatar) == 48, 15000));
	}
}
