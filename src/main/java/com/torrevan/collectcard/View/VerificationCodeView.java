/*
 * Lays out four one-character EditText cells in a centred horizontal row, built in the constructor
 * and again on demand once the row has been emptied. Each cell's text watcher and key listener
 * carry that cell's index, so onCellChanged and onCellKey know where to move focus next or back.
 * The silent flag is the state shared between setText and the watchers, letting code fill cells
 * while the watchers return early.
 */
package com.torrevan.collectcard.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of four single-digit cells for a discount code such as 9500. Typing a digit moves on to the
 * next cell; once every cell holds a digit the finish listener gets the code. Each digit the user
 * deletes calls the delete listener (backspace in an empty cell clears the cell before it).
 * setText fills the cells without calling the listeners. After removeAllViews(), setHint, setText
 * and setItemSize build the cells again.
 */
public class VerificationCodeView extends LinearLayout {
    private static final int CELL_COUNT = 4;

    /**
     * Cell size in px; sizeCell reads it for cells built later as well as for existing ones.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Kept so that rebuilt cells get the last hint back; never null.
     */
    private String hint = "";
    private boolean silent;
    private OnCodeFinishListener onCodeFinishListener;
    private OnCodeDeleteListener onCodeDeleteListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 48 dp, truncated to an int: 144 px at density 3.0.
        itemWidth = itemHeight = (int) (48 * getResources().getDisplayMetrics().density);
        buildCells();
    }

    public void setHint(String hint) {
        this.hint = hint == null ? "" : hint;
        ensureCells();
        for (int i = 0; i < CELL_COUNT; i++) {
            cell(i).setHint(charAt(this.hint, i));
        }
    }

    public void setText(String text) {
        ensureCells();
        silent = true;
        for (int i = 0; i < CELL_COUNT; i++) {
            // Each cell takes one character; text beyond four characters is dropped, and a short
            // or null text clears the remaining cells.
            cell(i).setText(charAt(text, i));
        }
        silent = false;
    }

    /** Cell width and height in px. */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        ensureCells();
        for (int i = 0; i < CELL_COUNT; i++) {
            sizeCell(cell(i));
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public void setOnCodeDeleteListener(OnCodeDeleteListener onCodeDeleteListener) {
        this.onCodeDeleteListener = onCodeDeleteListener;
    }

    private static String charAt(String s, int i) {
        // A null or too short string gives no character, e.g. charAt("12", 3) leaves the cell
        // blank.
        return s != null && i < s.length() ? String.valueOf(s.charAt(i)) : "";
    }

    private EditText cell(int i) {
        // Relies on the first four children being the cells made by createCell; any other child
        // placed in front breaks this cast.
        return (EditText) getChildAt(i);
    }

    private void ensureCells() {
        // Only an empty row is rebuilt; a row that still has children is used as it is.
        if (getChildCount() == 0) {
            buildCells();
        }
    }

    private void buildCells() {
        for (int i = 0; i < CELL_COUNT; i++) {
            addView(createCell(i));
        }
        for (int i = 0; i < CELL_COUNT; i++) {
            // Hints are set only after all four cells are added, because cell(i) finds them by
            // child index.
            cell(i).setHint(charAt(hint, i));
        }
    }

    private EditText createCell(int index) {
        EditText cell = new EditText(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 0, 0, 0);
        cell.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most one character per cell; TYPE_CLASS_NUMBER brings up a digit keyboard.
        cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        cell.setSingleLine(true);
        // Typing into a filled cell replaces its digit.
        cell.setSelectAllOnFocus(true);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setHintTextColor(Color.parseColor("#cccccc"));
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        // At least 1 px: at density 0.75 the cast alone would give 0 and no border.
        box.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), Color.parseColor("#dddddd"));
        box.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        cell.setBackground(box);
        sizeCell(cell);
        cell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // index is captured for each cell, so the handler knows which cell changed.
                onCellChanged(index, s);
            }
        });
        cell.setOnKeyListener((v, keyCode, event) -> onCellKey(index, keyCode, event));
        return cell;
    }

    private void sizeCell(EditText cell) {
        LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
        // A margin of one eighth of the width on each side: 144 px cells get 18 px, so four cells
        // take 4 × 180 = 720 px.
        lp.leftMargin = lp.rightMargin = itemWidth / 8;
        cell.setLayoutParams(lp);
        // Text is 45% of the cell height, 64.8 px for a 144 px cell.
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 0.45f);
    }

    private void onCellChanged(int index, Editable s) {
        // True only while setText runs, so filling cells from code moves no focus and calls no
        // listener.
        if (silent) {
            return;
        }
        // A cleared cell reports one delete and leaves focus where it is.
        if (s.length() == 0) {
            if (onCodeDeleteListener != null) {
                onCodeDeleteListener.onDelete();
            }
            return;
        }
        // The last cell keeps focus after its digit.
        if (index < CELL_COUNT - 1) {
            cell(index + 1).requestFocus();
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CELL_COUNT; i++) {
            code.append(cell(i).getText());
        }
        // Fires only when every cell holds a digit: cells 1, 2, empty, empty give length 2 and no
        // call. Changing any digit of a full row calls onFinish again.
        if (code.length() == CELL_COUNT && onCodeFinishListener != null) {
            onCodeFinishListener.onFinish(code.toString());
        }
    }

    private boolean onCellKey(int index, int keyCode, KeyEvent event) {
        // Handles only the key-down of backspace in an empty cell that is not the first; every
        // other key goes on to the default handling.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN
                || cell(index).length() > 0 || index == 0) {
            return false;
        }
        EditText previous = cell(index - 1);
        previous.requestFocus();
        // Clearing the previous digit fires that cell's watcher, which calls the delete listener;
        // if that cell was already empty, only the focus moves.
        if (previous.length() > 0) {
            previous.setText("");
        }
        // Consumes the key so the empty cell does not handle it as well.
        return true;
    }

    public interface OnCodeFinishListener {
        void onFinish(String code);
    }

    public interface OnCodeDeleteListener {
        void onDelete();
    }
}
