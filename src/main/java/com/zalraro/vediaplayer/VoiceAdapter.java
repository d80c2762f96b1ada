/*
 * Feeds the audio list. Each row shows a thumbnail, the item's "audio_title" and its
 * "audio_artist". The thumbnail depends only on the row's position: row 0 gets the microphone
 * icon, every other row the recorded icon.
 */
package com.zalraro.vediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import prideren.medias.NMediaItem;

public class VoiceAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Created empty in the constructor. addItems appends, so two calls show both batches.
	 */
	private ArrayList<NMediaItem> mItems;

	public VoiceAdapter(Context context) {
		super();
		this.mContext = context;
		this.mItems = new ArrayList<NMediaItem>();
	}

	public void addItems(ArrayList<NMediaItem> items) {
		// ArrayList.addAll throws NullPointerException when items is null.
		this.mItems.addAll(items);
	}

	public void removeAllItems() {
		this.mItems.clear();
	}

	@Override
	public int getCount() {
		return this.mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;

		// 레이아웃 인플레이션
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A reused convertView skips inflation; either way the same three views are refilled
			// below.
			row = inflater.inflate(R.layout.listview_row, null);
		} else {
			row = convertView;
		}

		NMediaItem item = this.mItems.get(position);

		// 썸네일
		ImageView thumbnail = (ImageView) row
				.findViewById(R.id.listview_row_thumnail);

		// The icon is chosen by position, not by the item's contents.
		if (position == 0) {
			thumbnail.setImageResource(R.drawable.microphone_icon);
		} else {
			thumbnail.setImageResource(R.drawable.recorded_icon);
		}

		// 음성파일의 타이틀 설정
		TextView title = (TextView) row.findViewById(R.id.listview_row_title);
		title.setText(item.get("audio_title"));

		// 음성파일의 가수명
		TextView subtitle = (TextView) row
				.findViewById(R.id.listview_row_subtitle);
		subtitle.setText(item.get("audio_artist"));

		return row;
	}
}
