/*
 * Wraps java.io.File and MediaStore to write text and images, check, delete and list paths, and
 * build file names. Overloads with a storage flag prepend the external storage root and a slash to
 * a relative path, then delegate to the single-path version. The write methods report failure by
 * printing the stack trace and returning false instead of throwing.
 */
package prideren.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NFileUtils {
	public static boolean write(String _path, String value) {
		boolean ok;

		try {
			File file = new File(_path);
			// createNewFile leaves an existing file alone, and the stream below then truncates it,
			// so old content is replaced.
			file.createNewFile();

			FileOutputStream out = new FileOutputStream(file);
			try {
				// getBytes encodes with the platform default charset.
				out.write(value.getBytes());
			} finally {
				out.close();
			}

			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}

		return ok;
	}

	public static boolean writeJPEG(String _path, Bitmap value, int _quality) {
		boolean ok;

		try {
			File file = new File(_path);
			file.createNewFile();

			FileOutputStream out = new FileOutputStream(file);
			try {
				// _quality runs from 0 to 100, and a higher value gives a larger, more faithful
				// file.
				value.compress(Bitmap.CompressFormat.JPEG, _quality, out);
			} finally {
				out.close();
			}

			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}

		return ok;
	}

	public static boolean writePNG(String _path, Bitmap value) {
		boolean ok;

		try {
			File file = new File(_path);
			file.createNewFile();

			FileOutputStream out = new FileOutputStream(file);
			try {
				value.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}

		return ok;
	}

	public static String getFileName(String _path) {
		File file = new File(_path);
		return file.getName();
	}

	public static boolean isExist(String _path) {
		File file = new File(_path);
		return file.exists();
	}

	public static boolean isExist(String _path, boolean _bExternalStroageDirectory) {
		String path = "";
		if (_bExternalStroageDirectory) {
			path = getExternalStorageDirectory() + "/";
		}

		return isExist(path + _path);
	}

	public static boolean delete(String _path) {
		File file = new File(_path);
		return file.delete();
	}

	public static boolean delete(String _path, boolean _bExternalStroageDirectory) {
		String path = "";
		if (_bExternalStroageDirectory) {
			path = getExternalStorageDirectory() + "/";
		}

		return delete(path + _path);
	}

	public static boolean createDirectory(String _path) {
		File file = new File(_path);
		// mkdirs also creates missing parents and returns false when the directory already exists.
		return file.mkdirs();
	}

	public static boolean createDirectory(String _path, boolean _bExternalStroageDirectory) {
		String path = "";
		if (_bExternalStroageDirectory) {
			path = getExternalStorageDirectory() + "/";
		}

		return createDirectory(path + _path);
	}

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String[] getDirectoryFiles(String _directory, boolean _bExternalStroageDirectory) {
		String path = "";
		if (_bExternalStroageDirectory) {
			path = getExternalStorageDirectory() + "/";
		}

		File file = new File(path + _directory);
		File[] list = file.listFiles();
		// The array has one slot per directory entry, and slots for entries that are not regular
		// files stay null.
		String[] result = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			if (list[i].isFile()) {
				result[i] = list[i].getPath();
			}
		}

		return result;
	}

	public static String[] getDirectoryFiles(String _directory, String[] _fileExtension, boolean _bExternalStroageDirectory) {
		String path = "";
		if (_bExternalStroageDirectory) {
			path = getExternalStorageDirectory() + "/";
		}

		File file = new File(path + _directory);
		File[] list = file.listFiles();
		int length = 0;
		String[] result = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			// The text after the last dot is the extension, so "a.tar.GZ" matches "gz" ignoring
			// case; a name with no dot has one token and never matches.
			String[] tokens = list[i].getName().split("\\.");
			if (tokens.length > 1) {
				for (int j = 0; j < _fileExtension.length; j++) {
					if (tokens[(tokens.length - 1)].compareToIgnoreCase(_fileExtension[j]) == 0) {
						// Matches are packed at the front and counted by length, and break stops a
						// file from being added twice when extensions repeat.
						result[length] = list[i].getPath();
						length++;
						break;
					}
				}
			}
		}

		// The packed prefix is copied into an exact-size array, and no match gives null rather
		// than an empty array.
		if (length > 0) {
			String[] result_2 = new String[length];
			for (int i = 0; i < length; i++) {
				result_2[i] = result[i];
			}
			return result_2;
		} else {
			return null;
		}
	}

	public static String[] getDirectoryFiles(String _directory, String[] _fileExtension, boolean _bExternalStroageDirectory, boolean _bOnlyFileName) {
		String[] lists = getDirectoryFiles(_directory, _fileExtension, _bExternalStroageDirectory);

		if (lists != null) {
			String[] result = new String[lists.length];
			for (int i = 0; i < lists.length; i++) {
				// Keeps only the last path segment, so "dir/a.png" yields "a.png".
				String[] tokens = lists[i].split("/");
				result[i] = tokens[(tokens.length - 1)];
			}

			return result;
		}

		return null;
	}

	public static String getPathFromMediaStore(Activity _activity, Uri _uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
		Cursor cursor = _activity.managedQuery(_uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public static String getPathFromMediaStore(Activity _activity) {
		String[] ImageProj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		Cursor cursor = _activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageProj, null, null, null);

		Uri imageUri = null;
		// moveToLast picks the final row of the query, which is taken as the newest image; the
		// cursor is closed on both branches.
		if ((cursor != null) && (cursor.moveToLast())) {
			imageUri = Uri.parse(cursor.getString(0));
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		return imageUri.getPath();
	}

	public static String createFileNameFromCalendar(String _fileExtension) {
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at zero, hence the plus one; the name has fourteen digits for
		// year, month, day and 24-hour time, followed by the extension.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		String result = String.format("%04d%02d%02d%02d%02d%02d.%s", year, month, day, hour, minute, second, _fileExtension);
		return result;
	}

	public static String getLastModified(String _path) {
		File file = new File(_path);
		Date lastModified = new Date(file.lastModified());
		// hh with a gives a 12-hour clock with AM or PM; a missing file has lastModified 0, which
		// formats as the epoch in the local zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
		return format.format(lastModified);
	}

	public static String setFileName(String _path, String _fileName, String _fileExtension) {
		// Every segment but the last is kept and the result always starts with a slash, so
		// "a/b/c.txt" with "d" and "png" becomes "/a/b/d.png".
		String[] tokens = _path.split("/");
		String result = "/";
		for (int i = 0; i < (tokens.length - 1); i++) {
			result += tokens[i] + "/";
		}
		result += _fileName + "." + _fileExtension;

		return result;
	}

	public static String setFileExtensionName(String _filePath, String _fileExtension) {
		// All tokens but the last are joined again with dots, so "x.old.jpg" with ".png" becomes
		// "x.old.png"; dots in the new extension are dropped.
		String[] tokens = _filePath.split("\\.");
		String fileName = "";
		// A name with no dot is kept whole.
		for (int i = 0; i < Math.max(tokens.length - 1, 1); i++) {
			fileName += (i > 0 ? "." : "") + tokens[i];
		}
		String fileExtension = _fileExtension.replace(".", "");

		return fileName + "." + fileExtension;
	}

	public static byte[] getBytesFromFile(String _path) {
		byte[] bytes = null;

		try {
			File file = new File(_path);
			InputStream is = new FileInputStream(file);

			long length = file.length();
			// A byte array is indexed by int, so a longer file cannot be held and yields null.
			if (length > Integer.MAX_VALUE) {
				is.close();
				return null;
			}

			bytes = new byte[(int) length];

			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than requested, so the loop continues from offset until
			// the array is full or read returns -1 at end of file.
			while ((offset < bytes.length) && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)) {
				offset += numRead;
			}

			// Reaching end of file before the array is full gives null rather than a partly filled
			// array.
			if (offset < bytes.length) {
				is.close();
				return null;
			}

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
