// Stand-in for ch.boye.httpclientandroidlib.Header (httpclientandroidlib, Apache HttpClient
// repackaged for Android; not served): a header of an HTTP message, handed on to
// org.apache.http.Header of httpclient 4.5.
package ch.boye.httpclientandroidlib;

public interface Header extends org.apache.http.Header {
}
