/*
 * Inflates the singer-type menu, attaches one click listener to its four buttons, and sends the
 * handler a page-change message that opens the singer list for the chosen type. SetHandler must be
 * called before a tap, since onClick uses the handler without a check.
 */
package com.pelrotix.remotebt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SubPage_SingerType extends LinearLayout implements View.OnClickListener{

	Handler mHandler = null;
	
	// objects
	Button btnMale;
	Button btnFeMale;
	Button btnChorus;
	Button btnLove;
	
	public SubPage_SingerType(Context context) {
		super(context);
		LayoutInflater li =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	View view = li.inflate(R.layout.submenu_singertype, null);
    	view.setLayoutParams(llp);
    	this.addView(view);
    	
    	MatchObject();
	}
	
	/**
	 * A null argument is ignored, keeping the previous handler.
	 */
	public void SetHandler(Handler handler){
        if(handler != null)
        {
        	mHandler = handler;
        }
	}

	private void MatchObject(){
		btnMale = (Button)findViewById(R.id.btnMale);
		btnFeMale = (Button)findViewById(R.id.btnFeMale);
		btnChorus = (Button)findViewById(R.id.btnChorus);
		btnLove = (Button)findViewById(R.id.btnLoveSong);
		
		btnMale.setOnClickListener(this);
		btnFeMale.setOnClickListener(this);
		btnChorus.setOnClickListener(this);
		btnLove.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// These defaults are sent unchanged when the id matches no button: page id 0 and type "0".
		int pID = 0;
		String sType = "0";
		Log.i("TAG", Integer.toString(v.getId()));
		switch(v.getId())
		{
// Click Male Singer
		case R.id.btnMale:
			// All four buttons open the same singer list layout; only sType differs, from "1" for
			// male to "4" for the love-song button.
			pID = R.layout.singerlist_list;
			sType = "1";
			break;
// Click FeMale Singer
		case R.id.btnFeMale:
			pID = R.layout.singerlist_list;
			sType = "2";
			break;
// Click Chorus Singer
		case R.id.btnChorus:
			pID = R.layout.singerlist_list;
			sType = "3";
			break;
// Click Love Song
		case R.id.btnLoveSong:
			pID = R.layout.singerlist_list;
			sType = "4";
			break;
		default:
			break;
		}
		
		// set sub page
		Message msg = mHandler.obtainMessage(PageMain.MESSAGE_PAGE_CHANGE);
		Bundle bundle = new Bundle();
        bundle.putInt("page_id", pID);
        // Level is fixed at 3 for every button, the same level the favorite menu sends.
        bundle.putInt("Level", 3);
        bundle.putString("sType", sType);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
	}

}
