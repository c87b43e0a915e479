/*
 * When the clear-scores preference is clicked, asks for confirmation in a yes/no dialog. "Yes"
 * runs ConfirmClearClickListener to erase the stored best times, and "no" cancels the dialog.
 */
package com.obnenex.wordSearch;

import android.app.AlertDialog;
import android.preference.Preference;

class ClearScoresPreferenceListener implements Preference.OnPreferenceClickListener
{
	final Preferences owner;
	
	ClearScoresPreferenceListener(Preferences owner) { this.owner = owner; }
	
	public boolean onPreferenceClick(Preference preference)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(preference.getContext());
		// Not cancelable, so the back key cannot dismiss it and one of the two buttons must be
		// pressed.
		builder.setMessage(R.string.clear_confirm).setCancelable(false)
    		   .setPositiveButton(R.string.yes, new ConfirmClearClickListener(this))
    		   .setNegativeButton(R.string.no, new CancelClickListener(this));
    	builder.show();
		
		// False reports to the preference framework that the click was not fully handled here.
		return false;
	}
}
