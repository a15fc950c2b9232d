package com.quarorix.android.util.oauth;

/**
 * The app's OAuth key and secret at a site, with the user's token and token secret once signed in.
 */
public class OAuthConsumer {
	public String key;
	public String secret;
	public String token;
	public String tokenSecret;
	/**
	 * The signing key: "secret&tokenSecret".
	 */
	private String baseString;

	public void setBaseString(String baseString) {
		this.baseString = baseString;
	}
}
