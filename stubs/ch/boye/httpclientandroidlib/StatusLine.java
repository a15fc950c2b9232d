// Stand-in for ch.boye.httpclientandroidlib.StatusLine (httpclientandroidlib, not served): the
// status line of an HTTP response, handed on to org.apache.http.StatusLine of httpclient 4.5.
package ch.boye.httpclientandroidlib;

public interface StatusLine extends org.apache.http.StatusLine {
}
