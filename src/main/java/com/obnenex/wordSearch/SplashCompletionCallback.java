/*
 * When work completes, lays out the word list in the activity and hides both the splash and ending
 * views.
 */
package com.obnenex.wordSearch;

import android.view.View;

class SplashCompletionCallback implements CompletionCallback
{
	final WordSearchActivity activity;
	
	SplashCompletionCallback(WordSearchActivity activity) { this.activity = activity; }
	
	@Override
	public void onComplete() {
		activity.layoutWords();
		activity.findViewById(R.id.splash).setVisibility(View.GONE);
		activity.findViewById(R.id.ending).setVisibility(View.GONE);
	}

}
