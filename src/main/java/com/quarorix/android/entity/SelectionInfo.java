package com.quarorix.android.entity;

/**
 * One issue of the selections list: its id, its issue number and what it shows.
 */
public class SelectionInfo {
	private long id;
	private int sequence;
	private Content content;

	public long getId() {
		return id;
	}

	public int getSequence() {
		return sequence;
	}

	public Content getContent() {
		return content;
	}

	/**
	 * type is the selection's type (0 posts, 1 blogs).
	 */
	public static class Content {
		private String title;
		private String img;
		private int type;

		public String getTitle() {
			return title;
		}

		public String getImg() {
			return img;
		}

		public int getType() {
			return type;
		}
	}
}
