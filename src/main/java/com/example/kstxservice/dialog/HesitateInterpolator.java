/*
 * Eases animation progress along two square-root arcs, so motion is fast at both ends and slows
 * around the midpoint.
 */
package com.example.kstxservice.dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {

    private static double POW = 0.5;

	@Override
	public float getInterpolation(float input) {
		// The first half rises as 0.5*sqrt(2x) and the second half mirrors it around (0.5, 0.5),
		// so 0.125 maps to 0.25 and 0.875 maps to 0.75.
		return (input < 0.5) ? 0.5f * (float) java.lang.Math.pow(input * 2.0f , POW) : -0.5f * (float) java.lang.Math.pow((1.0f - input) * 2.0f, POW) + 1.0f;
	}
}
