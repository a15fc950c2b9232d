// Stand-in for class d of the obfuscated animation library com.a.a (a listener of b with empty
// methods, for callers that want one event only).
package com.a.a;

public abstract class d implements b {

	@Override
	public void a(a animation) {
	}

	@Override
	public void b(a animation) {
	}

	@Override
	public void c(a animation) {
	}

	@Override
	public void d(a animation) {
	}
}
