package com.velsarel.wwe_cards;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;

import java.util.function.Supplier;

/** Waits on the main looper for what the app's worker threads hand back. */
final class Screens {
	private Screens() {
	}

	static <T> T waitFor(Supplier<T> check) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = check.get();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
		return null;
	}

	/** The next activity that a starts for a result, once it has asked for one. */
	static ShadowActivity.IntentForResult nextForResult(Activity a) {
		return waitFor(() -> shadowOf(a).getNextStartedActivityForResult());
	}

	/** The next activity that a starts, once it has asked for one. */
	static Intent next(Activity a) {
		return waitFor(() -> shadowOf(a).getNextStartedActivity());
	}
}
