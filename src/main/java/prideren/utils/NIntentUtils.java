/*
 * Starts activities, services, broadcasts and system apps through intents, and turns their results
 * back into Bundles. The camera, gallery, crop and voice methods start for result with a
 * RequestCodes value; the caller's onActivityResult then passes the codes and data to
 * getActivityResult, which chooses its handling by request code. Methods that start activities
 * from a plain Context add Flags.N, because a context outside an activity needs a new task. One
 * shared ToneGenerator plays tones.
 */
package prideren.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NIntentUtils {
	public interface Flags {
		/**
		 * N starts the activity in a new task; CS brings an existing instance to the top, clears
		 * the activities above it and delivers the intent to it instead of creating another.
		 */
		public static final int N = Intent.FLAG_ACTIVITY_NEW_TASK;
		public static final int CS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
	}

	/**
	 * Each code pairs a start method with its branch in getActivityResult, so the values must stay
	 * distinct.
	 */
	public interface RequestCodes {
		public static final int CAMERA = 0;
		public static final int GALLERY = 1;
		public static final int CROP = 2;
		public static final int VOICE_RECOGNITION = 3;
	}

	public static PackageInfo getPackageInfo(Context _context) {
		PackageInfo info = null;

		try {
			// Flag 0 requests no extra fields; if the lookup fails, the trace is printed and null
			// is returned.
			info = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return info;
	}

	public static void startActivity(Context _context, Class<?> _classObject) {
		Intent nIntent = new Intent(_context, _classObject);
		_context.startActivity(nIntent);
	}

	public static void startActivity(Context _context, Class<?> _classObject, int _flags) {
		Intent nIntent = new Intent(_context, _classObject);
		nIntent.setFlags(_flags);
		_context.startActivity(nIntent);
	}

	public static void startActivity(Context _context, Class<?> _classObject, Bundle _data) {
		Intent nIntent = new Intent(_context, _classObject);
		nIntent.putExtras(_data);
		_context.startActivity(nIntent);
	}

	public static void startActivity(Context _context, Class<?> _classObject, int _flags, Bundle _data) {
		Intent nIntent = new Intent(_context, _classObject);
		nIntent.setFlags(_flags);
		nIntent.putExtras(_data);
		_context.startActivity(nIntent);
	}

	public static void startActivity(Activity _activity, Class<?> _classObject, boolean _finish) {
		Intent nIntent = new Intent(_activity, _classObject);
		_activity.startActivity(nIntent);
		// finish runs after the new activity has started, so the caller leaves the back stack and
		// pressing back does not return to it.
		if (_finish) {
			_activity.finish();
		}
	}

	public static void startService(Context _context, Class<?> _classObject) {
		Intent nIntent = new Intent(_context, _classObject);
		_context.startService(nIntent);
	}

	public static void stopService(Context _context, Class<?> _classObject) {
		Intent nIntent = new Intent(_context, _classObject);
		_context.stopService(nIntent);
	}

	public static boolean isRunningService(Context _context, String _className) {
		boolean result = false;

		ActivityManager activityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE requests every running service, and matching is on the fully qualified
		// class name.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo rsi : serviceList) {
			if (_className.equals(rsi.service.getClassName())) {
				result = true;
				break;
			}
		}

		return result;
	}

	public static void sendBroadcast(Context _context, String _intentFilterName, Bundle _data) {
		// The filter name becomes the intent action that receivers register for, and the bundle
		// travels as extras.
		Intent nIntent = new Intent(_intentFilterName);
		nIntent.putExtras(_data);
		_context.sendBroadcast(nIntent);
	}

	public static void sendMediaScan(Context _context) {
		// Broadcasting MEDIA_MOUNTED for the storage root asks the media scanner to rescan it and
		// to report SCANNER_FINISHED. From KitKat on only the system may send MEDIA_MOUNTED, so the
		// root is handed to the scanner as a file to scan, which reports no SCANNER_FINISHED.
		String action = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;
		Intent nIntent = new Intent(action, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
		_context.sendBroadcast(nIntent);
	}

	public static void startCamera(Activity _activity) {
		Intent nIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		_activity.startActivityForResult(nIntent, RequestCodes.CAMERA);
	}

	public static void startGallery(Activity _activity, String _text) {
		Intent nIntent = new Intent();
		nIntent.setType("image/*");
		nIntent.setAction(Intent.ACTION_GET_CONTENT);
		_activity.startActivityForResult(Intent.createChooser(nIntent, _text), RequestCodes.GALLERY);
	}

	public static void startCrop(Activity _activity, String _path, int _outputX, int _outputY) {
		Intent nIntent = new Intent("com.android.camera.action.CROP");
		// A square 1:1 crop scaled to _outputX by _outputY is requested, and return-data makes the
		// crop app send the bitmap back in the result extras.
		nIntent.setDataAndType(Uri.fromFile(new File(_path)), "image/*");
		nIntent.putExtra("outputX", _outputX);
		nIntent.putExtra("outputY", _outputY);
		nIntent.putExtra("aspectX", 1);
		nIntent.putExtra("aspectY", 1);
		nIntent.putExtra("scale", true);
		nIntent.putExtra("return-data", true);
		_activity.startActivityForResult(nIntent, RequestCodes.CROP);
	}

	public static boolean startVoiceRecognition(Activity _activity, String _text) {
		boolean result = false;

		PackageManager pm = _activity.getPackageManager();
		// Checking for a recognizer first avoids the ActivityNotFoundException that starting an
		// unhandled intent throws; false means nothing was started.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() > 0) {
			result = true;

			Intent nIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			nIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			nIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, _text);
			_activity.startActivityForResult(nIntent, RequestCodes.VOICE_RECOGNITION);
		}

		return result;
	}

	public static Bundle getActivityResult(Activity _activity, int _requestCode, int _resultCode, Intent _nIntent) {
		Bundle bundle = new Bundle();

		// Cancelled or failed results and unknown request codes give an empty bundle; results are
		// stored under "path" for camera and gallery, "items" for voice, and as the crop app's own
		// extras for crop.
		if (_resultCode == Activity.RESULT_OK) {
			if (_requestCode == RequestCodes.CAMERA) {
				// The captured picture is taken to be the last image in the media store
				String[] ImageProj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

				Cursor cursor = _activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageProj, null, null, null);

				if ((cursor != null) && (cursor.moveToLast())) {
					Uri imageUri = Uri.parse(cursor.getString(0));
					bundle.putString("path", imageUri.getPath());
					cursor.close();
				} else if (cursor != null) {
					cursor.close();
				}
			} else if (_requestCode == RequestCodes.GALLERY) {
				String[] proj = { MediaStore.Images.Media.DATA };
				// The gallery's content URI is queried for its DATA column to turn it into a file
				// path.
				Cursor cursor = _activity.managedQuery(_nIntent.getData(), proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				bundle.putString("path", cursor.getString(column_index));
			} else if (_requestCode == RequestCodes.CROP) {
				if (_nIntent.getExtras() != null) {
					bundle = _nIntent.getExtras();
				}
			} else if (_requestCode == RequestCodes.VOICE_RECOGNITION) {
				// The recognizer's matches are copied into a plain array for the bundle.
				ArrayList<String> matches = _nIntent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String[] result = new String[matches.size()];
				for (int i = 0; i < result.length; i++) {
					result[i] = matches.get(i);
				}
				bundle.putStringArray("items", result);
			}
		}

		return bundle;
	}

	public static void startDial(Context _context, String _tel) {
		Uri uri = Uri.parse("tel:" + _tel);
		Intent nIntent = new Intent(Intent.ACTION_DIAL, uri);
		nIntent.setFlags(Flags.N);
		_context.startActivity(nIntent);
	}

	public static void startCall(Context _context, String _tel) {
		Uri uri = Uri.parse("tel:" + _tel);
		// ACTION_CALL places the call at once and needs the CALL_PHONE permission, whereas
		// ACTION_DIAL above only opens the dialer with the number filled in.
		Intent nIntent = new Intent(Intent.ACTION_CALL, uri);
		nIntent.setFlags(Flags.N);
		_context.startActivity(nIntent);
	}

	public static void startSMS(Context _context, String _tel, String _body) {
		Uri uri = Uri.parse("smsto:" + _tel);
		Intent nIntent = new Intent(Intent.ACTION_SENDTO, uri);
		// sms_body fills in the message text in the messaging app, and nothing is sent until the
		// user sends it.
		nIntent.putExtra("sms_body", _body);
		nIntent.setFlags(Flags.N);
		_context.startActivity(nIntent);
	}

	public static void startSMS(String _tel, String _scAddress, String _body) {
		SmsManager smsManager = SmsManager.getDefault();
		// Sends directly with no UI; null pending intents mean no sent or delivery report, and a
		// null service centre address uses the default.
		smsManager.sendTextMessage(_tel, _scAddress, _body, null, null);
	}

	public static void startEmail(Context _context, String _email, String _text) {
		Intent nIntent = new Intent(Intent.ACTION_SEND);
		nIntent.setFlags(Flags.N);
		// EXTRA_EMAIL takes an array of recipients, hence the one-element array.
		nIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { _email });
		nIntent.putExtra(Intent.EXTRA_TEXT, _text);
		nIntent.setType("text/plain");
		_context.startActivity(nIntent);
	}

	public static void startWebBrowser(Context _context, String _url) {
		// The scheme is added here, so _url must be passed without one.
		Uri uri = Uri.parse("http://" + _url);
		Intent nIntent = new Intent(Intent.ACTION_VIEW, uri);
		nIntent.setFlags(Flags.N);
		_context.startActivity(nIntent);
	}

	public static void startGoogleMap(Context _context, String _location) {
		// _location follows the geo URI form, such as latitude,longitude.
		Uri uri = Uri.parse("geo:" + _location);
		Intent nIntent = new Intent(Intent.ACTION_VIEW, uri);
		nIntent.setFlags(Flags.N);
		_context.startActivity(nIntent);
	}

	/**
	 * One generator plays every tone, so their native audio resources do not pile up; a new tone
	 * replaces the one still playing.
	 */
	private static ToneGenerator sToneGenerator;

	public static void startTone(Context _context, int _toneType) {
		// The generator is created on first use and kept in the static field for all later calls.
		if (sToneGenerator == null) {
			sToneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 200);
		}
		sToneGenerator.startTone(_toneType);
	}
}
