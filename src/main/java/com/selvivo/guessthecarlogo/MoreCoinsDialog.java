/*
 * Runs the coin shop, where each of the three pack rows starts a store purchase for its product id
 * and the store's callback decides the outcome. A purchase that is not made only shows a toast and
 * leaves the shop open. A completed one sets that pack's response code as the activity result and
 * finishes, so the activity that opened the shop for a result adds the coins.
 */
package com.selvivo.guessthecarlogo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.play.billing.PlayStore;

/**
 * The coin shop. A completed purchase sets the pack's response code and closes the dialog; the
 * caller adds the coins.
 */
public class MoreCoinsDialog extends Activity implements View.OnClickListener,
		PlayStore.PurchaseListener {

	/**
	 * Set once in onCreate and then compared by reference in onClick.
	 */
	private RelativeLayout thousandRelative, twoThousandRelative, fiveThousandRelative, cancelRelative;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.morecoinsdialog);

		thousandRelative = (RelativeLayout) findViewById(R.id.thousandRelative);
		twoThousandRelative = (RelativeLayout) findViewById(R.id.twoThousandRelative);
		fiveThousandRelative = (RelativeLayout) findViewById(R.id.fiveThousandRelative);
		cancelRelative = (RelativeLayout) findViewById(R.id.cancelRelative);

		thousandRelative.setOnClickListener(this);
		twoThousandRelative.setOnClickListener(this);
		fiveThousandRelative.setOnClickListener(this);
		cancelRelative.setOnClickListener(this);
	}

	@Override
	public void onClick(View clickedView) {
		// A view that is none of the four rows is ignored.
		if (clickedView == cancelRelative)
			finish();
		else if (clickedView == thousandRelative)
			buy(IConstants.THOUSANDPACK);
		else if (clickedView == twoThousandRelative)
			buy(IConstants.TWOTHOUSANDPACK);
		else if (clickedView == fiveThousandRelative)
			buy(IConstants.FIVETHOUSANDPACK);
	}

	private void buy(String productId) {
		// When this flag is false a tap does nothing: no toast, and the shop stays open.
		if (IConstants.FROM_GOOGLEPLAY)
			new PlayStore().purchase(this, productId, this);
	}

	@Override
	public void onPurchaseFinished(String productId, boolean bought) {
		if (!bought) {
			Toast.makeText(getApplicationContext(), "Purchase not made",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// An unknown product id sets no result, so finish reports the default RESULT_CANCELED.
		if (productId.equals(IConstants.THOUSANDPACK))
			setResult(IConstants.THOUSANDCOINSRESPONSECODE);
		else if (productId.equals(IConstants.TWOTHOUSANDPACK))
			setResult(IConstants.TWOTHOUSANDRESPONSECODE);
		else if (productId.equals(IConstants.FIVETHOUSANDPACK))
			setResult(IConstants.FIVETHOUSANDRESPONSECODE);
		finish();
	}
}
