/*
 * Shows a banner ad above a fixed HTML help text that scrolls inside its own TextView.
 */
package com.zalraro.vediaplayer;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import prideren.NConfiguration;

/**
 * 도움말을 보여주는 Activity
 */
public class HelpTabActivity extends Activity implements NConfiguration {

	private LinearLayout mAdLayout;
	private AdView mAdView;

	private TextView mHelpText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		mAdLayout = (LinearLayout) findViewById(R.id.help_adlayout);
		// The banner is built in code and added to help_adlayout at full width and its natural
		// height.
		mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		AdRequest adr = new AdRequest();
		mAdView.loadAd(adr);
		mAdLayout.addView(mAdView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mHelpText = (TextView) findViewById(R.id.help_text);

		// TODO 리소스 영역에 String으로 입력하여 설정이 가능한지 확인해볼 것.
		final String text = "<p>Vedia Player(베디아 플레이어)는 소리를 들을 수 없는 청각 장애인을 위한 미디어 플레이어입니다.</p>"
				+ "<br><p>스마트폰 스피커로 재생되는 음악, 동영상, 음성 파일의 소리를 분석하고 이를 진동으로 표현해주는 기능을 갖고 있습니다.</p>" +
				
				"<br><p>또한 음악의 리듬을 교통 신호등을 이용하여 시각화하는 기능을 갖고 있습니다.</p>" +

				"<br><p>현재 음악에 대한 세밀한 진동 표현을 위해 추가적인 개선 노력하고 진행 중에 있습니다.</p>" +

				"<br><p>감사합니다.</p>";
		// Html.fromHtml turns the p and br tags into styled text, so paragraphs and gaps show
		// instead of raw tags.
		mHelpText.setText(Html.fromHtml(text));
		// ScrollingMovementMethod lets the TextView scroll its own text when it is taller than the
		// view.
		mHelpText.setMovementMethod(new ScrollingMovementMethod());
	}
}
