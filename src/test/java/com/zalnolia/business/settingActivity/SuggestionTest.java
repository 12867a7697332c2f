/*
 * Drives the suggestion screen and its history list as a user would. open() logs in as shanghu01
 * and starts SuggestedFeedback. pick() answers the gallery intent with a newly written 40×30 PNG,
 * and addPicture() then waits until the grid shows one more deletable picture. Saved suggestions
 * are read back from row 0 of ProgressFeedbackHIstory, whose list is chosen by the "cbFlag" extra
 * ("2" and "1" here). StubServer.reset() runs after each test.
 */
package com.zalnolia.business.settingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.merchantinformation.activity.ImageShow;
import com.zalnolia.business.settingActivity.activity.ProgressFeedbackHIstory;
import com.zalnolia.business.settingActivity.activity.SuggestedFeedback;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@After
	public void restore() {
		// Runs after every test, including the one that stops the server mid-test.
		StubServer.reset();
	}

	/** Picks a picture from the gallery through the popup, as a person would, and waits for its upload. */
	private static void addPicture(SuggestedFeedback s, int before) throws Exception {
		pick(s);
		GridView grid = s.findViewById(R.id.grid_pic);
		// before is the count expected before this pick, so each call must pass the current number
		// of pictures.
		assertTrue(Host.waitUntil(() -> pictures(grid) == before + 1, 15000));
	}

	private static void pick(SuggestedFeedback s) throws Exception {
		s.findViewById(R.id.img_filepic).performClick();
		// The photo choice sits in a popup window, not a dialog, so it is reached through the
		// application's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		// The click must start a pick-for-result with ACTION_PICK; the test then acts as the
		// gallery.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File f = File.createTempFile("pic", ".png");
		f.deleteOnExit();
		// A real PNG is written to disk so the screen has an actual image file behind the URI it
		// receives.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		// Delivering RESULT_OK with the file URI as data mirrors a gallery's reply to the pick
		// request.
		shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/**
	 * Counts grid cells whose delete control exists and is visible, so cells without one are not
	 * counted as pictures.
	 */
	private static int pictures(GridView grid) {
		int n = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View del = grid.getChildAt(i).findViewById(R.id.linear_del_pic);
			n += del != null && del.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	private static SuggestedFeedback open() {
		Host.login("shanghu01", "123456");
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), SuggestedFeedback.class));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The newest suggestion's row in the history, after the screen has saved and closed. */
	private static View saved(SuggestedFeedback s) {
		// The history is opened only once the feedback screen has finished saving and closing.
		assertTrue(Host.waitUntil(s::isFinishing, 15000));
		ProgressFeedbackHIstory h = Host.start(new Intent(s, ProgressFeedbackHIstory.class).putExtra("cbFlag", "2"));
		ListView list = h.findViewById(R.id.listview_history);
		// Waits for more than one row before taking row 0 as the newest suggestion.
		assertTrue(Host.waitUntil(() -> list.getChildCount() > 1, 15000));
		return list.getChildAt(0);
	}

	@Test
	public void suggestionWithPicturesIsSavedAndListed() throws Exception {
		SuggestedFeedback s = open();
		TextView time = s.findViewById(R.id.tv_time);
		// Tapping the time field opens a date dialog, then a time dialog once the date is
		// confirmed.
		time.performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 4, 6);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pauses so the time dialog opened by the date confirmation is the latest dialog when it
		// is fetched.
		Host.settle(200);
		TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
		clock.updateTime(14, 30);
		clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(200);
		// DatePicker months count from zero, so month 4 appears as 05 in the text, followed by the
		// chosen 14:30.
		assertEquals("2026-05-06 14:30", time.getText().toString());

		// nanoTime makes the text unique, so the history row can be matched to this run.
		String content = "建议" + System.nanoTime();
		((EditText) s.findViewById(R.id.et_remark)).setText(content);
		// Adds two pictures and deletes the first, which should leave exactly one.
		addPicture(s, 0);
		addPicture(s, 1);
		GridView grid = s.findViewById(R.id.grid_pic);
		// Deleting waits for a toast before the grid is counted.
		grid.getChildAt(0).findViewById(R.id.linear_del_pic).performClick();
		assertTrue(Host.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
		Host.settle(300);
		assertEquals(1, pictures(grid));
		s.findViewById(R.id.linear_save).performClick();
		assertTrue(Host.waitUntil(s::isFinishing, 15000));

		// The screen is reopened and the history is reached through its subtitle, which checks
		// that navigation path as well.
		s = Host.start(new Intent(RuntimeEnvironment.getApplication(), SuggestedFeedback.class));
		s.findViewById(R.id.subtitle).performClick();
		ProgressFeedbackHIstory h = (ProgressFeedbackHIstory) Host.follow(s);
		ListView list = h.findViewById(R.id.listview_history);
		assertTrue(Host.waitUntil(() -> list.getChildCount() > 1, 15000));
		View row = list.getChildAt(0);
		assertEquals(content, text(row, R.id.tv_content));
		// With one saved picture, the first image slot is visible and the second is invisible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_pic1).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.img_pic2).getVisibility());
		row.findViewById(R.id.img_pic1).performClick();
		ImageShow show = (ImageShow) Host.follow(h);
		// The picture opens through an imgUrl pointing at the server's upload path with a numeric
		// .jpg name; the image must then load into the view.
		assertTrue(show.getIntent().getStringExtra("imgUrl").matches("http://127.0.0.1:18080/upload/3/\\d+\\.jpg"));
		ImageView img = show.findViewById(R.id.img_show);
		assertTrue(Host.waitUntil(() -> img.getDrawable() != null, 15000));
	}

	@Test
	public void emptySuggestionIsNotSentAndComplaintsAreListed() {
		SuggestedFeedback s = open();
		((EditText) s.findViewById(R.id.et_remark)).setText("  ");
		// Text of only spaces counts as empty: the screen shows a toast and stays open, and
		// nothing is sent.
		s.findViewById(R.id.linear_save).performClick();
		Host.settle(1000);
		assertEquals("建议内容不能空！", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());

		ProgressFeedbackHIstory h = Host.start(new Intent(s, ProgressFeedbackHIstory.class).putExtra("cbFlag", "1"));
		ListView list = h.findViewById(R.id.listview_history);
		// This history list is filled by the server; at least two rows are expected, and their
		// texts are checked in the whole screen's text.
		assertTrue(Host.waitUntil(() -> list.getChildCount() >= 2, 15000));
		String shown = Host.screenText(h);
		assertTrue(shown, shown.contains("结账时优惠券没有按等级折扣使用。") && shown.contains("已处理：商户已增加周末取号服务。"));
		// Only the first of these rows has a picture.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_pic1).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.img_pic1).getVisibility());
	}

	@Test
	public void submitSavesTheSuggestion() {
		SuggestedFeedback s = open();
		Host.type(s, R.id.et_remark, "提交的建议");
		// tv_submit is expected to save and close the screen just as linear_save does.
		s.findViewById(R.id.tv_submit).performClick();
		assertEquals("提交的建议", text(saved(s), R.id.tv_content));
	}

	@Test
	public void deletingOneOfFivePicturesKeepsTheOtherFour() throws Exception {
		SuggestedFeedback s = open();
		Host.type(s, R.id.et_remark, "四张图片");
		// Five pictures are added, the first is deleted, and the save must keep four, so the
		// fourth image slot of the saved row is visible.
		for (int i = 0; i < 5; i++) {
			addPicture(s, i);
		}
		((GridView) s.findViewById(R.id.grid_pic)).getChildAt(0).findViewById(R.id.linear_del_pic).performClick();
		assertTrue(Host.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
		s.findViewById(R.id.linear_save).performClick();
		assertEquals(View.VISIBLE, saved(s).findViewById(R.id.img_pic4).getVisibility());
	}

	@Test
	public void failedUploadAddsNoPicture() throws Exception {
		SuggestedFeedback s = open();
		addPicture(s, 0);
		// With the server stopped, the second pick's upload cannot succeed; after a pause the
		// server is started again and the grid must still hold one picture.
		StubServer.stop();
		pick(s);
		Host.settle(1500);
		Host.server();
		assertEquals(1, pictures(s.findViewById(R.id.grid_pic)));
	}
}
