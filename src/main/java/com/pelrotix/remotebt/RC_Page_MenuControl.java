/*
 * Remote-control panel of eighteen buttons, each of which sends a fixed command string to the
 * host. The constructor inflates the rc_page_2 layout into this view, then MatchObject finds the
 * buttons and makes this view their click listener. onClick maps the tapped button to the string
 * resource with the same number, and SendControlMessage wraps it in a MESSAGE_SEND_RC message for
 * the handler passed in. That handler must be non-null because every tap posts to it.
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

public class RC_Page_MenuControl extends LinearLayout implements View.OnClickListener {
	//For Debug
	private static final boolean D = true;
		
	private static final String TAG = "RC_Page_MenuControl";
	Handler mHandler;
	Context mContext;
	Button btnK20, btnK21, btnK22, btnK23, btnK24, btnK25, btnK26, 
	btnK27, btnK28, btnK29, btnK30, btnK31, btnK32, btnK33, btnK34,
	btnK35, btnK36, btnK37;
	
	/**
	 * addView must come before MatchObject, since findViewById on this view only searches views
	 * already added to it.
	 */
	public RC_Page_MenuControl(Context context, Handler handler){
		
		super(context);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.
				LAYOUT_INFLATER_SERVICE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.WRAP_CONTENT);
		
		View mView = mInflater.inflate(R.layout.rc_page_2, null);	
		mView.setLayoutParams(lp);
		
		mHandler = handler;
		mContext = context;
		this.addView(mView);	
		this.MatchObject();
	}

	/**
	 * Sends one MESSAGE_SEND_RC message per call, with the command string stored under the key
	 * "rcMsg" of the message data.
	 */
	private void SendControlMessage(String msg)
	{
		Message rcMsg = mHandler.obtainMessage(PageMain.MESSAGE_SEND_RC);
		Bundle bundle = new Bundle();
		bundle.putString("rcMsg", msg);
		rcMsg.setData(bundle);
		mHandler.sendMessage(rcMsg);
	}
	/**
	 * Each field is bound to the view with the same id in rc_page_2. Every one of these ids must
	 * exist in that layout, or the setOnClickListener call on the null field throws.
	 */
	private void MatchObject()
	{
		btnK20 = (Button)findViewById(R.id.btnK20);
		btnK21 = (Button)findViewById(R.id.btnK21);
		btnK22 = (Button)findViewById(R.id.btnK22);
		btnK23 = (Button)findViewById(R.id.btnK23);
		btnK24 = (Button)findViewById(R.id.btnK24);
		btnK25 = (Button)findViewById(R.id.btnK25);
		btnK26 = (Button)findViewById(R.id.btnK26);
		btnK27 = (Button)findViewById(R.id.btnK27);
		btnK28 = (Button)findViewById(R.id.btnK28);
		btnK29 = (Button)findViewById(R.id.btnK29);
		btnK30 = (Button)findViewById(R.id.btnK30);
		btnK31 = (Button)findViewById(R.id.btnK31);
		btnK32 = (Button)findViewById(R.id.btnK32);
		btnK33 = (Button)findViewById(R.id.btnK33);
		btnK34 = (Button)findViewById(R.id.btnK34);
		btnK35 = (Button)findViewById(R.id.btnK35);
		btnK36 = (Button)findViewById(R.id.btnK36);
		btnK37 = (Button)findViewById(R.id.btnK37);
		
		btnK20.setOnClickListener(this);
		btnK21.setOnClickListener(this);
		btnK22.setOnClickListener(this);
		btnK23.setOnClickListener(this);
		btnK24.setOnClickListener(this);
		btnK25.setOnClickListener(this);
		btnK26.setOnClickListener(this);
		btnK27.setOnClickListener(this);
		btnK28.setOnClickListener(this);
		btnK29.setOnClickListener(this);
		btnK30.setOnClickListener(this);
		btnK31.setOnClickListener(this);
		btnK32.setOnClickListener(this);
		btnK33.setOnClickListener(this);
		btnK34.setOnClickListener(this);
		btnK35.setOnClickListener(this);
		btnK36.setOnClickListener(this);
		btnK37.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		// The command text comes from string resources through mContext, so a button's command can
		// change without editing this class. Adding a button takes a layout id, a field, a
		// listener call in MatchObject and a case here. A view id not listed sends nothing.
		switch(v.getId())
		{
		case R.id.btnK20:
			SendControlMessage(mContext.getString(R.string.k20));
			break;
		case R.id.btnK21:
			SendControlMessage(mContext.getString(R.string.k21));
			break;
		case R.id.btnK22:
			SendControlMessage(mContext.getString(R.string.k22));
			break;
		case R.id.btnK23:
			SendControlMessage(mContext.getString(R.string.k23));
			break;
		case R.id.btnK24:
			SendControlMessage(mContext.getString(R.string.k24));
			break;
		case R.id.btnK25:
			SendControlMessage(mContext.getString(R.string.k25));
			break;
		case R.id.btnK26:
			SendControlMessage(mContext.getString(R.string.k26));
			break;
		case R.id.btnK27:
			SendControlMessage(mContext.getString(R.string.k27));
			break;
		case R.id.btnK28:
			SendControlMessage(mContext.getString(R.string.k28));
			break;
		case R.id.btnK29:
			SendControlMessage(mContext.getString(R.string.k29));
			break;
		case R.id.btnK30:
			SendControlMessage(mContext.getString(R.string.k30));
			break;
		case R.id.btnK31:
			SendControlMessage(mContext.getString(R.string.k31));
			break;
		case R.id.btnK32:
			SendControlMessage(mContext.getString(R.string.k32));
			break;
		case R.id.btnK33:
			SendControlMessage(mContext.getString(R.string.k33));
			break;
		case R.id.btnK34:
			SendControlMessage(mContext.getString(R.string.k34));
			break;
		case R.id.btnK35:
			SendControlMessage(mContext.getString(R.string.k35));
			break;
		case R.id.btnK36:
			SendControlMessage(mContext.getString(R.string.k36));
			break;
		case R.id.btnK37:
			SendControlMessage(mContext.getString(R.string.k37));
			break;
		}
	}
}
