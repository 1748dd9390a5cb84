/*
 * Opens one HttpURLConnection per call and reads the whole response as text into a buffer. The
 * connection is disconnected in every case, including the early null return.
 */
package com.garleria.racecourses.android.base.service;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.exception.GeneralIOException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's one way to the network: a GET that gives the body as text.
 */
public class NetService {

	/**
	 * Returns the body of url, or null when the server sends none (an empty body or an error
	 * status). A failure on the network is thrown as GeneralIOException.
	 */
	public static StringBuffer httpRequest(String url) throws Exception {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Both limits use one value. When either runs out, the SocketTimeoutException is an
			// IOException and becomes GeneralIOException.
			connection.setConnectTimeout(BaseConstants.NETWORK_TIMEOUT_MILLIS);
			connection.setReadTimeout(BaseConstants.NETWORK_TIMEOUT_MILLIS);
			// Any status other than 200, such as 204 or 404, returns null without reading the
			// body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			// The body is decoded as UTF-8, whatever charset the response declares.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuffer body = new StringBuffer();
			char[] chunk = new char[4096];
			int read;
			while ((read = reader.read(chunk)) != -1) {
				body.append(chunk, 0, read);
			}
			reader.close();
			return body.length() == 0 ? null : body;
		} catch (IOException e) {
			throw new GeneralIOException(e);
		} finally {
			if (connection != null) connection.disconnect();
		}
	}
}
