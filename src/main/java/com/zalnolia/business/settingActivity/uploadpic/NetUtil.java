/*
 * Writes the parts of a multipart/form-data body to a caller's stream, in order: text fields, then
 * file fields, then the closing delimiter from paramsEnd, which must come last. Each part starts
 * with "--" plus BOUNDARY on its own line, followed by its headers, a blank line and its content.
 */
package com.zalnolia.business.settingActivity.uploadpic;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

/**
 * 写multipart/form-data请求体, 分隔符与请求头中的 boundary=--my_boundary-- 一致
 */
public class NetUtil {
	private static final String BOUNDARY = "--my_boundary--";
	private static final String LINE_END = "\r\n";

	/** 普通字段 */
	public static void writeStringParams(Map<String, String> textParams, DataOutputStream ds)
			throws IOException {
		for (Map.Entry<String, String> e : textParams.entrySet()) {
			write(ds, "--" + BOUNDARY + LINE_END);
			write(ds, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END);
			write(ds, LINE_END);
			// Values are written as UTF-8 just as given; a null value becomes the text null.
			write(ds, e.getValue() + LINE_END);
		}
	}

	/** 文件字段 */
	public static void writeFileParams(Map<String, File> fileParams, DataOutputStream ds)
			throws IOException {
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			File file = e.getValue();
			// The content type is guessed from the file name's extension. When no type is found,
			// application/octet-stream is used.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			write(ds, "--" + BOUNDARY + LINE_END);
			write(ds, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ file.getName() + "\"" + LINE_END);
			write(ds, "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END);
			write(ds, LINE_END);
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			// File bytes are copied in 4096-byte blocks, and a line end then separates them from
			// the next delimiter.
			for (int n; (n = in.read(buf)) != -1;) {
				ds.write(buf, 0, n);
			}
			in.close();
			write(ds, LINE_END);
		}
	}

	/** 结束分隔符 */
	public static void paramsEnd(DataOutputStream ds) throws IOException {
		// The closing delimiter adds a trailing "--" and flushes, so this is the last thing
		// written to the body.
		write(ds, "--" + BOUNDARY + "--" + LINE_END);
		ds.flush();
	}

	private static void write(DataOutputStream ds, String s) throws IOException {
		ds.write(s.getBytes("UTF-8"));
	}
}
