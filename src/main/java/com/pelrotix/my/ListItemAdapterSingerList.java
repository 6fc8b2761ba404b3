/*
 * Lists the singers of one singer type with their song counts, loaded once from the database when
 * the adapter is built. SetFilter keeps only the first two columns of each cursor row, stores them
 * as Singer and CNT, and appends them to the list without clearing it. Rows use singerlist_item,
 * with a ListItemHolderSingerList kept in the view's tag for reuse.
 */
package com.pelrotix.my;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrotix.db.dbClass;
import com.pelrotix.remotebt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListItemAdapterSingerList extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> SingerList;
	
	public ListItemAdapterSingerList(Context context, String SingerType)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		SingerList = new ArrayList<HashMap<String,String>>();
		SetFilter(SingerType);
	}
	
	/**
	 * This method is private and only the constructor calls it, so the list starts empty and each
	 * adapter holds the singers of exactly one type.
	 */
	private void SetFilter(String SingerType)
	{
		dbClass db = new dbClass(mContext);
		db.getReadableDatabase();
		Cursor cr = db.getSingerListBySingerType(SingerType);
		
		if(cr.getCount()>0)
		{
			cr.moveToFirst();
			while(!cr.isAfterLast())
			{
			    HashMap<String, String> line = new HashMap<String, String>();
			    line.put("Singer", cr.getString(0));
			    line.put("CNT", cr.getString(1));
			    
			    SingerList.add(line);
				cr.moveToNext();
			}
		}
		cr.close();
		db.close();
	}

	@Override
	public int getCount() 
	{
		return (SingerList!=null?SingerList.size():0);
	}

	@Override
	public Object getItem(int position) 
	{
		return SingerList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemHolderSingerList mLstHolder;
		
		if(convertView == null)
	    {
			mLstHolder = new ListItemHolderSingerList();
			convertView = mInflater.inflate(R.layout.singerlist_item, null);
			
			mLstHolder.SingerName = (TextView)convertView.findViewById(R.id.singerlist_singername);
			mLstHolder.SingerSongCount = (TextView)convertView.findViewById(R.id.singerlist_songcount);
			
			convertView.setTag(mLstHolder);
		}
		else
	    {
			mLstHolder = (ListItemHolderSingerList)convertView.getTag();
		}
		
		mLstHolder.SingerName.setText(SingerList.get(position).get("Singer"));
		
		// CNT must parse as a decimal integer. %03d pads it to three digits, so 7 shows as 007
		// while 1234 stays 1234, placed between the two fixed label characters.
		String strFormat = "%03d";
		mLstHolder.SingerSongCount.setText("共" + String.format(strFormat, Integer.valueOf(SingerList.get(position).get("CNT"))) + "首");
		
		return convertView;
	}

}
