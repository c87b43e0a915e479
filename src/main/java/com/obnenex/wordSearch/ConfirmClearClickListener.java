/*
 * Erases the saved best times from the app's default shared preferences when the clear-scores
 * confirmation is accepted.
 */
package com.obnenex.wordSearch;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ConfirmClearClickListener implements DialogInterface.OnClickListener
{
	final ClearScoresPreferenceListener owner;
		
	ConfirmClearClickListener(ClearScoresPreferenceListener owner) { this.owner = owner; }

	public void onClick(DialogInterface dialog, int which)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.owner.getApplicationContext()).edit();
		editor.remove("bestTimes");
		// Removes keys bestTimes-0 to bestTimes-5 along with the plain bestTimes key.
		for(int i = 0; i < 6; i++)
			editor.remove("bestTimes-" + i);
		// commit writes synchronously and returns whether it succeeded, and that result is ignored
		// here.
		editor.commit();
	}
}
