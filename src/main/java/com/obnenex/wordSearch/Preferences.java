/*
 * Settings screen built from the preferences XML resource, with a click listener on its
 * clearScores entry that is given this activity.
 */
package com.obnenex.wordSearch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity
{
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.addPreferencesFromResource(R.xml.preferences);
		this.findPreference("clearScores").setOnPreferenceClickListener(new ClearScoresPreferenceListener(this));
	}
}
