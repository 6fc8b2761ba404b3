/*
 * Inflates a row of six language buttons into this layout and sends every click through one shared
 * listener. The constructor adds the inflated view before MatchObject runs, so findViewById can
 * find the buttons. A click sends an app-wide broadcast whose qType extra is "lang", then hands a
 * display label to the handler given through SetHandler. That handler must be set before the first
 * click.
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

import com.pelrotix.db.LanguageType;
import com.pelrotix.remotebt.PageMain;
import com.pelrotix.remotebt.R;

/**
 * Row of language buttons. A click broadcasts the chosen code and then posts
 * MESSAGE_FILTER_LANGUAGE to the handler.
 */
public class myLangFilter extends LinearLayout {
	Context mContext;
	View view;
	/**
	 * Null until SetHandler receives a non-null handler; onClick calls it without a check.
	 */
	Handler mHandler;
	
	ImageButton btnChinese;
	ImageButton btnTaiwan;
	ImageButton btnCantonese;
	ImageButton btnJapan;
	ImageButton btnEnglish;
	ImageButton btnOther;
	
	public myLangFilter(Context context) {
		super(context);
		mContext=context;		
		
		LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		view=li.inflate(R.layout.songlanguage_table, null);
		view.setLayoutParams(llp);		
		addView(view);

		MatchObject();
	}
	
	/**
	 * A null argument is ignored and keeps any handler set earlier.
	 */
	public void SetHandler(Handler handler){
		if(handler!=null) this.mHandler=handler;
	}
	
	/**
	 * Each of the six buttons gets the same listener, which tells them apart by view id.
	 */
	private void MatchObject(){
		btnChinese=(ImageButton)findViewById(R.id.ImgLngChinese);
		btnTaiwan=(ImageButton)findViewById(R.id.ImgLngTaiwan);
		btnCantonese=(ImageButton)findViewById(R.id.ImgLngCanton);
		btnJapan=(ImageButton)findViewById(R.id.ImgLngJapan);
		btnEnglish=(ImageButton)findViewById(R.id.ImgLngEnglish);
		btnOther=(ImageButton)findViewById(R.id.ImgLngOther);
		
		btnChinese.setOnClickListener(mOnClickListener);
		btnTaiwan.setOnClickListener(mOnClickListener);
		btnCantonese.setOnClickListener(mOnClickListener);
		btnJapan.setOnClickListener(mOnClickListener);
		btnEnglish.setOnClickListener(mOnClickListener);
		btnOther.setOnClickListener(mOnClickListener);
	}
	
	private OnClickListener mOnClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// An id that matches no case leaves the code empty, and it is still sent.
			String LangType="";
			switch(v.getId()){
				case R.id.ImgLngChinese:
					LangType=LanguageType.CHINESE;
					break;
				case R.id.ImgLngTaiwan:
					LangType=LanguageType.TAIWAN;
					break;
				case R.id.ImgLngCanton:
					LangType=LanguageType.CANTONESE;
					break;
				case R.id.ImgLngJapan:
					LangType=LanguageType.JAPAN;
					break;
				case R.id.ImgLngEnglish:
					LangType=LanguageType.ENGLISH;
					break;
				case R.id.ImgLngOther:
					LangType=LanguageType.OTHER;
					break;
				default:
					break;
			}
			Intent intent=new Intent();
			intent.setAction("com.pelrotix.remoteBT.broadcast");
			// Receivers share one action string with the other filter views and tell the filter
			// kind apart by qType.
			intent.putExtra("qType", "lang");
			intent.putExtra("lang", LangType);
			mContext.sendBroadcast(intent);
			
			Message msgMessage = mHandler.obtainMessage(PageMain.MESSAGE_FILTER_LANGUAGE);
			Bundle bundle = new Bundle();
			// The label is the filter_language string followed by the clicked button's tag, so
			// every button needs a tag in the layout or toString throws.
			bundle.putString("lang", mContext.getResources().getString(R.string.filter_language)+v.getTag().toString());
			msgMessage.setData(bundle);
			mHandler.sendMessage(msgMessage);
		}
	};
}
