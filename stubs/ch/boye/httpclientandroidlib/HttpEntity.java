// Stand-in for ch.boye.httpclientandroidlib.HttpEntity (httpclientandroidlib, not served): the
// body of an HTTP message, handed on to org.apache.http.HttpEntity of httpclient 4.5.
package ch.boye.httpclientandroidlib;

public interface HttpEntity extends org.apache.http.HttpEntity {
}
