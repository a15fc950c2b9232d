package com.quarorix.android.entity;

import java.util.Map;

/**
 * The answer of postsetting.api: per blog id, the copyright type of new posts, the blog's own
 * domain and the sites it is connected to.
 */
public class ResponsedPostSettingInfo {
	private PostSettingInfo response;

	public PostSettingInfo getResponse() {
		return response;
	}

	public static class PostSettingInfo {
		private Map<String, Integer> cctypes;
		private Map<String, String> domains;
		private Map<String, SiteConnectInfo[]> connects;

		public Map<String, Integer> getCctypes() {
			return cctypes;
		}

		public Map<String, String> getDomains() {
			return domains;
		}

		public Map<String, SiteConnectInfo[]> getConnects() {
			return connects;
		}
	}
}
