package com.tellefen.platforms.jrmi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tellefen.guessidiom.MainActivity;
import com.tellefen.guessidiom.R;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, from the manifest; Main's statics outlive a test, so each starts clean. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The stub switches are reset too, so noFill or skip left on by one test cannot starve or skip
	 * the next test's ads. A test that starts twice calls this itself between starts.
	 */
	@Before
	public void resetStatics() {
		Main.mMainActivity = null;
		Main.sType = 0;
		Main.sGameid = 0;
		Main.bannerAds = null;
		Main.rewardAds = null;
		Main.interstitialAds = null;
		Main.nativeAds = null;
		MiCommplatform.account = null;
		MiMoNewSdk.noFill = false;
		MiMoNewSdk.emptyFill = false;
		MiMoNewSdk.showFails = false;
		MMRewardVideoAd.skip = false;
	}

	/** Launches MainActivity with the intent, agrees when the dialog asks, and lets posted work run. */
	static ActivityController<MainActivity> start(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the first launch shows the agreement, so a later start in the same test finds no
		// open dialog.
		if (dialog != null && dialog.isShowing()) dialog.findViewById(R.id.btn_agree).performClick();
		// Ad loads and bridge answers are posted to the main looper and have not arrived until it
		// idles.
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last script that ConchJNI.RunJS handed to the game, or null. */
	static String lastScript() {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ConchJNI");
		// Logs pile up over the whole test, so only the newest entry is the answer to the last
		// call.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}
}
