/*
 * Drives each JavaScript bridge call through a freshly launched activity and checks the answer the
 * game receives, which is read from the last script logged under ConchJNI after the main looper
 * has run what the call posted. Before a call, test flags on the ad SDK stubs choose fill, empty
 * fill, a failing show or a skip, so each case traces one outcome code into the script. Banner and
 * native tests instead inspect the view the ad lands in. The remaining tests cover the device id,
 * app version, account, deep links and stored settings.
 */
package com.tellefen.platforms.jrmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MainJSBridgeTest extends AppTest {

	/**
	 * The answer for a fully watched reward video is type 3 with a null desc; the stub reaches it
	 * by reporting complete, reward and close.
	 */
	private static final String WATCHED = "Lq.jrmiapp.showRewardAdResult({\"type\":\"3\",\"desc\":null})";

	/** Runs what a bridge call posted to Main.handler and returns the answer the game got. */
	private static String answer(Runnable call) {
		call.run();
		// The idle must follow the call, because the bridge and the stub loaders post their work
		// to the main looper; without it, lastScript would still hold the previous answer.
		idle();
		return lastScript();
	}

	@Test
	public void rewardVideoWatchedSkippedThenWatchedAgain() {
		start(null);
		// The first ad was loaded during start, whose idle ran the stub's posted load answer.
		assertEquals(WATCHED, answer(() -> MainJSBridge.showRewardAds("{}")));
		// With skip set, the stub reports shown, skipped and closed with no reward, and the game
		// gets type 2.
		MMRewardVideoAd.skip = true;
		assertEquals("Lq.jrmiapp.showRewardAdResult({\"type\":\"2\",\"desc\":null})", answer(() -> MainJSBridge.showRewardAds("{}")));
	}

	@Test
	public void rewardVideoWithoutFillOrFailingWhileShownAnswersFailureAndLoadsAgain() {
		// noFill is set only across start so the first load fails, then it is cleared so that a
		// later load can fill.
		MiMoNewSdk.noFill = true;
		start(null);
		MiMoNewSdk.noFill = false;
		assertEquals("Lq.jrmiapp.showRewardAdResult({\"type\":\"1\",\"desc\":\"ad is not loaded\"})", answer(() -> MainJSBridge.showRewardAds("{}")));
		// This second call succeeding shows that a new load was started after the failed one.
		assertEquals(WATCHED, answer(() -> MainJSBridge.showRewardAds("{}")));
		// showFails marks the shown ad as failed for good; the next call succeeds only because a
		// fresh ad was loaded after the error.
		MiMoNewSdk.showFails = true;
		assertEquals("Lq.jrmiapp.showRewardAdResult({\"type\":\"1\",\"desc\":\"onAdError\"})", answer(() -> MainJSBridge.showRewardAds("{}")));
		MiMoNewSdk.showFails = false;
		assertEquals(WATCHED, answer(() -> MainJSBridge.showRewardAds("{}")));
	}

	@Test
	public void interstitialShownOrFailingToRenderThenNextLoadedOrFailsWithoutFill() {
		start(null);
		String shown = "Lq.jrmiapp.showScreenAdResult({\"type\":\"3\",\"desc\":null})";
		assertEquals(shown, answer(() -> MainJSBridge.showScreenAds("{}")));
		// A second success in a row shows that a new interstitial is loaded after each close.
		assertEquals(shown, answer(() -> MainJSBridge.showScreenAds("{}")));
		MiMoNewSdk.showFails = true;
		assertEquals("Lq.jrmiapp.showScreenAdResult({\"type\":\"1\",\"desc\":\"render fail\"})", answer(() -> MainJSBridge.showScreenAds("{}")));
		MiMoNewSdk.showFails = false;
		assertEquals(shown, answer(() -> MainJSBridge.showScreenAds("{}")));

		// Resetting and starting again gives a fresh Main, whose first interstitial load meets
		// noFill.
		resetStatics();
		MiMoNewSdk.noFill = true;
		start(null);
		assertEquals("Lq.jrmiapp.showScreenAdResult({\"type\":\"1\",\"desc\":\"ad is not loaded\"})", answer(() -> MainJSBridge.showScreenAds("{}")));
	}

	private static FrameLayout bannerContainer(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner container is taken to be the last child added to the content view.
		return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void bannerShowsAtTopAndHides() {
		Activity activity = start(null).get();
		answer(() -> MainJSBridge.showBanner("{\"position\":\"top\"}"));
		FrameLayout banner = bannerContainer(activity);
		// Position "top" sets the container's gravity to TOP, and the stub banner adds exactly one
		// view.
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());

		answer(() -> MainJSBridge.hiddenBanner("{}"));
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void bannerAtBottomClosedByPlayerStaysHidden() {
		Activity activity = start(null).get();
		answer(() -> MainJSBridge.showBanner("{}"));
		FrameLayout banner = bannerContainer(activity);
		// With no position given, the banner goes to the bottom.
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		answer(() -> MainJSBridge.showBanner("{}"));
		// A second show while the banner is on screen only logs "showAds: is showing".
		assertTrue(ShadowLog.getLogsForTag("jrmi_bannerAds").stream().anyMatch(item -> item.msg.equals("showAds: is showing")));

		// A click on the stub view fires onAdDismissed, which the stub uses for the player closing
		// the banner.
		banner.getChildAt(0).performClick();
		assertEquals(View.GONE, banner.getVisibility());
		answer(() -> MainJSBridge.showBanner("{}"));
		// Once the player has closed the banner, later showBanner calls leave it hidden.
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void bannerAndNativeAdLoadedWithoutAdsAreNotShownUntilAnAdComes() {
		MiMoNewSdk.emptyFill = true;
		Activity activity = start(null).get();
		// With emptyFill, loads succeed with an empty list, and the native show treats that as not
		// loaded.
		assertEquals("Lq.jrmiapp.showNativeAdResult({\"type\":\"1\",\"desc\":\"ad is not loaded\"})", answer(() -> MainJSBridge.showNativeAd("{}")));
		answer(() -> MainJSBridge.showBanner("{}"));
		FrameLayout banner = bannerContainer(activity);
		// An empty banner load leaves the container hidden.
		assertEquals(View.GONE, banner.getVisibility());

		MiMoNewSdk.emptyFill = false;
		answer(() -> MainJSBridge.showBanner("{}"));
		// After emptyFill is cleared, the banner appears on this call with one ad.
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void nativeAdShowsHidesAndShowsAgain() {
		Activity activity = start(null).get();
		// Hiding before any native ad was shown sends the game no answer, so lastScript is still
		// null.
		assertNull(answer(() -> MainJSBridge.hideNativeAd("{}")));

		String shown = "Lq.jrmiapp.showNativeAdResult({\"type\":\"3\",\"desc\":\"ad show succ\"})";
		assertEquals(shown, answer(() -> MainJSBridge.showNativeAd("{}")));
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The native container is the last child of the decor view, not of the content view as the
		// banner is.
		ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(1, container.getChildCount());

		assertEquals("Lq.jrmiapp.hideNativeAdResult({\"type\":\"3\",\"desc\":null})", answer(() -> MainJSBridge.hideNativeAd("{}")));
		assertEquals(View.GONE, container.getVisibility());
		// Showing again after a hide succeeds with the same answer.
		assertEquals(shown, answer(() -> MainJSBridge.showNativeAd("{}")));
	}

	@Test
	public void getUuidAnswersAndroidId() {
		start(null);
		// The id is set after start, so getUuid reads ANDROID_ID when it is called, not at launch.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("Lq.jrmiapp.getUuid('a1b2c3d4')", answer(() -> MainJSBridge.getUuid("{}")));
	}

	@Test
	public void getAppInfoAnswersManifestVersion() {
		start(null);
		// versionName and versionCode come from the manifest the test runs with.
		assertEquals("Lq.jrmiapp.getAppInfoResult({\"versionName\":\"0.0.2\",\"versionCode\":2})", answer(() -> MainJSBridge.getAppInfo("{}")));
	}

	@Test
	public void getUserInfoAnswersTheLoggedInAccount() {
		// An account set before start is what the login gives back, and getUserInfo answers with
		// its fields.
		MiCommplatform.account = new MiAccountInfo("2002", "成语达人", "session-2");
		start(null);
		assertEquals("Lq.jrmiapp.getUserInfoResult({\"uid\":\"2002\",\"nickname\":\"成语达人\",\"session_id\":\"session-2\"})",
				answer(MainJSBridge::getUserInfo));
	}

	@Test
	public void naviToAppOpensTheLinkOrTheFallback() {
		Activity activity = start(null).get();
		// checkActivities(true) makes startActivity throw when no activity handles the intent,
		// which stands for a target app that is not installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity).clearNextStartedActivities();
		MainJSBridge.naviToApp("{\"gameid\":7,\"url\":\"tellefen://tellefen.com\",\"url_fail\":\"tellefen://tellefen.com/fail\"}");
		// A url that resolves is opened with ?gameid= and the gameid field appended.
		assertEquals("tellefen://tellefen.com?gameid=7", shadowOf(activity).getNextStartedActivity().getDataString());

		MainJSBridge.naviToApp("{\"gameid\":7,\"url\":\"othergame://open\",\"url_fail\":\"tellefen://tellefen.com/fail\"}");
		assertEquals("tellefen://tellefen.com/fail", shadowOf(activity).getNextStartedActivity().getDataString());

		MainJSBridge.naviToApp("{\"gameid\":7,\"url\":\"othergame://open\",\"url_fail\":\"\"}");
		// With an empty url_fail, nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void setItemStoresByKeyForTheNextStartAndIgnoresAnEmptyKey() {
		Activity activity = start(null).get();
		MainJSBridge.setItem("{\"key\":\"GAME_OPTION_GAMEURL\",\"value\":\"https://example.com/index.js\"}");
		assertEquals("https://example.com/index.js", AppSharedUtil.get(activity, "GAME_OPTION_GAMEURL", ""));
		MainJSBridge.setItem("{\"key\":\"\",\"value\":\"lost\"}");
		// An empty key is not stored, so the default comes back.
		assertEquals("none", AppSharedUtil.get(activity, "", "none"));

		resetStatics();
		start(null);
		// After a relaunch, Main.game_option_gameUrl holds the stored URL.
		assertEquals("https://example.com/index.js", Main.game_option_gameUrl);
	}
}
