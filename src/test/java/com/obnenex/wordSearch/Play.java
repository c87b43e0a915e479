/*
 * Test helpers that launch WordSearchActivity through its launcher intent and send window focus so
 * it lays out and builds a puzzle. They then poll the main looper until the splash is gone, since
 * the puzzle arrives from another thread. Other helpers look up words by their letters, turn cells
 * into screen points and send MotionEvents along a word, answer the latest alert dialog, and read
 * the default shared preferences. Call start first, because words and cell positions exist only
 * once a puzzle is ready.
 */
package com.obnenex.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game as the phone does and waits for the puzzle that PuzzleLoadTask makes on its own
 * thread.
 */
final class Play
{
	static ActivityController<WordSearchActivity> start() {
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obnenex.wordSearch");
		// Fails if the launcher intent stops pointing at the game activity.
		assertEquals(WordSearchActivity.class.getName(), launch.getComponent().getClassName());
		final ActivityController<WordSearchActivity> controller = Robolectric.buildActivity(WordSearchActivity.class, launch).setup();
		// The activity builds nothing until it gains focus, so focus is sent by hand.
		controller.windowFocusChanged(true);
		waitForPuzzle(controller.get());
		return controller;
	}

	static GridView grid(final WordSearchActivity activity) {
		return (GridView) activity.findViewById(R.id.grid);
	}

	static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The placed word with these letters: a found word is the player's selection, which took the
	 * placed word's slot.
	 */
	static Word word(final GridView grid, final String letters) {
		for (final Word word : (ArrayList<Word>) grid.getWords()) {
			if (word.toString().equals(letters)) {
				return word;
			}
		}
		throw new AssertionError(letters);
	}

	/**
	 * Drags a finger along a word from one end to the other in small steps and lets go. The drag
	 * goes on a cell past the far end, since GridTouchListener counts cells by the distance
	 * dragged.
	 */
	static void drag(final GridView grid, final Word word, final boolean backwards) {
		final PointF start = onScreen(grid, backwards ? word.lastCell() : word.firstCell());
		final PointF end = onScreen(grid, backwards ? word.firstCell() : word.lastCell());
		// For a 4-cell word this is 4/3, so the last move goes 4 cell widths from the first
		// letter's centre, one cell past the last letter's centre.
		final float beyond = word.getCellCount() / (word.getCellCount() - 1f);
		touch(grid, MotionEvent.ACTION_DOWN, start.x, start.y);
		for (int step = 1; step <= 40; step++) {
			// Forty steps keep each move small.
			final float along = beyond * step / 40;
			touch(grid, MotionEvent.ACTION_MOVE, start.x + (end.x - start.x) * along, start.y + (end.y - start.y) * along);
		}
		touch(grid, MotionEvent.ACTION_UP, end.x, end.y);
	}

	static void findAll(final GridView grid) {
		// Walks a copy, because each find puts the player's word into the grid's list in place of
		// the placed one.
		for (final Word word : new ArrayList<Word>(grid.getWords())) {
			drag(grid, word, false);
		}
	}

	/**
	 * Checks the message of the dialog on screen and presses one of its buttons.
	 */
	static void answer(final Context context, final int message, final int button) {
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Runs the work the click posted, such as starting a new game.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PointF onScreen(final GridView grid, final Cell cell) {
		final PointF point = grid.cellCenter(cell);
		// cellCenter does not include the grid's offset, so it is added to get touch coordinates.
		point.offset(grid.offsetX, grid.offsetY);
		return point;
	}

	static void touch(final GridView grid, final int action, final float x, final float y) {
		// Down time, event time and meta state are all 0.
		final MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		grid.dispatchTouchEvent(event);
		// Returns the event to the pool once it has been dispatched.
		event.recycle();
	}

	static void waitForPuzzle(final WordSearchActivity activity) {
		waitFor(() -> activity.findViewById(R.id.splash).getVisibility() == View.GONE);
	}

	static void waitFor(final BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 20000;
		// Each pass sleeps 5 ms and then runs pending main-looper tasks, so results that the
		// background thread posts get delivered.
		while (!condition.getAsBoolean()) {
			// Gives up 20 seconds after the first check.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
