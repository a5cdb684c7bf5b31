/*
 * Builds the parent's headmaster-mail menu: two stacked buttons under a header titled "园长信箱". One
 * button opens the letter-writing screen and the other opens the list of the parent's own letters.
 */
package cn.com.do1.zxjy.ui.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.HeadLayout;

/**
 * A parent's mail to the headmaster: write a letter, or read the letters sent and their replies.
 */
public class HeadmasterMailParentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(32, 32, 32, 32);
        // Each entry needs only its label and target screen, so a third option is one more line
        // here.
        body.addView(entry("写信给园长", WriterMailToHeadmasterActivity.class));
        body.addView(entry("我的信件", ReceiverMailParentActivity.class));
        setContentView(HeadLayout.wrap(this, body));
        new HeadBuilder(this).setTitle("园长信箱");
    }

    /**
     * The button starts the given screen with no extras, from this activity. The screen parameter
     * is final so the anonymous click listener can capture it.
     */
    private Button entry(String text, final Class<?> screen) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HeadmasterMailParentActivity.this, screen));
            }
        });
        return button;
    }
}
