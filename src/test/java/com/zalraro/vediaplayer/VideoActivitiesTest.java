/*
 * Checks the video side of the app. VideoTabActivity lists the Host.MediaStore video rows with
 * resolution subtitles and thumbnails and opens VideoPlayerActivity on a tap. VideoPlayerActivity
 * plays on its own surface view, with the same visualizer-driven vibration and on/off button as
 * the audio player. The VideoThumbnails shadow in @Config serves thumbnails from the stub's art
 * set, so only video 8 has one.
 */
package com.zalraro.vediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import prideren.medias.NMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.ScreenSurfaceView.class, Host.CaptureVisualizer.class, Host.VideoThumbnails.class })
public class VideoActivitiesTest {

	@Test
	public void movieListShowsVideosAndOpensThePlayer() throws Exception {
		Host.MediaStore store = Host.MediaStore.register();
		// Row values follow Host.MediaStore.VIDEO: id, display name, size, title, duration, date
		// added, resolution and path.
		store.video.add(new Object[] { 7, "a.mp4", 1000, "Movie A", 60000, 1, "1280x720", "/sdcard/Movies/a.mp4" });
		store.video.add(new Object[] { 8, "b.avi", 2000, "Movie B", 90000, 2, "640x480", "/sdcard/Movies/b.avi" });
		store.art.add(8L);

		VideoTabActivity activity = Robolectric.buildActivity(VideoTabActivity.class).setup().get();
		ListView list = Host.listOf(activity);
		// Waits for the first background load before the list is measured or read.
		ListAdapter adapter = Host.awaitList(list, null);
		assertTrue(list.getHeight() > 0);
		assertEquals(2, adapter.getCount());
		// Row 0 is built from the recycled view of row 1, which has a thumbnail, so the null
		// bitmap shows the thumbnail is reset for a video without art.
		View first = adapter.getView(0, adapter.getView(1, null, null), null);
		assertEquals("Movie A", Host.text(first, R.id.listview_row_title));
		assertEquals("1280x720", Host.text(first, R.id.listview_row_subtitle));
		assertNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.listview_row_thumnail)).getDrawable()).getBitmap());
		View second = adapter.getView(1, null, null);
		assertEquals("640x480", Host.text(second, R.id.listview_row_subtitle));
		assertNotNull(((ImageView) second.findViewById(R.id.listview_row_thumnail)).getDrawable());

		// Tapping the second row must pass its _data path to VideoPlayerActivity as the "url"
		// extra.
		list.performItemClick(second, 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/sdcard/Movies/b.avi", started.getStringExtra("url"));
	}

	@Test
	public void moviePlayerPlaysOnItsSurfaceAndVibratesOnRhythmChanges() {
		String url = "/sdcard/Movies/a.mp4";
		// A 60000 ms track with no preparation delay, so the shadow player can be prepared and
		// started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<VideoPlayerActivity> controller = Robolectric
				.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("url", url)).setup();
		VideoPlayerActivity activity = controller.get();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		Host.ScreenSurfaceView surface = Shadow.extract(activity.findViewById(R.id.player_videoview));
		// Fires surfaceCreated on the NMediaPlayer waiting on the video view's holder; the idle
		// that follows runs the posted work.
		NMediaPlayer player = surface.create();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(NMediaPlayer.Types.VIDEO, player.getType());
		assertEquals(activity.findViewById(R.id.player_videoview), player.getVideoView());
		assertTrue(player.isPlaying());
		Button button = Host.controllerButton(player);
		assertEquals("진동 해제", button.getText().toString());

		// sqrt(30² + 40²) = 50, the length asserted. The same capture again after cancel() is
		// expected not to vibrate, since the input has not changed.
		Host.capture(player, 30, 40);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		vibrator.cancel();
		Host.capture(player, 30, 40);
		assertFalse(shadowOf(vibrator).isVibrating());

		// With vibration turned off by the button, even a changed input does not vibrate. After
		// the second click, (60, 80), whose magnitude is 100, vibrates for 100 ms.
		button.performClick();
		assertEquals("진동 모드", button.getText().toString());
		Host.capture(player, 60, 40);
		assertFalse(shadowOf(vibrator).isVibrating());
		button.performClick();
		assertEquals("진동 해제", button.getText().toString());
		Host.capture(player, 60, 80);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());

		// Pausing finishes the activity and drops the visualizer, as for audio.
		controller.pause();
		assertTrue(activity.isFinishing());
		assertNull(player.getVisualizer());
	}
}
