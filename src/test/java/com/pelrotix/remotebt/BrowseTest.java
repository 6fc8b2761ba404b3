package com.pelrotix.remotebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrotix.my.FilterObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main menu, song list, filters, ordering, inserting, favourites and singers. */
public class BrowseTest extends MachineTestBase {

	ListView list(int id) {
		return (ListView) currentPage().findViewById(id);
	}

	/** The song names that a list shows. */
	List<String> names(int id) {
		ListView lv = layOut(list(id));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			names.add(((TextView) lv.getChildAt(i).findViewById(R.id.listitem_songname)).getText().toString());
		}
		return names;
	}

	List<String> songList() {
		return names(R.id.lvSong);
	}

	String chip(FilterObject chip) {
		return chip.getVisibility() == View.VISIBLE ? ((TextView) chip.findViewById(R.id.showText)).getText().toString() : null;
	}

	@Test
	public void mainMenuOpensPagesThatStackAndBackStepsBackThenAsksToLeave() {
		startSynced();
		openFromMainMenu(R.id.main_menu_singer);
		assertEquals(2, main.mList.size());
		click(R.id.btnMale);
		clickRow(list(R.id.lstSingers), 0);
		later(600);
		settle();
		assertEquals(4, main.mList.size());
		assertEquals(3, main.mViewPager.getCurrentItem());

		main.onBackPressed();
		assertEquals(2, main.mViewPager.getCurrentItem());
		main.onBackPressed();
		main.onBackPressed();
		assertEquals(0, main.mViewPager.getCurrentItem());

		// a page opened from the main menu again replaces the pages above the menu
		openFromMainMenu(R.id.main_menu_myfavorite);
		assertEquals(2, main.mList.size());
		click(R.id.myfavorite_2);
		assertEquals(3, main.mList.size());
		main.onBackPressed();
		main.onBackPressed();

		main.onBackPressed();
		confirm("確定離開??");
		assertTrue(main.isFinishing());
	}

	@Test
	public void songListShowsEverySongWithItsIcons() {
		startSynced();
		openFromMainMenu(R.id.main_menu_songname);
		List<String> rows = rows(list(R.id.lvSong));
		assertEquals(4, rows.size());
		assertEquals("情歌|曲號:1001|歌手: 阿明", rows.get(0));
		View first = list(R.id.lvSong).getChildAt(0);
		View second = list(R.id.lvSong).getChildAt(1);
		View third = list(R.id.lvSong).getChildAt(2);
		assertEquals(R.drawable.mv, icon(first, R.id.imgSongType));
		assertEquals(R.drawable.vocal_48, icon(first, R.id.imgGuideSing));
		assertEquals(R.drawable.midi_48, icon(second, R.id.imgSongType));
		assertEquals(R.drawable.empty_48, icon(second, R.id.imgGuideSing));
		assertEquals(R.drawable.empty_48, icon(third, R.id.imgSongType));
	}

	static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void filtersNarrowTheListCombineShowChipsAndWidenWhenCleared() {
		startSynced();
		openFromMainMenu(R.id.main_menu_songname);

		click(R.id.btnZuYing);
		later(1000);
		assertTrue(main.ZuYingTable.isOpened());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Layer_Mask2).getVisibility());
		click(R.id.btnzy12); // ㄑ
		assertEquals(Arrays.asList("情歌", "青春夢"), songList());
		assertEquals("注音：ㄑ", chip(main.filter_symbol));
		click(R.id.btnzy15); // ㄔ
		assertEquals(Arrays.asList("青春夢"), songList());
		assertEquals("注音：ㄑㄔ", chip(main.filter_symbol));
		click(R.id.btnzyenter);
		later(1000);
		assertTrue(!main.ZuYingTable.isOpened());

		click(R.id.btnzybackspace);
		assertEquals(Arrays.asList("情歌", "青春夢"), songList());
		assertEquals("注音：ㄑ", chip(main.filter_symbol));

		click(R.id.btnLanguage);
		later(1000);
		assertTrue(main.LangFilterTable.isOpened());
		click(R.id.ImgLngChinese);
		assertEquals(Arrays.asList("情歌", "青春夢"), songList());
		assertEquals("語言：國語", chip(main.filter_Language));
		click(R.id.Layer_Mask2);
		later(1000);
		assertTrue(!main.LangFilterTable.isOpened());

		click(R.id.btnSongNameLength);
		later(1000);
		click(R.id.btnLen_3);
		assertEquals(Arrays.asList("青春夢"), songList());
		assertEquals("字數：3字", chip(main.filter_Length));

		// a chip's close clears its filter
		click(main.filter_symbol, R.id.CButton);
		assertEquals(null, chip(main.filter_symbol));
		assertEquals(Arrays.asList("青春夢"), songList());
		click(main.filter_Language, R.id.CButton);
		assertEquals(Arrays.asList("青春夢", "海風聲"), songList());
		click(main.filter_Length, R.id.CButton);
		assertEquals(Arrays.asList("情歌", "海風聲", "青春夢", "我們一起唱著那首老歌"), songList());
	}

	void click(View parent, int id) {
		assertTrue(parent.findViewById(id).performClick());
		settle();
	}

	@Test
	public void backspaceToEmptyClearsTheSymbolFilter() {
		startSynced();
		openFromMainMenu(R.id.main_menu_songname);
		click(R.id.btnZuYing);
		click(R.id.btnzy10); // ㄏ: by song name symbol and by singer name symbol
		assertEquals(Arrays.asList("海風聲", "我們一起唱著那首老歌"), songList());
		click(R.id.btnzybackspace);
		assertEquals(4, songList().size());
		assertEquals(null, chip(main.filter_symbol));
		assertEquals("", ((TextView) main.findViewById(R.id.tvSongFilter)).getText().toString());
		click(R.id.btnLen_multi);
		assertEquals(Arrays.asList("我們一起唱著那首老歌"), songList());
	}

	void assertInfo(String text) {
		assertEquals(text, text(R.id.txtInfo));
		assertEquals(View.VISIBLE, main.findViewById(R.id.txtInfo).getVisibility());
		later(3000);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.txtInfo).getVisibility());
	}

	/** Taps a row of a list on the current page; the order goes out 700 ms later. */
	void order(int listId, int position) {
		clickRow(list(listId), position);
		later(700);
		settle();
	}

	@Test
	public void tappingASongOrdersIt() {
		startSynced();
		openFromMainMenu(R.id.main_menu_songname);
		order(R.id.lvSong, 1);
		assertEquals(Arrays.asList("SONG;000002"), commands());
		assertInfo("點播: 海風聲");

		openSingerSongs(R.id.btnMale, 0);
		order(R.id.lstSingerSong, 1);
		assertEquals(Arrays.asList("SONG;000003"), commands());

		longPressAndPick(list(R.id.lstSingerSong), 0, R.id.songlist_popupmenu_fav3);
		backToMainMenu();
		openFromMainMenu(R.id.main_menu_myfavorite);
		click(R.id.myfavorite_3);
		order(R.id.lstFavoriteSong, 0);
		assertEquals(Arrays.asList("SONG;000001"), commands());
	}

	void backToMainMenu() {
		while (main.mViewPager.getCurrentItem() > 0) main.onBackPressed();
		settle();
	}

	void openSingerSongs(int typeButton, int singer) {
		backToMainMenu();
		openFromMainMenu(R.id.main_menu_singer);
		click(typeButton);
		clickRow(list(R.id.lstSingers), singer);
		later(500);
		settle();
	}

	@Test
	public void longPressInsertSendsIns() {
		startSynced();
		openFromMainMenu(R.id.main_menu_songname);
		longPressAndPick(list(R.id.lvSong), 3, R.id.songlist_popupmenu_insert);
		assertEquals(Arrays.asList("INS;000004"), commands());
		assertInfo("插播: 我們一起唱著那首老歌");

		openSingerSongs(R.id.btnFeMale, 0);
		longPressAndPick(list(R.id.lstSingerSong), 0, R.id.songlist_popupmenu_insert);
		assertEquals(Arrays.asList("INS;000002"), commands());

		longPressAndPick(list(R.id.lstSingerSong), 0, R.id.songlist_popupmenu_fav1);
		backToMainMenu();
		openFromMainMenu(R.id.main_menu_myfavorite);
		click(R.id.myfavorite_1);
		longPressAndPick(list(R.id.lstFavoriteSong), 0, R.id.favlist_popupmenu_insert);
		assertEquals(Arrays.asList("INS;000002"), commands());
	}

	@Test
	public void favouritesSaveRefuseDuplicatesListByGroupAndDelete() {
		startSynced();
		openFromMainMenu(R.id.main_menu_songname);
		longPressAndPick(list(R.id.lvSong), 0, R.id.songlist_popupmenu_fav2);
		assertEquals("加入我的最愛成功", text(R.id.txtInfo));
		longPressAndPick(list(R.id.lvSong), 2, R.id.songlist_popupmenu_fav2);
		longPressAndPick(list(R.id.lvSong), 0, R.id.songlist_popupmenu_fav2);
		assertEquals("歌曲重複!!!", text(R.id.txtInfo));
		longPressAndPick(list(R.id.lvSong), 1, R.id.songlist_popupmenu_fav4);

		main.onBackPressed();
		openFromMainMenu(R.id.main_menu_myfavorite);
		click(R.id.myfavorite_2);
		assertEquals(main.getString(R.string.fav_2), ((TextView) currentPage().findViewById(R.id.head_FavoriteGroup)).getText());
		assertEquals(Arrays.asList("情歌", "青春夢"), names(R.id.lstFavoriteSong));

		longPressAndPick(list(R.id.lstFavoriteSong), 0, R.id.favlist_popupmenu_delete);
		later(500);
		assertEquals(Arrays.asList("青春夢"), names(R.id.lstFavoriteSong));

		main.onBackPressed();
		click(R.id.myfavorite_4);
		assertEquals(Arrays.asList("海風聲"), names(R.id.lstFavoriteSong));
	}

	@Test
	public void singersByTypeWithCountsThenTheirSongs() {
		startSynced();
		openFromMainMenu(R.id.main_menu_singer);
		click(R.id.btnMale);
		assertEquals(main.getString(R.string.type_male), ((TextView) currentPage().findViewById(R.id.SingerList_Header)).getText());
		assertEquals(Arrays.asList("阿明|共002首"), rows(list(R.id.lstSingers)));
		clickRow(list(R.id.lstSingers), 0);
		later(500);
		settle();
		assertEquals("阿明", ((TextView) currentPage().findViewById(R.id.head_singername)).getText());
		assertEquals(Arrays.asList("情歌", "青春夢"), names(R.id.lstSingerSong));

		main.onBackPressed();
		main.onBackPressed();
		click(R.id.btnChorus);
		assertEquals(main.getString(R.string.type_chorus), ((TextView) currentPage().findViewById(R.id.SingerList_Header)).getText());
		assertEquals(Arrays.asList("合唱團|共001首"), rows(list(R.id.lstSingers)));
	}
}
