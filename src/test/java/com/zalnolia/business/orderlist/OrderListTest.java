/*
 * Checks the order list against the stub server: sorting by name or time, loading a further page
 * by pulling up, refreshing by pulling down, recovering from a failed load, and the masking of
 * customer names. Each adapter ends with one extra entry after the orders, so rows(n) waits for
 * n+1 entries and column() leaves the last one out. Pictures are told apart by bitmap width, 64
 * for the server's image against 48 for the default.
 */
package com.zalnolia.business.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.orderlist.activity.OrderList;
import com.zalnolia.business.orderlist.adapter.OrderAdapter;
import com.zalnolia.business.orderlist.entity.OrderClass;
import com.zalnolia.sdk.util.JSONParseUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** One column of every loaded row (the footer, last, left out). */
	private static String column(ListView lv, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
			sb.append(sb.length() == 0 ? "" : ",").append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText());
		}
		return sb.toString();
	}

	/** The row shows the order's picture from the server (64 px; the default is 48 px). */
	private static boolean picture(ListView lv, int row) {
		// The row must be laid out on screen; its child index is the position minus the first
		// visible position.
		View v = lv.getChildAt(row - lv.getFirstVisiblePosition());
		ImageView img = v.findViewById(R.id.img_rank);
		return ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 64;
	}

	private static void rows(ListView lv, int n) {
		// For example, 10 orders means waiting for 11 adapter entries.
		assertTrue(Host.waitUntil(() -> lv.getAdapter().getCount() == n + 1, 15000));
	}

	@Test
	public void sortsPagesRefreshesWithMaskedNamesAndPictures() {
		Host.login("shanghu01", "123456");
		OrderList a = Host.start(new Intent(RuntimeEnvironment.getApplication(), OrderList.class));
		ListView lv = a.findViewById(R.id.listview_order_check);
		a.findViewById(R.id.linear_px_name).performClick();
		// A name sort loads the first page of 10 in ascending name order, with names already
		// masked.
		rows(lv, 10);
		assertEquals("阿卜杜拉*****,陈*,黄**,李*,李*,刘*,欧阳***,司马***,王*,王*", column(lv, R.id.name));
		a.findViewById(R.id.linear_px_time).performClick();
		rows(lv, 10);
		// The first time sort is ascending by the number shown in this column.
		assertTrue(column(lv, R.id.tv_zk).startsWith("620311470102,620311470101,620311470103,620311470104"));
		assertTrue(Host.waitUntil(() -> picture(lv, 0), 10000));
		lv.setSelection(10);
		Host.settle(300);
		// With the last row selected, an upward drag loads page 2, taking the list from 10 to 12
		// orders.
		Host.pull(a.findViewById(R.id.refresh_view), 400, 100);
		rows(lv, 12);
		assertTrue(column(lv, R.id.tv_zk).endsWith("620311470110,620311470111,620311470112"));
		assertTrue(Host.waitUntil(() -> picture(lv, 9), 10000));
		// a sort reloads all shown rows from page 1, the other way round
		a.findViewById(R.id.linear_px_time).performClick();
		rows(lv, 12);
		assertTrue(column(lv, R.id.tv_zk).startsWith("620311470112,620311470111,620311470110"));
		lv.setSelection(0);
		Host.settle(300);
		// A downward drag from the top refreshes back to the first page, keeping the descending
		// order just chosen.
		Host.pull(a.findViewById(R.id.refresh_view), 100, 400);
		rows(lv, 10);
		assertTrue(column(lv, R.id.tv_zk).startsWith("620311470112,620311470111,620311470110"));
		a.findViewById(R.id.linear_px_name).performClick();
		rows(lv, 10);
		// A second click on the name sort gives descending order.
		assertTrue(column(lv, R.id.name).startsWith("赵*,张*,王*,王*,司马***"));
	}

	@Test
	public void failedLoadMoreEndsAndCanBeTakenAgain() {
		Host.login("shanghu01", "123456");
		OrderList a = Host.start(new Intent(RuntimeEnvironment.getApplication(), OrderList.class));
		ListView lv = a.findViewById(R.id.listview_order_check);
		a.findViewById(R.id.linear_px_time).performClick();
		rows(lv, 10);
		lv.setSelection(10);
		Host.settle(300);
		// With the server down the load-more request fails; the 5-second settle lets that failure
		// reach the screen before the server comes back.
		StubServer.stop();
		Host.pull(a.findViewById(R.id.refresh_view), 400, 100);
		Host.settle(5000);
		Host.server();
		// The sort control is enabled again, so the failed load did not leave the screen stuck in
		// loading.
		assertTrue(a.findViewById(R.id.linear_px_name).isEnabled());
		Host.pull(a.findViewById(R.id.refresh_view), 400, 100);
		rows(lv, 12);
	}

	@Test
	public void masksCustomerNamesByLength() throws Exception {
		// No login is needed here: the activity only supplies both constructor arguments of the
		// adapter.
		Activity a = Host.start(new Intent(RuntimeEnvironment.getApplication(), OrderList.class));
		OrderAdapter adapter = new OrderAdapter(a, a);
		String[] names = { "张", "张伟", "黄晓明", "欧阳娜娜", "欧阳娜娜娜娜", "阿卜杜拉买买提", "阿卜杜拉买买提买买提", "阿卜杜拉买买提买买提甲",
				"阿卜杜拉买买提买买提甲乙", "" };
		for (String n : names) {
			adapter.getList().add(JSONParseUtil.reflectObject(OrderClass.class, new JSONObject().put("id", "1").put("name", n)));
		}
		// A null last entry like the one loaded lists end with; only the name positions are
		// rendered.
		adapter.getList().add(null);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			sb.append(((TextView) adapter.getView(i, null, null).findViewById(R.id.name)).getText()).append(',');
		}
		// Traced from the names: one or two characters keep the first plus one star, three keep
		// one plus two, four to six keep two plus three, seven to ten keep four plus five, eleven
		// or twelve keep seven plus five, and an empty name stays empty.
		assertEquals("张*,张*,黄**,欧阳***,欧阳***,阿卜杜拉*****,阿卜杜拉*****,阿卜杜拉买买提*****,阿卜杜拉买买提*****,,", sb.toString());
	}
}
