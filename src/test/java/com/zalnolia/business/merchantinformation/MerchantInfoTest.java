/*
 * Tests the merchant information screen a fresh merchant reaches after login, against the stub
 * server. register creates a merchant with password pw1234; login drains started activities and
 * returns the intent Host.login gives. open starts the screen and waits until its type spinner and
 * name field are filled from the server. upload drives the picture popup, answers the camera or
 * gallery request with a 40x30 PNG and waits for the preview. The tests cover a draft save, a
 * submit that makes the page read-only, the order of required-field checks, an audited merchant's
 * picture and agreement, and a failed upload.
 */
package com.zalnolia.business.merchantinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.main.activity.MainActivity3;
import com.zalnolia.business.merchantinformation.activity.MerchantInfo;
import com.zalnolia.business.settingActivity.activity.MinePage;
import com.zalnolia.sdk.util.SharedPrefsUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MerchantInfoTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void fillSaveDraftThenSubmitForReview() throws Exception {
		String acc = register();
		MerchantInfo mi = open(login(acc));
		// The sp_shequ spinner holds 4 entries, and it must still hold 4 after the draft is saved.
		assertEquals(4, ((Spinner) mi.findViewById(R.id.sp_shequ)).getCount());
		text(mi, R.id.et_username, "赵六");
		text(mi, R.id.et_contacts, "钱七");
		text(mi, R.id.et_chanpin, "面包");
		text(mi, R.id.et_descrip, "社区面包房");
		((Spinner) mi.findViewById(R.id.sp_class)).setSelection(2);
		upload(mi, R.id.linear_sc_yyzz, R.id.pickPhotoBtn, R.id.img_yyzz);
		upload(mi, R.id.linear_sc_logo, R.id.takePhotoBtn, R.id.img_logo);
		upload(mi, R.id.linear_sc_fwxy, R.id.pickPhotoBtn, R.id.img_fwxy);
		// The address field opens a search screen for result; row 1 of its list is tapped and the
		// search result is handed back.
		mi.findViewById(R.id.et_address).performClick();
		Intent pick = shadowOf(mi).getNextStartedActivityForResult().intent;
		Activity search = Host.start(pick);
		ListView list = search.findViewById(R.id.resultList);
		// Waits for more than one row, as row 1 is the one tapped.
		assertTrue(Host.waitUntil(() -> list.getChildCount() > 1, 10000));
		list.getChildAt(1).performClick();
		shadowOf(mi).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// subtitle saves a draft; the saved fileName pref then begins with /upload/.
		mi.findViewById(R.id.subtitle).performClick();
		assertTrue(Host.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(SharedPrefsUtil.getStringValue(mi, "fileName", "").startsWith("/upload/"));
		Host.settle(1500);
		assertEquals(4, ((Spinner) mi.findViewById(R.id.sp_shequ)).getCount());

		MerchantInfo again = open(login(acc));
		// Reopening after a new login shows every saved value, including the class chosen at index
		// 2 and the picked address.
		String shown = Host.screenText(again);
		for (String s : new String[] { "赵六", "钱七", "面包", "社区面包房", "股份有限公司", "蜀山区长江西路邮政支局" }) {
			assertTrue(s, shown.contains(s));
		}
		assertEquals(View.VISIBLE, again.findViewById(R.id.img_fwxy).getVisibility());
		// Submit asks in a dialog, and bt_sure sends the page for review.
		again.findViewById(R.id.tv_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertTrue(Host.waitUntil(() -> "已提交审核".equals(ShadowToast.getTextOfLatestToast()), 10000));

		MainActivity3 main = Host.start(login(acc));
		main.findViewById(R.id.linear_setting1).performClick();
		Host.settle(500);
		MinePage.actM.findViewById(R.id.linear_shxx).performClick();
		// The mine page's merchant row now opens MerchantInfo with flag "1": the page shows
		// pending review, its fields are disabled, submit and the upload rows are gone, and a
		// dialog is showing.
		Intent audited = Host.take(MinePage.actM);
		assertEquals("1", audited.getStringExtra("flag"));
		MerchantInfo ro = open(audited);
		assertTrue(Host.screenText(ro).contains("待审核"));
		assertTrue(Host.screenText(ro).contains("社区面包房"));
		assertFalse(ro.findViewById(R.id.et_descrip).isEnabled());
		assertFalse(ro.findViewById(R.id.sp_class).isEnabled());
		assertEquals(View.GONE, ro.findViewById(R.id.tv_submit).getVisibility());
		assertEquals(View.GONE, ro.findViewById(R.id.linear_sc_yyzz).getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void requiredFieldsComeBeforeSaveAndSubmit() throws Exception {
		String acc = register();
		MerchantInfo mi = open(login(acc));
		// 0 means no field to fill, so the first round taps with everything empty; each round
		// fills one more field, so save and submit both show the next missing item's toast, ending
		// with the licence picture.
		int[] fields = { 0, R.id.et_username, R.id.et_contacts, R.id.et_chanpin, R.id.et_descrip };
		String[] toasts = { "法人姓名不能为空！", "联系人不能为空！", "主营产品不能为空！", "商户介绍不能为空！", "请上传营业执照！" };
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != 0) {
				text(mi, fields[i], "x" + i);
			}
			mi.findViewById(R.id.subtitle).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			mi.findViewById(R.id.tv_submit).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		upload(mi, R.id.linear_sc_yyzz, R.id.pickPhotoBtn, R.id.img_yyzz);
		// With the licence uploaded, submit next asks for the poster picture.
		mi.findViewById(R.id.tv_submit).performClick();
		assertEquals("请上传活动海报！", ShadowToast.getTextOfLatestToast());
		// Cancelling the camera leaves the poster missing, so save still asks for it.
		mi.findViewById(R.id.linear_sc_fwxy).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn).performClick();
		shadowOf(mi).receiveResult(shadowOf(mi).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Host.settle(1000);
		mi.findViewById(R.id.subtitle).performClick();
		assertEquals("请上传活动海报！", ShadowToast.getTextOfLatestToast());
		upload(mi, R.id.linear_sc_fwxy, R.id.pickPhotoBtn, R.id.img_fwxy);
		mi.findViewById(R.id.tv_submit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Cancel closes the confirm dialog without submitting, so login still leads to
		// MerchantInfo.
		confirm.findViewById(R.id.cancle).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(MerchantInfo.class.getName(), login(acc).getComponent().getClassName());
	}

	@Test
	public void auditedPictureOpensInViewerAndAgreementShowsWithoutConfirm() throws Exception {
		// shanghu01 has passed review, so its merchant page is reached from the mine tab and shows
		// that.
		MainActivity3 main = Host.start(login("shanghu01", "123456"));
		main.findViewById(R.id.linear_setting1).performClick();
		Host.settle(500);
		MinePage.actM.findViewById(R.id.linear_shxx).performClick();
		MerchantInfo mi = open(Host.take(MinePage.actM));
		assertTrue(Host.screenText(mi).contains("审核通过"));
		mi.findViewById(R.id.img_logo).performClick();
		ImageView img = Host.follow(mi).findViewById(R.id.img_show);
		// The viewer loads the picture after opening; its width must match the stub server's logo
		// file.
		assertTrue(Host.waitUntil(() -> img.getDrawable() instanceof BitmapDrawable, 10000));
		Bitmap logo = BitmapFactory.decodeFile("stubs/server/data/upload/shop/logo.png");
		assertEquals(logo.getWidth(), ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
		mi.findViewById(R.id.tv_fwxy).performClick();
		Activity agreement = Host.follow(mi);
		assertTrue(Host.screenText(agreement).contains("商户入驻服务协议"));
		// Opened from this screen, the agreement hides its confirm row.
		assertEquals(View.GONE, agreement.findViewById(R.id.linear_sure).getVisibility());
	}

	@Test
	public void pickedPathUploadsAndAFailedUploadSetsNoPicture() throws Exception {
		MerchantInfo mi = open(login(register()));
		File f = new File(mi.getCacheDir(), "paths.png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		mi.findViewById(R.id.linear_sc_yyzz).performClick();
		// A picture returned on request 1199 as a "paths" extra is uploaded too, making its
		// preview visible.
		shadowOf(mi).callOnActivityResult(1199, Activity.RESULT_OK, new Intent().putExtra("paths", f.getPath()));
		assertTrue(Host.waitUntil(() -> mi.findViewById(R.id.img_yyzz).getVisibility() == View.VISIBLE, 10000));
		// With the server stopped, the second upload fails: its progress dialog closes and no logo
		// preview appears; finally brings the server back for later tests.
		StubServer.stop();
		try {
			mi.findViewById(R.id.linear_sc_logo).performClick();
			shadowOf(mi).callOnActivityResult(1199, Activity.RESULT_OK, new Intent().putExtra("paths", f.getPath()));
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(Host.waitUntil(() -> !progress.isShowing(), 10000));
			assertNotEquals(View.VISIBLE, mi.findViewById(R.id.img_logo).getVisibility());
		} finally {
			Host.server();
		}
	}

	private static void text(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static Intent login(String acc) {
		return login(acc, "pw1234");
	}

	private static Intent login(String acc, String pw) {
		// Drains activities started on the application before getting the login intent.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return Host.login(acc, pw);
	}

	private static MerchantInfo open(Intent intent) {
		MerchantInfo mi = Host.start(intent);
		Spinner sp = mi.findViewById(R.id.sp_type);
		// Ready once the type spinner has entries and et_name is non-empty, both filled from the
		// server.
		assertTrue(Host.waitUntil(() -> sp.getCount() > 0 && ((TextView) mi.findViewById(R.id.et_name)).length() > 0, 15000));
		return mi;
	}

	/** Picks a picture in the popup (camera or gallery) as the phone would answer, and waits for its upload. */
	private static void upload(MerchantInfo mi, int row, int button, int img) throws Exception {
		mi.findViewById(row).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(button).performClick();
		Intent asked = shadowOf(mi).getNextStartedActivityForResult().intent;
		// A camera request carries EXTRA_OUTPUT: the picture is written there and the result
		// carries no data; a gallery request gets a data Uri to a cache file instead.
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File f = out != null ? new File(out.getPath()) : new File(mi.getCacheDir(), "pick.png");
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// A solid colour gives the PNG real content to upload.
		b.eraseColor(0xff3366cc);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(mi).receiveResult(asked, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(f)));
		assertTrue(Host.waitUntil(() -> mi.findViewById(img).getVisibility() == View.VISIBLE, 10000));
	}

	private static String register() throws Exception {
		// Account name is "m" plus the phone registerMerchant returns; its password matches the
		// one login(acc) uses.
		return "m" + Host.registerMerchant("m", "pw1234", "新店");
	}
}
