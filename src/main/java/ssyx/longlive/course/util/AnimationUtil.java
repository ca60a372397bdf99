/*
 * Builds TranslateAnimation objects that slide a view by one full width or height of itself.
 * RELATIVE_TO_SELF makes the distance scale with the view's own size. Each call returns a new
 * animation for the caller to start, and the methods share no state.
 */
package ssyx.longlive.course.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animation tools
 */

public class AnimationUtil {
	private final static String TAG = AnimationUtil.class.getSimpleName();



	/**
	 * Slides from the resting position (x 0) to one full own width to the left (x -1.0), over the
	 * given duration in milliseconds; Y stays at 0.
	 */
	public static TranslateAnimation moveToViewLeft(int duration) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(duration);
		return mHiddenAction;
	}

	/**
	 * Slides up by one own height over 500 ms; X stays at 0.
	 */
	public static TranslateAnimation moveToViewTop() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	/**
	 * Reverse of moveToViewTop: starts one own height above (y -1) and ends at the resting
	 * position, over 500 ms.
	 */
	public static TranslateAnimation moveToViewLocation() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}


	/**
	 * Slides down by one own height over 500 ms.
	 */
	public static TranslateAnimation moveToViewBottom() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	/**
	 * Reverse of moveToViewBottom: starts one own height below (y 1) and comes back to rest over
	 * 500 ms.
	 */
	public static TranslateAnimation BottommoveToViewLocation() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}
}
