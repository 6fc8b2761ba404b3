/*
 * Runs the main screen of a Bluetooth remote control. It connects through
 * BluetoothConnectionService to the address passed in the launching intent and shows its pages in
 * a ViewPager body. One Handler, mhandler, receives events from both sides: the service posts
 * connection states and received text lines, and child pages and panels post MESSAGE_* codes to
 * switch pages, show filter banners, open bottom drawers or send commands. A received line carries
 * one of three things: a database checksum reply, a song database transfer framed by a DBFDATA
 * header and an END line, or a WLIST playlist. All outgoing text goes through SendMessage, which
 * appends a carriage return.
 */
package com.pelrotix.remotebt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrotix.appinfo.SupportFunction;
import com.pelrotix.db.dbClass;
import com.pelrotix.my.FilterObject;
import com.pelrotix.my.Page_Favorite_SongList;
import com.pelrotix.my.PlayListItemAdapter;
import com.pelrotix.my.myLangFilter;
import com.pelrotix.my.myPagerAdapter;
import com.pelrotix.my.mySlidingDrawer;
import com.pelrotix.my.mySongNameLenFilter;
import com.pelrotix.my.myViewPager;
import com.pelrotix.my.myZuYingTable;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed for the anonymous Handler held in mhandler; onDestroy removes its
 * pending callbacks and messages.
 */
@SuppressLint("HandlerLeak")
public class PageMain extends Activity {
	
	private static final String TAG = "PelrotixBT_Main";
	private static final boolean D = true;
	
	/**
	 * Used as the key for both GetDataBaseSum and SetDataBaseSum, so the checksum saved after a
	 * sync is the one read back on the next onCreate.
	 */
	private static final String refKey = "PelrotixBT";
	
	// Message types sent from the BluetoothConnectionService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	/**
	 * The sender puts the target layout id under "page_id" and the pager position under "Level";
	 * mhandler passes Level to AddViewInBody.
	 */
	public static final int MESSAGE_PAGE_CHANGE = 16;		//新增刷頁碼
	public static final int MESSAGE_PAGE_SONGLIST = 17;		//更改主頁號碼(原有)
	public static final int MESSAGE_FILTER_SYMBOL = 21;		//符號過濾
	public static final int MESSAGE_FILTER_LANGUAGE = 22;		//語言過濾
	public static final int MESSAGE_FILTER_LENGTH = 23;	//歌曲長度過濾
	public static final int MESSAGE_PLAYLIST_READED = 25;
	public static final int MESSAGE_SEND_RC = 32;
	public static final int MESSAGE_SEND_ORDER = 33;
	public static final int MESSAGE_SEND_INSERT = 34;
	public static final int MESSAGE_FAVORITE_ADD = 53;
	public static final int MESSAGE_FAVORITE_DELETE = 54;
	/**
	 * These hex codes and the drawer codes 0x50 to 0x55 (80 to 85) share one value space with the
	 * decimal codes above. Each value must stay distinct, because a duplicate label in mhandler's
	 * switch would not compile.
	 */
	public static final int MESSAGE_FILTER_SYMBOL_CLOSE = 0x150;	//清除符號過濾
	public static final int MESSAGE_FILTER_LANGUAGE_CLOSE = 0x160; //清除語言過濾
	public static final int MESSAGE_FILTER_LENGTH_CLOSE = 0x170;	//清除歌曲長度過濾
	public static final int MESSAGE_SETSTATE_DATABASE_SYNC = 64;		//設定歌曲資料庫同步狀態
	public static final int MESSAGE_SETSTATE_DATABASE_SAVE = 65;		//設定歌曲資料庫存儲狀態
	public static final int MESSAGE_SETSTATE_DATABASE_TRANS = 66;	//設定歌曲資料庫傳輸狀態
	public static final int MESSAGE_SETSTATE_DATABASE_SYNCED = 67;	//設定歌曲資料庫同步完成
	public static final int MESSAGE_SETSTATE_RESET = 68;	//重設歌曲資料庫顯示狀態
	public static final int MESSAGE_SETSTATE_SLIDINGDRAWER_SYMBOL_OPEN = 0x50;	//開啟組音面板
	public static final int MESSAGE_SETSTATE_SLIDINGDRAWER_SYMBOL_CLOSE = 0x51;	//關閉組音面板
	public static final int MESSAGE_SETSTATE_SLIDINGDRAWER_LANG_OPEN = 0x52;	//開啟語言篩選面板
	public static final int MESSAGE_SETSTATE_SLIDINGDRAWER_LANG_CLOSE = 0x53;	//關閉語言篩選面板
	public static final int MESSAGE_SETSTATE_SLIDINGDRAWER_LENGTH_OPEN = 0x54;	//開啟歌名長度面板
	public static final int MESSAGE_SETSTATE_SLIDINGDRAWER_LENGTH_CLOSE = 0x55;	//關閉歌名長度面板

	// Key names received from the BluetoothConnectionService Handler
	public static final String DEVICE_NAME = "devicename";
	/**
	 * Bundle key read by the MESSAGE_TOAST case to get the text to show.
	 */
	public static final String TOAST = "toast";

	// Layout Views
	private TextView txtConnectStatus;
	private TextView txtDeviceName;
	FrameLayout bodyLayout;
	ImageView imgLogo;
	TextView txtInfo;
	/**
	 * Shown while the right-hand RC drawer is open; tapping it closes that drawer.
	 */
	ImageView imgMask;	// 左側Slidingdrawer展開時遮罩圖
	ImageView imgMask2; //底部SlidingDrawer展開時遮罩圖
	
	// Slide panel
	mySlidingDrawer ZuYingTable;		//組音
	mySlidingDrawer LangFilterTable;		//語言篩選
	mySlidingDrawer LengthFilterTable;	//歌曲長度
	mySlidingDrawer RC_Controller;		//遙控器面板
	
	private Context mContext;

	// Name of the connected device
	private String mConnectDeviceName = null;
	// Member object for the services
	private BluetoothConnectionService mmService = null;
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	

	/**
	 * Incoming data lines are buffered into mLines only while this equals PROC_ACCEPT_DATABASE. A
	 * DBFDATA header switches it to that value, and a WLIST line or the end of a sync switches it
	 * to PROC_ACCEPT_PLAYLIST.
	 */
	private int mReadDataType = 0x01; //讀取資料內容分別為: 0x01.正常; 0x30.歌曲資料庫; 0x31.播放清單
	
	/**
	 * While true, mhandler treats lines as database transfer (DBFDATA, END, records) and ignores
	 * WLIST lines. It is set by InflateViewToFirstPage and by MESSAGE_SETSTATE_DATABASE_SYNC, and
	 * cleared by returnToMainPage and by Back on the sync page.
	 */
	private boolean canAcceptDataBase = false;		//防止非同步更新, 確認接收是支援同步的
	/**
	 * Compared with newDbfCheckSum as plain strings, so "0123" and "123" count as different and
	 * trigger the sync prompt.
	 */
	private String currentDbfCheckSum = "0";	//目前DBF的自訂CheckSum
	private String newDbfCheckSum = "0";			//最新的DBF自訂CheckSum
	private static final int PROC_ACCEPT_DATABASE = 0x30;
	private static final int PROC_ACCEPT_PLAYLIST = 0x31;
	
	// Intent extra
	private static String btAddress = "";
	/**
	 * Static, so the value is shared by every instance in the process. onCreate sets it true, and
	 * the exit dialog clears it.
	 */
	private static boolean sysAlive = true;
	
	// Paging Process
	ViewPager mViewPager;
	/**
	 * The body pager and the right-hand RC pager each use their own adapter over a separate list.
	 */
	myPagerAdapter mPagerAdapter;
	LayoutInflater mInflater;
	/**
	 * Holds the body pages in pager order. Every change goes through AddViewInBody or
	 * InflateViewToFirstPage, and each is followed by notifyDataSetChanged.
	 */
	List<View> mList;
	
	// Slide Filter Process
	myViewPager slideViewPager;
	myPagerAdapter slidePagerAdapter;
	List<View> mSlideList;
	
	/**
	 * True while the RC drawer or any bottom drawer is open; while it is set, onBackPressed does
	 * nothing outside the sync page.
	 */
	boolean SlideOpened = false;
	
	LinearLayout filterArea;
	FilterObject filter_symbol;
	FilterObject filter_Language;
	FilterObject filter_Length;
	
	// 符號/語言/歌曲長度過濾
	mySongNameLenFilter mLenFilter;
	myLangFilter mLngFilter;
	myZuYingTable mzyTable;
	
	ProgressBar objProgress;
	TextView txtProgress;
	TextView txtAcceptCnt;
	
	/**
	 * Collects database record lines between the DBFDATA header and END; the END branch hands the
	 * whole list to dbClass.InsertData.
	 */
	ArrayList<String> mLines;
	SupportFunction mSupportFunction;
	
	/**
	 * Filled from WLIST lines and handed to the playlist page when that page is opened, so the
	 * page shows the last playlist received.
	 */
	PlayListItemAdapter mPlayListItemAdapter;	//PlayList Adapter
	
	// RC Button Declared
	Button btnStart;
	Button btnStop;		
	Button btnPause;
	Button btnReplay;
	Button btnGuideSing;
	
	// 選單功能鍵
	Page_MainFunctions mainMenu;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		mContext = this;
		
		// Stored in a static field so the delayed reconnect in mhandler can reuse it through
		// ConnectBluetoothDevice.
		btAddress = this.getIntent().getStringExtra("Address");
		Log.i(TAG, "BT Address = " + btAddress);
		sysAlive = true;
		
		// 獲取藍芽裝置
		SetBluetoothMatch();
		if (mBluetoothAdapter == null) return; // finishing: no Bluetooth
		// 進行藍芽觸發
		ConnectBluetoothDevice();
		// mLines存放正常資料或資料庫同步的資料儲存物件
		mList = new ArrayList<View>();
		mSlideList = new ArrayList<View>();
		mLines = new ArrayList<String>();
		// Created before any WLIST line can arrive, because the MESSAGE_READ case writes into it
		// without a null check.
		mPlayListItemAdapter = new PlayListItemAdapter(mContext, mhandler);
		mSupportFunction = new SupportFunction();
		//===配置主畫面===//
		mViewPager = (ViewPager) findViewById (R.id.vpBody);
		
		mPagerAdapter = new myPagerAdapter(mList);
		mViewPager.setAdapter(mPagerAdapter);
		
		imgMask = (ImageView) findViewById(R.id.Layer_Mask);
		imgMask2 = (ImageView) findViewById(R.id.Layer_Mask2);
		
		//===配置右側SliderPanel===//
		slideViewPager = (myViewPager) findViewById(R.id.vpRC);
		// The number pad goes at index 0 and the menu control at index 1 of the RC pager; both
		// post their commands to mhandler.
		RC_Page_Number rc_Page_Number = new RC_Page_Number(mContext, mhandler);
		RC_Page_MenuControl rc_Page_MenuControl = new RC_Page_MenuControl(mContext, mhandler);
		mSlideList.add(0, rc_Page_Number);
		mSlideList.add(1, rc_Page_MenuControl);
		slidePagerAdapter = new myPagerAdapter(mSlideList);
		slideViewPager.setAdapter(slidePagerAdapter);	//setup Adapter
		slidePagerAdapter.notifyDataSetChanged();
		// Filter Page Function
		fun_SlideFilterPageProcess();
		RC_Controller = (mySlidingDrawer) findViewById(R.id.slideController);
		
		mainMenu = new Page_MainFunctions(mContext, mhandler);
		mainMenu.setTag("MainMenu");
		
		// Level 1 clears the body first, so the main menu becomes page 0, which onPageSelected
		// treats as the logo page.
		AddViewInBody(mainMenu, 1);
		
		// 綁定IMAGEVIEW Click
		SettingButton();
		
		// 取得本機的DBF CheckSum
		currentDbfCheckSum = mSupportFunction.GetDataBaseSum(mContext, refKey);
		
		// 查詢目前的CheckSum
		GetDataBaseCheckSum();

		// 過濾模組
		fun_FilterProcess();
		// 遮罩層控制
		MaskLayerProcess();
		// PageView 切換頁面事件
		mViewPager.setOnPageChangeListener (new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int arg0) 
			{
				// Selecting any page after 0 fades the filter banner area in and fades the logo
				// out once. Going back to page 0 reverses both, but only when the logo is not
				// already visible, so repeated selections of page 0 do not re-animate.
				View v = mList.get(arg0);
				if(v != null) if(v.getTag() != null ) if(D) Log.i("v.tag", (String)v.getTag());
				if(arg0 > 0) {
					
					AnimateInfoArea(1);
					
					if(imgLogo.getVisibility() != View.GONE)
					{
						Animation am = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
						am.setDuration(500);
						imgLogo.setAnimation(am);
						imgLogo.setVisibility(View.GONE);
					}
				}
				else {
					
					if(imgLogo.getVisibility() != View.VISIBLE)
					{
						AnimateInfoArea(0);
						Animation am = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
						am.setDuration(500);
						imgLogo.setAnimation(am);
						imgLogo.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		//==================控制右側搖控器模組針對滑動方向作展開/關閉==============//
		RC_Controller.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// The mask blocks taps on the body while the RC drawer is open, and SlideOpened
				// makes Back do nothing for that time.
				imgMask.setVisibility(View.VISIBLE);
				SlideOpened = true;
			}
		});
		RC_Controller.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				imgMask.setVisibility(View.GONE);
				SlideOpened = false;
			}
		});
		
	}
	
	/**
	 * Builds the three bottom drawers (symbol table, language filter, name length filter). Each
	 * content view gets mhandler, so its choices reach this activity as messages.
	 */
	private void fun_SlideFilterPageProcess()
	{
		ZuYingTable = (mySlidingDrawer)findViewById(R.id.frame_zuying);
		LinearLayout sContent = (LinearLayout)findViewById(R.id.sd_content);
		mzyTable = new myZuYingTable(this);
		mzyTable.SetHandler(mhandler);
		sContent.addView(mzyTable);
		//============語言篩選============//
		LangFilterTable = (mySlidingDrawer)findViewById(R.id.frame_language);
		LinearLayout lContent = (LinearLayout)findViewById(R.id.lng_content);
		mLngFilter = new myLangFilter(this);
		mLngFilter.SetHandler(mhandler);
		lContent.addView(mLngFilter);
		
		//============歌名長度============//
		LengthFilterTable = (mySlidingDrawer)findViewById(R.id.frame_length);
		LinearLayout lenContent = (LinearLayout)findViewById(R.id.len_content);
		mLenFilter = new mySongNameLenFilter(this);
		mLenFilter.SetHandler(mhandler);
		lenContent.addView(mLenFilter);
	}
	
	/**
	 * Creates three filter banners, hidden until a filter message arrives. They are added in the
	 * order symbol, language, length, and their tags match the bundle keys the filter cases read.
	 */
	private void fun_FilterProcess()
	{
		// 過濾資訊處理
		filterArea = (LinearLayout) findViewById(R.id.filter_Info);
		filter_symbol = new FilterObject(this);
		filter_Language = new FilterObject(this);
		filter_Length = new FilterObject(this);

		filter_symbol.setHandler(mhandler);	//訊息通知換頁
		filter_symbol.setTag("symbol");
		filter_symbol.setVisibility(View.GONE);
		filter_Language.setHandler(mhandler);
		filter_Language.setTag("lang");
		filter_Language.setVisibility(View.GONE);
		filter_Length.setHandler(mhandler);
		filter_Length.setTag("len");
		filter_Length.setVisibility(View.GONE);

		filterArea.addView(filter_symbol);
		filterArea.addView(filter_Language);
		filterArea.addView(filter_Length);
	}
	
	private void MaskLayerProcess()
	{
		// 遮罩層控制
		imgMask.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// animateClose fires the drawer's close listener, which also hides the mask and
				// clears SlideOpened.
				RC_Controller.animateClose();
				imgMask.setVisibility(View.GONE);
			}
			
		});
		
		imgMask2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				imgMask2.setVisibility(View.GONE); //關閉底部控制板
				// closeAllSlide clears SlideOpened even if no drawer was open.
				closeAllSlide(); //關閉所有底部控制盤選單
			}
		});
	}
	
	//------------------------檢查當前DBF的SUM值-------------------//
	private synchronized void GetDataBaseCheckSum()
	{
		// Waits on a background thread until the service reports STATE_CONNECTED, then sends the
		// checksum query and the playlist request once and exits. If the state drops to
		// STATE_NONE first, nothing is sent. The loop re-reads the state without pausing between checks, on
		// its own reference, as onDestroy stops the service and then clears mmService.
		final BluetoothConnectionService service = mmService;
		Thread thd = new Thread(new Runnable(){
			@Override
			public void run() {
				// 0: 無連線, 3: 已連線
				while(service.getState() != BluetoothConnectionService.STATE_NONE)
				{
					if(service.getState() == BluetoothConnectionService.STATE_CONNECTED)
					{
						// 查詢DBFSUM值與播放順序
						if(D) Log.i(TAG, "GetDBFSUM....");
						// Both requests go through SendMessage, which checks the connection state
						// once more before writing.
						SendMessage(getString(R.string.sync_dbf_checksum));
						SendMessage(getString(R.string.getwlist));
						break;
					}
				}
			}
		});
		
		thd.start();
	}
	
	
	// Fast Button Click Process Registry
	private void SettingButton()
	{
		// Bind ImageView Logo
		imgLogo = (ImageView) findViewById(R.id.ImgLogo);
		txtInfo = (TextView) findViewById(R.id.txtInfo);
		btnStart = (Button) findViewById(R.id.fast_play);
		btnStop = (Button) findViewById(R.id.fast_stop);
		btnPause = (Button) findViewById(R.id.fast_pause);
		btnReplay = (Button) findViewById(R.id.fast_replay);
		btnGuideSing = (Button) findViewById(R.id.fast_guidesing);

		// All five quick buttons share mClickListener, which picks the command string by view id.
		btnStart.setOnClickListener(mClickListener);
		btnStop.setOnClickListener(mClickListener);
		btnPause.setOnClickListener(mClickListener);
		btnReplay.setOnClickListener(mClickListener);
		btnGuideSing.setOnClickListener(mClickListener);
	}
	
	/**
	 * Replaces every body page with the sync page and opens the database gate. The sync then waits
	 * for a DBFDATA header from the remote side.
	 */
	private void InflateViewToFirstPage()
	{
		if(mList != null ) mList.clear();
		
		// 開始到讀取頁面
		View PageSync = View.inflate(mContext, R.layout.songdata_sync, null);
		PageSync.setTag("SyncPage");
		mList.add(PageSync);
		mPagerAdapter.notifyDataSetChanged();		
		// These lookups search the activity's views, so they find the sync page's widgets only
		// once the pager has added that page. The DBFDATA branch checks each of them for null.
		objProgress = (ProgressBar) findViewById(R.id.pb_sync);
		txtProgress = (TextView) findViewById(R.id.txtPB_Prompt);
		txtAcceptCnt = (TextView) findViewById(R.id.txtPB_Cnt);
		
		// Opened last, after the sync page is in place to show progress.
		canAcceptDataBase = true;
		
	}
	
	/**
	 * Level 1 clears the list. Otherwise the list is cut to level-1 pages before v is added, so v
	 * lands at index level-1. Example: 4 pages and level 2 removes indexes 3, 2 and 1, then adds v
	 * at index 1. With fewer than level-1 pages nothing is removed and v is appended. The pager
	 * then scrolls to the new last page.
	 */
	private void AddViewInBody(View v, int level)
	{
		if(level == 1)
		{
			mList.clear();
		}
		else
		{
			int pages;
			pages = mList.size();
			if(pages>0)
			{
				for(int i=pages; i>level-1; i--)
				{
					mList.remove(i - 1);
				}
			}
			mPagerAdapter.notifyDataSetChanged();
			Log.i(TAG, "ListSize = " + Integer.toString(mList.size()));
		}
		System.gc();

		mList.add(v);
		mPagerAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(mList.size()-1, true);
	}
	
	/**
	 * The status text views are bound only on this branch, and the MESSAGE_STATE_CHANGE case
	 * writes to them, so this must run before the service can post a state.
	 */
	private void SetBluetoothMatch()
	{
		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			finish();
		} else {
			txtDeviceName = (TextView) findViewById(R.id.txtDeviceName);
			txtConnectStatus = (TextView) findViewById(R.id.txtConnState);
			// Initialize the BluetoothConnectionService to perform bluetooth
			// connections
			mmService = new BluetoothConnectionService(this, mhandler);
		}
	}
	
	/**
	 * Also called by the 5-second retry after STATE_NONE. getRemoteDevice throws
	 * IllegalArgumentException if btAddress is not a valid Bluetooth address.
	 */
	private void ConnectBluetoothDevice()
	{
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(btAddress);
		
		mmService.connect(device);
	}
	
	/**
	 * Runs when MESSAGE_SETSTATE_DATABASE_SYNCED arrives. It closes the gate, rebuilds the body
	 * with only the main menu, and sets the read mode to playlist, so later lines are not buffered
	 * as records.
	 */
	private void returnToMainPage()
	{
		Toast.makeText(mContext, "歌曲資料同步完成!!!", Toast.LENGTH_SHORT).show();
		canAcceptDataBase = false;
		AddViewInBody(mainMenu, 1);
		
		mReadDataType = PROC_ACCEPT_PLAYLIST; //更換歌本內容
	}
	
	// OnClick Listener
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Each quick button sends its own command string resource; any other view id sends
			// nothing.
			switch(v.getId()){
				case R.id.fast_play:
					SendMessage(getString(R.string.k18));
					break;
				case R.id.fast_stop:
					SendMessage(getString(R.string.k13));
					break;
				case R.id.fast_pause:
					SendMessage(getString(R.string.k12));
					break;
				case R.id.fast_replay:
					SendMessage(getString(R.string.k11));
					break;
				case R.id.fast_guidesing:
					SendMessage(getString(R.string.k43));
					break;
			}
		}
	};
	
	/**
	 * Closes only the three bottom drawers that are open, not the RC drawer, and clears
	 * SlideOpened without checking any drawer.
	 */
	private void closeAllSlide()
	{
		if(ZuYingTable!=null)if(ZuYingTable.isOpened()) ZuYingTable.animateClose();
		if(LangFilterTable!=null)if(LangFilterTable.isOpened())LangFilterTable.animateClose();
		if(LengthFilterTable!=null)if(LengthFilterTable.isOpened())LengthFilterTable.animateClose();
		SlideOpened = false;
	}
	
	// Play Info - Animate Work
	private void AnimateInfoArea(int mode)
	{
		// Mode 0 fades the filter banner area out to GONE; any other value fades it in.
		if(mode == 0)
		{
			Animation am = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
			am.setDuration(500);
			filterArea.setAnimation(am);
			filterArea.setVisibility(View.GONE);
		}
		else
		{
			Animation am = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
			am.setDuration(500);
			filterArea.setAnimation(am);
			filterArea.setVisibility(View.VISIBLE);
		}
	}
	
	// Play Info - Animate Work
	private void AnimateOrderInfo(int mode)
	{
		// Mode 0 fades txtInfo out to INVISIBLE, which keeps its layout space; any other value
		// fades it in.
		if(mode == 0)
		{
			Animation am = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
			am.setDuration(500);
			txtInfo.setAnimation(am);
			txtInfo.setVisibility(View.INVISIBLE);
		}
		else
		{
			Animation am = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
			am.setDuration(500);
			txtInfo.setAnimation(am);
			txtInfo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends two key/value extras under one action to any receiver registered for it. Page switches
	 * send qType=release, and filter close codes send qType with a "clear" value.
	 */
	private void SendBroadCastMessage(String Key, String Message, String Key2, String Message2)
	{
		Intent intent = new Intent();
		intent.setAction("com.pelrotix.remoteBT.broadcast");
		intent.putExtra(Key, Message);
		intent.putExtra(Key2, Message2);
		sendBroadcast(intent);
	}
	
	// The Handler that gets information back from the BluetoothConnectionService
	private final Handler mhandler = new Handler() {
		@Override		
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MESSAGE_STATE_CHANGE:
				if(D) Log.i(TAG, "藍芽連線狀態改變!!");
				
				switch (msg.arg1) {
					// Shows the name saved by the MESSAGE_DEVICE_NAME case; before that message
					// arrives, mConnectDeviceName is still null.
					case BluetoothConnectionService.STATE_CONNECTED: // 已連線
						txtDeviceName.setText(R.string.connectto);
						txtDeviceName.append(mConnectDeviceName);
						txtConnectStatus.setText(R.string.connectst);
						txtConnectStatus.append("已連線");
						break;
					case BluetoothConnectionService.STATE_CONNECTING: // 連線中
						txtDeviceName.setText(R.string.connectto);
						txtConnectStatus.setText(R.string.connectst);
						txtConnectStatus.append("連線中...");
						break;
					case BluetoothConnectionService.STATE_NONE: // 無連線
						txtDeviceName.setText("");
						txtConnectStatus.setText(R.string.connectst);
						txtConnectStatus.append("無連線...");
						
						// While sysAlive holds, each STATE_NONE schedules another connect attempt
						// 5000 ms later. Retries therefore repeat for as long as the service keeps
						// reporting STATE_NONE, until the exit dialog clears the flag or onDestroy
						// drops the pending callbacks.
						if(sysAlive) {
							postDelayed(new Runnable() {
								public void run()
								{
									ConnectBluetoothDevice();
								}
							}, 5000);
						}
						
						break;
				}
				break;
			case MESSAGE_READ:
				// msg.obj carries one received line as a String.
				String lineString = (String)msg.obj;
				
				// 前置取得DBFSUM
				if(lineString.trim().startsWith(getString(R.string.sync_dbf_checksum)))
				{
					// A reply of the checksum prefix followed by ";1234" splits into two parts,
					// and "1234" becomes newDbfCheckSum. Any other part count is ignored. This
					// check runs whatever the gate state, and the line still goes through the
					// branches below.
					String dbfsum[] = lineString.trim().split(";");
					if(dbfsum.length==2)	//長度為2代表取有CheckSum值
					{
						if(D) Log.i(TAG, "DBF CheckSum = " + dbfsum[1]);
						newDbfCheckSum = dbfsum[1];
						if(newDbfCheckSum.compareTo(currentDbfCheckSum)!=0)
						{
							if(D) Log.i(TAG, "DBFSUM not match!!!" + newDbfCheckSum + ", " + currentDbfCheckSum);
							ShowDbfChangeAlert();
						}
					}
				}
				
				// With the gate open, every line is read as database transfer; with it closed,
				// only WLIST lines are used.
				if(canAcceptDataBase)
				{
					
					// The header's second field is the record count. For "DBFDATA;500" the
					// progress bar is zeroed and its max is set to 500. A header without ";" or
					// with a non-numeric count throws here. The stored rows are then deleted and
					// the database is compacted on this thread, before the records arrive.
					if(lineString.trim().startsWith("DBFDATA"))
					{
						
						mReadDataType = PROC_ACCEPT_DATABASE; //更換歌本內容
						String[] dataLen = lineString.trim().split(";");
						int total = Integer.valueOf(dataLen[1]);
						if(objProgress != null)
						{
							objProgress.incrementProgressBy(-objProgress.getProgress());
							objProgress.setMax(total);
							objProgress.setVisibility(View.VISIBLE);
						}
						if(txtProgress != null)
						{
							txtProgress.setTextColor(Color.WHITE);
							txtProgress.setTextSize(24);
							txtProgress.setText("接收資料中....");
						}
						if(txtAcceptCnt != null)
						{
							txtAcceptCnt.setTextColor(Color.WHITE);
							txtAcceptCnt.setTextSize(24);
						}
						
						if(mLines != null)
							mLines.clear();
						else
							mLines = new ArrayList<String>();
						
						dbClass db = new dbClass(mContext);
						db.SetHandler(mhandler);
						db.getWritableDatabase();	//取得DataBase
						db.DeleteAllData();	//刪除舊資料
						db.CompressDB();		//Vacuum DataBase
						db.close();
					}
					else
					{
						if(lineString.trim().startsWith("END"))
						{
							// Inserts the buffered lines on a background thread, so a large insert
							// does not block the UI thread.
							new Thread(new Runnable(){
								@Override
								public void run() {
									dbClass db = new dbClass(mContext);
									db.SetHandler(mhandler);
									db.getWritableDatabase();	//取得DataBase
									db.InsertData(mLines);
									db.close();
								}
							}).start();
						}
						else
						{
							// The header and END lines are never buffered. After three record
							// lines the bar and the counter both show 3.
							if(mReadDataType == PROC_ACCEPT_DATABASE)
							{
								mLines.add(lineString);
								if(objProgress!=null) objProgress.setProgress(mLines.size());
								if(txtAcceptCnt!=null) txtAcceptCnt.setText(Integer.toString(objProgress.getProgress()));
							}
							
						}
					}
				}
				else
				{
					// 接收資料確認
					if(lineString.trim().startsWith("WLIST"))
					{
						// The whole line, including its WLIST prefix, goes to the adapter;
						// playlist lines arriving during a sync are ignored by the gate above.
						mReadDataType = PROC_ACCEPT_PLAYLIST; //更換歌本內容
						if(lineString.length()>0)
						{
							// 列出播放順序
							mPlayListItemAdapter.setSongInfo(lineString);
						}
					}
				}
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(), "藍芽已成功連線至: " + mConnectDeviceName,
				               Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(),
						msg.getData().getString(TOAST),
						Toast.LENGTH_SHORT).show();
				break;
			// Only positive page ids are handled, and ids not listed below change nothing.
			case MESSAGE_PAGE_CHANGE: //頁面切換控制區
				int intRid = msg.getData().getInt("page_id");
				int intLevel = msg.getData().getInt("Level");
				if(intRid>0)
				{
					switch (intRid)
					{
	                case R.layout.songlist_layout: //第一層-歌曲清單功能
	                	// 切換頁面前將資料接收控制拔掉
	                	SendBroadCastMessage("qType", "release", "job", "");
	                	// The song-list page is added 200 ms after the "release" broadcast.
	                	this.postDelayed(new Runnable() {
							@Override
							public void run() 
							{
								Page_SongList pg = new Page_SongList(mContext);
		                		pg.setTag("SongList");
		                		pg.SetHandler(mhandler);
		        				AddViewInBody(pg, intLevel);
							}
	                	}, 200);
	                	break;
	                case R.layout.submenu_singertype: //第一層-歌手分類功能
	                	// 切換頁面前將資料接收控制拔掉
	                	SendBroadCastMessage("qType", "release", "job", "");
	                	SubPage_SingerType singer = new SubPage_SingerType(mContext);
	                	singer.SetHandler(mhandler);
	    				AddViewInBody(singer, intLevel);
	    				Log.i(TAG, "Add SubView SingerType");
	                	break;
	                case R.layout.singerlist_list: //第二層-依據歌手分類
	                	String sType = msg.getData().getString("sType");
	                	Page_SingerList singerLst = new Page_SingerList(mContext, sType);
	                	singerLst.SetHandler(mhandler);
	    				AddViewInBody(singerLst, intLevel);
	                	Log.i(TAG, "Add Third Page....SingerList");
	                	break;
	                case R.layout.singersong_list: // 第三層- 歌手歌曲清單
	                	String singerName = msg.getData().getString("Singer");
	                	SubPage_SingerSongList singersonglist = new SubPage_SingerSongList(mContext, singerName);
	                	singersonglist.SetHandler(mhandler);
	                	AddViewInBody(singersonglist, intLevel);
	                	break;
	                case R.layout.songlist_playlist:
	                	SendBroadCastMessage("qType", "release", "job", "");
	                	Page_PlayList pList = new Page_PlayList(mContext);
	                	pList.SetHandler(mhandler);
	                	pList.SetAdapter(mPlayListItemAdapter);
	                	mPlayListItemAdapter.notifyDataSetChanged();
	                	AddViewInBody(pList, intLevel);
	                	Log.i(TAG, "Add SubView PlayList");
	                	break;
	                case R.layout.submenu_myfavorite:
	                	SendBroadCastMessage("qType", "release", "job", "");
	                	SubPage_MyFavorite myfav = new SubPage_MyFavorite(getApplicationContext());
	                	myfav.SetHandler(mhandler);
	    				AddViewInBody(myfav, intLevel);
	    				Log.i(TAG, "Add SubView myFavorite");
	                	break;
	                case R.layout.favorite_song_list:	//自訂最愛重組歌曲清單
	                	String GID = msg.getData().getString("gID");
	                	Page_Favorite_SongList favSongList = new Page_Favorite_SongList(mContext);
	                	favSongList.setFavGroup(GID);	//設定最愛歌曲清單內容
	                	favSongList.setHandler(mhandler);	//設定handler
	                	AddViewInBody(favSongList, intLevel); //將重組歌曲清單新增到Viewpager
	                	break;
	                default:
	                    break;
					}
				}
				
				break;
			// A hidden banner is shown first, then a "clear" value hides it again; any other value
			// becomes its prompt text. The bundle must contain the "symbol" key, or the toString
			// call throws.
			case MESSAGE_FILTER_SYMBOL: //符號過濾
				if(filter_symbol.getVisibility() == View.GONE)
				{
					filter_symbol.setVisibility(View.VISIBLE);
					filter_symbol.Show();
				}
				//setup symbol
				String strSymbol = msg.getData().getString("symbol").toString();
				if(strSymbol.equals("clear"))
				{
					filter_symbol.Hide();
					filter_symbol.setVisibility(View.GONE);
				}
				else
					filter_symbol.setPromptText(strSymbol);
				
				break;
			// Same steps as the symbol case, using the "lang" key and the language banner.
			case MESSAGE_FILTER_LANGUAGE: //語言過濾
				if(filter_Language.getVisibility() == View.GONE)
				{
					filter_Language.setVisibility(View.VISIBLE);
					filter_Language.Show();
				}
				//setup symbol + language
				String strLanguage = msg.getData().getString("lang").toString();
				if(strLanguage.equals("clear"))
				{
					filter_Language.Hide();
					filter_Language.setVisibility(View.GONE);
				}
				else
					filter_Language.setPromptText(strLanguage);
				
				break;
			// Same steps as the symbol case, using the "len" key and the length banner.
			case MESSAGE_FILTER_LENGTH: //歌曲長度過濾
				if(filter_Length.getVisibility() == View.GONE)
				{
					filter_Length.setVisibility(View.VISIBLE);
					filter_Length.Show();
				}
				//setup symbol + Language + Length
				String strLength = msg.getData().getString("len").toString();
				if(strLength.equals("clear"))
				{
					filter_Length.Hide();
					filter_Length.setVisibility(View.GONE);
				}
				else
					filter_Length.setPromptText(strLength);
				
				break;
			case MESSAGE_PLAYLIST_READED:
				mPlayListItemAdapter.notifyDataSetChanged();
				break;
			// Forwards the RC page's "rcMsg" string to the remote side unchanged.
			case MESSAGE_SEND_RC:
				String msgString = msg.getData().getString("rcMsg").toString();
				SendMessage(msgString);
				break;
			case MESSAGE_SEND_ORDER: //送出設定播放順序訊息
				String orderString = msg.getData().getString("sIndex").toString(); //取回點播歌曲的序號
				// A song index of 12 sends "SONG;12", and SendMessage adds the trailing carriage
				// return.
				SendMessage("SONG;" + orderString);
				
				// The order notice replaces the filter banner area for 3000 ms, then the area
				// comes back.
				txtInfo.setText("點播: " + msg.getData().getString("SongName").toString());
				AnimateInfoArea(0);
				AnimateOrderInfo(1);
				postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						AnimateOrderInfo(0);
						AnimateInfoArea(1);
					}
				}, 3000);
				
				break;
			case MESSAGE_SEND_INSERT:
				String insString = msg.getData().getString("sIndex").toString(); //取回插播歌曲的序號
				// Same flow as ordering, with the "INS;" prefix and a "插播" notice.
				SendMessage("INS;" + insString);
				txtInfo.setText("插播: " + msg.getData().getString("SongName").toString());
				AnimateInfoArea(0);
				AnimateOrderInfo(1);
				postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						AnimateOrderInfo(0);
						AnimateInfoArea(1);
					}
				}, 3000);
				break;
			// Besides the broadcast, only the symbol close also resets the symbol table view.
			case MESSAGE_FILTER_SYMBOL_CLOSE:
				//取消符號過濾
				SendBroadCastMessage("qType", "symbol", "symbol", "clear");
				mzyTable.Clear();
				break;
			case MESSAGE_FILTER_LANGUAGE_CLOSE:
				//取消語言過濾
				SendBroadCastMessage("qType", "lang", "lang", "clear");
				break;
			case MESSAGE_FILTER_LENGTH_CLOSE:
				//取消歌名長度過濾
				SendBroadCastMessage("qType", "len", "len", "clear");
				break;
			// Lets another component open or close the database gate through a message.
			case MESSAGE_SETSTATE_DATABASE_SYNC:
				canAcceptDataBase = msg.getData().getBoolean("AcceptType");
				break;
			// Each message adds one step to the bar and shows arg1 as the count, so the bar max
			// set from the header also bounds the save phase.
			case MESSAGE_SETSTATE_DATABASE_SAVE:
				//設定目前存儲歌曲資料庫進度
				txtAcceptCnt.setText(Integer.toString(msg.arg1));
				objProgress.incrementProgressBy(1);
				break;
			case MESSAGE_SETSTATE_DATABASE_TRANS:
				//設定目前歌曲資料庫接收進度
				txtAcceptCnt.setText(Integer.toString(msg.arg1));
				break;
			// The new checksum is saved before returning to the menu, so the next launch compares
			// against the synced data.
			case MESSAGE_SETSTATE_DATABASE_SYNCED:
				//儲存新的DBF CheckSum值
				mSupportFunction.SetDataBaseSum(mContext, refKey, newDbfCheckSum);
				// 返回主選單
				returnToMainPage();
				break;
			// Zeroes the progress bar and counter before the save phase. objProgress and txtProgress
			// must already exist, meaning the sync page was shown.
			case MESSAGE_SETSTATE_RESET:
				objProgress.incrementProgressBy(-objProgress.getProgress());
				txtProgress.setText("儲存中...");
				txtAcceptCnt.setText("0");
				break;
			// Every open code first closes all bottom drawers, so at most one of them animates
			// open at a time. The bottom mask is then shown so that a tap outside closes it.
			case MESSAGE_SETSTATE_SLIDINGDRAWER_SYMBOL_OPEN:
				closeAllSlide();
				SlideOpened = true;
				imgMask2.setVisibility(View.VISIBLE);
				ZuYingTable.animateOpen();
				break;
			// The three close codes do the same thing: close every bottom drawer, hide the bottom
			// mask and clear the flag.
			case MESSAGE_SETSTATE_SLIDINGDRAWER_SYMBOL_CLOSE:
				closeAllSlide();
				imgMask2.setVisibility(View.GONE);
				SlideOpened = false;
				break;
			case MESSAGE_SETSTATE_SLIDINGDRAWER_LANG_OPEN:
				closeAllSlide();
				SlideOpened = true;
				imgMask2.setVisibility(View.VISIBLE);
				LangFilterTable.animateOpen();
				break;
			case MESSAGE_SETSTATE_SLIDINGDRAWER_LANG_CLOSE:
				closeAllSlide();
				imgMask2.setVisibility(View.GONE);
				SlideOpened = false;
				break;
			case MESSAGE_SETSTATE_SLIDINGDRAWER_LENGTH_OPEN:
				closeAllSlide();
				SlideOpened = true;
				imgMask2.setVisibility(View.VISIBLE);
				LengthFilterTable.animateOpen();
				break;
			case MESSAGE_SETSTATE_SLIDINGDRAWER_LENGTH_CLOSE:
				closeAllSlide();
				imgMask2.setVisibility(View.GONE);
				SlideOpened = false;
				break;
			// Shows the "msg" text in the info line for 3000 ms in place of the filter banner
			// area, as the order notice does.
			case MESSAGE_FAVORITE_ADD:
				String favMsg = msg.getData().getString("msg").toString();
				txtInfo.setText(favMsg);
				AnimateInfoArea(0);
				AnimateOrderInfo(1);
				postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						AnimateOrderInfo(0);
						AnimateInfoArea(1);
					}
				}, 3000);
				break;
			}
		}
	};
	
	// 顯示DBF更換提示
	private void ShowDbfChangeAlert()
	{
		// "Yes" opens the sync page and the gate. "No" keeps the stored checksum, so the prompt
		// appears again the next time a differing checksum reply arrives.
		new AlertDialog.Builder(this)
		.setTitle("歌曲資料異動")
		.setMessage("是否要同步??")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InflateViewToFirstPage();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	/**
	 * Clears sysAlive before finish so a STATE_NONE that arrives while closing schedules no
	 * reconnect.
	 */
	private void ShowExitWindow()
	{
		new AlertDialog.Builder(this)
		.setTitle("返回")
		.setMessage("確定離開??")
		.setPositiveButton("確定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sysAlive = false;
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handle item selection
		Log.i(TAG, "ItemID=" + Integer.toString(item.getItemId()));
		// The settings item opens the sync page whether or not the checksums differ.
		switch (item.getItemId()) {
			case R.id.action_settings:
				InflateViewToFirstPage();
				Log.i(TAG, "Add SubView SongData_Sync");
				break;
		}
		return true;
	}
	
	@Override
    public void onResume() {
        super.onResume();

        // Restarts the service only from STATE_NONE, so resuming while connecting or connected leaves
        // the link alone.
        if (mmService != null) {
              // Only if the state is STATE_NONE, do we know that we haven't started already
              if (mmService.getState() == BluetoothConnectionService.STATE_NONE) {
                // Start the Bluetooth services
                mmService.Start();
              }
        }
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The reference is cleared after stop. Later calls that read mmService will therefore fail
		// after destruction, so the messages and reconnects still pending are dropped.
		if(mmService != null) {
			mmService.stop();
			mmService = null;
		}
		// Drops every pending delayed task, including the 5-second reconnect and the 3-second
		// restore of the info area.
		mhandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void finish()
	{
		super.finish();
	}
	
	@Override
	public void onBackPressed()
	{
		
		// On the sync page, Back cancels the sync by closing the gate and rebuilds the body with
		// the main menu; a second Back then goes through the normal path.
		if(mList.get(mViewPager.getCurrentItem()).getTag() != null
				&& ((String)mList.get(mViewPager.getCurrentItem()).getTag()).compareTo("SyncPage")==0)
		{
			canAcceptDataBase = false; // 取消資料庫同步, 再按back一次離開主頁
			AddViewInBody(mainMenu, 1);
		}
		else {
			// With no drawer open, Back moves one page left, or on page 0 asks whether to exit;
			// with a drawer open, it does nothing.
			if(!SlideOpened) // 前題是沒有底部選單在被開啟的狀況之下
			{
				if(mViewPager.getCurrentItem()!=0)
					mViewPager.setCurrentItem(mViewPager.getCurrentItem()- 1, true);
				else
					ShowExitWindow();
			}
		}
	}
	
	/**
	 * Nothing is sent unless the service is in STATE_CONNECTED; otherwise a toast is shown.
	 * Empty messages are skipped.
	 */
	private void SendMessage(String message)
	{
		// Check that we're actually connected (STATE_CONNECTED) before trying anything
                if (mmService.getState() != BluetoothConnectionService.STATE_CONNECTED) {
                    Toast.makeText(this, "未連線到遠端裝置!!!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Check that there's actually something to send
                if (message.length() > 0) {
                    // Get the message bytes and tell the BluetoothConnectionService to write
                    message += "\r";
                    // getBytes uses the platform default charset, which is UTF-8 on Android;
                    // "SONG;12\r" becomes 8 bytes.
                    byte[] send = message.getBytes();
                    mmService.write(send);
                }
	}
}
