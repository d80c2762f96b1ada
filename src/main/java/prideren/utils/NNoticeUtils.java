/*
 * Shows a toast with the given text for the short or long system duration; each call creates and
 * shows a new toast.
 */
package prideren.utils;

import android.content.Context;
import android.widget.Toast;

public class NNoticeUtils
{
	public static void showShortToast(Context _context, String _text)
	{
		Toast.makeText(_context, _text, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLongToast(Context _context, String _text)
	{
		Toast.makeText(_context, _text, Toast.LENGTH_LONG).show();	
	}
}
