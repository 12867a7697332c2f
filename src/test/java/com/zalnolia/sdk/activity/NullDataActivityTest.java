/*
 * Starts three simple screens with Host.start and compares each screen's whole text from
 * Host.screenText, one newline-terminated line per text. The empty-data screen and the about
 * screen must also finish when their back control is clicked.
 */
package com.zalnolia.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnolia.business.R;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.settingActivity.activity.AboutUs;
import com.zalnolia.business.settingActivity.activity.ModifyPsw;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NullDataActivityTest {

	private static Activity open(Class<? extends Activity> cls) {
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@Test
	public void emptyDataPasswordAndAboutScreens() {
		Activity empty = open(NullDataActivity.class);
		// The empty-data screen shows just a message and a back button, found here by the id
		// null_data_back_bt.
		assertEquals("暂无数据\n返回\n", Host.screenText(empty));
		empty.findViewById(R.id.null_data_back_bt).performClick();
		assertTrue(empty.isFinishing());
		assertEquals("修改密码\n", Host.screenText(open(ModifyPsw.class)));
		Activity about = open(AboutUs.class);
		assertEquals("返回\n关于我们\n商户助手\n版本 1.0\n", Host.screenText(about));
		ArrayList<View> back = new ArrayList<>();
		// The about screen's back control has no id used here, so it is found by its text and the
		// first match is clicked.
		about.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
		back.get(0).performClick();
		assertTrue(about.isFinishing());
	}
}
