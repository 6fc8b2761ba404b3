/*
 * Loads the songs of one favorite group from the database and shows them in songlist_item rows,
 * bound the same way ListItemAdapter binds them. setGroupID chooses the group and also runs the
 * query; reload runs the query again for the same group. Each load empties the list and refills it
 * with one map per cursor row, keyed by column name, so the keys the row binder reads come
 * straight from the query's columns. Neither method notifies the list view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.pelrotix.my;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrotix.db.SongFileType;
import com.pelrotix.db.dbClass;
import com.pelrotix.remotebt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListItemAdapterFavoriteSongList extends BaseAdapter
{
	LayoutInflater mInflater;
	Context mContext;
	ArrayList<HashMap<String, String>> FavoriteSongList;
	/**
	 * The group ID passed to the query. It stays empty until setGroupID is called.
	 */
	String gID = "";
	
	public ListItemAdapterFavoriteSongList(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		FavoriteSongList = new ArrayList<HashMap<String,String>>();
	}
	
	public void setGroupID(String GroupID)
	{
		gID = GroupID;
		GetFavoriteSongData();
		
	}
	
	public void reload()
	{
		GetFavoriteSongData();
	}
	
	
	/**
	 * Opens a dbClass, queries by gID and copies every column of every row as a string. It then
	 * closes the cursor and the database, so the maps hold plain strings that outlive both.
	 */
	private void GetFavoriteSongData()
	{
		dbClass db = new dbClass(mContext);
		db.getReadableDatabase();
		Cursor cr = db.getFavoriteSongByGroupId(gID);
		
		// Clearing first makes a reload replace the rows instead of appending to them; a query
		// with zero rows leaves the list empty.
		if(FavoriteSongList.size()>0) FavoriteSongList.clear();
		
		if(cr.getCount()>0)
		{
			cr.moveToFirst();
			while(!cr.isAfterLast())
			{
			    HashMap<String, String> line = new HashMap<String, String>();
			    for (int i = 0; i < cr.getColumnCount(); i++)
			    {
			        line.put(cr.getColumnName(i), cr.getString(i));
			    }
			    FavoriteSongList.add(line);
				cr.moveToNext();
			}
		}
		cr.close();
		db.close();
	}

	
	@Override
	public int getCount() 
	{
		return (FavoriteSongList!=null?FavoriteSongList.size():0);
	}

	@Override
	public Object getItem(int position) 
	{
		return FavoriteSongList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Rows need non-null SongType and GuideSing columns. The binding matches
	 * ListItemAdapter.getView field for field.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        ListItemHolder mHolder;
		
		if(convertView == null)
	    {
			mHolder = new ListItemHolder();
			convertView = mInflater.inflate(R.layout.songlist_item, null);
		
			mHolder.SongID = (TextView)convertView.findViewById(R.id.listitem_songid);
			mHolder.SongName = (TextView)convertView.findViewById(R.id.listitem_songname);
			mHolder.Singer = (TextView)convertView.findViewById(R.id.listitem_singer);
			
			mHolder.SongType = (ImageView)convertView.findViewById(R.id.imgSongType);
			mHolder.GuideSing = (ImageView)convertView.findViewById(R.id.imgGuideSing);
		
			convertView.setTag(mHolder);
		}
		else
	    {
			mHolder = (ListItemHolder)convertView.getTag();
		}
	
		mHolder.SongID.setText("曲號:" + FavoriteSongList.get(position).get("SongID"));

		mHolder.SongName.setText(FavoriteSongList.get(position).get("SongName"));
		
		mHolder.Singer.setText("歌手: " + FavoriteSongList.get(position).get("Singer"));
		
		String filetypeString = FavoriteSongList.get(position).get("SongType");
		if(filetypeString.compareTo(SongFileType.MTV) == 0)
		{
			mHolder.SongType.setImageResource(R.drawable.mv);
		}
		else if(filetypeString.compareTo(SongFileType.MIDI) == 0)
		{
			mHolder.SongType.setImageResource(R.drawable.midi_48);
		}
		else
		{
			mHolder.SongType.setImageResource(R.drawable.empty_48);
		}
		
		if(FavoriteSongList.get(position).get("GuideSing").compareTo("1") == 0)
		{
			mHolder.GuideSing.setImageResource(R.drawable.vocal_48);
		}
		else
		{
			mHolder.GuideSing.setImageResource(R.drawable.empty_48);
		}
		
		mHolder.sIndex = FavoriteSongList.get(position).get("sIndex");

		return convertView;
	}

}
