/*
 * Runs the app under Robolectric instead of a device, to show what its first screens hold. It
 * fakes an enabled Bluetooth adapter with one bonded device and mounted storage. It then starts
 * whatever activity the package's launcher intent names. The intent that activity starts is used
 * to build the device list page. show measures and lays out each page at a fixed 480 by 800 and
 * prints its visible texts. It then draws the page into a PNG under target/, which must already
 * exist or FileOutputStream throws.
 */
package com.pelrotix.remotebt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The start: Robolectric is Android's host here. It turns Bluetooth on with one paired device,
 * mounts external storage and starts the launcher activity through the launcher intent, then
 * prints and saves (target/*.png) StartPage and the device list that it opens.
 * Run with: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The bonded set holds just this one device, so the device list has exactly one entry to
		// show.
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		ShadowBluetoothDevice shadowDevice = shadowOf(device);
		shadowDevice.setName("Karaoke");
		shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// The launcher class is read from the manifest's launch intent rather than named, so the
		// test follows whichever activity is the entry point.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelrotix.remotebt");
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
		show(start, "StartPage");

		// This is the intent the start page fired during setup; it is null if the page started
		// nothing.
		Intent next = shadowOf(start).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(Page_DeviceList.class, next).setup().get();
		show(list, "Page_DeviceList");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + ": " + activity.getTitle());
		// With no real screen, the decor view gets exact specs so it has a size before draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}

	private static void print(View v) {
		// Returning here also skips the whole subtree of a hidden view, not only its own text.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
