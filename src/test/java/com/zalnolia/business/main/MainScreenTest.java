/*
 * Tests MainActivity3, the screen of four tab pages reached by logging in as shanghu01. tab clicks
 * one tab and checks that it alone is selected. The tests check that pages are destroyed with the
 * host, that each tab reloads its page when chosen, and the URL the credit page's web view loads.
 * They also check that back must be pressed twice in quick succession before the home screen is
 * started.
 */
package com.zalnolia.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.business.homepage.activity.HomePage;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.main.activity.MainActivity3;
import com.zalnolia.business.preferentialinformation.activity.PreferentialInformation;
import com.zalnolia.business.settingActivity.activity.MinePage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Tab views in order: 0 home page, 1 credit browser page, 2 offers, 3 mine page.
	 */
	private static final int[] TABS = { R.id.linear_train, R.id.linear_plan, R.id.linear_dynamic, R.id.linear_setting1 };

	@BeforeClass
	public static void server() {
		Host.server();
	}

	private static void tab(MainActivity3 main, int index) {
		main.findViewById(TABS[index]).performClick();
		for (int i = 0; i < TABS.length; i++) {
			assertEquals(i == index, main.findViewById(TABS[i]).isSelected());
		}
	}

	@Test
	public void pagesAreDestroyedWithTheMainScreen() {
		ActivityController<MainActivity3> main = Robolectric.buildActivity(MainActivity3.class, Host.login("shanghu01", "123456")).setup();
		// HomePage.act is static, so the page is taken before its host is destroyed.
		HomePage home = HomePage.act;
		main.pause().stop().destroy();
		assertTrue(home.isDestroyed());
	}

	@Test
	public void tabsRefreshTheirPagesAndBackTwiceGoesHome() throws Exception {
		MainActivity3 main = Host.start(Host.login("shanghu01", "123456"));
		TextView total = HomePage.act.findViewById(R.id.tv_zs);
		assertTrue(Host.waitUntil(() -> total.getText().length() > 0, 15000));

		tab(main, 1);
		// Reads the private LocalActivityManager to get the embedded page under the id
		// CreditDynamics.
		java.lang.reflect.Field f = MainActivity3.class.getDeclaredField("manager");
		f.setAccessible(true);
		android.app.Activity browser = ((LocalActivityManager) f.get(main)).getActivity("CreditDynamics");
		assertEquals(View.GONE, browser.findViewById(R.id.linear_browser_title).getVisibility());
		WebView web = browser.findViewById(R.id.webview_browser);
		assertEquals("http://127.0.0.1:18080/static/index.html", shadowOf(web).getLastLoadedUrl());

		ListView offers = PreferentialInformation.act.findViewById(R.id.listview_yhxx);
		// The offers list stays empty until its tab is chosen, which loads 5 items.
		assertEquals(0, offers.getAdapter().getCount());
		tab(main, 2);
		assertTrue(Host.waitUntil(() -> offers.getAdapter().getCount() == 5, 15000));

		TextView name = MinePage.actM.findViewById(R.id.tv_topname);
		// Blanking the name first proves that choosing the mine tab fills it in again.
		name.setText("");
		tab(main, 3);
		assertEquals("东湖小馆", name.getText().toString());

		// A blank total and an empty message list show that the home tab reloads both, ending with
		// 6 messages.
		total.setText("");
		ListView messages = HomePage.act.findViewById(R.id.listview_xxtz);
		tab(main, 0);
		assertEquals(0, messages.getAdapter().getCount());
		assertTrue(Host.waitUntil(() -> total.getText().length() > 0 && messages.getAdapter().getCount() == 6, 15000));

		// Drains started activities so the checks below see only what the back presses start.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.dispatchKeyEvent(back));
		assertEquals("再按一次返回桌面.", ShadowToast.getTextOfLatestToast());
		// After 900 ms the second press shows the hint again instead of leaving, so the window is
		// shorter than that; the third press, right after, starts the home intent and the screen
		// is not finished.
		Thread.sleep(900);
		ShadowToast.reset();
		main.dispatchKeyEvent(back);
		assertEquals("再按一次返回桌面.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		main.dispatchKeyEvent(back);
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}
}
