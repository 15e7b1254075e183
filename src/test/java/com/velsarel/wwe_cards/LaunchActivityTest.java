/*
 * Robolectric tests of the launch screen. From the launcher intent it plays its startup sound,
 * asks for the terms screen, steps through splash frames and stores the 30-card deck in the local
 * database. Without a network it shows a status line and resumes loading when a wifi-enabled
 * broadcast arrives.
 */
package com.velsarel.wwe_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.velsarel.common.dbManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Test
	public void firstRunPlaysSplashLoadsDeckAndAsksForTerms() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
		// Every media source reports a 60 s length, so the startup sound is still playing when it
		// is checked.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
		assertTrue(a.mpStartup.isPlaying());

		assertEquals(Terms.class.getName(), Screens.nextForResult(a).intent.getComponent().getClassName());

		// Running the queued main-looper work shows the first splash frame; 500 ms later the next
		// frame is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.sheamus, shadowOf(a.popcorn.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.cm_punk, shadowOf(a.popcorn.getDrawable()).getCreatedFromResId());

		dbManager db = new dbManager(a).open();
		// Returns 30 rows although 100 is passed.
		Cursor c = db.getQuestionSetFor("wwe_cards", 100);
		assertEquals(30, c.getCount());
		c.close();
		db.close();
	}

	@Test
	public void withoutNetworkWaitsAndLoadsWhenWifiComesOn() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network and a disconnected mobile network make the screen report no
		// connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));

		LaunchActivity a = Screens.launch();
		TextView status = a.findViewById(R.id.statustag);
		assertEquals("Internet Connection Not Available", status.getText().toString());

		// Idling delivers the wifi-enabled broadcast, which switches the status to loading and
		// goes on to the terms request.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Loading...", status.getText().toString());
		assertEquals(Terms.class.getName(), Screens.nextForResult(a).intent.getComponent().getClassName());
	}
}
