package com.zalnolia.business.host;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host (README: `mvn -q test -Dtest=AppHost`): the launcher activity from the
 * manifest, against the stand-in server, printing each screen from the splash to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() {
		Host.server();
		Activity screen = Host.launcher();
		while (screen != null) {
			Activity shown = screen;
			System.out.println("== " + shown.getClass().getSimpleName() + " ==\n" + Host.screenText(shown));
			boolean left = Host.waitUntil(shown::isFinishing, Long.getLong("app.wait", 8000));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				ShadowAlertDialog shadow = Shadows.shadowOf(dialog);
				System.out.println("[dialog] " + shadow.getTitle() + ": " + shadow.getMessage());
			}
			screen = left ? Host.follow(shown) : null;
		}
	}
}
