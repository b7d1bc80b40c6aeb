/*
 * Checks launch and lifecycle behaviour of Main through the real MainActivity. It covers the
 * agreement dialog and what agreeing or cancelling does, the start-up values given to the game
 * center and the ad SDK, launch links parsed into launch data, permission requests, login results,
 * the process exit on destroy, and LogUtil's level filter. Each test starts from the statics
 * AppTest clears, and it reads effects from stub fields, Robolectric shadows and logged lines.
 */
package com.tellefen.platforms.jrmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellefen.guessidiom.MainActivity;
import com.tellefen.guessidiom.R;
import com.tellefen.platforms.common.utils.LogUtil;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
	}

	@Test
	public void launchShowsAgreementAndAgreeingRunsInit() {
		// Robolectric builds the manifest's application before each test, which is why the
		// game-center check below needs no activity.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MiApplication);
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView content = dialog.findViewById(R.id.agreement_content);
		assertTrue(content.getText().toString().startsWith("用户协议与隐私政策\n"));
		// Before the user agrees, no ad object exists, so init has not run.
		assertNull(Main.bannerAds);

		dialog.findViewById(R.id.btn_agree).performClick();
		// Agreeing posts work to the main looper, so the looper is idled before the ad objects and
		// the init log are checked.
		AppTest.idle();

		assertFalse(dialog.isShowing());
		assertNotNull(Main.bannerAds);
		assertNotNull(Main.rewardAds);
		assertNotNull(Main.interstitialAds);
		assertNotNull(Main.nativeAds);
		assertTrue(logged("jrmi_Main", "MIMOAdSdkConfig mediation config init success: "));
	}

	@Test
	public void appStartInitsGameCenterWithAppIdAndKey() {
		Application app = RuntimeEnvironment.getApplication();
		// Only the application exists here, so the game center gets the APP_ID and APP_KEY strings
		// at application start.
		assertEquals(app.getString(R.string.APP_ID), MiCommplatform.getInstance().appInfo.getAppId());
		assertEquals(app.getString(R.string.APP_KEY), MiCommplatform.getInstance().appInfo.getAppKey());
	}

	@Test
	public void cancelKeepsAgreementOpenAndAgreementIsAskedOnce() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_cancel).performClick();
		// Cancelling only shows a toast; the dialog stays up and init does not run.
		assertEquals("同意后才能继续", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(Main.bannerAds);
		dialog.findViewById(R.id.btn_agree).performClick();

		resetStatics();
		start(null);
		// The agreement is remembered, so the relaunch shows no new dialog and runs init right
		// away.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertNotNull(Main.bannerAds);
	}

	private String launchData(String link) {
		// Each call resets the statics and relaunches, so sType and sGameid come only from this
		// link.
		resetStatics();
		start(link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		MainJSBridge.getLaunchData("{}");
		return lastScript();
	}

	@Test
	public void launchLinkGivesLaunchData() {
		// A tellefen link sets sType to 1, and its gameid query becomes sGameid.
		assertEquals("Lq.jrmiapp.getLaunchDataResult({\"sType\":1,\"sGameid\":12})", launchData("tellefen://tellefen.com?gameid=12"));
		// A gameid that is not a number falls back to 0, while sType stays 1.
		assertEquals("Lq.jrmiapp.getLaunchDataResult({\"sType\":1,\"sGameid\":0})", launchData("tellefen://tellefen.com?gameid=abc"));
		// With no intent data, both values stay 0.
		assertEquals("Lq.jrmiapp.getLaunchDataResult({\"sType\":0,\"sGameid\":0})", launchData(null));
	}

	@Test
	public void missingPermissionsAreAskedAndTheAnswerReachesMain() {
		Activity activity = start(null).get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Missing permissions are asked for with request code 0, in this order.
		assertEquals(0, request.requestCode);
		String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		assertEquals(java.util.Arrays.asList(perms), java.util.Arrays.asList(request.requestedPermissions));
		// denyPermList holds the same permissions that were not granted.
		assertEquals(java.util.Arrays.asList(perms), Main.denyPermList);

		activity.onRequestPermissionsResult(0, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		// The activity forwards the result to Main, which logs the request code under the tag
		// "test".
		assertTrue(logged("test", "===debuglog==permission=requestCode: 0"));
	}

	@Test
	public void grantedPermissionsAreNotAsked() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity activity = start(null).get();
		assertNull(shadowOf(activity).getLastRequestedPermission());
		// When both are granted, nothing is requested and denyPermList is empty.
		assertTrue(Main.denyPermList.isEmpty());
	}

	@Test
	public void adSdkStartsWithAdAppIdAndNativeContainerWaitsHiddenAtBottom() {
		Activity activity = start(null).get();
		assertEquals(activity.getString(R.string.AD_APP_ID), MiMoNewSdk.appId);
		assertEquals(activity.getString(R.string.app_name), MiMoNewSdk.appName);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The native container is added as the last decor child, hidden and at the bottom, before
		// any native ad loads.
		View container = decor.getChildAt(decor.getChildCount() - 1);
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
	}

	@Test
	public void miLoginKeepsTheAccount() {
		MiCommplatform.account = new MiAccountInfo("1001", "小米玩家", "session-1");
		start(null);
		// Login copies the account into miUserInfo as uid, nickname and session_id.
		assertEquals("{\"uid\":\"1001\",\"nickname\":\"小米玩家\",\"session_id\":\"session-1\"}", Main.miUserInfo.toString());
	}

	@Test
	public void refusedLoginLeavesUserInfoEmpty() {
		// A stale value goes in first, to show that a refused login (no account in the stub)
		// clears every field.
		Main.miUserInfo.addProperty("uid", "stale");
		start(null);
		assertEquals("{\"uid\":\"\",\"nickname\":\"\",\"session_id\":\"\"}", Main.miUserInfo.toString());
	}

	@Test
	public void destroyExitsAndKillsTheProcess() {
		ActivityController<MainActivity> controller = start(null);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		controller.pause().stop().destroy();
		// The kill is checked only after idling, in case it comes from posted work.
		AppTest.idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void logUtilWritesOnlyAtOrAboveItsLevel() {
		// level is static, so it is restored in finally to keep it from leaking into other tests.
		LogUtil.level = LogUtil.INFO;
		try {
			LogUtil.d("jrmi_test", "below");
			LogUtil.i("jrmi_test", "at");
			LogUtil.e("jrmi_test", "above");
		} finally {
			LogUtil.level = LogUtil.VERBOSE;
		}
		// Only calls at or above INFO are written.
		assertFalse(logged("jrmi_test", "below"));
		assertTrue(logged("jrmi_test", "at"));
		assertTrue(logged("jrmi_test", "above"));
	}
}
