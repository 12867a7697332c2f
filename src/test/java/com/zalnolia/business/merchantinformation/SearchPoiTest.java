/*
 * Drives the place-search screen under Robolectric and checks its result list, its pull gestures
 * and the result it hands back. start() launches the screen and blocks until the first search has
 * filled the list, so both tests begin from the prefilled keyword's results. One test loads more,
 * refreshes and picks a row; the other changes the keyword and checks the not-found toast, the
 * loading view and a blank entry.
 */
package com.zalnolia.business.merchantinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.merchantinformation.activity.SearchPoiActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchPoiTest {

	@Test
	public void fixFillsKeywordThenLoadMoreRefreshAndPick() {
		SearchPoiActivity s = start();
		ListView list = s.findViewById(R.id.resultList);
		assertEquals("合肥市蜀山区长江西路", ((TextView) s.findViewById(R.id.search_input)).getText().toString());
		assertEquals(11, list.getCount());
		assertTrue(Host.screenText(s).contains("合肥市蜀山区长江西路12号"));
		View layout = s.findViewById(R.id.refresh_view);
		// Scrolling to the last row first is what lets the upward pull below act as load-more
		// rather than refresh, taking 11 rows to 14.
		list.setSelection(list.getCount() - 1);
		Host.settle(300);
		Host.pull(layout, 200, -100);
		assertTrue(Host.waitUntil(() -> list.getCount() == 14, 8000));
		assertEquals("西园新村菜市场", ((PoiInfo) list.getItemAtPosition(12)).getName());
		// Back at the top, a downward pull refreshes and the list returns to the first page's 11
		// rows.
		list.setSelection(0);
		Host.settle(300);
		Host.pull(layout, 200, 500);
		assertTrue(Host.waitUntil(() -> list.getCount() == 11, 8000));
		Host.settle(1000);
		// Picking a row finishes the screen with result code 1133 and the row's address, lat and
		// lung as string extras.
		list.getChildAt(0).performClick();
		assertTrue(s.isFinishing());
		assertEquals(1133, shadowOf(s).getResultCode());
		Intent r = shadowOf(s).getResultIntent();
		assertEquals("长江西路便民超市", r.getStringExtra("address"));
		assertEquals("31.8602", r.getStringExtra("lat"));
		assertEquals("117.2551", r.getStringExtra("lung"));
	}

	@Test
	public void typedKeywordStaysAndBlankOrUnknownKeywords() {
		SearchPoiActivity s = start();
		ListView list = s.findViewById(R.id.resultList);
		TextView key = s.findViewById(R.id.search_input);
		key.setText("加油站");
		// Advancing the main looper by 11 seconds lets the search scheduled by the new text run
		// without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("加油站", key.getText().toString());
		assertEquals(2, list.getCount());
		// With only 2 results shown, an upward pull finds nothing more and reports it by toast.
		Host.pull(s.findViewById(R.id.refresh_view), 200, -100);
		assertTrue(Host.waitUntil(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()), 8000));
		key.setText("长江西路");
		assertTrue(Host.waitUntil(() -> list.getCount() == 11, 5000));
		// Cleared so the not-found wait below cannot be met by the toast left from the earlier
		// pull.
		ShadowToast.reset();
		key.setText("无此地点");
		assertTrue(Host.waitUntil(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(View.GONE, s.findViewById(R.id.search_loading).getVisibility());
		// A blank keyword hides the list at once, with no search to wait for.
		key.setText("   ");
		assertEquals(View.GONE, list.getVisibility());
	}

	private static SearchPoiActivity start() {
		SearchPoiActivity s = Host.start(new Intent(RuntimeEnvironment.getApplication(), SearchPoiActivity.class));
		ListView list = s.findViewById(R.id.resultList);
		assertTrue(Host.waitUntil(() -> list.getCount() > 1, 10000));
		return s;
	}
}
