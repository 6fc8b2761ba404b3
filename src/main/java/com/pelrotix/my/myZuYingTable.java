/*
 * Builds an on-screen keypad of 37 symbol keys plus backspace, enter and close, and turns key
 * presses into a query string. Two strings grow side by side: the text view shows entries from the
 * symbol array, while qSymbol collects the entries at the same index of symbol_convert. After
 * every symbol key or backspace, sendBC broadcasts qSymbol under qType "symbol" and then posts a
 * display label to the handler. Enter and close only ask the handler to close the drawer, and
 * Clear resets both strings without broadcasting. SetHandler must be given a non-null handler
 * before any key is pressed.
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
import android.widget.TextView;

import com.pelrotix.remotebt.PageMain;
import com.pelrotix.remotebt.R;

public class myZuYingTable extends LinearLayout {
	Context mContext;
	View view;
	/**
	 * Null until SetHandler gets a non-null handler; every click path uses it without a check.
	 */
	Handler mHandler;
	
	private ImageButton btnZy00;
	private ImageButton btnZy01;
	private ImageButton btnZy02;
	private ImageButton btnZy03;
	private ImageButton btnZy04;
	private ImageButton btnZy05;
	private ImageButton btnZy06;
	private ImageButton btnZy07;
	private ImageButton btnZy08;
	private ImageButton btnZy09;
	private ImageButton btnZy10;
	private ImageButton btnZy11;
	private ImageButton btnZy12;
	private ImageButton btnZy13;
	private ImageButton btnZy14;
	private ImageButton btnZy15;
	private ImageButton btnZy16;
	private ImageButton btnZy17;
	private ImageButton btnZy18;
	private ImageButton btnZy19;
	private ImageButton btnZy20;
	private ImageButton btnZy21;
	private ImageButton btnZy22;
	private ImageButton btnZy23;
	private ImageButton btnZy24;
	private ImageButton btnZy25;
	private ImageButton btnZy26;
	private ImageButton btnZy27;
	private ImageButton btnZy28;
	private ImageButton btnZy29;
	private ImageButton btnZy30;
	private ImageButton btnZy31;
	private ImageButton btnZy32;
	private ImageButton btnZy33;
	private ImageButton btnZy34;
	private ImageButton btnZy35;
	private ImageButton btnZy36;
	
	/**
	 * Shows the symbols entered so far; its text is the visible half of the query.
	 */
	private TextView txtSymbol;
	private ImageButton btnZyBackSpace;
	private ImageButton btnZyEnter;
	private ImageButton btnCloseWindow;
	
	/**
	 * Holds the converted query, or the marker "clear" after backspace has emptied the display.
	 * The next symbol key drops the marker before appending.
	 */
	private String qSymbol="";
	/**
	 * Both arrays are indexed by a key's numeric tag, so they must have the same length and the
	 * same order.
	 */
	private String symbol[];
    private String symbol_convert[];
	
	public myZuYingTable(Context context) {
		super(context);
		mContext=context;		
		
		LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view=li.inflate(R.layout.zuying_layout, null);
		view.setLayoutParams(llp);	
		addView(view);		
		MatchObject();
		
		// The arrays are read only when a key is clicked, so loading them after the listeners are
		// attached is enough.
		symbol = mContext.getResources().getStringArray(R.array.symbol);
	   	symbol_convert = mContext.getResources().getStringArray(R.array.symbol_convert);
	}
	
	public void SetHandler(Handler handler){
		if(handler!=null) mHandler=handler;
	}
	
	/**
	 * All 40 buttons share mOnClickListener. The three control buttons are matched by id, and
	 * every other id is treated as a symbol key.
	 */
	private void MatchObject(){
		btnZy00=(ImageButton)findViewById(R.id.btnzy0);
		btnZy01=(ImageButton)findViewById(R.id.btnzy1);
		btnZy02=(ImageButton)findViewById(R.id.btnzy2);
		btnZy03=(ImageButton)findViewById(R.id.btnzy3);
		btnZy04=(ImageButton)findViewById(R.id.btnzy4);
		btnZy05=(ImageButton)findViewById(R.id.btnzy5);
		btnZy06=(ImageButton)findViewById(R.id.btnzy6);
		btnZy07=(ImageButton)findViewById(R.id.btnzy7);
		btnZy08=(ImageButton)findViewById(R.id.btnzy8);
		btnZy09=(ImageButton)findViewById(R.id.btnzy9);
		btnZy10=(ImageButton)findViewById(R.id.btnzy10);
		btnZy11=(ImageButton)findViewById(R.id.btnzy11);
		btnZy12=(ImageButton)findViewById(R.id.btnzy12);
		btnZy13=(ImageButton)findViewById(R.id.btnzy13);
		btnZy14=(ImageButton)findViewById(R.id.btnzy14);
		btnZy15=(ImageButton)findViewById(R.id.btnzy15);
		btnZy16=(ImageButton)findViewById(R.id.btnzy16);
		btnZy17=(ImageButton)findViewById(R.id.btnzy17);
		btnZy18=(ImageButton)findViewById(R.id.btnzy18);
		btnZy19=(ImageButton)findViewById(R.id.btnzy19);
		btnZy20=(ImageButton)findViewById(R.id.btnzy20);
		btnZy21=(ImageButton)findViewById(R.id.btnzy21);
		btnZy22=(ImageButton)findViewById(R.id.btnzy22);
		btnZy23=(ImageButton)findViewById(R.id.btnzy23);
		btnZy24=(ImageButton)findViewById(R.id.btnzy24);
		btnZy25=(ImageButton)findViewById(R.id.btnzy25);
		btnZy26=(ImageButton)findViewById(R.id.btnzy26);
		btnZy27=(ImageButton)findViewById(R.id.btnzy27);
		btnZy28=(ImageButton)findViewById(R.id.btnzy28);
		btnZy29=(ImageButton)findViewById(R.id.btnzy29);
		btnZy30=(ImageButton)findViewById(R.id.btnzy30);
		btnZy31=(ImageButton)findViewById(R.id.btnzy31);
		btnZy32=(ImageButton)findViewById(R.id.btnzy32);
		btnZy33=(ImageButton)findViewById(R.id.btnzy33);
		btnZy34=(ImageButton)findViewById(R.id.btnzy34);
		btnZy35=(ImageButton)findViewById(R.id.btnzy35);
		btnZy36=(ImageButton)findViewById(R.id.btnzy36);
		
		txtSymbol=(TextView)findViewById(R.id.tvSongFilter);
		btnZyBackSpace=(ImageButton)findViewById(R.id.btnzybackspace);
		btnZyEnter=(ImageButton)findViewById(R.id.btnzyenter);
		btnCloseWindow=(ImageButton)findViewById(R.id.btnzyClose);
				
		btnZy00.setOnClickListener(mOnClickListener);
		btnZy01.setOnClickListener(mOnClickListener);
		btnZy02.setOnClickListener(mOnClickListener);
		btnZy03.setOnClickListener(mOnClickListener);
		btnZy04.setOnClickListener(mOnClickListener);
		btnZy05.setOnClickListener(mOnClickListener);
		btnZy06.setOnClickListener(mOnClickListener);
		btnZy07.setOnClickListener(mOnClickListener);
		btnZy08.setOnClickListener(mOnClickListener);
		btnZy09.setOnClickListener(mOnClickListener);
		btnZy10.setOnClickListener(mOnClickListener);
		btnZy11.setOnClickListener(mOnClickListener);
		btnZy12.setOnClickListener(mOnClickListener);
		btnZy13.setOnClickListener(mOnClickListener);
		btnZy14.setOnClickListener(mOnClickListener);
		btnZy15.setOnClickListener(mOnClickListener);
		btnZy16.setOnClickListener(mOnClickListener);
		btnZy17.setOnClickListener(mOnClickListener);
		btnZy18.setOnClickListener(mOnClickListener);
		btnZy19.setOnClickListener(mOnClickListener);
		btnZy20.setOnClickListener(mOnClickListener);
		btnZy21.setOnClickListener(mOnClickListener);
		btnZy22.setOnClickListener(mOnClickListener);
		btnZy23.setOnClickListener(mOnClickListener);
		btnZy24.setOnClickListener(mOnClickListener);
		btnZy25.setOnClickListener(mOnClickListener);
		btnZy26.setOnClickListener(mOnClickListener);
		btnZy27.setOnClickListener(mOnClickListener);
		btnZy28.setOnClickListener(mOnClickListener);
		btnZy29.setOnClickListener(mOnClickListener);
		btnZy30.setOnClickListener(mOnClickListener);
		btnZy31.setOnClickListener(mOnClickListener);
		btnZy32.setOnClickListener(mOnClickListener);
		btnZy33.setOnClickListener(mOnClickListener);
		btnZy34.setOnClickListener(mOnClickListener);
		btnZy35.setOnClickListener(mOnClickListener);
		btnZy36.setOnClickListener(mOnClickListener);
		
		btnCloseWindow.setOnClickListener(mOnClickListener);
		btnZyBackSpace.setOnClickListener(mOnClickListener);
		btnZyEnter.setOnClickListener(mOnClickListener);
	}
	
	private OnClickListener mOnClickListener=new OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				// Close and enter both only send MESSAGE_SETSTATE_SLIDINGDRAWER_SYMBOL_CLOSE. No
				// broadcast is made.
				case R.id.btnzyClose:
				case R.id.btnzyenter:
					mHandler.sendEmptyMessage(PageMain.MESSAGE_SETSTATE_SLIDINGDRAWER_SYMBOL_CLOSE);	
					break;
				// Backspace removes one character from the display and one from qSymbol, so the
				// two stay aligned only while each symbol and converted entry is one character
				// long.
				case R.id.btnzybackspace:
					if(txtSymbol.getText()!=null){
						String strSymbol=txtSymbol.getText().toString();
						// Trims only while more than one character is shown; for example, "AB"
						// with query "ab" becomes "A" and "a".
						if((strSymbol.length()-1)>0){
							strSymbol=strSymbol.substring(0, strSymbol.length()-1);
							qSymbol=qSymbol.substring(0, qSymbol.length()-1);
							txtSymbol.setText(strSymbol);
						}else{
							txtSymbol.setText("");
							qSymbol="clear";
						}
					}
					sendBC();
					break;
				default:
					// Drop the marker so the new symbol starts a fresh query.
					if(qSymbol.compareTo("clear")==0) qSymbol="";
					String tag=(String)v.getTag();
					// The tag must be a decimal string that is a valid index into both arrays. For
					// tag "3" the display gets symbol[3] and the query gets symbol_convert[3], and
					// a missing or non-numeric tag throws.
					int idx=Integer.valueOf(tag);
					txtSymbol.append(symbol[idx]);
					qSymbol+=symbol_convert[idx];
					sendBC();
					break;
			}			
		}
	};
	
	/**
	 * Resets display and query to empty without sending a broadcast or a message, so nothing goes
	 * out until the next key press.
	 */
	public void Clear(){
		txtSymbol.setText("");
		qSymbol="";
	}
	
	/**
	 * The broadcast goes out first, then MESSAGE_FILTER_SYMBOL carries the display label to the handler.
	 */
	private void sendBC(){
		 // Uses the same action as the other filter views; qType "symbol" marks this kind.
		 Intent intent=new Intent();
  		 intent.setAction("com.pelrotix.remoteBT.broadcast");
  		 intent.putExtra("qType", "symbol");
  		 intent.putExtra("symbol",qSymbol);
  		 mContext.sendBroadcast(intent);
  		 
  		 SendSymbolInfo();
	}
	
	/**
	 * The "clear" marker goes through as is. Otherwise the label is filter_phonetic followed by
	 * the displayed symbols, not the converted query.
	 */
	private void SendSymbolInfo(){
		Message msgMessage = mHandler.obtainMessage(PageMain.MESSAGE_FILTER_SYMBOL);
		Bundle bundle = new Bundle();
		if(qSymbol.equals("clear")) 
			bundle.putString("symbol",qSymbol);
		else
			bundle.putString("symbol", mContext.getResources().getString(R.string.filter_phonetic)+txtSymbol.getText().toString());
		msgMessage.setData(bundle);
		mHandler.sendMessage(msgMessage);
	}
}
