// Stand-in for MoPub's interstitial ad: shows nothing.
package com.mopub.mobileads;

public class MoPubInterstitial {
	/**
	 * Does nothing, where MoPub's destroy releases the interstitial.
	 */
	public void destroy() {
	}
}
