/*
 * Exercises the message center's two tabs against the stub server: unread counts, the unread mark
 * on rows, edit mode with ticked or all-selected rows, read and delete, and the detail screen. The
 * server starts once per class, and before each test its data is reset and the merchant logs in
 * again, so every test sees the same seeded messages, m01 to m05 on the first tab and m06 to m08
 * on the platform tab. Helpers read rows straight from the adapter, scroll a row into view before
 * clicking it, and wrap each read or delete in a wait for the success toast.
 */
package com.zalnolia.business.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.messagecenter.activity.PerMessageDetail;
import com.zalnolia.business.messagecenter.activity.PerMessagecenter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PerMessagecenterTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Before
	public void freshMessages() {
		StubServer.reset();
		Host.login("shanghu01", "123456");
	}

	static PerMessagecenter open() {
		PerMessagecenter a = Host.start(new Intent(RuntimeEnvironment.getApplication(), PerMessagecenter.class));
		// Blocks for up to 15 seconds until the first page's reply has filled the adapter.
		assertTrue(Host.waitUntil(() -> list(a).getAdapter().getCount() > 0, 15000));
		return a;
	}

	static ListView list(PerMessagecenter a) {
		return a.findViewById(R.id.listview_messagecenter);
	}

	static String text(PerMessagecenter a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Every loaded message's id, "*" when it shows the unread mark. */
	static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// The last adapter entry is left out, so a tab of three messages reports 4 entries but
		// yields three ids.
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
			// Calling getView with no recycled view builds each row afresh, so rows scrolled off
			// screen are read too.
			View v = lv.getAdapter().getView(i, null, lv);
			sb.append(((TextView) v.findViewById(R.id.message_id)).getText())
					.append(v.findViewById(R.id.img_message_redflag1).getVisibility() == View.VISIBLE ? "* " : " ");
		}
		return sb.toString().trim();
	}

	static View row(ListView lv, int position, int id) {
		// A row has a child view only once laid out: the selection scrolls it in, and position
		// minus the first visible position turns the adapter index into a child index, e.g.
		// position 4 with rows from 2 onward shown gives child 2.
		lv.setSelection(position);
		Host.settle(200);
		return lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(id);
	}

	/** Runs a read or delete and waits for the reloaded list. */
	static void operate(PerMessagecenter a, Runnable action) {
		// Reset first, so a success toast from an earlier operation cannot satisfy the wait.
		ShadowToast.reset();
		action.run();
		assertTrue(Host.waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// The settle gives the reloaded list and the counts time to redraw before callers read
		// them.
		Host.settle(500);
	}

	static void confirmDelete(PerMessagecenter a) {
		a.findViewById(R.id.linear_delect).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定删除？", shadowOf(d).getMessage());
		// The neutral button is the one that goes ahead with the delete.
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
	}

	@Test
	public void tabsCountsEditMarkReadDeleteAndDetail() {
		PerMessagecenter a = open();
		// The counts match the unread marks: m01, m02 and m05 on this tab, m06 and m07 on the
		// other.
		assertEquals("3", text(a, R.id.message_size_id));
		assertEquals("2", text(a, R.id.news_size_id));
		assertEquals("m01* m02* m03 m04 m05*", rows(list(a)));
		a.findViewById(R.id.linear_platnotice).performClick();
		// The platform tab holds three messages plus the extra last entry.
		assertTrue(Host.waitUntil(() -> list(a).getAdapter().getCount() == 4, 15000));
		assertTrue(Host.screenText(a).contains("请于本周内完成门前三包自查并上传整改照片。"));
		assertEquals("m06* m07* m08", rows(list(a)));
		a.findViewById(R.id.tv_edit_reading).performClick();
		assertEquals("取消", text(a, R.id.tv_edit_reading));
		row(list(a), 0, R.id.checkbox_operate_data).performClick();
		// Reading the one ticked row marks m06, lowers that tab's count to 1 and leaves edit mode.
		operate(a, () -> a.findViewById(R.id.linear_read).performClick());
		assertEquals("编辑", text(a, R.id.tv_edit_reading));
		assertEquals("1", text(a, R.id.news_size_id));
		assertEquals("m06 m07* m08", rows(list(a)));
		a.findViewById(R.id.tv_edit_reading).performClick();
		row(list(a), 2, R.id.checkbox_operate_data).performClick();
		// Row 2 is m08, so the delete leaves m06 and m07.
		operate(a, () -> confirmDelete(a));
		assertEquals("m06 m07*", rows(list(a)));
		row(list(a), 1, R.id.linear_message_item).performClick();
		Intent detail = Host.take(a);
		assertEquals(PerMessageDetail.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the title, the message id, its state and its notice type as
		// string extras.
		assertEquals("协同办公消息 m07 0 2", detail.getStringExtra("title") + " " + detail.getStringExtra("messageId") + " "
				+ detail.getStringExtra("messageState") + " " + detail.getStringExtra("noticeType"));
		a.findViewById(R.id.tv_edit_reading).performClick();
		// Select-all in edit mode takes every shown row; reading them clears the last unread mark
		// and hides the count badge.
		a.findViewById(R.id.ll_reading_and_delector).performClick();
		operate(a, () -> a.findViewById(R.id.linear_read).performClick());
		assertEquals("m06 m07", rows(list(a)));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.news_ll).getVisibility());
		a.findViewById(R.id.tv_edit_reading).performClick();
		a.findViewById(R.id.ll_reading_and_delector).performClick();
		operate(a, () -> confirmDelete(a));
		a.findViewById(R.id.linear_notice).performClick();
		// Emptying the platform tab leaves the first tab's messages and marks untouched.
		assertTrue(Host.waitUntil(() -> "m01* m02* m03 m04 m05*".equals(rows(list(a))), 15000));
	}

	@Test
	public void detailShowsMessageAndLabelsUnreadOneRead() {
		PerMessagecenter a = open();
		String time = ((TextView) row(list(a), 0, R.id.message_time)).getText().toString();
		row(list(a), 0, R.id.linear_message_item).performClick();
		PerMessageDetail d = (PerMessageDetail) Host.follow(a);
		// The detail's text ends with the type heading, the row's time and the message body.
		assertTrue(Host.screenText(d).endsWith("党建消息\n" + time + "\n节假日期间平台正常运营，请各商户及时在商户信息中更新营业时间。\n"));
		// Opening the detail marked m01 read, so a freshly opened center counts 2 unread instead
		// of 3.
		assertTrue(Host.waitUntil(() -> "2".equals(text(open(), R.id.message_size_id)), 15000));
	}

	@Test
	public void joinsTickedIdsForReadAndAllShownIdsForDelete() {
		PerMessagecenter a = open();
		a.findViewById(R.id.tv_edit_reading).performClick();
		ListView lv = list(a);
		row(lv, 0, R.id.checkbox_operate_data).performClick();
		// The second click unticks the row, so the read below has nothing to send and only warns.
		row(lv, 0, R.id.checkbox_operate_data).performClick();
		ShadowToast.reset();
		a.findViewById(R.id.linear_read).performClick();
		assertEquals("请选择消息", ShadowToast.getTextOfLatestToast());
		// Rows 0 and 4 are clicked twice and end unticked, so only row 1, m02, is read.
		for (int i : new int[] { 0, 1, 4, 0, 4 }) {
			row(lv, i, R.id.checkbox_operate_data).performClick();
		}
		operate(a, () -> a.findViewById(R.id.linear_read).performClick());
		assertEquals("m01* m02 m03 m04 m05*", rows(lv));
		assertEquals("2", text(a, R.id.message_size_id));
		a.findViewById(R.id.tv_edit_reading).performClick();
		a.findViewById(R.id.ll_reading_and_delector).performClick();
		// Select-all then delete removes every row on the first tab, bringing up the no-data view
		// while the other tab's count stays 2.
		operate(a, () -> confirmDelete(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_nodata1).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.message_ll).getVisibility());
		assertEquals("2", text(a, R.id.news_size_id));
	}

	@Test
	public void selectAllAfterOneTickMarksEveryShownMessage() {
		PerMessagecenter a = open();
		a.findViewById(R.id.tv_edit_reading).performClick();
		row(list(a), 4, R.id.checkbox_operate_data).performClick();
		// Select-all after a single tick still covers all five rows rather than toggling that one
		// off.
		a.findViewById(R.id.ll_reading_and_delector).performClick();
		operate(a, () -> a.findViewById(R.id.linear_read).performClick());
		assertEquals("m01 m02 m03 m04 m05", rows(list(a)));
	}
}
