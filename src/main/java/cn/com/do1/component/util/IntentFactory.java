/*
 * Builds intents for sharing plain text, placing a call, opening a URL and composing an SMS.
 * createChooserIntent asks the package manager which activities accept a text/plain ACTION_SEND
 * and keeps those whose package or class name contains one of the given names. It offers them in a
 * chooser and falls back to the generic share chooser when none match.
 */
package cn.com.do1.component.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IntentFactory {
	public static final String BLUETOOTH="bluetooth";
	public static final String MMS="mms";

	/**
	 * 不带图标分享
	 * @param intentTitle
	 * @param chooseTitle
	 * @param sharesmessage
	 * @return
	 */
	public static Intent createIntentForShare(String intentTitle, String chooseTitle,String sharesmessage) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Subject and text go both in the standard extras and in the sms_body and subject keys.
		// The chooser title is intentTitle.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, intentTitle);
		intent.putExtra(Intent.EXTRA_TEXT, sharesmessage);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("sms_body", sharesmessage);
		intent.putExtra("subject", intentTitle);
		return Intent.createChooser(intent, intentTitle);
	}

	/**
	 * 只包含指定APP的分享列表
	 * @param activity
	 * @param chooserTitle
	 * @param intentTitle
	 * @param shareMessage
	 * @param targetAppNames 指定在分享列表中显示的APP
	 * @return
	 */
	public static Intent createChooserIntent(Activity activity,String chooserTitle,String intentTitle,String shareMessage,String[] targetAppNames) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(it, 0);
		if (!resInfo.isEmpty()){
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				targeted.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				targeted.putExtra(Intent.EXTRA_SUBJECT, intentTitle);
				targeted.putExtra(Intent.EXTRA_TEXT, shareMessage);
				targeted.putExtra("sms_body", shareMessage);
				targeted.putExtra("subject", intentTitle);
				targeted.setType("text/plain"); 
				ActivityInfo activityInfo = info.activityInfo; 
				// Substring matching means a short name can match several apps. If more than one
				// name matches the same activity, the same intent is added once per matching name.
				for (String targetAppName : targetAppNames) {
					if(activityInfo.packageName.contains(targetAppName)||
							activityInfo.name.contains(targetAppName)) {
						
						targeted.setPackage(activityInfo.packageName);
						targetedShareIntents.add(targeted);
					}
				}
			}
			if (!targetedShareIntents.isEmpty()) {
				// The first match becomes the chooser's main intent and the rest go in
				// EXTRA_INITIAL_INTENTS. With three matches, one is the main intent and two are
				// extra entries.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), chooserTitle);
				if (chooserIntent != null) {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
					return chooserIntent;
				}
			}
		}
		// In this fallback, chooserTitle fills the first parameter, so it becomes both the subject
		// and the chooser title.
		return createIntentForShare(chooserTitle, intentTitle, shareMessage);

	}

	public static Intent createIntentForCall(String phoneNo){
		// ACTION_CALL starts the call directly, which Android allows only with the CALL_PHONE
		// permission.
		return new Intent(Intent.ACTION_CALL,  
				Uri.parse("tel:"+phoneNo));
	}
	
	public static Intent createIntentForBrowser(String url) {
		Uri uri = Uri.parse(url);
		return new Intent(Intent.ACTION_VIEW, uri);
	}
	public static Intent createIntentSendSms(String phoneNo,String smsContent) {
		Uri smsToUri = Uri.parse("smsto:"+phoneNo);

		Intent sendIntent =  new Intent(Intent.ACTION_VIEW,smsToUri);
		sendIntent.putExtra("sms_body", smsContent);
		return sendIntent;
	}

}
