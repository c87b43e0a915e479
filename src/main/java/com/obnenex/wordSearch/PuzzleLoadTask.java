/*
 * Generates the grid's puzzle off the UI thread from the application's dictionary. Back on the UI
 * thread, if generation left the grid ready, it starts the timer, notifies the ready listener and
 * redraws.
 */
package com.obnenex.wordSearch;

import android.os.AsyncTask;

class PuzzleLoadTask extends AsyncTask<Void, Void, Void> {
	final GridView grid;
	
	PuzzleLoadTask(GridView grid) { this.grid = grid; }
	
	protected Void doInBackground(Void... unused) {
		grid.grid.generate(((WordSearchApplication) grid.getContext().getApplicationContext()).getDictionary());		
		return null;
	}

	protected void onPostExecute(Void unused) {
		if(grid.grid.isReady()) {
			grid.startTime.setTimeInMillis(System.currentTimeMillis());
			grid.gridReadyListener.onComplete();
			grid.invalidate();
		}
	}		
}
