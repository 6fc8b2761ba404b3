/*
 * Adapts a caller-supplied list of string maps, one per song, to rows of the songlist_item layout.
 * Each row shows the song ID and singer after fixed label prefixes, the song name, an icon picked
 * by the SongType value and a vocal icon when GuideSing is "1". Row views are recycled through a
 * ListItemHolder stored in the view's tag, so the child lookups happen once per inflated row. The
 * adapter keeps the caller's list reference, so later edits to that list appear only after
 * notifyDataSetChanged.
 */
package com.pelrotix.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrotix.db.SongFileType;
import com.pelrotix.remotebt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListItemAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<HashMap<String, String>> dataMaps;

	public ListItemAdapter(Context context, ArrayList<HashMap<String, String>> data)
    {
		this.context = context;
		this.dataMaps = data;
		mInflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		
		return dataMaps.size();
		
	}

	@Override
	public Object getItem(int position) {
		
		return dataMaps.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every map must carry SongType and GuideSing keys with non-null values, since compareTo is
	 * called on them directly.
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
	
		mHolder.SongID.setText("曲號:" + dataMaps.get(position).get("SongID"));

		mHolder.SongName.setText(dataMaps.get(position).get("SongName"));
		
		mHolder.Singer.setText("歌手: " + dataMaps.get(position).get("Singer"));
		
		String filetypeString = dataMaps.get(position).get("SongType");
		// MTV gets the video icon and MIDI gets the MIDI icon. Any other type, for example an
		// empty string, gets the blank icon, so a recycled row never keeps the icon of its earlier
		// song.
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
		
		if(dataMaps.get(position).get("GuideSing").compareTo("1") == 0)
		{
			mHolder.GuideSing.setImageResource(R.drawable.vocal_48);
		}
		else
		{
			mHolder.GuideSing.setImageResource(R.drawable.empty_48);
		}
		
		mHolder.sIndex = dataMaps.get(position).get("sIndex");

		return convertView;
	}
	
}
