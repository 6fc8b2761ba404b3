package com.pelrotix.remotebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Launch (StartPage) and device pick (Page_DeviceList). */
public class LaunchTest extends MachineTestBase {

	ActivityController<StartPage> startController;

	StartPage launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelrotix.remotebt");
		startController = Robolectric.buildActivity(StartPage.class, intent).setup();
		return startController.get();
	}

	Page_DeviceList deviceList() {
		return Robolectric.buildActivity(Page_DeviceList.class).setup().get();
	}

	static List<String> lines(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		String[] lines = new String[list.getAdapter().getCount()];
		for (int i = 0; i < lines.length; i++) lines[i] = (String) list.getAdapter().getItem(i);
		return Arrays.asList(lines);
	}

	@Test
	public void bluetoothOnOpensTheDeviceListAndAPickOpensPageMain() {
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		StartPage start = launch();
		ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Page_DeviceList.class.getName(), request.intent.getComponent().getClassName());

		Page_DeviceList list = Robolectric.buildActivity(Page_DeviceList.class, request.intent).setup().get();
		clickRow((ListView) list.findViewById(R.id.paired_devices), 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// StartPage comes to the front again: it starts before the pick arrives and asks no more
		startController.pause().stop().restart();
		assertEquals(null, shadowOf(start).getNextStartedActivityForResult());
		shadowOf(start).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(PageMain.class.getName(), next.getComponent().getClassName());
		assertEquals(ADDRESS, next.getStringExtra("Address"));
		assertTrue(start.isFinishing());
	}

	@Test
	public void bluetoothOffAsksToEnableItAndDecliningEndsTheApp() {
		shadowOf(adapter).setEnabled(false);
		StartPage start = launch();
		ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());

		shadowOf(start).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(Page_DeviceList.class.getName(),
				shadowOf(start).getNextStartedActivityForResult().intent.getComponent().getClassName());

		start = launch();
		request = shadowOf(start).getNextStartedActivityForResult();
		shadowOf(start).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals("未選擇要連線的裝置，系統結束!", ShadowToast.getTextOfLatestToast());
		assertTrue(start.isFinishing());
	}

	@Test
	public void backFromTheListWithoutAPickEndsTheApp() {
		StartPage start = launch();
		ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
		Page_DeviceList list = Robolectric.buildActivity(Page_DeviceList.class, request.intent).setup().get();
		list.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		shadowOf(start).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("未選擇要連線的裝置，系統結束!", ShadowToast.getTextOfLatestToast());
		assertTrue(start.isFinishing());
	}

	@Test
	public void noBluetoothEndsTheApp() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		StartPage start = Robolectric.buildActivity(StartPage.class).create().get();
		assertEquals("未發現藍芽裝置!", ShadowToast.getTextOfLatestToast());
		assertTrue(start.isFinishing());
	}

	@Test
	public void deviceListShowsPairedAndFoundDevicesAndReturnsThePick() {
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		Page_DeviceList list = deviceList();
		assertEquals(Arrays.asList(NAME + "\n" + ADDRESS), lines(list, R.id.paired_devices));
		assertEquals(list.getString(R.string.scanning), list.getTitle());
		assertTrue(adapter.isDiscovering());

		BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(found).setName("Other");
		found(list, found);
		found(list, device); // paired: not listed again
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		settle();
		assertEquals(Arrays.asList("Other\n66:77:88:99:AA:BB"), lines(list, R.id.new_devices));
		assertEquals(list.getString(R.string.select_device), list.getTitle());
		assertEquals(View.VISIBLE, list.findViewById(R.id.button_scan).getVisibility());

		clickRow((ListView) list.findViewById(R.id.new_devices), 0);
		assertEquals("66:77:88:99:AA:BB",
				shadowOf(list).getResultIntent().getStringExtra(Page_DeviceList.EXTRA_DEVICE_ADDRESS));
	}

	static void found(Activity list, BluetoothDevice device) {
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		settle();
	}

	@Test
	public void noDevicesShowsPlaceholdersAndScanSearchesAgain() {
		Page_DeviceList list = deviceList();
		assertEquals(Arrays.asList(list.getString(R.string.none_paired)), lines(list, R.id.paired_devices));
		clickRow((ListView) list.findViewById(R.id.paired_devices), 0); // the placeholder: nothing to pick
		assertFalse(list.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		settle();
		assertEquals(Arrays.asList(list.getString(R.string.none_found)), lines(list, R.id.new_devices));
		adapter.cancelDiscovery();

		list.findViewById(R.id.button_scan).performClick();
		assertTrue(adapter.isDiscovering());
		assertEquals(list.getString(R.string.scanning), list.getTitle());
		assertEquals(Arrays.asList(), lines(list, R.id.new_devices));
		assertEquals(View.GONE, list.findViewById(R.id.button_scan).getVisibility());
	}
}
