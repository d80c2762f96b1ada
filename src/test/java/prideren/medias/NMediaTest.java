/*
 * Checks the media helpers against Robolectric shadows: media store queries, NMediaPlayer's item
 * queue and lifecycle, its surface, equalizer and visualizer hooks, the drawing math, and
 * NVoiceRecorder. Each path is registered with ShadowMediaPlayer so that preparing it succeeds.
 * The create listener captures the MediaPlayer that NMediaPlayer builds, so tests can read that
 * player's shadow state. Player and recorder callbacks append strings to heard, and assertions
 * compare the whole list, which checks both the order and the number of events. The Microphone
 * shadow replaces MediaRecorder so a test can script amplitudes and make preparation fail.
 */
package prideren.medias;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalraro.vediaplayer.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

/**
 * Both shadows are registered for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.CaptureVisualizer.class, NMediaTest.Microphone.class })
public class NMediaTest {

	/** The device's microphone: the amplitudes a test queues, then silence; it can refuse to prepare. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/**
		 * This queue is shared between the test thread and the thread that polls amplitudes, so
		 * every access locks on the list itself.
		 */
		static final LinkedList<Integer> amplitudes = new LinkedList<Integer>();
		/**
		 * Static, so a true value stays set until a test sets it back to false; the recorder test
		 * does this before going on.
		 */
		static boolean refuse;
		/**
		 * Set from setAudioSource, so the test can read it right after constructing the recorder
		 * to get that recorder's shadow.
		 */
		static Microphone last;

		@Override
		@Implementation
		protected void setAudioSource(int source) {
			last = this;
			super.setAudioSource(source);
		}

		@Implementation
		protected int getMaxAmplitude() {
			synchronized (amplitudes) {
				// poll removes each queued value, so each amplitude is read once, and an empty
				// queue reads as 0.
				return amplitudes.isEmpty() ? 0 : amplitudes.poll();
			}
		}

		@Override
		@Implementation
		protected void prepare() {
			// The thrown IllegalStateException must come out of NVoiceRecorder.prepare as a false
			// return, as the recorder test asserts.
			if (refuse) {
				throw new IllegalStateException("busy");
			}
			super.prepare();
		}
	}

	private final List<String> heard = new ArrayList<String>();
	private MediaPlayer mediaPlayer;

	private NMediaPlayer player(String... items) {
		// Set before NMediaPlayer is constructed so that the MediaPlayer it creates is the one
		// captured.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> mediaPlayer = created);
		for (String item : items) {
			// MediaInfo(1000, 0) gives each item a 1000 ms duration and no preparation delay; the
			// playback test relies on that duration to reach completion.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		NMediaPlayer player = new NMediaPlayer(Robolectric.buildActivity(Activity.class).get());
		for (String item : items) {
			player.addItem(item);
		}
		player.setOnMediaControllerListener(new NMediaPlayer.OnMediaControllerListener() {
			public void onPrepare(NMediaPlayer obj) { heard.add("prepare"); }
			public void onCompletion(NMediaPlayer obj) { heard.add("completion"); }
			public void onStart(NMediaPlayer obj) { heard.add("start"); }
			public void onPause(NMediaPlayer obj) { heard.add("pause"); }
		});
		return player;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void queriesTheMediaStore() {
		// Rows are plain Object arrays, and album art is registered only for album 10.
		Host.MediaStore store = Host.MediaStore.register();
		store.audio.add(new Object[] { 1, 10, "A", "Artist", "/m/a.mp3" });
		store.audio.add(new Object[] { 2, 11, "B", "Artist", "/m/b.MP3" });
		store.video.add(new Object[] { 7, "v.mp4", 1234, "V", 5678, 99, "640x480", "/m/v.mp4" });
		store.art.add(10L);
		Activity activity = Robolectric.buildActivity(Activity.class).get();

		assertEquals(2, NMediaItem.queryAudio(activity).size());
		// Of a.mp3 and b.MP3 only a.mp3 passes the ".mp3" filter, so the extension match is
		// case-sensitive.
		List<NMediaItem> mp3 = NMediaItem.queryAudio(activity, new String[] { ".mp3" });
		assertEquals(1, mp3.size());
		// get returns every column as a String, while getLong returns numeric columns as numbers.
		assertEquals("1", mp3.get(0).get(NMediaItem.Audio.ID));
		assertEquals("10", mp3.get(0).get(NMediaItem.Audio.ALBUM_ID));
		assertEquals("/m/a.mp3", mp3.get(0).get(NMediaItem.Audio.DATA));

		NMediaItem video = NMediaItem.queryVideo(activity).get(0);
		assertEquals(7, video.getLong(NMediaItem.Video.ID));
		assertEquals(1234, video.getLong(NMediaItem.Video.SIZE));
		assertEquals(5678, video.getLong(NMediaItem.Video.DURATION));
		assertEquals(99, video.getLong(NMediaItem.Video.DATE_ADDED));
		assertEquals("v.mp4", video.get(NMediaItem.Video.DISPLAY_NAME));
		assertEquals("640x480", video.get(NMediaItem.Video.RESOLUTION));
		assertEquals("/m/v.mp4", video.get(NMediaItem.Video.DATA));

		// Album art comes back scaled to the requested 40 by 30, and album 11, which has no art,
		// gives null.
		assertEquals(40, NMediaItem.getAudioAlbumArt(activity, 10, 40, 30).getWidth());
		assertEquals(30, NMediaItem.getAudioAlbumArt(activity, 10, 40, 30).getHeight());
		assertNull(NMediaItem.getAudioAlbumArt(activity, 11, 40, 30));
	}

	@Test
	public void playsItsItemsInTurn() {
		NMediaPlayer player = player("/m/a.mp3", "/m/b.mp4", "/m/c.avi");
		// prepare() takes the first item (.mp3, AUDIO) and prepare(1) the second (.mp4, VIDEO); a
		// URL that was never registered fails and returns false.
		assertTrue(player.prepare());
		assertEquals(NMediaPlayer.Types.AUDIO, player.getType());
		assertTrue(player.prepare(1));
		assertEquals(NMediaPlayer.Types.VIDEO, player.getType());
		assertFalse(player.prepare("http://example.invalid/a.mp3"));

		// After the failed prepare, back() lands on /m/c.avi, the last of the three items, and an
		// .avi file is classed as VIDEO.
		assertTrue(player.back());
		assertEquals("/m/c.avi", player.getCurrentItem());
		assertEquals(NMediaPlayer.Types.VIDEO, player.getType());
		player.removeAllItems();
		player.addItem("/m/a.mp3");
		// After the list is emptied and refilled with one item, next() lands on that item and
		// hands its path to the MediaPlayer as its data source.
		assertTrue(player.next());
		assertEquals("/m/a.mp3", player.getCurrentItem());
		assertEquals(NMediaPlayer.Types.AUDIO, player.getType());
		assertEquals(DataSource.toDataSource("/m/a.mp3"), shadowOf(mediaPlayer).getDataSource());
		// The prepared callback arrives through the main looper, so "prepare" is heard only after
		// this idle.
		idle();

		player.start();
		assertTrue(player.isPlaying());
		player.pause();
		assertFalse(player.isPlaying());
		player.seekTo(400);
		idle();
		assertEquals(400, player.getCurrentPosition());
		player.start();
		// Playback resumes at 400 ms of a 1000 ms item, so 700 ms more passes the end and fires
		// completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(List.of("prepare", "start", "pause", "start", "completion"), heard);
		player.start();
		player.stop();
		// The extra start before stop makes sure stop acts on a started player.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mediaPlayer).getState());

		player.setEqualizerEnabled(true);
		player.setVisualizerEnabled(true);
		// release drops the equalizer and visualizer that were just enabled and moves the
		// MediaPlayer to END.
		player.release();
		assertNull(player.getEqualizer());
		assertNull(player.getVisualizer());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
	}

	@Test
	public void tellsItsSurfaceListener() {
		NMediaPlayer player = player();
		SurfaceView view = new SurfaceView(Robolectric.buildActivity(Activity.class).get());
		// setVideoView must come before getVideoHolder and before the callbacks are collected,
		// since it registers the player's surface callback.
		player.setVideoView(view);
		player.setOnVideoViewListener(new NMediaPlayer.OnVideoViewListener() {
			public void onCreated(NMediaPlayer obj) { heard.add("created"); }
			public void onChanged(NMediaPlayer obj, int format, int width, int height) { heard.add("changed " + width); }
			public void onDestroyed(NMediaPlayer obj) { heard.add("destroyed"); }
		});
		SurfaceHolder holder = player.getVideoHolder();
		// The callbacks are called by hand; the listener was set after setVideoView and still
		// hears every event, so it is looked up when each callback runs.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 320, 240);
			callback.surfaceDestroyed(holder);
		}
		assertEquals(List.of("created", "changed 320", "destroyed"), heard);
	}

	@Test
	public void equalizerHasOneBandPerEqualizerBand() {
		NMediaPlayer player = player();
		player.setEqualizerEnabled(true);
		// Enabling twice still gives exactly one band per equalizer band, not twice as many.
		player.setEqualizerEnabled(true);
		short bands = player.getEqualizer().getNumberOfBands();
		assertTrue(bands > 0);
		assertEquals(bands, player.getBandSize());
		NEqualizer band = player.getBandAtIndex(1);
		// The helper reports the centre frequency divided by 1000 and the level range divided by
		// 100.
		assertEquals(player.getEqualizer().getCenterFreq((short) 1) / 1000, band.getHz());
		assertEquals(player.getEqualizer().getBandLevelRange()[0] / 100, band.getMinLevel());
		assertEquals(player.getEqualizer().getBandLevelRange()[1] / 100, band.getMaxLevel());
		// The level passes through to the equalizer's band 1 unchanged.
		band.setBandLevel((short) 300);
		assertEquals(300, band.getBandLevel());
		assertEquals(300, player.getEqualizer().getBandLevel((short) 1));
		player.setEqualizerEnabled(false);
		// Disabling clears the bands and the equalizer together.
		assertEquals(0, player.getBandSize());
		assertNull(player.getEqualizer());
	}

	@Test
	public void visualizerDataReachesTheListenerOnlyWhilePlaying() {
		NMediaPlayer player = player("/m/a.mp3");
		player.setOnAudioFxListener((obj, data, rate, type) -> heard.add("data " + type));
		player.setVisualizerEnabled(true);
		ShadowVisualizer visualizer = Shadow.extract(player.getVisualizer());
		// The shadow visualizer needs a source before triggerDataCapture produces data.
		visualizer.setSource(new ShadowVisualizer.VisualizerSource() {});
		player.prepare();
		idle();
		// This capture happens before start, so no data event is heard.
		visualizer.triggerDataCapture();
		assertEquals(List.of("prepare"), heard);
		player.start();
		// While playing, one capture gives two callbacks, of type 0 and then type 1.
		visualizer.triggerDataCapture();
		assertEquals(List.of("prepare", "start", "data 0", "data 1"), heard);
	}

	@Test
	public void linePointsAndRhythmFollowTheAudioData() {
		NMediaPlayer player = player();
		// (byte) 128 is -128 in Java, so the two samples are the extreme low byte and zero; two
		// samples give 8 floats, and the last four are zero.
		float[] wave = player.getDrawLinesFromAudioData(new byte[] { (byte) 128, 0 }, 100, 200, NMediaPlayer.Visualizers.WAVE);
		assertArrayEquals(new float[] { 0, 100, 100, 0, 0, 0, 0, 0 }, wave, 0f);

		float[] fft = player.getDrawLinesFromAudioData(new byte[] { 90, 90, 30, 40 }, 100, 200, NMediaPlayer.Visualizers.FFT);
		// Four FFT bytes give 16 floats, and only the slice from index 8 to 11 is checked.
		assertEquals(16, fft.length);
		assertArrayEquals(new float[] { 2, 200, 3, 150 }, new float[] { fft[8], fft[9], fft[10], fft[11] }, 0.001f);

		assertEquals(40f, player.getRhythmFromAudioData(new byte[] { 90, 90, 0, 30, 40, 0 }), 0.001f);
		// A three-byte array gives a rhythm of 0.
		assertEquals(0f, player.getRhythmFromAudioData(new byte[] { 90, 90, 0 }), 0f);
	}

	@Test
	public void voiceRecorderRecordsAndReportsAmplitudes() throws Exception {
		NVoiceRecorder recorder = new NVoiceRecorder(Robolectric.buildActivity(Activity.class).get());
		Microphone microphone = Microphone.last;
		final Thread main = Thread.currentThread();
		// Calls made off the main thread are tagged " elsewhere"; the expected list has no tags,
		// so values must reach the listener on the main thread.
		recorder.setOnListener((obj, value) -> heard.add(value + (Thread.currentThread() == main ? "" : " elsewhere")));
		// Setting the output file also leaves the recorder on the 3GP format with AMR-NB encoding,
		// as the next assertions check.
		recorder.setOutputFile("/sdcard/voice.3gp");
		assertEquals(MediaRecorder.OutputFormat.THREE_GPP, microphone.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, microphone.getAudioEncoder());
		assertEquals("/sdcard/voice.3gp", microphone.getOutputPath());
		Microphone.refuse = true;
		assertFalse(recorder.prepare());
		Microphone.refuse = false;
		assertTrue(recorder.prepare());

		synchronized (Microphone.amplitudes) {
			Microphone.amplitudes.addAll(List.of(0, 5, 0, 7));
		}
		recorder.start();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, microphone.getState());
		// Waits until the polling thread has drained the queue; the main looper does not run
		// meanwhile, so delivery waits for the idle below.
		while (!Microphone.amplitudes.isEmpty()) {
			Thread.sleep(5);
		}
		recorder.stop();
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, microphone.getState());
		idle();
		// The queued zeros are not reported, so only 5 and 7 arrive, in queue order.
		assertEquals(List.of("5", "7"), heard);
		recorder.release();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, microphone.getState());
	}
}
