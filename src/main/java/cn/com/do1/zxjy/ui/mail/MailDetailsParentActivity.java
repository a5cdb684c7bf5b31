/*
 * Shows one letter of the parent's mailbox, fetched by the "id" extra, and lets the parent write
 * back. onCreate builds three text rows in a scroll view, shows a wait dialog and requests the
 * letter. onExecuteSuccess hides the dialog, parses the answer into mMail and fills the rows. The
 * header's "回复" opens the reply screen, but only once mMail has been set.
 */
package cn.com.do1.zxjy.ui.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.zxjy.bean.MailDetailsParentInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.HeadLayout;

/**
 * One letter of the parent's mailbox ("id", its mastermessageId): to whom, when, the text; "回复"
 * writes to that headmaster again.
 */
public class MailDetailsParentActivity extends BaseActivity {

    /**
     * Passed as the request id to HttpApi.getMasterBox and matched in onExecuteSuccess, which
     * tells this answer apart from any other request the base class reports.
     */
    private static final int _DETAIL = 0;
    private TextView mTitle;
    private TextView mTime;
    private TextView mBody;
    /**
     * Stays null until a successful answer parses. The reply click reads it, so it also serves as
     * the "letter loaded" flag.
     */
    private MailDetailsParentInfo mMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(32, 24, 32, 24);
        mTitle = new TextView(this);
        mTime = new TextView(this);
        mBody = new TextView(this);
        body.addView(mTitle);
        body.addView(mTime);
        body.addView(mBody);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(body);
        setContentView(HeadLayout.wrap(this, scroll));
        HeadBuilder head = new HeadBuilder(this);
        head.setTitle("信件详情", "回复");
        head.setRightTxtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on "回复" before the letter arrives, or after it failed to parse, is ignored
                // rather than opening a reply with no letter.
                if (mMail != null) {
                    Intent intent = new Intent(MailDetailsParentActivity.this, ReplyMailToHeadmasterActivity.class);
                    // The parsed letter travels to the reply screen under "data", with the number
                    // 2 under "state".
                    intent.putExtra("data", mMail);
                    intent.putExtra("state", 2);
                    startActivity(intent);
                }
            }
        });
        showWaitDialog();
        HttpApi.getMasterBox(_DETAIL, this, getIntent().getStringExtra("id"));
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        super.onExecuteSuccess(requestId, ro);
        // The dialog is hidden before the request id is checked, so any successful answer
        // dismisses it.
        hideWaitDialog();
        if (requestId == _DETAIL) {
            // If the parser returns null, the rows stay empty and mMail stays null, which keeps
            // the reply action inert.
            mMail = ParserUtil.parseMasterBox(ro);
            if (mMail != null) {
                // A letter to headmaster <name> of campus <campus> shows as "致：<name>（<campus>）",
                // with full-width brackets around the campus.
                mTitle.setText("致：" + mMail.getMasgerName() + "（" + mMail.getCampusName() + "）");
                mTime.setText(mMail.getCreTime());
                mBody.setText(mMail.getBody());
            }
        }
    }
}
