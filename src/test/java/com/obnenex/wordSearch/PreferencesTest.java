/*
 * Opens the settings screen through the game's menu and clicks preference rows in its ListView. It
 * checks that turning on reverse lets a backward drag count once the game resumes, and that
 * clearing best times asks first and then removes every bestTimes key.
 */
package com.obnenex.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings screen that the game's menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest
{
	@Test
	public void reverseSettingLetsABackwardsDragFindAWord() {
		final ActivityController<WordSearchActivity> game = Play.start();
		final Preferences settings = openSettings(game);
		// Turns reverse on from its default of off.
		click(settings, "reverse");
		// The game reads the setting only on resume.
		game.resume();

		final GridView grid = Play.grid(game.get());
		final String letters = grid.getWords().get(0).toString();
		Play.drag(grid, Play.word(grid, letters), true);
		assertTrue(Play.word(grid, letters).found);
	}

	@Test
	public void clearingBestTimesAsksFirst() {
		final SharedPreferences preferences = Play.preferences();
		// Three keys, one with no suffix, so clearing must remove every bestTimes entry.
		preferences.edit().putLong("bestTimes", 1).putLong("bestTimes-0", 2).putLong("bestTimes-5", 3).commit();
		final Preferences settings = openSettings(Play.start());

		click(settings, "clearScores");
		Play.answer(settings, R.string.clear_confirm, DialogInterface.BUTTON_NEGATIVE);
		// Answering no keeps the stored times.
		assertEquals(3, preferences.getLong("bestTimes-5", 0));

		click(settings, "clearScores");
		Play.answer(settings, R.string.clear_confirm, DialogInterface.BUTTON_POSITIVE);
		assertFalse(preferences.contains("bestTimes"));
		assertFalse(preferences.contains("bestTimes-0"));
		assertFalse(preferences.contains("bestTimes-5"));
	}

	private static Preferences openSettings(final ActivityController<WordSearchActivity> game) {
		shadowOf(game.get()).clickMenuItem(R.id.settings);
		// The menu click only records the intent; the test builds the activity itself.
		final Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		// Pauses the game as leaving it would, so the later resume reads the setting again.
		game.pause();
		return Robolectric.buildActivity(Preferences.class, intent).setup().get();
	}

	private static void click(final Preferences settings, final String key) {
		final ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Matches the row by identity with the Preference object and clicks that row.
			if (list.getItemAtPosition(i) == settings.findPreference(key)) {
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
			}
		}
		// Runs posted work such as showing the confirmation dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
