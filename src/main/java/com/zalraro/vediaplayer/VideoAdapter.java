package com.zalraro.vediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import prideren.medias.NMediaItem;

/**
 * 로컬 동영상을 위한 Adapter
 * 기본적인 BaseAdapter를 상속받아 정보를 목록으로 보여주기 위한 Adapter
 */
public class VideoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter keeps its own list: addItems copies entries in, so clearing the caller's list
	 * later leaves these rows intact.
	 */
	private ArrayList<NMediaItem> mItems;

	public VideoAdapter(Context context) {
		mContext = context;
		mItems = new ArrayList<NMediaItem>();
	}

	/**
	 * 원하는 Item을 넣을 수 있는 메서드
	 */
	public void addItems(ArrayList<NMediaItem> items) {
		mItems.addAll(items);
	}

	/**
	 * 모든 Item을 제거하기 위한 클리어 메서드
	 */
	public void removeAllItems() {
		mItems.clear();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// convertView is a recycled row from the list; inflate only when there is none to reuse.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.listview_row, null);
		}

		NMediaItem item = mItems.get(position);

		ImageView thumbnail = (ImageView) row.findViewById(R.id.listview_row_thumnail);
		// The thumbnail is looked up by "video_id" read as a long. A null result clears the image
		// view, so a recycled row keeps no other video's thumbnail.
		Bitmap videoThumbnail = NMediaItem.getVideoThumnail(mContext, item.getLong("video_id"));

		thumbnail.setImageBitmap(videoThumbnail);

		TextView title = (TextView) row.findViewById(R.id.listview_row_title);
		title.setText(item.get("video_title"));

		TextView subtitle = (TextView) row.findViewById(R.id.listview_row_subtitle);
		// Uses the same row layout as AudioAdapter, with the resolution in the subtitle slot that
		// holds the artist for audio.
		subtitle.setText(item.get("video_resolution"));

		return row;
	}

}
