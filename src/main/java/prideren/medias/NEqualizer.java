package prideren.medias;

import android.media.audiofx.Equalizer;

/**
 * 均衡器音频效果波段
 */
public class NEqualizer {
	private Equalizer mEqualizer;				//音频效果类
	private int mHz;							//带的中心频率（赫兹）
	private short mMinLevel;					//最小增益级别（分贝）
	private short mMaxLevel;					//最大增益级别（分贝）
	private short mBand;						//带的索引
	
	/**
	 * 构造函数
	 * @param equalizer 音频效果类
	 * @param band 带的索引
	 */
	public NEqualizer(Equalizer equalizer, short band) {
		mEqualizer = equalizer;
		// The range is in millibels; dividing by 100 gives decibels, e.g. -1500..1500 becomes
		// -15..15.
		mMinLevel = (short)(mEqualizer.getBandLevelRange()[0] / 100);
		mMaxLevel = (short)(mEqualizer.getBandLevelRange()[1] / 100);
		mBand = band;
		// The center frequency is in milliHertz, e.g. 60000 becomes 60 Hz.
		mHz = mEqualizer.getCenterFreq(band) / 1000;
	}
	
	/**
	 * 获取均衡器的波段级别
	 * @return 当前波段级别
	 */
	public int getBandLevel() {
		// Unlike getMinLevel and getMaxLevel, this works in millibels, not decibels.
		return mEqualizer.getBandLevel(mBand);
	}
	
	/**
	 * 设置均衡器的波段级别
	 * @param level 波段级别
	 */
	public void setBandLevel(short level) {
		// level is in millibels; to apply a decibel value from the min/max range, multiply it by
		// 100.
		mEqualizer.setBandLevel(mBand, level);
	}
	
	/**
	 * 获取波段的中心频率（Hz）
	 * @return 波段的中心频率
	 */
	public int getHz() {
		return mHz;
	}
	
	/**
	 * 获取最小增益级别（分贝）
	 * @return 最小增益级别
	 */
	public int getMinLevel() {
		return mMinLevel;
	}
	
	/**
	 * 获取最大增益级别（分贝）
	 * @return 最大增益级别
	 */
	public int getMaxLevel() {
		return mMaxLevel;
	}
}
