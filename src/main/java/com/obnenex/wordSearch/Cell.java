/*
 * One grid square at a fixed column and row. It holds a letter symbol and a cached one-character
 * string of it for toString.
 */
package com.obnenex.wordSearch;

public class Cell {
	private char symbol;
	private String text;
	private int column;
	private int row;

	public Cell(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public Cell(int column, int row, char symbol) {
		this(column, row);
		setSymbol(symbol);
	}

	public void setSymbol(char symbol) {
		this.symbol = symbol;
		text = String.valueOf(symbol); 
	}

	public boolean isEmpty() {
		// Char 0, the default before setSymbol is called, marks the cell as empty, and toString
		// then prints '.'.
		return symbol == 0;
	}

	public char getSymbol() {
		return symbol;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public String toString() {
		return symbol == 0 ? "." : text;
	}
}
