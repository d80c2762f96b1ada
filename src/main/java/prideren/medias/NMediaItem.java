/*
 * Reads audio and video rows from the external media store into key/value items, and loads album
 * covers and video thumbnails as bitmaps. Each query sets a projection, walks the cursor from its
 * first row and copies each column into a new item under the Audio or Video key constants, so
 * callers read values back with get or getLong and those same constants. Audio rows can be
 * filtered by the end of their file path. The cover loader reads the image size first, picks a
 * power-of-two sample size, then decodes and scales to the requested size.
 */
package prideren.medias;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 媒体项目
 */
public class NMediaItem {
	/**
	 * Each value sits under its key constant; read it with the getter that matches how it was
	 * stored, since queryVideo stores ID, SIZE, DURATION and DATE_ADDED as longs and everything
	 * else as strings.
	 */
	private Bundle mExtra = new Bundle();							//数据容器
	
	/**
	 * 获取指定主键的值
	 * @param key 主键
	 * @return 值
	 */
	public String get(String key) {
		return mExtra.getString(key);
	}
	
	/**
	 * 获取指定主键的值
	 * @param key 主键
	 * @return 值
	 */
	public long getLong(String key) {
		// Bundle returns 0 for a key that was never set, so 0 can mean either a stored zero or no
		// value.
		return mExtra.getLong(key);
	}
	
	/**
	 * 存储键与值对
	 * @param key 主键
	 * @param value 值
	 */
	public void set(String key, String value) {
		mExtra.putString(key, value);
	}
	
	/**
	 * 存储键与值对
	 * @param key 主键
	 * @param value 值
	 */
	public void set(String key, long value) {
		mExtra.putLong(key, value);
	}
	
	/**
	 * 音频键字段
	 */
	public interface Audio {
		public static final String ID = "audio_id";							//音频ID
		public static final String ALBUM_ID = "audio_album_id";				//音频专辑ID（用于查询音频专辑封面的标识）
		public static final String TITLE = "audio_title";					//音频标题
		public static final String ARTIST = "audio_artist";					//音频作者
		public static final String DATA = "audio_data";						//音频文件路径
	}
	
	/**
	 * 视频键字段
	 */
	public interface Video {
		public static final String ID = "video_id";							//视频ID
		public static final String DISPLAY_NAME = "video_display_name";		//视频显示名称
		public static final String SIZE = "video_size";						//视频大小
		public static final String TITLE = "video_title";					//视频标题
		public static final String DURATION = "video_duration";				//视频时长
		public static final String DATE_ADDED = "video_date_added";			//视频添加时间
		public static final String RESOLUTION = "video_resolution";			//视频分辨率
		public static final String DATA = "video_data";						//视频文件路径
	}
	
	/**
	 * 查询音频信息
	 * @param activity Activity
	 * @return NMediaItem收集器
	 */
	public static ArrayList<NMediaItem> queryAudio(Activity activity) {
		// A null extension array keeps every audio row.
		return queryAudio(activity, null);
	}
	
	/**
	 * 查询音频信息
	 * @param activity 宿主Activity
	 * @param extensions 要过滤的文件扩展名（小写），例如：【.mp3】
	 * @return 媒体信息收集器
	 */
	public static ArrayList<NMediaItem> queryAudio(Activity activity, String[] extensions) {
		ArrayList<NMediaItem> collection = new ArrayList<NMediaItem>();
		String[] projection = new String[] {
			Media._ID,
			Media.ALBUM_ID,
			Media.TITLE,
			Media.ARTIST,
			Media.DATA
		};
		// No selection or sort order is given, so every audio row comes back in the provider's
		// order; the cursor is tied to the Activity and is not closed here.
		Cursor cr = activity.managedQuery(Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cr != null) {
			if (cr.moveToFirst()) {
				// Column indexes are looked up once, before the loop, and reused for every row.
				int col_id = cr.getColumnIndex(Media._ID);
				int col_album_id = cr.getColumnIndex(Media.ALBUM_ID);
				int col_title = cr.getColumnIndex(Media.TITLE);
				int col_artist = cr.getColumnIndex(Media.ARTIST);
				int col_data = cr.getColumnIndex(Media.DATA);
				do {
					NMediaItem mi = new NMediaItem();
					mi.set(NMediaItem.Audio.ID, cr.getString(col_id));
					mi.set(NMediaItem.Audio.ALBUM_ID, cr.getString(col_album_id));
					mi.set(NMediaItem.Audio.TITLE, cr.getString(col_title));
					mi.set(NMediaItem.Audio.ARTIST, cr.getString(col_artist));
					String data = cr.getString(col_data);
					// With a filter, a row is kept only when its path ends with one of the
					// extensions; endsWith is case-sensitive, so ".mp3" does not match "song.MP3".
					// A row whose path is null takes the else branch and is kept even when a
					// filter is given.
					if (extensions != null && data != null) {
						for (int i = 0; i < extensions.length; i++) {
							if (data.endsWith(extensions[i])) {
								mi.set(NMediaItem.Audio.DATA, data);
								collection.add(mi);
								// Stops at the first match, so a row is added once even if several
								// extensions match it.
								break;
							}
						}
					} else {
						mi.set(NMediaItem.Audio.DATA, data);
						collection.add(mi);
					}
				} while (cr.moveToNext());
			}
		}
		return collection;
	}
	
	/**
	 * 查询当前的专辑封面
	 * @param context 上下文
	 * @param albumId 专辑ID
	 * @param thumbWidth 专辑封面缩放宽度
	 * @param thumbHeight 专辑封面缩放高度
	 * @return 当前的专辑封面
	 */
	public static Bitmap getAudioAlbumArt(Context context, int albumId, int thumbWidth, int thumbHeight) {
		Bitmap ar = null;
		ContentResolver cr = context.getContentResolver();
		Uri albumUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
		if (albumUri != null) {
			ParcelFileDescriptor pfd = null;
			try {
				pfd = cr.openFileDescriptor(albumUri, "r");
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This pass fills only outWidth and outHeight and builds no pixel data, so the
				// size can be read cheaply.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
				int scale = 1;
				// Example: a 1000x800 cover with a 100x100 target starts at 500x400, then 250x200
				// with scale 2, then 125x100 with scale 4; 100 is not above 100, so decoding uses
				// scale 4 and gives about 250x200.
				int nImgWidth = options.outWidth >> 1;
				int nImgHeight = options.outHeight >> 1;
				while (nImgWidth > thumbWidth && nImgHeight > thumbHeight) {
					nImgWidth >>= 1;
					nImgHeight >>= 1;
					scale <<= 1;
				}
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				ar = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
				if (ar != null) {
					// After the real decode, outWidth and outHeight hold the sampled size. Any
					// mismatch is scaled to exactly the target, which ignores aspect ratio, and
					// the larger bitmap is recycled.
					if (options.outWidth != thumbWidth || options.outHeight != thumbHeight) {
						Bitmap temp = Bitmap.createScaledBitmap(ar, thumbWidth, thumbHeight, true);
						ar.recycle();
						ar = temp;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The descriptor is closed on both the success path and the failure path.
				if (pfd != null) {
					try {
						pfd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ar;
	}
	
	/**
	 * 查询视频信息
	 * @param activity Activity
	 * @return NMediaItem收集器
	 */
	public static ArrayList<NMediaItem> queryVideo(Activity activity) {
		ArrayList<NMediaItem> collection = new ArrayList<NMediaItem>();
		String[] projection = new String[] {
			MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media.SIZE,
			MediaStore.Video.Media.TITLE,
			MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DATE_ADDED,
			MediaStore.Video.Media.RESOLUTION,
			MediaStore.Video.Media.DATA
		};
		// Like the audio query, this has no filter and returns every video row.
		Cursor cr = activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cr != null) {
			if (cr.moveToFirst()) {
				int col_id = cr.getColumnIndex(MediaStore.Video.Media._ID);
				int col_display_name = cr.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
				int col_size = cr.getColumnIndex(MediaStore.Video.Media.SIZE);
				int col_title = cr.getColumnIndex(MediaStore.Video.Media.TITLE);
				int col_duration = cr.getColumnIndex(MediaStore.Video.Media.DURATION);
				int col_date_added = cr.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
				int col_resolution = cr.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
				int col_data = cr.getColumnIndex(MediaStore.Video.Media.DATA);
				do {
					NMediaItem mi = new NMediaItem();
					// ID, size, duration and date added are stored as longs; read them with
					// getLong.
					mi.set(Video.ID, cr.getLong(col_id));
					mi.set(Video.DISPLAY_NAME, cr.getString(col_display_name));
					mi.set(Video.SIZE, cr.getLong(col_size));
					mi.set(Video.TITLE, cr.getString(col_title));
					mi.set(Video.DURATION, cr.getLong(col_duration));
					mi.set(Video.DATE_ADDED, cr.getLong(col_date_added));
					mi.set(Video.RESOLUTION, cr.getString(col_resolution));
					mi.set(Video.DATA, cr.getString(col_data));
					collection.add(mi);
				} while (cr.moveToNext());
			}
		}
		return collection;
	}
	
	/**
	 * 查询视频缩略图
	 * @param context 上下文
	 * @param videoId 视频ID
	 * @return 视频缩略图
	 */
	public static Bitmap getVideoThumnail(Context context, long videoId) {
		ContentResolver cr = context.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 asks for the micro thumbnail without further downsampling.
		options.inSampleSize = 1;
		Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(cr,
                videoId,
                MediaStore.Video.Thumbnails.MICRO_KIND,
                options);
		return b;
	}
}
