package com.pelrotix.remotebt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Layout page whose only output is the message sent when a handler is attached.
 */
public class Page_DataBaseSync extends LinearLayout {

	Context mContext;
	View view;
	Handler mHandler;
	
	ProgressBar pb;
	public Page_DataBaseSync(Context context) {
		super(context);
		mContext = context;
		
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view = li.inflate(R.layout.songdata_sync, null);
		view.setLayoutParams(llp);
		
		addView(view);
	}
	
	/**
	 * A null handler is ignored, leaving any earlier one in place; a non-null one at once receives
	 * MESSAGE_SETSTATE_DATABASE_SYNC, so every call repeats the notice.
	 */
	public void SetHandler (Handler handler) {
		
		if (handler != null)
		{
			mHandler = handler;
			SendCanAcceptDataBase();
		}
	}
	
	// Tell the handler that the database can be accepted
	private void SendCanAcceptDataBase () {
		Message msg = mHandler.obtainMessage(PageMain.MESSAGE_SETSTATE_DATABASE_SYNC);
		Bundle bundle = new Bundle();
		bundle.putBoolean("AcceptType", true);
		
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
}
