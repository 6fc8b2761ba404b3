/*
 * Builds the main menu from the main_menu layout and registers itself as the click listener of its
 * four buttons. onClick maps the clicked button's id to a layout id and sends MESSAGE_PAGE_CHANGE
 * to the handler, with that id as "page_id" and "Level" set to 2. The handler given to the
 * constructor is the one that every click posts to.
 */
package com.pelrotix.remotebt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Main menu page; each button asks the handler, with MESSAGE_PAGE_CHANGE, to show a page at Level 2.
 */
public class Page_MainFunctions extends LinearLayout implements View.OnClickListener {
	private View view;
	private Handler mHandler;
	private static final String TAG = "Page_MainFunctions";
	/**
	 * Because D is true, each click is logged under TAG.
	 */
	private static final boolean D = true;
	
	Button btnSinger;
	Button btnSongName;
	Button btnMyFavorite;
	Button btnPlayList;
	public Page_MainFunctions(Context context, Handler handler) {
		super(context);
		
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view = li.inflate(R.layout.main_menu, null);
		view.setLayoutParams(llp);
		mHandler = handler;
		addView(view);
		
		// This runs after addView because findViewById searches this view's children; called
		// earlier, it would not find the inflated buttons.
		MatchObject();
	}
	
	private void MatchObject () {
		btnSinger = (Button) findViewById(R.id.main_menu_singer);
		btnSongName = (Button) findViewById(R.id.main_menu_songname);
		btnMyFavorite = (Button) findViewById(R.id.main_menu_myfavorite);
		btnPlayList = (Button) findViewById(R.id.main_menu_playlist);
		
		btnSinger.setOnClickListener(this);
		btnSongName.setOnClickListener(this);
		btnMyFavorite.setOnClickListener(this);
		btnPlayList.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// If the id matches none of the four cases, pID stays 0 and that 0 is still sent as
		// page_id.
		int pID = 0;
		
		switch (v.getId())
		{
			case R.id.main_menu_singer:
				if(D) Log.i(TAG, "OnClick Singer.....");
				pID = R.layout.submenu_singertype;
				break;
				
			case R.id.main_menu_songname:
				if(D) Log.i(TAG, "OnClick SongName.....");
				pID = R.layout.songlist_layout;
				break;
				
			case R.id.main_menu_playlist:
				if(D) Log.i(TAG, "OnClick PlayList.....");
				pID = R.layout.songlist_playlist;
				break;
				
			case R.id.main_menu_myfavorite:
				if(D) Log.i(TAG, "OnClick MyFavorite.....");
				pID = R.layout.submenu_myfavorite;
				break;
		}
		
		// Ask the handler to switch to the selected page
		Message msg = mHandler.obtainMessage(PageMain.MESSAGE_PAGE_CHANGE);
		Bundle bundle = new Bundle();
		bundle.putInt("page_id", pID);
		// Level is 2 for all four targets, while Page_SingerList sends 4 for the page it opens.
		bundle.putInt("Level", 2);
		
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

}
