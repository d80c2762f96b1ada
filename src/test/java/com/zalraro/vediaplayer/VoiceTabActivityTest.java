/*
 * Checks VoiceTabActivity's list of recordings and its record flow. The list starts with a fixed
 * record row, followed by the recordings from Host.MediaStore. Tapping the record row asks for
 * RECORD_SOUND_ACTION for a result, and the answer decides whether a recording is played, a media
 * scan is started with a receiver registered, or nothing happens. setUp waits for the first load,
 * so every test reads a filled list.
 */
package com.zalraro.vediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceTabActivityTest {
	private VoiceTabActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.MediaStore store = Host.MediaStore.register();
		// Two voice files, one with an upper-case .3GA extension, both with "<unknown>" as artist,
		// plus one ordinary song; only the first two should be listed.
		store.audio.add(new Object[] { 1, 10, "v1", "<unknown>", "/sdcard/Sounds/v1.amr" });
		store.audio.add(new Object[] { 2, 10, "v2", "<unknown>", "/sdcard/Sounds/v2.3GA" });
		store.audio.add(new Object[] { 3, 11, "song", "Artist", "/sdcard/Music/song.mp3" });
		activity = Robolectric.buildActivity(VoiceTabActivity.class).setup().get();
		list = Host.listOf(activity);
		Host.awaitList(list, null);
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.listview_row_thumnail)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the record row, and answers the recorder's request with the result given. */
	private Intent record(int resultCode, Intent data) {
		// Position 0 is the record row.
		list.performItemClick(null, 0, 0);
		// The same start is read twice: once as a plain started activity to check its action, then
		// as a for-result request to answer.
		assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, shadowOf(activity).getNextStartedActivity().getAction());
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, request.requestCode);
		// Delivers resultCode and data as the answer to request code 0, then returns whatever
		// activity that answer started, or null.
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsRecordRowThenRecordingsAndPlaysThem() {
		ListAdapter adapter = list.getAdapter();
		// Three entries: the record row plus v1 and v2; song.mp3 is not listed.
		assertEquals(3, adapter.getCount());
		View record = adapter.getView(0, null, null);
		assertEquals("새 음성 녹음하기 (New Record)", Host.text(record, R.id.listview_row_title));
		assertEquals("음성을 녹음한 뒤에 진동으로 느낄 수 있습니다.", Host.text(record, R.id.listview_row_subtitle));
		assertEquals(R.drawable.microphone_icon, icon(record));
		View first = adapter.getView(1, null, null);
		assertEquals("v1", Host.text(first, R.id.listview_row_title));
		assertEquals(R.drawable.recorded_icon, icon(first));
		assertEquals("v2", Host.text(adapter.getView(2, null, null), R.id.listview_row_title));

		// Position 2 is v2, because the record row shifts the recordings down by one.
		list.performItemClick(null, 2, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AudioPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/sdcard/Sounds/v2.3GA", started.getStringExtra("url"));
	}

	@Test
	public void recorderResultPlaysTheRecordingOrScans() {
		Application app = activity.getApplication();
		// A cancelled recording starts nothing and sends no broadcast.
		Intent canceled = record(Activity.RESULT_CANCELED, null);
		assertNull(canceled);
		assertEquals(0, shadowOf(app).getBroadcastIntents().size());

		Uri recording = Uri.parse("content://media/external/audio/media/9");
		// An OK answer carrying a content URI plays that URI string directly, with no scan and no
		// receiver registered.
		Intent played = record(Activity.RESULT_OK, new Intent().setData(recording));
		assertEquals(AudioPlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals(recording.toString(), played.getStringExtra("url"));
		assertEquals(0, shadowOf(app).getBroadcastIntents().size());
		assertEquals(0, shadowOf(app).getRegisteredReceivers().size());

		// An OK answer with no data starts nothing. Instead, a scan-file broadcast is sent and one
		// receiver is registered, which onDestroy must remove.
		assertNull(record(Activity.RESULT_OK, new Intent()));
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
		activity.onDestroy();
		assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
	}
}
