/*
 * Blocking HTTP POST helpers built on HttpURLConnection. postJSON serialises the JSON and
 * delegates to post, which sends the body as UTF-8, requires status 200 and returns the whole
 * response as text.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * HTTP 请求
 */
public class HttpClientUtil {
	/**
	 * POST JSON，返回响应内容；请求失败时抛出异常
	 */
	public static String postJSON(String url, JSONObject json) throws IOException {
		return post(url, "application/json; charset=UTF-8", json.toString());
	}

	/**
	 * POST body，返回响应内容；请求失败时抛出异常
	 */
	public static String post(String url, String contentType, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading each fail with an exception after 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, other 2xx codes included, becomes an IOException naming
			// the code and URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				response.write(buffer, 0, len);
			}
			in.close();
			// All bytes are collected before decoding, so a multi-byte UTF-8 character split
			// across reads stays intact.
			return response.toString("UTF-8");
		} finally {
			// disconnect runs on success and on every exception path.
			conn.disconnect();
		}
	}
}
