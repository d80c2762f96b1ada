/*
 * Plays one video whose location arrives in the "url" intent extra, and turns its audio rhythm
 * into device vibration. onCreate builds the NMediaPlayer and registers this activity as its
 * video-view, controller and audio-effect listener. The player's callbacks then drive the rest:
 * onCreated configures the player and adds a toggle button, onPrepare starts playback, and
 * onDataCapture vibrates on FFT data while the toggle is on.
 */
package com.zalraro.vediaplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import prideren.medias.NMediaPlayer;
import prideren.utils.NSystemServiceUtils;

// 동영상 플레이어 액티비티
public class VideoPlayerActivity extends Activity implements
		NMediaPlayer.OnVideoViewListener,
		NMediaPlayer.OnMediaControllerListener,
		NMediaPlayer.OnAudioFxListener, View.OnClickListener {
	private NMediaPlayer mMediaPlayer;
	private SurfaceView mVideoView;
	/**
	 * Last rhythm value read from FFT data; it starts at 0, so a first rhythm of 0 causes no
	 * vibration.
	 */
	private float mMaxRhythm = 0;

	private Button mVibratorButton;
	/**
	 * Starts true, and the button's first label is the same text onClick sets when it turns
	 * vibration back on.
	 */
	private boolean mVibrationOn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create content views
		this.setContentViews();

		// check extras
		if (this.getIntent().getExtras() != null) {
			Bundle extra = this.getIntent().getExtras();

			// url 키가 있는지 확인
			if (extra.containsKey("url")) {
				// NMediaPlayer 인스턴스를 초기화한다.
				this.mMediaPlayer = new NMediaPlayer(this);
				this.mMediaPlayer.addItem(extra.getString("url"));
				this.mMediaPlayer.setVideoView(this.mVideoView);
				this.mMediaPlayer.setOnVideoViewListener(this);
				this.mMediaPlayer.setOnMediaControllerListener(this);
				this.mMediaPlayer.setOnAudioFxListener(this);
			}
		}
	}

	private void setContentViews() {
		this.setContentView(R.layout.activity_videoplayer);

		// 비디오뷰를 초기화한다.
		this.mVideoView = (SurfaceView) this
				.findViewById(R.id.player_videoview);
	}

	/**
	 * Releasing and finishing on every pause means leaving this screen ends playback for good;
	 * coming back needs a new launch.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// stop player
		this.mMediaPlayer.release();
		this.finish();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * prideren.medias.NMediaPlayer.OnVideoViewListener#onCreated(prideren.medias
	 * .NMediaPlayer)
	 */
	@Override
	public void onCreated(NMediaPlayer player) {
		// 계속 반복할 것이이지의 여부를 설정한다.
		player.setLooping(false);

		// 컨트롤러 버튼을 활성화한다.
		player.setMediaControllerEnabled(true);

		// 오디오데이터 캡처 활성화 비주얼라이저
		player.setVisualizerEnabled(true);

		// 비디오뷰 컨트롤러에 사용자버튼을 추가한다.
		this.mVibratorButton = player.addMediaControllerButton("진동 해제", this);

		// Tapping the video surface brings up the media controller.
		player.getVideoView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPlayerActivity.this.mMediaPlayer.getMediaController()
						.show();
			}
		});

		// Prepare runs only after the setup above; the onPrepare callback below then starts
		// playback.
		player.prepare();
	}

	@Override
	public void onPrepare(NMediaPlayer player) {
		// 재생 준비가 끝나면 미디어파일을 재생합니다.
		player.start();
	}

	/**
	 * The remaining callbacks are required by the listener interfaces and do nothing here.
	 */
	@Override
	public void onChanged(NMediaPlayer player, int format, int width, int height) {
	}

	@Override
	public void onStart(NMediaPlayer player) {
	}

	@Override
	public void onPause(NMediaPlayer player) {
	}

	@Override
	public void onDestroyed(NMediaPlayer player) {
	}

	@Override
	public void onCompletion(NMediaPlayer player) {
	}

	@Override
	public void onDataCapture(NMediaPlayer player, byte[] dataCapture,
			int samplingRate, int type) {
		// FFT
		if (type == NMediaPlayer.Visualizers.FFT) {
			// The value is cast to long before vibrating, which truncates it, so a rhythm of 12.8
			// is passed as 12.
			float rhythm = player.getRhythmFromAudioData(dataCapture);

			// Vibration fires only when the rhythm differs from the previous reading, so repeated
			// equal readings stay silent.
			if (this.mMaxRhythm != rhythm) {
				this.mMaxRhythm = rhythm;

				if (this.mVibrationOn) {
					// 기기의 장동장치를 이용하여 진동한다.
					NSystemServiceUtils.vibrator(this, (long) this.mMaxRhythm);
				}
			}
		}
	}

	/**
	 * Only the added controller button registers this listener, so each tap flips mVibrationOn and
	 * swaps its label to match.
	 */
	@Override
	public void onClick(View v) {
		if (this.mVibrationOn) {
			this.mVibrationOn = false;
			this.mVibratorButton.setText("진동 모드");
		} else {
			this.mVibrationOn = true;
			this.mVibratorButton.setText("진동 해제");
		}

	}
}
