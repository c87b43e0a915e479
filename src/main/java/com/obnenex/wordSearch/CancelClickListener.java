/*
 * Cancels the clear-scores confirmation dialog when its "no" button is pressed, so saved best
 * times stay as they are.
 */
package com.obnenex.wordSearch;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final ClearScoresPreferenceListener owner;
	
	CancelClickListener(ClearScoresPreferenceListener owner) { this.owner = owner; }

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();	
	}
}
