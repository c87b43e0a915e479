/*
 * Plays through the launcher with Play's helpers. The tests cover backward and forward drags and
 * the highlight in the word list, and a saved grid written by hand and restored on a narrow
 * screen. They also cover the ending and best times per letter size, the new-game confirmation,
 * and saving and resuming across activity instances.
 */
package com.obnenex.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Finding words, winning, new games and saved games, through the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	@Test
	public void dragAlongAWordMarksItFoundInGridAndList() {
		final WordSearchActivity activity = Play.start().get();
		final GridView grid = Play.grid(activity);
		// The word is tracked by its letters because finding it replaces the object in the list.
		final String letters = grid.getWords().get(0).toString();
		// Backwards counts only with the reverse setting, which is off.
		Play.drag(grid, Play.word(grid, letters), true);
		assertFalse(Play.word(grid, letters).found);

		Play.drag(grid, Play.word(grid, letters), false);
		final Word found = Play.word(grid, letters);
		assertTrue(found.found);
		final Spanned list = (Spanned) ((TextView) activity.findViewById(R.id.words)).getText();
		final BackgroundColorSpan[] marks = list.getSpans(0, list.length(), BackgroundColorSpan.class);
		// Only one word has been found, so exactly one background span exists.
		assertEquals(1, marks.length);
		assertEquals(found.color, marks[0].getBackgroundColor());
		// The span covers exactly that word's letters.
		assertEquals(letters, list.subSequence(list.getSpanStart(marks[0]), list.getSpanEnd(marks[0])).toString());
	}

	@Test
	@Config(qualifiers = "w340dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dragFromFirstToLastLetterOfAWordOnACentredGridFindsIt() {
		// WORD runs leftwards from the fourth letter of the top row.
		Play.preferences().edit().putString("grid", "10,9,DROW" + "X".repeat(86) + ",false,0,4,3,0,2,0,1,0,0,0").commit();
		final GridView grid = Play.grid(Play.start().get());
		final Word word = Play.word(grid, "WORD");
		final PointF first = Play.onScreen(grid, word.firstCell());
		final PointF last = Play.onScreen(grid, word.lastCell());
		Play.touch(grid, MotionEvent.ACTION_DOWN, first.x, first.y);
		// A single move from the first to the last letter, with no lift, is enough to mark the
		// word found.
		Play.touch(grid, MotionEvent.ACTION_MOVE, last.x, last.y);
		assertTrue(Play.word(grid, "WORD").found);
	}

	@Test
	public void lastWordShowsTheTimeAndKeepsTheBestTimePerLetterSize() {
		final SharedPreferences preferences = Play.preferences();
		// A stored best of 1 ms can't be beaten, so the win must leave it alone.
		preferences.edit().putLong("bestTimes-0", 1).commit();
		final ActivityController<WordSearchActivity> controller = Play.start();
		final WordSearchActivity activity = controller.get();
		final GridView grid = Play.grid(activity);
		// Pausing a game in play writes the save.
		controller.pause().resume();
		assertTrue(preferences.contains("grid"));

		Play.findAll(grid);
		final TextView ending = (TextView) activity.findViewById(R.id.ending);
		assertEquals(View.VISIBLE, ending.getVisibility());
		// A slower time leaves the best one as it is.
		assertEquals(1, preferences.getLong("bestTimes-0", 0));
		// The best of 1 ms shows as 0:00, since 1 / 60000 = 0 and 1 / 1000 % 60 = 0.
		assertTrue(ending.getText().toString().endsWith(": 0:00"));
		controller.pause();
		// After a win, pause removes the save.
		assertFalse(preferences.contains("grid"));

		controller.resume();
		// Letter size 1 uses the empty "bestTimes-1" key, so this win sets it.
		preferences.edit().putString("letterSize", "1").commit();
		activity.startNewGame();
		Play.waitForPuzzle(activity);
		assertEquals(View.GONE, ending.getVisibility());
		Play.findAll(grid);
		final long best = preferences.getLong("bestTimes-1", -1);
		// The timer may have moved on since the ending appeared, so the stored best is at most the
		// current time.
		assertTrue(best >= 0 && best <= grid.getTime());
		final String time = String.format("%d:%02d", best / 60000, best / 1000 % 60);
		// This game's time is also the new best, so both fields show the same text.
		assertEquals(activity.getString(R.string.ending, time, time), ending.getText().toString());
	}

	@Test
	public void newGameAsksFirst() {
		final WordSearchActivity activity = Play.start().get();
		final GridView grid = Play.grid(activity);
		final String before = grid.getGridDump();

		shadowOf(activity).clickMenuItem(R.id.new_game);
		// Answering no leaves the puzzle as it was.
		Play.answer(activity, R.string.new_game_confirm, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(before, grid.getGridDump());

		shadowOf(activity).clickMenuItem(R.id.new_game);
		Play.answer(activity, R.string.new_game_confirm, DialogInterface.BUTTON_POSITIVE);
		// Answering yes shows the splash at once; the new puzzle arrives later.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
		Play.waitForPuzzle(activity);
		assertNotEquals(before, grid.getGridDump());
	}

	@Test
	public void leavingSavesThePuzzleAndTheNextStartGoesOn() {
		final ActivityController<WordSearchActivity> first = Play.start();
		final GridView grid = Play.grid(first.get());
		// One word is found first, so the save holds play in progress.
		Play.drag(grid, (Word) grid.getWords().get(0), false);
		first.pause().stop().destroy();
		// Pause stored the elapsed time.
		final long saved = Play.preferences().getLong("time", -1);
		assertTrue(saved >= 0);

		final ActivityController<WordSearchActivity> second = Play.start();
		final GridView again = Play.grid(second.get());
		assertEquals(grid.getGridDump(), again.getGridDump());
		// The restored timer goes on from the saved time.
		assertTrue(again.getTime() >= saved);
		second.pause().stop().destroy();

		// An unreadable save gives a new puzzle.
		Play.preferences().edit().putString("grid", "10,9,ABC").commit();
		final GridView third = Play.grid(Play.start().get());
		assertTrue(third.isInPlay());
		// The unreadable save is replaced by a fresh puzzle, unlike the one saved earlier.
		assertNotEquals(grid.getGridDump(), third.getGridDump());
	}
}
