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

/**
 * Fills the view with a letter grid whose size is worked out on the first draw after layout.
 */
public class SplashScreenView extends View
{

	private final Paint paint;
	private int cellSize;
	private int letterWidth;
	private int letterHeight;
	private WordPuzzle puzzle;
	private boolean needsLayout;
	private int offsetX;
	private int offsetY;

	public SplashScreenView(final Context context) {
		super(context);
		this.paint = new Paint(1);
		this.needsLayout = true;
		this.initView();
	}

	public SplashScreenView(final Context context, final AttributeSet set) {
		super(context, set);
		this.paint = new Paint(1);
		this.needsLayout = true;
		this.initView();
	}

	public PointF cellCenter(final Cell cell) {
		final PointF pointF = new PointF();
		// Same layout as GridView, but one square padding cellSize serves both axes.
		pointF.x = (float) (this.cellSize + 2 * cell.getColumn() * (float) this.cellSize + (cell.getColumn() + 0.5) * this.letterWidth);
		pointF.y = (float) (this.cellSize + 2 * cell.getRow() * (float) this.cellSize + (cell.getRow() + 0.5) * this.letterHeight);
		return pointF;
	}

	public void initView() {
		this.paint.setColor(-1);
		this.paint.setTextAlign(Paint.Align.CENTER);
	}

	public void drawWordLine(final Canvas canvas, final Word word, final int color) {
		this.paint.setColor(color);
		final PointF cellCenter = this.cellCenter(word.firstCell());
		final PointF cellCenter2 = this.cellCenter(word.lastCell());
		if (cellCenter.x < cellCenter2.x) {
			final PointF pointF = cellCenter;
			pointF.x -= (float) (this.letterWidth / 2 + this.cellSize);
			final PointF pointF2 = cellCenter2;
			pointF2.x += (float) (this.letterWidth / 2 + this.cellSize);
		} else if (cellCenter.x > cellCenter2.x) {
			final PointF pointF3 = cellCenter;
			pointF3.x += (float) (this.letterWidth / 2 + this.cellSize);
			final PointF pointF4 = cellCenter2;
			pointF4.x -= (float) (this.letterWidth / 2 + this.cellSize);
		}
		if (cellCenter.y < cellCenter2.y) {
			final PointF pointF5 = cellCenter;
			pointF5.y -= (float) (this.letterHeight / 2 + this.cellSize);
			final PointF pointF6 = cellCenter2;
			pointF6.y += (float) (this.letterHeight / 2 + this.cellSize);
		} else if (cellCenter.y > cellCenter2.y) {
			final PointF pointF7 = cellCenter;
			pointF7.y += (float) (this.letterHeight / 2 + this.cellSize);
			final PointF pointF8 = cellCenter2;
			pointF8.y -= (float) (this.letterHeight / 2 + this.cellSize);
		}
		canvas.drawLine(cellCenter.x + this.offsetX, cellCenter.y + this.offsetY, cellCenter2.x + this.offsetX, cellCenter2.y + this.offsetY, this.paint);
	}

	public void drawLetter(final Canvas canvas, final String s, final int n, final int n2) {
		canvas.drawText(s,
				(float) (((float) ((2 * n + 1) * this.cellSize) + (n + 0.5) * this.letterWidth) + this.offsetX),
				(float) (((float) ((2 * n2 + 1) * this.cellSize) + (n2 + 1) * this.letterHeight) + this.offsetY),
				this.paint);
	}

	public void drawLetterColored(final Canvas canvas, final String s, final int n, final int n2, final int color) {
		this.paint.setColor(color);
		this.drawLetter(canvas, s, n, n2);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Sizes depend on the view's dimensions, so they are computed here, and the puzzle is
		// rebuilt each time.
		if (this.needsLayout) {
			this.needsLayout = false;
			int int1 = 0;
			try {
				// A parse failure leaves the adjustment at 0.
				int1 = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).getString("letterSize", ""));
			}
			catch (Throwable t) {}
			int n = 0;
			int n2;
			int n3;
			do {
				// Padding gains half of letterSize and text its full value. At density 2 with no
				// adjustment, the first pass gives padding 16 and text size 50. Each pass adds 2
				// until at most 28 columns and rows fit.
				this.cellSize = (int) (this.getResources().getDisplayMetrics().density * (8 + int1 / 2 + n) + 0.5f);
				final int n4 = (int) (this.getResources().getDisplayMetrics().density * (25 + int1 + n) + 0.5f);
				this.paint.setTextSize((float) n4);
				this.paint.setStrokeWidth((float) (n4 - 5));
				final Rect rect = new Rect();
				this.paint.getTextBounds("O", 0, 1, rect);
				this.letterWidth = rect.width();
				this.letterHeight = rect.height();
				n2 = this.getWidth() / (2 * this.cellSize + this.letterWidth);
				n3 = this.getHeight() / (2 * this.cellSize + this.letterHeight);
				n += 2;
			}
			while (n2 > 28 || n3 > 28);
			this.offsetX = (this.getWidth() - n2 * (this.letterWidth + 2 * this.cellSize)) / 2;
			this.offsetY = (this.getHeight() - n3 * (this.letterHeight + 2 * this.cellSize)) / 2;
			this.puzzle = new WordPuzzle(n2, n3, this.getContext().getString(R.string.app_name));
		}
		// Lines go first so letters sit over them. Cells isCellUsed reports are white, the rest a
		// dim gray.
		canvas.drawColor(-12303292);
		for (final Word word : (ArrayList<Word>) this.puzzle.getWords()) {
			this.drawWordLine(canvas, word, word.color);
		}
		this.paint.setColor(-1);
		final int argb = Color.argb(255, 110, 110, 110);
		for (int width = this.puzzle.getWidth(), height = this.puzzle.getHeight(), i = 0; i < height; ++i) {
			for (int j = 0; j < width; ++j) {
				final Cell cell = this.puzzle.cellAt(j, i);
				if (this.puzzle.isCellUsed(cell)) {
					this.drawLetterColored(canvas, cell.toString(), j, i, -1);
				} else {
					this.drawLetterColored(canvas, cell.toString(), j, i, argb);
				}
			}
		}
	}

	@Override
	protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
		// A changed layout makes the next onDraw recompute sizes and rebuild the puzzle.
		if (b) {
			this.needsLayout = true;
		}
		super.onLayout(b, n, n2, n3, n4);
	}
}
