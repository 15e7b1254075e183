/*
 * Robolectric tests of the options screen and the help screen it opens. The sound and vibration
 * toggles are stored as the "snd" and "vbr" preferences, which game_over and the game read when
 * they start. The tests also check where help and like lead, and that help can update the
 * registered name and birth date through a local server. The launch screen runs before each test.
 */
package com.velsarel.wwe_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velsarel.common.dbManager;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Options, and the help screen that they open. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void start() {
		Screens.nextForResult(Screens.launch());
	}

	@Test
	public void togglesStoreSoundAndVibrationWhichTheGameReads() {
		OptionActivity o = Screens.open(OptionActivity.class, new Intent(Screens.app(), OptionActivity.class));
		ToggleButton sound = o.findViewById(R.id.toggle_btn_sound), vibration = o.findViewById(R.id.toggle_btn_vibration);
		// Both toggles are on when nothing has been stored yet.
		assertTrue(sound.isChecked() && vibration.isChecked());
		sound.performClick();
		vibration.performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(o).getBoolean("snd", true));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(o).getBoolean("vbr", true));

		// Reopening the screen shows the stored state, so the toggles are read back from the
		// preferences.
		o = Screens.open(OptionActivity.class, new Intent(Screens.app(), OptionActivity.class));
		assertFalse(((ToggleButton) o.findViewById(R.id.toggle_btn_sound)).isChecked());
		assertFalse(((ToggleButton) o.findViewById(R.id.toggle_btn_vibration)).isChecked());
		// With sound off, game_over creates no player.
		assertNull(Screens.open(game_over.class, new Intent(o, game_over.class)).mp);
		MainActivity game = Screens.open(MainActivity.class, new Intent(o, MainActivity.class).putExtra("mode", "max"));
		// The game reads both preferences when it starts.
		assertFalse(game.sound || game.vibrate);

		o.findViewById(R.id.toggle_btn_sound).performClick();
		// Turning sound back on makes game_over play its sound again.
		assertTrue(Screens.open(game_over.class, new Intent(o, game_over.class)).mp.isPlaying());
	}

	@Test
	public void helpAndLikeOpenTheirPages() {
		OptionActivity o = Screens.open(OptionActivity.class, new Intent(Screens.app(), OptionActivity.class));
		o.findViewById(R.id.btn_help).performClick();
		Screens.started(o, DisplayHelp.class);
		o.findViewById(R.id.button1).performClick();
		Intent like = shadowOf(o).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertTrue(like.getDataString().startsWith("http://www.facebook.com/"));
	}

	@Test
	public void helpUpdatesTheRegisteredNameAndBirthDate() throws Exception {
		// The save request needs a server running.
		GameServer server = Screens.server(tmp.newFile().toPath(), "");
		try {
			DisplayHelp help = Screens.open(DisplayHelp.class, new Intent(Screens.app(), DisplayHelp.class));
			assertTrue(((TextView) help.findViewById(R.id.label_idh_msg)).getText().toString().contains("Fighter of the day contest"));
			help.findViewById(R.id.btn_id_update).performClick();
			IntentForResult update = Screens.nextForResult(help);
			// "src" 2 marks a request from help, and the screen then hides its save/skip row.
			assertEquals(2, update.intent.getIntExtra("src", 0));
			UserInfo u = Screens.open(UserInfo.class, update.intent);
			assertEquals(View.GONE, u.findViewById(R.id.layout_saveskip).getVisibility());
			((EditText) u.findViewById(R.id.UserName)).setText("Cara Diaz");
			((EditText) u.findViewById(R.id.et_bdate)).setText("1985-12-1");
			u.findViewById(R.id.save).performClick();
			// Saving finishes in the background, after which the screen closes itself.
			Screens.waitFor(u::isFinishing);
			Screens.back(help, update, u);

			dbManager db = new dbManager(help).open();
			// The saved values are stored in the local database exactly as typed.
			assertEquals("Cara Diaz", db.getUserName());
			assertEquals("1985-12-1", db.getBday());
			db.close();
		} finally {
			server.stop();
		}
	}
}
