package com.obnenex.wordSearch;

import java.util.ArrayList;
import java.util.Random;

/**
 * Builds a grid that holds a given space-separated word list, with every word pre-marked found.
 */
public class WordPuzzle
{
	public static final int[] DIRECTION_ANGLES = new int[] {0, 45, 90, 135, 180, 225, 270, 315};	
	private Cell[] cells;
	private ArrayList emptyCells;
	private ArrayList usedCells;
	private ArrayList words;
	private int width;
	private int height;
	
	public WordPuzzle(int xSize, int ySize, String wordSource)
	{
		width = xSize;
		height = ySize;
		int x, y;
		cells = new Cell[xSize * ySize];
		emptyCells = new ArrayList();
		usedCells = new ArrayList();
		words = new ArrayList();
		Cell startCell;
		
		for(x = 0; x < xSize; x++) {
			for(y = 0; y < ySize; y++) {
				cells[y * xSize + x] = new Cell(x, y);
				emptyCells.add(cells[y * xSize + x]);
			}
		}
	
		String[] wordList = wordSource.toUpperCase().split(" ");
	
		Random random = new Random();
		for(String word: wordList) {
			// Empty entries from doubled spaces are skipped. A word starts on an empty cell, so none
			// is placed once the grid is full, and a word that fails 1000 random starts and
			// directions is left out.
			if(word.length() == 0) continue;
			if(emptyCells.isEmpty()) break;
			int attempts = 0;
			do {  // in a do-while loop because there might not be any room to place the word on the first try
				startCell = (Cell) emptyCells.get(random.nextInt(emptyCells.size()));
			} while(!tryPlaceWord(startCell, random.nextInt(DIRECTION_ANGLES.length), word) && ++attempts < 1000);
		}
		// Fill any remaining empty cells with random letters
		for(Cell c: (ArrayList<Cell>) emptyCells)
			c.setSymbol((char) (random.nextInt(26) + 'A'));
		emptyCells.clear();
	}

	public Cell cellAt(int x, int y)
	{
		if (x < width && x >= 0 && y < height && y >= 0)
			return cells[(y * width) + x];
		
		return null;
	}
	
	public Cell neighbor(Cell cell, int direction)
	{
		Cell result = null;
		switch(DIRECTION_ANGLES[direction]) {
			case 0: result = cellAt(cell.getColumn() + 1, cell.getRow()); break;
			case 45: result = cellAt(cell.getColumn() + 1, cell.getRow() - 1); break;
			case 90: result = cellAt(cell.getColumn(), cell.getRow() - 1); break;
			case 135: result = cellAt(cell.getColumn() - 1, cell.getRow() - 1); break;
			case 180: result = cellAt(cell.getColumn() - 1, cell.getRow()); break;
			case 225: result = cellAt(cell.getColumn() - 1, cell.getRow() + 1); break;
			case 270: result = cellAt(cell.getColumn(), cell.getRow() + 1); break;
			case 315: result = cellAt(cell.getColumn() + 1, cell.getRow() + 1); break;
		}
		return result;		
	}

	public ArrayList getWords() {return words;}

	/**
	 * Linear search; a cell shared by crossing words appears in usedCells more than once.
	 */
	public boolean isCellUsed(Cell cell) {return usedCells.contains(cell);}

	public boolean tryPlaceWord(Cell startCell, int direction, String wordString)
	{ 
		Cell cell = startCell;
		PartialWord word = new PartialWord();
		int wordLength = wordString.length();
		for(int len = 0; len < wordLength; len++) {  // For each letter in the word
			// A cell is accepted if it is empty or already holds the same letter, so words may
			// cross.
			if (cell.getSymbol() == wordString.charAt(len) || cell.getSymbol() == 0) {  // Check the corresponding cell in the puzzle
				word.addCell(cell);
				cell = neighbor(cell, direction);
				if(cell == null && len + 1 < wordLength) { 
					if(wordLength < width || wordLength < height)
						return false;  // We got to the edge of the grid, and the word is shorter than the grid in at least one direction. Bail.
					else
						break; // The word is too long for the grid; keep the part that fits
				}
			} else // Letter conflict: the cell already contains a letter and it's different from the word we're trying to place
				return false;  
		}
		// If the word was cut at the edge, only its first getCellCount() letters are written.
		word.placeLettersAndRecord(wordString, emptyCells, usedCells);
		// Every placed word is marked found with a random colour.
		word.markFound(ColorPalette.randomColor());
		words.add(word);
		return true;
	}

	/* accessors and predicates */
	public int getWidth() {return width;}
	public int getHeight() {return height;}
}
