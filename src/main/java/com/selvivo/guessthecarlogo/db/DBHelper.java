/*
 * Stores a list of words with their display state, plus a coins-and-level record, in a private
 * SQLite database. The constructor opens the database, creates both tables if they are absent and
 * closes it. Each later method reopens the shared connection when it finds it closed, runs one
 * insert, update or query, and closes it after a write or a read that found rows. Rows are read
 * back by column index, so those indexes depend on the column order in the CREATE TABLE
 * statements.
 */
package com.selvivo.guessthecarlogo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.List;

public class DBHelper {
	/**
	 * The connection is closed after most calls, so every method checks isOpen before using it.
	 */
	private SQLiteDatabase db = null;
	private Context context = null;
	/**
	 * This field is static, so each new instance overwrites it, and it can be read without an
	 * instance.
	 */
	public static File databasePath = null;

	public DBHelper(Context context){
		open(context);
		this.context = context;
		databasePath = context.getDatabasePath(IDBConstants.DATABASE_NAME);
		// Both statements use IF NOT EXISTS, so building a DBHelper again keeps the rows already
		// stored.
		db.execSQL(IDBConstants.CREATE_ITEM_TABLE);
		db.execSQL(IDBConstants.CREATE_COINS_TABLE);		
		db.close();

	}

	private void open(Context context)
	{	
		db = context.openOrCreateDatabase(IDBConstants.DATABASE_NAME,Context.MODE_PRIVATE,null);
	}

	/**
	 * Adds one row per list entry; the null ID lets SQLite assign the INTEGER PRIMARY KEY, so the
	 * same word given twice becomes two rows.
	 */
	public void insertWordData(List<Word> words)
	{
		if(!db.isOpen())
		{
			db = context.openOrCreateDatabase(IDBConstants.DATABASE_NAME,Context.MODE_PRIVATE,null);
		}
		for(Word word:words)
		{
			ContentValues initialValues = new ContentValues();
			initialValues.putNull(IDBConstants.ID_COLUMN);
			initialValues.put(IDBConstants.WORD, word.getWord());
			initialValues.put(IDBConstants.ISDISPLAYED,0);//word has not been displayed yet
			initialValues.put(IDBConstants.VISIBLEGRIDS,"");//no visible grids
			initialValues.put(IDBConstants.REVEALS,-2);//has not been revealed yet
			db.insert(IDBConstants.TABLE_NAME, null, initialValues);
		}
		db.close();
	}
	/**
	 * Always adds a new row rather than replacing one; updateCoinsData changes the stored values
	 * in place.
	 */
	public void insertCoinsData(int coins, int level)
	{
		if(!db.isOpen())
		{
			db = context.openOrCreateDatabase(IDBConstants.DATABASE_NAME,Context.MODE_PRIVATE,null);
		}
		ContentValues initialValues = new ContentValues();
		initialValues.putNull(IDBConstants.ID_COLUMN);
		initialValues.put(IDBConstants.COINS, coins);
		initialValues.put(IDBConstants.LEVEL, level);
		db.insert(IDBConstants.COINS_TABLE_NAME, null, initialValues);
		db.close();
	}
	 /**
	 * This method returns count of coins & level.
	 * 
	 * @return String if count = 0, return null
	 */
	public String getCoins()
	{
		if(!db.isOpen())
		{
			db = context.openOrCreateDatabase(IDBConstants.DATABASE_NAME,Context.MODE_PRIVATE,null);
		}

		String selectQuery = "SELECT * FROM " + IDBConstants.COINS_TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);

		String coins = null;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			// Indexes 1 and 2 are COINS and LEVEL, following the column order of
			// CREATE_COINS_TABLE; for example, coins 50 and level 3 give "50##3".
			int coin = cursor.getInt(1);
			int level = cursor.getInt(2);
			coins = coin + "##" + level;
			cursor.close();
			db.close();
		} else {
			cursor.close();
		}

		return coins;									
	}
	/**
	 * With a null WHERE clause, every row of the coins table receives the same coins and level.
	 */
	public void updateCoinsData(int coins, int level)
	{
		if(!db.isOpen())
		{
			db = context.openOrCreateDatabase(IDBConstants.DATABASE_NAME,Context.MODE_PRIVATE,null);
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put(IDBConstants.COINS, coins);
		initialValues.put(IDBConstants.LEVEL, level);
		db.update(IDBConstants.COINS_TABLE_NAME, initialValues, null, null);
		db.close();
	}

	public void updateData(int id,Word word)
	{
		if(!db.isOpen())
		{
			db = context.openOrCreateDatabase(IDBConstants.DATABASE_NAME,Context.MODE_PRIVATE,null);
		}
		ContentValues initialValues = new ContentValues();
		// The id is written into the row and also forms the WHERE clause, so the row keeps its
		// key.
		initialValues.put(IDBConstants.ID_COLUMN,id);
		initialValues.put(IDBConstants.WORD, word.getWord());
		initialValues.put(IDBConstants.ISDISPLAYED,word.isDisplayed()?1:0);
		initialValues.put(IDBConstants.VISIBLEGRIDS,word.getVisibleGrids());
		initialValues.put(IDBConstants.REVEALS,word.getReveals());
		Log.i("TAG UPDATE",""+word.isDisplayed());
		// The filter is built by concatenation; for example, id 7 gives "ID=7".
		db.update(IDBConstants.TABLE_NAME, initialValues, IDBConstants.ID_COLUMN+"="+id, null);
		db.close();
	}

	/**
	 * This method returns Word Object;
	 * 
	 * @return Word if count = 0, return null
	 */
	public Word getWord(int type)//-1->Any word;0->Display next word;1->Get displayed word
	{
		Word word = new Word();
		if(!db.isOpen())
		{
			db = context.openOrCreateDatabase(IDBConstants.DATABASE_NAME,Context.MODE_PRIVATE,null);
		}
		String searchOnWordQuery ="";
		// A type of -1 drops the filter, and any other value is matched against ISDISPLAYED; for
		// example, 0 gives "WHERE ISDISPLAYED=0".
		if(type==-1)
		{
			searchOnWordQuery = "SELECT * FROM " + IDBConstants.TABLE_NAME;
		}
		else
		{
			searchOnWordQuery = "SELECT * FROM " + IDBConstants.TABLE_NAME+" WHERE "+IDBConstants.ISDISPLAYED+"="+type;
		}
		Cursor cursor = db.rawQuery(searchOnWordQuery, null);
		if (cursor.getCount() == 0) {
			word = null;
			cursor.close();
		} else {

			// Only the first matching row is read. Indexes 0 to 4 follow CREATE_ITEM_TABLE's
			// order: ID, WORD, ISDISPLAYED, VISIBLEGRIDS, REVEALS. An ISDISPLAYED value of 1 maps
			// to true, and any other value maps to false.
			cursor.moveToFirst();
			word.setId(cursor.getInt(0));
			word.setWord(cursor.getString(1));
			word.setDisplayed(cursor.getInt(2)==1);
			word.setVisibleGrids(cursor.getString(3));
			word.setReveals(cursor.getInt(4));
			cursor.close();
			db.close();
		}
		return word;
	}


}
