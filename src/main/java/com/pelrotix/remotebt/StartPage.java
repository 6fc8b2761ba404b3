package com.pelrotix.remotebt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Launcher flow. It makes sure Bluetooth is on, lets the user pick a device in Page_DeviceList,
 * then passes the chosen address to PageMain and closes itself.
 */
public class StartPage extends Activity {
	// Log Tag
	private static final String TAG = "PelrotixRemoteBuleTooth";
	
	// Debug Switch
	private static final boolean D = true;
	
	// Request Activity Value
	private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
	private static final int REQUEST_ENABLE_BT = 3;
	
	// Bluetooth Adapter
	BluetoothAdapter mBluetoothAdapter;
	
	// objects
	TextView textView;
	ProgressBar pbBar;
	
	BroadcastReceiver mReceiver;
	
	// Set once the first request is out. onStart runs again when a covering page returns, before
	// its result arrives, and onActivityResult goes on from there.
	boolean mRequested = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_start_page);
		
		textView = (TextView)findViewById(R.id.txtStatus);
		
		pbBar = (ProgressBar)findViewById(R.id.pbStatus);
		pbBar.setVisibility(View.VISIBLE);
		
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        if (mBluetoothAdapter == null) {
        	// device no have bluetooth
        	Toast.makeText(this,"未發現藍芽裝置!", Toast.LENGTH_LONG).show();
        	finish();
        }
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		// This asks on the first start only. While Bluetooth is off, the system enable prompt is
		// shown and its answer arrives in onActivityResult.
		if (mRequested) return;
		mRequested = true;
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }else{
            // Otherwise, open the device search page
        	ShowSearchWindow();
        }
	}

	private void ShowSearchWindow(){
    	Intent serverIntent = new Intent(this,Page_DeviceList.class);
    	startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancel from either request, including declining the enable prompt, ends the app with
		// the no-device-selected message.
		if (resultCode != Activity.RESULT_CANCELED){
			switch (requestCode) {
			case REQUEST_CONNECT_DEVICE_SECURE:
				if (resultCode == Activity.RESULT_OK) {
					goMainPage(data, true);
				}
				break;
				
			case REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_OK) {
					Log.i(TAG, "request enable bt, result_ok!");
					ShowSearchWindow();
				} 
				else {
					// User did not enable Bluetooth or an error occured
					Toast.makeText(this,"未開啟藍芽裝置，系統結束!", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
		else{
			Toast.makeText(this,"未選擇要連線的裝置，系統結束!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Precondition: data carries Page_DeviceList.EXTRA_DEVICE_ADDRESS. PageMain receives it under
	 * the key "Address".
	 */
	private void goMainPage(Intent data, boolean secure) {
    	//after select device, going to main page with the selected address
    	String address = data.getExtras().getString(Page_DeviceList.EXTRA_DEVICE_ADDRESS);
    	Log.i("Extra_devices_address", address);
    	
    	// hide progress bar
    	pbBar.setVisibility(View.GONE);
    	
        // set intent from this page to main page
        Intent openPage = new Intent();
        openPage.setClass(StartPage.this, PageMain.class);
        openPage.putExtra("Address", address);
        // start main page
        StartPage.this.startActivity(openPage);
        // Finishing removes this page from the back stack, so Back from PageMain does not return
        // here.
        StartPage.this.finish();
	}
}
