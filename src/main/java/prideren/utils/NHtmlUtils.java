/*
 * Builds styled text by wrapping strings in HTML and parsing the result with Html.fromHtml into a
 * Spanned for text views.
 */
package prideren.utils;

import android.text.Html;
import android.text.Spanned;

public class NHtmlUtils {
	public static Spanned font(String _text, String _color, String _size) {
		return Html.fromHtml("<font color=\"" + _color + "\" size=\"" + _size + "\">" + _text + "</font>");
	}

	public static Spanned br() {
		return br(1);
	}

	public static Spanned br(int _count) {
		String html = "";
		for (int i = 0; i < _count; i++) {
			// A count of zero or less yields an empty Spanned.
			html += "<br/>";
		}
		return Html.fromHtml(html);
	}
}
