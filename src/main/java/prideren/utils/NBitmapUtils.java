/*
 * Converts bitmaps to and from Base64 text, optionally with a data-URI prefix, so images can be
 * passed around as strings.
 */
package prideren.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class NBitmapUtils {
	public static String encodeBase64(Bitmap bmp, CompressFormat format, boolean _header) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 gives JPEG its best output and is ignored by PNG; NO_WRAP produces a single
		// line with no breaks.
		bmp.compress(format, 100, baos);
		String base64Image = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

		if (_header) {
			// Only JPEG and PNG get a prefix, so any other format comes back bare even when a
			// header is requested.
			if (format == CompressFormat.JPEG) {
				base64Image = "data:image/jpeg;base64," + base64Image;
			} else if (format == CompressFormat.PNG) {
				base64Image = "data:image/png;base64," + base64Image;
			}
		}

		return base64Image;
	}

	public static Bitmap decodeBase64(String _base64Image, boolean _header) {
		String base64Image = _base64Image;
		if (_header) {
			base64Image = base64Image.substring(base64Image.indexOf(","));
		}

		byte[] encodeByte = Base64.decode(base64Image.getBytes(), Base64.NO_WRAP);
		// BitmapFactory returns null when the decoded bytes are not an image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		return bitmap;
	}
}
