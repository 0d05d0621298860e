package com.ralrevex.westfield;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stub server (stubs/server/stub_server.py) once per test JVM and lets real threads work. */
public final class StubServer {

	private static Process process;

	private StubServer() {
	}

	public static synchronized void start() throws Exception {
		// one server a JVM: tests of another Robolectric sandbox (e.g. @GraphicsMode) load this class anew
		if (System.getProperty("stub.running") != null) {
			return;
		}
		File dir = dir();
		new File(dir, "posts.jsonl").delete();
		ProcessBuilder builder = new ProcessBuilder("python3", System.getProperty("stub.server"),
				dir.getPath(), System.getProperty("stub.addr"));
		builder.redirectErrorStream(true);
		process = builder.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line = out.readLine();
		if (line == null || !line.contains("ready")) {
			throw new IllegalStateException("stub server did not start: " + line);
		}
		System.setProperty("stub.running", "true");
		Thread echo = new Thread(() -> {
			try {
				for (String l; (l = out.readLine()) != null; ) {
					System.err.println(l);
				}
			} catch (Exception ignored) {
			}
		});
		echo.setDaemon(true);
		echo.start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
	}

	/** The stub's state folder: tests put SQL into dir()/state to change its data. */
	public static File dir() {
		return new File(System.getProperty("stub.dir"));
	}

	/** Takes a path of the stub offline (state/down.txt) until the returned handle is closed. */
	public static AutoCloseable offline(String path) throws Exception {
		File down = new File(dir(), "state/down.txt");
		Files.writeString(down.toPath(), path);
		return down::delete;
	}

	/** Every POST the stub received, one JSON object a line. */
	public static List<String> posts() throws Exception {
		File file = new File(dir(), "posts.jsonl");
		return file.exists() ? Files.readAllLines(file.toPath()) : List.of();
	}

	/** Runs the main looper for about ms milliseconds while background threads (network, AsyncTask) work. */
	public static void settle(long ms) throws InterruptedException {
		waitFor(() -> false, ms);
	}

	/** Runs the main looper until the condition holds or ms pass; returns whether it holds. */
	public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return condition.getAsBoolean();
	}
}
