/*
 * Starts the game through Play, prints the grid rows and each word to standard output, and checks
 * that the puzzle is ready with rows of capital letters, the splash and ending hidden and the
 * first word listed. It then draws the whole window into an ARGB bitmap and saves it as a PNG;
 * native graphics mode makes the drawing produce real pixels.
 */
package com.obnenex.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the game, prints the puzzle and writes the
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	@Test
	public void launcherShowsAPuzzleWithWordsToFind() throws Exception {
		final WordSearchActivity activity = Play.start().get();
		final GridView grid = Play.grid(activity);
		final String letters = grid.grid.toString();
		System.out.println(letters);
		final ArrayList<Word> words = grid.getWords();
		for (final Word word : words) {
			System.out.println(word);
		}
		assertTrue(grid.isReady());
		// Each row is one or more capital letters ending in a newline.
		assertTrue(letters.matches("([A-Z]+\n)+"));
		assertFalse(words.isEmpty());
		assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ending).getVisibility());
		assertTrue(((TextView) activity.findViewById(R.id.words)).getText().toString().contains(words.get(0).toString()));

		final View screen = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size.
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
