/*
 * Holds process-wide static state for the game shell: the main Activity, a main-thread Handler,
 * the four ad objects, launch data from the starting Uri and the logged-in user info, all of which
 * MainJSBridge reads. alertUserAgreement gates startup on a consent flag persisted in
 * SharedPreferences. init loads stored game options, builds the Handler, parses the launch Uri,
 * requests permissions, starts the MiMoNewSdk ad mediation and begins the MiCommplatform login.
 * Most methods read mMainActivity, so alertUserAgreement or init must have stored it first.
 */
package com.tellefen.platforms.jrmi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.tellefen.guessidiom.R;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.ads.BannerAds;
import com.tellefen.platforms.jrmi.ads.InterstitialAds;
import com.tellefen.platforms.jrmi.ads.NativeAds;
import com.tellefen.platforms.jrmi.ads.RewardAds;
import com.tellefen.platforms.jrmi.interfaces.IOnUserAgreementLister;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Main {


	private static String TAG = "jrmi_Main";
	/**
	 * The ad fields stay null until initMiAd creates them; MainJSBridge posts its calls on them
	 * through handler.
	 */
	public static BannerAds bannerAds;
	public static RewardAds rewardAds;
	public static InterstitialAds interstitialAds;

	public static NativeAds nativeAds;

	public  static String pfName = "jrmi";
	public  static String scene;
	public  static String[] subPortal;

	/**
	 * Bound to the main looper in init; its Callback returns false for every message, so only
	 * posted Runnables do any work. It stays null until init runs.
	 */
	public  static Handler handler;

	/**
	 * Rebuilt on each requestPermissions call with the permissions not yet granted.
	 */
	public  static List<String> denyPermList = new ArrayList<String>();

	/**
	 * Default used when nothing is stored under GAME_OPTION_LOCALIZE; init replaces it with the
	 * stored value. MainJSBridge.setItem can write that key.
	 */
	public  static String game_option_localize = "false";

	public  static String game_option_gameUrl = "https://tellefen.res.snsfun.com/jrmiapp/GuessIdiom/0.0.2/index.js";

	/**
	 * Chooses test or release app ids here and in MiApplication, and turns on SDK debug logging
	 * and staging.
	 */
	public static Boolean isDebug = false;

	/**
	 * Set only by initLaunchData and reported by MainJSBridge.getLaunchData; both stay 0 when the
	 * app starts without a matching Uri.
	 */
	public static int sType = 0;
	public static int sGameid = 0;

	/**
	 * Holds uid, nickname and session_id; miLogin resets them to empty strings before the login
	 * result arrives.
	 */
	public static JsonObject miUserInfo = new JsonObject();

	
	//主界面上下文
    public static Activity mMainActivity = null;
    
    /**
     * Only a call that finds the field null stores its argument, so later Activities passed to
     * init or alertUserAgreement are ignored.
     */
    private static void setMActivity(Activity activity) {
    	if (Main.mMainActivity == null) {
    		Main.mMainActivity = activity;
    	}
    }

    /**
     * Hands exit to the SDK; the process is killed only when its exit callback reports code 10001.
     */
    public static void onDestroy(){
		miAppExit();
	}
	
	public static void onResume(){
	}
	
	
	/**
	 * mMainActivity is set first because each later step reads it. The Handler exists before the
	 * ad objects are created, so bridge calls posted after init have a queue to run on.
	 */
	public static void init(Activity mainActivity){

		setMActivity(mainActivity);





		// A stored value overrides the default; MainJSBridge.setItem writes through the same
		// AppSharedUtil.
		game_option_localize = (String) AppSharedUtil.get(mMainActivity, "GAME_OPTION_LOCALIZE", game_option_localize);

		game_option_gameUrl = (String) AppSharedUtil.get(mMainActivity, "GAME_OPTION_GAMEURL", game_option_gameUrl);

        handler = new Handler(Looper.getMainLooper() , new Handler.Callback(){

			@Override
			public boolean handleMessage(Message message) {
				return false;
			}
		});

        Log.i(TAG, "====debuglog main init success====");

		initLaunchData();

		requestPermissions();

		initMiAd();

		miLogin();
	}
	
	//权限请求开始
	public static void requestPermissions(){
		// Both permissions are checked one by one; any that is not granted goes into denyPermList.
		String[] perms = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE}; 

		// Cleared first so repeated calls don't pile up duplicates.
		denyPermList.clear();

		for(int i=0; i<perms.length; i++) {
			int permissionState = ContextCompat.checkSelfPermission(mMainActivity, perms[i]);
			if(permissionState != PackageManager.PERMISSION_GRANTED) {
				denyPermList.add(perms[i]);
			}
    	}

		// When everything is already granted, no system prompt is shown.
		if(denyPermList.size() == 0) return;

		// The whole perms array is sent with request code 0, the code onRequestPermissionsResult
		// matches.
		ActivityCompat.requestPermissions(mMainActivity, perms, 0);
	}

    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {

		Log.d("test", "===debuglog==permission=requestCode: "+requestCode);
    	
        switch (requestCode) {
            case 0:
                // Android may deliver an empty grantResults array when the request is interrupted,
                // hence the length check.
                if (grantResults.length > 0) {

                   int rs = grantResults[0];
                }
                break;
            default:
                break;
        }
    }
    
    
    //适配SDK
    private static void initMiAd() {

		// With isDebug false, the release AD_APP_ID resource is used.
		int appIdRes = isDebug ? R.string.TEST_AD_APP_ID : R.string.AD_APP_ID;

		String appId = mMainActivity.getResources().getString(appIdRes);
		String showName = mMainActivity.getResources().getString(R.string.app_name);

		MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
				.setDebug(isDebug) // 设置打印广告log
				.setStaging(isDebug)
				.build();

		// Initialisation is asynchronous and both callbacks only log, so the ad objects below are
		// created without waiting for onSuccess.
		MiMoNewSdk.init(
				mMainActivity,
				appId,
				showName,
				config,
				new IMediationConfigInitListener() {
					@Override
					public void onSuccess() {
						// 中介配置获取成功的回调
						LogUtil.d(TAG, "MIMOAdSdkConfig mediation config init success: ");
					}
					@Override
					public void onFailed(int i) {
						// 中介配置获取失败的回调
						LogUtil.d(TAG, "MIMOAdSdkConfig onFailed: ");
					}
				}
		);
		MiMoNewSdk.setDebugLog(isDebug);
		MiMoNewSdk.setStaging(isDebug);

		// These four objects are what MainJSBridge uses; until this runs, its ad calls find null
		// fields.
		bannerAds = new BannerAds();
		rewardAds = new RewardAds();
		interstitialAds = new InterstitialAds();
		nativeAds = new NativeAds();
    }


    //初始化启动信息
	private static void initLaunchData(){
		// Reads the Intent that started the Activity; with no data Uri, sType and sGameid keep
		// their values.
		Intent intent = mMainActivity.getIntent();
		Uri uri = intent.getData();

		if(uri == null) return;

		String scheme = uri.getScheme();
		String host = uri.getHost();

		// Example: a Uri with this scheme but another host sets sType to 1 and leaves sGameid at
		// 0. With the matching host and gameid=12, sGameid becomes 12. With gameid=abc, the parse
		// exception is caught and sGameid is unchanged.
		if("tellefen".equals(scheme)){

			sType = 1;

			if("tellefen.com".equals(host)){
				String gameid = uri.getQueryParameter("gameid");

				if(gameid != null && !gameid.equals("")){
					try {
						sGameid = Integer.parseInt(gameid);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

    
    /**
     * Returns the platform ANDROID_ID; any Throwable while reading it leaves the empty-string
     * result.
     */
    public static String getDeviceId()
    {  
        String deviceId = "";

        try
        {
            deviceId = Settings.Secure.getString(mMainActivity.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Throwable e)
        {
        }

        return deviceId;
    }

    
    
	/**
	 * The three keys are written before login starts, so getUserInfo always sends all of them,
	 * empty until a successful login.
	 */
	private static void miLogin(){

		miUserInfo.addProperty("uid", "");
		miUserInfo.addProperty("nickname", "");
		miUserInfo.addProperty("session_id", "");

		MiCommplatform.getInstance().miLogin(mMainActivity, new OnLoginProcessListener(){
			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
				LogUtil.d(TAG, "finishLoginProcess: " + code + info.toString());

				// Only result code 0 fills the fields; any other code leaves them empty.
				if(code == 0){
					miUserInfo.addProperty("uid", info.getUid());
					miUserInfo.addProperty("nickname", info.getNikename());
					miUserInfo.addProperty("session_id", info.getSessionId());
				}
			}
		});
	}

	private static void miAppExit(){
		MiCommplatform.getInstance().miAppExit(mMainActivity, new OnExitListner() {
			@Override
			public void onExit(int code) {
				// Any other code returns without ending the process.
				if (code == 10001) {
					// 正常退出
					Process.killProcess(Process.myPid());
				}
			}
		});
	}


	/**
	 * The consent flag lives in a private SharedPreferences file under a key of the same name.
	 * Once it is true, the SDK is told the user agreed and lister runs at once, with no dialog.
	 */
	public static void alertUserAgreement(Activity activity, IOnUserAgreementLister lister){

		setMActivity(activity);

		SharedPreferences preferences = activity.getSharedPreferences("userAgreementResult", Activity.MODE_PRIVATE);

		boolean isUserAgree = preferences.getBoolean("userAgreementResult", false);

		if(isUserAgree) {
			MiCommplatform.getInstance().onUserAgreed(mMainActivity);
			lister.onUserAgree();
			return;
		}



		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

		// Not cancelable, so back presses and outside touches can't close the dialog; only the
		// agree button dismisses it.
		dialogBuilder.setCancelable(false);

		AlertDialog dialog = dialogBuilder.create();

		// AlertDialog builds its own content during show(), so the custom layout set on the window
		// afterwards replaces it.
		dialog.show();

		Window window = dialog.getWindow();



		if(window == null) {
			Process.killProcess(Process.myPid());
		} else {

			window.setContentView(R.layout.sg_dialog_user_agreement);

			window.setGravity(Gravity.CENTER);
			// A transparent window background lets the layout's own shape show through.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			WindowManager.LayoutParams lp = window.getAttributes();

			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Assigning flags replaces any existing window flags with dim-behind alone; dimAmount
			// 0.5 darkens the screen behind to half.
			lp.flags= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lp.dimAmount=0.5f;

			window.setAttributes(lp);


			TextView cancelView = window.findViewById(R.id.btn_cancel);

			// Cancel only shows a toast; the dialog stays open.
			cancelView.setOnClickListener(view -> {
                //点击取消
                Toast.makeText(mMainActivity, "同意后才能继续", Toast.LENGTH_SHORT).show();
            });

			TextView agreeView = window.findViewById(R.id.btn_agree);

			// The flag is saved first (apply writes asynchronously), then the same two calls as
			// the already-agreed path run, so the next launch skips the dialog.
			agreeView.setOnClickListener(view -> {
                //点击同意

                SharedPreferences.Editor ed = preferences.edit();
                ed.putBoolean("userAgreementResult", true);
                ed.apply();

                dialog.dismiss();
                MiCommplatform.getInstance().onUserAgreed(mMainActivity);
                lister.onUserAgree();
            });

			TextView contentView = window.findViewById(R.id.agreement_content);

			contentView.setText(getUserAgreementContent());
		}





	}

	/**
	 * Returns an empty string when the asset can't be opened, which leaves the dialog text blank.
	 */
	private static String getUserAgreementContent() {
		String content = "";

		try {
			InputStream is = mMainActivity.getAssets().open("docs/user_agreement.txt");
			content = getString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}


		return content;
	}

	/**
	 * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n". An
	 * IOException mid-read returns the text read up to that point.
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}


	
}
