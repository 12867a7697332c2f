package com.zalnolia.business.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalnolia.business.R;
import com.zalnolia.business.homepage.activity.HomePage;
import com.zalnolia.business.host.Host;
import com.zalnolia.business.main.activity.MainActivity3;
import com.zalnolia.business.messagecenter.activity.PerMessageDetail;
import com.zalnolia.business.settingActivity.activity.MessageNotification;
import com.zalnolia.business.zxing.android.CaptureActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@BeforeClass
	public static void server() {
		// Started before any test, so the app's requests and ask() reach the same server.
		Host.server();
	}

	/** What the server answers to a method of /xyplus/sh/app in a session of its own. */
	private static JSONObject ask(String method) throws Exception {
		String cookie = null;
		JSONObject r = null;
		// Logs in first and then calls the method, both as POST; only the second reply is
		// returned.
		for (String m : new String[] { "login?loginCode=shanghu01&loginPass=123456", method }) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/xyplus/sh/app/" + m).openConnection();
			c.setRequestMethod("POST");
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			r = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			// The session cookie is the name=value part of the login reply's Set-Cookie, and it is
			// reused unchanged for the second request.
			cookie = cookie == null ? c.getHeaderField("Set-Cookie").split(";")[0] : cookie;
		}
		return r.getJSONObject("data");
	}

	/** The chart holds one set per key, entry i of a set at x index i+1, between two empty labels. */
	private static void chart(LineChart chart, JSONArray rows, String label, String... keys) throws Exception {
		LineData d = chart.getData();
		List<String> x = d.getXVals();
		// The labels are padded with one empty entry at each end, so 7 rows give 9 labels.
		assertEquals(rows.length() + 2, x.size());
		assertEquals("", x.get(0));
		assertEquals("", x.get(x.size() - 1));
		assertEquals(keys.length, d.getDataSets().size());
		for (int i = 0; i < rows.length(); i++) {
			// A null label skips the label checks; the preference chart's labels are compared as a
			// whole further down.
			if (label != null) {
				assertEquals(rows.getJSONObject(i).getString(label), x.get(i + 1));
			}
			for (int k = 0; k < keys.length; k++) {
				Entry e = d.getDataSets().get(k).getYVals().get(i);
				assertEquals(Float.parseFloat(rows.getJSONObject(i).getString(keys[k])), e.getVal(), 0f);
				// The x index is i+1 because index 0 is the empty leading label; values must match
				// with zero tolerance.
				assertEquals(i + 1, e.getXIndex());
			}
		}
	}

	@Test
	public void homeShowsUserMessagesFiguresAndScans() throws Exception {
		MainActivity3 main = Host.start(Host.login("shanghu01", "123456"));
		HomePage h = HomePage.act;
		ImageView avatar = h.findViewById(R.id.img_title);
		LineChart prefs = h.findViewById(R.id.spread_line_chart3);
		// Waits up to 15 s until both asynchronous loads are done: the preference chart has data
		// and the avatar bitmap is 96 pixels wide.
		assertTrue(Host.waitUntil(() -> prefs.getData() != null && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 96, 15000));
		assertEquals("您好!东湖小馆", ((TextView) h.findViewById(R.id.tv_topname)).getText().toString());

		JSONObject data = ask("homeData"), stat = data.getJSONObject("stat");
		assertEquals(stat.getString("zs"), ((TextView) h.findViewById(R.id.tv_zs)).getText().toString());
		assertEquals(stat.getString("rs"), ((TextView) h.findViewById(R.id.tv_jrxz)).getText().toString());
		assertEquals(stat.getString("rc"), ((TextView) h.findViewById(R.id.tv_jrxf)).getText().toString());
		chart(h.findViewById(R.id.spread_line_chart), data.getJSONArray("day7"), "rq", "cnt");
		chart(h.findViewById(R.id.spread_line_chart2), data.getJSONArray("monthTrend"), "rq", "rs", "cs");
		chart(prefs, data.getJSONArray("prefusing"), null, "rs", "max");
		assertEquals(Arrays.asList("", "全场9.5折", "全场9折", "全场8.5折并赠饮品", "全场8折并赠招牌菜一...", ""), prefs.getData().getXVals());

		ListView list = h.findViewById(R.id.listview_xxtz);
		assertEquals(6, list.getAdapter().getCount());
		JSONObject first = ask("queryMessage?page=1&rows=5").getJSONArray("rows").getJSONObject(0);
		// Drains the screens started while loading, so the intent taken after the click is the
		// click's own.
		while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivityForResult() != null) {
		}
		list.getChildAt(0).performClick();
		Intent detail = Host.take(main);
		assertEquals(PerMessageDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getString("msg_title"), detail.getStringExtra("title"));
		assertEquals(first.getString("msg_content"), detail.getStringExtra("content"));
		assertEquals(first.getString("creatime"), detail.getStringExtra("time"));
		h.findViewById(R.id.img_messagemore).performClick();
		assertEquals(MessageNotification.class.getName(), Host.take(main).getComponent().getClassName());

		shadowOf(h).setParent(main); // Robolectric answers getParent() from its shadow: set what the group sets
		h.findViewById(R.id.linear_sao).performClick();
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1199, scan.requestCode);
		CaptureActivity cap = Host.start(scan.intent);
		BitMatrix qr = new QRCodeWriter().encode("shop:1001", BarcodeFormat.QR_CODE, 240, 240);
		int w = qr.getWidth(), hgt = qr.getHeight();
		// The frame holds w*h luma bytes plus half as many again, all set to 128, so there is no
		// code to find: decode must return false and the scanner stays open. For a 240×240 matrix
		// that is 86400 bytes.
		byte[] frame = new byte[w * hgt * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		assertFalse(cap.decode(frame, w, hgt));
		assertFalse(cap.isFinishing());
		for (int y = 0; y < hgt; y++) {
			for (int x = 0; x < w; x++) {
				// Only the first w*h bytes are overwritten, row by row: dark modules become 0 and
				// light ones 255.
				frame[y * w + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		// A readable frame makes the scanner finish with RESULT_OK and the decoded text under
		// codedContent.
		assertTrue(cap.decode(frame, w, hgt));
		assertTrue(cap.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());
		Intent result = shadowOf(cap).getResultIntent();
		assertEquals("shop:1001", result.getStringExtra("codedContent"));
		String before = Host.screenText(main);
		// Handing the scan result back must leave the main screen's texts unchanged after 300 ms.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
		Host.settle(300);
		assertEquals(before, Host.screenText(main));
	}
}
