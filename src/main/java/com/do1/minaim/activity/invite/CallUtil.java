package com.do1.minaim.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Calls and text messages through the phone's own apps.
 */
public class CallUtil {

	/** Calls the number at once (direct) or opens the dialer with it. */
	public static void call(Context context, String telNo, boolean direct) {
		Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + telNo));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens a text message to the numbers (separated by ";"), with the body filled in. */
	public static void sendsms(Context context, String phones, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
		intent.putExtra("sms_body", body);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
