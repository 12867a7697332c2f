/*
 * Runs DataRequest.run() against a local HttpServer and checks the single Message it posts to a
 * main-looper Handler: what holds the MessageType and obj holds the parsed reply. The tests cover
 * an object, a plain string, a list with rows, an empty list, an "unLogin" body, a 500 reply and a
 * port with nothing listening. call() points ServerPath's static address at the test server only
 * while the request is built and restores it before run(), so the request must take its URL when
 * it is constructed.
 */
package com.zalnolia.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.zalnolia.business.R;
import com.zalnolia.sdk.constant.ServerPath;
import com.zalnolia.sdk.response.ResListData;
import com.zalnolia.sdk.util.RegistData;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies of a test server (path = method name; "/t/fail" answers 500) go through DataRequest.run(). */
@RunWith(RobolectricTestRunner.class)
public class DataRequestTest {

	private static HttpServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which the tests read back from getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/t/", ex -> {
			// Cutting the first three characters removes "/t/", so "/t/rows" becomes "rows".
			String name = ex.getRequestURI().getPath().substring(3);
			// Any name without a canned reply, "fail" among them, gets an empty body.
			String body = name.equals("object") ? "{\"success\":true,\"edition\":\"2.1\"}"
					: name.equals("string") ? "\"light\"" : name.equals("rows") ? "{\"rows\":[{\"id\":\"a\"},{\"id\":\"b\"}],\"total\":12}"
					: name.equals("none") ? "{\"rows\":[],\"total\":0}" : name.equals("session") ? "unLogin" : "";
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// An empty body is sent with length -1, meaning no body at all.
			ex.sendResponseHeaders(name.equals("fail") ? 500 : 200, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void repliesAreParsedByResultMethod() {
		Message m = call(ResultDataMethod.OBJECT, "object", server.getAddress().getPort());
		assertEquals(MessageType.REQ_SUCCESS, m.what);
		assertEquals("2.1", ((RegistData) m.obj).getEdition());
		assertEquals("true", ((RegistData) m.obj).getSuccess());
		m = call(ResultDataMethod.STRING, "string", server.getAddress().getPort());
		assertEquals(MessageType.REQ_SUCCESS, m.what);
		// The STRING method yields the JSON string's value without its quotes.
		assertEquals("light", m.obj);
		m = call(ResultDataMethod.LIST, "rows", server.getAddress().getPort());
		ResListData list = (ResListData) m.obj;
		// The total comes from the reply's total field (12), not from the two rows sent.
		assertEquals(12, list.getTotal());
		assertEquals("b", ((RegistData) list.getList().get(1)).getId());
		// An empty rows array is reported as REQ_NODATA with no object.
		m = call(ResultDataMethod.LIST, "none", server.getAddress().getPort());
		assertEquals(MessageType.REQ_NODATA, m.what);
		assertNull(m.obj);
	}

	@Test
	public void unLoginAndFailures() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A bare "unLogin" body is handed over as the string itself with REQ_SUCCESS, even though
		// the OBJECT method was asked for.
		Message m = call(ResultDataMethod.OBJECT, "session", server.getAddress().getPort());
		assertEquals(MessageType.REQ_SUCCESS, m.what);
		assertEquals("unLogin", m.obj);
		m = call(ResultDataMethod.OBJECT, "fail", server.getAddress().getPort());
		assertEquals(MessageType.REQ_SERVER_ERROR, m.what);
		assertEquals(app.getString(R.string.request_server_error_msg), m.obj);
		// Binding a socket to port 0 and closing it gives a port that is most likely unused, so
		// the connection is refused.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		m = call(ResultDataMethod.OBJECT, "object", closed);
		// The refused connection is reported as REQ_CONNTECT_FAIL with the text " timed out ",
		// spaces included.
		assertEquals(MessageType.REQ_CONNTECT_FAIL, m.what);
		assertEquals(" timed out ", m.obj);
	}

	private static Message call(ResultDataMethod method, String name, int port) {
		List<Message> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because the looper recycles the original
				// after handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		// The static address is saved so it can be restored even if the constructor throws.
		String ip = ServerPath.serverIP, p = ServerPath.serverPort, context = ServerPath.serverContext;
		ServerPath.serverIP = "127.0.0.1";
		ServerPath.serverPort = String.valueOf(port);
		ServerPath.serverContext = "";
		DataRequest request;
		try {
			request = new DataRequest(RuntimeEnvironment.getApplication(), h, method, "/t", name, null, RequestMethod.POST,
					(Class) RegistData.class);
		} finally {
			ServerPath.serverIP = ip;
			ServerPath.serverPort = p;
			ServerPath.serverContext = context;
		}
		request.run();
		// Idling the main looper delivers the posted message; exactly one must arrive.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		return got.get(0);
	}
}
