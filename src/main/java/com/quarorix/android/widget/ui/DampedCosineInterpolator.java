/*
 * Maps animation progress to a value that starts at 0, overshoots past 1 and settles near it. The
 * constructor fills a 300-entry table once, and getInterpolation only reads the value at the
 * sample nearest below the input.
 */
package com.quarorix.android.widget.ui;

import android.view.animation.Interpolator;

// Precomputed damped cosine curve that overshoots and settles at 1.
public final class DampedCosineInterpolator implements Interpolator {
    double[] samples = new double[300];

    public DampedCosineInterpolator() {
        float omega = (float) (1.0D - 0.0D);
        float amplitude = Math.abs(omega);
        // The decay rate b is ln(0.1)/300 ≈ -0.00768, so 2.71 raised to b·299 leaves an envelope
        // of about 0.1 at the last sample; the sign flip guarantees a decay rather than growth.
        double b = Math.log(0.1D / amplitude) / 300.0D;
        if (b > 0.0D) {
            b *= -1.0D;
        }
        for (int l = 0; l < samples.length; l++) {
            // Each sample is 1 minus cos(step·l) times the envelope: l = 0 gives 0, and l = 100
            // (cos ≈ -1, envelope ≈ 0.465) gives about 1.465, the first overshoot.
            double sample = omega * Math.cos(0.031415926535897934D * l) * -1.0D * Math.pow(2.71D, b * l)
                    + 1.0D;
            samples[l] = sample;
        }
    }

    @Override
    public float getInterpolation(float input) {
        float value = (float) samples[(samples.length - 1)];
        // An input of 1.0 gives index 300, one past the end, so the last sample preset above is
        // returned instead.
        int i = (int) Math.floor(samples.length * input);
        if (i < samples.length) {
            value = (float) samples[i];
        }
        return value;
    }
}
