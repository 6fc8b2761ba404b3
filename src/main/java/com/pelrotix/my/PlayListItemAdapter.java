package com.pelrotix.my;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrotix.db.SongFileType;
import com.pelrotix.db.dbClass;
import com.pelrotix.remotebt.PageMain;
import com.pelrotix.remotebt.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over playlist rows. Each row is a map from cursor column name to that column's value
 * read as a string.
 */
public class PlayListItemAdapter extends BaseAdapter {   
	private static final String TAG = "PlayListItemAdapter";
	private static final boolean D = true;
	private LayoutInflater mInflater; 
	private ArrayList<HashMap<String, String>> mLists; 
	private Context mContext;
	Handler mHandler;
	
	public PlayListItemAdapter(Context context, Handler h) {
		mContext = context;
		mHandler = h;
		mInflater = LayoutInflater.from(context);
		mLists = new ArrayList<HashMap<String, String>>();
	}
	
	/**
	 * The argument is a ';'-separated list of song indexes (sIndex), loaded on a new thread. For
	 * example "A;B" queries A and B, while ";;" splits to an empty array and leaves the old rows in
	 * place.
	 */
	public void setSongInfo(final String playlist){
		Thread thdrd=new Thread(new Runnable() {        	
            public synchronized void run() {
            	if(playlist.length()>0){       
        			if(D) Log.i(TAG,playlist);
        			String[] indexes = playlist.split(";"); 
        			if(indexes.length>0){
        				dbClass db = new dbClass(mContext);
        				// The rows are replaced only once there is at least one index, so an empty
        				// argument keeps the previous rows. They are read into a new list, which
        				// the handler's thread, the one the list view reads on, puts in place.
        				final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        				for(int x=0;x<indexes.length;x++){
        					// Entries equal to the R.string.wlist text are skipped and never
        					// queried.
        					if(indexes[x].compareTo(mContext.getString(R.string.wlist))!=0){
        						Cursor cursor = db.GetPlayList(indexes[x]);
            					if (cursor.getCount() > 0) {
            						if (cursor.moveToFirst()) {			// 如有資料，移至第一筆
            				    		do {
            				    			HashMap<String, String> rec = new HashMap<String, String>();
            				    			for (int i=0; i<cursor.getColumnCount(); i++){
            				    				// Every value is stored as a string. getView calls
            				    				// compareTo on SongType and GuideSing, so both
            				    				// columns must be present and non-null.
            				    				rec.put(cursor.getColumnName(i), cursor.getString(i));
            				    			}
            				    			rows.add(rec);
            				    		} while (cursor.moveToNext());		// 如有資料，移至下一筆   		    		
            						}    			
            					}
            					cursor.close();
        					}        				         					
        				}  
        				db.close();
        				mHandler.post(new Runnable() {
        					public void run() {
        						mLists = rows;
        					}
        				});
        			}
        		}
            	
                // MESSAGE_PLAYLIST_READED is sent on every run, even when nothing was loaded, after
                // the new rows are in place.
                mHandler.obtainMessage(PageMain.MESSAGE_PLAYLIST_READED).sendToTarget();
            }
        });
		thdrd.start();
	}
	
	public int getCount() {   
		return mLists!=null?mLists.size():0; 
    } 
	
    public Object getItem(int position) {   
    	return mLists.get(position); 
    } 
  
    public long getItemId(int position) {  
    	return position; 
    } 
     
    /**
     * The holder is cached in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {    
    	ListItemHolder mHolder;   	
    	if (convertView == null) {      		
    		mHolder = new ListItemHolder();       
    		convertView = mInflater.inflate(R.layout.songlist_item, null);     		
    		mHolder.SongID = (TextView)convertView.findViewById(R.id.listitem_songid);     		
    		mHolder.SongName = (TextView)convertView.findViewById(R.id.listitem_songname);
    		mHolder.Singer = (TextView)convertView.findViewById(R.id.listitem_singer); 
    		mHolder.SongType = (ImageView)convertView.findViewById(R.id.imgSongType);
    		mHolder.GuideSing = (ImageView)convertView.findViewById(R.id.imgGuideSing);
    		
    		convertView.setTag(mHolder);
    	}else{   
    		mHolder = (ListItemHolder)convertView.getTag();   		
    	}   
    	
    	mHolder.SongID.setText("曲號: "+mLists.get(position).get("SongID"));
    	mHolder.SongName.setText(mLists.get(position).get("SongName"));
    	mHolder.Singer.setText("歌手: "+mLists.get(position).get("Singer"));
    	
    	String filetypeString=mLists.get(position).get("SongType");
    	// SongType "1" shows the mv icon and "3" the midi icon. Any other value shows the blank
    	// icon.
    	if(filetypeString.compareTo(SongFileType.MTV)==0) mHolder.SongType.setImageResource(R.drawable.mv);
    	else if(filetypeString.compareTo(SongFileType.MIDI)==0) mHolder.SongType.setImageResource(R.drawable.midi_48);
    	else mHolder.SongType.setImageResource(R.drawable.empty_48);
    	
		// GuideSing "1" shows the vocal icon. Anything else shows the blank icon.
		if(mLists.get(position).get("GuideSing").compareTo("1")==0) mHolder.GuideSing.setImageResource(R.drawable.vocal_48);
		else mHolder.GuideSing.setImageResource(R.drawable.empty_48);
		
    	return convertView;   
    } 
}
