package com.zalraro.vediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import prideren.medias.NMediaPlayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * What the host (a device) gives the app and Robolectric lacks: a media provider, a surface to
 * draw on and the visualizer's capture limits.
 */
public class Host {

	/** The device's media store: the rows a test adds, and a 200x200 image for each id in art. */
	public static class MediaStore extends ContentProvider {
		static final String[] AUDIO = { "_id", "album_id", "title", "artist", "_data" };
		static final String[] VIDEO = { "_id", "_display_name", "_size", "title", "duration", "date_added",
				"resolution", "_data" };
		public final List<Object[]> audio = new ArrayList<Object[]>();
		public final List<Object[]> video = new ArrayList<Object[]>();
		public final Set<Long> art = new HashSet<Long>();

		public static MediaStore register() {
			return Robolectric.setupContentProvider(MediaStore.class, "media");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean video = uri.getPathSegments().contains("video");
			String[] columns = video ? VIDEO : AUDIO;
			MatrixCursor cursor = new MatrixCursor(projection == null ? columns : projection);
			for (Object[] row : video ? this.video : audio) {
				MatrixCursor.RowBuilder builder = cursor.newRow();
				for (int i = 0; i < columns.length; i++) {
					builder.add(columns[i], row[i]);
				}
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			if (!art.contains(ContentUris.parseId(uri))) {
				throw new FileNotFoundException(uri.toString());
			}
			try {
				File file = File.createTempFile("art", ".png");
				ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", file);
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (IOException e) {
				throw new FileNotFoundException(e.toString());
			}
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The device's video thumbnails: the media store's image for the video, or null. */
	@Implements(android.provider.MediaStore.Video.Thumbnails.class)
	public static class VideoThumbnails {
		@Implementation
		protected static Bitmap getThumbnail(ContentResolver resolver, long id, int kind, BitmapFactory.Options options) {
			Uri uri = ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
			try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r")) {
				return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
			} catch (IOException e) {
				return null;
			}
		}
	}

	/** A 480x800 screen: each lockCanvas draws on it and keeps the last bitmap drawn. */
	public static class Screen extends Canvas {
		public Bitmap drawn;
		public float left;
		public float top;

		@Override
		public int getWidth() {
			return 480;
		}

		@Override
		public int getHeight() {
			return 800;
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			drawn = bitmap;
			this.left = left;
			this.top = top;
		}
	}

	/** A surface whose holder locks the Screen. */
	@Implements(SurfaceView.class)
	public static class ScreenSurfaceView extends ShadowSurfaceView {
		public final Screen screen = new Screen();
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return screen;
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}

		/** Tells the player listening on the holder that the surface is there, as the device does. */
		public NMediaPlayer create() {
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				if (callback instanceof NMediaPlayer) {
					callback.surfaceCreated(holder);
					return (NMediaPlayer) callback;
				}
			}
			return null;
		}
	}

	/** The device's capture limits, which Robolectric leaves empty. */
	@Implements(Visualizer.class)
	public static class CaptureVisualizer extends ShadowVisualizer {
		@Implementation
		protected static int[] getCaptureSizeRange() {
			return new int[] { 128, 1024 };
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			return 20000;
		}
	}

	/** Hands the player's visualizer FFT data whose bytes 2 and 3 are a and b. */
	public static void capture(NMediaPlayer player, int a, int b) {
		final byte[] fft = new byte[16];
		fft[2] = (byte) a;
		fft[3] = (byte) b;
		ShadowVisualizer visualizer = Shadow.extract(player.getVisualizer());
		visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] out) {
				System.arraycopy(fft, 0, out, 0, fft.length);
				return Visualizer.SUCCESS;
			}
		});
		visualizer.triggerDataCapture();
	}

	/** The button that the player added to its controller last. */
	public static Button controllerButton(NMediaPlayer player) {
		LinearLayout buttons = (LinearLayout) ((LinearLayout) player.getMediaController().getChildAt(0)).getChildAt(1);
		return (Button) buttons.getChildAt(buttons.getChildCount() - 1);
	}

	/** The text of a row's TextView. */
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list under the banner of a list activity. */
	public static ListView listOf(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}

	/** Runs the main looper until the LoadThread has handed over a list other than old. */
	public static ListAdapter awaitList(ListView list, ListAdapter old) throws InterruptedException {
		for (int i = 0; i < 500 && list.getAdapter() == old; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list.getAdapter();
	}
}
