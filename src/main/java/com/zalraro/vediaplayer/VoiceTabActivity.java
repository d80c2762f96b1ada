package com.zalraro.vediaplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
 * Lists voice recordings. Row 0 is a synthetic entry that opens the sound recorder; every other
 * row plays its "audio_data".
 */
public class VoiceTabActivity extends Activity implements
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

		this.setContentViews();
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
			this.load();

			// 안내메시지를 출력한다.
			NNoticeUtils.showLongToast(this,
					"찾고자하는 음성이 목록에 나타나지 않으면 미디어 스캔을 실행하세요.");
			break;

		// Media Scan
		case OptionMenus.MEDIASCAN:
			this.mediaScan();
			break;
		}

		return true;
	}

	/**
	 * 음성 녹음하기로 음성을 녹음한 후 호출된다.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 is the one onItemClick uses to launch the recorder.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Uri path = intent.getData();

			// If the recorder returns a URI, it is played directly. Otherwise a scan runs so the
			// new file can appear in the list.
			if (path != null) {
				Bundle b = new Bundle();
				b.putString("url", path.toString());

				NIntentUtils.startActivity(this, AudioPlayerActivity.class, b);
			} else {
				this.mediaScan();
			}
		}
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
		this.mLoadingDialog = ProgressDialog.show(this, "", "음성 목록을 가져오는 중 ... ",
				true, false);

		// Reads voice files
		LoadThread lt = new LoadThread();
		lt.start();
	}

	/**
	 * 데이터 로딩이 완료된 후 실행됩니다.
	 * */
	public void onLoad() {
		VoiceAdapter va = new VoiceAdapter(this);

		// 어뎁터에 아이템을 설정한다.
		va.addItems(this.mItems);

		// 어뎁터 설정하기
		this.mListView.setAdapter(va);
		// The new adapter replaces any earlier one, so rows do not pile up across reloads.
		this.mListView.invalidate();
	}

	/**
	 * Sends Media Scan
	 */
	public void mediaScan() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// The scanner broadcasts carry a file: URI, and the filter needs this scheme to match
		// them.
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
				VoiceTabActivity.this.mScanning = false;
				VoiceTabActivity.this.unregisterReceiver(this);

				// 미디어 스캔이 종료된 후 스캔된 파일을 조횐한다.
				VoiceTabActivity.this.load();
			}
		}
	};

	/**
	 * Loads voice data thread
	 */
	public class LoadThread extends Thread {
		@Override
		public void run() {
			if (VoiceTabActivity.this.mItems != null) {
				// Runs on a background thread. UI work happens only after mHandler receives
				// LOADED.
				VoiceTabActivity.this.mItems.clear();
			}

			// 음성파일 관련 데이터를 가져온다.
			VoiceTabActivity.this.mItems = NMediaItem.queryAudio(
					VoiceTabActivity.this, new String[] { ".3ga", ".3GA",
							".amr", ".AMR" });

			// 첫번째 항목에 음성기록을 추가한다.
			NMediaItem item = new NMediaItem();
			// These keys are the ones VoiceAdapter reads for the title and subtitle.
			item.set("audio_title", "새 음성 녹음하기 (New Record)");
			item.set("audio_artist", "음성을 녹음한 뒤에 진동으로 느낄 수 있습니다.");
			// Inserted at index 0 after the query, so the record entry always leads the list.
			// VoiceAdapter's icon choice and onItemClick both depend on it being at position 0.
			VoiceTabActivity.this.mItems.add(0, item);

			// 메시지를 핸들러로 던진다.
			VoiceTabActivity.this.mHandler.sendEmptyMessage(Messages.LOADED);
		}
	}

	/**
	 * 음성 데이터를 로드 후 UI를 설정하는 핸들러
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// LOADED
			if (msg.what == Messages.LOADED) {
				VoiceTabActivity.this.onLoad();

				// 로딩창 닫기
				VoiceTabActivity.this.mLoadingDialog.dismiss();
			}
		}
	};

	/**
	 * 목록의 아이템을 클릭할 때 실행된다.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the record entry, which has no "audio_data", so it launches the recorder
		// instead.
		if (position == 0) {
			Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			// The result comes back in onActivityResult under request code 0.
			this.startActivityForResult(intent, 0);
		} else {
			// The adapter was filled from mItems, so the list position is also the index here.
			NMediaItem item = this.mItems.get(position);

			// 음성 파일 플레이어 호출
			Bundle data = new Bundle();
			data.putString("url", item.get("audio_data"));

			NIntentUtils.startActivity(this, AudioPlayerActivity.class, data);
		}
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
