/*
 * Checks that the package's launch intent opens MainActivity and that its tab host holds four
 * tabs, each with the expected tag, label, icon drawable and target activity. It also checks that
 * the help tab shows its text rendered from HTML below an ad view.
 */
package com.zalraro.vediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsMainActivityWithFourTabs() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalraro.vediaplayer");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		TabHost tabHost = activity.getTabHost();

		// Each row holds the tag, the indicator label and the content activity class; icons holds
		// the matching drawable ids by index.
		String[][] tabs = {
				{ "audio", "음악\n(Music)", AudioTabActivity.class.getName() },
				{ "video", "동영상\n(Movie)", VideoTabActivity.class.getName() },
				{ "voice", "음성\n(Voice)", VoiceTabActivity.class.getName() },
				{ "settings", "도움말\n(Help)", HelpTabActivity.class.getName() } };
		int[] icons = { R.drawable.audio_tab, R.drawable.video_tab, R.drawable.voice_tab, R.drawable.settings_tab };
		for (int i = 0; i < tabs.length; i++) {
			String[] tab = tabs[i];
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tab[0]);
			assertEquals(tab[1], shadowOf(spec).getIndicatorLabel());
			assertEquals(icons[i], shadowOf(shadowOf(spec).getIndicatorIcon()).getCreatedFromResId());
			assertEquals(tab[2], shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void helpShowsRenderedTextUnderTheAd() {
		HelpTabActivity activity = Robolectric.buildActivity(HelpTabActivity.class).setup().get();
		LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.help_adlayout);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);

		String text = ((TextView) activity.findViewById(R.id.help_text)).getText().toString();
		assertTrue(text.startsWith("Vedia Player(베디아 플레이어)는"));
		assertTrue(text.contains("감사합니다."));
		// No <p> or <br> tags may remain and line breaks must appear, which shows the help text
		// was rendered rather than shown as raw markup.
		assertTrue(!text.contains("<p>") && !text.contains("<br>"));
		assertTrue(text.contains("입니다.\n"));
		// A positive height shows that setup() laid the text out.
		assertTrue(activity.findViewById(R.id.help_text).getHeight() > 0);
	}
}
