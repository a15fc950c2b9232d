package com.quarorix.android.util;

/**
 * Dialog的id
 */
public final class DialogIds {
	
	
	/**
	 * 版权信息对话框
	 */
	public static final int copyrightDialogKey = "DIALOG_COPYRIGHT_STATEMENT".hashCode();
}
