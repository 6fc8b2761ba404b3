/*
 * Loads every song of one singer from the database and shows the songs in songlist_item rows,
 * bound like ListItemAdapter. The constructor runs the query for its singer name, and the public
 * SetFilter can be called again to switch to another singer. Each load clears the list and refills
 * it with one map per cursor row, keyed by column name. SetFilter does not notify the list view,
 * so a caller that refilters must call notifyDataSetChanged.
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

public class ListItemAdapterSingerSongList extends BaseAdapter
{
	Context mContext;
	LayoutInflater mInflater;
	ArrayList<HashMap<String, String>> SingerSongList;
	
	public ListItemAdapterSingerSongList(Context context, String SingerName)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		SingerSongList = new ArrayList<HashMap<String,String>>();
		SetFilter(SingerName);
	}
	
	/**
	 * Opens a dbClass, queries by singer name and copies every column of every row as a string,
	 * then closes the cursor and the database.
	 */
	public void SetFilter(String SingerName)
	{
		dbClass db = new dbClass(mContext);
		db.getReadableDatabase();
		Cursor cr = db.getSingerSongListBySingerName(SingerName);
		
		// Clearing first makes a second call replace the previous singer's songs; a query with
		// zero rows leaves the list empty.
		if(SingerSongList.size()>0) SingerSongList.clear();
		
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
			    SingerSongList.add(line);
				cr.moveToNext();
			}
		}
		cr.close();
		db.close();
	}
	
	@Override
	public int getCount() 
	{
		return (SingerSongList!=null?SingerSongList.size():0);
	}

	@Override
	public Object getItem(int position) 
	{
		return SingerSongList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Each map needs non-null SongType and GuideSing values. A recycled row gets every field set
	 * again, including the blank icons, so nothing from its earlier song remains.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
		ListItemHolder mHolder;
		
		// The holder is created and tagged only when a row is first inflated; reused rows read it
		// back from the tag.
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
	
		mHolder.SongID.setText("曲號:" + SingerSongList.get(position).get("SongID"));

		mHolder.SongName.setText(SingerSongList.get(position).get("SongName"));
		
		mHolder.Singer.setText("歌手: " + SingerSongList.get(position).get("Singer"));
		
		String filetypeString = SingerSongList.get(position).get("SongType");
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
		
		if(SingerSongList.get(position).get("GuideSing").compareTo("1") == 0)
		{
			mHolder.GuideSing.setImageResource(R.drawable.vocal_48);
		}
		else
		{
			mHolder.GuideSing.setImageResource(R.drawable.empty_48);
		}
		
		mHolder.sIndex = SingerSongList.get(position).get("sIndex");

		return convertView;
	}
}
