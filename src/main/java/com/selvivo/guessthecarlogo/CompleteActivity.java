/*
 * Shows the completion screen. It lays out the complete layout, puts a smart banner ad into the
 * addbanner container and gives its three text views a font loaded from the assets folder. The ad
 * view created in init is released again in onDestroy, so init must run in onCreate before the
 * activity can be destroyed.
 */
package com.selvivo.guessthecarlogo;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class CompleteActivity extends Activity{
	private AdView adView;
	private RelativeLayout adBannerRelative;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete);
		
		init();
	}

	private TextView cong_text, complete_text, bottom_text;
	
	private void init() {
		showAdmobAdvertisement();
		
		cong_text = (TextView) findViewById(R.id.cong_text);
		complete_text = (TextView) findViewById(R.id.complete_text);
		bottom_text = (TextView) findViewById(R.id.bottom_text);
		
		// The font is loaded once and shared by all three text views.
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/TT0166M.TTF");
		cong_text.setTypeface(tf);
		complete_text.setTypeface(tf);
		bottom_text.setTypeface(tf);
	}

	private void showAdmobAdvertisement() {
		adBannerRelative = (RelativeLayout) findViewById(R.id.addbanner);
        adView = new AdView(this, AdSize.SMART_BANNER, getString(R.string.adMobPublisherId));
		adBannerRelative.removeAllViews();
		adBannerRelative.addView(adView);
        adView.loadAd(new AdRequest());
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

}
