/*
 * Shows the songs of one favorite group and turns taps on them into messages for a shared Handler.
 * setFavGroup builds a fresh adapter, loads the group, sets the header text and records the group
 * ID that delete uses later, so setHandler and setFavGroup must both run before the first tap or
 * long press. A tap slides the row out and then sends an order message. A long press opens a menu
 * that either sends an insert message at once, or deletes the song from the group and reloads the
 * list once the fade has played. Both messages carry the song's sIndex and SongName in a Bundle.
 */
package com.pelrotix.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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
import com.pelrotix.remotebt.PageMain;
import com.pelrotix.remotebt.R;

import java.util.HashMap;

public class Page_Favorite_SongList extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{

	Context mContext;
	View view;
	ListView lstFavorite;
	Handler mHandler;
	TextView tv_lstHead;
	
	ListItemAdapterFavoriteSongList favAdp;
	String CurrentGID = "";
	
	public Page_Favorite_SongList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		matchobj();
	}
	public Page_Favorite_SongList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		matchobj();
	}
	public Page_Favorite_SongList(Context context)
	{
		super(context);
		mContext = context;
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																	  LinearLayout.LayoutParams.MATCH_PARENT);
		view = li.inflate(R.layout.favorite_song_list, null);
		view.setLayoutParams(llp);
		addView(view);
		matchobj();
	}
	
	/**
	 * Looks the children up by id, so the list view and header must already be in this view's
	 * hierarchy; the one-argument constructor inflates them just before calling it.
	 */
	private void matchobj()
	{
		lstFavorite = (ListView)findViewById(R.id.lstFavoriteSong);
		tv_lstHead = (TextView)findViewById(R.id.head_FavoriteGroup);
		lstFavorite.setOnItemClickListener(this);
		lstFavorite.setOnItemLongClickListener(this);
	}
	
	/**
	 * A new adapter per call means the old group's rows are dropped, not merged. Group IDs 1, 2
	 * and 3 get their own header strings; any other value, including an empty one, gets fav_4.
	 */
	public void setFavGroup(String GroupID)
	{
		favAdp = new ListItemAdapterFavoriteSongList(mContext);
		favAdp.setGroupID(GroupID);
		lstFavorite.setAdapter(favAdp);
		favAdp.notifyDataSetChanged();
		
		CurrentGID = GroupID;
		
		if(GroupID.equals("1"))
		{
			tv_lstHead.setText(mContext.getResources().getString(R.string.fav_1));
		}
		else if(GroupID.equals("2"))
		{
			tv_lstHead.setText(mContext.getResources().getString(R.string.fav_2));
		}
		else if(GroupID.equals("3"))
		{
			tv_lstHead.setText(mContext.getResources().getString(R.string.fav_3));
		}
		else
		{
			tv_lstHead.setText(mContext.getResources().getString(R.string.fav_4));
		}
	}
	
	public void setHandler(Handler handler)
    {
		if(handler != null)
		{
			mHandler = handler;
		}
	}
	
	/**
	 * Requeries the current group and notifies the list, so deleted rows disappear.
	 */
	private void reload()
	{
		favAdp.reload();
		favAdp.notifyDataSetChanged();
	}

	/**
	 * Returning true marks the long press as handled; the chosen action runs later, from the menu
	 * listener.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View itemView, final int position, long id) 
	{

		PopupMenu popupMenu = new PopupMenu(mContext, itemView);
		popupMenu.getMenuInflater().inflate(R.menu.popmenu_myfavorite, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				switch(item.getItemId())
				{
					case R.id.favlist_popupmenu_insert:
						{
							Animation am = AnimationUtils.loadAnimation(mContext, R.anim.trans_left);
							am.setDuration(500);
							itemView.startAnimation(am);
							
							// MESSAGE_SEND_INSERT carries the row's sIndex and SongName. It is sent at
							// once, while the slide animation still plays.
							Message msgMessage = mHandler.obtainMessage(PageMain.MESSAGE_SEND_INSERT);
							Bundle bundle = new Bundle();
							
							// getItem returns the map stored in the adapter, so the values come
							// from the row as it was last loaded.
							HashMap<String, String> songItem = (HashMap<String, String>) favAdp.getItem(position);
	
							bundle.putString("sIndex", songItem.get("sIndex"));
							bundle.putString("SongName", songItem.get("SongName"));
								
							msgMessage.setData(bundle);
							mHandler.sendMessage(msgMessage);
						}
						break;
					case R.id.favlist_popupmenu_delete:
						{
							HashMap<String, String> sItem = (HashMap<String, String>) favAdp.getItem(position);
							
							dbClass db = new dbClass(mContext);	
							
							// The fade plays only when the delete reports success, but the
							// database is closed and the reload is scheduled either way.
							if(db.DeleteFavoriteSong(sItem, CurrentGID))
							{
								Animation amd = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
								amd.setDuration(500);
								itemView.startAnimation(amd);
							}
							db.close();
							// The 500 ms delay equals the fade length, so the row fades before the
							// list is requeried and redrawn.
							mHandler.postDelayed(new Runnable() 
							{
								@Override
								public void run() 
								{
									reload();
								}
							}, 500);
						}
						break;
					default:
						// Returning false leaves unknown menu items unhandled.
						return false;
				}
				return true;
			}
		});
		popupMenu.show();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) 
	{
		Animation am = AnimationUtils.loadAnimation(mContext, R.anim.trans_right);
		am.setDuration(500);
		view.startAnimation(am);

		// MESSAGE_SEND_ORDER goes out after 700 ms, which is past the 500 ms slide, so the animation ends
		// first. The item is looked up by position only when the runnable runs.
		mHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run()
			{
				Message msg = mHandler.obtainMessage(PageMain.MESSAGE_SEND_ORDER);
				Bundle bundle = new Bundle();
				
				HashMap<String, String> songItem = (HashMap<String, String>) favAdp.getItem(position);

				bundle.putString("sIndex", songItem.get("sIndex"));
				bundle.putString("SongName", songItem.get("SongName"));
				
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}, 700);
	}
}
