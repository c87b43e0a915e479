/*
 * Dialog button handler that starts a new game in the held activity when pressed.
 */
package com.obnenex.wordSearch;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener
{
	final WordSearchActivity activity;
	
	ConfirmDialogListener(WordSearchActivity activity) { this.activity = activity; }
	
	public void onClick(DialogInterface dialog, int which)
	{    		
		activity.startNewGame();
	}
}
