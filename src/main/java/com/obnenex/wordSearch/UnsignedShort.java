/*
 * Masks to the low 16 bits, so a short read as -1 becomes 65535.
 */
package com.obnenex.wordSearch;

class UnsignedShort 
{	
	public static int toUnsigned(int signedShort) 
	{
		return signedShort & 0xFFFF;
	}
}
