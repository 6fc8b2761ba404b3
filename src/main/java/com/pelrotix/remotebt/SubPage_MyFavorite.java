/*
 * Inflates the favorite-group menu into this layout, wires its four buttons to one click listener,
 * and turns each tap into a page-change message for the handler given to SetHandler. The handler
 * must be set before the first tap, since onClick posts to it without a check.
 */
package com.pelrotix.remotebt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SubPage_MyFavorite extends LinearLayout implements View.OnClickListener {

	Handler mHandler = null;
	
	// For Favorite Index
	String GID = "";
	
	// objects
	Button fav1;
	Button fav2;
	Button fav3;
	Button fav4;
	
	public SubPage_MyFavorite(Context context) {
		super(context);
		LayoutInflater li =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	View view = li.inflate(R.layout.submenu_myfavorite, null);
    	view.setLayoutParams(llp);
    	this.addView(view);
    	
    	MatchObject();
	}
	
	private void MatchObject(){
		fav1 = (Button)findViewById(R.id.myfavorite_1);
		fav2 = (Button)findViewById(R.id.myfavorite_2);
		fav3 = (Button)findViewById(R.id.myfavorite_3);
		fav4 = (Button)findViewById(R.id.myfavorite_4);
		
		fav1.setOnClickListener(this);
		fav2.setOnClickListener(this);
		fav3.setOnClickListener(this);
		fav4.setOnClickListener(this);
	}
	
	
	/**
	 * A null argument is ignored, so an earlier handler stays in place.
	 */
	public void SetHandler(Handler handler){
        if(handler != null)
        {
        	mHandler = handler;
        }
	}
	
	@Override
	public void onClick(View v) {
		// OnClick => Favorite 1, 2, 3, 4 = Load!
		
		switch (v.getId()) {
		// Each button maps to its group number as a string; tapping the third button, for example,
		// sets GID to "3".
		case R.id.myfavorite_1:
			GID = "1";
			break;
			
		case R.id.myfavorite_2:
			GID = "2";
			break;

		case R.id.myfavorite_3:
			GID = "3";
			break;

		case R.id.myfavorite_4:
			GID = "4";
			break;

		// An unmatched id keeps GID from the last tap, or empty before any tap, and the message
		// below is still sent.
		default:
			break;
		}
		
		// set sub page
		Message msg = mHandler.obtainMessage(PageMain.MESSAGE_PAGE_CHANGE);
		Bundle bundle = new Bundle();
        // The target page is always the favorite song list at level 3; only gID varies between
        // buttons.
        bundle.putInt("page_id", R.layout.favorite_song_list);
        bundle.putInt("Level", 3);
        bundle.putString("gID", GID);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
	}

}
