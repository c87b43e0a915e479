/*
 * Callback told which word was just found and the colour used to highlight it.
 */
package com.obnenex.wordSearch;

public interface WordFoundListener
{
	public void onWordFound(Word word, int color);
}
