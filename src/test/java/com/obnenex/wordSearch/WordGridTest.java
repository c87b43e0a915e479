/*
 * Checks WordGrid generation against the bundled dictionary, serialize and deserialize round trips
 * and the inputs they refuse, and that WordPuzzle leaves words out when its grid is too small.
 */
package com.obnenex.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WordGridTest
{
	@Test
	public void generatePlacesDictionaryWordsAndFillsEveryCell() throws IOException {
		final Lexicon lexicon = LexiconTest.dictionary();
		// Ten by nine prints as nine rows of ten letters, as the regex below expects.
		final WordGrid grid = new WordGrid(10, 9);
		grid.generate(lexicon);
		assertTrue(grid.isReady());
		assertTrue(grid.toString().matches("([A-Z]{10}\n){9}"));
		final ArrayList<Word> words = grid.getPlacedWords();
		assertTrue(words.size() > 3);
		for (final Word word : words) {
			// Each placed word matches exactly one dictionary word, itself.
			assertEquals(List.of(word.toString()), lexicon.findWords(word.toString()));
			final StringBuilder letters = new StringBuilder();
			for (final Cell cell : (ArrayList<Cell>) word.getCells()) {
				letters.append(grid.cellAt(cell.getColumn(), cell.getRow()));
			}
			// Reading the word's cells back spells the word.
			assertEquals(word.toString(), letters.toString());
			word.markFound(0);
		}
		// Marking every placed word found makes the grid report all found.
		assertTrue(grid.allWordsFound());

		// The same grid's next puzzle is not won yet.
		grid.generate(lexicon);
		assertFalse(grid.allWordsFound());
	}

	@Test
	public void serializeRoundTripsAndDeserializeRefusesAnotherSizeOrBadData() throws IOException {
		final WordGrid grid = new WordGrid(10, 9);
		grid.generate(LexiconTest.dictionary());
		final Word word = (Word) grid.getPlacedWords().get(0);
		grid.replaceWord(word, word, 0x12345678);
		final String dump = grid.serialize();

		final WordGrid copy = new WordGrid(10, 9);
		assertTrue(copy.deserialize(dump));
		assertEquals(grid.toString(), copy.toString());
		// A restored grid serializes to the identical string.
		assertEquals(dump, copy.serialize());
		assertFalse(copy.allWordsFound());

		// A grid with swapped dimensions refuses the save.
		assertFalse(new WordGrid(9, 10).deserialize(dump));
		// A save that can't be read leaves the puzzle in play as it was.
		assertFalse(copy.deserialize(dump.replaceFirst("(,\\d+,\\d+)$", ",10,0")));
		// Too few letters for the grid is refused.
		assertFalse(copy.deserialize("10,9,ABC"));
		// Neither refusal changed the copy.
		assertEquals(dump, copy.serialize());
	}

	/**
	 * Fails if building the puzzle takes more than ten seconds.
	 */
	@Test(timeout = 10000)
	public void aPuzzleTooSmallForItsWordsLeavesSomeOut() {
		// Eighteen letters for sixteen cells, and no two words share a letter.
		final WordPuzzle puzzle = new WordPuzzle(4, 4, "ABC DEF GHI JKL MNO PQR");
		// Not all six words fit.
		assertTrue(puzzle.getWords().size() < 6);
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				// Every cell still holds a letter after filling.
				assertTrue(Character.isLetter(puzzle.cellAt(x, y).getSymbol()));
			}
		}
	}
}
