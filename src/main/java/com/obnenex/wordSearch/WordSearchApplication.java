/*
 * Owns one Lexicon for the whole process, read lazily from the raw dictionary resource and cached,
 * so every caller gets the same object.
 */
package com.obnenex.wordSearch;

import android.app.Application;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class WordSearchApplication extends Application
{
	private Lexicon dictionary;

	/**
	 * Loads res/raw/dictionary on first use; PuzzleLoadTask calls this off the UI thread. An
	 * unreadable dictionary gives the empty Lexicon.
	 */
	public synchronized Lexicon getDictionary() {
		// Being synchronized, two threads asking at once can't both load the file.
		if (this.dictionary == null) {
			try (DataInputStream stream = new DataInputStream(new BufferedInputStream(this.getResources().openRawResource(R.raw.dictionary)))) {
				// try-with-resources closes the stream whether the constructor returns or throws.
				this.dictionary = new Lexicon(stream);
			}
			catch (IOException e) {
				this.dictionary = new Lexicon();
			}
		}
		return this.dictionary;
	}
}
