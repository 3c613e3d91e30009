/*
 * Presents hint options as an activity with no title bar, where each option spends the player's
 * coins. On creation it reads a stored coin total and level from DBHelper. Each paid option checks
 * the total against its price, writes the reduced total back with the level unchanged, returns a
 * response code from IConstants to the caller and closes. When coins fall short it opens
 * MoreCoinsDialog for a result, then passes that result code straight up and closes, so the caller
 * gets one code per visit.
 */
package com.selvivo.guessthecarlogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.selvivo.guessthecarlogo.db.DBHelper;

public class HelpDialog extends Activity implements View.OnClickListener {
	
	private RelativeLayout cancelRelative, moreRevealsRelative, showletterRelative, removeLettersRelative, getMoreCoinsRelative, adBannerRelative;
	private DBHelper dbHelper;
	
	private AdView adView;
	private int currentCoins;
	private int currentLevel;
	
	private Context context;
	private Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		context = getApplicationContext();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helpdialog);
		
		init();
	}

	private void init() {
		dbHelper = new DBHelper(context);
		String coins = dbHelper.getCoins();
		// The stored value holds coins and level joined by ##. For example, "600##3" gives
		// currentCoins 600 and currentLevel 3. Fewer than two parts or a non-numeric part makes
		// init throw.
		String dataToParse[] = coins.split("##");
		
		currentCoins = Integer.parseInt(dataToParse[0]);
		currentLevel = Integer.parseInt(dataToParse[1]);
		
		showAdmobAdvertisement();
		
		moreRevealsRelative = (RelativeLayout) findViewById(R.id.moreRevealsRelative);
		showletterRelative = (RelativeLayout) findViewById(R.id.showLettersRelative);
		removeLettersRelative = (RelativeLayout) findViewById(R.id.removeLettersRelative);
		getMoreCoinsRelative = (RelativeLayout) findViewById(R.id.getMoreCoinsRelative);
		cancelRelative = (RelativeLayout) findViewById(R.id.cancelRelative);
		
		moreRevealsRelative.setOnClickListener(this);
		showletterRelative.setOnClickListener(this);
		removeLettersRelative.setOnClickListener(this);
		getMoreCoinsRelative.setOnClickListener(this);
		cancelRelative.setOnClickListener(this);
		
		// The reveal option is hidden, which leaves show letter and remove letters as the visible
		// paid options.
		moreRevealsRelative.setVisibility(View.GONE);
	}
	
	private void showAdmobAdvertisement() {
		adBannerRelative = (RelativeLayout) findViewById(R.id.addbanner);
        adView = new AdView(activity, AdSize.SMART_BANNER, context.getString(R.string.adMobPublisherId));
		adBannerRelative.removeAllViews();
		adBannerRelative.addView(adView);
        adView.loadAd(new AdRequest());
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View clickedView) {
		// Views are compared by reference against the fields set in init, and a tap on any other
		// view does nothing.
		if(clickedView == cancelRelative){
			finish();
		}
		else if(clickedView == getMoreCoinsRelative){
			openMoreCoinsDialog();
		}
		else if(clickedView == moreRevealsRelative){
			handleMoreReveals();
		}
		else if(clickedView == showletterRelative){
			handleShowLetter();
		}
		else if(clickedView == removeLettersRelative){
			handleRemoveLetters();
		}
	}

	private void handleMoreReveals() {
		if(currentCoins < 100){
			openMoreCoinsDialog();
		}
		else{
			/*for reveal*/
			currentCoins = currentCoins - 100;
			// The level is written back unchanged, so only the coin total moves. The cached field
			// is reduced first so it and the database agree.
			dbHelper.updateCoinsData(currentCoins, currentLevel);
			setResult(IConstants.MOREREVEALSRESPONSECODE);
			finish();
		}
	}

	private void handleShowLetter() {
		// Example: with 150 coins this option leaves 50 in the database, while remove letters at
		// 200 would open the coins dialog instead.
		if(currentCoins < 100){
			openMoreCoinsDialog();
		}
		else{
			/*for showing a letter*/
			currentCoins = currentCoins - 100;
			dbHelper.updateCoinsData(currentCoins, currentLevel);
			setResult(IConstants.SHOWLETTERRESPONSECODE);
			finish();
		}
	}

	private void handleRemoveLetters() {
		if(currentCoins < 200){
			openMoreCoinsDialog();
		}
		else{
			/*for removing letters*/
			currentCoins = currentCoins - 200;
			dbHelper.updateCoinsData(currentCoins, currentLevel);
			setResult(IConstants.REMOVELETTERSRESPONSECODE);
			finish();
		}
	}

	private void openMoreCoinsDialog() {
		
		Intent intent = new Intent(HelpDialog.this, MoreCoinsDialog.class);
		startActivityForResult(intent, IConstants.MORECOINSDIALOGREQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result from the coins dialog, including a cancelled one, is handed to this
		// activity's caller unchanged, and the dialog closes without retrying the purchase.
		setResult(resultCode);
		finish();
	}

}
