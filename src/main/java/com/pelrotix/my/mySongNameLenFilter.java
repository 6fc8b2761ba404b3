/*
 * Inflates a row of nine song-name-length buttons, eight fixed lengths and one multi-word choice,
 * and sends each click through one listener. The constructor adds the inflated view before
 * MatchObject looks the buttons up. A click broadcasts the chosen SongNameLen value under qType
 * "len". It then gives the handler a label built from the button's tag, so SetHandler must have
 * been given a non-null handler first.
 */
package com.pelrotix.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pelrotix.db.SongNameLen;
import com.pelrotix.remotebt.PageMain;
import com.pelrotix.remotebt.R;

/**
 * Row of song-name-length buttons. A click broadcasts a comparison fragment and then posts
 * MESSAGE_FILTER_LENGTH to the handler.
 */
public class mySongNameLenFilter extends LinearLayout {
	Context mContext;
	View view;
	/**
	 * Null until SetHandler gets a non-null handler; onClick uses it without a check.
	 */
	Handler mHandler;
	
	ImageButton btnLen1;
	ImageButton btnLen2;
	ImageButton btnLen3;
	ImageButton btnLen4;
	ImageButton btnLen5;
	ImageButton btnLen6;
	ImageButton btnLen7;
	ImageButton btnLen8;
	ImageButton btnMulti;
	
	public mySongNameLenFilter(Context context) {
		super(context);
		mContext=context;		
		
		LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		view=li.inflate(R.layout.songnamelength_table, null);
		view.setLayoutParams(llp);		
		addView(view);

		MatchObject();
	}
	
	/**
	 * A null argument is ignored, keeping the earlier handler.
	 */
	public void SetHandler(Handler handler){
		if(handler!=null) this.mHandler=handler;
	}
	
	/**
	 * All nine buttons share mOnClickListener, which tells them apart by view id.
	 */
	private void MatchObject(){
		btnLen1=(ImageButton)findViewById(R.id.btnLen_1);
		btnLen2=(ImageButton)findViewById(R.id.btnLen_2);
		btnLen3=(ImageButton)findViewById(R.id.btnLen_3);
		btnLen4=(ImageButton)findViewById(R.id.btnLen_4);
		btnLen5=(ImageButton)findViewById(R.id.btnLen_5);
		btnLen6=(ImageButton)findViewById(R.id.btnLen_6);
		btnLen7=(ImageButton)findViewById(R.id.btnLen_7);
		btnLen8=(ImageButton)findViewById(R.id.btnLen_8);
		btnMulti=(ImageButton)findViewById(R.id.btnLen_multi);
		
		btnLen1.setOnClickListener(mOnClickListener);
		btnLen2.setOnClickListener(mOnClickListener);
		btnLen3.setOnClickListener(mOnClickListener);
		btnLen4.setOnClickListener(mOnClickListener);
		btnLen5.setOnClickListener(mOnClickListener);
		btnLen6.setOnClickListener(mOnClickListener);
		btnLen7.setOnClickListener(mOnClickListener);
		btnLen8.setOnClickListener(mOnClickListener);
		btnMulti.setOnClickListener(mOnClickListener);
	}
	
	private OnClickListener mOnClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Starts at the multi-word value because btnLen_multi has no case of its own: that
			// button, and any unmatched id, falls through to default and broadcasts Len_multiword.
			// For example, btnLen_3 replaces it with Len_3.
			String t_len=SongNameLen.Len_multiword;
			switch(v.getId()){
				case R.id.btnLen_1:
					t_len=SongNameLen.Len_1;
					break;
				case R.id.btnLen_2:
					t_len=SongNameLen.Len_2;
					break;
				case R.id.btnLen_3:
					t_len=SongNameLen.Len_3;
					break;
				case R.id.btnLen_4:
					t_len=SongNameLen.Len_4;
					break;
				case R.id.btnLen_5:
					t_len=SongNameLen.Len_5;
					break;
				case R.id.btnLen_6:
					t_len=SongNameLen.Len_6;
					break;
				case R.id.btnLen_7:
					t_len=SongNameLen.Len_7;
					break;
				case R.id.btnLen_8:
					t_len=SongNameLen.Len_8;
					break;
				default:
					break;
			}			
			
			Intent intent=new Intent();
			intent.setAction("com.pelrotix.remoteBT.broadcast");
			// Receivers share this action with the language and symbol filters and pick the filter
			// kind by qType.
			intent.putExtra("qType", "len");
			intent.putExtra("len", t_len);
			mContext.sendBroadcast(intent);
			
			Message msgMessage = mHandler.obtainMessage(PageMain.MESSAGE_FILTER_LENGTH);
			Bundle bundle = new Bundle();
			// The label is filter_songnamelen plus the button's tag, so each button needs a tag
			// set in the layout.
			bundle.putString("len", mContext.getResources().getString(R.string.filter_songnamelen)+v.getTag().toString());
			msgMessage.setData(bundle);
			mHandler.sendMessage(msgMessage);
		}
	};
}
