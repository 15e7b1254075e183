/*
 * Robolectric tests of one game. They check that setup-dialog choices reach the game's intent, a
 * round's winner goes through the result screen and back, and stat and mode decide rounds. They
 * also cover the result screen's colours and sound, how the system picks a stat per level, and how
 * an empty hand ends the game. Helpers open MainActivity with setup-style extras, pull named cards
 * out of the hands to stage a round, and drive single-choice dialogs.
 */
package com.velsarel.wwe_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The card game that the home screen's Start opens, on the deck that LaunchActivity loads. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Before
	public void loadDeck() {
		// Runs the launch screen up to its first result request, so the deck it loads is in place
		// before any game opens; the request itself is not needed.
		Screens.nextForResult(Screens.launch());
	}

	/**
	 * Passes the same three extras that setupPassesCardsModeAndLevelToTheGame expects the setup
	 * screen to send.
	 */
	static MainActivity game(int cards, String mode, String level) {
		return Screens.open(MainActivity.class, new Intent(Screens.app(), MainActivity.class)
				.putExtra("numberOfCards", cards).putExtra("mode", mode).putExtra("level", level));
	}

	/** Takes the named wrestler's card out of either hand. */
	static String[] card(MainActivity main, String name) {
		// Searches the user's hand before the system's and takes the first card whose name column,
		// index 1, matches, so a test can put it back where it wants.
		for (List<String[]> hand : Arrays.asList(main.list_user, main.list_system))
			for (String[] c : hand)
				if (c[1].equals(name)) {
					// Removing during the for-each is only allowed because the method returns
					// straight after, before the iterator moves on.
					hand.remove(c);
					return c;
				}
		// A name found in neither hand fails the test, with the name as the message.
		throw new AssertionError(name);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the button, picks the item in the dialog it opened, then presses the answer button.
	 * Idling the main looper runs whatever the clicks queued, before the caller checks the result.
	 */
	static void choose(Activity a, int button, int item, int answer) {
		a.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(item);
		d.getButton(answer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setupPassesCardsModeAndLevelToTheGame() {
		number_of_cards setup = Screens.open(number_of_cards.class, new Intent(Screens.app(), number_of_cards.class));
		choose(setup, R.id.btnCards, 1, DialogInterface.BUTTON_POSITIVE);
		// Cancel keeps the count confirmed before, and the reopened dialog shows it
		choose(setup, R.id.btnCards, 2, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		choose(setup, R.id.btnMode, 1, DialogInterface.BUTTON_POSITIVE);
		// The level dialog is cancelled here, yet the test still expects "easy" to be sent.
		choose(setup, R.id.btnLevel, 1, DialogInterface.BUTTON_NEGATIVE);
		setup.findViewById(R.id.btnNext).performClick();

		Intent game = Screens.started(setup, MainActivity.class);
		// Item 1 of the count dialog, confirmed at the first choose call, gives 20 cards; the
		// later cancelled pick of item 2 has no effect.
		assertEquals(20, game.getIntExtra("numberOfCards", 0));
		assertEquals("min", game.getStringExtra("mode"));
		assertEquals("easy", game.getStringExtra("level"));
		assertTrue(setup.isFinishing());
	}

	@Test
	public void aRoundIsWonPlayedOnTheResultScreenAndTheNextCardShows() {
		MainActivity main = game(10, "max", "easy");
		assertEquals("5", text(main, R.id.tv_player_cards));
		assertEquals("5", text(main, R.id.tv_system_cards));
		String[] mine = main.list_user.get(0), theirs = main.list_system.get(0);
		assertEquals(mine[1], text(main, R.id.tv_player_card_name));
		// Column 0 of a card holds its image's drawable resource id as text.
		assertEquals(Integer.parseInt(mine[0]), shadowOf(main.imageview.getDrawable()).getCreatedFromResId());
		assertEquals("Weight:" + mine[8], ((Button) main.findViewById(R.id.btn_weight)).getText().toString());

		main.findViewById(R.id.btn_rank).performClick();
		IntentForResult round = Screens.nextForResult(main);
		// In max mode the lower rank number wins, so ranks 3 against 7 make the user the winner.
		boolean won = Integer.parseInt(mine[2]) < Integer.parseInt(theirs[2]);
		assertEquals(won ? "user" : "system", round.intent.getStringExtra("winner"));
		assertEquals("Rank:", round.intent.getStringExtra("power"));

		result r = Screens.open(result.class, round.intent);
		assertEquals(won ? "YOU WIN A CARD" : "YOU LOSE A CARD", text(r, R.id.tv_result));
		assertEquals(mine[1], text(r, R.id.text_player_card_name));
		assertEquals(theirs[2], text(r, R.id.text_system_option_selected));
		r.findViewById(R.id.btn_next).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		// The hands are already settled when the stat is played, so the head of the user's hand is
		// the card the game should show after the result returns.
		String next = main.list_user.get(0)[1];
		Screens.back(main, round, r);

		// A win moves the system's card across, so 5 becomes 6; a loss leaves 4.
		assertEquals(won ? "6" : "4", text(main, R.id.tv_player_cards));
		assertEquals(next, text(main, R.id.tv_player_card_name));
	}

	@Test
	public void roundRulesByStatAndMode() {
		// { mode, column, user's card, system's card, winner }
		String[][] rounds = { { "max", "2", "Ryback", "Big Show", "user" }, { "min", "2", "Ryback", "Big Show", "system" },
				{ "max", "8", "Ryback", "Big Show", "user" }, { "min", "8", "Ryback", "Big Show", "system" },
				{ "max", "7", "John Cena", "Kane", "clash" } };
		for (String[] round : rounds) {
			MainActivity main = game(30, round[0], "easy");
			// Both named cards go on top of their hands, so check_answer plays them against each
			// other; hand sizes stay as before.
			String[] mine = card(main, round[2]), theirs = card(main, round[3]);
			main.list_user.add(0, mine);
			main.list_system.add(0, theirs);
			int user = main.list_user.size(), system = main.list_system.size();
			// The argument is the card column used as the stat: 2 is rank and 8 is weight.
			// Switching from max to min mode flips each of the first four outcomes.
			main.check_answer(Integer.parseInt(round[1]));
			assertEquals(Arrays.toString(round), round[4], Screens.nextForResult(main).intent.getStringExtra("winner"));
			// The winner takes one card from the loser and a clash moves none; with 15 cards each,
			// a user win gives 16 and 14.
			int gain = round[4].equals("user") ? 1 : round[4].equals("system") ? -1 : 0;
			assertEquals(user + gain, main.list_user.size());
			assertEquals(system - gain, main.list_system.size());
			// The user's played card stays in their hand unless the system won.
			assertTrue(main.list_user.contains(mine) == !round[4].equals("system"));
		}

		// equal ranks are a clash too: each card goes back to its own hand
		MainActivity main = game(10, "max", "easy");
		// Copying the user's rank onto the system's top card forces a tie on column 2.
		main.list_system.get(0)[2] = main.list_user.get(0)[2];
		main.check_answer(2);
		assertEquals("clash", Screens.nextForResult(main).intent.getStringExtra("winner"));
		assertEquals(5, main.list_user.size());
		assertEquals(5, main.list_system.size());
	}

	@Test
	public void resultScreenShowsWinnerAndLoserAndPlaysItsSoundOnlyWhenSoundIsOn() {
		// The image extras are drawable ids sent as strings.
		Intent round = new Intent(Screens.app(), result.class).putExtra("winner", "user").putExtra("power", "Height")
				.putExtra("player_card_name", "The Rock").putExtra("player_selected_option", "7.3")
				.putExtra("system_card_name", "Kane").putExtra("system_value", "5.9")
				.putExtra("image_player", "" + R.drawable.the_rock).putExtra("image_system", "" + R.drawable.kane);
		result r = Screens.open(result.class, round);
		assertEquals("YOU WIN A CARD", text(r, R.id.tv_result));
		// The winner's panel is green and the loser's red, and only the winner's panel animates.
		assertEquals(r.getColor(R.color.green), ((ColorDrawable) r.layout_player_result.getBackground()).getColor());
		assertEquals(r.getColor(R.color.red), ((ColorDrawable) r.layout_system_result.getBackground()).getColor());
		assertNotNull(r.layout_player_result.getAnimation());
		assertNull(r.layout_system_result.getAnimation());
		assertEquals("Height", text(r, R.id.tv_system_power));
		assertEquals(R.drawable.kane, shadowOf(r.imageView_system.getDrawable()).getCreatedFromResId());
		assertTrue(r.mpYouWin.isPlaying());

		r = Screens.open(result.class, new Intent(round).putExtra("winner", "clash"));
		assertEquals("Clash Cards!", text(r, R.id.tv_result));
		// On a clash the player's panel is red as well.
		assertEquals(r.getColor(R.color.red), ((ColorDrawable) r.layout_player_result.getBackground()).getColor());
		assertTrue(r.mpClash.isPlaying());

		// With "snd" false the lose sound is never created, so mpCompWin stays null.
		PreferenceManager.getDefaultSharedPreferences(r).edit().putBoolean("snd", false).commit();
		r = Screens.open(result.class, new Intent(round).putExtra("winner", "system"));
		assertEquals("YOU LOSE A CARD", text(r, R.id.tv_result));
		assertNull(r.mpCompWin);
		// Back returns RESULT_OK, the same as the next button.
		r.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
	}

	@Test
	public void afterWinningTheSystemPlaysItsBestStat() {
		MainActivity main = game(30, "max", "hard");
		// Big Show loses to Triple H on rank. Ryback is placed second so he is the system's card
		// in the following round.
		main.list_user.add(0, card(main, "Big Show"));
		main.list_system.add(0, card(main, "Triple H"));
		main.list_system.add(1, card(main, "Ryback"));
		main.findViewById(R.id.btn_rank).performClick();
		IntentForResult lost = Screens.nextForResult(main);
		assertEquals("system", lost.intent.getStringExtra("winner"));
		result r = Screens.open(result.class, lost.intent);
		r.findViewById(R.id.btn_next).performClick();
		Screens.back(main, lost, r);

		// Ryback's weight is the deck's nearest to its heaviest, his best stat by share of the best
		assertEquals(main.findViewById(R.id.btn_weight), main.animatedButton);
		assertNotNull(main.animatedButton.getAnimation());
		assertEquals("Weight:", Screens.nextForResult(main).intent.getStringExtra("power"));
	}

	@Test
	public void onEasyTheSystemPlaysOneOfItsThreeBestStats() {
		MainActivity main = game(30, "max", "easy");
		String[] ryback = card(main, "Ryback");
		Set<Integer> best = new HashSet<>(Arrays.asList(R.id.btn_weight, R.id.btn_rank, R.id.btn_height));
		// Twelve picks, each with Ryback put back on top, each landing on weight, rank or height,
		// which this test's name calls his three best stats; repeating makes a random pick outside
		// that set unlikely to pass.
		for (int i = 0; i < 12; i++) {
			main.list_system.add(0, ryback);
			main.system_playing();
			assertTrue(best.contains(main.animatedButton.getId()));
		}
	}

	@Test
	public void emptyHandEndsTheGameWhichRestartsOrExits() {
		// Each row lists the user's card, the system's card and the game-over message. In max mode
		// Big Show loses to Ryback on rank, so the first row empties the user's hand.
		String[][] ends = { { "Big Show", "Ryback", "Ohh! You Lose!!!" }, { "Ryback", "Big Show", "Congrats!!!" } };
		for (String[] end : ends) {
			MainActivity main = game(30, "max", "easy");
			String[] mine = card(main, end[0]), theirs = card(main, end[1]);
			// With one card in each hand, the round's loser is left with none.
			main.list_user.clear();
			main.list_system.clear();
			main.list_user.add(mine);
			main.list_system.add(theirs);
			main.check_answer(2);
			IntentForResult last = Screens.nextForResult(main);
			assertTrue(last.intent.getBooleanExtra("isGameOver", false));
			result r = Screens.open(result.class, last.intent);
			r.findViewById(R.id.btn_next).performClick();
			Screens.back(main, last, r);
			// Returning from the final result finishes the game, which has started game_over.
			assertTrue(main.isFinishing());

			game_over over = Screens.open(game_over.class, Screens.started(main, game_over.class));
			assertEquals(end[2], text(over, R.id.dialogMessage));
			// The loss row presses restart and the win row exit; both finish game_over, and only
			// restart opens the setup screen.
			over.findViewById(end == ends[0] ? R.id.restartButton : R.id.exitButton).performClick();
			assertTrue(over.isFinishing());
			if (end == ends[0])
				Screens.started(over, number_of_cards.class);
		}
	}
}
