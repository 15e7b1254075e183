/*
 * Robolectric tests of what the launch screen opens, depending on what a local game server
 * publishes: an optional or forced update offer, a one-time message, a one-time list of new apps,
 * or the home screen when none applies. When the server is unreachable, the screen offers a retry
 * button instead. Before each test a skipped user is set, and a temporary file holds what the
 * server publishes.
 */
package com.velsarel.wwe_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the launch request opens, by what the game server publishes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRequestTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Screens.publish rewrites this file between launches to change what the server hands out.
	 */
	Path published;
	GameServer server;

	@Before
	public void start() throws Exception {
		published = tmp.newFile().toPath();
		Screens.skippedUser();
	}

	@After
	public void stop() {
		// The retry test starts its server partway through, so it can still be null here.
		if (server != null)
			server.stop();
	}

	/**
	 * The version name is "1." plus the code, so code 3 gives "1.3", the text the updater message
	 * shows.
	 */
	static String update(int vcode, String forced) {
		return "<is_update><is_forced>" + forced + "</is_forced><app_vcode>" + vcode
				+ "</app_vcode><app_vname>1." + vcode + "</app_vname></is_update>";
	}

	@Test
	public void optionalUpdateIsOfferedOncePerVersionAndOpensTheStore() throws Exception {
		// Version code 3 counts as newer, while the third test shows code 2 does not.
		server = Screens.server(published, update(3, "no"));
		LaunchActivity launch = Screens.launch();
		IntentForResult offer = Screens.nextForResult(launch);
		Updater u = Screens.open(Updater.class, offer.intent);
		assertEquals(launch.getString(R.string.text_app_update) + " 1.3",
				((TextView) u.findViewById(R.id.label_updatemsg)).getText().toString());
		u.findViewById(R.id.btn_updater).performClick();
		assertEquals(launch.getString(R.string.url_self_market), shadowOf(u).getNextStartedActivity().getDataString());
		Screens.back(launch, offer, u);
		Screens.started(launch, HomeScreen.class);

		// A second launch with the same version goes straight home, so an optional offer is
		// remembered per version.
		launch = Screens.launch();
		Screens.started(launch, HomeScreen.class);

		// A higher code is offered again, and the updater receives it as "vcd".
		Screens.publish(published, update(4, "no"));
		launch = Screens.launch();
		assertEquals(4, Screens.nextForResult(launch).intent.getIntExtra("vcd", 0));
	}

	@Test
	public void forcedUpdateIsOfferedEveryTimeAndItsExitClosesTheApp() throws Exception {
		server = Screens.server(published, update(3, "yes"));
		// A forced offer appears on both launches even though it was declined the first time.
		for (int run = 0; run < 2; run++) {
			LaunchActivity launch = Screens.launch();
			IntentForResult offer = Screens.nextForResult(launch);
			Updater u = Screens.open(Updater.class, offer.intent);
			assertTrue(((TextView) u.findViewById(R.id.label_updatemsg)).getText().toString()
					.startsWith(launch.getString(R.string.text_force_update)));
			u.findViewById(R.id.btn_cancel_updater).performClick();
			Screens.back(launch, offer, u);
			// Closing a forced offer finishes the launch screen instead of going home.
			assertTrue(launch.isFinishing());
		}
	}

	@Test
	public void noUpdateWhenThePublishedVersionIsNotNewer() throws Exception {
		// Code 2 is not offered even when marked forced.
		server = Screens.server(published, update(2, "yes"));
		Screens.started(Screens.launch(), HomeScreen.class);
	}

	@Test
	public void unseenMessageIsShownOnce() throws Exception {
		// The message id is what marks it as seen, so the second launch below skips it.
		server = Screens.server(published, "<msg><msg_id>7</msg_id><text>Hello fans</text></msg>");
		LaunchActivity launch = Screens.launch();
		IntentForResult shown = Screens.nextForResult(launch);
		MsgDialog m = Screens.open(MsgDialog.class, shown.intent);
		assertEquals("Hello fans", ((TextView) m.findViewById(R.id.label_netmsg)).getText().toString());
		m.findViewById(R.id.btn_exit).performClick();
		Screens.back(launch, shown, m);
		Screens.started(launch, HomeScreen.class);

		Screens.started(Screens.launch(), HomeScreen.class);
	}

	@Test
	public void newAppsAreListedOnceWithTheirImagesAndATapOpensTheApp() throws Exception {
		// A real drawable is served from a second local server, on a free port picked by port 0,
		// so the icon download succeeds.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/the_rock.png"));
		HttpServer images = Screens.serve(0, png);
		String image = "http://localhost:" + images.getAddress().getPort() + "/app.png";
		// The second app has an empty name and no image, and the list holds only the first, so the
		// nameless entry is left out.
		server = Screens.server(published, "<app><app_id>31</app_id><app_vcode>1</app_vcode><app_name>Word Quiz</app_name>"
				+ "<app_playstore_url>market://details?id=quiz</app_playstore_url><app_image_url>" + image
				+ "</app_image_url></app><app><app_id>32</app_id><app_vcode>1</app_vcode><app_name></app_name>"
				+ "<app_playstore_url>market://details?id=none</app_playstore_url></app>");
		try {
			LaunchActivity launch = Screens.launch();
			IntentForResult listed = Screens.nextForResult(launch);
			NewApp n = Screens.open(NewApp.class, listed.intent);
			ListView list = n.findViewById(R.id.list_simple_one);
			assertEquals(1, list.getAdapter().getCount());
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("Word Quiz", ((TextView) row.findViewById(R.id.label_title)).getText().toString());
			ImageView icon = row.findViewById(R.id.app_item_image);
			// The icon loads in the background; wait until it is no longer the stub placeholder.
			Screens.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.stub);

			// Tapping the row opens its store url and closes the list.
			list.performItemClick(row, 0, 0);
			Intent store = shadowOf(n).getNextStartedActivity();
			assertEquals("market://details?id=quiz", store.getDataString());
			assertTrue(n.isFinishing());
			Screens.back(launch, listed, n);
			Screens.started(launch, HomeScreen.class);

			// Apps already listed are not listed again on the next launch.
			Screens.started(Screens.launch(), HomeScreen.class);
		} finally {
			images.stop(0);
		}
	}

	@Test
	public void serverDownOffersRetryWhichWorksOnceItIsBack() throws Exception {
		// No server runs yet, so the launch request fails.
		LaunchActivity launch = Screens.launch();
		TextView status = launch.findViewById(R.id.statustag);
		Screens.waitFor(() -> status.getText().toString().equals("Poor Internet Connectivity !"));
		View retry = launch.findViewById(R.id.btn_retry);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// The screen stays open, waiting for a retry.
		assertFalse(launch.isFinishing());

		server = Screens.server(published, "");
		retry.performClick();
		// Retry hides the button at once, before the repeated request leads home.
		assertEquals(View.GONE, retry.getVisibility());
		Screens.started(launch, HomeScreen.class);
	}
}
