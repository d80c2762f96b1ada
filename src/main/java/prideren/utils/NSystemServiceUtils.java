package prideren.utils;

import android.content.Context;
import android.os.Vibrator;

public class NSystemServiceUtils {
	/**
	 * Vibrates the device for _milliseconds; needs the VIBRATE permission.
	 */
	public static void vibrator(Context _context, long _milliseconds) {
		Vibrator vibrator = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(_milliseconds);
	}
}
