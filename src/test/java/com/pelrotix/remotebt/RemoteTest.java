/*
 * Tests the play list, the remote key panel, the fast buttons and the no-link case. Each test
 * starts the app through MachineTestBase and drives views by clicking them. It then checks what
 * went over the link by comparing commands() with the expected command strings. A commands() call
 * whose result is dropped clears what was already sent, so later checks see only the new commands.
 * Looper helpers let a test stop between a line arriving and the list showing it.
 */
package com.pelrotix.remotebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Play list, remote panel, fast buttons and sending without a link. */
public class RemoteTest extends MachineTestBase {

	ListView playList() {
		return (ListView) currentPage().findViewById(R.id.lstPlayList);
	}

	@Test
	public void playListShowsTheMachinesListAndSendsInsertAndDelete() {
		startSynced();
		commands();
		// Three song ids are sent, but two rows are expected, so 999999 yields no row.
		sendAll("WLIST;000003;999999;WLIST;000001");
		openFromMainMenu(R.id.main_menu_playlist);
		assertEquals(Arrays.asList("青春夢|曲號: 1003|歌手: 阿明", "情歌|曲號: 1001|歌手: 阿明"), rows(playList()));

		// a new list reaches the rows only on the main thread, where the list view reads them
		shadowOf(Looper.getMainLooper()).idle(); // nothing left due
		// The main looper was idled just before, so the next due task comes from this line.
		send("WLIST;000002;000004;000001");
		awaitTask(); // the line
		shadowOf(Looper.getMainLooper()).runOneTask();
		awaitTask(); // the rows read
		// After only that one task the adapter still has the old two rows; the new three appear
		// later, which waitUntil covers.
		assertEquals(2, playList().getAdapter().getCount());
		waitUntil(() -> rows(playList()).size() == 3);
		assertEquals("海風聲|曲號: 1002|歌手: 小美", rows(playList()).get(0));

		pickRow(1, R.id.playlist_popmenu_insert);
		pickRow(2, R.id.playlist_popmenu_delete);
		// Positions are zero-based and the command carries position plus one as two digits: row 1
		// becomes "WINSERT;02" and row 2 becomes "DELETE;03".
		assertEquals(Arrays.asList("WINSERT;02", "DELETE;03"), commands());
	}

	/** Waits, without running it, until a task is due on the main looper. */
	static void awaitTask() {
		// Polls at most 200 times, 25 ms apart, so it gives up after about 5 s whether or not a
		// task came.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) sleep(25);
	}

	void pickRow(int position, int itemId) {
		clickRow(playList(), position);
		pick(itemId);
	}

	/** Taps the remote panel's handle, as a finger does. */
	void tapHandle() {
		View handle = main.findViewById(R.id.hbar);
		int[] at = new int[2];
		handle.getLocationInWindow(at);
		int[] drawer = new int[2];
		main.RC_Controller.getLocationInWindow(drawer);
		// dispatchTouchEvent on the drawer takes drawer-relative coordinates, so the handle's
		// window position minus the drawer's, plus half its size, hits the handle's centre.
		float x = at[0] - drawer[0] + handle.getWidth() / 2f, y = at[1] - drawer[1] + handle.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		main.RC_Controller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		main.RC_Controller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		later(1000);
	}

	@Test
	public void remotePanelKeysSendTheirCommandsAndTheMaskClosesIt() throws Exception {
		startMain();
		commands();
		tapHandle();
		assertTrue(main.RC_Controller.isOpened());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Layer_Mask).getVisibility());
		assertEquals(2, main.slidePagerAdapter.getCount());

		List<String> expected = new ArrayList<>();
		// Every id named btnK plus two digits is a key, and its expected command is the name
		// without "btn", for example btnK05 to "K05".
		for (Field f : R.id.class.getFields()) {
			if (f.getName().matches("btnK\\d\\d")) {
				click(f.getInt(null));
				expected.add(f.getName().substring(3));
			}
		}
		// Guards the reflection scan: if the ids were renamed, the list would shrink and the
		// comparison below could still pass.
		assertEquals(40, expected.size());
		assertEquals(expected, commands());

		click(R.id.Layer_Mask);
		later(1000);
		assertFalse(main.RC_Controller.isOpened());
		assertEquals(View.GONE, main.findViewById(R.id.Layer_Mask).getVisibility());
	}

	@Test
	public void fastButtonsSendPlayStopPauseReplayAndGuideVocal() {
		startMain();
		commands();
		click(R.id.fast_play);
		click(R.id.fast_stop);
		click(R.id.fast_pause);
		click(R.id.fast_replay);
		click(R.id.fast_guidesing);
		assertEquals(Arrays.asList("K18", "K13", "K12", "K11", "K43"), commands());
	}

	@Test
	public void withoutALinkNothingIsSent() throws Exception {
		startSynced();
		openFromMainMenu(R.id.main_menu_songname);
		commands();
		// Closing the socket's input feeder ends the read stream, which the app reports in
		// txtConnState.
		shadowOf(socket()).getInputStreamFeeder().close();
		waitUntil(() -> text(R.id.txtConnState).endsWith("無連線..."));

		click(R.id.fast_play);
		assertEquals("未連線到遠端裝置!!!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// A song row is the second way to send; it too must toast and send nothing.
		clickRow((ListView) currentPage().findViewById(R.id.lvSong), 0);
		later(700);
		assertEquals("未連線到遠端裝置!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(), commands());
	}
}
