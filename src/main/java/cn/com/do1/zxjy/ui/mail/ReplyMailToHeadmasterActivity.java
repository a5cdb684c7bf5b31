/*
 * Sends a reply to a mail whose details arrive in the data extra, using one of two request shapes
 * chosen by the state field. onCreate shows the recipient name. The send button checks the trimmed
 * text, then calls send when state is not 2 and send1 when it is. Both paths use request id 0, and
 * onExecuteSuccess answers that id with a toast and closes the screen.
 */
package cn.com.do1.zxjy.ui.mail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.MailDetailsParentInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复
 *
 */
public class ReplyMailToHeadmasterActivity extends BaseActivity {
    /**
     * The value 2 switches both the shown name and the request to the send1 path; every other
     * value, including the int default 0, uses send.
     */
    @Extra
    private int state;
    private HeadBuilder mHeadBuilder;
    private EditText editText;
    private TextView textView_name1;

    /**
     * Mail details taken from the data extra; both send paths read it, so sending needs it to be
     * present.
     */
    private MailDetailsParentInfo mail1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_mail_to_headmaster);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("回复");
        ListenerHelper.bindOnCLickListener(this, new int[]{R.id.btn_send});
        editText = (EditText) findViewById(R.id.content);
        textView_name1 = (TextView) findViewById(R.id.textView_name1);
        mail1 = (MailDetailsParentInfo) getIntent().getSerializableExtra("data");
        if (mail1 != null) {
            // Shows the user name with a parent label by default; state 2 then overwrites it with
            // the master name.
            textView_name1.setText(mail1.getUserName() + "(家长)");
            if (state == 2) {
                textView_name1.setText(mail1.getMasgerName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_send) {
            String content = editText.getText().toString().trim();
            // The input is trimmed first, so text made only of spaces counts as empty and is
            // rejected with a toast.
            if (StringUtils.isEmpty(content)) {
                ToastUtil.showShortMsg(ReplyMailToHeadmasterActivity.this, "您输入的内容为空");
            } else if (state != 2) {
                send(content);
            } else {
                send1(content);
            }
        }
    }

    /**
     * Writes a new mail based on the shown one. The recipient goes into a one-element headmaster
     * array with the master and campus ids and names. The sender is the inherited user field's id
     * and name, posted to AJAX_ADD_BY_APP.
     */
    private void send1(String content) {
        try {
            JSONArray jsonList = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("masterId", mail1.getMasterId());
            jsonObj.put("masterName", mail1.getMasgerName());
            jsonObj.put("campusName", mail1.getCampusName());
            jsonObj.put("campusId", mail1.getCampusId());

            jsonList.put(jsonObj);

            String body = new JSONObject().accumulate("body", content)
                    .accumulate("userId", user.getUserId()).accumulate("userName", user.getUserName())
                    .accumulate("headmaster", jsonList).toString();

            doRequestBody(0, AppConfig.Method.AJAX_ADD_BY_APP, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Posts a reply keyed by the mail's mailboxId to MAST_ADD_BY_APP, sending the current user's
     * id as masterId and the mail's sender as userId, the reverse of send1, where the current user
     * is the sender.
     */
    private void send(String content) {
        try {

            String body = new JSONObject().accumulate("body", content)
                    .accumulate("mailboxId", mail1.getMailboxId()).accumulate("masterName", mail1.getHeadmasterName())
                    .accumulate("userId", mail1.getSendUser()).accumulate("masterId", user.getUserId()).toString();

            doRequestBody(0, AppConfig.Method.MAST_ADD_BY_APP, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject resultObject) {
        // Both send methods use request id 0, so any successful send shows the toast and closes
        // the screen.
        switch (requestId) {
            case 0:
                ToastUtil.showShortMsg(this, "回复邮件成功");
                finish();
                break;
        }
    }
}
