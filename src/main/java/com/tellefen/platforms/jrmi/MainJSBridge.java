/*
 * Static entry points that each take a JSON string parameter, or none, for the game script. Ad
 * requests are posted onto Main.handler so they run on the main thread. Other requests are
 * answered on the calling thread. Results go back through ConchJNI.RunJS as a call to a Lq.jrmiapp
 * function, with a JSON object literal or quoted string as its argument. Main.init must have run,
 * because the handler, the ad objects and mMainActivity all come from it.
 */
package com.tellefen.platforms.jrmi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.ads.BannerAds;

import layaair.game.browser.ConchJNI;

public class MainJSBridge {

    private static String TAG = "jrmi_MainJSBridge";

	/**
	 * 激励视频广告
	 */
    public static void showRewardAds(String params){
		Log.d(TAG, "===debuglog===showRewardAds: "+params);
		// Posting moves the ad call onto the main looper; rewardAds is the instance created in
		// Main.initMiAd.
		Main.handler.post(new Runnable(){
			public void run() {
				Main.rewardAds.showAds(new AdsCallback() {
					@Override
					public void showAdsResult(AdsCallbackObj data) {
						// The callback result becomes an object literal with type and desc, so the
						// script receives something like showRewardAdResult({"type":…,"desc":…}).
						JsonObject obj = new JsonObject();
						obj.addProperty("type", data.getType());
						obj.addProperty("desc", data.getDesc());
						Log.d(TAG, "回调结果：" + obj.toString());
						ConchJNI.RunJS("Lq.jrmiapp.showRewardAdResult("+obj.toString()+")");
					}
				});
			}});
	}

	/**
	 * 插屏
	 */
	public static void showScreenAds(String params){
		Log.d(TAG, "===debuglog===showScreenAds: "+params);

		Main.handler.post(new Runnable(){
			public void run() {

				Main.interstitialAds.showAds(new AdsCallback() {
					@Override
					public void showAdsResult(AdsCallbackObj data) {
						JsonObject obj = new JsonObject();
						obj.addProperty("type", data.getType());
						obj.addProperty("desc", data.getDesc());
						Log.d(TAG, "回调结果：" + obj.toString());
						ConchJNI.RunJS("Lq.jrmiapp.showScreenAdResult("+obj.toString()+")");
					}
				});

			}});
	}

	/**
	 * banner广告
	 */
	public static void showBanner(String params){
		Log.d(TAG, "===debuglog===showBanner: "+params);

		// params must be a JSON object string; Gson throws on malformed text or on a non-object
		// value.
		JsonObject data = JsonParser.parseString(params).getAsJsonObject();

		// A missing position becomes an empty string rather than leaving the Bundle key absent.
		String position = data.has("position") ? data.get("position").getAsString() : "";


		Bundle bundle = new Bundle();

		bundle.putString("position", position);

		Main.handler.post(new Runnable(){
			public void run() {
				// The banner is recreated if the field is still null, so this call works even
				// without a banner object from initMiAd.
				if(Main.bannerAds == null){
					Main.bannerAds = new BannerAds();
				}
				Main.bannerAds.showAds(bundle);
			}});
	}

	public static void hiddenBanner(String params){

		Main.handler.post(new Runnable(){
			public void run() {
				Main.bannerAds.hideAds();
			}});
	}

	public static void showNativeAd(String params){
		Log.d(TAG, "===debuglog===showNativeAd: "+params);

		Main.handler.post(new Runnable(){
			public void run() {

				Main.nativeAds.showAds(new AdsCallback() {
					@Override
					public void showAdsResult(AdsCallbackObj data) {
						JsonObject obj = new JsonObject();
						obj.addProperty("type", data.getType());
						obj.addProperty("desc", data.getDesc());
						Log.d(TAG, "回调结果：" + obj.toString());
						ConchJNI.RunJS("Lq.jrmiapp.showNativeAdResult("+obj.toString()+")");
					}
				});

			}});
	}

	public static void hideNativeAd(String params){
		Log.d(TAG, "===debuglog===hideNativeAd: "+params);

		Main.handler.post(new Runnable(){
			public void run() {

				// An empty Bundle is passed because hideAds takes one, but this call has no
				// options to set.
				Bundle bundle = new Bundle();

				Main.nativeAds.hideAds(bundle, new AdsCallback() {
					@Override
					public void showAdsResult(AdsCallbackObj data) {
						JsonObject obj = new JsonObject();
						obj.addProperty("type", data.getType());
						obj.addProperty("desc", data.getDesc());
						Log.d(TAG, "回调结果：" + obj.toString());
						ConchJNI.RunJS("Lq.jrmiapp.hideNativeAdResult("+obj.toString()+")");
					}
				});

			}});
	}

	/**
	 * Answered on the calling thread; it reports 0 and 0 when the app was not opened through a
	 * matching Uri.
	 */
	public static void getLaunchData(String params){
		JsonObject launchData = new JsonObject();

		launchData.addProperty("sType", Main.sType);
		launchData.addProperty("sGameid", Main.sGameid);

		Log.d(TAG, "~~~debuglog~getLaunchData~~~~"+launchData.toString());


		ConchJNI.RunJS("Lq.jrmiapp.getLaunchDataResult("+launchData.toString()+")");

	}

	public static void getUuid(String params){
		String uuid = Main.getDeviceId();
		// The id is embedded between single quotes, so the script receives it as a string literal.
		ConchJNI.RunJS("Lq.jrmiapp.getUuid('"+uuid+"')");
	}

	public static void naviToApp(String params){
		LogUtil.d(TAG, "naviToApp: "+params);

		JsonObject data = JsonParser.parseString(params).getAsJsonObject();

		// Missing fields default to 0 and "". For example, url u with gameid 5 gives u?gameid=5,
		// and a payload with neither field gives "?gameid=0".
		int gameId = data.has("gameid") ? data.get("gameid").getAsInt() : 0;
		String url = data.has("url") ? data.get("url").getAsString() : "";
		String url_fail = data.has("url_fail") ? data.get("url_fail").getAsString() : "";

		String strHref = url+"?gameid="+gameId;

		try{

			if(strHref.equals("")){
				return;
			}

			Uri uri = Uri.parse(strHref);

			Intent in = new Intent(Intent.ACTION_VIEW,uri);

			// startActivity throws when no app can handle the Uri, which sends control to the
			// url_fail fallback.
			Main.mMainActivity.startActivity(in);

		}catch(Exception e){

			if(url_fail.equals("")){
				return;
			}

			// Failures of the fallback launch are swallowed, so the script gets no result either
			// way.
			try{
				Uri uri = Uri.parse(url_fail);

				Intent in = new Intent(Intent.ACTION_VIEW,uri);

				Main.mMainActivity.startActivity(in);
			}catch(Exception err){}
		}

	}

	/**
	 * PackageManager throws NameNotFoundException for a package that is not installed; that leaves
	 * packageInfo null and returns false.
	 */
	private static boolean checkPackInfo(String packname) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = Main.mMainActivity.getPackageManager().getPackageInfo(packname, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public static void getAppInfo(String params){
		PackageManager pckMan = Main.mMainActivity.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pckMan.getPackageInfo(Main.mMainActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// If the app's own package info can't be read, nothing is sent back to the script.
		if(packageInfo == null) return;

		JsonObject rs = new JsonObject();

		rs.addProperty("versionName", packageInfo.versionName);
		rs.addProperty("versionCode", packageInfo.versionCode);

		Log.d(TAG, "getAppInfo："+rs.toString());

		ConchJNI.RunJS("Lq.jrmiapp.getAppInfoResult("+rs.toString()+")");

	}

	/**
	 * Stores a string through AppSharedUtil under any non-empty key. Writing GAME_OPTION_LOCALIZE
	 * or GAME_OPTION_GAMEURL changes what Main.init loads on its next run.
	 */
	public static void setItem(String params){
		JsonObject data = JsonParser.parseString(params).getAsJsonObject();

		String key = data.has("key") ? data.get("key").getAsString() : "";
		// getAsString turns a JSON number into text, so {"key":"k","value":3} stores "3". A
		// missing value stores "".
		String value = data.has("value") ? data.get("value").getAsString() : "";

		if(key.equals("")) return;

		AppSharedUtil.put(Main.mMainActivity, key, value);
	}


	/**
	 * Takes no parameter, unlike the other entry points; the fields are empty strings until a
	 * login finishes with code 0.
	 */
	public static void getUserInfo(){
		ConchJNI.RunJS("Lq.jrmiapp.getUserInfoResult("+Main.miUserInfo.toString()+")");
	}
	
}
