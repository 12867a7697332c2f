/*
 * Tests the offer screen and its item editor against the stub server. open() logs in, starts the
 * screen and calls its load, waiting for five adapter entries and at least one laid-out row; after
 * each test the server data is reset so saved edits do not carry over. One test saves an offer and
 * an item and checks both after reopening, one checks that a reload with no reply leaves no old
 * rows, and one checks the validation that blocks a save.
 */
package com.zalnolia.business.preferentialinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.preferentialinformation.activity.PreferentialInfoModify;
import com.zalnolia.business.preferentialinformation.activity.PreferentialInformation;

import java.time.LocalDate;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PreferentialTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@After
	public void restore() {
		StubServer.reset();
	}

	/** Logs in, opens the offer screen and loads it as MainActivity3 does for its tab. */
	private static PreferentialInformation open() {
		Host.login("shanghu01", "123456");
		PreferentialInformation p = Host.start(new Intent(RuntimeEnvironment.getApplication(), PreferentialInformation.class));
		load(p);
		return p;
	}

	private static void load(PreferentialInformation p) {
		// The list only fills after this explicit call, the same one the main screen makes for its
		// tab.
		p.shuaxin();
		ListView list = p.findViewById(R.id.listview_yhxx);
		// Both conditions are needed: rows read through getChildAt exist only once the list has
		// laid out children.
		assertTrue(Host.waitUntil(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 0, 15000));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void pickDate(TextView field, LocalDate d) {
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so March, month value 3, is passed as 2.
		dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The settle lets the chosen date reach the field before it is read.
		Host.settle(200);
	}

	@Test
	public void offerAndItemEditsAreSavedAndShownAgain() {
		PreferentialInformation p = open();
		// The seeded offer runs from 15 days ago to 75 days ahead; the new end is 30 days after
		// the start.
		LocalDate begin = LocalDate.now().minusDays(15), end = begin.plusDays(30);
		assertEquals(begin.toString(), text(p, R.id.tv_sjs));
		assertEquals(LocalDate.now().plusDays(75).toString(), text(p, R.id.tv_sje));
		String shown = Host.screenText(p);
		assertTrue(shown, shown.contains("会员到店消费") && shown.contains("全场9.5折\n消费满50元"));
		EditText content = p.findViewById(R.id.et_content);
		// The text field stays disabled until the modify control switches the screen into editing
		// and relabels itself "点击保存".
		assertFalse(content.isEnabled());
		p.findViewById(R.id.tv_modifycon).performClick();
		assertEquals("点击保存", text(p, R.id.tv_modifycon));
		content.setText("周一到周五全场折扣");
		pickDate(p.findViewById(R.id.tv_sje), end);
		assertEquals(end.toString(), text(p, R.id.tv_sje));
		p.findViewById(R.id.tv_modifycon).performClick();
		assertTrue(Host.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertEquals("点击修改", text(p, R.id.tv_modifycon));

		ListView list = p.findViewById(R.id.listview_yhxx);
		list.getChildAt(0).findViewById(R.id.tv_modify).performClick();
		PreferentialInfoModify m = (PreferentialInfoModify) Host.follow(p);
		Host.settle(300);
		Spinner rank = m.findViewById(R.id.sp_rank);
		// The rank spinner has 4 choices and the seeded item holds the first.
		assertEquals(4, rank.getCount());
		assertEquals(0, rank.getSelectedItemPosition());
		assertEquals("全场9.5折", text(m, R.id.et_yhxx));
		assertEquals("消费满50元", text(m, R.id.et_xfqj));
		// Index 3 shows after reopening as a rating bar four times as wide as it is high.
		rank.setSelection(3);
		((EditText) m.findViewById(R.id.et_yhxx)).setText("全场7折");
		((EditText) m.findViewById(R.id.et_xfqj)).setText("消费满800元");
		Host.settle(300);
		m.findViewById(R.id.tv_save).performClick();
		// The editor finishes only once the save has gone through.
		assertTrue(Host.waitUntil(m::isFinishing, 15000));

		// Finishing and reopening makes the values come from the server, not from the edited
		// views.
		p.finish();
		p = open();
		assertEquals(begin.toString(), text(p, R.id.tv_sjs));
		assertEquals(end.toString(), text(p, R.id.tv_sje));
		assertEquals("周一到周五全场折扣", text(p, R.id.et_content));
		android.view.View row = ((ListView) p.findViewById(R.id.listview_yhxx)).getChildAt(0);
		// The item code stays as seeded while title and range show the edits.
		assertEquals("AAAA", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
		assertEquals("全场7折", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("消费满800元", ((TextView) row.findViewById(R.id.range)).getText().toString());
		android.view.View stars = row.findViewById(R.id.ratingbar);
		assertEquals(4, stars.getWidth() / stars.getHeight());
	}

	@Test
	public void reloadWithoutReplyShowsNoDroppedRows() {
		PreferentialInformation p = open();
		StubServer.stop();
		p.shuaxin();
		// The reload gets no reply, yet the rows from the earlier load are expected gone from the
		// screen.
		Host.settle(1000);
		Host.server();
		assertFalse(Host.screenText(p).contains("消费满50元"));
	}

	@Test
	public void endMustFollowStartAndItemNeedsBothFields() {
		PreferentialInformation p = open();
		LocalDate begin = LocalDate.parse(text(p, R.id.tv_sjs));
		String end = text(p, R.id.tv_sje);
		p.findViewById(R.id.tv_modifycon).performClick();
		((EditText) p.findViewById(R.id.et_content)).setText("不应保存");
		// An end equal to the start or one day before it is refused with a toast, and the screen
		// stays in editing.
		for (LocalDate d : new LocalDate[] { begin, begin.minusDays(1) }) {
			pickDate(p.findViewById(R.id.tv_sje), d);
			ShadowToast.reset();
			p.findViewById(R.id.tv_modifycon).performClick();
			assertEquals("结束时间要大于开始时间！", ShadowToast.getTextOfLatestToast());
			assertEquals("点击保存", text(p, R.id.tv_modifycon));
		}
		// The static comparison is also reachable directly and yields 0 for these two strings.
		assertEquals(0, PreferentialInformation.getTimeCompareSize(begin.toString(), "2026/01/01"));

		ListView list = p.findViewById(R.id.listview_yhxx);
		list.getChildAt(0).findViewById(R.id.tv_modify).performClick();
		PreferentialInfoModify m = (PreferentialInfoModify) Host.follow(p);
		EditText title = m.findViewById(R.id.et_yhxx), range = m.findViewById(R.id.et_xfqj);
		// Each pass fills both fields and blanks one with a space, so only that field's message
		// appears; whitespace counts as empty.
		for (EditText empty : new EditText[] { title, range }) {
			title.setText("全场5折");
			range.setText("消费满1元");
			empty.setText(" ");
			ShadowToast.reset();
			m.findViewById(R.id.tv_save).performClick();
			// The wait allows for any request a save might send; the editor must still be open
			// afterwards.
			Host.settle(1000);
			assertEquals(empty == title ? "请填写优惠信息！" : "请填写消费区间！", ShadowToast.getTextOfLatestToast());
			assertFalse(m.isFinishing());
		}
		// A fresh load shows the stored end date, content and item title unchanged, so no refused
		// save reached the server.
		load(p);
		assertEquals(end, text(p, R.id.tv_sje));
		assertFalse(text(p, R.id.et_content).equals("不应保存"));
		assertEquals("全场9.5折", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
	}
}
