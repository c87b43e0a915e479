/*
 * Supplies highlight colours for found words by picking at random from a fixed list of twenty
 * translucent colours. One shared Random serves every call.
 */
package com.obnenex.wordSearch;

import android.graphics.Color;

import java.util.Random;

public class ColorPalette
{	
	private static final Random RANDOM = new Random();
	/**
	 * Each entry has alpha 150 out of 255, about 59% opaque, so whatever lies beneath a highlight
	 * shows through.
	 */
	private static final int[] PALETTE = new int[]
			{
				Color.argb(150, 0xFF, 0xAD, 0x46),
				Color.argb(150, 0xFA, 0xD1, 0x65),
				Color.argb(150, 0xB9, 0x9A, 0xFF),
				Color.argb(150, 0xA4, 0x7A, 0xE2),
				Color.argb(150, 0xCD, 0x74, 0xE6),
				Color.argb(150, 0x9A, 0x9C, 0xFF),
				Color.argb(150, 0xFB, 0xE9, 0x83),
				Color.argb(150, 0xFF, 0x75, 0x37),
				Color.argb(150, 0xF6, 0x91, 0xB2),
				Color.argb(150, 0x49, 0x86, 0xE7),
				Color.argb(150, 0xB3, 0xDC, 0x6C),
				Color.argb(150, 0xFA, 0x57, 0x3C),
				Color.argb(150, 0x7B, 0xD1, 0x48),
				Color.argb(150, 0x9F, 0xC6, 0xE7),
				Color.argb(150, 0xCC, 0xA6, 0xAC),
				Color.argb(150, 0xCA, 0xBD, 0xBF),
				Color.argb(150, 0x9F, 0xE1, 0xE7),
				Color.argb(150, 0x42, 0xD6, 0x92),
				Color.argb(150, 0x92, 0xE1, 0xC0),
				Color.argb(150, 0xC2, 0xC2, 0xC2)
			};

	public static int randomColor()
	{
		// nextInt(20) returns 0 to 19, so every index is in range, and the same colour can come up
		// on consecutive calls.
		return PALETTE[RANDOM.nextInt(PALETTE.length)];
	}
}
