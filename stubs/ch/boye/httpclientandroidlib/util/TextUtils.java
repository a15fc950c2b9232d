// Stand-in for ch.boye.httpclientandroidlib.util.TextUtils (httpclientandroidlib, not served),
// handed on to org.apache.http.util.TextUtils.
package ch.boye.httpclientandroidlib.util;

public final class TextUtils {

	private TextUtils() {
	}

	/** True for null or "". */
	public static boolean isEmpty(CharSequence s) {
		return org.apache.http.util.TextUtils.isEmpty(s);
	}
}
