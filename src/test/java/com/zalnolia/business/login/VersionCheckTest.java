/*
 * Checks the update path: as the login screen starts, the stub server offers version 2.0 in a
 * dialog with its release notes. Accepting downloads the package and hands it on as an ACTION_VIEW
 * intent for an Android package archive. The saved file must match the stub server's copy byte for
 * byte.
 */
package com.zalnolia.business.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;

import com.zalnolia.business.host.Host;
import com.zalnolia.business.login.activity.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void newerEditionIsDownloadedAndHandedToInstaller() throws Exception {
		LoginActivity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		assertTrue(Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().contains("订单列表可按姓名、时间排序"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] asked = new Intent[1];
		assertTrue(Host.waitUntil(() -> {
			Intent next;
			// Drains started activities until an ACTION_VIEW one appears, skipping any others;
			// asked[0] keeps the match across polls.
			while (asked[0] == null && (next = shadowOf(login).getNextStartedActivity()) != null) {
				asked[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
			}
			return asked[0] != null;
		}, 15000));
		Intent install = asked[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The package-archive MIME type is what lets Android route this VIEW intent to its
		// installer.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/apk/business-2.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}
}
