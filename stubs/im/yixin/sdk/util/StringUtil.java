// Stand-in for im.yixin.sdk.util.StringUtil (Yixin SDK's string helper, not served).
package im.yixin.sdk.util;

public final class StringUtil {

	private StringUtil() {
	}

	/** True for null, "" or whitespace only. */
	public static boolean isBlank(CharSequence s) {
		if (s == null) {
			return true;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence s) {
		return !isBlank(s);
	}
}
