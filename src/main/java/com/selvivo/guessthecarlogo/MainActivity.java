/*
 * Runs one guessing round at a time: loadWord pulls a word from DBHelper, builds one blank square
 * per letter and, after two 500 ms delays, setLetters deals 16 shuffled letter buttons and shows
 * the picture named after the word. Taps are routed through onClick: buttons fill the first empty
 * square, filled squares send their letter back, and validate rebuilds the answer after each
 * placement. A correct answer awards coins, raises the level, saves both and loads the next word
 * after 2000 ms. Coins, level, reveals and revealed grids live in DBHelper, and results from the
 * coin and help screens spend or add coins. Banner and interstitial ads are requested alongside.
 */
package com.selvivo.guessthecarlogo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.selvivo.guessthecarlogo.db.DBHelper;
import com.selvivo.guessthecarlogo.db.Word;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener,
		AdListener {

	private TextView pointsText, titleText, coinsText, correctText;

	private ImageView letter1Img, letter2Img, letter3Img, letter4Img,
			letter5Img, letter6Img, letter7Img, letter8Img, letter9Img,
			letter10Img, letter11Img, letter12Img, letter13Img, letter14Img,
			letter15Img, letter16Img;
	/**
	 * The 16 letter buttons in layout order; each tag reads "state resID char buttonIndex", where
	 * state "0" means the button is still on the board.
	 */
	private List<ImageView> letterImages;

	private LinearLayout buttonsBar, whiteBarLayout1, whiteBarLayout2;

	private RelativeLayout relativeLayout, correctRelative;

	/**
	 * One square per answer letter. An empty square is tagged "11 resID AA n"; a filled one is
	 * tagged "1 resID char buttonIndex squareIndex", and validate and handleClicks read those
	 * fields by position.
	 */
	private List<ImageView> squareImages;

	private AdView adView;
	private RelativeLayout adBannerRelative;
	private InterstitialAd interstitial;

	int count = 0;

	private DBHelper dbHelper = null;
	private Word currentWord = null;
	/**
	 * Counts letters currently placed in squares; reset to zero for each new word.
	 */
	private int charCount = 0;
	/**
	 * Revealed grid tags for the current word, joined with "##".
	 */
	String visibleGrids = "";

	private ImageView hintImg, coinImg;

	int currentLevel, currentCoins, currentGridSize;
	int showLetterCount = 0;
	int gridWidth = 0;
	/**
	 * lines is 2 when the stored word has an underscore; secondWordIndex is the underscore's
	 * position, which equals the first word's letter count, so it is also where the second row
	 * begins among the squares.
	 */
	int lines = 0, secondWordIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		dbHelper = new DBHelper(MainActivity.this);
		// A fresh install has no coins row yet: store the starting coins and the word list once.
		if (dbHelper.getCoins() == null) {
			dbHelper.insertCoinsData(IConstants.DEFAULTCOINS, 1);
			List<Word> words = new ArrayList<Word>();
			for (String name : getResources().getStringArray(R.array.words)) {
				Word word = new Word();
				word.setWord(name);
				words.add(word);
			}
			dbHelper.insertWordData(words);
		}
		// Runs after the seeding above, because loadWord inside init reads the coins row.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The banner created in init is released before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}

	private void init() {
		correctRelative = (RelativeLayout) findViewById(R.id.correctRelative);
		buttonsBar = (LinearLayout) findViewById(R.id.lettersBar);
		letterImages = new ArrayList<ImageView>();
		relativeLayout = (RelativeLayout) findViewById(R.id.imageRelative);
		whiteBarLayout1 = (LinearLayout) findViewById(R.id.squaresBar1);
		whiteBarLayout2 = (LinearLayout) findViewById(R.id.squaresBar2);
		relativeLayout.setVisibility(View.INVISIBLE);

		// Loaded here but only shown once onReceiveAd reports it ready.
		interstitial = new InterstitialAd(this,
				getString(R.string.adMobPublisherId_Interstitail));

		correctText = (TextView) findViewById(R.id.correctText);
		pointsText = (TextView) findViewById(R.id.pointsText);
		titleText = (TextView) findViewById(R.id.pictureText);
		coinsText = (TextView) findViewById(R.id.coinsText);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"font/Harabara.ttf");
		coinsText.setTypeface(tf);
		titleText.setTypeface(tf);
		pointsText.setTypeface(tf);
		correctText.setTypeface(tf);

		letter1Img = (ImageView) findViewById(R.id.letter1);
		letter2Img = (ImageView) findViewById(R.id.letter2);
		letter3Img = (ImageView) findViewById(R.id.letter3);
		letter4Img = (ImageView) findViewById(R.id.letter4);
		letter5Img = (ImageView) findViewById(R.id.letter5);
		letter6Img = (ImageView) findViewById(R.id.letter6);
		letter7Img = (ImageView) findViewById(R.id.letter7);
		letter8Img = (ImageView) findViewById(R.id.letter8);
		letter9Img = (ImageView) findViewById(R.id.letter9);
		letter10Img = (ImageView) findViewById(R.id.letter10);
		letter11Img = (ImageView) findViewById(R.id.letter11);
		letter12Img = (ImageView) findViewById(R.id.letter12);
		letter13Img = (ImageView) findViewById(R.id.letter13);
		letter14Img = (ImageView) findViewById(R.id.letter14);
		letter15Img = (ImageView) findViewById(R.id.letter15);
		letter16Img = (ImageView) findViewById(R.id.letter16);
		hintImg = (ImageView) findViewById(R.id.hintImg);
		coinImg = (ImageView) findViewById(R.id.coinssImg);

		// Every button, including hint and coins, shares the single onClick dispatcher.
		letter1Img.setOnClickListener(this);
		letter2Img.setOnClickListener(this);
		letter3Img.setOnClickListener(this);
		letter4Img.setOnClickListener(this);
		letter5Img.setOnClickListener(this);
		letter6Img.setOnClickListener(this);
		letter7Img.setOnClickListener(this);
		letter8Img.setOnClickListener(this);
		letter9Img.setOnClickListener(this);
		letter10Img.setOnClickListener(this);
		letter11Img.setOnClickListener(this);
		letter12Img.setOnClickListener(this);
		letter13Img.setOnClickListener(this);
		letter14Img.setOnClickListener(this);
		letter15Img.setOnClickListener(this);
		letter16Img.setOnClickListener(this);
		hintImg.setOnClickListener(this);
		coinImg.setOnClickListener(this);

		letterImages.add(letter1Img);
		letterImages.add(letter2Img);
		letterImages.add(letter3Img);
		letterImages.add(letter4Img);
		letterImages.add(letter5Img);
		letterImages.add(letter6Img);
		letterImages.add(letter7Img);
		letterImages.add(letter8Img);
		letterImages.add(letter9Img);
		letterImages.add(letter10Img);
		letterImages.add(letter11Img);
		letterImages.add(letter12Img);
		letterImages.add(letter13Img);
		letterImages.add(letter14Img);
		letterImages.add(letter15Img);
		letterImages.add(letter16Img);

		showAdmobAdvertisement();

		// Records the picture area's width on every layout pass.
		relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Log.e("INSIDE RELATIVE", "INSIDE RELATIVE");
						gridWidth = relativeLayout.getWidth();
					}
				});

		// Must come last: it fills squareImages and starts the timed setup that reads letterImages
		// and the views found above.
		loadWord();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The coins row is stored as "coins##level"; only the coins part is refreshed here, since
		// coins may change in the other screens.
		currentCoins = Integer.parseInt(dbHelper.getCoins().split("##")[0]);
		updateTexts();
	}

	private void updateTexts() {
		titleText.setText("Logo " + currentLevel);
		coinsText.setText(currentCoins + "");
	}

	/**
	 * Prepares the next word: a fresh square list, the level and coins from the "coins##level"
	 * row, reveals from the word, then the delayed grid setup. When DBHelper returns no word the
	 * game ends.
	 */
	private void loadWord() {
		squareImages = new ArrayList<ImageView>();
		Word word = dbHelper.getWord(0);
		charCount = 0;
		if (word != null) {
			String wordString = word.getWord();
			lines = 1;
			if (wordString.contains("_"))
				lines = 2;
			// For a 5-letter plus 6-letter answer the index is 5, so squares 0 to 4 go on the
			// first row and 5 to 10 on the second; with no underscore it is -1 and only one row is
			// used.
			secondWordIndex = wordString.indexOf("_");
			wordString = wordString.replace("_", "");
			// Squares are created without images or tags; setLetters fills them once the delay
			// ends.
			for (int i = 0; i < wordString.length(); i++) {
				squareImages.add(new ImageView(MainActivity.this));
			}

			word.setDisplayed(false);
			Log.i("TAG", squareImages.size() + "");
			visibleGrids = word.getVisibleGrids();
			currentWord = word;
			String data = dbHelper.getCoins();

			currentLevel = Integer.parseInt(data.split("##")[1]);
			currentCoins = Integer.parseInt(data.split("##")[0]);

			revealCount = currentWord.getReveals();

			// Levels 3, 6, 9 and so on request an interstitial.
			if (currentLevel % 3 == 0)
				showInterstitialAd();
			if (currentLevel > 10)
				currentGridSize = IConstants.HIGHLEVELGRIDS;
			else
				currentGridSize = IConstants.LOWLEVELGRIDS;
			updateTexts();

			whiteBarLayout2.setVisibility(View.INVISIBLE);
			whiteBarLayout1.setVisibility(View.INVISIBLE);
			// The bars stay hidden until gridSetter has run and setLetters has rebuilt them.
			new Thread(gridSetter).start();
		} else { // no words left
			// Closes this screen first so going back from the completion screen does not return to
			// an empty round.
			finish();
			startActivity(new Intent(MainActivity.this, CompleteActivity.class));
			return;
		}
	}

	private void handleSquareImages(int removeSize, int startIndex) {
		for (int i = 0; i < removeSize; i++) {
			ImageView img = squareImages.get(i + startIndex);
			if (startIndex != 0)
				whiteBarLayout2.removeView(img);
			else
				whiteBarLayout1.removeView(img);
			squareImages.remove(i + startIndex);
		}
	}

	/**
	 * Waits 500 ms off the UI thread, then hands over to gridUIRunnable on the UI thread.
	 */
	private Runnable gridSetter = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			runOnUiThread(gridUIRunnable);
		}
	};

	private void setPrevGrid() {
		setLetters();
	}

	/**
	 * Runs on the UI thread, so its 500 ms sleep holds the UI before the letters are dealt.
	 */
	private Runnable gridUIRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			setPrevGrid();
		}
	};

	/**
	 * Deals the shuffled letters onto the 16 buttons, then lays the blank squares into one or two
	 * weighted rows and shows the word's picture.
	 */
	private void setLetters() {
		String word = getShuffledWord();
		int i = 0;
		// Reads exactly one character per button, so the shuffled string must have at least
		// letterImages.size() characters; getShuffledWord always returns 16.
		for (i = 0; i < letterImages.size(); i++) {
			char ch = word.charAt(i);
			int resID = getResId(ch + "");
			ImageView img = letterImages.get(i);
			img.setVisibility(View.VISIBLE);
			img.setImageResource(resID);
			// The keyed tag uses the drawable id as its key; the plain tag set next is the one the
			// click handlers parse.
			img.setTag(resID, ch + " " + i);
			img.setTag("0 " + resID + " " + ch + " " + i);
			letterImages.set(i, img);
		}

		// Clearing both rows first lets a new word replace the previous word's squares.
		whiteBarLayout1.removeAllViews();
		whiteBarLayout2.removeAllViews();
		whiteBarLayout1.setVisibility(View.VISIBLE);
		if (lines == 2)
			whiteBarLayout2.setVisibility(View.VISIBLE);

		// Both rows share a weight sum equal to the longer word's length. With 5 and 6 letters,
		// width is 6, first-row squares weigh 6/5 = 1.2 and second-row squares 1.0, so each row
		// spans the full bar; a single row gives every square weight 1.
		float width = squareImages.size(), firstWidth = 0, secondWidth = 0;
		if (lines == 2) {
			if (squareImages.size() - secondWordIndex > secondWordIndex)
				width = (squareImages.size() - secondWordIndex);
			else
				width = (secondWordIndex);
			secondWidth = width / (squareImages.size() - secondWordIndex);
			firstWidth = width / (secondWordIndex);
			whiteBarLayout1.setWeightSum(width);
			whiteBarLayout2.setWeightSum(width);
		} else {
			whiteBarLayout1.setWeightSum(width);
			firstWidth = width / squareImages.size();
		}

		for (i = 0; i < squareImages.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			ImageView img = squareImages.get(i);
			// Every square starts empty with "AA" as its letter and its own index in the fourth
			// field.
			img.setTag("11" + " " + R.drawable.white_square + " AA " + i);
			img.setOnClickListener(this);
			img.setImageResource(R.drawable.white_square);

			if (lines == 2 && i >= secondWordIndex) {
				params.weight = (secondWidth);
				img.setLayoutParams(params);
				whiteBarLayout2.addView(img);
			} else {
				params.weight = (firstWidth);
				img.setLayoutParams(params);
				whiteBarLayout1.addView(img);
			}

			squareImages.set(i, img);
		}

		correctRelative.setVisibility(View.GONE);
		buttonsBar.setVisibility(View.VISIBLE);
		relativeLayout.setVisibility(View.VISIBLE);
		// The picture drawable is looked up by the stored word, underscore included; getResId
		// gives 0 if no such drawable exists.
		relativeLayout.setBackgroundResource(getResId(currentWord.getWord()));
	}

	/**
	 * Returns the answer's letters padded with random letters to 16 and shuffled, so every answer
	 * letter appears at least once among the buttons.
	 */
	private String getShuffledWord() {
		String rightpart = currentWord.getWord().replace("_", "");
		// Assumes the answer has at most 16 letters; a longer one makes the padding size negative
		// and the array allocation throws.
		int strlen = 16 - rightpart.length();

		Random rGen = new Random();
		char[] padding = new char[strlen];
		for (int i = 0; i < strlen; i++) {
			// nextInt(25) gives 0 to 24, so padding letters range from 'a' to 'y'.
			padding[i] = (char) (rGen.nextInt(25) + 97);
		}
		rightpart = rightpart + String.copyValueOf(padding);
		char[] rightsplit = new char[rightpart.length()];
		rightpart.getChars(0, rightpart.length(), rightsplit, 0);
		// Four random swaps per position, 64 in all for 16 characters; swapping a position with
		// itself leaves the string unchanged.
		for (int i = 0; i < rightpart.length(); i++) {
			for (int j = 0; j < 4; j++) {
				int firstrand = rGen.nextInt(rightpart.length());
				int secondrand = rGen.nextInt(rightpart.length());
				char temp = rightsplit[firstrand];
				rightsplit[firstrand] = rightsplit[secondrand];
				rightsplit[secondrand] = temp;
			}
		}
		return String.copyValueOf(rightsplit);
	}

	/**
	 * Finds a drawable id by field name through reflection, so the letter "b" maps to
	 * R.drawable.b; any lookup failure returns 0.
	 */
	public static int getResId(String drawableName) {

		try {
			return R.drawable.class.getField(drawableName).getInt(null);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Puts a smart banner into the ad container, replacing anything already there, and also
	 * requests an interstitial.
	 */
	private void showAdmobAdvertisement() {
		adBannerRelative = (RelativeLayout) findViewById(R.id.addbanner);
		adView = new AdView(MainActivity.this, AdSize.SMART_BANNER,
				getString(R.string.adMobPublisherId));
		adBannerRelative.removeAllViews();
		adBannerRelative.addView(adView);
		adView.loadAd(new AdRequest());
		showInterstitialAd();
	}

	@Override
	public void onClick(View v) {

		// Views with id 555 are reveal grids; the coin and hint icons open their screens;
		// everything else, letter buttons and squares alike, goes to handleClicks.
		if (v.getId() == 555)
			handleGridsClicks(v);
		else if (v == coinImg)
			handleMoreCoins();
		else if (v == hintImg)
			openHelpDialog();
		else
			handleClicks(v);

	}

	private void handleMoreCoins() {
		Intent intent = new Intent(MainActivity.this, MoreCoinsDialog.class);
		startActivityForResult(intent, IConstants.MORECOINSDIALOGREQUESTCODE);
	}

	private void handleClicks(View view) {

		// The first tag field decides the action: "0" is a button on the board, "1" a filled
		// square, and "11" (an empty square) does nothing.
		String tag = view.getTag().toString().split(" ")[0];
		if (tag.equals("0")) {
			for (int i = 0; i < squareImages.size(); i++) {
				ImageView img = squareImages.get(i);
				String imgtag = img.getTag().toString().split(" ")[0];
				// Picks the lowest-index empty square; if none is empty the tap is ignored and the
				// button stays visible.
				if (imgtag.equals("11")) {
					view.setVisibility(View.INVISIBLE);
					Log.i("TAG", "UP");
					charCount++;
					String resID = view.getTag().toString().split(" ")[1];
					img.setImageResource(getResId(view.getTag().toString()
							.split(" ")[2]));
					// Records the letter, its drawable and the source button's index so a later
					// tap on this square can restore that exact button.
					img.setTag("1 " + resID + " "
							+ view.getTag().toString().split(" ")[2] + " "
							+ view.getTag().toString().split(" ")[3] + " " + i);
					squareImages.set(i, img);
					validate();
					break;
				}
			}
		} else if (tag.equals("1")) {
			// Field 3 of a filled square is the button index that was stored when it was filled.
			Log.i("TAG", "DOWN");
			ImageView imageView = (ImageView) view;
			int pos = Integer.parseInt(imageView.getTag().toString()
					.split(" ")[3]);
			ImageView img = letterImages.get(pos);
			String resID = img.getTag().toString().split(" ")[1];
			img.setVisibility(View.VISIBLE);
			img.setTag("0 " + resID + " "
					+ img.getTag().toString().split(" ")[2] + " "
					+ img.getTag().toString().split(" ")[3]);
			charCount--;
			letterImages.set(pos, img);
			// The emptied square keeps the button index in its fourth field rather than its own
			// square index.
			imageView.setTag("11 " + resID + " AA "
					+ view.getTag().toString().split(" ")[3]);
			imageView.setImageResource(R.drawable.white_square);

		}
	}

	/**
	 * Checks only when every square is filled: it rebuilds the answer from each square's letter
	 * placed at its stored square index and compares it with the stored word.
	 */
	private void validate() {
		int count = 0;
		for (int i = 0; i < squareImages.size(); i++) {
			ImageView img = squareImages.get(i);
			String imgTag = img.getTag().toString().split(" ")[0];
			if (imgTag.equals("1")) {
				count++;
			}
		}

		String word = currentWord.getWord().replace("_", "");
		// With any square still empty it returns at once; for a 3-letter answer exactly 3 squares
		// must be tagged "1".
		if (word.length() == count) {
			char[] letters = new char[word.length()];
			for (int i = 0; i < squareImages.size(); i++) {
				ImageView img = squareImages.get(i);
				// Field 4 holds the square's own index, which only filled squares carry.
				int pos = Integer.parseInt(img.getTag().toString().split(" ")[4]);
				String character = img.getTag().toString().split(" ")[2];
				letters[pos] = character.charAt(0);
			}
			String outputString = String.copyValueOf(letters);
			// The case-insensitive match means letters are judged only by spelling; a full but
			// wrong answer gives no feedback.
			if (outputString.equalsIgnoreCase(word)) {
				pictureSolved();
			}

		} else
			return;
	}

	private int revealCount;

	/**
	 * Spends one reveal per grid tap: the grid is hidden and both the reveal count and its tag,
	 * appended to the "##" list, are saved on the word.
	 */
	private void handleGridsClicks(View view) {

		if (revealCount > 0) {
			revealCount--;
			view.setVisibility(View.INVISIBLE);
			currentWord.setReveals(revealCount);
			updateTexts();
			dbHelper.updateData(currentWord.getId(), currentWord);

			visibleGrids = currentWord.getVisibleGrids();
			// The saved list is reread from the word before appending, so tags build up across
			// taps.
			visibleGrids += "##" + view.getTag().toString();
			currentWord.setVisibleGrids(visibleGrids);
			dbHelper.updateData(currentWord.getId(), currentWord);
		}
	}

	/**
	 * Awards 20 coins, raises the level, resets reveals to the allowed amount and clears revealed
	 * grids, saving both coins/level and the word before the next load.
	 */
	private void pictureSolved() {
		buttonsBar.setVisibility(View.GONE);
		currentLevel++;
		count = 0;
		if (currentLevel > 10)
			currentGridSize = IConstants.HIGHLEVELGRIDS;
		else
			currentGridSize = IConstants.LOWLEVELGRIDS;
		revealCount = IConstants.ALLOWEDREVEALS;
		currentCoins += 20;
		currentWord.setDisplayed(true);
		currentWord.setReveals(revealCount);
		currentWord.setVisibleGrids("");
		correctRelative.setVisibility(View.VISIBLE);
		dbHelper.updateCoinsData(currentCoins, currentLevel);
		dbHelper.updateData(currentWord.getId(), currentWord);
		// The 2000 ms delay keeps the correct overlay visible before the next word replaces the
		// round.
		new Thread(wordsloadRunnable).start();
	}

	private Runnable wordsloadRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			runOnUiThread(wordsloadUIRunnable);
		}
	};

	/**
	 * Hides the picture area so the old image is not seen while the next word's grid is prepared.
	 */
	private Runnable wordsloadUIRunnable = new Runnable() {
		@Override
		public void run() {
			relativeLayout.setVisibility(View.INVISIBLE);
			loadWord();
		}
	};

	private void openHelpDialog() {
		Intent intent = new Intent(MainActivity.this, HelpDialog.class);
		startActivityForResult(intent, IConstants.HELPDIALOGREQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code alone, so any screen returning one of these codes triggers
		// the matching purchase.
		if (resultCode == IConstants.MOREREVEALSRESPONSECODE) {
			handleMoreReveals();
		} else if (resultCode == IConstants.SHOWLETTERRESPONSECODE) {
			// The counter is raised before the call, so handleShowLetter sees a value of at least
			// 1 from this path.
			showLetterCount++;
			handleShowLetter();
		} else if (resultCode == IConstants.REMOVELETTERSRESPONSECODE) {
			handleRemoveLetters();
		} else if (resultCode == IConstants.THOUSANDCOINSRESPONSECODE) {
			addCoins(1000);
		} else if (resultCode == IConstants.TWOTHOUSANDRESPONSECODE) {
			addCoins(2000);
		} else if (resultCode == IConstants.FIVETHOUSANDRESPONSECODE) {
			addCoins(5000);
		}
	}

	private void handleShowLetter() {

		// Costs 100 coins per use; the balance is saved after the letter is placed.
		currentCoins -= 100;
		String word = currentWord.getWord().replace("_", "");
		if (showLetterCount == 0) {
			for (int i = 0; i < squareImages.size(); i++) {
				ImageView img = squareImages.get(i);
				if (!img.getTag().toString().split(" ")[2].equals("AA")) {
					int pos = Integer.parseInt(img.getTag().toString()
							.split(" ")[3]);
					ImageView letterImg = letterImages.get(pos);
					String resID = letterImg.getTag().toString().split(" ")[1];
					letterImg.setVisibility(View.VISIBLE);
					letterImg.setTag("0 " + resID + " "
							+ letterImg.getTag().toString().split(" ")[2] + " "
							+ img.getTag().toString().split(" ")[3]);
					charCount--;
					letterImages.set(pos, img);
				}
				img.setTag("11 " + R.drawable.white_square + " AA "
						+ img.getTag().toString().split(" ")[3]);
				img.setImageResource(R.drawable.white_square);
			}
		} else {
			// Fills only the first empty square: the first visible button whose character matches
			// the answer at that position is hidden and its letter placed, then the labelled break
			// ends both loops.
			squares: for (int i = 0; i < squareImages.size(); i++) {
				ImageView img = squareImages.get(i);
				if (img.getTag().toString().split(" ")[2].equals("AA")) {
					for (int j = 0; j < letterImages.size(); j++) {
						ImageView letter = letterImages.get(j);
						String ch = letter.getTag().toString().split(" ")[2];
						if (ch.charAt(0) == word.charAt(i)
								&& letter.getVisibility() == View.VISIBLE) {
							letter.setVisibility(View.INVISIBLE);
							img.setImageResource(getResId(ch));
							img.setTag("1 " + getResId(ch) + " " + ch + " "
									+ j + " " + i);
							squareImages.set(i, img);
							break squares;
						}
					}
				}
			}
		}
		// validate runs after saving so a hint that completes the word solves the picture.
		dbHelper.updateCoinsData(currentCoins, currentLevel);
		dbHelper.updateData(currentWord.getId(), currentWord);
		updateTexts();
		validate();
	}

	/**
	 * Costs 200 coins and keeps one button per answer letter, hiding the rest. For an answer with
	 * the letter r three times, each r takes the next unclaimed r button, so three distinct r
	 * buttons stay.
	 */
	private void handleRemoveLetters() {
		currentCoins -= 200;
		List<Integer> indexes = new ArrayList<Integer>();
		String word = currentWord.getWord().replace("_", "");
		for (int j = 0; j < word.length(); j++) {
			for (int i = 0; i < letterImages.size(); i++) {
				ImageView img = letterImages.get(i);
				String ch = img.getTag().toString().split(" ")[2];
				if (word.charAt(j) == ch.charAt(0)) {
					if (!indexes.contains(i)) {
						indexes.add(i);
						break;
					}
				} else
					continue;
			}
		}

		// Any button not claimed above is hidden, including duplicates of answer letters beyond
		// what the answer needs.
		for (int i = 0; i < letterImages.size(); i++) {
			ImageView img = letterImages.get(i);
			if (!indexes.contains(i))
				img.setVisibility(View.INVISIBLE);
		}

		dbHelper.updateCoinsData(currentCoins, currentLevel);
		dbHelper.updateData(currentWord.getId(), currentWord);
		updateTexts();
	}

	/**
	 * Costs 100 coins and adds reveals according to whether the level is above 10; the word's new
	 * reveal count is saved with it.
	 */
	private void handleMoreReveals() {
		currentCoins -= 100;
		if (currentLevel > 10)
			revealCount += IConstants.INCREMENTREVEALSHIGHLEVEL;
		else
			revealCount += IConstants.INCREMENTREVEALSLOWLEVEL;

		currentWord.setReveals(revealCount);
		dbHelper.updateCoinsData(currentCoins, currentLevel);
		dbHelper.updateData(currentWord.getId(), currentWord);
		updateTexts();
	}

	/**
	 * Only the coins/level row is saved here; the word is untouched.
	 */
	private void addCoins(int coins) {
		currentCoins += coins;
		dbHelper.updateCoinsData(currentCoins, currentLevel);
		updateTexts();
	}

	/**
	 * Starts the request and attaches this activity as listener; onReceiveAd shows it when loading
	 * finishes.
	 */
	private void showInterstitialAd() {
		interstitial.loadAd(new AdRequest());
		interstitial.setAdListener(this);
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only the interstitial is shown from here; any other ad reporting in is ignored.
		if (ad == interstitial)
			showInterAd();
	}

	/**
	 * A received ad that is not yet ready leads to a short toast instead of the ad.
	 */
	private void showInterAd() {
		if (interstitial.isReady())
			interstitial.show();
		else
			Toast.makeText(getApplicationContext(),
					"No fauture App Available Right Now", Toast.LENGTH_SHORT)
					.show();
	}
}
