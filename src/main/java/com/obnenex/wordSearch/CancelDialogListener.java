/*
 * Dialog button handler that only cancels the dialog it is attached to, without starting a new
 * game.
 */
package com.obnenex.wordSearch;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final WordSearchActivity activity;
	
	CancelDialogListener(WordSearchActivity activity) { this.activity = activity; }
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
