package com.quarorix.android.db;

import android.content.Context;
import android.net.Uri;

/**
 * Post drafts: rows of the UserSave table (name is the blog id, type the post type, content the
 * draft's JSON), kept through AccountDb.
 */
public final class DraftStore {

	private DraftStore() {
	}

	/**
	 * @return the Uri of the new row; its id is the draft's queue id
	 */
	public static Uri insertDraft(Context context, String blogId, String type, String content) {
		return AccountDb.insertUserSave(context, blogId, type, content);
	}

	/**
	 * A type ending in ".tmp" saves without notifying the upload queue; a null content or error
	 * leaves that column as it was.
	 */
	public static void updateDraft(Context context, String queueId, String type, String content,
			String error) {
		AccountDb.updateUserSave(context, queueId, type, content, error);
	}

	public static int deleteDraft(Context context, String queueId) {
		return AccountDb.deleteUserSaveById(context, queueId);
	}
}
