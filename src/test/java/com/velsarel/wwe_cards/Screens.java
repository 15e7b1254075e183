package com.velsarel.wwe_cards;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velsarel.common.dbManager;

import gameserver.GameServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app's screens as the app joins them, and waits for what its threads hand back. */
final class Screens {
	private Screens() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static LaunchActivity launch() {
		// Every data source gets a 60000 ms clip with no preparation delay. Without media info,
		// Robolectric's media player rejects the source.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	/** A user who skipped registration on an earlier run, so the launch goes straight to the server. */
	static void skippedUser() {
		dbManager db = new dbManager(app()).open();
		db.insertUser("1", 0);
		db.setSkipped(1);
		db.close();
	}

	/** The game server stand-in on the port of the app's url_launch, publishing the given launch body. */
	static GameServer server(Path published, String launch) throws IOException {
		publish(published, launch);
		// The port comes from the app's url_launch, so the app reaches this server. Only one
		// server can hold that port at a time.
		GameServer server = new GameServer(Uri.parse(app().getString(R.string.url_launch)).getPort(), published);
		server.start();
		return server;
	}

	/** A plain server on this machine's port (0 for any) that answers every request with body. */
	static HttpServer serve(int port, byte[] body) throws IOException {
		// It binds localhost only. A backlog of 0 leaves the system default.
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", x -> {
			x.sendResponseHeaders(200, body.length);
			try (OutputStream out = x.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		return http;
	}

	static void publish(Path published, String launch) throws IOException {
		// Each call replaces what was published before.
		Files.write(published, ("<launch>" + launch + "</launch>").getBytes(StandardCharsets.UTF_8));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands what the screen finished with back to the activity that started it. */
	static void back(Activity caller, ShadowActivity.IntentForResult started, Activity screen) {
		// The started intent is passed back so the caller's onActivityResult sees the request code
		// it asked with.
		shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	static <T> T waitFor(Supplier<T> check) {
		// The wait gives up after 15 s. The main looper is idled on every pass so that callbacks
		// posted there get to run.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = check.get();
			// Null and Boolean.FALSE mean not yet. Any other value, even 0 or "", ends the wait.
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
		// Not reached, because fail throws. This return only satisfies the compiler.
		return null;
	}

	/** The next activity that a starts for a result, once it has asked for one. */
	static ShadowActivity.IntentForResult nextForResult(Activity a) {
		// Each call consumes the entry it returns, so a second call gives the next request, not
		// the same one.
		return waitFor(() -> shadowOf(a).getNextStartedActivityForResult());
	}

	/** The intent for the given screen, once a has started it; what a started before it is passed over. */
	static Intent started(Activity a, Class<? extends Activity> screen) {
		return started(a, i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
	}

	static Intent started(Activity a, Predicate<Intent> which) {
		return waitFor(() -> {
			// Intents that don't match are consumed too, so later calls never see them.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;)
				if (which.test(i))
					return i;
			return null;
		});
	}
}
