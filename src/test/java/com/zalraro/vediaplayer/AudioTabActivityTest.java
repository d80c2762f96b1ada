/*
 * Checks AudioTabActivity's music list against the Host.MediaStore stub. It covers which audio
 * rows are listed, their titles, artists and album-art thumbnails, the player intent a tap sends,
 * and how the REFRESH and MEDIASCAN menu items and the media scanner's broadcasts reload the list.
 * Lists arrive from a background load, so each check first waits with Host.awaitList until the
 * ListView's adapter has been replaced.
 */
package com.zalraro.vediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioTabActivityTest {
	/**
	 * Registered fresh before each test; rows added to it later are seen only by the next load.
	 */
	private Host.MediaStore store;

	@Before
	public void setUp() {
		store = Host.MediaStore.register();
		// Three tracks with album ids 10 to 12; only album 11 gets a 200x200 image, so only the B
		// row should show art.
		store.audio.add(new Object[] { 1, 10, "A", "Artist A", "/sdcard/Music/a.mp3" });
		store.audio.add(new Object[] { 2, 11, "B", "Artist B", "/sdcard/Music/b.OGG" });
		store.audio.add(new Object[] { 3, 12, "C", "Artist C", "/sdcard/Music/c.amr" });
		store.art.add(11L);
	}

	private static View row(ListAdapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	@Test
	public void listsMusicWithArtAndOpensThePlayer() throws Exception {
		AudioTabActivity activity = Robolectric.buildActivity(AudioTabActivity.class).setup().get();
		ListView list = Host.listOf(activity);
		// Two refreshes in a row: by then at least two dialogs have been shown, and both the
		// second and the latest must be closed once the new list is handed over.
		activity.onOptionsItemSelected(new RoboMenuItem(AudioTabActivity.OptionMenus.REFRESH));
		activity.onOptionsItemSelected(new RoboMenuItem(AudioTabActivity.OptionMenus.REFRESH));
		ListAdapter adapter = Host.awaitList(list, list.getAdapter());
		assertFalse(ShadowDialog.getShownDialogs().get(1).isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Of the three stored rows only A and B are listed; the .amr row is left out, while the
		// upper-case .OGG is kept.
		assertEquals(2, adapter.getCount());
		// Row 0 is built by reusing the view made for B, which had art, so the null bitmap shows
		// that a row without art clears the recycled thumbnail.
		View first = adapter.getView(0, row(adapter, 1), null);
		assertEquals("A", Host.text(first, R.id.listview_row_title));
		assertEquals("Artist A", Host.text(first, R.id.listview_row_subtitle));
		assertNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.listview_row_thumnail)).getDrawable()).getBitmap());
		View second = row(adapter, 1);
		assertEquals("B", Host.text(second, R.id.listview_row_title));
		Bitmap art = ((BitmapDrawable) ((ImageView) second.findViewById(R.id.listview_row_thumnail)).getDrawable())
				.getBitmap();
		// The 200x200 store image is expected to be scaled down to 96x96.
		assertEquals(96, art.getWidth());
		assertEquals(96, art.getHeight());

		// Tapping B must start AudioPlayerActivity with B's _data path as the "url" extra.
		list.performItemClick(second, 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AudioPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/sdcard/Music/b.OGG", started.getStringExtra("url"));
	}

	@Test
	public void refreshReloadsAndMediaScanReloadsWhenTheScannerFinishes() throws Exception {
		AudioTabActivity activity = Robolectric.buildActivity(AudioTabActivity.class).setup().get();
		ListView list = Host.listOf(activity);
		// Passing null waits for the first load started by setup().
		ListAdapter loaded = Host.awaitList(list, null);

		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertEquals("새로 고침\n(Refresh)", menu.findItem(AudioTabActivity.OptionMenus.REFRESH).getTitle());
		assertEquals("미디어 스캔\n(Media Scan)", menu.findItem(AudioTabActivity.OptionMenus.MEDIASCAN).getTitle());

		// A row added after the first load appears only after REFRESH, which also shows a hint
		// toast; the count goes from 2 to 3.
		store.audio.add(new Object[] { 4, 13, "D", "Artist D", "/sdcard/Music/d.mp3" });
		activity.onOptionsItemSelected(new RoboMenuItem(AudioTabActivity.OptionMenus.REFRESH));
		assertEquals("찾고자하는 음악이 목록에 나타나지 않으면 미디어 스캔을 실행하세요.", ShadowToast.getTextOfLatestToast());
		ListAdapter refreshed = Host.awaitList(list, loaded);
		assertEquals(3, refreshed.getCount());

		activity.onOptionsItemSelected(new RoboMenuItem(AudioTabActivity.OptionMenus.MEDIASCAN));
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.parse("file://" + Environment.getExternalStorageDirectory()), scan.getData());

		store.audio.add(new Object[] { 5, 14, "E", "Artist E", "/sdcard/Music/e.ogg" });
		Uri root = Uri.fromFile(Environment.getExternalStorageDirectory());
		// The scanner-started broadcast alone must not reload: after a sleep and an idle, the
		// adapter is still the same object.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, root));
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(refreshed, list.getAdapter());
		// Only the finished broadcast reloads, picking up E for a count of 4, and afterwards no
		// receiver may remain registered.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, root));
		assertEquals(4, Host.awaitList(list, refreshed).getCount());
		assertEquals(0, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
	}
}
