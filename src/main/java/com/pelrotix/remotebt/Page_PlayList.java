/*
 * Shows the play list in a ListView taken from the songlist_playlist layout. SetAdapter installs
 * the adapter and a row click listener. A tap opens a popup menu with insert and delete, and
 * choosing one sends MESSAGE_SEND_RC to the handler with a "rcMsg" string of the form
 * "command;position". Call SetHandler before a menu item can be chosen, because the menu listener
 * reads mHandler when it fires.
 */
package com.pelrotix.remotebt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelrotix.my.PlayListItemAdapter;

public class Page_PlayList extends LinearLayout {
	
	private static final String TAG = "Page_PlayList";
	TextView txtListCnt;
	ListView lstPlayList;
	Context mContext;
	Handler mHandler;
	View view;
	
	public Page_PlayList(Context context) {
		super(context);
		mContext = context;
		
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view = li.inflate(R.layout.songlist_playlist, null);
		view.setLayoutParams(llp);
		addView(view);
		// The lookup comes after addView so that findViewById can reach the inflated list.
		lstPlayList = (ListView) findViewById(R.id.lstPlayList);
	}
	
	/**
	 * A null handler is ignored, so any handler set earlier stays in place.
	 */
	public void SetHandler(Handler handler) {
		if (handler != null)
		{
			mHandler = handler;
		}
	}
	
	/**
	 * A null adapter is ignored, and in that case no click listener is attached either.
	 */
	public void SetAdapter (PlayListItemAdapter adapter) {
		if (adapter != null)
		{
			lstPlayList.setAdapter(adapter);
			
			lstPlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view,
		                int position, long id) {
		        	// The popup is anchored to the tapped row.
		        	PopupMenu popupMenu = new PopupMenu(mContext, view);
					MenuInflater mi = popupMenu.getMenuInflater();
					mi.inflate(R.menu.popupmenu_playlist, popupMenu.getMenu());
		            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
						public boolean onMenuItemClick(MenuItem item) {
							// strFormat pads the position to at least two digits.
							String sCmd = "", strFormat = "%02d";
							
							switch (item.getItemId()) {
							case R.id.playlist_popmenu_insert:
								sCmd = mContext.getString(R.string.winsert);
								
								break;
							
							case R.id.playlist_popmenu_delete:
								sCmd = mContext.getString(R.string.delete);
								break;
								
							default:
								// For any other item the method returns false, so no message is
								// sent.
								return false;
							}
							// Send "<command>;<1-based position>" to the handler
							Message msg = mHandler.obtainMessage(PageMain.MESSAGE_SEND_RC);
							Bundle bundle = new Bundle();
							// position is 0-based. For example, tapping the third row (position 2)
							// and choosing delete gives the delete string followed by ";03". From
							// the 100th row on, three digits are sent, such as "100".
							bundle.putString("rcMsg", sCmd + ";" + String.format(strFormat, (position + 1)));
							msg.setData(bundle);
							mHandler.sendMessage(msg);
							return true;
						}
		            });

		            popupMenu.show();
		        }
			});
		}
	}

}
