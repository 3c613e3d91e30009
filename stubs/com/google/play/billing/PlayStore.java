// Stand-in for the Google Play store's billing service, which is not rebuilt here: no purchase is
// ever made, so every product is reported not bought.
package com.google.play.billing;

import android.app.Activity;

public class PlayStore {
	public interface PurchaseListener {
		void onPurchaseFinished(String productId, boolean bought);
	}

	public void purchase(Activity activity, String productId, PurchaseListener listener) {
		listener.onPurchaseFinished(productId, false);
	}
}
