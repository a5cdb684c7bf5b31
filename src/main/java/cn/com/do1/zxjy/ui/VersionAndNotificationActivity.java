/*
 * Shows a dialog-style screen that is either a plain notice or a new-version prompt, chosen by the
 * EXTRA_SHOW_TYPE extra, with EXTRA_MESSAGE as its scrollable text. In version mode, the confirm
 * button starts DownLoadService with a JSON request body. When EXTRA_IS_FORCE_UPGRADE is true, the
 * close button is hidden, the back key is ignored, and the screen stays open after the download
 * starts. The root view is hidden on pause and shown again on resume.
 */
package cn.com.do1.zxjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.autoUpdate.DownLoadService;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;

import java.util.HashMap;
import java.util.Map;

public class VersionAndNotificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that callers must use when starting this screen.
     */
    public static final String EXTRA_IS_FORCE_UPGRADE = "EXTRA_IS_FORCE_UPGRADE";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String EXTRA_SHOW_TYPE = "EXTRA_SHOW_TYPE";
    public static final String EXTRA_VERSION_NO = "EXTRA_VERSION_NO";

    /**
     * Any showType other than SHOW_TYPE_VERSION falls into the notification branch of the switch.
     */
    public static final int SHOW_TYPE_NOTIFICATION = 0;
    public static final int SHOW_TYPE_VERSION = 1;
    private String message;
    private int showType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_and_notification);

        message = getIntent().getStringExtra(EXTRA_MESSAGE);
        // With no extra, the screen behaves as a notification.
        showType = getIntent().getIntExtra(EXTRA_SHOW_TYPE, SHOW_TYPE_NOTIFICATION);

        TextView messageView = (TextView) findViewById(R.id.notification_message);
        Button confirm = (Button) findViewById(R.id.confirm);

        findViewById(R.id.close_button).setOnClickListener(this);
        confirm.setOnClickListener(this);

        messageView.setText(message);
        // Lets long messages scroll inside the fixed-size text view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        switch (showType) {
        case SHOW_TYPE_VERSION:
            findViewById(R.id.version_part).setVisibility(View.VISIBLE);
            findViewById(R.id.notification_part).setVisibility(View.GONE);

            // A forced upgrade hides the close button, so confirm is the only way out of this
            // screen.
            if (getIntent().getBooleanExtra(EXTRA_IS_FORCE_UPGRADE, false)) {
                findViewById(R.id.close_button).setVisibility(View.GONE);
            }

            confirm.setText(R.string.go_download);
            break;

        case SHOW_TYPE_NOTIFICATION:
        default:
            findViewById(R.id.version_part).setVisibility(View.GONE);
            findViewById(R.id.notification_part).setVisibility(View.VISIBLE);

            confirm.setText(R.string.i_know);
            break;
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            // In notification mode, confirm only closes the screen.
            if (showType == SHOW_TYPE_NOTIFICATION) {
                finish();
            } else {
                // Builds the download request, which is serialized to JSON by JsonUtil.mapString
                // and sent as the service's body extra. platformType is 1 and clientType comes
                // from Constants.userType.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("versionNo", "");
                params.put("platformType", 1);
                params.put("clientType", Constants.userType);
                Intent service = new Intent(this, DownLoadService.class);
                service.putExtra("url", AppConfig.Method.VERSION_DOWNLOAD);
                service.putExtra("body", JsonUtil.mapString(params));
                // Asks the service to install the file once the download finishes.
                service.putExtra("auto_install", true);
                startService(service);
                // In a forced upgrade, the screen stays open after the download starts.
                if (!getIntent().getBooleanExtra(EXTRA_IS_FORCE_UPGRADE, false)) {
                    finish();
                }
            }
        } else if (view.getId() == R.id.close_button) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // a forced upgrade cannot be dismissed with the back key
        if (showType == SHOW_TYPE_VERSION && getIntent().getBooleanExtra(EXTRA_IS_FORCE_UPGRADE, false)) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.version_and_notification).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the root view invisible while paused; onResume makes it visible again.
        findViewById(R.id.version_and_notification).setVisibility(View.INVISIBLE);
    }

}
