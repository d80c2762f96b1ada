/*
 * Exercises the prideren helper classes under Robolectric: NMessageQueue's order and blocking
 * waits, NConfigUtils' shared-preference values, and NFileUtils' writing, listing, naming and
 * media-store lookups. It also covers NBitmapUtils' Base64 encoding, NHtmlUtils' spans and line
 * breaks, and NNoticeUtils' toasts. The tests share only a plain, never-created Activity used as
 * the Context, and the file test registers Host.MediaStore for its lookups.
 */
package prideren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.zalraro.vediaplayer.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import prideren.utils.NBitmapUtils;
import prideren.utils.NConfigUtils;
import prideren.utils.NFileUtils;
import prideren.utils.NHtmlUtils;
import prideren.utils.NNoticeUtils;

@RunWith(RobolectricTestRunner.class)
public class NUtilsTest {
	/**
	 * get() without create() is enough here, since the activity only serves as a Context.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	/**
	 * Messages are maps, and the test stores its payload under "v".
	 */
	private static Map<String, String> message(String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("v", value);
		return map;
	}

	@Test
	public void messageQueueIsFirstInFirstOutAndWaits() throws Exception {
		final NMessageQueue queue = new NMessageQueue();
		queue.postMessage(message("1"));
		queue.postMessage(message("2"));
		// With timeout 0 on a non-empty queue, the oldest message comes back first.
		assertEquals("1", queue.getMessage(0).get("v"));
		assertEquals("2", queue.getMessage(0).get("v"));

		long start = System.nanoTime();
		// On an empty queue the call must return null, and only after waiting at least the full
		// 250 ms.
		assertNull(queue.getMessage(250));
		assertTrue(System.nanoTime() - start >= 250_000_000L);

		// Posts from another thread 150 ms later, so the 2000 ms wait must pick up a message that
		// arrives while it is blocked.
		new Thread(() -> {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
			}
			queue.postMessage(message("late"));
		}).start();
		assertEquals("late", queue.getMessage(2000).get("v"));
	}

	@Test
	public void configStoresValues() {
		NConfigUtils.set(activity, "name", "Kim");
		assertTrue(NConfigUtils.contains(activity, "name"));
		assertEquals("Kim", NConfigUtils.get(activity, "name"));
		// add leaves an existing key unchanged and stores only keys not yet present, in the
		// preferences file named NConfigUtils.NAME.
		NConfigUtils.add(activity, "name", "Lee");
		assertEquals("Kim", NConfigUtils.get(activity, "name"));
		NConfigUtils.add(activity, "city", "Seoul");
		assertEquals("Seoul", activity.getSharedPreferences(NConfigUtils.NAME, 0).getString("city", null));
		NConfigUtils.remove(activity, "name");
		assertFalse(NConfigUtils.contains(activity, "name"));
		// A removed key reads back as an empty string, not null.
		assertEquals("", NConfigUtils.get(activity, "name"));
	}

	@Test
	public void filesAreWrittenListedAndRenamed() throws Exception {
		String dir = Files.createTempDirectory("files").toString();
		assertTrue(NFileUtils.write(dir + "/a.txt", "hello"));
		assertArrayEquals("hello".getBytes(), NFileUtils.getBytesFromFile(dir + "/a.txt"));
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A quality-80 JPEG; the upper-case .JPG name matters for the filtered listing below.
		assertTrue(NFileUtils.writeJPEG(dir + "/b.JPG", bitmap, 80));
		assertTrue(NFileUtils.writePNG(dir + "/c.png", bitmap));
		// Writing into a directory that does not exist fails with false.
		assertFalse(NFileUtils.write(dir + "/missing/d.txt", "x"));
		assertTrue(NFileUtils.createDirectory(dir + "/sub"));

		// Four entries: a.txt, b.JPG, c.png and the sub directory, so the plain listing counts
		// directories too.
		assertEquals(4, NFileUtils.getDirectoryFiles(dir, false).length);
		// The extension filter matches b.JPG despite its case and returns full paths. The extra
		// true in the following call returns bare names, and a filter that matches nothing gives
		// null rather than an empty array.
		String[] images = NFileUtils.getDirectoryFiles(dir, new String[] { "jpg", "png" }, false);
		assertEquals(2, images.length);
		assertTrue(images[0].startsWith(dir + "/"));
		String[] names = NFileUtils.getDirectoryFiles(dir, new String[] { "txt" }, false, true);
		assertArrayEquals(new String[] { "a.txt" }, names);
		assertNull(NFileUtils.getDirectoryFiles(dir, new String[] { "mp3" }, false));

		assertTrue(NFileUtils.isExist(dir + "/a.txt"));
		assertTrue(NFileUtils.delete(dir + "/a.txt"));
		assertFalse(NFileUtils.isExist(dir + "/a.txt"));
		// With true the path is taken relative to external storage, as the File check confirms.
		assertTrue(NFileUtils.createDirectory("notes", true));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "notes").isDirectory());
		assertTrue(NFileUtils.isExist("notes", true));
		assertTrue(NFileUtils.delete("notes", true));

		assertEquals("c.png", NFileUtils.getFileName(dir + "/c.png"));
		// setFileName keeps the directory and replaces both the base name and the extension.
		assertEquals("/sdcard/new.ogg", new File(NFileUtils.setFileName("/sdcard/old.mp3", "new", "ogg")).getPath());
		assertEquals("photo.jpg", NFileUtils.setFileExtensionName("photo", ".jpg"));
		// Only the last extension is replaced, so "live.2019" keeps its dot; an extension given
		// with a leading dot is accepted as well.
		assertEquals("/sdcard/Music/live.2019.ogg", NFileUtils.setFileExtensionName("/sdcard/Music/live.2019.mp3", "ogg"));
		// Fourteen digits followed by the extension.
		assertTrue(NFileUtils.createFileNameFromCalendar("3gp").matches("\\d{14}\\.3gp"));
		new File(dir, "c.png").setLastModified(0);
		// Time 0 falls in 1969 in time zones west of UTC and in 1970 elsewhere, hence either year;
		// the seconds are 00 and the clock is 12-hour with an AM/PM marker.
		assertTrue(NFileUtils.getLastModified(dir + "/c.png").matches("19(69|70)-\\d\\d-\\d\\d \\d\\d:\\d\\d:00 (AM|PM)"));

		// The stub ignores the selection and answers any non-video query with both rows in order.
		// So the Uri overload is expected to return the first row's _data, and the overload
		// without a Uri the last row's.
		Host.MediaStore store = Host.MediaStore.register();
		store.audio.add(new Object[] { 1, 0, "a", "", "/sdcard/DCIM/a.jpg" });
		store.audio.add(new Object[] { 2, 0, "b", "", "/sdcard/DCIM/b.jpg" });
		assertEquals("/sdcard/DCIM/a.jpg", NFileUtils.getPathFromMediaStore(activity, Uri.parse("content://media/external/images/media/1")));
		assertEquals("/sdcard/DCIM/b.jpg", NFileUtils.getPathFromMediaStore(activity));
	}

	@Test
	public void bitmapsGoToBase64AndBack() {
		Bitmap bitmap = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
		// With true the result is a data URI; with false it is only the Base64 body, which must
		// equal the prefixed form minus its prefix.
		String png = NBitmapUtils.encodeBase64(bitmap, CompressFormat.PNG, true);
		assertTrue(png.startsWith("data:image/png;base64,"));
		assertEquals(6, NBitmapUtils.decodeBase64(png, true).getWidth());
		assertTrue(NBitmapUtils.encodeBase64(bitmap, CompressFormat.JPEG, true).startsWith("data:image/jpeg;base64,"));
		String bare = NBitmapUtils.encodeBase64(bitmap, CompressFormat.PNG, false);
		assertEquals(png, "data:image/png;base64," + bare);
		assertEquals(3, NBitmapUtils.decodeBase64(bare, false).getHeight());
		// WEBP gets no data: prefix even when one is asked for.
		assertFalse(NBitmapUtils.encodeBase64(bitmap, CompressFormat.WEBP, true).startsWith("data:"));
	}

	@Test
	public void htmlAndToasts() {
		// The colour string becomes a ForegroundColorSpan over the text, and the text itself comes
		// back without markup.
		Spanned font = NHtmlUtils.font("Hi", "#ff0000", "5");
		assertEquals("Hi", font.toString());
		assertEquals(Color.RED, font.getSpans(0, 2, ForegroundColorSpan.class)[0].getForegroundColor());
		// br(n) gives n line breaks: br() gives one and br(0) none.
		assertEquals("\n", NHtmlUtils.br().toString());
		assertEquals("\n\n", NHtmlUtils.br(2).toString());
		assertEquals("", NHtmlUtils.br(0).toString());

		// Each helper shows its text with the matching Toast length.
		NNoticeUtils.showShortToast(activity, "short");
		assertEquals("short", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		NNoticeUtils.showLongToast(activity, "long");
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
