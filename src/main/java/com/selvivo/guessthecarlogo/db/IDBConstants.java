/*
 * Holds the database name, the table and column names, and the two CREATE TABLE statements that
 * DBHelper runs and queries, along with further store-related strings. The column order in each
 * CREATE statement fixes the positional cursor indexes that DBHelper reads.
 */
package com.selvivo.guessthecarlogo.db;

/**
 * Database table and column names, plus store contact constants.
 */
public class IDBConstants{

	public static String DATABASE_NAME = "WORD_DATABASE";
	public static String TABLE_NAME = "WORD_TABLE";
	public static String COINS_TABLE_NAME = "COINS_WORD_TABLE";
	public static String ID_COLUMN = "ID";
	public static String WORD= "WORD";
	public static String ISDISPLAYED = "ISDISPLAYED";//1 if word is displayed
	public static String VISIBLEGRIDS= "VISIBLEGRIDS";
	public static String REVEALS = "REVEALS";
	
	public static String ITEMURI = "ITEMURI";
	public static String ISUPDATED = "ISUPDATED";
	public static String TIMESTAMP = "TIMESTAMP";
	public static String STORENAME = "STORENAME";
	public static String STOREID = "STOREID";
	public static String COINS = "COINS";
	public static String LEVEL = "LEVEL";
	public static String ISSENT = "ISSENT";
	public static String TOCOINS = "orders@shop.example";
	public static String STORE1 = "http://shop.example/app/xalapa/";
	public static String STORE2 = "http://shop.example/app/veracruz/";
	
	
	/**
	 * IF NOT EXISTS makes this statement do nothing once the table exists, so running it on every
	 * DBHelper construction keeps the stored words.
	 */
	public static String CREATE_ITEM_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"( "+
	 ID_COLUMN +" INTEGER PRIMARY KEY,"+
	 WORD+" TEXT,"+
	 ISDISPLAYED+" INTEGER,"+
	 VISIBLEGRIDS+" TEXT,"+
	 REVEALS+" INTEGER)";
	
	/**
	 * Follows the same pattern for the coins table, with COINS at index 1 and LEVEL at index 2.
	 */
	public static String CREATE_COINS_TABLE = 
			 "CREATE TABLE IF NOT EXISTS "+COINS_TABLE_NAME+"( "+
			 ID_COLUMN +" INTEGER PRIMARY KEY,"+
			 COINS+" INTEGER,"+
			 LEVEL+" INTEGER"+")";

	
}
