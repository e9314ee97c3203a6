/*
 * A TextView that paints its own text in onDraw without calling super.onDraw, walking the Layout
 * line by line. Lines broken by wrapping, apart from the last line, are drawn one character at a
 * time with equal extra gaps so they fill the measured width. Lines ending in a newline, and the
 * final line, are drawn unchanged. A leading two-space indent is kept, and the rest of the line is
 * spread out.
 */
package com.torrevan.collectcard.View;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {

    private int baselineY = 0;
    private int viewWidth;
    private TextPaint textPaint;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * The gap is (viewWidth - textWidth) / (chars - 1), added after each character; e.g. width
     * 300, measured 280 and 11 characters give 2px per gap, so the last character ends at the
     * right edge.
     */
    private void drawJustifiedLine(Canvas canvas, String text, float textWidth) {
        float startX = 0;
        String content = text;

        if (startsWithIndent(content)) {
            // If the line starts with 2 spaces, it is recognized as beginning of a new paragraph.
            canvas.drawText("  ", startX, baselineY, textPaint);
            startX += Layout.getDesiredWidth("  ", textPaint);
            // textWidth was measured over the whole line, including these two spaces, before they
            // are removed here.
            content = content.substring(2); // removing the 2 whitespace chars.
        }
        float padding = (viewWidth - textWidth) / (content.length() - 1);
        for (int i = 0; i < content.length(); i++) {
            String letter = String.valueOf(content.charAt(i));
            float letterWidth = Layout.getDesiredWidth(letter, textPaint);
            canvas.drawText(letter, startX, baselineY, textPaint);
            startX += letterWidth + padding;
        }
    }

    private void initPaint() {
        // The view's own paint is used, with the current text color and drawable state copied so
        // custom drawing matches the widget's state.
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
    }

    private boolean isWrappedLine(String text) {
        if (text.length() == 0) return false;
        // A layout line ending in '\n' closes a paragraph, while any other line was broken by
        // wrapping; an empty line counts as not wrapped.
        return text.charAt(text.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline is reset on every draw and starts one text size down, then advances by line
        // height; without the reset each redraw would start lower.
        baselineY = 0;
        viewWidth = getMeasuredWidth();
        baselineY += getTextSize();

        String text = getText().toString(); // Get complete text
        Layout layout = getLayout();
        int lineCount = layout.getLineCount(); // Get line count

        for (int i = 0; i < lineCount; i++) {
            int lineStartIndex = layout.getLineStart(i);
            int lineEndIndex = layout.getLineEnd(i);
            String line = text.substring(lineStartIndex, lineEndIndex);

            if (isWrappedLine(line)) {
                if (i == lineCount - 1) {
                    // The last line has no justify.
                    canvas.drawText(line, 0, baselineY, textPaint);
                } else {
                    float width = Layout.getDesiredWidth(text, lineStartIndex, lineEndIndex, textPaint);
                    drawJustifiedLine(canvas, line, width);
                }
            } else {
                canvas.drawText(line, 0, baselineY, textPaint);
            }

            baselineY += getLineHeight();
        }
    }

    private boolean startsWithIndent(String text) {
        // Lines of three characters or fewer are never treated as indented, even if they begin
        // with two spaces.
        return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }

}
