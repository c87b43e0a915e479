package com.obnenex.wordSearch;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * A trie held as a node array plus a child index array read from a stream. findWords visits
 * children in shuffled order, so results vary between calls.
 */
public class Lexicon
{
	/**
	 * nodeCount is the number of entries in nodeData; rootNode -1 means nothing is loaded.
	 */
	private int[] childOffsets = null, nodeData = null;
	private int nodeCount, rootNode = -1;
	private int[][] permutations;
	private Random random;
	
	/**
	 * Leaves rootNode at -1, so findWords returns an empty list without touching random.
	 */
	public Lexicon() {}
	
	public Lexicon(DataInputStream dictionaryStream) throws IOException
	{
		random = new Random();
		
		// permutations[n] is a shuffled order of 0..n-1 for child counts 1 to 26; slot 0 is
		// unused.
		permutations = new int[27][];		
		for(int i = 1; i < 27; i++) {
			permutations[i] = new int[i];
			for(int j = 0; j < i; j++)
				permutations[i][j] = j;
			shuffle(permutations[i]);
		}

		if (dictionaryStream != null) load(dictionaryStream);
	}
	
    /**
     * Swaps each position with a randomly chosen one; the result is always a permutation of the
     * input.
     */
    public void shuffle(int[] ar)
    {
    	int length = ar.length;
    	
	    for (int i = 0; i < length; i++)
	    {
	      int index = random.nextInt(length);
	      int a = ar[i];
	      ar[i] = ar[index];
	      ar[index] = a;
	    }
    }
	
    private int findChild(int parent, char c)
    {
        int childCount = LexiconNodeBits.getChildCount(nodeData[parent]);
        int offset = LexiconNodeBits.getOffset(nodeData[parent]);
        
        for(int j = 0; j < childCount; j++) {
            // Child indices are stored as 16-bit shorts and masked back to 0-65535. Indices at or
            // above nodeCount are skipped.
            int child = UnsignedShort.toUnsigned(childOffsets[offset + j]);
            if(child < nodeCount && LexiconNodeBits.getLetter(nodeData[child]) == c) return child;
        }

        return -1;
    }

    private int childAt(int parent, int index)
    {
        int offset = LexiconNodeBits.getOffset(nodeData[parent]);
        return UnsignedShort.toUnsigned(childOffsets[offset + index]);
    }


	// A '.' in the pattern matches any letter; collection stops once 12 results have been found
	private void collectWords(int node, String pattern, String prefix, ArrayList results) 
	{
		// No root, a null pattern or an empty pattern yields nothing.
		if(node < 0 || pattern == null || pattern.length() == 0) return;

		if(pattern.charAt(0) != '.') {
			int child = findChild(node, pattern.charAt(0)); 
			if(child != -1) {
				// A word is recorded only where the pattern ends on a terminal node, so every
				// result has the pattern's length.
				if(pattern.length() == 1) {
					if(LexiconNodeBits.isTerminal(nodeData[child]))
						results.add(prefix + pattern.charAt(0));
				} else
					collectWords(child, pattern.substring(1), prefix + pattern.charAt(0), results);
			}
		} else {
			int childCount = LexiconNodeBits.getChildCount(nodeData[node]);
			if(childCount == 0) return;
				
			// A random starting child makes repeated calls with the same pattern return different
			// words first.
			int randomStart = random.nextInt(childCount);
			if(pattern.length() == 1) {
				for(int j = 0; j < childCount; j++) {
					int child = childAt(node, (j + randomStart) % childCount);
					if(LexiconNodeBits.isTerminal(nodeData[child])) { 
						results.add(prefix + LexiconNodeBits.getLetter(nodeData[child]));
						// results is shared across the recursion, so the cap of 12 applies to the
						// whole call.
						if(results.size() >= 12) return;
					}
				}
				return;
			} else {
				for(int j = 0; j < childCount; j++) {
					int child = childAt(node, (j + randomStart) % childCount);
					collectWords(child, pattern.substring(1), prefix + LexiconNodeBits.getLetter(nodeData[child]), results);
					if(results.size() >= 12) return;
				}
				return;
			}
		}
	}
	
	public ArrayList findWords(String pattern) 
	{
		ArrayList results = new ArrayList();	
		collectWords(rootNode, pattern, "", results);
		return results;
	}
	 
	public void load(DataInputStream dictionaryStream) throws IOException
	{
		byte[] fileHeader = new byte[4];
		dictionaryStream.readFully(fileHeader, 0, 4);
		nodeCount = UnsignedShort.toUnsigned(dictionaryStream.readShort());
		int offsetCount = dictionaryStream.readInt();

		// validate the file header and contents
		if(!Arrays.equals(fileHeader, new byte[] {0x44, 0x41, 0x57, 0x47}) || nodeCount <= 0 || offsetCount <= 0) {
			throw(new IOException("Improperly formed lexicon file"));
		} else {
			nodeData = new int[nodeCount];
			childOffsets = new int[offsetCount + 1];
			// Read the node data and the child offsets of each node
			for(int i = 0, offset = 0; i < nodeCount; i++) {
				nodeData[i] = dictionaryStream.readShort();
				int childCount = LexiconNodeBits.getChildCount(nodeData[i]);				
				// The stored short must leave bits 13 and up clear, because the offset is ORed
				// into them.
				nodeData[i] |= (offset << 13);  // We'll store the offset to the start of this node's children in the upper 19 bits
				for(int j = 0; j < childCount; j++)  // For each possible child of this node...
					childOffsets[offset + permutations[childCount][j]] = dictionaryStream.readShort();
					// We read in the child offsets in a random order so that childAt() will return the children in that order
				offset += childCount;
			}
			// Node 0 is the root; it is set only after every node has been read.
			rootNode = 0;
		}	
	}

}
