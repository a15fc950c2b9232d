/*
 * Carries the text of one group message and is serializable with a fixed serialVersionUID.
 */
package com.quarorix.android.entity.message;

import java.io.Serializable;

/**
 * What a group message says.
 */
public class Content implements Serializable {
	private static final long serialVersionUID = 1L;
	private String text;

	public String getText() {
		return text;
	}
}
