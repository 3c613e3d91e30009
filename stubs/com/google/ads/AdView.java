// Stand-in for the ad service's SDK, which is not rebuilt here: an empty banner view that loads no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
