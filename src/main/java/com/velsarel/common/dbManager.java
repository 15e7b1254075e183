/*
 * Data access over the database that dbHelper opens. open must be called before any other method,
 * since it creates the helper and writable database every query uses; close releases them. The
 * user table is treated as a single row with local_user_id 1, added by insertUser and then read
 * and updated by the getters and setters. blacklist rows record app ids and version codes under
 * list_type 1 or 2, seenmsg records message ids, and wwe_cards holds the cards, drawn in random
 * order.
 */
package com.velsarel.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class dbManager {	
	
	public static final String KEY_QUES_ID = "ques_id";		
	public static final String KEY_ANSWER = "answer";
	

	private Context context = null;
	
	private dbHelper dbHelper;
	 
	private SQLiteDatabase database;

	public dbManager(Context context1) {
		this.context = context1;
	}

	public dbManager open() throws SQLException {
		dbHelper = new dbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}	
	
	/**
	 * skipped and server_sync start at 0; on an empty table the row gets id 1. insert returns the
	 * new row id, or -1 on failure. A second call adds row 2, which every other method ignores.
	 */
	public long insertUser(String imei,int asns_id)
	{
		ContentValues checkin = new ContentValues();		
		checkin.put("imei",imei);		
		checkin.put("asns_id",asns_id);
		checkin.put("skipped",0);
		checkin.put("server_sync",0);
		return database.insert("user", null, checkin);
	}
	
	public boolean updateUser(String uname,String bday)
	{
		ContentValues c = new ContentValues();	
		c.put("user_name",uname);
		c.put("bdate",bday);
		// update returns the number of rows changed, so this is false until insertUser has created
		// row 1.
		return database.update("user",c,"local_user_id=1", null) > 0;
	}
	
	public boolean setSkipped(int n)
	{
		ContentValues c = new ContentValues();	
		c.put("skipped",n);
		return database.update("user",c,"local_user_id=1", null) > 0;
	}
	
	public int getSkipped()
	{
		// Defaults to 1 when no user row exists: before insertUser this returns 1, after it 0
		// until setSkipped changes it.
		int a=1;		
		Cursor c = database.rawQuery("select skipped from user where local_user_id=1",null);
		
        if(c.moveToFirst()){
        	a=c.getInt(0);
        } 
        c.close();
        return a;
	}
	
	public String getUserName()
	{
		// Null both when the row is missing and when user_name was never set.
		String a=null;		
		Cursor c = database.rawQuery("select user_name from user where local_user_id=1",null);
		
        if(c.moveToFirst()){
        	a=c.getString(0);
        } 
        c.close();
        return a;
	}
	
	public String getIMEI()
	{
		String a=null;		
		Cursor c = database.rawQuery("select imei from user where local_user_id=1",null);
		
        if(c.moveToFirst()){
        	a=c.getString(0);
        } 
        c.close();
        return a;
	}
	
	public boolean isExistsTables(){
		boolean is = false;				
		// Only the card with ques_id 1 is checked, so any later rows alone would not count.
		Cursor c = database.rawQuery("select ques_id from wwe_cards where ques_id=1",null);		
        if(c.moveToFirst()){
        				
        	is = true;
        }		
        c.close();
        return is;
	}
	

	
	/**
	 * No uniqueness is enforced, so repeated calls add duplicate rows; the lookups below only test
	 * whether a match exists, so duplicates do not change their answers.
	 */
	public long blackList(int app_id,int version_code,int list_type)
	{				
		ContentValues checkin = new ContentValues();		
		checkin.put("app_id",app_id);
		checkin.put("version_code",version_code);
		checkin.put("list_type",list_type);
		
		return (database.insert("blacklist", null, checkin));		
	}
	
	public long markAsSeenMsg(int msg_id)
	{				
		ContentValues checkin = new ContentValues();		
		checkin.put("msg_id",msg_id);		
		
		return (database.insert("seenmsg", null, checkin));		
	}
	
	public boolean isSeenUpdate(int app_id,int version_code,boolean isForced)
	{
		boolean b = false;
		// A forced update returns false without querying, so it is never treated as seen.
		if(!isForced)
		{
			// List type 1 matches app_id and version_code together: app 7 seen at version 3 is not
			// seen at version 4.
			String sql = "select app_id from blacklist where app_id="+app_id+" and version_code="+version_code+" and list_type=1";
			Cursor c = database.rawQuery(sql, null);
			if(c.moveToFirst())
			{
				b=true;
			}
			c.close();
		}
		return b;
	}
	
	public boolean isSeenApp(int app_id)
	{
		boolean b = false;		
			// List type 2 ignores the version code, so one row covers every version of the app.
			String sql = "select app_id from blacklist where app_id="+app_id+" and list_type=2";
			Cursor c = database.rawQuery(sql, null);
			if(c.moveToFirst())
			{
				b=true;
			}		
			c.close();
		return b;
	}
	
	public boolean isSeenMsg(int msg_id)
	{
		boolean b = false;		
			String sql = "select msg_index from seenmsg where msg_id="+msg_id;
			Cursor c = database.rawQuery(sql, null);
			if(c.moveToFirst())
			{
				b=true;
			}		
			c.close();
		return b;
	}
	
	public boolean setSync(int n)
	{
		ContentValues c = new ContentValues();	
		c.put("server_sync",n);
		return database.update("user",c,"local_user_id=1", null) > 0;
	}
	
	public int getSync()
	{
		// Same default as getSkipped: 1 when no user row exists, 0 after insertUser.
		int a=1;		
		Cursor c = database.rawQuery("select server_sync from user where local_user_id=1",null);
		
        if(c.moveToFirst()){
        	a=c.getInt(0);
        } 
        c.close();
        return a;
	}	
	
	public String getBday()
	{
		String a=null;		
		Cursor c = database.rawQuery("select bdate from user where local_user_id=1",null);
		
        if(c.moveToFirst()){
        	a=c.getString(0);
        } 
        c.close();
        return a;
	}

	
	//WWE CARD SPECIFIC QUERIES
	
    public long insertwwe(int img, String player,String rank,String matches,String won,String finishing,String chest,String biceps,String weight,String height)
    {
		ContentValues initialValues = new ContentValues();
	 	 
		 initialValues.put("img", img);
		 initialValues.put("player", player);
		 initialValues.put("rank", rank);	
		 initialValues.put("matches", matches);
		 initialValues.put("won", won);
		 initialValues.put("finishing", finishing);
		 initialValues.put("chest", chest);	
		 initialValues.put("biceps", biceps);
		 initialValues.put("weight", weight);
		 initialValues.put("height", height);
		 return database.insert("wwe_cards", null, initialValues);        
    }
	
	public Cursor getQuestionSet(int maxQuestions){
		// RANDOM() gives a fresh sample on each call; a limit above the row count returns every
		// row. The caller owns the cursor and must close it.
		return database.rawQuery("SELECT * FROM wwe_cards ORDER BY RANDOM() LIMIT "+maxQuestions,null);       
	}
	
	public Cursor getQuestionSetFor(String tbl,int maxCards){
			// Same random draw for any table named by tbl.
			return database.rawQuery("SELECT * FROM "+tbl+"  ORDER BY RANDOM() LIMIT "+maxCards,null);       		
	}

}
