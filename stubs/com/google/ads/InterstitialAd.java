// Stand-in for the ad service's SDK, which is not rebuilt here: a full-screen ad that never loads.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	public InterstitialAd(Activity activity, String publisherId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
