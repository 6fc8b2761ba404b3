/*
 * Remote-control panel of number and function buttons, each of which sends a fixed command string
 * to the host. The constructor inflates rc_page_1 into this view and keeps the handler, then
 * MatchObject finds the twenty-two buttons and makes this view their click listener. onClick maps
 * a tapped button to the string resource carrying the same number, and SendControlMessage posts it
 * to the handler as MESSAGE_SEND_RC. The handler passed in must be non-null, as every tap posts to
 * it.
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

public class RC_Page_Number extends LinearLayout implements View.OnClickListener {

	//For Debug
	private static final boolean D = true;
		
	private static final String TAG = "RC_Page_Number";
	/**
	 * 以下按鈕為遙控器數字與部分功能按鈕
	 * 
	 */	 
	Button btnK00, btnK01, btnK02, btnK03, btnK04, btnK05, btnK06, 
	btnK07, btnK08, btnK09, btnK10, btnK14, btnK15, btnK16,
	btnK17, btnK38, btnK39, btnK40, btnK41, btnK42, btnK44,
	btnK45;
	 
    
	/**
	 * The inflated layout, added as this view's only child.
	 */
	View mView;
	Handler mHandler;
	/**
	 * The handler is stored and the layout added before MatchObject runs, because findViewById
	 * only searches views already attached to this one and taps post to mHandler.
	 */
	public RC_Page_Number(Context context, Handler handler){
		
		super(context);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.
				LAYOUT_INFLATER_SERVICE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.WRAP_CONTENT);
		
		mView = mInflater.inflate(R.layout.rc_page_1, null);	
		mView.setLayoutParams(lp);
		
		mHandler = handler;
		
		this.addView(mView);	
		this.MatchObject();
	}
	
	/**
	 * Binds exactly the ids K00 to K10, K14 to K17, K38 to K42, K44 and K45, each to the field
	 * with the same name. Every one of them must exist in rc_page_1, or the setOnClickListener
	 * call on the null field throws.
	 */
	private void MatchObject()
	{
		btnK00 = (Button)findViewById(R.id.btnK00);
		btnK01 = (Button)findViewById(R.id.btnK01);
		btnK02 = (Button)findViewById(R.id.btnK02);
		btnK03 = (Button)findViewById(R.id.btnK03);
		btnK04 = (Button)findViewById(R.id.btnK04);
		btnK05 = (Button)findViewById(R.id.btnK05);
		btnK06 = (Button)findViewById(R.id.btnK06);
		btnK07 = (Button)findViewById(R.id.btnK07);
		btnK08 = (Button)findViewById(R.id.btnK08);
		btnK09 = (Button)findViewById(R.id.btnK09);
		btnK10 = (Button)findViewById(R.id.btnK10);
		btnK14 = (Button)findViewById(R.id.btnK14);
		btnK15 = (Button)findViewById(R.id.btnK15);
		btnK16 = (Button)findViewById(R.id.btnK16);
		btnK17 = (Button)findViewById(R.id.btnK17);
		btnK38 = (Button)findViewById(R.id.btnK38);
		btnK39 = (Button)findViewById(R.id.btnK39);
		btnK40 = (Button)findViewById(R.id.btnK40);
		btnK41 = (Button)findViewById(R.id.btnK41);
		btnK42 = (Button)findViewById(R.id.btnK42);
		btnK44 = (Button)findViewById(R.id.btnK44);
		btnK45 = (Button)findViewById(R.id.btnK45);
		
		btnK00.setOnClickListener(this);
		btnK01.setOnClickListener(this);
		btnK02.setOnClickListener(this);
		btnK03.setOnClickListener(this);
		btnK04.setOnClickListener(this);
		btnK05.setOnClickListener(this);
		btnK06.setOnClickListener(this);
		btnK07.setOnClickListener(this);
		btnK08.setOnClickListener(this);
		btnK09.setOnClickListener(this);
		btnK10.setOnClickListener(this);
		btnK14.setOnClickListener(this);
		btnK15.setOnClickListener(this);
		btnK16.setOnClickListener(this);
		btnK17.setOnClickListener(this);
		btnK38.setOnClickListener(this);
		btnK39.setOnClickListener(this);
		btnK40.setOnClickListener(this);
		btnK41.setOnClickListener(this);
		btnK42.setOnClickListener(this);
		btnK44.setOnClickListener(this);
		btnK45.setOnClickListener(this);
	}
	
	/**
	 * One MESSAGE_SEND_RC message per tap, with the command under the key "rcMsg", the same format
	 * RC_Page_MenuControl sends.
	 */
	private void SendControlMessage(String msg)
	{
		Message rcMsg = mHandler.obtainMessage(PageMain.MESSAGE_SEND_RC);
		Bundle bundle = new Bundle();
		bundle.putString("rcMsg", msg);
		rcMsg.setData(bundle);
		mHandler.sendMessage(rcMsg);
	}
	
	@Override
	public void onClick(View v) {
		// Logs each tap only when D is true.
		if(D)
			Log.i(TAG, "onclick.....");
		
		// Reads the command from this view's resources through getResources. A view id not in the
		// switch sends nothing, and adding a button takes a layout id, a field, a listener call in
		// MatchObject and a case here.
		switch(v.getId())
		{
		case R.id.btnK00:
			SendControlMessage(getResources().getString(R.string.k00));
			break;
		case R.id.btnK01:
			SendControlMessage(getResources().getString(R.string.k01));
			break;
		case R.id.btnK02:
			SendControlMessage(getResources().getString(R.string.k02));
			break;
		case R.id.btnK03:
			SendControlMessage(getResources().getString(R.string.k03));
			break;
		case R.id.btnK04:
			SendControlMessage(getResources().getString(R.string.k04));
			break;
		case R.id.btnK05:
			SendControlMessage(getResources().getString(R.string.k05));
			break;
		case R.id.btnK06:
			SendControlMessage(getResources().getString(R.string.k06));
			break;
		case R.id.btnK07:
			SendControlMessage(getResources().getString(R.string.k07));
			break;
		case R.id.btnK08:
			SendControlMessage(getResources().getString(R.string.k08));
			break;
		case R.id.btnK09:
			SendControlMessage(getResources().getString(R.string.k09));
			break;
		case R.id.btnK10:
			SendControlMessage(getResources().getString(R.string.k10));
			break;
		case R.id.btnK14:
			SendControlMessage(getResources().getString(R.string.k14));
			break;
		case R.id.btnK15:
			SendControlMessage(getResources().getString(R.string.k15));
			break;
		case R.id.btnK16:
			SendControlMessage(getResources().getString(R.string.k16));
			break;
		case R.id.btnK17:
			SendControlMessage(getResources().getString(R.string.k17));
			break;
		case R.id.btnK38:
			SendControlMessage(getResources().getString(R.string.k38));
			break;
		case R.id.btnK39:
			SendControlMessage(getResources().getString(R.string.k39));
			break;
		case R.id.btnK40:
			SendControlMessage(getResources().getString(R.string.k40));
			break;
		case R.id.btnK41:
			SendControlMessage(getResources().getString(R.string.k41));
			break;
		case R.id.btnK42:
			SendControlMessage(getResources().getString(R.string.k42));
			break;
		case R.id.btnK44:
			SendControlMessage(getResources().getString(R.string.k44));
			break;
		case R.id.btnK45:
			SendControlMessage(getResources().getString(R.string.k45));
			break;
			
		}
	}
}
