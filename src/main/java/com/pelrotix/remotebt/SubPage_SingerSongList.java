/*
 * Shows the songs of one singer in a list under a header carrying the singer's name, with rows
 * supplied by an adapter built from that name. A tap animates the row and, after a delay, asks the
 * handler to play the song. A long press opens a popup menu that either inserts the song into the
 * play list or saves it into one of four favorite groups through the database class. Every action
 * reports through the handler given to SetHandler, so it must be set before the user touches the
 * list.
 */
package com.pelrotix.remotebt;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelrotix.db.dbClass;
import com.pelrotix.my.ListItemAdapterSingerSongList;

import java.util.HashMap;

public class SubPage_SingerSongList extends LinearLayout implements
							AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	Context mContext;
	Handler mHandler;
	
	// View
	View view;
	
	// Object
	TextView txtHeader;
	ListView lstSingerSong;

	// Adapter
	ListItemAdapterSingerSongList adpSingerSong;
	
	public SubPage_SingerSongList(Context context, String SingerName) {
		super(context);
		this.mContext = context;
		LayoutInflater li =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	view = li.inflate(R.layout.singersong_list, null);
    	view.setLayoutParams(llp);
    	this.addView(view);
    	
    	adpSingerSong = new ListItemAdapterSingerSongList(context, SingerName);
    	adpSingerSong.notifyDataSetChanged();

    	txtHeader = (TextView)findViewById(R.id.head_singername);
    	lstSingerSong = (ListView)findViewById(R.id.lstSingerSong);
    	
    	lstSingerSong.setAdapter(adpSingerSong);
    	lstSingerSong.setOnItemClickListener(this);
    	lstSingerSong.setOnItemLongClickListener(this);
    	txtHeader.setText(SingerName);
	}
	
	/**
	 * A null argument is ignored, keeping the previous handler.
	 */
	public void SetHandler(Handler handler){
        if(handler != null)
        {
        	mHandler = handler;
        }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// Animation
        final Animation am = AnimationUtils.loadAnimation(this.mContext, R.anim.trans_right);
        am.setDuration(500);
        view.startAnimation(am);
        
        // The 700 ms delay outlasts the 500 ms slide, so the play order goes out after the row has
        // finished moving; the row is read from the adapter only when the runnable runs.
        mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
        		// Send Message (play select song)
        		Message msg;
        		msg = mHandler.obtainMessage(PageMain.MESSAGE_SEND_ORDER);
        		Bundle bundle = new Bundle();
        		@SuppressWarnings("unchecked")
				HashMap<String, String> songItem = (HashMap<String, String>)adpSingerSong.getItem(position);
        		bundle.putString("sIndex", songItem.get("sIndex"));
        		bundle.putString("SongName", songItem.get("SongName"));
        		msg.setData(bundle);
        		mHandler.sendMessage(msg);	
				
			}}, 700);
        
        
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View itemView,
			int position, long indexID) {
		// The row is read once at press time and captured by the menu listener below.
		final HashMap<String, String> songItem = (HashMap<String, String>)adpSingerSong.getItem(position);	
		
		// create PopupMenu
		PopupMenu popupMenu = new PopupMenu(mContext, itemView);
		
		// inflate menu from xml
        popupMenu.getMenuInflater().inflate(R.menu.popupmenu_songlist, popupMenu.getMenu());
        
		// set click listener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch(item.getItemId())
				{
				// Unlike a tap, insertion sends MESSAGE_SEND_INSERT at once, while the slide to
				// the left is still running.
				case R.id.songlist_popupmenu_insert:
					// Animation
					Animation am = AnimationUtils.loadAnimation(SubPage_SingerSongList.this.mContext, R.anim.trans_left);
					am.setDuration(500);
					itemView.startAnimation(am);

					// Insert to Play List (insert select song)
					Message msgMessage = mHandler.obtainMessage(PageMain.MESSAGE_SEND_INSERT);
					Bundle bundle = new Bundle();
					bundle.putString("sIndex", songItem.get("sIndex"));
					bundle.putString("SongName", songItem.get("SongName"));
					msgMessage.setData(bundle);
					mHandler.sendMessage(msgMessage);
					break;
					
				// The four favorite entries differ only in the group number passed, "1" to "4".
				case R.id.songlist_popupmenu_fav1:
					// Save Favorite
					SaveFavorite(songItem, "1");
					break;
					
				case R.id.songlist_popupmenu_fav2:
					// Save Favorite
					SaveFavorite(songItem, "2");
					break;
					
				case R.id.songlist_popupmenu_fav3:
					// Save Favorite
					SaveFavorite(songItem, "3");
					break;
					
				case R.id.songlist_popupmenu_fav4:
					// Save Favorite
					SaveFavorite(songItem, "4");
					break;
					
				// Unknown items return false and stay unhandled; every handled item returns true.
				default:
					return false;
				}
				return true;
			}
		});
		
		// show popup menu
		popupMenu.show();
		
		// Returning true consumes the long press, so the list does not also deliver an item click
		// and start playback.
		return true;
	}
	
	/**
	 * Writes the song into favorite group gID and reports through MESSAGE_FAVORITE_ADD: the success text
	 * when the insert returns true, the duplicate text otherwise.
	 */
	private void SaveFavorite(HashMap<String, String> songItem, String gID){
		// Save to Database
		dbClass db = new dbClass(mContext);
		db.SetHandler(mHandler);
		try{
			// show toast
			Message msg = mHandler.obtainMessage(PageMain.MESSAGE_FAVORITE_ADD);
			Bundle bundle = new Bundle();
			if(db.InsertFavoriteSongToDB(songItem, gID))
				bundle.putString("msg", "加入我的最愛成功");
			else
				bundle.putString("msg", "歌曲重複!!!");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		} catch (Exception e){
			// If the insert or the message setup throws, the failure is only logged and no message
			// reaches the handler.
			Log.e("SubPage_SingerSongList", "SaveFavorite failed", e);
			return;
		} finally {
			// Closing in finally runs after a sent message, a logged exception and the early
			// return alike.
			db.close();
		}
	}

}
