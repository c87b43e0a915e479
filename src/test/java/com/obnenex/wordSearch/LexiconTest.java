/*
 * Reads the bundled dictionary file and checks findWords on whole words, a prefix, a two-letter
 * pattern and dot wildcards, that a no-argument Lexicon finds nothing, and that a stream with a
 * bad header throws.
 */
package com.obnenex.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LexiconTest
{
	static Lexicon dictionary() throws IOException {
		// The path is relative to the working directory, so these tests need to run from the
		// project root.
		try (DataInputStream stream = new DataInputStream(new BufferedInputStream(new FileInputStream("src/main/res/raw/dictionary")))) {
			return new Lexicon(stream);
		}
	}

	@Test
	public void findsWordsOfThePatternInTheDictionary() throws IOException {
		final Lexicon lexicon = dictionary();
		assertEquals(List.of("SNARE"), lexicon.findWords("SNARE"));
		// A prefix of a word is no word, and no word is shorter than three letters.
		assertEquals(List.of(), lexicon.findWords("SNAR"));
		assertEquals(List.of(), lexicon.findWords("AT"));
		// Each dot matches any one letter, as the regex check below asserts for every result.
		final ArrayList<String> words = lexicon.findWords("S..RE");
		assertFalse(words.isEmpty());
		for (final String word : words) {
			assertTrue(word, word.matches("S[A-Z]{2}RE"));
		}
		assertEquals(12, lexicon.findWords(".....").size());
		// A Lexicon made without a stream matches nothing.
		assertEquals(List.of(), new Lexicon().findWords("S..RE"));
	}

	@Test(expected = IOException.class)
	public void refusesABadHeader() throws IOException {
		new Lexicon(new DataInputStream(new ByteArrayInputStream(new byte[] {'D', 'A', 'W', 'X', 0, 1, 0, 0, 0, 0, 0, 0})));
	}
}
