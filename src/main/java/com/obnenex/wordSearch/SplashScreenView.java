/*
 * Draws a decorative letter grid that WordPuzzle builds around the application's name. Each word
 * gets a line in its own colour, letters in used cells are white, and the rest are dim gray.
 * Sizing needs the view's dimensions, so it is deferred to onDraw. It is redone only after
 * onLayout reports a change, and each redo builds a new WordPuzzle.
 */
package com.obnenex.wordSearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class SplashScreenView extends View
{

	private final Paint paint;
	private int cellPadding;
	private int letterWidth;
	private int letterHeight;
	private WordPuzzle puzzle;
	/**
	 * Set by the constructors and by a changed layout, then cleared by onDraw.
	 */
	private boolean needsLayout;
	private int offsetX;
	private int offsetY;

	public SplashScreenView(final Context context) {
		super(context);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.needsLayout = true;
		this.initView();
	}

	public SplashScreenView(final Context context, final AttributeSet set) {
		super(context, set);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.needsLayout = true;
		this.initView();
	}

	public PointF cellCenter(final Cell cell) {
		final PointF pointF = new PointF();
		// Same layout as GridView, but one square cellPadding serves both axes.
		pointF.x = (float) (this.cellPadding + 2 * cell.getColumn() * this.cellPadding + (cell.getColumn() + 0.5) * this.letterWidth);
		pointF.y = (float) (this.cellPadding + 2 * cell.getRow() * this.cellPadding + (cell.getRow() + 0.5) * this.letterHeight);
		return pointF;
	}

	public void initView() {
		this.paint.setColor(Color.WHITE);
		this.paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Extends both ends half a cell past the end letters on each axis where they differ, matching
	 * the grid layout used by cellCenter.
	 */
	public void drawWordLine(final Canvas canvas, final Word word, final int color) {
		this.paint.setColor(color);
		final PointF cellCenter = this.cellCenter(word.firstCell());
		final PointF cellCenter2 = this.cellCenter(word.lastCell());
		if (cellCenter.x < cellCenter2.x) {
			cellCenter.x -= this.letterWidth / 2 + this.cellPadding;
			cellCenter2.x += this.letterWidth / 2 + this.cellPadding;
		} else if (cellCenter.x > cellCenter2.x) {
			cellCenter.x += this.letterWidth / 2 + this.cellPadding;
			cellCenter2.x -= this.letterWidth / 2 + this.cellPadding;
		}
		if (cellCenter.y < cellCenter2.y) {
			cellCenter.y -= this.letterHeight / 2 + this.cellPadding;
			cellCenter2.y += this.letterHeight / 2 + this.cellPadding;
		} else if (cellCenter.y > cellCenter2.y) {
			cellCenter.y += this.letterHeight / 2 + this.cellPadding;
			cellCenter2.y -= this.letterHeight / 2 + this.cellPadding;
		}
		canvas.drawLine(cellCenter.x + this.offsetX, cellCenter.y + this.offsetY, cellCenter2.x + this.offsetX, cellCenter2.y + this.offsetY, this.paint);
	}

	/**
	 * y is the text baseline, so it falls at the bottom of the row's letter box.
	 */
	public void drawLetter(final Canvas canvas, final String letter, final int column, final int row) {
		canvas.drawText(letter,
				(float) ((2 * column + 1) * this.cellPadding + (column + 0.5) * this.letterWidth + this.offsetX),
				(float) ((2 * row + 1) * this.cellPadding + (row + 1) * this.letterHeight + this.offsetY),
				this.paint);
	}

	/**
	 * Changes the shared paint colour, which stays in effect for later drawing until it is set
	 * again.
	 */
	public void drawLetterColored(final Canvas canvas, final String letter, final int column, final int row, final int color) {
		this.paint.setColor(color);
		this.drawLetter(canvas, letter, column, row);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (this.needsLayout) {
			// Cleared before the work so later draws reuse this layout.
			this.needsLayout = false;
			int letterSize = 0;
			try {
				// A missing or non-numeric preference leaves letterSize at 0.
				letterSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).getString("letterSize", ""));
			}
			catch (Throwable t) {}
			int growth = 0;
			int columns;
			int rows;
			do {
				// Each pass adds 2 density units to both padding and text size until at most 28
				// columns and 28 rows fit. letterSize adds half its value to padding and its full
				// value to text. At density 2 with letterSize 0, the first pass gives padding 16
				// and text size 50.
				this.cellPadding = (int) (this.getResources().getDisplayMetrics().density * (8 + letterSize / 2 + growth) + 0.5f);
				final int textSize = (int) (this.getResources().getDisplayMetrics().density * (25 + letterSize + growth) + 0.5f);
				this.paint.setTextSize(textSize);
				this.paint.setStrokeWidth(textSize - 5);
				final Rect rect = new Rect();
				this.paint.getTextBounds("O", 0, 1, rect);
				this.letterWidth = rect.width();
				this.letterHeight = rect.height();
				columns = this.getWidth() / (2 * this.cellPadding + this.letterWidth);
				rows = this.getHeight() / (2 * this.cellPadding + this.letterHeight);
				growth += 2;
			}
			while (columns > 28 || rows > 28);
			// The margins centre the fitted grid in the view.
			this.offsetX = (this.getWidth() - columns * (this.letterWidth + 2 * this.cellPadding)) / 2;
			this.offsetY = (this.getHeight() - rows * (this.letterHeight + 2 * this.cellPadding)) / 2;
			this.puzzle = new WordPuzzle(columns, rows, this.getContext().getString(R.string.app_name));
		}
		canvas.drawColor(Color.DKGRAY);
		// Word lines go first so the letters drawn afterward stay visible.
		for (final Word word : (ArrayList<Word>) this.puzzle.getWords()) {
			this.drawWordLine(canvas, word, word.color);
		}
		this.paint.setColor(Color.WHITE);
		// Gray for letters that no placed word uses.
		final int argb = Color.argb(255, 110, 110, 110);
		for (int width = this.puzzle.getWidth(), height = this.puzzle.getHeight(), i = 0; i < height; ++i) {
			for (int j = 0; j < width; ++j) {
				final Cell cell = this.puzzle.cellAt(j, i);
				if (this.puzzle.isCellUsed(cell)) {
					this.drawLetterColored(canvas, cell.toString(), j, i, Color.WHITE);
				} else {
					this.drawLetterColored(canvas, cell.toString(), j, i, argb);
				}
			}
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		// Only a changed layout triggers re-measuring on the next draw.
		if (changed) {
			this.needsLayout = true;
		}
		super.onLayout(changed, left, top, right, bottom);
	}
}
