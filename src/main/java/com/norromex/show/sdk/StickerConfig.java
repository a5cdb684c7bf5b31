/*
 * Static entry point that stores app credentials and forwards package, download, statistics and
 * lifecycle calls to managers fetched per Activity. registerApp records the ID and secret and logs
 * a "begin" event. The package methods delegate to StickerPackageManager, and didSendSticker logs
 * a share event through StickerStatsManager. onResume and onPause forward to
 * StickerLifecycleManager.
 */
package com.norromex.show.sdk;

import android.app.Activity;

import com.norromex.show.core.StickerInfo;
import com.norromex.show.default_.StickerLifecycleManager;
import com.norromex.show.default_.StickerStatsManager;
import com.norromex.show.default_.StickerPackage;
import com.norromex.show.default_.StickerPackageManager;

import java.util.HashMap;
import java.util.List;

public class StickerConfig {
	/**
	 * These are empty until registerApp sets them, and every caller shares them through these
	 * static fields.
	 */
	public static String appID = "";
	public static String appSecret = "";

	public static void registerApp(Activity activity, String _appID, String _appSecret) {
		appID = _appID;
		appSecret = _appSecret;
		// The event is logged with an empty map, so it carries no extra data.
		StickerStatsManager.sharedManager(activity).logEvent("begin", new HashMap<String, String>());
	}
	
	public static List localPackages(Activity activity) {
		// Returns the manager's own list field rather than a new list, so callers see later
		// changes to it.
		return StickerPackageManager.sharedManager(activity).localPackages;
	}
	
	public static List onlinePackages(Activity activity) {
		return StickerPackageManager.sharedManager(activity).onlinePackages;
	}
	
	public static StickerPackage bannerPackage(Activity activity) {
		return StickerPackageManager.sharedManager(activity).bannerPackage;
	}
	
    public static Float downloadProgress(Activity activity, String packID) {
    	return StickerPackageManager.sharedManager(activity).downloadProgress(packID);
    }
    
    public static boolean isDownloaded(Activity activity, String packID) {
    	return StickerPackageManager.sharedManager(activity).isDownloaded(packID);
    }
    
    public static void downloadPackage(Activity activity, StickerPackage packageInfo) {
    	StickerPackageManager.sharedManager(activity).downloadPackage(activity, packageInfo);
    }
	
    public static void deletePackage(Activity activity, StickerPackage packageInfo) {
    	StickerPackageManager.sharedManager(activity).deletePackage(activity, packageInfo);
    }
	
    public static void reorderPackage(Activity activity, List packageInfos) {
    	StickerPackageManager.sharedManager(activity).reorderPackages(activity, packageInfos);
    }
    
    public static void didSendSticker(Activity activity, StickerInfo sticker) {
		// Records which package and sticker were sent; sticker must be non-null because its fields
		// are read directly.
		HashMap<String, String> data=new HashMap<String, String>();
		data.put("package_id", sticker.packageID);
		data.put("sticker_id", sticker.stickerID());
		StickerStatsManager.sharedManager(activity).logEvent("share_sticker",data);
    }
    
    public static void onResume(Activity activity) {
    	// Forwards the host Activity's resume; onPause below does the same for pause.
    	StickerLifecycleManager.sharedManager(activity).onResume();
    }
    
    public static void onPause(Activity activity) {
    	StickerLifecycleManager.sharedManager(activity).onPause();
    }
}
