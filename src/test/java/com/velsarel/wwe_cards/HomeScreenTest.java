/*
 * Robolectric tests of the home screen against a local game server that starts before each test
 * and stops after it. Each test also sets a skipped user and opens the home screen the launch
 * leads to. The tests cover the banner built from registered users' names and birthdays, the
 * banner when the reply names only birthdays, handing crashes on to the earlier handler, and where
 * each button leads.
 */
package com.velsarel.wwe_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velsarel.common.Internet;

import gameserver.GameServer;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** The home screen that the launch opens: its banner from the game server, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	GameServer server;
	HomeScreen home;

	@Before
	public void start() throws Exception {
		// With nothing published, the launch goes straight to the home screen.
		server = Screens.server(tmp.newFile().toPath(), "");
		Screens.skippedUser();
		LaunchActivity launch = Screens.launch();
		home = Screens.open(HomeScreen.class, Screens.started(launch, HomeScreen.class));
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Registers a user through the app's own Internet.serverRequest with code uupdate. Month and
	 * day are sent unpadded, so month 3 goes as "3", not "03".
	 */
	static void register(String imei, String name, LocalDate bdate) {
		String saved = Internet.serverRequest(Screens.app().getString(R.string.url_save_user),
				Arrays.<NameValuePair>asList(new BasicNameValuePair("code", "uupdate"), new BasicNameValuePair("IMEI", imei),
						new BasicNameValuePair("uname", name), new BasicNameValuePair("bdate",
								bdate.getYear() + "-" + bdate.getMonthValue() + "-" + bdate.getDayOfMonth())));
		assertTrue(saved.contains("<status>save</status>"));
	}

	@Test
	public void bannerShowsTheFighterOfTheDayAndTodaysBirthdays() {
		// Ann turns twenty today and Bob's birthday was yesterday, so either can be fighter of the
		// day but only Ann is wished happy birthday.
		register("100", "Ann Lee", LocalDate.now().minusYears(20));
		register("200", "Bob Stone", LocalDate.now().minusYears(20).minusDays(1));
		// A freshly opened screen asks the server again, now that both users are registered.
		home = Screens.open(HomeScreen.class, new Intent(home, HomeScreen.class));
		// The banner arrives in the background; its layout turns visible once it has been filled.
		Screens.waitFor(() -> home.findViewById(R.id.layout_winner_baby).getVisibility() == View.VISIBLE);
		String banner = ((TextView) home.findViewById(R.id.value_user_random)).getText().toString();
		assertTrue(banner, banner.matches(".*Fighter Of The Day : (Ann Lee|Bob Stone) .*"));
		assertTrue(banner, banner.endsWith("Wishing Happy Birthday to : Ann Lee"));
	}

	@Test
	public void birthdaysShowWhenTheServerNamesNoFighterOfTheDay() throws Exception {
		// The game server is stopped so a fixed reply can be served on the port that url_user_day
		// names.
		server.stop();
		// The reply has a birthdays list and no fighter element.
		byte[] reply = "<home><bdays><list>Ann Lee</list></bdays></home>".getBytes(StandardCharsets.UTF_8);
		int port = Uri.parse(home.getString(R.string.url_user_day)).getPort();
		HttpServer birthdaysOnly = Screens.serve(port, reply);
		try {
			home = Screens.open(HomeScreen.class, new Intent(home, HomeScreen.class));
			Screens.waitFor(() -> home.findViewById(R.id.layout_winner_baby).getVisibility() == View.VISIBLE);
			assertEquals("Wishing Happy Birthday to : Ann Lee",
					((TextView) home.findViewById(R.id.value_user_random)).getText().toString().trim());
		} finally {
			birthdaysOnly.stop(0);
		}
	}

	@Test
	public void aCrashIsPassedOnToTheHandlerThatWasThereBefore() {
		// Kept so the finally block can put it back for later tests.
		Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<>();
		// This handler is installed before the home screen opens, so the screen finds it as the
		// handler that was there before.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		try {
			Screens.open(HomeScreen.class, new Intent(home, HomeScreen.class));
			RuntimeException crash = new RuntimeException("crash");
			// The default handler at this point is whatever the home screen installed, and the
			// crash must reach passedOn through it.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(Arrays.asList(crash), passedOn);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(system);
		}
	}

	@Test
	public void buttonsStartTheGameOpenOptionsShareMoreAppsAndExit() {
		home.findViewById(R.id.start).performClick();
		Screens.started(home, number_of_cards.class);
		home.findViewById(R.id.btn_options).performClick();
		Screens.started(home, OptionActivity.class);

		home.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text ends with the app's own package id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.velsarel.wwe_cards"));

		home.findViewById(R.id.btn_moreapss).performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("market://search"));

		home.findViewById(R.id.btn_exit).performClick();
		// Exit kills the app's process rather than only finishing the screen.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
