/*
 * Shows the singers of one type in a list and sets the header from the type code: "1", "2" and "3"
 * pick male, female and chorus text, and any other value picks the love-song text. Tapping a row
 * plays the trans_right animation on it. After 500 ms, it sends MESSAGE_PAGE_CHANGE for the
 * singersong_list page with Level 4 and the type and singer name. SetHandler must be called before
 * a row can be tapped, since onItemClick uses mHandler.
 */
package com.pelrotix.remotebt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrotix.my.ListItemAdapterSingerList;

import java.util.HashMap;

public class Page_SingerList extends LinearLayout implements AdapterView.OnItemClickListener {
	
	Context mContext;
	View view;
	Handler mHandler;
	
	TextView 	txtHeader;
	ListView 	lstSinger;
	ListItemAdapterSingerList	singerAdapter;
	
	/**
	 * Kept so that the click message can pass the same type on to the song list page.
	 */
	String sType = "";
	
	public Page_SingerList(Context context, String SingerType) {
		super(context);
		mContext = context;
		
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view = li.inflate(R.layout.singerlist_list, null);
		view.setLayoutParams(llp);
		
		sType = SingerType;
		addView(view);
		
		txtHeader = (TextView) findViewById(R.id.SingerList_Header);
		lstSinger = (ListView) findViewById(R.id.lstSingers);
		
		// The adapter receives the same type string that selects the header.
		singerAdapter = new ListItemAdapterSingerList(mContext, SingerType);
		lstSinger.setAdapter(singerAdapter);
		lstSinger.setOnItemClickListener(this);
		
		String strSingerType;
		
		// equals is called on SingerType, so the constructor needs a non-null type.
		if (SingerType.equals("1"))
			strSingerType = context.getResources().getString(R.string.type_male);
		else if (SingerType.equals("2"))
			strSingerType = context.getResources().getString(R.string.type_female);
		else if (SingerType.equals("3"))
			strSingerType = context.getResources().getString(R.string.type_chorus);
		else
			strSingerType = context.getResources().getString(R.string.type_lovesong);
			
		txtHeader.setText(strSingerType);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
		Animation am = AnimationUtils.loadAnimation(mContext, R.anim.trans_right);
		// The duration is set to 500 ms to match the postDelayed delay, so the page change comes
		// when the animation ends.
		am.setDuration(500);
		view.startAnimation(am);
		
		// Switch to the singer's song list once the animation has finished
		mHandler.postDelayed(new Runnable(){
			public void run() {
				Message msg = mHandler.obtainMessage(PageMain.MESSAGE_PAGE_CHANGE);
				Bundle bundle = new Bundle();
				// pos is final so the Runnable can capture it. The item is read when the Runnable
				// runs, and it is cast to a HashMap whose "Singer" key gives the name sent on.
				HashMap<String, String> obj = (HashMap<String, String>) singerAdapter.getItem(pos);
				bundle.putInt("page_id", R.layout.singersong_list);  
		        // Level 4, unlike the 2 that Page_MainFunctions sends.
		        bundle.putInt("Level", 4);
		        bundle.putString("sType", sType);
		        bundle.putString("Singer", obj.get("Singer"));
			    msg.setData(bundle);
			    mHandler.sendMessage(msg);
			}
		}, 500);
	}

}
