/*
 * Single-method callback, which SplashCompletionCallback implements to update the screen once work
 * finishes.
 */
package com.obnenex.wordSearch;

public interface CompletionCallback
{
	public void onComplete();
}
