package com.obnenex.wordSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

/**
 * Cells are kept row-major at index y * width + x; generate fills them from a Lexicon and
 * serialize/deserialize round-trip them.
 */
public class WordGrid
{
	public static final int[] DIRECTION_ANGLES = new int[] {0, 45, 90, 135, 180, 225, 270, 315};  // in degrees
	private Random random = new Random();
	private Cell[] cells;
	private ArrayList placedWords;
	private ArrayList emptyCells;
	private boolean ready = false;
	private boolean won = false;
	private Lexicon lexicon;
	private int width;
	private int height;
	private int cellCount;
	
	public WordGrid(int width, int height)
	{
		this.width = width;
		this.height = height;
		this.cellCount = width * height;
	}
	
	public void generate(Lexicon lexicon)
	{
		// A zero-size grid returns before any field changes, so cells may stay null.
		if(width == 0 || height == 0) return;
			
		this.lexicon = lexicon;
		ready = false;
		won = false;
		cells = new Cell[cellCount];
		emptyCells = new ArrayList();
		placedWords = new ArrayList();
		Cell firstCell;
		
		for(int x = 0; x < width; x++) {
			for(int y = 0; y < height; y++) {
				cells[y * width + x] = new Cell(x, y);
				emptyCells.add(cells[y * width + x]);
			}
		}
	
		int direction;
		int loopCount = 0;   // prevent infinite loops in case something goes wrong
		// Example: a 10x10 grid gives minimumEmpty 5 and band 1, so nextInt(1) is 0 and the
		// maximum length is always 12; a 15x15 grid gives band 2, so it is 11 or 12.
		int minimumEmpty = cellCount / 20;  // stop once no more than 5% of the cells remain empty
		int lengthSelectionBand = cellCount / 100;  // restrict the size of the band from which word lengths are selected on each iteration
		
		// The body runs at most 101 times, because of the post-increment, whether or not the
		// empty-cell target is reached.
		do {
			// The loop condition keeps emptyCells non-empty here, because nextInt needs a positive
			// bound.
			firstCell = (Cell) emptyCells.get(random.nextInt(emptyCells.size()));  // select the first cell of the word to be placed at random from among the cells that remain unfilled
			direction = random.nextInt(DIRECTION_ANGLES.length);  // randomly select a direction
			// Tries all eight directions, beginning at a random one, and stops at the first that
			// takes a word.
			for(int i = 0; i < DIRECTION_ANGLES.length; i++)
				if(tryPlaceWord(firstCell, (direction + i) % DIRECTION_ANGLES.length, lengthSelectionBand))
					break;
		} while(loopCount++ < 100 && emptyCells.size() > minimumEmpty);
	
		// Fill any remaining empty cells with random letters
		for(Cell c: (ArrayList<Cell>) emptyCells)
			c.setSymbol((char) (random.nextInt(26) + 'A'));
		// Every cell now has a symbol, so nothing is left empty.
		emptyCells.clear();
		
		// Sorted alphabetically by letters through Word.compareTo.
		Collections.sort(placedWords);
		// Set only after cells and the word list are complete, since callers check isReady()
		// first.
		ready = true;
	}

	/**
	 * Returns null outside the grid; neighbor and buildWord use that to detect the edge.
	 */
	public Cell cellAt(int x, int y)
	{
		if (x < width && x >= 0 && y < height && y >= 0)
			return cells[(y * width) + x];
		
		return null;
	}
	
	/**
	 * direction is an index 0-7 into DIRECTION_ANGLES, not degrees. Angles run counterclockwise,
	 * and rows decrease upward, so 90 moves to row - 1.
	 */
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
	
	/**
	 * The start cell is always included, so the result has at least one cell even when
	 * maximumLength is 0 or less. It also stops at the edge.
	 */
	public Word buildWord(Cell startCell, int direction, int maximumLength)
	{
		Word word = new Word();
		Cell cell = startCell;
	    
		while(true) {
			word.addCell(cell);
			cell = neighbor(cell, direction);

			if (cell == null || word.getCellCount() >= maximumLength)
				break;
		}
	   
		return word;
	}
	
	/**
	 * Matching is by letters only, and only among words not yet found.
	 */
	public Word findUnfoundWord(Word word)
	{
		for (int i = 0; i < placedWords.size(); i++)
		{
			Word w = (Word) placedWords.get(i);
			if (!w.found && w.toString().equals(word.toString())) return w;
	    }
		return null;
	}
	
	/**
	 * Empty cells show as '.' in the pattern, so a new word may cross letters already placed. At
	 * least one blank cell is required, so each placement fills something new.
	 */
	public boolean tryPlaceWord(Cell firstCell, int direction, int lengthSelectionBand)
	{ 
		// First, build a sequence of cells long enough to hold the longest possible word in this direction assuming we start from the firstCell
		Cell cell = firstCell;
		PartialWord word = new PartialWord();
		word.addCell(cell);
		int maximumLength = (lengthSelectionBand > 0 ? 12 - random.nextInt(lengthSelectionBand) : 12);   
		while ((cell = neighbor(cell, direction)) != null && word.getCellCount() < maximumLength) word.addCell(cell);
		
	    // Then try to fit a word by trimming off the last cell at each iteration and looking up words matching the remaining sequence of letters
		while(word.hasMinimumLength() && word.getBlankCount() > 0) {
			// findWords returns only words of exactly the pattern's length, so each cell gets one
			// letter.
			ArrayList wordList = lexicon.findWords(word.toString());
			int wordListLength = wordList.size();
			if (wordListLength > 0) {
				int startIndex = random.nextInt(wordListLength);  // randomly choose a starting point in the word list that we're going to use for this word
				
				for(int i = 0; i < wordListLength; i++) {
					String wordString = (String) wordList.get((startIndex + i) % wordListLength);     // pick a new word from the list
					// Rejects a word that contains, or is contained in, any placed word read
					// forwards or backwards.
					if(!conflictsWithAny(wordString)) {  // if there's no conflict...
						word.placeLetters(wordString, emptyCells);   // place it on the board
						placedWords.add(word);
						return true;  // and exit
					}
				}
			}
			// take the last cell off and try again
			word.removeLastCell();
		}
		return false;
	}
	
	private boolean conflictsWithAny(String word)
	{
		Iterator iterator = placedWords.iterator();
		while (iterator.hasNext()) {
			Word wordPlaced = (Word) iterator.next();		
			if (word.contains(wordPlaced.toString()) || word.contains(wordPlaced.reversedText()) 
					|| wordPlaced.toString().contains(word) || wordPlaced.reversedText().contains(word))
				return true;
		}
		return false;
	}
	
	/**
	 * Format: width,height, then one character per cell in row-major order, then
	 * ",found,color,length" followed by the x,y pairs for each word.
	 */
	public String serialize()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%d,%d,", width, height));
		for (Cell c: cells)
			sb.append(c.toString());		
		
		for (Word w: (ArrayList<Word>)placedWords)
		{
			sb.append(String.format(",%b,%d,%d", w.found, w.color, w.toString().length())); 
			for(Cell cell: (ArrayList<Cell>)w.getCells())
				sb.append(String.format(",%d,%d", cell.getColumn(), cell.getRow()));
		}	
		return sb.toString();
	}
	
	/**
	 * The width and height must match the constructor's. A mismatch, a parse error or an off-grid
	 * coordinate returns false and leaves the grid as it was.
	 */
	public boolean deserialize(String serializedBuffer)
	{
		Cell[] previousCells = cells;
		ArrayList previousWords = placedWords;
		try {
			String[] ary = serializedBuffer.split(",");
			if(Integer.parseInt(ary[0]) != width || Integer.parseInt(ary[1]) != height)
				return false;
			cells = new Cell[cellCount];
			emptyCells = new ArrayList();
			placedWords = new ArrayList();
			cellCount = width * height;
			for(int x = 0; x < width; x++)
				for(int y = 0; y < height; y++)
					cells[y * width + x] = new Cell(x, y, ary[2].charAt(y * width + x));
			
			int currentIndex = 3;	
			// For each word
			while (currentIndex < ary.length)
			{	
				Word w = new Word();
				// color carries the colour given to markFound and is restored only for found
				// words.
				boolean found = Boolean.parseBoolean(ary[currentIndex++]);
				int color = Integer.parseInt(ary[currentIndex++]);					
				if (found) w.markFound(color);
				
				// For each cell
				int coordCount = Integer.parseInt(ary[currentIndex++]) * 2;
				for(int i = 0; i < coordCount; i+=2)
				{
					Cell c = cellAt(Integer.parseInt(ary[currentIndex + i]), Integer.parseInt(ary[currentIndex + i + 1]));
					if (c == null) throw new IllegalArgumentException("cell off the grid");
					w.addCell(c);
				}
				currentIndex += coordCount;
				placedWords.add(w);
			}
		} catch (Exception e) {
			cells = previousCells;
			placedWords = previousWords;
			return false;
		}
		
		won = false;
		ready = true;
		return true;
	}	
	
	/**
	 * The player's selection, possibly reversed, takes the placed word's slot, so found words keep
	 * the selected cells and colour.
	 */
	public void replaceWord(Word oldWord, Word newWord, int color)
	{
		newWord.markFound(color);
		placedWords.remove(oldWord);
		placedWords.add(newWord);
	}

	/* accessors and predicates */
	public boolean isReady() { return ready; }
	public int getWidth() {return width;}
	public int getHeight() {return height;}
	public ArrayList getPlacedWords() {return placedWords;}
	
	/**
	 * Once every word is found, the result is cached in won.
	 */
	public boolean allWordsFound()
	{
		if (!isReady()) return false;
		
		if (won) return true;
		
		for(int i = 0; i < placedWords.size(); i++) {
			if(!((Word) placedWords.get(i)).found)
				return false;
		}
		
		won = true;
		return true;
	}
	
	/**
	 * True while a ready puzzle still has unfound words.
	 */
	public boolean isInPlay() {return isReady() && !allWordsFound();}
	
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				sb.append(cellAt(x, y).toString());
			}
			sb.append("\n");
		}
		return sb.toString();
	}
}
