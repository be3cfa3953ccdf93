/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): banner sizes. */
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Holds no width or height here, unlike the library's LARGE_BANNER of 320 by 100.
	 */
	public static final AdSize LARGE_BANNER = new AdSize();
}
