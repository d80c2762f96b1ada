/*
 * Checks NIntentUtils and NNetworkUtils against Robolectric shadows, which record intents instead
 * of acting on them. The tests start activities, services, broadcasts, pickers, phone, mail,
 * browser and map actions, then read them back from ShadowActivity or the application shadow and
 * compare actions, data, flags, request codes and extras. Result parsing is fed hand-built intents
 * and media-store rows. The network part sets wifi and mobile states and WifiManager info and
 * checks the derived flags and addresses.
 */
package prideren.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;

import com.zalraro.vediaplayer.Host;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NIntentUtilsTest {
	/**
	 * The activity is fully set up so that its shadow records every activity it starts.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ShadowActivity shadow = shadowOf(activity);

	private Bundle extras(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	@Test
	public void startsActivitiesServicesAndBroadcasts() {
		NIntentUtils.startActivity(activity, NIntentUtils.class, NIntentUtils.Flags.CS, extras("url", "a"));
		Intent started = shadow.getNextStartedActivity();
		assertEquals(NIntentUtils.class.getName(), started.getComponent().getClassName());
		// The flags must equal Flags.CS exactly, so no other flag may be added.
		assertEquals(NIntentUtils.Flags.CS, started.getFlags());
		assertEquals("a", started.getStringExtra("url"));
		// The boolean overload with true also finishes the calling activity.
		NIntentUtils.startActivity(activity, NIntentUtils.class, true);
		assertEquals(NIntentUtils.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		NIntentUtils.startService(activity, NIntentUtils.class);
		assertEquals(NIntentUtils.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		NIntentUtils.stopService(activity, NIntentUtils.class);
		assertEquals(NIntentUtils.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(activity, NIntentUtils.class);
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
		// The match is on the full class name; the simple name "NIntentUtils" does not count as
		// running.
		assertTrue(NIntentUtils.isRunningService(activity, NIntentUtils.class.getName()));
		assertFalse(NIntentUtils.isRunningService(activity, "NIntentUtils"));

		NIntentUtils.sendBroadcast(activity, "prideren.PING", extras("k", "v"));
		// Index 0 is the first broadcast sent by this test.
		Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("prideren.PING", broadcast.getAction());
		assertEquals("v", broadcast.getStringExtra("k"));
	}

	@Test
	public void startsPickersForResultsAndReadsTheResults() {
		NIntentUtils.startCamera(activity);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());
		NIntentUtils.startGallery(activity, "Pick");
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(NIntentUtils.RequestCodes.GALLERY, gallery.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
		NIntentUtils.startCrop(activity, "/sdcard/a.jpg", 64, 64);
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(NIntentUtils.RequestCodes.CROP, crop.requestCode);
		assertEquals(Uri.parse("file:///sdcard/a.jpg"), crop.intent.getData());
		assertEquals(64, crop.intent.getIntExtra("outputX", 0));

		// This returns false until the package manager can resolve the speech recognition intent,
		// and true once a resolver is added.
		assertFalse(NIntentUtils.startVoiceRecognition(activity, "Speak"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
		assertTrue(NIntentUtils.startVoiceRecognition(activity, "Speak"));
		ShadowActivity.IntentForResult voice = shadow.getNextStartedActivityForResult();
		assertEquals(NIntentUtils.RequestCodes.VOICE_RECOGNITION, voice.requestCode);
		assertEquals("Speak", voice.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

		Host.MediaStore store = Host.MediaStore.register();
		store.audio.add(new Object[] { 1, 0, "a", "", "/sdcard/DCIM/a.jpg" });
		store.audio.add(new Object[] { 2, 0, "b", "", "/sdcard/DCIM/b.jpg" });
		int ok = Activity.RESULT_OK;
		// With a null intent, the CAMERA result gives the path of the second of the two registered
		// rows.
		assertEquals("/sdcard/DCIM/b.jpg", NIntentUtils.getActivityResult(activity, NIntentUtils.RequestCodes.CAMERA, ok, null).getString("path"));
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
		// The content Uri ends in id 1, which maps to the path of the row with id 1.
		assertEquals("/sdcard/DCIM/a.jpg", NIntentUtils.getActivityResult(activity, NIntentUtils.RequestCodes.GALLERY, ok, picked).getString("path"));
		Intent cropped = new Intent().putExtra("data", "bitmap");
		assertEquals("bitmap", NIntentUtils.getActivityResult(activity, NIntentUtils.RequestCodes.CROP, ok, cropped).getString("data"));
		ArrayList<String> matches = new ArrayList<String>(List.of("hello", "yellow"));
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches);
		// The recognised phrases come back as a String array under "items", in their original
		// order.
		assertArrayEquals(new String[] { "hello", "yellow" },
				NIntentUtils.getActivityResult(activity, NIntentUtils.RequestCodes.VOICE_RECOGNITION, ok, heard).getStringArray("items"));
		// Any result other than RESULT_OK gives an empty Bundle.
		assertTrue(NIntentUtils.getActivityResult(activity, NIntentUtils.RequestCodes.CROP, Activity.RESULT_CANCELED, cropped).isEmpty());
	}

	@Test
	public void startsPhoneMessagesMailBrowserMapAndTone() {
		NIntentUtils.startDial(activity, "123");
		NIntentUtils.startCall(activity, "123");
		NIntentUtils.startSMS(activity, "123", "hi");
		NIntentUtils.startEmail(activity, "a@b.c", "text");
		NIntentUtils.startWebBrowser(activity, "example.com");
		NIntentUtils.startGoogleMap(activity, "37.5,127.0");
		String[][] latestFirst = { { Intent.ACTION_VIEW, "geo:37.5,127.0" }, { Intent.ACTION_VIEW, "http://example.com" },
				{ Intent.ACTION_SEND, null }, { Intent.ACTION_SENDTO, "smsto:123" }, { Intent.ACTION_CALL, "tel:123" },
				{ Intent.ACTION_DIAL, "tel:123" } };
		for (String[] action : latestFirst) {
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(action[0], intent.getAction());
			assertEquals(action[1], intent.getDataString());
			// Every one of these starts uses Flags.N exactly.
			assertEquals(NIntentUtils.Flags.N, intent.getFlags());
		}

		// This overload takes no context and sends through SmsManager directly.
		NIntentUtils.startSMS("123", null, "direct");
		assertEquals("direct", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		NIntentUtils.startTone(activity, ToneGenerator.TONE_PROP_BEEP);
		assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
	}

	@Test
	public void networkStateFollowsWifiAndMobile() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each case is a pair of wifi connected and mobile connected: wifi only, mobile only, then
		// both.
		boolean[][] cases = { { true, false }, { false, true }, { true, true } };
		for (boolean[] c : cases) {
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
					ConnectivityManager.TYPE_WIFI, 0, true, c[0] ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
					ConnectivityManager.TYPE_MOBILE, 0, true, c[1] ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			assertTrue(NNetworkUtils.isNetworkEnabled(activity));
			// The Wi-Fi and 3G checks are true only when their own network is the only one
			// connected, so both are false when both are up, while isNetworkEnabled stays true in
			// every case.
			assertEquals(c[0] && !c[1], NNetworkUtils.isWiFiEnabled(activity));
			assertEquals(c[1] && !c[0], NNetworkUtils.is3GEnabled(activity));
		}

		assertFalse(InetAddress.getByName(NNetworkUtils.getLocalIPAddress()).isLoopbackAddress());
		// The int is read low byte first: 0x7F, 0x00, 0x00, 0x05 gives 127.0.0.5.
		assertEquals("127.0.0.5", NNetworkUtils.toIPAddress(0x0500007F));
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 5 }));
		shadowOf(info).setSSID("home");
		shadowOf(wm).setConnectionInfo(info);
		wm.setWifiEnabled(true);
		// With wifi on, the address comes from the connection info set above.
		assertEquals("127.0.0.5", NNetworkUtils.getLocalIPAddress(activity));
		assertEquals(info, NNetworkUtils.getWifiInfo(activity));
		wm.setWifiEnabled(false);
		assertEquals("0.0.0.0", NNetworkUtils.getLocalIPAddress(activity));
		assertNotEquals(info, NNetworkUtils.getWifiInfo(activity));
	}
}
