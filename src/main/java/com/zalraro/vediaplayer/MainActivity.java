/*
 * Builds a four-tab screen in which each tab hosts a separate activity started from an Intent. The
 * tabs are added as music, movie, voice and help, each with a two-line label and an icon, and the
 * first one added is the tab shown first.
 */
package com.zalraro.vediaplayer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 메인 Activity
 */
public class MainActivity extends TabActivity {

	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabHost = getTabHost();

		// 로컬 음악 플레이어를 위한 탭을 추가한다.
		TabHost.TabSpec audioTab = mTabHost.newTabSpec("audio");
		audioTab.setIndicator("음악\n(Music)", getResources().getDrawable(R.drawable.audio_tab));
		// The tab's content is a whole activity rather than a view, so the list screen runs inside
		// this tab.
		audioTab.setContent(new Intent(this, AudioTabActivity.class));
		mTabHost.addTab(audioTab);

		// 로컬 동영상 플레이어를 위한 탭을 추가한다.
		TabHost.TabSpec videoTab = mTabHost.newTabSpec("video");
		videoTab.setIndicator("동영상\n(Movie)", getResources().getDrawable(R.drawable.video_tab));
		videoTab.setContent(new Intent(this, VideoTabActivity.class));
		mTabHost.addTab(videoTab);

		// 음성을 위한 탭을 추가한다.
		TabHost.TabSpec voiceTab = mTabHost.newTabSpec("voice");
		voiceTab.setIndicator("음성\n(Voice)", getResources().getDrawable(R.drawable.voice_tab));
		voiceTab.setContent(new Intent(this, VoiceTabActivity.class));
		mTabHost.addTab(voiceTab);

		// 도움말을 위한 탭
		TabHost.TabSpec settingsTab = mTabHost.newTabSpec("settings");
		settingsTab.setIndicator("도움말\n(Help)", getResources().getDrawable(R.drawable.settings_tab));
		settingsTab.setContent(new Intent(this, HelpTabActivity.class));
		mTabHost.addTab(settingsTab);
	}

}
