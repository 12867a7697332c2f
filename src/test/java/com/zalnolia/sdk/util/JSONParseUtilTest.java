/*
 * Checks that JSONParseUtil.reflectObject fills RegistData from a reply object.
 */
package com.zalnolia.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParseUtilTest {

	@Test
	public void nestedObjectsKeepTheirJsonText() throws Exception {
		JSONObject reply = new JSONObject("{\"success\":true,\"data\":{\"id\":\"7\",\"flag\":\"1\"},\"edition\":[1,{\"v\":2}]}");
		// The boolean success becomes the text "true", the nested data object comes back as text
		// that parses again, the array keeps its JSON text, and msg, absent from the reply, stays
		// null.
		RegistData rd = (RegistData) JSONParseUtil.reflectObject(RegistData.class, reply);
		assertEquals("true", rd.getSuccess());
		JSONObject data = new JSONObject(rd.getData().toString());
		assertEquals("7", data.getString("id"));
		assertEquals("1", data.getString("flag"));
		assertEquals("[1,{\"v\":2}]", rd.getEdition());
		assertNull(rd.getMsg());
	}
}
