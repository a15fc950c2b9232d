/*
 * Input filter that caps the tag field at 20 characters, or 21 when the inserted text equals one
 * of the three entries in TagInputWatcher.SEPARATORS, so a separator can still be typed at the
 * limit. It keeps as much of the input as fits and does not split a surrogate pair.
 */
package com.quarorix.android.activity;

import android.text.InputFilter;
import android.text.Spanned;

import com.quarorix.android.tageditor.TagInputWatcher;

final class TagsEditorLengthFilter implements InputFilter {
    private int maxLength;
    final TagsEditorActivity activity;

    public TagsEditorLengthFilter(TagsEditorActivity activity) {
        this.activity = activity;
        this.maxLength = 21;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int maxLen = maxLength - 1;
        if(source.equals(TagInputWatcher.SEPARATORS[0]) || source.equals(TagInputWatcher.SEPARATORS[1]) || source.equals(TagInputWatcher.SEPARATORS[2])) {//如果用户输入另一个切分标签的分隔符号，则允许其通过
            maxLen++;
        }

        // Example: dest length 18, nothing replaced and a limit of 20 give 2; pasting 5 characters
        // keeps the first 2.
        int availableLength = maxLen - (dest.length() - (dend - dstart));
        if (availableLength <= 0) {
            return "";
        }
        if (availableLength >= end - start) {
            // Returning null tells the framework to accept the input unchanged.
            return null;
        }
        int saveLen = availableLength + start;
        // If the last kept char is a high surrogate, the cut would split a pair, so one more char
        // is dropped.
        if (!Character.isHighSurrogate(source.charAt(saveLen - 1))) {
            return source.subSequence(start, saveLen);
        }
        if (--saveLen == start) {
            return "";
        }
        return source.subSequence(start, saveLen);
    }
}
