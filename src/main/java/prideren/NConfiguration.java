package prideren;

/**
 * NGTMS配置文件
 */
public interface NConfiguration {
	/**
	 * AdMob广告ID
	 */
	static final String ADMOB_ID = "YOUR_ADMOB_ID";
}
