// Stand-in for ch.boye.httpclientandroidlib.params.BasicHttpParams (httpclientandroidlib, not
// served): a set of HTTP parameters, handed on to the BasicHttpParams of httpcore 4.4.
package ch.boye.httpclientandroidlib.params;

public class BasicHttpParams extends org.apache.http.params.BasicHttpParams {
}
