package com.obnenex.wordSearch;

import android.content.Context;
import android.graphics.Canvas;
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

/**
 * Draws the letter grid sized to the view and highlights found and selected words.
 */
public class GridView extends View
{

	WordGrid grid;
	int gridWidthPx;
	int gridHeightPx;
	int gridDiagonal;
	int wordColor;
	boolean reverseAllowed;
	WordFoundListener wordFoundListener;
	CompletionCallback gridReadyListener;
	final GregorianCalendar startTime;
	private View.OnTouchListener touchListener;
	private final Paint paint;
	private int cellWidth;
	private int cellHeight;
	private int letterWidth;
	private int letterHeight;
	int offsetX;
	int offsetY;
	private Word selectedWord;

	public GridView(final Context context) {
		super(context);
		this.startTime = new GregorianCalendar();
		this.paint = new Paint(1);
		this.touchListener = new GridTouchListener(this);
		this.initView();
	}

	public GridView(final Context context, final AttributeSet set) {
		super(context, set);
		this.startTime = new GregorianCalendar();
		this.paint = new Paint(1);
		this.touchListener = new GridTouchListener(this);
		this.initView();
	}

	/**
	 * Raises the scale step until at most 25 columns and 25 rows fit. rect returns the column
	 * count as width and the row count as height. A view with no size yet stops at step 0 with a 0
	 * by 0 grid.
	 */
	private int findTextScale(final Rect rect) {
		int n = 0;
		this.applyTextScale(n, rect);
		while (rect.width() > 25 || rect.height() > 25) {
			this.applyTextScale(++n, rect);
		}
		return n;
	}

	PointF cellCenter(final Cell cell) {
		final PointF pointF = new PointF();
		// Each column spans letterWidth plus cellWidth padding on both sides, so column 0 centers
		// at cellWidth + letterWidth/2.
		pointF.x = (float) (((float) ((2 * cell.getColumn() + 1) * this.cellWidth) + (cell.getColumn() + 0.5) * this.letterWidth));
		pointF.y = (float) (((float) ((2 * cell.getRow() + 1) * this.cellHeight) + (cell.getRow() + 0.5) * this.letterHeight));
		return pointF;
	}

	Cell cellAt(final MotionEvent motionEvent) {
		// Touches in the margins clamp to the nearest border cell.
		final int max = Math.max(0, Math.min(this.grid.getWidth() - 1, (int) ((motionEvent.getX() - this.offsetX) / (2 * this.cellWidth + this.letterWidth))));
		final int max2 = Math.max(0, Math.min(this.grid.getHeight() - 1, (int) ((motionEvent.getY() - this.offsetY) / (2 * this.cellHeight + this.letterHeight))));
		return this.grid.cellAt(max, max2);
	}

	private void applyTextScale(final int n, final Rect rect) {
		// Density below 1 counts as 1.
		final double max = Math.max(1.0f, this.getResources().getDisplayMetrics().density);
		final Rect rect2 = new Rect();
		// Each step grows padding 10% and text 4%. At density 2, step 0 gives cellWidth 16,
		// cellHeight 14 and text size 50.
		this.cellWidth = (int) (8.0 * max * Math.pow(1.1, n) + 0.5);
		this.cellHeight = (int) (7.0 * max * Math.pow(1.1, n) + 0.5);
		final int n2 = (int) (max * 25.0 * Math.pow(1.04, n) + 0.5);
		this.paint.setTextSize((float) n2);
		// One Paint serves text and lines, so this stroke width is what drawWordLine draws with.
		this.paint.setStrokeWidth((float) (n2 - 5));
		this.paint.getTextBounds("O", 0, 1, rect2);
		this.letterWidth = rect2.width();
		this.letterHeight = rect2.height();
		rect.set(0, 0, this.getWidth() / (2 * this.cellWidth + this.letterWidth), this.getKindleFireHackedHeight() / (2 * this.cellHeight + this.letterHeight));
	}

	/**
	 * Extends both ends by half a letter plus one padding along each axis the word spans, covering
	 * the end letters. A horizontal word keeps its y.
	 */
	private void drawWordLine(final Canvas canvas, final Word word, final int color) {
		this.paint.setColor(color);
		final PointF cellCenter = this.cellCenter(word.firstCell());
		final PointF cellCenter2 = this.cellCenter(word.lastCell());
		if (cellCenter.x < cellCenter2.x) {
			final PointF pointF = cellCenter;
			pointF.x -= (float) (this.letterWidth / 2 + this.cellWidth);
			final PointF pointF2 = cellCenter2;
			pointF2.x += (float) (this.letterWidth / 2 + this.cellWidth);
		} else if (cellCenter.x > cellCenter2.x) {
			final PointF pointF3 = cellCenter;
			pointF3.x += (float) (this.letterWidth / 2 + this.cellWidth);
			final PointF pointF4 = cellCenter2;
			pointF4.x -= (float) (this.letterWidth / 2 + this.cellWidth);
		}
		if (cellCenter.y < cellCenter2.y) {
			final PointF pointF5 = cellCenter;
			pointF5.y -= (float) (this.letterHeight / 2 + this.cellHeight);
			final PointF pointF6 = cellCenter2;
			pointF6.y += (float) (this.letterHeight / 2 + this.cellHeight);
		} else if (cellCenter.y > cellCenter2.y) {
			final PointF pointF7 = cellCenter;
			pointF7.y += (float) (this.letterHeight / 2 + this.cellHeight);
			final PointF pointF8 = cellCenter2;
			pointF8.y -= (float) (this.letterHeight / 2 + this.cellHeight);
		}
		canvas.drawLine(cellCenter.x + this.offsetX, cellCenter.y + this.offsetY, cellCenter2.x + this.offsetX, cellCenter2.y + this.offsetY, this.paint);
	}

	private void drawLetter(final Canvas canvas, final String s, final int n, final int n2) {
		// The baseline sits at the bottom of the letter box, hence row + 1.
		canvas.drawText(
			s,
			(float) (((float) ((2 * n + 1) * this.cellWidth) + (n + 0.5) * this.letterWidth) + this.offsetX),
			(float) (((float) ((2 * n2 + 1) * this.cellHeight) + (n2 + 1) * this.letterHeight) + this.offsetY),
			this.paint);
	}

	private int getKindleFireHackedHeight() {
		// On one device model the height is capped at 811 pixels.
		return (Build.MODEL.equals("Kindle Fire")) ? Math.min(this.getHeight(), 811) : this.getHeight();
	}

	final void setSelectedWord(final Word selectedWord) {
		this.selectedWord = selectedWord;
		this.invalidate();
	}

	public void initView() {
		this.paint.setColor(-1);
		this.paint.setTextAlign(Paint.Align.CENTER);
		this.wordColor = ColorPalette.randomColor();
		this.setOnTouchListener(this.touchListener);
		this.reverseAllowed = PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).getBoolean("reverse", false);
	}

	public boolean isReady() {
		return this.grid != null && this.grid.isReady();
	}

	public void newGame() {
		// Cleared first so onDraw draws nothing until the new grid is ready.
		this.grid = null;
		this.computeLayout();
		new PuzzleLoadTask(this).execute(new Void[0]);
	}

	public void computeLayout() {
		final Rect rect = new Rect();
		int n = this.findTextScale(rect);
		try {
			// A positive letterSize adds steps beyond the fitting scale, giving fewer, larger
			// cells. A missing or non-numeric value throws and is ignored.
			final int int1 = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).getString("letterSize", ""));
			if (int1 > 0) {
				n += int1;
				this.applyTextScale(n, rect);
			}
		}
		catch (Throwable t) {}
		this.gridWidthPx = (int) (this.cellWidth * 1.3 + this.letterWidth);
		this.gridHeightPx = (int) (this.cellHeight * 1.3 + this.letterHeight);
		this.gridDiagonal = (int) Math.sqrt(Math.pow(this.gridWidthPx, 2.0) + Math.pow(this.gridHeightPx, 2.0));
		// Centers the grid by splitting the leftover pixels between both sides.
		this.offsetX = (this.getWidth() - rect.width() * (this.letterWidth + 2 * this.cellWidth)) / 2;
		this.offsetY = (this.getKindleFireHackedHeight() - rect.height() * (this.letterHeight + 2 * this.cellHeight)) / 2;
		this.grid = new WordGrid(rect.width(), rect.height());
	}

	public boolean restoreSavedGame() {
		// Needs grid from computeLayout and a ready listener. A missing or unreadable save also
		// drops the stored time.
		final String string = PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).getString("grid", (String) null);
		if (string == null || string.length() <= 0 || !this.grid.deserialize(string)) {
			PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).edit().remove("grid").remove("time").commit();
			return false;
		}
		// Backdates startTime by the saved elapsed time so getTime resumes from there.
		this.startTime.setTimeInMillis(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext())
				.getLong("time", 0l));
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

	public ArrayList getWords() {
		return (this.grid == null) ? null : this.grid.getPlacedWords();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (this.grid == null || !this.grid.isReady()) {
			return;
		}
		// Preferences are read on every draw, so changes show on the next redraw.
		final Boolean value = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getString("theme", "light").equals("light");
		final Boolean value2 = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("grayscale", false);
		canvas.drawColor((int) (value ? -1 : -12303292));
		// Lines go before letters so letters stay readable. Grayscale replaces each word's
		// colour as the line color.
		for (final Word word : (ArrayList<Word>) this.grid.getPlacedWords()) {
			if (word.found) {
				this.drawWordLine(canvas, word, value2 && value != false ? -3355444 : (value2 ? -7829368 : word.color));
			}
		}
		// Drawn after found words so the selection stays on top.
		if (this.selectedWord != null) {
			int n2;
			if (value2 && value != false) {
				final int n = -3355444;
				n2 = n;
			}
			else if (value2) {
				final int n3 = -7829368;
				n2 = n3;
			}
			else {
				n2 = this.wordColor;
			}
			this.drawWordLine(canvas, this.selectedWord, n2);
		}
		this.paint.setColor((int) (value ? -12303292 : -1));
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
