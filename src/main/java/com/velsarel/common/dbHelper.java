/*
 * Creates and upgrades the SQLite database db_wwe_cards with four tables: user, blacklist, seenmsg
 * and wwe_cards. On first creation all four are built. On an upgrade only wwe_cards is dropped and
 * the static isDBupdated flag is set before onUpgrade calls onCreate, which then recreates just
 * wwe_cards, so user, blacklist and seenmsg rows survive.
 */
package com.velsarel.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class dbHelper extends SQLiteOpenHelper {
	
	// database name and version information
	private static final String DATABASE_NAME = "db_wwe_cards";
	/**
	 * Raising this number makes existing installs run onUpgrade, which leaves wwe_cards empty
	 * until cards are inserted again.
	 */
	private static final int DATABASE_VERSION =2;
	
	
	/**
	 * Static, so once set it stays true for the life of the process; onUpgrade must set it before
	 * calling onCreate.
	 */
	private static boolean isDBupdated = false; 
	
	//table creation queries
	private static final String Create_table_wwe = "create table wwe_cards (ques_id integer primary key autoincrement,"
			+ "img integer not null,"
			+ "player text not null,"
			+ "rank text not null,"
			+ "matches text not null,"
			+ "won text not null,"
			+ "finishing text not null,"
			+ "chest text not null,"
			+ "biceps text not null,"
			+ "weight text not null ,"
			+ "height text not null)";
				
	/**
	 * local_user_id is an integer primary key, so the first row inserted gets id 1, the id
	 * dbManager reads and updates.
	 */
	private static final String USER ="create table user(local_user_id integer primary key,imei text,asns_id integer,user_name text,bdate text,skipped integer,server_sync integer);";
	private static final String BLACKLIST ="create table blacklist(list_id integer primary key,app_id integer,version_code integer,list_type integer);";
	private static final String SEEN_MSG ="create table seenmsg(msg_index integer primary key,msg_id integer);";

	public dbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (isDBupdated) // table to be created again if db updated
			db.execSQL(Create_table_wwe);		
		else{
			db.execSQL(USER);
			db.execSQL(BLACKLIST);
			db.execSQL(SEEN_MSG);
			db.execSQL(Create_table_wwe);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
		// requested one, so this branch is taken on those calls.
		if (oldVersion < newVersion) {
			db.execSQL("drop table if exists wwe_cards");
			isDBupdated = true;
			Log.d("WWE table deleted successfully", "*");
		}
		onCreate(db);
	}
	
}
