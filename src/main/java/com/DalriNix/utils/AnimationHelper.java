/*
 * Builds a slide-up animation that a caller then starts on a view.
 */
package com.DalriNix.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

	/** Slides a view in from the bottom of its parent. */
	public static Animation inFromBottomAnimation(long duration) {
		// Y goes from 1.0 to 0.0 of the parent's height, so the view starts one full parent height
		// below its place and ends on it. X stays at 0.
		Animation inFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		// The duration is in milliseconds. The accelerating interpolator starts slowly and is
		// fastest when the view arrives.
		inFromBottom.setDuration(duration);
		inFromBottom.setInterpolator(new AccelerateInterpolator());
		return inFromBottom;
	}
}
