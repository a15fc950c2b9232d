package com.quarorix.android.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for rich text; RichTextImageGetter gives its images a placeholder.
 */
public class RichEditText extends EditText {

	public RichEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
