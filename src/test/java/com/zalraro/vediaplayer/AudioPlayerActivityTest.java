/*
 * Drives AudioPlayerActivity under Robolectric with the Host shadows for its surface and
 * visualizer. It checks that a track starts playing and that FFT captures fed through the
 * visualizer switch a traffic-light image drawn on the screen and trigger vibration. It also
 * checks that the controller's button turns vibration off and on, and that pausing releases the
 * player. start() must run before any capture, because it fills in the vibrator, screen and player
 * fields that capture() and the assertions read.
 */
package com.zalraro.vediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import prideren.medias.NMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.ScreenSurfaceView.class, Host.CaptureVisualizer.class })
public class AudioPlayerActivityTest {
	// Registered with ShadowMediaPlayer in start() and also passed as the "url" extra, so the
	// shadow player knows the source the activity asks for.
	private static final String URL = "/sdcard/Music/a.mp3";

	private Vibrator vibrator;
	private Host.Screen screen;
	private NMediaPlayer player;

	/** Hands the visualizer FFT data whose bytes 2 and 3 are a and b, and returns the light drawn. */
	private int capture(int a, int b) {
		// Cancelled first so that isVibrating afterwards shows only what this capture started.
		vibrator.cancel();
		Host.capture(player, a, b);
		return shadowOf(screen.drawn).getCreatedFromResId();
	}

	private ActivityController<AudioPlayerActivity> start() {
		// Gives the shadow player a 60000 ms track with no preparation delay for URL, so it can be
		// prepared and started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent intent = new Intent().putExtra("url", URL);
		ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class, intent)
				.setup();
		AudioPlayerActivity activity = controller.get();
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The view's shadow is the ScreenSurfaceView listed in @Config, whose holder hands out the
		// Host.Screen that records what is drawn.
		Host.ScreenSurfaceView surface = Shadow.extract(activity.findViewById(R.id.player_audioview));
		screen = surface.screen;
		// Fires surfaceCreated on the NMediaPlayer registered with the holder and returns it; a
		// null here would mean no player was listening.
		player = surface.create();
		// Runs work posted to the main looper so playback and the first draw have happened before
		// the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void playsShowsTheRhythmAsLightsAndVibrates() throws Exception {
		AudioPlayerActivity activity = start().get();
		assertEquals(R.drawable.traffic_lights_off, shadowOf(screen.drawn).getCreatedFromResId());
		// The light is expected centred on the 480x800 Screen: a bitmap of width w is drawn at
		// left (480 - w) / 2, and likewise for height and top.
		assertEquals((480 - screen.drawn.getWidth()) / 2, (int) screen.left);
		assertEquals((800 - screen.drawn.getHeight()) / 2, (int) screen.top);
		assertTrue(player.isPlaying());
		assertTrue(player.getVisualizer().getEnabled());
		Button button = Host.controllerButton(player);
		assertEquals("진동 해제", button.getText().toString());

		// The pairs are 3-4-5 multiples: sqrt(30² + 40²) = 50 and sqrt(60² + 80²) = 100, the
		// vibration lengths asserted after each. A rising input is expected to give yellow and
		// then red, an unchanged one green with no vibration, and two zero captures yellow and
		// then off.
		assertEquals(R.drawable.traffic_lights_yellow, capture(30, 40));
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		assertEquals(R.drawable.traffic_lights_red, capture(60, 80));
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertEquals(R.drawable.traffic_lights_green, capture(60, 80));
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(R.drawable.traffic_lights_yellow, capture(0, 0));
		assertEquals(R.drawable.traffic_lights_off, capture(0, 0));

		// After one click the label changes and captures still change the light but no longer
		// vibrate; a second click restores the label and vibration.
		button.performClick();
		assertEquals("진동 모드", button.getText().toString());
		assertEquals(R.drawable.traffic_lights_red, capture(30, 40));
		assertFalse(shadowOf(vibrator).isVibrating());
		button.performClick();
		assertEquals("진동 해제", button.getText().toString());
		assertEquals(R.drawable.traffic_lights_yellow, capture(60, 80));
		assertTrue(shadowOf(vibrator).isVibrating());

		// Hidden first so that isShowing proves the tap on the audio view is what brings the
		// controller back.
		player.getMediaController().hide();
		activity.findViewById(R.id.player_audioview).performClick();
		assertTrue(player.getMediaController().isShowing());
	}

	@Test
	public void leavingReleasesThePlayerAndFinishes() {
		ActivityController<AudioPlayerActivity> controller = start();
		// Pausing is expected to finish the activity and drop the player's visualizer.
		controller.pause();
		assertTrue(controller.get().isFinishing());
		assertNull(player.getVisualizer());
	}

	@Test
	public void requestWithoutExtrasIsRefused() {
		// Only create() runs, with no "url" extra; the activity is expected to show the refusal
		// toast and finish straight away.
		ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class).create();
		assertEquals("올바르지 않은 요청입니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}
}
