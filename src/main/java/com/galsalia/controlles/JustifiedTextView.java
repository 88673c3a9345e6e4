/*
 * Lays out a string as lines of words and paints them so that each full line spans the padded
 * width, with the gaps between words stretched to fill it. onMeasure and onDraw both call
 * breakLines, which fills the parallel lists lines and lastOfParagraph. brokenWidth records the
 * width those lists were built for, and the text and size setters reset it to -1 so that the next
 * draw breaks the lines again. The alignment only moves the last line of a paragraph or a line
 * with a single word.
 */
package com.galsalia.controlles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its text justified to both edges. The last line of each paragraph is not stretched; it is
 * placed by the alignment (LEFT, CENTER or RIGHT).
 */
public class JustifiedTextView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Each entry holds the words of one line and matches the entry at the same index in
	 * lastOfParagraph.
	 */
	private final List<String[]> lines = new ArrayList<String[]>();
	/** Which lines end a paragraph, by index in lines. */
	private final List<Boolean> lastOfParagraph = new ArrayList<Boolean>();
	/** The width the lines were broken for. */
	private int brokenWidth = -1;
	private String text = "";
	private Paint.Align alignment = Paint.Align.LEFT;

	public JustifiedTextView(Context context) {
		this(context, null);
	}

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		// -1 never equals a real width, so the next onDraw breaks the lines again.
		brokenWidth = -1;
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTextSize(int unit, float size) {
		paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
		brokenWidth = -1;
		requestLayout();
		invalidate();
	}

	public void setAlignment(Paint.Align alignment) {
		this.alignment = alignment;
		invalidate();
	}

	/** Breaks every paragraph into the lines that fit the width, word by word. */
	private void breakLines(int width) {
		brokenWidth = width;
		lines.clear();
		lastOfParagraph.clear();
		float space = paint.measureText(" ");
		// The limit -1 keeps trailing empty pieces, so "a\n" gives two paragraphs; an empty
		// paragraph splits to one empty word and is drawn as a blank line.
		for (String paragraph : text.split("\n", -1)) {
			List<String> line = new ArrayList<String>();
			float used = 0;
			for (String word : paragraph.trim().split("\\s+")) {
				float w = paint.measureText(word);
				// The first word of a line is always added, even when it is wider than the width.
				// Example: width 100, space 5, used 60 and a word of 40 gives 105 > 100, so the
				// line is closed first.
				if (!line.isEmpty() && used + space + w > width) {
					lines.add(line.toArray(new String[0]));
					lastOfParagraph.add(false);
					line.clear();
					used = 0;
				}
				// No space is counted before the first word of a line.
				used += (line.isEmpty() ? 0 : space) + w;
				line.add(word);
			}
			lines.add(line.toArray(new String[0]));
			lastOfParagraph.add(true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, the view asks for the whole text measured as one line, plus
		// padding.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight()
				: MeasureSpec.getSize(widthMeasureSpec);
		breakLines(width - getPaddingLeft() - getPaddingRight());
		// Height is the line count times the font spacing, rounded up; resolveSize then fits it to
		// the parent's height spec.
		int height = (int) Math.ceil(lines.size() * paint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The laid-out width can differ from the one measured, and the lines must match the width
		// they are drawn in.
		if (width != brokenWidth) {
			breakLines(width);
		}
		float space = paint.measureText(" ");
		// y is a baseline; ascent is negative, so subtracting it puts the first baseline one
		// ascent below the top padding.
		float y = getPaddingTop() - paint.ascent();
		for (int i = 0; i < lines.size(); i++) {
			String[] words = lines.get(i);
			float wordsWidth = 0;
			for (String word : words) {
				wordsWidth += paint.measureText(word);
			}
			float gap = space;
			float x = getPaddingLeft();
			if (!lastOfParagraph.get(i) && words.length > 1) {
				// Spreads the free space over the gaps. Example: width 300, words 240 wide, 4
				// words gives (300 - 240) / 3 = 20 per gap.
				gap = (width - wordsWidth) / (words.length - 1);
			} else if (alignment != Paint.Align.LEFT) {
				// Free room left with normal spaces; RIGHT shifts the line by all of it, CENTER by
				// half.
				float free = width - wordsWidth - space * (words.length - 1);
				x += alignment == Paint.Align.RIGHT ? free : free / 2;
			}
			for (String word : words) {
				canvas.drawText(word, x, y, paint);
				x += paint.measureText(word) + gap;
			}
			y += paint.getFontSpacing();
		}
	}
}
