package com.pelrotix.remotebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;

import com.pelrotix.db.dbClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

/** Connection, checksum prompt and song database sync (PageMain with BluetoothConnectionService). */
public class ConnectionSyncTest extends MachineTestBase {
	static int songCount(PageMain main) {
		dbClass db = new dbClass(main);
		Cursor c = db.GetAll();
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void connectsReadsLinesAndReconnectsAfterTheLinkIsLost() throws IOException {
		shadowOf(socket()).blockConnect();
		launchMain();
		settle();
		assertTrue(text(R.id.txtConnState).endsWith("連線中..."));
		shadowOf(socket()).unblockConnect();
		waitUntil(() -> text(R.id.txtConnState).endsWith("已連線"));
		assertEquals(main.getString(R.string.connectto) + NAME, text(R.id.txtDeviceName));
		assertEquals("藍芽已成功連線至: " + NAME, ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("SYNC_DBF_CHECKSUM", "GETWLIST"), commands());

		// a line from the machine reaches PageMain's handler: the checksum prompt
		sendAll("SYNC_DBF_CHECKSUM;77");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// the machine's end closes: the link is lost
		shadowOf(socket()).getInputStreamFeeder().close();
		waitUntil(() -> text(R.id.txtConnState).endsWith("無連線..."));
		assertEquals(main.getString(R.string.connectlost), ShadowToast.getTextOfLatestToast());

		resetSocket();
		later(4900);
		settle();
		assertTrue(text(R.id.txtConnState).endsWith("無連線..."));
		later(100);
		waitUntil(() -> text(R.id.txtConnState).endsWith("已連線"));
	}

	@Test
	public void leftMainReconnectsNoMoreAndMainStartedAfterTheExitDialogReconnects() throws IOException {
		startMain();
		controller.pause().stop().destroy(); // left without the exit dialog
		later(5000);

		resetSocket();
		startMain();
		main.onBackPressed();
		confirm("確定離開??");
		controller.pause().stop().destroy();
		resetSocket();
		startMain(); // started again in the same process
		shadowOf(socket()).getInputStreamFeeder().close();
		waitUntil(() -> text(R.id.txtConnState).endsWith("無連線..."));
		resetSocket();
		later(5000);
		waitUntil(() -> text(R.id.txtConnState).endsWith("已連線"));
	}

	@Test
	public void failedConnectShowsNotConnectedAndNoLink() throws IOException {
		socket().close(); // the machine doesn't answer: connect fails
		launchMain();
		waitUntil(() -> main.getString(R.string.notconnect).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(text(R.id.txtConnState).endsWith("已連線"));
	}

	@Test
	public void checksumPromptsOnlyOnADifferentSumOfTheRightShape() {
		startMain();
		sendAll("SYNC_DBF_CHECKSUM;1;2", "SYNC_DBF_CHECKSUM");
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		sendAll("SYNC_DBF_CHECKSUM;42");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("歌曲資料異動", shadowOf(dialog).getTitle().toString());
		assertEquals("是否要同步??", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void syncReplacesTheSongTableStoresTheSumAndAsksNothingNextTime() {
		startMain();
		sync("42", "9;1;1;1;舊歌;舊人;0;1;ㄐ;ㄐ");
		assertEquals(1, songCount(main));

		sync("43", SONGS);
		assertEquals("歌曲資料同步完成!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(4, songCount(main));
		assertEquals(1, main.mList.size());

		// next connect: the stored sum matches, nothing is asked
		controller.pause().stop().destroy();
		resetSocket();
		ShadowAlertDialog.reset();
		startMain();
		commands();
		sendAll("SYNC_DBF_CHECKSUM;43");
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void syncConvertsJapaneseSongNames() {
		startMain();
		sync("42", "1010;4;4;1;\uF70B\uF705\uF73F氣😀;歌手;0;1;ㄙ;ㄍ");
		dbClass db = new dbClass(main);
		Cursor c = db.GetAll();
		c.moveToFirst();
		assertEquals("さくら気😀", c.getString(c.getColumnIndex("SongName")));
		c.close();
		db.close();
	}

	@Test
	public void syncShowsProgressOfTheRowsReceived() {
		startMain();
		sendAll("SYNC_DBF_CHECKSUM;5");
		confirm("是否要同步??");
		assertEquals("SyncPage", currentPage().getTag());
		sendAll("DBFDATA;2", SONGS[0]);
		assertEquals("1", text(R.id.txtPB_Cnt));
		assertEquals(2, ((android.widget.ProgressBar) main.findViewById(R.id.pb_sync)).getMax());
	}

	@Test
	public void optionsMenuOpensTheSyncPage() {
		startMain();
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
		settle();
		assertEquals("SyncPage", currentPage().getTag());
		sendAll("DBFDATA;2", SONGS[0], SONGS[1], "END");
		waitUntil(() -> "MainMenu".equals(currentPage().getTag()));
		assertEquals(2, songCount(main));
	}

	@Test
	public void backOnTheSyncPageDropsTheSync() {
		startMain();
		sync("42", SONGS);
		shadowOf(main).clickMenuItem(R.id.action_settings);
		settle();
		main.onBackPressed();
		settle();
		assertEquals("MainMenu", currentPage().getTag());
		sendAll("DBFDATA;1", "1005;1;1;1;新歌;新人;0;1;ㄒ;ㄒ", "END");
		assertEquals(4, songCount(main));
		assertEquals("MainMenu", currentPage().getTag());
	}
}
