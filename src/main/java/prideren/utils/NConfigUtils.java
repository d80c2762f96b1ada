/*
 * Reads and writes string settings in one private SharedPreferences file named by NAME; every call
 * reopens that file by name, so all methods share the same store.
 */
package prideren.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NConfigUtils {
	public static final String NAME = "config";

	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);

		return sp.contains(key);
	}

	public static String get(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A missing key yields the empty string, so call contains first when an empty value must
		// be told apart from an absent one.
		return sp.getString(key, "");
	}

	public static void set(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString(key, value);
		// commit writes synchronously and returns only after the file is saved.
		e.commit();
	}

	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.remove(key);
		e.commit();
	}

	public static void add(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		// Only a missing key is written; an existing value, even an empty one, is kept.
		if (!sp.contains(key)) {
			e.putString(key, value);
			e.commit();
		}
	}
}
