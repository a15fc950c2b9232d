// Stand-in for class e of the obfuscated animation library com.a.a (an animator set). Hands on
// to android.animation.AnimatorSet.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class e extends a {

	public e() {
		super(new AnimatorSet());
	}

	/** Plays the given animations together. */
	public void a(a... items) {
		Animator[] animators = new Animator[items.length];
		for (int i = 0; i < items.length; i++) {
			animators[i] = items[i].animator;
		}
		((AnimatorSet) animator).playTogether(animators);
	}
}
