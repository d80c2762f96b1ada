package prideren.medias;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public class NVoiceRecorder {
	
	public interface OnListener {
		void onRecord(NVoiceRecorder obj, int value);
	}
	
	private volatile boolean mLoop = false;			// 반복 여부		
	private String mOutputFile;				// 파일 이름(확장자 = 3gp)
	private OnListener mListener;			// 음성 녹음 리스너
	private Context mContext;				// ContextManager
	private MediaRecorder mMediaRecorder;	// 음성 녹음기
	
	/**
	 * The handler binds to the constructing thread's Looper, so onRecord runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Zero readings, such as the first call or silence, are not forwarded.
			if(msg.what > 0) {
				if(mListener != null) {
					mListener.onRecord(NVoiceRecorder.this, msg.what);
				}
			}
		}
	};
	
	private Thread mThread = new Thread() {
		@Override
		public void run() {
			while(mLoop) {
				// This polls in a loop with no delay. Each value is the peak since the previous
				// call.
				int amp = mMediaRecorder.getMaxAmplitude();
				mHandler.sendEmptyMessage(amp);
			}
		}
	};
	
	public NVoiceRecorder(Context context) {
		mContext = context;
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
	}
	
	/**
	 * 출력 파일 이름을 설정해 줍니다.
	 * @param value
	 */
	public void setOutputFile(String value) {
		// MediaRecorder requires this order: audio source (set in the constructor), then format,
		// then encoder, then file, then prepare. Calling this again after the encoder is set
		// throws IllegalStateException.
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOutputFile(value);
		mOutputFile = value;
	}
	
	/**
	 * 출력 파일 이름을 반환합니다.
	 * @return
	 */
	public String getOutputFile() {
		return mOutputFile;
	}
	
	/**
	 * 음성 녹음 리스너 객체를 설정해 줍니다.
	 * @param listener
	 */
	public void setOnListener(OnListener listener) {
		mListener = listener;
	}
	
	/**
	 * 준비상태 유무에 따라 true, false 값을 반환합니다.
	 */
	public boolean prepare() {
		try {
			mMediaRecorder.prepare();
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void start() {
		mLoop = true;		
		mMediaRecorder.start();	
		// A Thread can be started only once, so a second call to start on this instance throws
		// IllegalThreadStateException.
		mThread.start();
	}
	
	public void stop() {
		mLoop = false;
		// Waits for the polling thread to end, so it never polls a stopped recorder.
		try {
			mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mMediaRecorder.stop();	
		mMediaRecorder.reset();	
	}
	
	/**
	 * 리셋시켜줍니다.
	 */
	public void reset() {
		mMediaRecorder.reset();
	}
	
	public void release() {
		mMediaRecorder.release();
	}
}
