/*
 * Tests the notification list, which draws on the same messages as the message center, and its
 * empty state. The first test builds the screen through an ActivityController so it can later
 * replay the restart lifecycle, then checks paging past the end, reloading on return, refresh, and
 * that a row opens matching detail. The second deletes every message on both message-center tabs
 * and then expects the notification screen to show its no-data view. Server data is reset and the
 * merchant logs in before each test.
 */
package com.zalnolia.business.settingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.messagecenter.activity.PerMessageDetail;
import com.zalnolia.business.messagecenter.activity.PerMessagecenter;
import com.zalnolia.business.settingActivity.activity.MessageNotification;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Before
	public void freshMessages() {
		StubServer.reset();
		Host.login("shanghu01", "123456");
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@Test
	public void listsPullsUpToTheEndRefreshesAndOpensDetail() {
		ActivityController<MessageNotification> screen = Robolectric.buildActivity(MessageNotification.class).setup();
		MessageNotification a = screen.get();
		ListView lv = a.findViewById(R.id.listview_message);
		// Nine entries is the full set; the screen text starts with the back label, the title,
		// then the first row.
		assertTrue(Host.waitUntil(() -> lv.getAdapter().getCount() == 9, 15000));
		assertTrue(Host.screenText(a).startsWith("返回\n消息通知\n门前三包检查\n"));
		lv.setSelection(8);
		Host.settle(300);
		ShadowToast.reset();
		Host.pull(a.findViewById(R.id.refresh_view), 400, 100);
		// Pulling up at the end brings a no-more-data toast and adds nothing.
		assertTrue(Host.waitUntil(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertEquals(9, lv.getAdapter().getCount());
		lv.getChildAt(0).performClick();
		// Consumes the detail launch so it is not mistaken for a later one.
		Host.take(a);
		// Returning through restart reloads the list, which must stay at nine entries rather than
		// gain a second copy.
		screen.pause().stop().restart().start().resume();
		assertTrue(Host.waitUntil(() -> lv.getAdapter().getCount() == 9, 15000));
		lv.setSelection(0);
		Host.settle(300);
		Host.pull(a.findViewById(R.id.refresh_view), 100, 400);
		// Idles three seconds of main-looper time so the refresh reply and its result message can
		// land.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		assertTrue(Host.waitUntil(() -> Host.screenText(a).contains("刷新成功"), 15000));
		assertEquals(9, lv.getAdapter().getCount());
		Host.settle(1000);
		// The third part of the screen text, after the back label and title, starts with the first
		// row's text.
		String row = Host.screenText(a).split("\n", 3)[2];
		lv.getChildAt(0).performClick();
		PerMessageDetail d = (PerMessageDetail) Host.follow(a);
		// The detail's text after its own two heading lines is a prefix of that row text.
		assertTrue(row.startsWith(Host.screenText(d).split("\n", 3)[2]));
	}

	@Test
	public void showsNoDataViewWhenNoMessageIsLeft() {
		PerMessagecenter c = open(PerMessagecenter.class);
		ListView lv = c.findViewById(R.id.listview_messagecenter);
		// 0 stands for staying on the tab that opens first; the platform tab is clicked for the
		// second pass.
		for (int tab : new int[] { 0, R.id.linear_platnotice }) {
			if (tab != 0) {
				c.findViewById(tab).performClick();
			}
			assertTrue(Host.waitUntil(() -> lv.getAdapter().getCount() > 1, 15000));
			// Scrolling to the end first makes sure every loaded row is shown before select-all.
			lv.setSelection(lv.getAdapter().getCount() - 1);
			Host.settle(300);
			c.findViewById(R.id.tv_edit_reading).performClick();
			c.findViewById(R.id.ll_reading_and_delector).performClick();
			c.findViewById(R.id.linear_delect).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			// The refresh view goes GONE once the tab has no messages left.
			assertTrue(Host.waitUntil(() -> c.findViewById(R.id.refresh_view).getVisibility() == View.GONE, 15000));
		}
		MessageNotification a = open(MessageNotification.class);
		assertTrue(Host.waitUntil(() -> a.findViewById(R.id.linear_nodata1).getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.GONE, a.findViewById(R.id.refresh_view).getVisibility());
		assertTrue(Host.screenText(a).contains("暂无消息"));
	}
}
