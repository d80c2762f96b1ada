package prideren.medias;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;

import java.util.ArrayList;

public class NMediaPlayer implements
	SurfaceHolder.Callback, 
	MediaPlayer.OnBufferingUpdateListener, 
	MediaPlayer.OnCompletionListener,
	MediaPlayer.OnPreparedListener, 
	MediaPlayer.OnVideoSizeChangedListener,
	Visualizer.OnDataCaptureListener,
	MediaController.MediaPlayerControl {
	public static final String TAG = "NMediaPlayer";
	
	public interface Types {
		int AUDIO = 0;		// 음악 장치
		int VIDEO = 1;		// 영상 장치
	}
	
	public interface Visualizers {
		int WAVE		= 0;	// 파장
		int FFT			= 1;	// 주파수
	}
	
	public interface OnMediaControllerListener {		
		void onPrepare(NMediaPlayer obj);
		void onCompletion(NMediaPlayer obj);
		
		void onStart(NMediaPlayer obj);
		void onPause(NMediaPlayer obj);
	}
	
	public interface OnVideoViewListener {
		void onCreated(NMediaPlayer obj);
		void onChanged(NMediaPlayer obj, int format, int width, int height);
		void onDestroyed(NMediaPlayer obj);
	}
	
	public interface OnAudioFxListener {
		void onDataCapture(NMediaPlayer obj, byte[] dataCapture, int samplingRate, int visualizers);
	}
	
	private int mType = Types.AUDIO;							// Types

	private int mWidth = 0;
	private int mHeight = 0;
	
	private int mCurrentIndex = 0;								// 현재의 인덱스	
	
	private Context mContext;									// ContextManager
	
	private MediaPlayer mMediaPlayer;							// 미디어 플레이어
	private MediaController mMediaController;					// 미디어 컨트롤러
	
	private SurfaceView mVideoView;								// 비디오 뷰
	private SurfaceHolder mVideoHolder;							// 비디오 홀더
	
	private Equalizer mEqualizer;								// 이퀄라이져
	private ArrayList<NEqualizer>mBands;						// 밴드

	private Visualizer mVisualizer;								// 이펙터
	
	private float []mLinePoints;								// 좌표값
	
	private ArrayList<String> mItems;							// 아이템
	
	private OnMediaControllerListener mMediaControllerListener;	// 미디어 컨트롤러 리스너
	private OnVideoViewListener mVideoViewListener;				// 비디오 뷰 리스너
	
	private OnAudioFxListener mAudioFxListener;					// 오디오 효과 리스너
	
	public NMediaPlayer(Context context) {
		mContext = context;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		// This takes effect only once a SurfaceHolder is set via setDisplay.
		mMediaPlayer.setScreenOnWhilePlaying(true);
		
		mMediaController = new MediaController(mContext);
		
		mItems = new ArrayList<String>();		
		mBands = new ArrayList<NEqualizer>();
	}
	
	/**
	 * 타입을 반환해줍니다.
	 * @return
	 */
	public int getType() {
		return mType;
	}
	
	/**
	 * 항목을 추가합니다.
	 * @param item
	 */
	public void addItem(String item) {
		mItems.add(item);
	}
	
	/**
	 * 모든 항목을 제거합니다.
	 */
	public void removeAllItems() {
		mItems.clear();
	}
	
	/**
	 * 현재의 항목을 반환합니다.
	 * @return
	 */
	public String getCurrentItem() {
		// This reflects only the index moved by back and next. prepare(int) does not change
		// mCurrentIndex.
		return mItems.get(mCurrentIndex);
	}
	
	/**
	 * 이전으로 되돌아갑니다.
	 * @return
	 */
	public boolean back() {		
		// This wraps to the last item. An empty list makes get throw IndexOutOfBoundsException.
		mCurrentIndex--;
		if(mCurrentIndex < 0 || mCurrentIndex >= mItems.size()) {
			mCurrentIndex = mItems.size()-1;
		}
		
		return prepare(mItems.get(mCurrentIndex));
	}
	
	/**
	 * 다음으로 이동합니다.
	 * @return
	 */
	public boolean next() {		
		mCurrentIndex++;
		if(mCurrentIndex >= mItems.size()) {
			mCurrentIndex = 0;
		}
		
		return prepare(mItems.get(mCurrentIndex));
	}

	/**
	 * 이제 더 이상 미디어 플레이어가 필요없다면, 미디어 플레이어를 메모리 릭 방지를 위해 해제시켜줍니다.
	 */
	public void release() {
		// The effects are released first because they are bound to the player's session. After
		// this, mMediaPlayer is null, and most other methods must not be called.
		setEqualizerEnabled(false);
		setVisualizerEnabled(false);
		
		if(mMediaPlayer != null) {
			if(mMediaPlayer.isPlaying()) { mMediaPlayer.stop(); }
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	

	/**
	 * 미디어 컨트롤러 리스너 객체를 설정해 줍니다.
	 * @param listener
	 */
	public void setOnMediaControllerListener(OnMediaControllerListener listener) {
		mMediaControllerListener = listener;
	}

	/**
	 * 첫 번째 항목을 준비합니다.
	 * @return
	 */
	public boolean prepare() {
		return prepare(0);
	}
	
	/**
	 * 특별한 인덱스의 항목을 배치해 줍니다.
	 * @param index
	 * @return 
	 */
	public boolean prepare(int index) {
		return prepare(mItems.get(index));		
	}
	
	/**
	 * 파일 경로로 미디어를 준비합니다. *.mp4, *.avi 는 영상으로 처리하며, http:// 주소는 지원하지 않습니다.
	 * @param filePath
	 */
	public boolean prepare(String filePath) {	
		try {		
			// reset puts the player back to idle, which setDataSource needs if a source was set
			// before.
			mMediaPlayer.reset();
						
			// Returning here leaves the player reset, with no source.
			if(filePath.startsWith("http://")) {
				return false;
			} else {
				// The extension check is case-sensitive, so ".MP4" takes the audio path.
				// mVideoHolder is null unless setVideoView ran first, and with a null display only
				// the audio track plays.
				if(filePath.endsWith(".mp4") || filePath.endsWith(".avi")) {	// 동영상 재생에 대한 처리
					mMediaPlayer.setDataSource(filePath);
					mMediaPlayer.setDisplay(mVideoHolder);
					// prepare is synchronous and blocks this thread. onPrepared fires once it
					// completes.
					mMediaPlayer.prepare();
					
					mType = Types.VIDEO;
					return true;
				}
			}
			
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepare();
					
			mType = Types.AUDIO;			
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			log("Error : prepare");
		}
		return false;
	}
	
	@Override
	public void start() {		
		mMediaPlayer.start();
		
		if(mMediaControllerListener != null) {
			mMediaControllerListener.onStart(this);
		}
	}
	
	@Override
	public void pause() {		
		mMediaPlayer.pause();
		
		if(mMediaControllerListener != null) {
			mMediaControllerListener.onPause(this);
		}
	}
	
	public void stop() {		
		mMediaPlayer.stop();
	}
	
	public void setLooping(boolean loop) {
		mMediaPlayer.setLooping(loop);
	}
	
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mMediaPlayer.getAudioSessionId();
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}
	
	@Override
	public int getCurrentPosition() {
		int value = 0;
		
		try {
			// This returns 0 when the player is in a state where the call throws.
			value = mMediaPlayer.getCurrentPosition();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	@Override
	public int getDuration() {
		return mMediaPlayer.getDuration();
	}
	
	@Override
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}
	
	@Override
	public void seekTo(int position) {		
		mMediaPlayer.seekTo(position);
	}

	/**
	 * 미디어 컨트롤러를 반환합니다.
	 * @return
	 */
	public MediaController getMediaController() {
		return mMediaController;
	}

	/**
	 * 미디어 컨트롤러 활성화 유무
 	 * @param enabled
	 */
	public void setMediaControllerEnabled(boolean enabled) {
		if(enabled) {
			// The controller calls back into start, pause and seekTo here. The anchor is null
			// unless setVideoView ran first.
			mMediaController.setMediaPlayer(this);
			mMediaController.setAnchorView(mVideoView);
			mMediaController.setEnabled(true);
		} else {
			mMediaController.setEnabled(false);
		}
	}
	
	public Button addMediaControllerButton(String text, View.OnClickListener listener) {
		// This depends on MediaController's internal layout: a LinearLayout whose second child is
		// the LinearLayout holding the buttons. Any other layout throws ClassCastException or
		// NullPointerException.
		LinearLayout midLayout = (LinearLayout)((LinearLayout)mMediaController.getChildAt(0)).getChildAt(1);
		Button button = new Button(mContext);
		button.setText(text);
		button.setOnClickListener(listener);
		midLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		return button;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {		
		if(mMediaControllerListener != null) {
			mMediaControllerListener.onPrepare(this);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {		
		if(mMediaControllerListener != null) {
			mMediaControllerListener.onCompletion(this);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	/**
	 * @return the mVideoView
	 */
	public SurfaceView getVideoView() {
		return mVideoView;
	}

	/**
	 * @param videoView the mVideoView to set
	 */
	public void setVideoView(SurfaceView videoView) {
		mVideoView = videoView;
		mVideoHolder = videoView.getHolder();
		mVideoHolder.addCallback(this);
		// Older Android versions need this for MediaPlayer to draw to the surface. Later versions
		// ignore it.
		mVideoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public SurfaceHolder getVideoHolder() {
		return mVideoHolder;
	}
	
	/**
	 * 비디오 뷰 리스너 객체를 설정해 줍니다.
	 * @param listener
	 */
	public void setOnVideoViewListener(OnVideoViewListener listener) {
		mVideoViewListener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(mVideoViewListener != null) {
			mVideoViewListener.onCreated(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		if(mVideoViewListener != null) {
			mVideoViewListener.onChanged(this, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(mVideoViewListener != null) {
			mVideoViewListener.onDestroyed(this);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {		
		// A zero size is reported when the size is unknown or there is no video. It is ignored, so
		// the last known size is kept.
		if(width == 0 || height == 0) { return; }
		if(mWidth != width || mHeight != height) {
			mWidth = width;
			mHeight = height;
		}
	}
	
	/**
	 * 등화기 활경화 유무
 	 * @param enabled
	 */
	public void setEqualizerEnabled(boolean enabled) {
		if(enabled) {
			// Tearing down first keeps mBands from collecting duplicate bands when this is enabled
			// again.
			setEqualizerEnabled(false);
			
			// Priority 0, bound to this player's audio session. It needs the player, so it must
			// not be called after release.
			mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
			for(short i=0, size=mEqualizer.getNumberOfBands(); i<size; i++) {
				mBands.add(new NEqualizer(mEqualizer, i));
			}
		} else {
			if(mEqualizer != null) {
				mBands.clear();
				mEqualizer.release();
				mEqualizer = null;	
			}		
		}
	}

	/**
	 * 이퀄라이져의 밴드를 반환해줍니다.
	 * @param index
	 * @return
	 */
	public NEqualizer getBandAtIndex(int index) {
		return mBands.get(index);
	}
	
	/**
	 * 이퀄라이져의 밴드 갯수를 반환해 줍니다.
	 * @return
	 */
	public int getBandSize() {
		return mBands.size();
	}
	
	/**
	 * 이퀄라이져 객체를 반환해 줍니다.
	 * @return the mEqualizer
	 */
	public Equalizer getEqualizer() {
		return mEqualizer;
	}
	
	/**
	 * 이펙트 활경화 유무
 	 * @param enabled
	 */
	public void setVisualizerEnabled(boolean enabled) {
		if(enabled) {
			// An existing visualizer is released first, so enabling twice does not leave two
			// attached to the session.
			setVisualizerEnabled(false);
			
			mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
			// This uses the largest allowed capture size. The capture rate is half the maximum,
			// and both waveform and FFT data are requested.
			mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);			
			mVisualizer.setDataCaptureListener(this, (Visualizer.getMaxCaptureRate()/2), true, true);
			mVisualizer.setEnabled(true);
		} else {
			if(mVisualizer != null) {
				mVisualizer.release();
				mVisualizer = null;
			}
		}
	}

	/**
	 * 오디오 효과 리스너 객체를 설정해 줍니다.
	 * @param listener
	 */
	public void setOnAudioFxListener(OnAudioFxListener listener) {
		mAudioFxListener = listener;
	}
	
	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
		try {
			// Captures arrive on the visualizer's thread. Data is forwarded only while playing,
			// and exceptions are swallowed.
			if(mAudioFxListener != null && mMediaPlayer.isPlaying()) {
				mAudioFxListener.onDataCapture(this, bytes, samplingRate, Visualizers.FFT);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
		try {
			if(mAudioFxListener != null && mMediaPlayer.isPlaying()) {
				mAudioFxListener.onDataCapture(this, bytes, samplingRate, Visualizers.WAVE);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 라인포인트를 생성해줍니다.
	 * @param audioData
	 * @param width
	 * @param height
	 * @param mode
	 * @return
	 */
	public float[] getDrawLinesFromAudioData(final byte[] audioData, int width, int height, int mode) {
        // The buffer is reused and only ever grows. The returned array can be longer than the
        // current data, and slots past it keep values from earlier calls.
        if(mLinePoints == null || mLinePoints.length < audioData.length*4) {
        	mLinePoints = new float[audioData.length*4];
        }
        
        if(mode == Visualizers.WAVE) {
        	for(int i=0; i<audioData.length-1; i++) {
        		// Each segment uses four floats (x0,y0,x1,y1), the layout Canvas.drawLines
        		// expects. x spans 0..width over length-1 segments with integer division, so 1024
        		// samples at width 1023 give 1 px steps.
        		mLinePoints[i*4] = i * width / (audioData.length-1);
        		// Visualizer waveform bytes are unsigned 8-bit, so adding (byte)128 with byte
        		// wraparound recenters them to signed. With height 200, unsigned 128 maps to y=100
        		// (centre) and unsigned 0 maps to y=0 (top).
        		mLinePoints[i*4+1] = (height/2) + ((byte)(audioData[i]+(byte)128)) * (height/2)/128;
        		mLinePoints[i*4+2] = (i+1) * width / (audioData.length-1);
        		mLinePoints[i*4+3] = (height/2) + ((byte)(audioData[i+1]+(byte)128)) * (height/2)/128;
        	}
        } else if(mode == Visualizers.FFT) {
        	float maxValue = 0.0f;
        	// Starting at 2 leaves out the first two bytes, which in Visualizer's FFT layout are
        	// the DC and Nyquist real parts. Slots 0..7, and those of odd i, are never written
        	// here. i advances by two, so each magnitude pairs a bin's real byte i with its
        	// imaginary byte i+1.
        	for(int i=2; i<audioData.length-1; i+=2) {
        		// The bytes are promoted to int before multiplying, so nothing overflows. The
        		// largest result is sqrt(128²+128²), about 181.
        		float c = (float)Math.sqrt((audioData[i] * audioData[i]) + (audioData[i+1] * audioData[i+1]));
                if(c > maxValue) { maxValue = c; }
                
        		// x is the raw index and is not scaled to width.
        		mLinePoints[i*4] = i;
        		mLinePoints[i*4+1] = height;
        		mLinePoints[i*4+2] = i+1;
        		// The bar rises c/100 of half the height. With height 200 and c=50, y1 is 150; at
        		// c=181, y1 is about 19.
        		mLinePoints[i*4+3] = height-((height/2) * (c/100.0f));
        	}
        }
        
        return mLinePoints;
    }
	
	/**
	 * FFT 데이터에서 최대 크기값을 반환합니다.
	 * @param audioData
	 * @return
	 */
	public float getRhythmFromAudioData(final byte[] audioData) {
    	float maxValue = 0.0f;
    	for(int i=2; i<audioData.length-1; i+=2) {
    		// This uses the same magnitude as the FFT drawing path and returns a value from 0 to
    		// about 181. Inputs of length 3 or less return 0.
    		float c = (float)Math.sqrt((audioData[i] * audioData[i]) + (audioData[i+1] * audioData[i+1]));
            	if(c > maxValue) { maxValue = c; }
        }
		
		return maxValue;
	}
	
	/**
	 * 이펙터를 반환합니다.
	 * @return
	 */
	public Visualizer getVisualizer() {
		return mVisualizer;
	}
	
	/**
	 * 로그를 출력합니다.
	 * @param value
	 */
	public void log(String value) {		
		Log.d(TAG, value);
	}
}
