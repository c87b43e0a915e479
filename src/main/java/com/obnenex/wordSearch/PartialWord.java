/*
 * A Word being built for placement. It counts how many of its cells are empty so callers can trim
 * it and then fill its cells with a chosen word's letters.
 */
package com.obnenex.wordSearch;

import java.util.ArrayList;

public class PartialWord extends Word
{	
	private int blankCount = 0;
	
	public void addCell(Cell cell)
	{
		super.addCell(cell);
		if(cell.isEmpty()) blankCount++;
	}
	
	public void removeLastCell()
	{
		// The blank count drops only when the removed cell was empty.
		if(cells.size() == 0) return;
		
		Cell cell = (Cell) cells.remove(cells.size() - 1);
		letters.deleteCharAt(letters.length() - 1);
		
		if(cell.isEmpty())
			blankCount--;
	}
	
	public void placeLetters(String word, ArrayList emptyCellsList)
	{		
		int characterIndex = 0;
		// word needs at least as many letters as there are cells, or charAt throws.
		for(Cell cell: (ArrayList<Cell>) cells) {
			char replacementCharacter = word.charAt(characterIndex);
			cell.setSymbol(replacementCharacter);
			letters.setCharAt(characterIndex, replacementCharacter);
			// Filled cells leave the shared empty-cells list; a cell already absent changes
			// nothing.
			emptyCellsList.remove(cell);			
			characterIndex++;
		}
	}
	
	public void placeLettersAndRecord(String word, ArrayList emptyCellsList, ArrayList usedCellsList)
	{
		placeLetters(word, emptyCellsList);
		for(Cell cell: (ArrayList<Cell>) cells)  usedCellsList.add(cell);
	}
	
	/* accessors and predicates */
	public int getBlankCount() {return blankCount;}
	public boolean hasMinimumLength() {return cells.size() >= 3;}
}
