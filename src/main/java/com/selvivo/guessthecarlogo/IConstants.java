package com.selvivo.guessthecarlogo;

public class IConstants {
	
	public final static int ALLOWEDREVEALS = 7;
	public final static int TOTALLETTERS = 12;
	
	/**
	 * Request and response codes must all differ, because HelpDialog forwards coin-shop codes to
	 * its own caller alongside the hint codes.
	 */
	public final static int HELPDIALOGREQUESTCODE = 111;
	//response codes for help dialog
	public final static int MOREREVEALSRESPONSECODE = 222;
	public final static int SHOWLETTERRESPONSECODE = 333;
	public final static int REMOVELETTERSRESPONSECODE = 444;
	
	public final static int MORECOINSDIALOGREQUESTCODE = 567;
	//response codes for more coins dialog
	public final static int FREECOINSRESPONSECODE = 999;
	public final static int FIFTYCOINSRESPONSECODE = 888;
	public final static int THOUSANDCOINSRESPONSECODE = 555;
	public final static int TWOTHOUSANDRESPONSECODE = 666;
	public final static int FIVETHOUSANDRESPONSECODE = 777;
	
	public static final int DEFAULTCOINS = 600;
	
	public static final int LOWLEVELGRIDS = 5;
	public static final int HIGHLEVELGRIDS = 8;
	
	//number of more reveals should add for coming level
	public static final int INCREMENTREVEALSLOWLEVEL = 3;
	public static final int INCREMENTREVEALSHIGHLEVEL = 8;
	
	/* Choose to buy from Google play or from amazon store or samsung store*/
	public static final boolean FROM_AMAZON = false;
	public static final boolean FROM_GOOGLEPLAY = true;
	public static final boolean FROM_SAMSUNG = false;
	
	public static String THOUSANDPACK = "thousand_pack_carlogo";
	public static String TWOTHOUSANDPACK = "twothousand_pack_carlogo";
	public static String FIVETHOUSANDPACK = "fivethousand_pack_carlogo";
	
	public static String TAPJOYAPPID = "YOUR_TAPJOY_APP_ID";
	public static String TAPJOYSECRETKEY = "YOUR_TAPJOY_SECRET_KEY";
	
}
