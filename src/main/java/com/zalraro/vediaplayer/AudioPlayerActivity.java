/*
 * Plays one audio file passed in the "url" extra and shows its rhythm as vibration and a
 * traffic-light picture drawn on a surface. onCreate builds the player, attaches the surface and
 * listeners, and decodes four light bitmaps. The player's onCreated callback centres and draws the
 * off light, then prepares, and onPrepare starts playback. Each FFT capture in onDataCapture
 * redraws the light and may vibrate, while the controller button flips mVibrationOn, which that
 * callback reads.
 */
package com.zalraro.vediaplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import prideren.NConfiguration;
import prideren.medias.NMediaPlayer;
import prideren.utils.NNoticeUtils;
import prideren.utils.NSystemServiceUtils;

/**
 * 개별 Audio를 재생시키기 위한 Activity
 */
public class AudioPlayerActivity extends Activity implements
		NMediaPlayer.OnVideoViewListener,
		NMediaPlayer.OnMediaControllerListener,
		NMediaPlayer.OnAudioFxListener,
		View.OnClickListener,
		NConfiguration {

	/**
	 * 이 프로젝트에서 사용하는 핸들러 메시지 타입들을 관리하기 위한 인터페이스
	 */
	public interface Messages {
		public static final int VIBRATED = 0;
	}

	private NMediaPlayer mMediaPlayer;

	private LinearLayout mAdLayout;
	private AdView mAdView;

	private SurfaceView mAudioView;

	private Bitmap mTrafficLights_Off;
	private Bitmap mTrafficLights_Red;
	private Bitmap mTrafficLights_Yellow;
	private Bitmap mTrafficLights_Green;

	private Button mVibratorButton;

	/**
	 * Last rhythm value seen from an FFT capture; each new value is compared with it to detect a
	 * change. Starts at 0.
	 */
	private int mMaxRhythm = 0;

	/**
	 * Toggled by the controller button; the light keeps changing either way.
	 */
	private boolean mVibrationOn = true;
	/**
	 * Flips on every rhythm change so that changes alternate between yellow and red.
	 */
	private boolean mVibrationChanged = false;

	/**
	 * Top-left corner for every light bitmap, computed once in onCreated from the off bitmap; the
	 * others line up only if they share its size.
	 */
	private int mTrafficLights_X = 0;
	private int mTrafficLights_Y = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViews();

		// Only an extras bundle holding "url" sets up the player and the bitmaps.
		if (getIntent().getExtras() != null) {
			Bundle extra = getIntent().getExtras();

			// url 정보가 추가된 경우만 진행
			if (extra.containsKey("url")) {
				mMediaPlayer = new NMediaPlayer(this);
				mMediaPlayer.addItem(extra.getString("url"));
				mMediaPlayer.setVideoView(mAudioView);
				// A normal surface type lets the code lock the holder's canvas and draw the lights
				// itself.
				mMediaPlayer.getVideoHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
				mMediaPlayer.setOnVideoViewListener(this);
				mMediaPlayer.setOnMediaControllerListener(this);
				mMediaPlayer.setOnAudioFxListener(this);

				mTrafficLights_Off = BitmapFactory.decodeResource(getResources(), R.drawable.traffic_lights_off);
				mTrafficLights_Red = BitmapFactory.decodeResource(getResources(), R.drawable.traffic_lights_red);
				mTrafficLights_Yellow = BitmapFactory.decodeResource(getResources(), R.drawable.traffic_lights_yellow);
				mTrafficLights_Green = BitmapFactory.decodeResource(getResources(), R.drawable.traffic_lights_green);
			}
		} else {
			NNoticeUtils.showLongToast(this, "올바르지 않은 요청입니다.");
			finish();
		}
	}

	private void setContentViews() {
		setContentView(R.layout.activity_audioplayer);

		mAdLayout = (LinearLayout) findViewById(R.id.player_adlayout);
		mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		AdRequest adr = new AdRequest();
		mAdView.loadAd(adr);
		mAdLayout.addView(mAdView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mAudioView = (SurfaceView) findViewById(R.id.player_audioview);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Playback stops whenever the activity leaves the foreground, and finishing it means a
		// return starts again from the list.
		mMediaPlayer.release();

		finish();
	}

	@Override
	public void onCreated(NMediaPlayer player) {
		player.setLooping(false);
		player.setMediaControllerEnabled(true);
		player.setVisualizerEnabled(true);

		// This label matches mVibrationOn starting as true; onClick keeps the two in step.
		mVibratorButton = player.addMediaControllerButton("진동 해제", this);
		player.getVideoView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMediaPlayer.getMediaController().show();
					}
				});

		// 이미지를 가운데에 그려주기 위해서, 좌표를 계산함
		Canvas canvas = player.getVideoHolder().lockCanvas();
		// Integer centring: a 480x800 canvas with a 200x400 bitmap gives x = 140 and y = 200.
		mTrafficLights_X = (canvas.getWidth() - mTrafficLights_Off.getWidth()) / 2;
		mTrafficLights_Y = (canvas.getHeight() - mTrafficLights_Off.getHeight()) / 2;

		// The off light is posted before prepare, so the surface shows it until the first capture
		// arrives.
		canvas.drawBitmap(mTrafficLights_Off, mTrafficLights_X, mTrafficLights_Y, null);
		player.getVideoHolder().unlockCanvasAndPost(canvas);

		player.prepare();
	}

	@Override
	public void onChanged(NMediaPlayer player, int format, int width, int height) {

	}

	@Override
	public void onDestroyed(NMediaPlayer player) {

	}

	@Override
	public void onPrepare(NMediaPlayer player) {
		player.start();
	}

	@Override
	public void onStart(NMediaPlayer player) {

	}

	@Override
	public void onPause(NMediaPlayer player) {

	}

	@Override
	public void onCompletion(NMediaPlayer player) {

	}

	@Override
	public void onDataCapture(NMediaPlayer player, byte[] dataCapture, int samplingRate, int type) {
		// Only FFT captures are drawn; waveform captures leave the surface untouched.
		if (type == NMediaPlayer.Visualizers.FFT) {
			Canvas canvas = player.getVideoHolder().lockCanvas();
			// The cast drops any fraction, so rhythms of 2.0 and 2.9 both give 2 and count as
			// unchanged.
			int currentRhythm = (int) player.getRhythmFromAudioData(dataCapture);

			// 리듬의 값이 변경된 경우에 진동을 울려준다.
			if (mMaxRhythm != currentRhythm) {
				// 리듬과 현재 진동의 값이 서로 다른 경우에만 진동을 울려주도록 하여,
				// 리듬의 직접적인 값에 영향을 받지 않고 진동을 발생시킬 수 있도록 한다.
				mMaxRhythm = currentRhythm;

				// The new rhythm value is passed as the vibrator argument.
				if (mVibrationOn) {
					NSystemServiceUtils.vibrator(this, mMaxRhythm);
				}

				// Example: 0 to 3 draws yellow, 3 to 5 draws red, a repeated 5 draws green, and a
				// repeated 0 draws off.
				if (mVibrationChanged) {
					canvas.drawBitmap(mTrafficLights_Red, mTrafficLights_X, mTrafficLights_Y, null);
					mVibrationChanged = false;
				} else {
					canvas.drawBitmap(mTrafficLights_Yellow, mTrafficLights_X, mTrafficLights_Y, null);
					mVibrationChanged = true;
				}
			} else {
				if (currentRhythm <= 0) {
					canvas.drawBitmap(mTrafficLights_Off, mTrafficLights_X, mTrafficLights_Y, null);
				} else {
					canvas.drawBitmap(mTrafficLights_Green, mTrafficLights_X, mTrafficLights_Y, null);
				}
			}

			// Each lock in this branch is paired with one post.
			player.getVideoHolder().unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void onClick(View v) {
		// The toggle affects only later rhythm changes.
		if (mVibrationOn) {
			mVibrationOn = false;
			mVibratorButton.setText("진동 모드");
		} else {
			mVibrationOn = true;
			mVibratorButton.setText("진동 해제");
		}
	}

}
