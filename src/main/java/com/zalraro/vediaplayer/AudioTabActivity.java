package com.zalraro.vediaplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

import prideren.NConfiguration;
import prideren.medias.NMediaItem;
import prideren.utils.NIntentUtils;
import prideren.utils.NNoticeUtils;

/**
 * 로컬 미디어 검색 및 실행을 위한 Activity
 */
public class AudioTabActivity extends Activity implements AdapterView.OnItemClickListener, NConfiguration {

	/**
	 * 이 프로젝트에서 사용하는 핸들러 메시지 타입들을 관리하기 위한 인터페이스
	 */
	public interface Messages {
		public static final int LOADED = 0;
	}

	/**
	 * 이 프로젝트에서 사용하는 옵션 메뉴들을 관리하기 위한 인터페이스
	 */
	public interface OptionMenus {
		public static final int REFRESH = 0;
		public static final int MEDIASCAN = 1;
	}

	private LinearLayout mRootLayout;
	private AdView mAdView;
	private ListView mListView;
	private ProgressDialog mLoadingDialog;

	/**
	 * True from mediaScan until the receiver hears SCANNER_FINISHED; meanwhile it stays registered.
	 */
	private boolean mScanning;

	/**
	 * Replaced by LoadThread on a background thread. Read on the UI thread by onLoad and
	 * onItemClick, whose positions match the adapter built from it.
	 */
	private ArrayList<NMediaItem> mItems;

	/**
	 * Handler를 이용하여 Thread와의 통신을 관리하는 객체
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismiss only after the adapter is set, so the dialog covers the whole load.
			if (msg.what == Messages.LOADED) {
				// 여기에서 Adapter를 설정하도록 한다.
				onLoad();
				mLoadingDialog.dismiss();
			}
		}
	};

	/**
	 * Registered by mediaScan. The filter also delivers the STARTED broadcast, but only FINISHED
	 * reloads.
	 */
	private BroadcastReceiver mMediaScanReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				// One finish ends the wait for every scan asked, so reloads do not stack up.
				mScanning = false;
				unregisterReceiver(this);
				load();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews();
		load();
	}

	@Override
	protected void onDestroy() {
		// A scan that has not finished leaves the receiver registered.
		if (mScanning) {
			unregisterReceiver(mMediaScanReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids come from OptionMenus and are dispatched in onOptionsItemSelected.
		menu.add(0, OptionMenus.REFRESH, 0, "새로 고침\n(Refresh)");
		menu.add(0, OptionMenus.MEDIASCAN, 0, "미디어 스캔\n(Media Scan)");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case OptionMenus.REFRESH:
			load();
			NNoticeUtils.showLongToast(this, "찾고자하는 음악이 목록에 나타나지 않으면 미디어 스캔을 실행하세요.");
			break;
		case OptionMenus.MEDIASCAN:
			mediaScan();
			break;
		}

		return true;
	}

	private void setContentViews() {
		mRootLayout = new LinearLayout(this);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);

		mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		AdRequest adr = new AdRequest();
		mAdView.loadAd(adr);
		mRootLayout.addView(mAdView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mListView = new ListView(this);
		mListView.setOnItemClickListener(this);
		mRootLayout.addView(mListView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(mRootLayout);
	}

	private void load() {
		// Indeterminate and not cancelable, so it stays until the LOADED message dismisses it.
		// Each call starts a new dialog and thread, and LOADED dismisses only the newest dialog,
		// so an earlier one is dismissed here.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = ProgressDialog.show(this, "", "음악 목록을 가져오는 중 ...", true, false);
		LoadThread lt = new LoadThread();
		lt.start();
	}

	/**
	 * 데이터 불러오기가 종료된 후에 호출하여, Adapter를 설정하기 위함
	 */
	public void onLoad() {
		// A fresh adapter per load. Because it copies the items, the next LoadThread clearing
		// mItems does not empty the shown list.
		AudioAdapter ma = new AudioAdapter(this);
		ma.addItems(mItems);
		mListView.setAdapter(ma);
	}

	/**
	 * MediaStore에 등록되지 않은 파일에 대한 처리를 위함
	 */
	public void mediaScan() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media scanner broadcasts carry a file: data URI. Without this scheme the filter would
		// not match them.
		intentFilter.addDataScheme("file");
		registerReceiver(mMediaScanReceiver, intentFilter);
		mScanning = true;
		NIntentUtils.sendMediaScan(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		NMediaItem item = mItems.get(position);
		Bundle data = new Bundle();
		// Sent under "url", the only key AudioPlayerActivity accepts.
		data.putString("url", item.get("audio_data"));

		// Data를 추가함과 Intent를 함께 전달함
		NIntentUtils.startActivity(this, AudioPlayerActivity.class, data);
	}

	/**
	 * 로딩을 처리하는 쓰레드 내부 클래스
	 */
	public class LoadThread extends Thread {
		@Override
		public void run() {

			// 초기화를 해준다. 반드시 이 작업은 있어야 하고, 쓰레드 작업이 되지 않은 시점이더라도 새로고침이 반복적으로 수행될 수 있기 때문이다.
			if (mItems != null) {
				mItems.clear();
			}

			// Both letter cases are listed, so only these extensions are loaded.
			mItems = NMediaItem.queryAudio(AudioTabActivity.this, new String[] { ".mp3", ".MP3", ".ogg", ".OGG" });
			// The adapter must be set on the UI thread, so hand off through mHandler.
			mHandler.sendEmptyMessage(Messages.LOADED);
		}
	}

}
