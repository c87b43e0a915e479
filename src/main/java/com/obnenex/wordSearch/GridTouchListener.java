package com.obnenex.wordSearch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dragging from a cell selects a straight run in one of eight directions. The moment it spells an
 * unfound word, that word is marked found.
 */
class GridTouchListener implements View.OnTouchListener
{
	final GridView grid;
	
	private Cell startCell;
	private Word candidateWord;
	
	GridTouchListener(GridView grid) { this.grid = grid; }
	
	public boolean onTouch(View v, MotionEvent event)
	{
	    boolean handled = false;
	    
		// Events are ignored, and false is returned, until the grid is ready.
		if(grid.grid != null && grid.grid.isReady())
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				startCell = grid.cellAt(event);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// If the user started in a cell...
				if(startCell != null) {  
					PointF startPoint = grid.cellCenter(startCell);
					// cellCenter leaves out the grid's centring offset, which touch coordinates include.
					startPoint.offset(grid.offsetX, grid.offsetY);
					// get the angle and length from the center of the cell to the current finger point
					double length = Math.sqrt(Math.pow(event.getX() - startPoint.x, 2) + Math.pow(event.getY() - startPoint.y, 2));
					// The y difference is flipped because screen y grows downward, which makes the
					// angle counterclockwise like DIRECTION_ANGLES.
					double angle = Math.atan2(startPoint.y - event.getY(), event.getX() - startPoint.x);
					
					// atan2 returns -pi..pi; this moves the angle into 0..2pi.
					if(angle < 0) angle = 2 * Math.PI + angle;

					// Divide that angle by 45 degrees to get the number of the closest "direction"
					int direction = (int) Math.round(angle / (Math.PI / 4)) % WordGrid.DIRECTION_ANGLES.length;

					int cellCount = 0;
					// Depending on the angle, divide the length by the width or height of a cell (or by the length of a diagonal)
					// in order to get the number of cells from the start cell to the center of the last possible cell
					switch(WordGrid.DIRECTION_ANGLES[direction]) {
					// Example: a drag of 2.4 cell widths rounds to 2, and buildWord then returns 2
					// cells, counting the start cell.
					case 0: case 180: cellCount = (int) Math.round(length / grid.dragCellWidth); break;
					case 90: case 270: cellCount = (int) Math.round(length / grid.dragCellHeight); break;
					default: cellCount = (int) Math.round(length / grid.dragCellDiagonal); 
					}

					candidateWord = grid.grid.buildWord(startCell, direction, cellCount);
					
					if(candidateWord != null) {
						Word foundWord = grid.grid.findUnfoundWord(candidateWord);
						if(foundWord == null && grid.reverseAllowed) {
							candidateWord.reverse(); 				
							foundWord = grid.grid.findUnfoundWord(candidateWord);
						}
						if(foundWord != null) {
							// We found the word, or its reverse
							grid.grid.replaceWord(foundWord, candidateWord, grid.wordColor);
							grid.wordFoundListener.onWordFound(candidateWord, grid.wordColor);
							// The next word gets a fresh colour.
							grid.wordColor = ColorPalette.randomColor();
							// We'll start looking for a new word on the next touch
							startCell = null;
							candidateWord = null;
						}
					}
					grid.setSelectedWord(candidateWord);
				}
			} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				// user let go...
				startCell = null;
			    candidateWord = null;
			    grid.setSelectedWord(null);
			}
			// True for every event while ready, including ones that changed nothing.
			handled = true;
		}

		// If we handled the motion event (or at least part of it), we must return true
		return handled;
	}
 }
