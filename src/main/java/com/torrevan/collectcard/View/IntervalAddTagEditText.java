/*
 * An EditText that regroups its text into blocks of four characters separated by a space after
 * every insertion or deletion. toString returns the text with the spaces removed. A TagTextWatcher
 * records the length before each edit and compares it after the edit. When the length has changed,
 * it rewrites the whole text and moves the cursor past or before an inserted space.
 */
package com.torrevan.collectcard.View;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class IntervalAddTagEditText extends AppCompatEditText {

    /**
     * 每四个字符加一个空格；
     */
    private int interval = 4;

    private String separator = " "; // 以空格作为分割符

    public IntervalAddTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFormatWatcher();
    }

    /**
     * @param str 待处理的字符串
     * @return 去除分割符后的字串
     */
    public String removeSeparator(String str) {
        if (str.indexOf(separator) != -1) {
            return str.replace(separator, "");
        }
        return str;
    }

    /**
     * 添加格式监听器
     */
    void addFormatWatcher() {
        this.addTextChangedListener(new TagTextWatcher());
    }

    /**
     * @return 去除分割符后的字串
     */
    @Override
    public String toString() {
        String text = this.getText().toString();
        text = removeSeparator(text);
        return text;
    }

    /**
     * 输入框内的字符监听器
     */
    class TagTextWatcher implements TextWatcher {

        /**
         * previousLength is set in beforeTextChanged and currentLength in afterTextChanged, so the
         * two together show whether an edit grew or shrank the text.
         */
        int previousLength = 0;
        int currentLength = 0;
        int selectionEnd = 0;
        boolean updating = false;

        /**
         * @param s 待格式化的字串
         * @return 格式化后的字串
         */
        private String formatText(String s) {
            // Existing spaces are stripped first, then the text is regrouped; e.g. "12345678 9"
            // becomes "123456789" and then "1234 5678 9", with no trailing space because a
            // separator is appended only when characters remain.
            s = removeSeparator(s);

            StringBuilder builder = new StringBuilder();
            int sLen = s.length();
            for (int i = 0; i < sLen; i = i + interval) {
                int nextIndex = i + interval;
                if (nextIndex > sLen) {
                    nextIndex = sLen;
                }
                builder.append(s.subSequence(i, nextIndex));

                if (nextIndex < sLen) {
                    builder.append(separator);
                }
            }
            return builder.toString();
        }

        /**
         * 重新设置输入框内的字串
         *
         * @param s 要设置的字串
         */
        private void applyFormattedText(String s) {
            // setText fires afterTextChanged again on the same call stack, and the flag makes that
            // nested call return after recording the new length, preventing endless reformatting.
            updating = true;
            setText(formatText(s));
            updating = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs before the updating check, so after applyFormattedText currentLength holds
            // the formatted length that clampPosition relies on.
            currentLength = s.length();
            if (updating)
                return;

            // On insert, a cursor at a multiple of five sits where a space is inserted; e.g.
            // typing the fifth char of "12345" leaves the cursor at 5, the text becomes "1234 5",
            // and the cursor moves to 6.
            if (previousLength < currentLength) {
                selectionEnd = IntervalAddTagEditText.this
                        .getSelectionEnd();
                applyFormattedText(s.toString());

                if ((selectionEnd % ((interval + 1))) == 0) {
                    IntervalAddTagEditText.this
                            .setSelection(clampPosition(selectionEnd + 1));
                } else {
                    IntervalAddTagEditText.this
                            .setSelection(clampPosition(selectionEnd));
                }
            } else if (previousLength > currentLength) {
                selectionEnd = IntervalAddTagEditText.this
                        .getSelectionEnd();
                applyFormattedText(s.toString());

                // On delete, deleting "5" from "1234 5" leaves "1234 " with the cursor at 5; 5 % 5
                // == 0 so it moves to 4, the end of the reformatted "1234".
                if ((selectionEnd % ((interval + 1))) == 0) {
                    IntervalAddTagEditText.this
                            .setSelection(clampPosition(selectionEnd - 1));
                } else {
                    IntervalAddTagEditText.this
                            .setSelection(clampPosition(selectionEnd));
                }
            }
        }

        /**
         * This keeps setSelection within 0 and the formatted text's length, since the adjusted
         * cursor can go past the end after spaces are removed.
         */
        private int clampPosition(int pos) {
            if (pos < 0) {
                return 0;
            }
            if (pos > currentLength) {
                return currentLength;
            }
            return pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Intentionally left blank
        }
    }
}
