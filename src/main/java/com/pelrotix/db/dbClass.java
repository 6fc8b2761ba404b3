/*
 * Keeps the song catalogue and the favourite lists in an SQLite file. The file sits on external
 * storage when that is mounted, and otherwise in the app's data folder. The constructor chooses
 * the path, opens that file directly and creates any missing tables and indexes. All later queries
 * run on that handle, not on the helper's own database. InsertData loads a downloaded list of
 * ';'-separated records in one transaction and reports progress through a Handler, which
 * SetHandler must supply first. Lookups return Cursors, and the caller must close them.
 */
package com.pelrotix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.pelrotix.EncTrans.BigFiveToUnicode;
import com.pelrotix.remotebt.PageMain;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class dbClass extends SQLiteOpenHelper {
	private final static String TAG = "dbClass";
	private final static String DB_NAME = "sync.db";
	private final static int DB_VERSION = 1;
	private final static String TABLE_NAME = "sysdb";
	private final static String FAV_TABLE_NAME = "myFavorite";
	
	/**
	 * Static, so every instance shares it and each constructor sets it again. It always ends in
	 * '/' so DB_NAME can be appended.
	 */
	private static String DB_PATH = null;
	private static final String MYDBPATH = "/data/data/com.pelrotix.remotebt/databases/";
	private static final String DBFOLDER_NAME = "/PelrotixDB/";
	SQLiteDatabase db;
	private static final boolean D = true;

	/**
	 * The path must be chosen before the file is opened, so the order of these two calls matters.
	 */
	public dbClass(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		GetSDPath();
		OpenDataBase();
	}

	public void GetSDPath(){
		boolean sdCardExist = (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
		// Only the exact MEDIA_MOUNTED state counts; a read-only mount falls back to the internal
		// path.
		if(sdCardExist){
			File sdDir = Environment.getExternalStorageDirectory();
			DB_PATH = sdDir.toString()+DBFOLDER_NAME;			
		}else{
			Log.i(TAG,"ExternStorage Not Found!!!");
			DB_PATH = MYDBPATH;
		}
		File mydir = new File(DB_PATH);
		if(!mydir.exists()){
			// mkdir creates only the last folder level, so the parent folder must already exist.
			mydir.mkdir();
		}
		Log.i(TAG, "DB_PATH = " + DB_PATH);
	}
	private void OpenDataBase(){

		// Opens the file at DB_PATH itself. Every query in this class runs on this handle.
		db = SQLiteDatabase.openOrCreateDatabase(DB_PATH+DB_NAME,null);
		// Opens the helper's own sync.db in the default database folder, which is where onCreate
		// and onUpgrade run. The tables in db come from the two calls below.
		this.getWritableDatabase();
		CreatedbIfNotExist(db);
		CreateMyFavoriteIfNotExists(db);
		
	}
  
    @Override
    public void onCreate(SQLiteDatabase db) {
 
    	String sql = "CREATE TABLE " + TABLE_NAME + " (" +
    			"SongID VARCHAR , " +
    			"SongLanguage VARCHAR, " +
    			"SongNameLength VARCHAR, " +
    			"SongType VARCHAR, " +
    			"SongName NVARCHAR NOT NULL , " +
    			"Singer NVARCHAR, " +
    			"GuideSing VARCHAR, " +
    			"SingerType VARCHAR, " +
    			"SongNameSymbol VARCHAR, " +
    			"SingerNameSymbol VARCHAR, " +
    			"sIndex VARCHAR PRIMARY KEY NOT NULL UNIQUE)"	;	
    
    	db.execSQL(sql);
 
    }
    /**
     * Safe to run on every open because of IF NOT EXISTS. The indexes serve exact singer lookups
     * and the symbol prefix filter.
     */
    public void CreatedbIfNotExist(SQLiteDatabase db){
    	String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
    			"SongID VARCHAR, " +
    			"SongLanguage VARCHAR, " +
    			"SongNameLength VARCHAR, " +
    			"SongType VARCHAR, " +
    			"SongName NVARCHAR NOT NULL , " +
    			"Singer NVARCHAR, " +
    			"GuideSing VARCHAR, " +
    			"SingerType VARCHAR, " +
    			"SongNameSymbol VARCHAR, " +
    			"SingerNameSymbol VARCHAR, " +
    			"sIndex VARCHAR PRIMARY KEY NOT NULL UNIQUE)";
    	db.execSQL(sql);
    	
    	sql = "CREATE INDEX IF NOT EXISTS idx_singer ON " + TABLE_NAME + " (Singer ASC)";
    	db.execSQL(sql);
    	
    	sql = "CREATE INDEX IF NOT EXISTS idx_symbol_songname ON " + TABLE_NAME + " (SongNameSymbol ASC, SingerNameSymbol ASC)";
    	db.execSQL(sql);

    	
    }
    
    /**
     * The unique index keeps the same song from appearing twice in one group. sIndex may be null.
     */
    private void CreateMyFavoriteIfNotExists(SQLiteDatabase db){
    	String sql = "CREATE TABLE IF NOT EXISTS " + FAV_TABLE_NAME +" (SongID VARCHAR NOT NULL , SongName VARCHAR NOT NULL , sIndex VARCHAR, GroupID VARCHAR NOT NULL )";
    	db.execSQL(sql);
    	
    	sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_myfavorite ON " + FAV_TABLE_NAME + " (SongID ASC, SongName ASC, GroupID ASC)";
    	db.execSQL(sql);
    }
    
    /**
     * Drops and rebuilds only sysdb; myFavorite is left in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	String sql ="DROP TABLE IF EXISTS " + TABLE_NAME;
    	
    	db.beginTransaction();
    	
    	db.execSQL(sql);
    	
    	db.setTransactionSuccessful();
    	db.endTransaction();
    	
    	onCreate(db);
    }
    
    /**
     * A null where clause removes every row; the return value is the number of rows deleted.
     */
    public int DeleteAllData(){
    	return db.delete(TABLE_NAME, null, null);
    }
    
    public Cursor GetAll(){
    	return db.query(TABLE_NAME, null, null, null, null, null, "SongLanguage, SongNameLength, SongName");
    }
    
    private final String MaxLoadCount = "200";
    /**
     * strFrom is the row offset and each page holds 200 rows in SongID order. For example, "200"
     * returns rows 201 to 400.
     */
    public Cursor GetSongDataSplit(String strFrom){
		String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY SongID LIMIT ?,?";

		return db.rawQuery(sql, new String[]{strFrom,MaxLoadCount});
	
		
	}
    
    public Cursor GetSongFilterBySymbol(String symbol)
    {
    	String sql = "SELECT * FROM "+TABLE_NAME+ " WHERE ((SongNameSymbol like ?) OR (SingerNameSymbol like ?)) ORDER BY SongLanguage, SongNameLength, Singer, SongName";
    	// Prefix match on either symbol column: "AB" becomes "AB%". A % or _ inside the symbol
    	// also acts as a wildcard.
    	return db.rawQuery(sql, new String[]{symbol+"%", symbol+"%"});
    }
    
    public Cursor GetSongFilterByLanguage(String language){
    	String sql = "SELECT * FROM " + TABLE_NAME + " WHERE SongLanguage = ?";
    	return db.rawQuery(sql, new String[]{String.valueOf(language)});
    }

    // t_sqlplus is a raw WHERE clause built by the caller, args the values of its parameters
    public Cursor GetSongByFilterString(String t_sqlplus, String... args){
		String Sql = "SELECT * FROM " + TABLE_NAME;
		// An empty clause returns the whole table. The number of args must equal the number of ?
		// marks in t_sqlplus.
		if(t_sqlplus.compareTo("") != 0){
			Sql += " WHERE " + t_sqlplus;
		}
		Sql +=" ORDER BY SongNameLength, SongLanguage, SongName, Singer";
		return db.rawQuery(Sql,args);
		
	}
	    
    public Cursor GetPlayList(String index){
    	// sIndex is the six-digit position that InsertData assigned, such as "000001".
    	String sql = "SELECT * FROM " + TABLE_NAME + " WHERE sIndex = ?";
    	return db.rawQuery(sql, new String[]{String.valueOf(index)});
    }
    
    /**
     * InsertData posts to this handler without checking it, so SetHandler must run first.
     */
    Handler mHandler; 
    
    public void SetHandler(Handler handler){
    	mHandler = handler;
    }
    
	/**
	 * A null item returns true and writes nothing. If the row repeats the unique (SongID,
	 * SongName, GroupID) key, insert returns -1 and the method returns false.
	 */
	public boolean InsertFavoriteSongToDB(HashMap<String,String> SongItem,String gID){
		if(SongItem == null)
			return true;
		
    	ContentValues value = new ContentValues();
    	value.put("SongID", SongItem.get("SongID"));
    	value.put("SongName", SongItem.get("SongName"));
    	value.put("sIndex", SongItem.get("sIndex"));
    	value.put("GroupID", gID);
    	boolean ret = false;
    	
    	db.beginTransaction();    	
    	try{	
    		// "sIndex" is passed as the column that may be written as NULL.
    		if(db.insert(FAV_TABLE_NAME, "sIndex", value) > 0) {
    			db.setTransactionSuccessful();
    			ret = true;
    		}
    	} catch(Exception e){
    		
    	} finally{
    		db.endTransaction();
    	}    
		value.clear(); 	
		return ret;
	}
	
	/**
	 * Matches on the same three columns as the unique index. Returns true when at least one row
	 * was removed.
	 */
	public boolean DeleteFavoriteSong(HashMap<String,String> SongItem,String GroupID ){
		boolean ret = false;
		String Args[] ={SongItem.get("SongID" ),SongItem.get("SongName"),GroupID}; 
		if(db.delete(FAV_TABLE_NAME, "SongID=? and SongName=? and GroupID = ?", Args)>0)
			ret = true;
		return ret;		
	}
	
	public void InsertData(ArrayList<String> AcceptedData){
		if(AcceptedData == null)
			return;
				
		HashMap<String,String> song = new HashMap<String,String>();
		
		// The reset message goes out before any row is written.
		mHandler.obtainMessage(PageMain.MESSAGE_SETSTATE_RESET).sendToTarget();
		String strFormat = "%06d";
		
		String sql = "INSERT INTO " + TABLE_NAME + " (SongID,SongLanguage,SongNameLength," +
				"SongType, SongName, Singer, GuideSing, SingerType, SongNameSymbol, SingerNameSymbol, sIndex) " +
				"VALUES(?,?,?,?,?,?,?,?,?,?,?)";

    	// The whole batch is one transaction, so rows become visible only at endTransaction.
    	db.beginTransaction();    	    	
    	SQLiteStatement stmt = db.compileStatement(sql);
    	for(int x =0;x<AcceptedData.size();x++){
    		// each record is a ';' separated line
    		String[] fields = AcceptedData.get(x).trim().split(";");
    		for(int i=0;i<fields.length;i++){
				switch(i){
				
				case 0:
					song.put("SongID", fields[0]);
					break;
				case 1:
					song.put("SongLanguage", fields[1]);
					break;
				case 2:
					song.put("SongNameLength", fields[2]);
					break;
				case 3:
					song.put("SongType", fields[3]);
					break;
				case 4:
					// Japanese names go through the Big5 converter untrimmed. Other names are
					// trimmed, turned into bytes with the platform default charset and read back
					// as UTF-8.
					if(LanguageType.JAPAN.equals(song.get("SongLanguage"))){
						BigFiveToUnicode b5 = new BigFiveToUnicode();
						song.put("SongName", b5.Big5ToUniCode(fields[4]));
					}else{
						try{
							song.put("SongName",new String(fields[4].trim().getBytes(),"UTF-8"));
						}catch(UnsupportedEncodingException e){
							e.printStackTrace();
						}
					}
					break;
				case 5:
					try{
						if(fields[5] != null)
							song.put("Singer",new String(fields[5].getBytes(),"UTF-8"));
						else
							song.put("Singer", "");
					}catch(UnsupportedEncodingException e){
						e.printStackTrace();
					}
					break;
				case 6:
					// A guide-vocal field of exactly one space is stored as "0".
					if(fields[6] == null)
						song.put("GuideSing", "0");
					else if (fields[6].compareTo(" ") == 0)
						song.put("GuideSing", "0");
					else
						song.put("GuideSing",fields[6]);
					break;
				case 7:
					song.put("SingerType", fields[7]);
					break;
				case 8:
					if(fields[8] == null)
						song.put("SongNameSymbol", "");
					else
						song.put("SongNameSymbol", fields[8]);
					
					song.put("SongNameSymbol", fields[8]);
					break;
				case 9:
					song.put("SingerNameSymbol", fields[9]);
					break;
				}
				
				// sIndex is the record's 1-based position padded to six digits: x = 0 gives
				// "000001". Past 999999 it grows to seven digits.
				String strFormated = String.format(strFormat, x+1);
				song.put("sIndex",strFormated);
    		}		
    		
    		try{
    			stmt.bindString(1, song.get("SongID"));
    			stmt.bindString(2, song.get("SongLanguage"));
    			stmt.bindString(3, song.get("SongNameLength"));
    			stmt.bindString(4, song.get("SongType"));
    			stmt.bindString(5, song.get("SongName"));
    			stmt.bindString(6, song.get("Singer"));
    			stmt.bindString(7, song.get("GuideSing"));
    			stmt.bindString(8, song.get("SingerType"));
    			// Joining with "" turns a missing symbol into the text "null", so a record with
    			// only eight fields still inserts.
    			stmt.bindString(9, song.get("SongNameSymbol") + "");
    			stmt.bindString(10, song.get("SingerNameSymbol") + "");
    			stmt.bindString(11, song.get("sIndex"));
    			stmt.execute();
    			// Clears the bindings so the next record starts with none.
    			stmt.clearBindings();
   	    	// arg1 is the 1-based record number. It is sent only when the row was written.
   	    	mHandler.obtainMessage(PageMain.MESSAGE_SETSTATE_DATABASE_SAVE,x+1,-1).sendToTarget();
    		}catch(Exception e){
    			e.printStackTrace();
    		}finally{
    			// a record that failed leaves none of its values to the next one
    			song.clear();
    		}
    	} 
    	stmt.close();
    	// The final progress value is the full list size, even if some records were skipped.
    	mHandler.obtainMessage(PageMain.MESSAGE_SETSTATE_DATABASE_SAVE,AcceptedData.size(),-1).sendToTarget();
    	// Marked successful after the loop, so the rows that were written are committed even when
    	// some failed.
    	db.setTransactionSuccessful();    	
    	db.endTransaction();
    	mHandler.obtainMessage(PageMain.MESSAGE_SETSTATE_DATABASE_SYNCED).sendToTarget();
	}
	

    /**
     * VACUUM rebuilds the file to free unused space. SQLite does not allow it inside an open
     * transaction.
     */
    public void CompressDB(){
	    String sql = "VACUUM";
	    db.execSQL(sql);
    }
	    
    public Cursor GetSongLanguage_All(String languagetype){
	    // Ordered by name-length code, then SongID.
	    return db.query(TABLE_NAME, null, "SongLanguage=?", new String[]{String.valueOf(languagetype)}, null, null, "SongNameLength, SongID");
    }

    public Cursor GetSongLanguageWithSongLen(String languagetype,String songlength){
		// Both values are compared as text with exact equality.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE SongLanguage=? AND SongNameLength = ?";
	    	return db.rawQuery(sql, new String[]{String.valueOf(languagetype), String.valueOf(songlength)});
    	 
    }
    
    public Cursor getSingerListBySingerType(String SingerType){
		// Returns Singer and its song count CNT for one singer type, skipping rows with an empty
		// singer name.
		String sql =
			"select Singer, count(*) as CNT " + 
	        "from "+TABLE_NAME+" where ((SingerType = ?) and (Singer <>'')) " +
	          "group by Singer  having(count(*) > 0) " +
	          " order by singer";
        return db.rawQuery(sql, new String[]{String.valueOf(SingerType)});
	}
	
	public Cursor getSingerSongListBySingerName(String SingerName){
		String sql =
			"select * from "+TABLE_NAME+" where (Singer = ?)" +
				" Order By SongID";
		// Exact singer match, ordered by SongID.
		return db.rawQuery(sql, new String[]{String.valueOf(SingerName)});
	}
	
	public Cursor getFavoriteSongByGroupId(String GroupID){
		// The join matches on SongID and SongName, so favourites whose song is missing from sysdb
		// are left out. Columns that share a name appear once per table.
		String sql =
			"select * from sysdb inner join myFavorite " +
				"on ((sysdb.songid = myFavorite.songid) and (sysdb.songname = myFavorite.songname)) where myFavorite.groupid=?;";
		return db.rawQuery(sql, new String[]{String.valueOf(GroupID)});
			
	}
	@Override
	public void close(){
		// Closes the helper's database first, then the handle opened from DB_PATH.
		super.close();
		db.close();
	}

}
