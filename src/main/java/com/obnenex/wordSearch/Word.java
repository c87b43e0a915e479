/*
 * A run of grid cells whose letters are kept in step with it, plus a found flag and a highlight
 * colour. Words order alphabetically by their letters.
 */
package com.obnenex.wordSearch;

import java.util.ArrayList;
import java.util.Collections;

public class Word implements Comparable
{
	public boolean found = false;
	public int color;
	
	protected StringBuilder letters = new StringBuilder();
	protected ArrayList cells = new ArrayList();
	
	/**
	 * Compares plain String text, so ABC sorts before ABD, and compareTo relies on this.
	 */
	public int compareLetters(Word word) { return letters.toString().compareTo(word.toString()); }

	public void markFound(int color) { this.found = true; this.color = color; }
	
	public void addCell(Cell cell)
	{
		cells.add(cell);
		// Appends the cell's current text, so an empty cell adds '.', and later setSymbol calls do
		// not change these letters.
		letters.append(cell.toString());		
	}
	
	public int compareTo(Object other) {return compareLetters((Word) other);}
	
	public int getCellCount() {return cells.size();}
	public ArrayList getCells() {return cells;}
	
	/**
	 * Cells and letters reverse together, so cell i still matches letter i.
	 */
	public void reverse()
	{
		Collections.reverse(cells);
		letters.reverse();
	}
	
	public Cell firstCell() { return cells.size() == 0 ? null : (Cell) cells.get(0); }
	
	public Cell lastCell() { return cells.size() == 0 ? null : (Cell) cells.get(cells.size() - 1); }

	public String reversedText() { return new StringBuilder(letters).reverse().toString(); }

	public String toString() {return letters.toString();}
}
