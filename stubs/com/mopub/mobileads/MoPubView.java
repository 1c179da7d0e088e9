// Stand-in for MoPub's banner view: an empty frame that fetches no ad and logs what it is asked to do.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		Log.d("MoPub", "loadAd " + adUnitId);
	}

	/**
	 * Frees nothing, unlike MoPub's destroy.
	 */
	public void destroy() {
		Log.d("MoPub", "destroy " + adUnitId);
	}
}
