/*
 * Shows a list of songs read from the database and lets the user order, schedule or favorite one
 * by sending messages to the handler given through SetHandler. The constructor inflates the
 * layout, binds the list view to an adapter over mSngList, loads every song and registers a
 * receiver for the filter broadcast. Each broadcast updates one of three filter strings.
 * CompleteSql_Plus then rebuilds a WHERE fragment from all three, and GetSongData refills the same
 * list in place. SetHandler must be called before any tap, since every item and button action
 * posts to mHandler.
 */
package com.pelrotix.remotebt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.pelrotix.db.dbClass;
import com.pelrotix.my.ListItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Song list panel. Filter strings arrive through a broadcast receiver
 * and narrow the listed songs.
 * */
public class Page_SongList extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener{

	//For debug
	private static final boolean D = false;
			
	public static final String TAG = "songlist";
	private static final String BROADCAST = "com.pelrotix.remoteBT.broadcast";
	Context mContext;
	Handler mHandler;
	ImageButton ivZuying, ivSongNameLen, ivLanguage;
	ArrayList<HashMap<String, String>> mSngList;
	ListItemAdapter mSongAdapter;
	ListView lv;
	View view;
	Handler handler;
	
	/**
	 * Selects the query in GetSongData. CompleteSql_Plus sets it to 1 whenever it built a
	 * non-empty t_sql and back to 0 otherwise.
	 */
	private byte qType = 0; //0:All songs, 1:filter query
	
	String t_sql = ""; //for construct filter sql string
	String[] t_args = {}; //values of t_sql's parameters
	/**
	 * The three filter values persist across broadcasts, so each broadcast changes one of them
	 * while the other two still apply. The value "clear" turns a filter off.
	 */
	String symbolString="", langString="", lenString="";
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
	
			// The qType extra picks the action: "release" unregisters this receiver and stops,
			// while "symbol", "lang" or "len" store the matching extra. Any other value stores
			// nothing but still rebuilds the query.
			String queryType = intent.getStringExtra("qType");
			
			if(queryType.equals("release"))
			{
				context.unregisterReceiver(mReceiver);
				Log.i("receiver", "Release");
				return;
			}
			
			if(queryType.equals("symbol"))
				symbolString = intent.getStringExtra("symbol");
			
			if(queryType.compareTo("lang")==0)
			{
				langString = intent.getStringExtra("lang");
			}
			
			if(queryType.compareTo("len")==0)
			{
				lenString = intent.getStringExtra("len");
			}
							
			CompleteSql_Plus();
		}		
	};
	
	/**
	 * Construction function
	 * @param context
	 * */
	public Page_SongList(Context context){
		super(context);
		
		mContext = context;
		handler = getHandler();

		LayoutInflater li = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		RelativeLayout.LayoutParams llp = 
				new LayoutParams(	LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT);
		view = li.inflate(R.layout.songlist_layout, null);
		view.setLayoutParams(llp);

		this.addView(view);		

		//WARNING: must initial ArrayList first
		mSngList = new ArrayList<HashMap<String, String>>();
		mSongAdapter = new ListItemAdapter(context, mSngList);

		lv = (ListView)this.findViewById(R.id.lvSong);	
		
		lv.setAdapter(mSongAdapter);
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		
		ivZuying = (ImageButton)this.findViewById(R.id.btnZuYing);
		ivSongNameLen = (ImageButton)this.findViewById(R.id.btnSongNameLength);
		ivLanguage = (ImageButton)this.findViewById(R.id.btnLanguage);
		ivZuying.setOnClickListener(this);
		ivSongNameLen.setOnClickListener(this);
		ivLanguage.setOnClickListener(this);
				

		GetSongData();
		
		IntentFilter iFilter = new IntentFilter(BROADCAST);
		context.registerReceiver(mReceiver, iFilter);
		Log.i("Receiver", "Registered");
	}

	/**
	 * A null handler is ignored and the previous one is kept.
	 */
	public void SetHandler(Handler handler)
	{
		if(handler != null) mHandler = handler;
	}
	/**
	 * Clears and refills mSngList rather than replacing it, since that list object is the one
	 * handed to the adapter in the constructor. Every row becomes a map from column name to string
	 * value, so the rest of the class reads songs by keys such as "sIndex" and "SongName". With no
	 * cursor the list is left empty, and in both branches the adapter is told to redraw.
	 */
	private void GetSongData()
	{	
		dbClass db = new dbClass(mContext);
		Cursor cursor;
		if(mSngList != null) mSngList.clear();
		
		switch(qType)
		{
		case 0:
			cursor = db.GetSongDataSplit("0");			
			break;
		default:
			cursor=db.GetSongByFilterString(t_sql, t_args);
			break;				
		}				

		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					HashMap<String, String> line = new HashMap<String, String>();
					for (int i = 0; i < cursor.getColumnCount(); i++)
					{					
						line.put(cursor.getColumnName(i), cursor.getString(i));
					}
					mSngList.add(line);
					cursor.moveToNext();
				}			
			}
			
			cursor.close();
			db.close();
			mSongAdapter.notifyDataSetChanged();
		}else{		
			// no cursor returned: show an empty list
			db.close();
			mSngList.clear();
			mSongAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Inserts the song at idx into favorite group gID and reports the outcome as
	 * MESSAGE_FAVORITE_ADD with its text under "msg": the success text when InsertFavoriteSongToDB
	 * returns true, the duplicate text otherwise. An exception is logged and no message is sent.
	 * The database is closed in every case.
	 */
	private void SaveFavorite(int idx, String gID)
	{
		dbClass db = new dbClass(mContext);
		Message msg;
		Bundle bundle;
		db.SetHandler(mHandler);
		
		try 
		{
			msg = mHandler.obtainMessage(PageMain.MESSAGE_FAVORITE_ADD);
			bundle = new Bundle();
			
			if(db.InsertFavoriteSongToDB(mSngList.get(idx), gID))
			{
				bundle.putString("msg", "加入我的最愛成功"); //The action is successful.
			}else
			{
				bundle.putString("msg", "歌曲重複!!!");//Song is duplicate.
			}
			
			msg.setData(bundle);
			mHandler.sendMessage(msg);	
			
		}catch(Exception e)
		{
			Log.e(TAG, "SaveFavorite failed", e);
		}finally{
			
			db.close();
		}
	}
	
	// handle long click
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View v, final int pos, long arg3) 
	{
		// Returning true consumes the long press, so onItemClick does not also fire for it. The
		// menu actions read the song at pos from mSngList at the moment an entry is chosen.
		PopupMenu popupMenu = new PopupMenu(mContext, v);
		popupMenu.getMenuInflater().inflate(R.menu.popupmenu_songlist, popupMenu.getMenu());

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
		{

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
				switch(item.getItemId())
				{
				//送到播放排程
				case R.id.songlist_popupmenu_insert:
					{
						Message msgMessage;
						Bundle bundle;
						Animation am = AnimationUtils.loadAnimation(mContext, R.anim.trans_left);
						am.setDuration(500);
						v.startAnimation(am);
						// Sends the song's "sIndex" and "SongName" columns with
						// MESSAGE_SEND_INSERT while the slide-left animation runs.
						msgMessage = mHandler.obtainMessage(PageMain.MESSAGE_SEND_INSERT);
					
						bundle = new Bundle();
						bundle.putString("sIndex", mSngList.get(pos).get("sIndex"));
						bundle.putString("SongName", mSngList.get(pos).get("SongName"));
						msgMessage.setData(bundle);
						mHandler.sendMessage(msgMessage);
					}
					break;
				case R.id.songlist_popupmenu_fav1:
					// The four favorite entries differ only in the group id string passed to
					// SaveFavorite.
					SaveFavorite(pos, "1");
					break;
				case R.id.songlist_popupmenu_fav2:
					SaveFavorite(pos, "2");
					break;
				case R.id.songlist_popupmenu_fav3:
					SaveFavorite(pos, "3");
					break;
				case R.id.songlist_popupmenu_fav4:
					SaveFavorite(pos, "4");
					break;
				default:

					return false;
				}
				
				return true;
			}
			
		});
		
		popupMenu.show();
		
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, final int position, long id) {
		
		// The row animates for 500 ms and the order message is posted 700 ms after the tap, so the
		// animation ends before the host acts. The song is read from mSngList when the delayed
		// task runs, not at tap time.
		Animation am = AnimationUtils.loadAnimation(mContext, R.anim.trans_right);
		am.setDuration(500);
		v.startAnimation(am); // record 點下去反黑視效控制
		
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				
				Message msg = mHandler.obtainMessage(PageMain.MESSAGE_SEND_ORDER);
				Bundle bundle = new Bundle();
				bundle.putString("sIndex", mSngList.get(position).get("sIndex"));
				bundle.putString("SongName", mSngList.get(position).get("SongName"));
				msg.setData(bundle);
				mHandler.sendMessage(msg);			
			}
			
		}, 700);


	}


	@Override
	public void onClick(View v) {
		
		// These buttons only ask the host to open a drawer; the filters themselves change only
		// when the broadcast receiver gets a value.
		switch(v.getId())
		{
		case R.id.btnZuYing:
			mHandler.sendEmptyMessage(PageMain.MESSAGE_SETSTATE_SLIDINGDRAWER_SYMBOL_OPEN);
			break;
		case R.id.btnLanguage:
			mHandler.sendEmptyMessage(PageMain.MESSAGE_SETSTATE_SLIDINGDRAWER_LANG_OPEN);
			break;
		case R.id.btnSongNameLength:
			mHandler.sendEmptyMessage(PageMain.MESSAGE_SETSTATE_SLIDINGDRAWER_LENGTH_OPEN);
			break;
		}
	}
	
	/**
	 * Rebuilds t_sql and t_args from scratch out of the three stored filters, joining the active
	 * ones with " and ". For example symbol "AB", lang "X" and len " > '8'" give ((SongNameSymbol
	 * like 'AB%') OR (SingerNameSymbol like 'AB%')) and (SongLanguage = 'X') and (SongNameLength >
	 * ?) with t_args {"8"}. When all three are empty or "clear", t_sql stays empty and the full
	 * list is reloaded.
	 */
	private void CompleteSql_Plus()
	{	
		t_sql = "";
		t_args = new String[0];
		
		//1. Deal with symbol
		if(symbolString.compareTo("clear")!=0)
		{		
			// A symbol matches songs whose song-name symbol or singer-name symbol starts with it.
			if(symbolString.length()>0)
			{
				// escape quotes so the value stays inside the SQL literal
				String symbol = symbolString.replace("'", "''");
				t_sql = "((SongNameSymbol like '"+symbol+"%') OR " +
						"(SingerNameSymbol like '"+symbol+"%'))";
			}
		}
		
		//2. Deal with lang
		if(langString.length()>0&&langString.compareTo("clear")!=0)
		{
			String lang = langString.replace("'", "''");
			if(t_sql.length()>0)
				t_sql += " and (SongLanguage = '"+lang+"')";
			else
				t_sql = "(SongLanguage = '"+lang+"')";				
		}
		
		//3. Deal with songLength
		if(lenString.length()>0&&lenString.compareTo("clear")!=0)
		{
			// lenString is "= '3'" or " > '8'": its operator stays, its digits go in as a parameter
			String len = (lenString.contains(">") ? ">" : "=") + " ?";
			// Only the digits survive, so " > '10'" binds "10". The length is the only value
			// passed as a SQL parameter; symbol and language are inlined after their quotes are
			// doubled.
			t_args = new String[]{lenString.replaceAll("[^0-9]", "")};
			if(t_sql.length()>0)
				t_sql += " and (SongNameLength "+len+")";
			else
				t_sql = " (SongNameLength "+len+")";
		}
		
		Log.i("t_Sql", t_sql);
		
		// Both branches reload the list; only the query type differs.
		if(t_sql.length()>0)
		{
			qType = 1;
			GetSongData();
		}else{
			
			qType = 0;
			GetSongData(); //show all songs;			
		}
		
	}

}
