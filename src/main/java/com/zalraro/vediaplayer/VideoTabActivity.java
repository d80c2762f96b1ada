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
 * Lists the device's videos under a banner ad. Tapping a row opens VideoPlayerActivity with the
 * item's "video_data" as "url".
 */
public class VideoTabActivity extends Activity implements
		AdapterView.OnItemClickListener, NConfiguration {
	private LinearLayout mRootLayout;
	private AdView mAdView;
	private ListView mListView;
	private ProgressDialog mLoadingDialog;
	// True from mediaScan until the receiver hears SCANNER_FINISHED; meanwhile it stays registered.
	private boolean mScanning;
	private ArrayList<NMediaItem> mItems;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 콘텐츠 뷰를 생성한다.
		this.setContentViews();

		// 데이터를 로드한다.
		this.load();
	}

	@Override
	protected void onDestroy() {
		// A scan that has not finished leaves the receiver registered.
		if (this.mScanning) {
			this.unregisterReceiver(this.mMediaScanReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These ids come from OptionMenus and are matched again in onOptionsItemSelected.
		menu.add(Menu.NONE, OptionMenus.REFRESH, 0, "새로 고침\n(Refresh)");
		menu.add(Menu.NONE, OptionMenus.MEDIASCAN, 0,
				"미디어 스캔\n(Media Scan)");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Refresh
		case OptionMenus.REFRESH:
			// Refresh only re-reads the existing media index. Files appear after a media scan,
			// which is why the toast suggests one.
			this.load();

			// 안내메시지를 출력한다.
			NNoticeUtils.showLongToast(
					this,
					"찾고자하는 동영상이 목록에 나타나지 않으면 미디어 스캔을 실행하세요.");
			break;

		// Media Scan
		case OptionMenus.MEDIASCAN:
			this.mediaScan();
			break;
		}

		// Returns true for every item, including unknown ids.
		return true;
	}

	/**
	 * 콘텐츠 뷰를 설정합니다.
	 * 
	 * */
	private void setContentViews() {
		// 레이아웃
		this.mRootLayout = new LinearLayout(this);
		this.mRootLayout.setOrientation(LinearLayout.VERTICAL);

		this.mAdView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Initiate a generic request to load it with an ad
		AdRequest adr = new AdRequest();
		this.mAdView.loadAd(adr);
		// The ad sits on top at its own height, and the list below fills the remaining space.
		this.mRootLayout.addView(this.mAdView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// ListView
		this.mListView = new ListView(this);
		this.mListView.setOnItemClickListener(this);
		this.mRootLayout.addView(this.mListView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

		// 레이아웃을 콘텐츠뷰 설정한다.
		this.setContentView(this.mRootLayout);
	}

	// 데이터를 로드한다.
	private void load() {
		// LOADED dismisses only the newest dialog, so an earlier load's dialog is dismissed here.
		if (this.mLoadingDialog != null) {
			this.mLoadingDialog.dismiss();
		}

		// 로딩 다이얼로그 보여주기
		this.mLoadingDialog = ProgressDialog.show(this, "",
				"동영상 목록을 가져오는 중 ...", true, false);

		// Reads video files
		LoadThread lt = new LoadThread();
		// The query runs off the UI thread. The dialog is indeterminate and not cancelable, and it
		// closes when the handler receives LOADED or the next load begins.
		lt.start();
	}

	/**
	 * 데이터 로딩이 완료된 후 실행됩니다.
	 * */
	public void onLoad() {
		// A fresh adapter on each load replaces the old one, so repeated loads do not duplicate
		// rows.
		VideoAdapter va = new VideoAdapter(this);

		// 어뎁터에 아이템을 설정한다.
		va.addItems(this.mItems);

		// 어뎁터 설정하기
		this.mListView.setAdapter(va);
	}

	/**
	 * Sends Media Scan
	 */
	public void mediaScan() {
		// Both scanner start and finish are received. Only finish is acted on in onReceive.
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// The scanner broadcasts carry a file: data URI. An action-only filter matches only
		// intents with no data, so without this scheme they would not arrive.
		intentFilter.addDataScheme("file");
		this.registerReceiver(this.mMediaScanReceiver, intentFilter);
		this.mScanning = true;

		NIntentUtils.sendMediaScan(this);
	}

	/**
	 * MediaScan 종료 후 실행된다.
	 */
	private BroadcastReceiver mMediaScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				// One finish ends the wait for every scan asked, so reloads do not stack up.
				VideoTabActivity.this.mScanning = false;
				VideoTabActivity.this.unregisterReceiver(this);

				// 미디어 스캔이 종료된 후 스캔된 파일을 조횐한다.
				VideoTabActivity.this.load();
			}
		}
	};

	/**
	 * Loads video data thread
	 */
	public class LoadThread extends Thread {
		@Override
		public void run() {
			// Runs on a background thread. The UI is updated only through mHandler, which runs on
			// the thread that created it.
			if (VideoTabActivity.this.mItems != null) {
				VideoTabActivity.this.mItems.clear();
			}

			VideoTabActivity.this.mItems = NMediaItem
					.queryVideo(VideoTabActivity.this);

			// 메시지를 핸들러로 던진다.
			VideoTabActivity.this.mHandler.sendEmptyMessage(Messages.LOADED);
		}
	}

	/**
	 * 동영상 데이터를 로드 후 UI를 설정하는 핸들러
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// LOADED
			if (msg.what == Messages.LOADED) {
				// The adapter is set before the dialog is dismissed, so the list is filled when
				// the dialog goes away.
				VideoTabActivity.this.onLoad();

				// 로딩창 닫기
				VideoTabActivity.this.mLoadingDialog.dismiss();
			}
		}
	};

	/**
	 * 목록의 아이템을 클릭할 때 실행된다.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The rows were filled from mItems in onLoad, so the list position is also the index into
		// mItems.
		NMediaItem item = this.mItems.get(position);

		// 동영상 파일 플레이어 호출
		Bundle data = new Bundle();
		data.putString("url", item.get("video_data"));

		NIntentUtils.startActivity(this, VideoPlayerActivity.class, data);
	}

	/**
	 * Shared by menu creation and selection, so the values must stay distinct.
	 */
	public interface OptionMenus {
		/** Refresh */
		int REFRESH = 0;

		/** Media Scan */
		int MEDIASCAN = 1;
	}

	public interface Messages {
		/** Loaded */
		int LOADED = 0;
	}
}
