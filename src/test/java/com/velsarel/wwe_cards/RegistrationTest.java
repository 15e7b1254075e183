/*
 * Drives the first run of LaunchActivity under Robolectric. The launch asks for the Terms screen,
 * and the test clicks agree or disagree there and hands the result back. On agreement the launch
 * asks for UserInfo. Each test gets its own running server, publishing an empty launch element,
 * and a newly launched activity. agree() keeps the UserInfo request in info, so a test can later
 * return that screen's result to the launch. Saving and skipping are checked through the stored
 * user in dbManager and the start of HomeScreen.
 */
package com.velsarel.wwe_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.velsarel.common.dbManager;

import gameserver.GameServer;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Terms and registration on a first run, from LaunchActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * Gives each test its own file for the server to publish, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	GameServer server;
	LaunchActivity launch;
	IntentForResult info;

	@Before
	public void start() throws Exception {
		server = Screens.server(tmp.newFile().toPath(), "");
		launch = Screens.launch();
	}

	@After
	public void stop() {
		// The next test binds a server to the same port from url_launch, which fails while this
		// one still listens.
		server.stop();
	}

	/** Agrees to the terms and gives the registration screen that the launch opens. */
	UserInfo agree() {
		IntentForResult terms = Screens.nextForResult(launch);
		Terms t = Screens.open(Terms.class, terms.intent);
		t.findViewById(R.id.btn_agree).performClick();
		// The launch learns of the agreement only through this handed-back result; nextForResult
		// then polls for up to 15 seconds for its next request.
		Screens.back(launch, terms, t);
		info = Screens.nextForResult(launch);
		assertEquals(1, info.intent.getIntExtra("src", 0));
		return Screens.open(UserInfo.class, info.intent);
	}

	@Test
	public void agreeingOpensRegistrationWithSaveAndSkip() {
		UserInfo u = agree();
		assertEquals(View.VISIBLE, u.findViewById(R.id.layout_saveskip).getVisibility());
		assertEquals(View.GONE, u.findViewById(R.id.layout_save).getVisibility());
	}

	@Test
	public void disagreeingOrBackClosesTheApp() {
		IntentForResult terms = Screens.nextForResult(launch);
		Terms t = Screens.open(Terms.class, terms.intent);
		t.findViewById(R.id.btn_disagree).performClick();
		Screens.back(launch, terms, t);
		assertTrue(launch.isFinishing());

		// The first launch is already finishing, so the back-key case needs a new one.
		launch = Screens.launch();
		terms = Screens.nextForResult(launch);
		t = Screens.open(Terms.class, terms.intent);
		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.back(launch, terms, t);
		assertTrue(launch.isFinishing());
	}

	@Test
	public void badNamesAndFutureBirthDatesAreRefused() {
		UserInfo u = agree();
		EditText name = u.findViewById(R.id.UserName), bdate = u.findViewById(R.id.et_bdate);
		// Each row holds a name, a birth date and the expected toast; the date is valid in every
		// row, so only the name decides the refusal, with 51 letters as the too-long case.
		String[][] refused = { { "", "1990-3-5", "Please Enter Your Name and Birthdate" },
				{ "J".repeat(51), "1990-3-5", "Please enter name in short " },
				{ "John3", "1990-3-5", "Special Characters or Digits are not allowed in name" },
				{ "Joooohn", "1990-3-5", "Too many repeat characters in name" } };
		for (String[] r : refused) {
			name.setText(r[0]);
			bdate.setText(r[1]);
			u.findViewById(R.id.btn_save).performClick();
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
			assertFalse(u.isFinishing());
		}

		// Starting from an empty field lets the next check show that the future date was never
		// written.
		bdate.setText("");
		bdate.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", bdate.getText().toString());

		bdate.performClick();
		// DatePicker months count from zero, so 2 is March, and the field shows the month and day
		// without zero padding.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-3-5", bdate.getText().toString());
	}

	@Test
	public void savedUserIsStoredAndTheLaunchGoesOn() {
		UserInfo u = agree();
		((EditText) u.findViewById(R.id.UserName)).setText(" Ann Lee ");
		((EditText) u.findViewById(R.id.et_bdate)).setText("1990-3-5");
		u.findViewById(R.id.btn_save).performClick();
		// Saving finishes the screen only after work off the main thread, so this polls rather
		// than checking once.
		Screens.waitFor(u::isFinishing);
		Screens.back(launch, info, u);

		Screens.started(launch, HomeScreen.class);
		dbManager db = new dbManager(launch).open();
		// The spaces around the typed name are not stored.
		assertEquals("Ann Lee", db.getUserName());
		assertEquals("1990-3-5", db.getBday());
		assertEquals(1, db.getSync());
		db.close();
	}

	@Test
	public void skippingIsStoredAndTheLaunchGoesOn() {
		UserInfo u = agree();
		u.findViewById(R.id.btn_skip).performClick();
		Screens.back(launch, info, u);

		Screens.started(launch, HomeScreen.class);
		dbManager db = new dbManager(launch).open();
		assertEquals(1, db.getSkipped());
		assertEquals(null, db.getUserName());
		db.close();
	}
}
