/*
 * Runs the game around one GridView. onCreate hooks up the grid's ready and word-found callbacks,
 * and the first window focus lays out the grid and restores or builds a puzzle. onResume passes
 * the reverse setting to the grid, and onPause keeps or drops the saved game in the default shared
 * preferences. Each found word rebuilds the word list. Once the grid reports the game over, the
 * ending shows, and the best time is kept under a "bestTimes-" key for each letter size.
 */
package com.obnenex.wordSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The game screen: the letter grid, the words to find, the splash while a puzzle is made and the
 * ending once all words are found.
 */
public class WordSearchActivity extends Activity implements WordFoundListener
{

	private GridView gridView;
	/**
	 * Set on the first focus gain, so later focus gains never lay out the grid or start a puzzle
	 * again.
	 */
	private boolean started;

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.main);
		this.gridView = this.findViewById(R.id.grid);
		this.gridView.setOnGridReadyListener(new SplashCompletionCallback(this));
		this.gridView.setOnWordFoundListener(this);
	}

	/**
	 * The grid view has its size once the window has focus, so the first focus lays it out and
	 * goes on with the saved game, or makes a new puzzle when there is none.
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !this.started) {
			this.started = true;
			this.gridView.computeLayout();
			if (!this.gridView.restoreSavedGame()) {
				this.gridView.newGame();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a change made on the settings screen takes effect when the game
		// comes back; it is off when unset.
		this.gridView.setReverseAllowed(this.preferences().getBoolean("reverse", false));
	}

	/**
	 * A puzzle in play is saved; a won one is removed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// commit writes synchronously. A game that is neither in play nor over leaves any earlier
		// save as it was.
		if (this.gridView.isInPlay()) {
			this.preferences().edit().putString("grid", this.gridView.getGridDump()).putLong("time", this.gridView.getTime()).commit();
		}
		else if (this.gridView.isGameOver()) {
			this.preferences().edit().remove("grid").remove("time").commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.new_game) {
			// Nothing changes until a button is pressed; both listeners are handed this activity.
			new AlertDialog.Builder(this).setMessage(R.string.new_game_confirm)
					.setPositiveButton(R.string.yes, new ConfirmDialogListener(this))
					.setNegativeButton(R.string.no, new CancelDialogListener(this))
					.show();
			return true;
		}
		if (item.getItemId() == R.id.settings) {
			this.startActivity(new Intent(this, Preferences.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void startNewGame() {
		// The splash covers the grid again until the new puzzle is ready and it becomes GONE,
		// which the tests wait for.
		this.findViewById(R.id.splash).setVisibility(View.VISIBLE);
		this.gridView.newGame();
	}

	/**
	 * Lists the words to find; a found word is struck through on the colour it was marked with.
	 */
	public void layoutWords() {
		final SpannableStringBuilder text = new SpannableStringBuilder();
		for (final Word word : (ArrayList<Word>) this.gridView.getWords()) {
			// Two spaces go between words and none before the first.
			if (text.length() > 0) {
				text.append("  ");
			}
			final int start = text.length();
			text.append(word.toString());
			if (word.found) {
				// Both spans run from start to the current length, so they cover exactly this
				// word's letters.
				text.setSpan(new BackgroundColorSpan(word.color), start, text.length(), 0);
				text.setSpan(new StrikethroughSpan(), start, text.length(), 0);
			}
		}
		((TextView) this.findViewById(R.id.words)).setText(text);
	}

	@Override
	public void onWordFound(final Word word, final int color) {
		this.layoutWords();
		// The list is redrawn on every find, but the ending only appears after the grid reports
		// the game over.
		if (this.gridView.isGameOver()) {
			this.showEnding();
		}
	}

	/**
	 * Shows the time taken and the best time for the current letter size, which it replaces when
	 * beaten.
	 */
	private void showEnding() {
		final long time = this.gridView.getTime();
		final SharedPreferences preferences = this.preferences();
		// An unparsable letter size stays 0, so its times share the "bestTimes-0" key.
		int letterSize = 0;
		try {
			letterSize = Integer.parseInt(preferences.getString("letterSize", "0"));
		}
		catch (NumberFormatException e) {}
		final String key = "bestTimes-" + letterSize;
		// Long.MAX_VALUE as the default means the first finished game at a letter size always
		// becomes its best.
		long best = preferences.getLong(key, Long.MAX_VALUE);
		if (time < best) {
			best = time;
			preferences.edit().putLong(key, best).commit();
		}
		final TextView ending = this.findViewById(R.id.ending);
		ending.setText(this.getString(R.string.ending, formatTime(time), formatTime(best)));
		ending.setVisibility(View.VISIBLE);
	}

	private static String formatTime(final long millis) {
		// For example, 125000 ms gives 125000 / 60000 = 2 minutes and 125000 / 1000 % 60 = 5
		// seconds, shown as "2:05".
		return String.format("%d:%02d", millis / 60000, millis / 1000 % 60);
	}

	private SharedPreferences preferences() {
		// Uses the application context, so every screen reads and writes the same preferences
		// file.
		return PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
	}
}
