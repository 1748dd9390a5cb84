/*
 * Runs the feed server script as a child process and blocks until it prints that it is ready. A
 * system property marks the server as started, so later calls return at once.
 */
package com.garleria.racecourses.android;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the stand-in feed server (stubs/feeds/server.py) once per JVM, on the port that the
 * JVM's proxy settings name; its certificate's trust store goes where javax.net.ssl.trustStore
 * points.
 */
public final class StubServer {

	private StubServer() { }

	public static synchronized void start() throws Exception {
		// a system property, as Robolectric may load this class once per sandbox
		if (System.getProperty("stub.server.started") != null) return;
		// The server is given the trust store's directory, so the trust store property must be
		// set.
		File trustStore = new File(System.getProperty("javax.net.ssl.trustStore"));
		final Process process = new ProcessBuilder("python3", "stubs/feeds/server.py",
				System.getProperty("http.proxyPort"), trustStore.getParent())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Kills the child process when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Blocks on the first line of the server's output; end of stream gives null, which also
		// fails the check.
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (!"ready".equals(line)) throw new IllegalStateException("the stand-in feed server did not start");
		// The property is set only after a successful start, so a failed start is tried again on
		// the next call.
		System.setProperty("stub.server.started", "true");
	}
}
