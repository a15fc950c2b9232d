// Stand-in for interface b of the obfuscated animation library com.a.a (an animator listener).
// Called by a, which hands on the events of android.animation.Animator.AnimatorListener.
package com.a.a;

public interface b {

	/** The animation started. */
	void a(a animation);

	/** The animation ended (also after a cancel). */
	void b(a animation);

	/** The animation was cancelled. */
	void c(a animation);

	/** The animation repeated. */
	void d(a animation);
}
