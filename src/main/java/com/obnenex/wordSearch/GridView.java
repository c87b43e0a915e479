/*
 * Draws a word-search letter grid inside a view, scaling letters and padding so the grid fits. It
 * also draws a thick coloured line over each found word and over the current selection.
 * computeLayout needs the view's size, so it runs after layout. It fixes the scale, the centring
 * margins and the drag distances, then creates an empty WordGrid with the fitted column and row
 * counts. newGame and restoreSavedGame both rely on that grid, and restore also needs the ready
 * listener set. Drawing is skipped until the grid reports ready, and play time is measured from
 * startTime.
 */
package com.obnenex.wordSearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class GridView extends View
{

	WordGrid grid;
	/**
	 * Cell-sized distances for drag handling, set by computeLayout.
	 */
	int dragCellWidth;
	int dragCellHeight;
	int dragCellDiagonal;
	/**
	 * Colour of the selection line, picked once in initView.
	 */
	int wordColor;
	boolean reverseAllowed;
	WordFoundListener wordFoundListener;
	CompletionCallback gridReadyListener;
	final GregorianCalendar startTime;
	private View.OnTouchListener touchListener;
	private final Paint paint;
	private int cellPaddingX;
	private int cellPaddingY;
	private int letterWidth;
	private int letterHeight;
	/**
	 * Margins that centre the grid. cellCenter leaves them out, and the drawing code adds them.
	 */
	int offsetX;
	int offsetY;
	private Word selectedWord;

	public GridView(final Context context) {
		super(context);
		this.startTime = new GregorianCalendar();
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.touchListener = new GridTouchListener(this);
		this.initView();
	}

	public GridView(final Context context, final AttributeSet set) {
		super(context, set);
		this.startTime = new GregorianCalendar();
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.touchListener = new GridTouchListener(this);
		this.initView();
	}

	/**
	 * Raises the scale step until the view holds at most 25 columns and 25 rows, leaving the final
	 * counts in rect's width and height. A view with no size yet gives 0 columns and 0 rows, so
	 * step 0 comes back at once.
	 */
	private int findTextScale(final Rect rect) {
		int step = 0;
		this.applyTextScale(step, rect);
		while (rect.width() > 25 || rect.height() > 25) {
			this.applyTextScale(++step, rect);
		}
		return step;
	}

	PointF cellCenter(final Cell cell) {
		final PointF pointF = new PointF();
		// Each column spans letterWidth plus cellPaddingX on both sides, so column 0 centers at
		// cellPaddingX + letterWidth/2.
		pointF.x = (float) ((2 * cell.getColumn() + 1) * this.cellPaddingX + (cell.getColumn() + 0.5) * this.letterWidth);
		pointF.y = (float) ((2 * cell.getRow() + 1) * this.cellPaddingY + (cell.getRow() + 0.5) * this.letterHeight);
		return pointF;
	}

	/**
	 * Removes the margin, divides by the cell pitch, and clamps so touches in the margins land on
	 * the nearest border cell. With padding 16 and letter width 36 the pitch is 68, so x = offsetX
	 * + 150 gives column 2.
	 */
	Cell cellAt(final MotionEvent motionEvent) {
		final int column = Math.max(0, Math.min(this.grid.getWidth() - 1, (int) ((motionEvent.getX() - this.offsetX) / (2 * this.cellPaddingX + this.letterWidth))));
		final int row = Math.max(0, Math.min(this.grid.getHeight() - 1, (int) ((motionEvent.getY() - this.offsetY) / (2 * this.cellPaddingY + this.letterHeight))));
		return this.grid.cellAt(column, row);
	}

	private void applyTextScale(final int step, final Rect rect) {
		final double density = Math.max(1.0f, this.getResources().getDisplayMetrics().density);
		final Rect bounds = new Rect();
		// Each step grows padding 10% and text 4%. At density 2, step 0 gives cellPaddingX 16,
		// cellPaddingY 14 and text size 50.
		this.cellPaddingX = (int) (8.0 * density * Math.pow(1.1, step) + 0.5);
		this.cellPaddingY = (int) (7.0 * density * Math.pow(1.1, step) + 0.5);
		final int textSize = (int) (density * 25.0 * Math.pow(1.04, step) + 0.5);
		this.paint.setTextSize(textSize);
		// A stroke almost as wide as the text makes word lines cover whole letters.
		this.paint.setStrokeWidth(textSize - 5);
		this.paint.getTextBounds("O", 0, 1, bounds);
		this.letterWidth = bounds.width();
		this.letterHeight = bounds.height();
		// rect's width and height receive how many cells fit across and down at this scale.
		rect.set(0, 0, this.getWidth() / (2 * this.cellPaddingX + this.letterWidth), this.getKindleFireHackedHeight() / (2 * this.cellPaddingY + this.letterHeight));
	}

	private void drawWordLine(final Canvas canvas, final Word word, final int color) {
		this.paint.setColor(color);
		final PointF cellCenter = this.cellCenter(word.firstCell());
		final PointF cellCenter2 = this.cellCenter(word.lastCell());
		// Pushes each end outward by half a cell along every axis where the ends differ, so the
		// line covers the first and last letters. A horizontal word is extended only in x.
		if (cellCenter.x < cellCenter2.x) {
			cellCenter.x -= this.letterWidth / 2 + this.cellPaddingX;
			cellCenter2.x += this.letterWidth / 2 + this.cellPaddingX;
		} else if (cellCenter.x > cellCenter2.x) {
			cellCenter.x += this.letterWidth / 2 + this.cellPaddingX;
			cellCenter2.x -= this.letterWidth / 2 + this.cellPaddingX;
		}
		if (cellCenter.y < cellCenter2.y) {
			cellCenter.y -= this.letterHeight / 2 + this.cellPaddingY;
			cellCenter2.y += this.letterHeight / 2 + this.cellPaddingY;
		} else if (cellCenter.y > cellCenter2.y) {
			cellCenter.y += this.letterHeight / 2 + this.cellPaddingY;
			cellCenter2.y -= this.letterHeight / 2 + this.cellPaddingY;
		}
		canvas.drawLine(cellCenter.x + this.offsetX, cellCenter.y + this.offsetY, cellCenter2.x + this.offsetX, cellCenter2.y + this.offsetY, this.paint);
	}

	/**
	 * With centred alignment, drawText takes x as the middle of the text and y as its baseline, so
	 * y sits at the bottom of the letter box.
	 */
	private void drawLetter(final Canvas canvas, final String letter, final int column, final int row) {
		canvas.drawText(
			letter,
			(float) ((2 * column + 1) * this.cellPaddingX + (column + 0.5) * this.letterWidth + this.offsetX),
			(float) ((2 * row + 1) * this.cellPaddingY + (row + 1) * this.letterHeight + this.offsetY),
			this.paint);
	}

	private int getKindleFireHackedHeight() {
		// For one device model the usable height is capped at 811 pixels; every other model uses
		// the full view height.
		return (Build.MODEL.equals("Kindle Fire")) ? Math.min(this.getHeight(), 811) : this.getHeight();
	}

	final void setSelectedWord(final Word selectedWord) {
		// Passing null removes the selection line on the next draw.
		this.selectedWord = selectedWord;
		this.invalidate();
	}

	public void initView() {
		this.paint.setColor(Color.WHITE);
		this.paint.setTextAlign(Paint.Align.CENTER);
		this.wordColor = ColorPalette.randomColor();
		this.setOnTouchListener(this.touchListener);
		// Read once here. setReverseAllowed can override it later.
		this.reverseAllowed = PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).getBoolean("reverse", false);
	}

	public boolean isReady() {
		return this.grid != null && this.grid.isReady();
	}

	public void newGame() {
		// Dropping the grid hides the old puzzle, since onDraw draws nothing without a ready grid.
		// computeLayout then builds a fresh empty grid before PuzzleLoadTask runs.
		this.grid = null;
		this.computeLayout();
		new PuzzleLoadTask(this).execute();
	}

	public void computeLayout() {
		final Rect rect = new Rect();
		int step = this.findTextScale(rect);
		try {
			// A missing or non-numeric letterSize makes parseInt throw, which keeps the fitted
			// scale. A positive value adds that many steps, giving larger letters and fewer cells.
			final int letterSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).getString("letterSize", ""));
			if (letterSize > 0) {
				step += letterSize;
				this.applyTextScale(step, rect);
			}
		}
		catch (Throwable t) {}
		// Drag distances are one letter plus 1.3 paddings per axis, and their diagonal by
		// Pythagoras.
		this.dragCellWidth = (int) (this.cellPaddingX * 1.3 + this.letterWidth);
		this.dragCellHeight = (int) (this.cellPaddingY * 1.3 + this.letterHeight);
		this.dragCellDiagonal = (int) Math.sqrt(Math.pow(this.dragCellWidth, 2.0) + Math.pow(this.dragCellHeight, 2.0));
		// With width 1080 and 20 columns at a pitch of 50, the left margin is 40.
		this.offsetX = (this.getWidth() - rect.width() * (this.letterWidth + 2 * this.cellPaddingX)) / 2;
		this.offsetY = (this.getKindleFireHackedHeight() - rect.height() * (this.letterHeight + 2 * this.cellPaddingY)) / 2;
		this.grid = new WordGrid(rect.width(), rect.height());
	}

	public boolean restoreSavedGame() {
		final String savedGrid = PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).getString("grid", null);
		// An absent, empty or unreadable save clears both saved keys and returns false. grid must
		// already exist, so computeLayout has to run first.
		if (savedGrid == null || savedGrid.length() <= 0 || !this.grid.deserialize(savedGrid)) {
			PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).edit().remove("grid").remove("time").commit();
			return false;
		}
		// The saved value is elapsed time, so moving startTime back by it lets getTime continue
		// from where the game stopped.
		this.startTime.setTimeInMillis(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext())
				.getLong("time", 0L));
		this.gridReadyListener.onComplete();
		return true;
	}

	public boolean isGameOver() {
		return this.grid != null && this.grid.allWordsFound();
	}

	public boolean isInPlay() {
		return this.grid != null && this.grid.isInPlay();
	}

	public String getGridDump() {
		return (this.grid != null) ? this.grid.serialize() : "";
	}

	public long getTime() {
		return new GregorianCalendar().getTimeInMillis() - this.startTime.getTimeInMillis();
	}

	/**
	 * Returns null when there is no grid.
	 */
	public ArrayList getWords() {
		return (this.grid == null) ? null : this.grid.getPlacedWords();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (this.grid == null || !this.grid.isReady()) {
			return;
		}
		// The theme defaults to light when unset.
		final boolean lightTheme = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getString("theme", "light").equals("light");
		final boolean grayscale = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("grayscale", false);
		canvas.drawColor(lightTheme ? Color.WHITE : Color.DKGRAY);
		// Lines go before letters so letters stay readable. Grayscale replaces each word's
		// colour as the line color.
		for (final Word word : (ArrayList<Word>) this.grid.getPlacedWords()) {
			if (word.found) {
				this.drawWordLine(canvas, word, grayscale && lightTheme ? Color.LTGRAY : (grayscale ? Color.GRAY : word.color));
			}
		}
		// The selection is drawn after the found words so it stays on top of them.
		if (this.selectedWord != null) {
			int color;
			if (grayscale && lightTheme) {
				color = Color.LTGRAY;
			}
			else if (grayscale) {
				color = Color.GRAY;
			}
			else {
				color = this.wordColor;
			}
			this.drawWordLine(canvas, this.selectedWord, color);
		}
		// Letters come last, over all lines, in a colour that contrasts with the background.
		this.paint.setColor(lightTheme ? Color.DKGRAY : Color.WHITE);
		for (int i = 0; i < this.grid.getHeight(); ++i) {
			for (int j = 0; j < this.grid.getWidth(); ++j) {
				final Cell cell = this.grid.cellAt(j, i);
				this.drawLetter(canvas, cell.toString(), j, i);
			}
		}
	}

	public void setOnGridReadyListener(final CompletionCallback gridReadyListener) {
		this.gridReadyListener = gridReadyListener;
	}

	public void setOnWordFoundListener(final WordFoundListener wordFoundListener) {
		this.wordFoundListener = wordFoundListener;
	}

	public void setReverseAllowed(final boolean reverseAllowed) {
		this.reverseAllowed = reverseAllowed;
	}
}
