package com.obnenex.wordSearch;

class LexiconNodeBits
{
	/*
	 * The format of each node is:
	 * 
	 * bits 0-4			= character index (0 = 'A')
	 * bit 6			= terminal (1 = node represents a word in the lexicon)
	 * bits 7-11		= child count
	 * bits 13 and up	= offset of the node's children in the childOffsets array
	 * 
	 */
	
	public static int getOffset(int node) { return (node >> 13) & 0xFFFFFF; }
	
	public static boolean isTerminal(int node) { return ((node >> 6) & 1) == 1; }
	
	/**
	 * Child count is five bits, 0 to 31.
	 */
	public static int getChildCount(int node) { return (node >> 7) & 31; }
	
	/**
	 * Index 0 is 'A'; only 0-25 give letters A-Z.
	 */
	public static char getLetter(int node) { return (char)((node & 31) + 'A'); }
}
