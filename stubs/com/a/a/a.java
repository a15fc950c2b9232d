// Stand-in for class a of the obfuscated animation library com.a.a (an animator: the base of v
// and e). Hands on to android.animation.Animator.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class a {

	final Animator animator;

	a(Animator animator) {
		this.animator = animator;
	}

	/** Starts the animation. */
	public void a() {
		animator.start();
	}

	/** Cancels the animation: the listeners hear c, then b. */
	public void b() {
		animator.cancel();
	}

	/** Sets the delay before the animation starts, in milliseconds. */
	public void a(long delay) {
		animator.setStartDelay(delay);
	}

	/** Adds a listener: a on start, b on end, c on cancel, d on repeat. */
	public void a(final b listener) {
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.a(a.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.b(a.this);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				listener.c(a.this);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				listener.d(a.this);
			}
		});
	}

	/** True while the animation runs. */
	public boolean f() {
		return animator.isRunning();
	}

	/** True from start until end, the start delay included. */
	public boolean g() {
		return animator.isStarted();
	}
}
