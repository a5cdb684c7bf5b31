/*
 * A clickable span that dials tel: URLs and, when proName contains "system", opens other URLs with
 * ACTION_VIEW after normalizing them.
 */
package cn.com.do1.zxjy.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyURLSpan extends ClickableSpan {
	private String mUrl;
	private String proName;
	private Activity activity;

    public MyURLSpan(Activity activity, String url, String proName) {
    	this.activity = activity;
        mUrl = url;
        this.proName = proName;
    }

    @Override
    public void onClick(View widget) {
    	
    	// Only a URL starting with tel: dials, and the number is passed unchanged in the data URI.
    	if (mUrl.indexOf("tel:") == 0) {
    		Intent intent = new Intent();
    		intent.setAction(Intent.ACTION_DIAL);
            Uri content_url = Uri.parse(mUrl);
            intent.setData(content_url);
            activity.startActivity(intent);
		}else {
			if (proName.contains("system")) {
				if (mUrl.indexOf("http://") < 0 && mUrl.indexOf("https://") < 0) {
					mUrl = "http://" + mUrl;
				}
				mUrl = Reload.getUrlStyle(mUrl);
				Intent intent = new Intent();
	            intent.setAction(Intent.ACTION_VIEW);
	            Uri content_url = Uri.parse(mUrl);
	            intent.setData(content_url);
	            activity.startActivity(intent);
			}else {
				mUrl = Reload.getUrlStyle(mUrl);
				if (mUrl.indexOf("http://") < 0 && mUrl.indexOf("https://") < 0) {
					mUrl = "http://" + mUrl;
				}
			}
		}
    }
}
