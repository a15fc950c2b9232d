// Stand-in for class v of the obfuscated animation library com.a.a (an object animator of one
// float property). Hands on to android.animation.ObjectAnimator.
package com.a.a;

import android.animation.ObjectAnimator;

public class v extends a {

	private v(ObjectAnimator animator) {
		super(animator);
	}

	/** Animates the named float property of target (e.g. "alpha", "translationY") to values. */
	public static v a(Object target, String propertyName, float... values) {
		return new v(ObjectAnimator.ofFloat(target, propertyName, values));
	}

	/** Sets the duration in milliseconds. */
	public v a_(long duration) {
		animator.setDuration(duration);
		return this;
	}
}
