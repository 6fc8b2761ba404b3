/*
 * Lets the user pick a Bluetooth device from two lists, the already bonded devices and those found
 * by a discovery scan, and returns the chosen address to the caller as a RESULT_OK extra under
 * EXTRA_DEVICE_ADDRESS. If the activity closes any other way, the result stays RESULT_CANCELED.
 * onCreate fills the bonded list, registers mReceiver and starts the first scan. mReceiver then
 * adds each new device as it is found and, once discovery ends, restores the title and the scan
 * button. onDestroy cancels discovery and unregisters the receiver.
 */
package com.pelrotix.remotebt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

public class Page_DeviceList extends Activity {

	public final static String TAG = "Page_DeviceList";
	public final static Boolean D = false;
	
	public static String EXTRA_DEVICE_NAME = "EXTNAME";
	/**
	 * Key of the result extra that carries the chosen device address; the caller reads the
	 * returned Intent with this key.
	 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	// Member fields
	private BluetoothAdapter m_BTAdapter;
	private ArrayAdapter<String> m_pairAdapter;
	/**
	 * Holds devices found by the current scan as "name\naddress" lines; doDiscovery empties it
	 * before each scan starts.
	 */
	private ArrayAdapter<String> m_newDeviceAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 接受視窗進度顯示的要求
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// 設定畫面的樣式
		setContentView(R.layout.device_list);
		// 設定預設行為為RESULT_CANCELED
		setResult(Activity.RESULT_CANCELED);

		// 初始化Array Adapter
		m_pairAdapter = new ArrayAdapter<String>(this, R.layout.devices_info);
		m_newDeviceAdapter = new ArrayAdapter<String>(this, R.layout.devices_info);

		// 設置已配對的設備列表
		ListView pairListView = (ListView)findViewById(R.id.paired_devices);
		pairListView.setAdapter(m_pairAdapter);
		pairListView.setOnItemClickListener(mItemClickListener);

		// 設置新裝置的列表
		ListView unpairListView = (ListView)findViewById(R.id.new_devices);
		unpairListView.setAdapter(m_newDeviceAdapter);
		unpairListView.setOnItemClickListener(mItemClickListener);

		// 註冊有關BT發現設備的broadcast
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered for both actions and onReceive branches on the action,
		// so the single unregisterReceiver in onDestroy covers both.
		this.registerReceiver(mReceiver, filter);

		// 註冊當BT Discover完成時的broadcast
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(mReceiver, filter);

		// 准備BT Adapter
		m_BTAdapter = BluetoothAdapter.getDefaultAdapter();

		// 取得已配對的設備
		Set<BluetoothDevice> mpairDevices = m_BTAdapter.getBondedDevices();

		// 把已配對的設備加入到相應的列表中
		if (mpairDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : mpairDevices) {
				// The "name\naddress" format matters: the click listener skips lines without a
				// newline and takes the address from the last 17 characters.
				m_pairAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			String noDevices = getResources().getText(R.string.none_paired).toString();
			// This placeholder has no newline, so the click listener ignores a tap on it.
			m_pairAdapter.add(noDevices);
		}

		// 找尋設備
		doDiscovery();

		// 設置Scan button
		Button scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doDiscovery();
				// The scan button hides while a scan runs; the ACTION_DISCOVERY_FINISHED branch of
				// mReceiver shows it again.
				v.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 停止搜尋設備
		if (m_BTAdapter != null)
		{
			// Discovery runs on the adapter rather than in this activity, so it would keep
			// scanning after the activity is gone unless cancelled here.
			m_BTAdapter.cancelDiscovery();
		}

		// Unregister broadcast listeners
		this.unregisterReceiver(mReceiver);
	}

	/**
	 * Start device discover with the BluetoothAdapter
	 */
	private void doDiscovery() {

		// 顯示進度條
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scanning);

		// 設定new_devices視窗
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

		// 若正在搜尋設備，先取消
		if (m_BTAdapter.isDiscovering()) {
			// Cancelling first means the list cleared below and the startDiscovery call that
			// follows begin a fresh scan.
			m_BTAdapter.cancelDiscovery();
		}

		//清空Adapter
		m_newDeviceAdapter.clear();
		m_newDeviceAdapter.notifyDataSetChanged();

		// Request discover從BluetoothAdapter
		m_BTAdapter.startDiscovery();
	}

	// 點擊裝置後回傳其Mac Address
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A placeholder line (none_paired, none_found) has no newline and no address to pick.
			if (((TextView) view).getText().toString().indexOf('\n') < 0) return;
			// 停止device的發現
			m_BTAdapter.cancelDiscovery();

			// TextView內的Mac Address
			String info = ((TextView) view).getText().toString();
			Log.i(TAG, "info = " + info);
			// A MAC address is six hex pairs joined by five colons, 17 characters in all. For
			// example, "Speaker\n00:11:22:33:44:55" gives "00:11:22:33:44:55".
			String address = info.substring(info.length() - 17);

			// 將Address放入Intent
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);

			// 設定結果回傳給呼叫者
			setResult(Activity.RESULT_OK, intent);

			// 結束這個Activity
			finish();
		}
	};

	// BroadcastReceiver當有藍芽設備發現的時候
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// 當Discovery發現設備，取得BluetoothDevice物件
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {

				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are already in the paired list, so they are left out here to
				// avoid listing them twice.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					m_newDeviceAdapter.add(device.getName() + "\n" + device.getAddress());
				}
				// 當Discovery結束，更改Activity Title
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setProgressBarIndeterminateVisibility(false);
				setTitle(R.string.select_device);
				// The placeholder is added only when the scan found nothing; the next doDiscovery
				// clears it along with the rest of the list.
				if (m_newDeviceAdapter.getCount() == 0) {
					String noDevices = getResources().getText(R.string.none_found).toString();
					m_newDeviceAdapter.add(noDevices);
				}
				findViewById(R.id.button_scan).setVisibility(View.VISIBLE);
			}
		}
	};

}
