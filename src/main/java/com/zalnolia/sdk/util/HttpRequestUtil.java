/*
 * Sends form POST and query-string GET requests with Apache HttpClient and returns each 200
 * response body, read as UTF-8 text, in a ResponseResult. Each call makes a fresh client and shuts
 * it down in finally, but the session lives in the shared static cookieStore: the first successful
 * POST that gets a JSESSIONID fills it, and later requests send it. Other statuses and caught
 * errors become EXCEPTION results.
 */
package com.zalnolia.sdk.util;

import android.net.Uri;

import com.zalnolia.sdk.constant.ServerPath;
import com.zalnolia.sdk.response.ResResultType;
import com.zalnolia.sdk.response.ResponseResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpRequestUtil {
	/**
	 * 会话cookieStore
	 */
	public static CookieStore cookieStore = null;

	/**
	 * post 请求
	 * 
	 * @param paramMap
	 *            参数
	 * @param url
	 *            请求路径
	 * @return
	 */
	public static ResponseResult postRequestData(Map<String, String> paramMap,
			String url) {
		StringBuffer resultStr = new StringBuffer();

		// A malformed url makes this constructor throw before the try, so that error reaches the
		// caller instead of becoming a result.
		HttpPost httpPost = new HttpPost(url);
		HttpClient httpClient = null;
		try {
			// 请求参数
			if (paramMap != null) {
				List<NameValuePair> params = new ArrayList<NameValuePair>(
						paramMap.keySet().size());
				for (Iterator<String> iter = paramMap.keySet().iterator(); iter.hasNext();) {
					String name = iter.next();
					NameValuePair param = new BasicNameValuePair(name, paramMap
							.get(name));
					params.add(param);
				}

				// The form body is URL-encoded in UTF-8; with a null map no entity is set and the
				// POST has an empty body.
				HttpEntity requestHttpEntity = new UrlEncodedFormEntity(params,
						HTTP.UTF_8);
				httpPost.setEntity(requestHttpEntity);
			}

			httpClient = new DefaultHttpClient();

			int sleepSS = 1;
			// Only the time to establish the connection is capped here, at 5000 ms.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			HttpContext localContext = new BasicHttpContext();
			// The store is attached only once a session exists, so the first POST is sent without
			// the saved cookie.
			if (cookieStore != null) {
				localContext
						.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			}
			HttpResponse response = httpPostExcute(httpClient, httpPost,
					localContext, sleepSS);
			// When execute throws, the helper usually returns null, so a failure other than a
			// timeout is still reported as " timed out ".
			if (response == null) {
				return new ResponseResult(ResResultType.EXCEPTION, " timed out ");
			}

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 请求成功,session保存起来
				if (cookieStore == null) {
					setCookie(response);
				}

				InputStream is = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is, HTTP.UTF_8));
				String line = null;
				// Lines are appended without their line breaks, so a multi-line body comes back as
				// one joined string.
				while ((line = br.readLine()) != null) {
					resultStr.append(line);
				}
				br.close();

				is.close();
				return new ResponseResult(ResResultType.SUCCESS, resultStr
						.toString());
			} else {
				// Any status other than 200, including redirects and 204, gives EXCEPTION with
				// null data, and the body is not read.
				return new ResponseResult(ResResultType.EXCEPTION, null);
			}
		} catch (Exception e) {
			return new ResponseResult(ResResultType.EXCEPTION, null);
		} finally {
			if (httpClient != null) {
				// Shutting down the manager closes this call's connections; the client is still
				// null only if building the form entity threw.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	private static HttpResponse httpPostExcute(HttpClient httpClient,
			HttpPost httpPost, HttpContext localContext, Integer sleepSS)
			throws InterruptedException {
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpPost, localContext);
		} catch (Exception e) {
			if (e.getMessage().contains("timed out")) {
				// 超时时返回 null
			}
		}
		// Null means execute threw; the caller maps it to " timed out " whatever the cause.
		return response;
	}

	/**
	 * get 请求
	 * 
	 * @param paramMap
	 *            参数
	 * @param url
	 *            请求路径
	 * @return
	 */
	public static ResponseResult getRequestData(Map<String, String> paramMap,
			String url) {
		StringBuffer resultStr = new StringBuffer();

		StringBuffer params = new StringBuffer();
		// 表格参数转化成url需要的参数格式
		if (paramMap != null) {
			// Names and values are trimmed and percent-encoded with Uri.encode, so {"a b"=" 1 "}
			// gives "a%20b=1"; an empty map still appends a bare "?" or "&".
			Set<String> keSet = paramMap.keySet();
			int ii = 0;
			for (Iterator<String> iter = keSet.iterator(); iter.hasNext();) {
				String name = iter.next();
				// 按原键取值，null 按空串发送（与 post 相同），名和值按 UTF-8 编码
				String value = paramMap.get(name) == null ? "" : paramMap.get(name).trim();
				name = name.trim();
				ii++;
				// ii counts the pairs, so only the first one is written without a leading "&".
				if (ii == 1) {
					params.append(Uri.encode(name) + "=" + Uri.encode(value));
				} else {
					params.append("&" + Uri.encode(name) + "=" + Uri.encode(value));
				}
			}
			// A URL that already has a query gets the parameters after "&". For example, {a=1} on
			// "/x" gives "/x?a=1", and on "/x?b=2" gives "/x?b=2&a=1".
			url = url + (url.contains("?") ? "&" : "?") + params.toString();
		}

		// Built before the try, so a malformed url throws to the caller rather than becoming an
		// EXCEPTION result.
		HttpGet httpGet = new HttpGet(url);

		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		// GET never calls setCookie, so a session is only started by a successful POST.
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		try {
			int sleepSS = 1;
			HttpResponse httpResponse = httpGetExcute(httpClient, httpGet,
					localContext, sleepSS);
			if (httpResponse == null) {
				return new ResponseResult(ResResultType.EXCEPTION, " timed out ");
			}
			int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
			// As with POST, only status 200 reads the body, joining its lines without line breaks.
			if (httpStatusCode == HttpStatus.SC_OK) {
				InputStream is = httpResponse.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is, HTTP.UTF_8));
				String line = null;
				while ((line = br.readLine()) != null) {
					resultStr.append(line);
				}
				br.close();
				is.close();
				return new ResponseResult(ResResultType.SUCCESS, resultStr
						.toString());
			} else {
				return new ResponseResult(ResResultType.EXCEPTION, null);
			}
		} catch (Exception e) {
			return new ResponseResult(ResResultType.EXCEPTION, null);
		} finally {
			// The client is created before the try, so it is never null here and is shut down
			// after every GET.
			httpClient.getConnectionManager().shutdown();
		}
	}

	private static HttpResponse httpGetExcute(HttpClient httpClient,
			HttpGet httpGet, HttpContext localContext, int sleepSS)
			throws InterruptedException {
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpGet, localContext);
		} catch (Exception e) {
			if (e.getMessage().contains("timed out")) {
				// 超时时返回 null
			}
		}
		return response;
	}

	/**
	 * 保存jsessionid ,用以会话保持
	 * 
	 * @param response
	 */
	private static void setCookie(HttpResponse response) {
		String sessionId = null;
		BasicClientCookie cookie = null;
		// 在所有 Set-Cookie 头中找 JSESSIONID
		for (Header header : response.getHeaders("Set-Cookie")) {
			// The first Set-Cookie value that starts with JSESSIONID= wins, and later ones are
			// ignored.
			if (sessionId == null && header.getValue().startsWith("JSESSIONID=")) {
				sessionId = header.getValue();
			}
		}
		// When no header matches, cookieStore stays null, so the next successful POST tries again.
		if (!StringUtil.isEmpty(sessionId)) {
			// cookieStore保存sessionid
			cookieStore = new BasicCookieStore();
			// Keeps the text before the first ";" and drops the name, so "JSESSIONID=ab12;
			// Path=/app" gives "ab12".
			sessionId = sessionId.split(";")[0].substring("JSESSIONID=".length());
			cookie = new BasicClientCookie("JSESSIONID", sessionId);
			cookie.setVersion(1);
			// Domain and path come from ServerPath, not from the response, so the stored cookie is
			// scoped to that host and context.
			cookie.setDomain(ServerPath.serverIP);
			cookie.setPath(ServerPath.serverContext);
			cookie.setAttribute("JSESSIONID", sessionId);
			cookieStore.addCookie(cookie);
		}
	}
}
