/*
 * Plays the game under Robolectric from a fresh install, reading progress back through DBHelper as
 * a "coins##level" string such as "600##1". Dialogs are joined by hand: open takes the next
 * activity the caller started for a result and builds it from that intent, and back hands the
 * finished dialog's result code to the caller. openFromGame and backToGame also pause and resume
 * the game around each dialog, as a covering activity would. @Before rebuilds game, main and words
 * for every test.
 */
package com.selvivo.guessthecarlogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.selvivo.guessthecarlogo.db.DBHelper;
import com.selvivo.guessthecarlogo.db.Word;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Plays the game through its real activities, joined as Android joins them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Kept so restart can run the old activity down to destroy before building a new one.
	 */
	private ActivityController<MainActivity> game;
	private MainActivity main;
	private String[] words;

	@Before
	public void startFreshInstall() throws InterruptedException {
		start();
		// The answers in logo order, so words[0] is logo 1.
		words = main.getResources().getStringArray(R.array.words);
	}

	/** Idles the main looper, where the game's threads post their work, until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 tries of 50 ms each, about ten seconds, before the assertion below fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits until a logo's squares are laid out and the correct panel is gone. */
	static void waitForLogo(MainActivity main) throws InterruptedException {
		// The correct panel must be gone as well, or a just-solved logo's old squares would pass.
		waitFor(() -> main.findViewById(R.id.correctRelative).getVisibility() == View.GONE
				&& ((ViewGroup) main.findViewById(R.id.squaresBar1)).getChildCount() > 0);
	}

	private void start() throws InterruptedException {
		// setup runs create, start and resume, so the first logo starts loading here.
		game = Robolectric.buildActivity(MainActivity.class).setup();
		main = game.get();
		waitForLogo(main);
	}

	private void restart() throws InterruptedException {
		// The new activity reads only what the old one left in the database.
		game.pause().stop().destroy();
		start();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private String coinsAndLevel() {
		return new DBHelper(main).getCoins();
	}

	/** The drawable a view shows: a letter, white_square or a logo. */
	private String shown(View view) {
		// Letter buttons show their letter as a drawable and squares as a background; the resource
		// entry name turns, say, the blank square into "white_square".
		int id = shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable()
				: view.getBackground()).getCreatedFromResId();
		return main.getResources().getResourceEntryName(id);
	}

	private List<View> children(int... ids) {
		List<View> views = new ArrayList<View>();
		for (int id : ids)
			views.addAll(children((ViewGroup) main.findViewById(id)));
		return views;
	}

	private static List<View> children(ViewGroup group) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < group.getChildCount(); i++)
			views.add(group.getChildAt(i));
		return views;
	}

	private List<View> squares() {
		return children(R.id.squaresBar1, R.id.squaresBar2);
	}

	/** The letter buttons a player can tap. */
	private List<View> buttons() {
		List<View> buttons = new ArrayList<View>();
		// Only visible buttons count, so letters that are placed or removed drop out of the list.
		for (View row : children(R.id.lettersBar))
			for (View button : children((ViewGroup) row))
				if (button.getVisibility() == View.VISIBLE)
					buttons.add(button);
		return buttons;
	}

	private String buttonLetters() {
		String letters = "";
		for (View button : buttons())
			letters += shown(button);
		return letters;
	}

	private static String sorted(String letters) {
		char[] chars = letters.toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}

	/** Taps, letter by letter, a button that shows it. */
	private void type(String letters) {
		// Underscores are dropped because they get no square: "alfa_romeo" has 4 + 5 = 9 squares.
		for (char letter : letters.replace("_", "").toCharArray())
			for (View button : buttons())
				if (shown(button).equals(letter + "")) {
					// One tap per letter; the break stops a second matching button from being
					// tapped too.
					button.performClick();
					break;
				}
	}

	/** Starts the activity that caller asked for with its request code, as Android would. */
	private <T extends Activity> T open(Activity caller, Class<T> type, int requestCode) {
		// Fails if the caller started a different activity or used another request code.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** Hands a closed dialog's result to the activity below it. */
	private void back(Activity caller, Activity dialog) {
		// The dialog must have called finish itself before its result is delivered.
		assertTrue(dialog.isFinishing());
		// The dialog's own intent matches the caller's pending request, so onActivityResult gets
		// that request code.
		shadowOf(caller).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), null);
	}

	private <T extends Activity> T openFromGame(int icon, Class<T> type, int requestCode) {
		main.findViewById(icon).performClick();
		// Pausing between the tap and the new activity keeps the lifecycle order a real dialog
		// causes.
		game.pause();
		return open(main, type, requestCode);
	}

	private void backToGame(Activity dialog) {
		back(main, dialog);
		// Resuming after the result arrives lets the game redraw coins and letters from it.
		game.resume();
	}

	@Test
	public void freshInstallShowsFirstLogoCoinsSquaresAndLetters() {
		assertEquals("Logo 1", text(R.id.pictureText));
		assertEquals("600", text(R.id.coinsText));
		// A fresh install starts with 600 coins on level 1.
		assertEquals("600##1", coinsAndLevel());
		assertEquals(words[0], shown(main.findViewById(R.id.imageRelative)));
		assertEquals(words[0].length(), squares().size());
		for (View square : squares())
			assertEquals("white_square", shown(square));
		// A one-word answer uses the first bar only.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.squaresBar2).getVisibility());
		String letters = buttonLetters();
		assertEquals(16, letters.length());
		for (char letter : words[0].toCharArray()) {
			assertTrue(letters.contains(letter + ""));
			// Removing each matched letter once checks that repeated letters have a button each.
			letters = letters.replaceFirst(letter + "", "");
		}
		assertTrue(children(R.id.addbanner).get(0) instanceof AdView);
	}

	@Test
	public void rightAnswerPaysAndLoadsNextLogoOnTwoBars() throws InterruptedException {
		type(words[0]);
		assertEquals(View.VISIBLE, main.findViewById(R.id.correctRelative).getVisibility());
		// A right answer pays 20 coins, 600 to 620, and moves to level 2.
		assertEquals("620##2", coinsAndLevel());

		waitForLogo(main);
		assertEquals("Logo 2", text(R.id.pictureText));
		assertEquals("620", text(R.id.coinsText));
		assertEquals("alfa_romeo", words[1]);
		assertEquals(4, children(R.id.squaresBar1).size());
		// "alfa" fills the 4 squares of the first bar and "romeo" the 5 of the second.
		assertEquals(5, children(R.id.squaresBar2).size());
		assertEquals(View.VISIBLE, main.findViewById(R.id.squaresBar2).getVisibility());
		type(words[1]);
		assertEquals("640##3", coinsAndLevel());
	}

	@Test
	public void wrongAnswerChangesNothingAndSquaresGiveLettersBack() {
		// The reversed answer fills every square in the wrong order.
		type(new StringBuilder(words[0]).reverse().toString());
		for (View square : squares())
			assertNotEquals("white_square", shown(square));
		assertEquals(View.GONE, main.findViewById(R.id.correctRelative).getVisibility());
		assertEquals("600##1", coinsAndLevel());

		for (View square : squares())
			square.performClick();
		for (View square : squares())
			assertEquals("white_square", shown(square));
		assertEquals(16, buttons().size());

		type(words[0]);
		assertEquals("620##2", coinsAndLevel());
	}

	@Test
	public void hintsShowALetterFor100AndRemoveLettersFor200() {
		assertEquals("ferr", words[0].substring(0, 4));
		type("fer"); // the hint's letter, r, is already placed once
		HelpDialog help = openFromGame(R.id.hintImg, HelpDialog.class, IConstants.HELPDIALOGREQUESTCODE);
		help.findViewById(R.id.showLettersRelative).performClick();
		backToGame(help);
		// Showing a letter costs 100: 600 - 100 = 500.
		assertEquals("500", text(R.id.coinsText));
		assertEquals("500##1", coinsAndLevel());
		assertEquals("r", shown(squares().get(3)));
		assertEquals("white_square", shown(squares().get(4)));
		// 16 buttons less the 3 typed and 1 for the hint leaves 12.
		assertEquals(12, buttons().size()); // the hint took a button of its own

		help = openFromGame(R.id.hintImg, HelpDialog.class, IConstants.HELPDIALOGREQUESTCODE);
		help.findViewById(R.id.removeLettersRelative).performClick();
		backToGame(help);
		// Removing letters costs 200: 500 - 200 = 300.
		assertEquals("300", text(R.id.coinsText));
		assertEquals("300##1", coinsAndLevel());
		// The placed letters already stand in their squares; the other answer letters stay, once each.
		assertEquals(sorted(words[0].substring(4)), sorted(buttonLetters()));
	}

	@Test
	public void tooFewCoinsOpenTheShopAndCancelCloses() {
		// 150 coins are fewer than the 200 that removing letters costs.
		new DBHelper(main).updateCoinsData(150, 1);
		HelpDialog help = openFromGame(R.id.hintImg, HelpDialog.class, IConstants.HELPDIALOGREQUESTCODE);
		help.findViewById(R.id.removeLettersRelative).performClick();
		// The help dialog stays open and opens the shop for a result itself.
		assertFalse(help.isFinishing());
		MoreCoinsDialog shop = open(help, MoreCoinsDialog.class, IConstants.MORECOINSDIALOGREQUESTCODE);
		assertEquals("150##1", coinsAndLevel());
		shop.findViewById(R.id.cancelRelative).performClick();
		// The result goes shop to help, then help to game, in that order.
		back(help, shop);
		backToGame(help);
		assertEquals("150", text(R.id.coinsText));
		// No letters were removed, so all 16 buttons remain.
		assertEquals(16, buttons().size());

		help = openFromGame(R.id.hintImg, HelpDialog.class, IConstants.HELPDIALOGREQUESTCODE);
		help.findViewById(R.id.cancelRelative).performClick();
		backToGame(help);
		assertEquals("150##1", coinsAndLevel());
	}

	@Test
	public void packsBoughtFromTheCoinIconAddTheirCoinsOnce() {
		MoreCoinsDialog shop = openFromGame(R.id.coinssImg, MoreCoinsDialog.class,
				IConstants.MORECOINSDIALOGREQUESTCODE);
		shop.findViewById(R.id.thousandRelative).performClick();
		assertFalse(shop.isFinishing());
		// The store reports the pack as not bought, so only the toast appears and the coins stay
		// put.
		assertEquals("Purchase not made", ShadowToast.getTextOfLatestToast());
		assertEquals("600##1", coinsAndLevel());

		String[] packs = { IConstants.THOUSANDPACK, IConstants.TWOTHOUSANDPACK, IConstants.FIVETHOUSANDPACK };
		// Running totals from 600: +1000 is 1600, +2000 is 3600, +5000 is 8600.
		int[] coins = { 1600, 3600, 8600 };
		for (int i = 0; i < packs.length; i++) {
			if (i > 0)
				shop = openFromGame(R.id.coinssImg, MoreCoinsDialog.class, IConstants.MORECOINSDIALOGREQUESTCODE);
			// Calling the listener directly takes the path a completed purchase would.
			shop.onPurchaseFinished(packs[i], true); // the store reports the pack bought
			backToGame(shop);
			assertEquals(coins[i] + "", text(R.id.coinsText));
			assertEquals(coins[i] + "##1", coinsAndLevel());
		}
	}

	@Test
	public void packBoughtFromTheHintDialogReachesTheGame() {
		HelpDialog help = openFromGame(R.id.hintImg, HelpDialog.class, IConstants.HELPDIALOGREQUESTCODE);
		help.findViewById(R.id.getMoreCoinsRelative).performClick();
		// The shop is started by the help dialog, not the game.
		MoreCoinsDialog shop = open(help, MoreCoinsDialog.class, IConstants.MORECOINSDIALOGREQUESTCODE);
		shop.onPurchaseFinished(IConstants.THOUSANDPACK, true);
		back(help, shop);
		backToGame(help);
		// The pack's 1000 coins reach the game through both results: 600 + 1000 = 1600.
		assertEquals("1600", text(R.id.coinsText));
		assertEquals("1600##1", coinsAndLevel());
	}

	@Test
	public void newStartResumesAtNextUnsolvedLogo() throws InterruptedException {
		type(words[0]);
		waitForLogo(main);
		// The new activity must skip the solved logo and keep the 20 coins it paid.
		restart();
		assertEquals("Logo 2", text(R.id.pictureText));
		assertEquals("620", text(R.id.coinsText));
		assertEquals(words[1], shown(main.findViewById(R.id.imageRelative)));
	}

	@Test
	public void solvingTheLastLogoOpensCompleteActivity() throws InterruptedException {
		DBHelper dbHelper = new DBHelper(main);
		// Marks words.length - 1 words as displayed, one per pass, so after restart only the last
		// answer is left.
		for (int i = 0; i < words.length - 1; i++) {
			Word word = dbHelper.getWord(0);
			word.setDisplayed(true);
			dbHelper.updateData(word.getId(), word);
		}
		restart();
		type(words[words.length - 1]);
		// Solving the last logo finishes the game activity once it has started the next one.
		waitFor(main::isFinishing);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CompleteActivity.class.getName(), next.getComponent().getClassName());
		CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, next).setup().get();
		for (int id : new int[] { R.id.cong_text, R.id.complete_text, R.id.bottom_text })
			assertFalse(((TextView) complete.findViewById(id)).getText().toString().isEmpty());
	}

	/** Counts the interstitial requests that reach the ad stand-in. */
	@Implements(InterstitialAd.class)
	public static class CountedInterstitial {
		/**
		 * Static so every instance adds to one count; the test compares counts before and after
		 * instead of expecting zero.
		 */
		static int requests;

		@Implementation
		public void loadAd(AdRequest request) {
			requests++;
		}
	}

	@Test
	@Config(shadows = CountedInterstitial.class)
	public void interstitialIsAskedForOnEveryThirdLevel() throws InterruptedException {
		// Level 2 is not a multiple of three.
		new DBHelper(main).updateCoinsData(600, 2);
		int before = CountedInterstitial.requests;
		restart();
		assertEquals(before + 1, CountedInterstitial.requests); // with the banner only
		new DBHelper(main).updateCoinsData(600, 3);
		restart();
		// Level 3 adds two requests to the one that level 2 made: before + 1 + 2.
		assertEquals(before + 3, CountedInterstitial.requests);
	}
}
