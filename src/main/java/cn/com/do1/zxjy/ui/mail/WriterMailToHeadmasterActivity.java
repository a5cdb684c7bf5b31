/*
 * Composes a new mail to one or more headmasters. The add button opens HeadmasterActivity for a
 * result, and the returned list becomes masterList, drawn as removable name rows. The send button
 * needs at least one recipient and non-blank text. It then posts through HttpApi.writeHeadmaster
 * with request id 0, and success on that id closes the screen.
 */
package cn.com.do1.zxjy.ui.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.MasterVO;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.HttpApi;

import com.do1.minaim.parent.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 写邮件
 *
 */
public class WriterMailToHeadmasterActivity extends BaseActivity {
    /**
     * Request code for picking headmasters; onActivityResult only accepts a result that carries
     * this code together with RESULT_OK.
     */
    public static final int _ADD = 1;
    private LinearLayout img_list_layout_id;
    private EditText editText;
    private String content;//输入的内容
    /**
     * Recipients chosen in the picker; null until a result arrives, and shrunk when a row is
     * tapped.
     */
    private List<MasterVO.MasterVOItem> masterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.writer_mail_to_headmaster);
        img_list_layout_id = (LinearLayout) findViewById(R.id.img_list_layout_id);
        editText = (EditText) findViewById(R.id.content);
        ListenerHelper.bindOnCLickListener(
                this, new int[]{R.id.imageView_add3, R.id.imageView1, R.id.button_send});
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject resultObject) {
        super.onExecuteSuccess(requestId, resultObject);
        switch (requestId) {
            case 0:
                ToastUtil.showShortMsg(this, "发送邮件成功");
                finish();
                break;
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imageView_add3) {
            Intent intent = new Intent(this, HeadmasterActivity.class);
            startActivityForResult(intent, _ADD);
        } else if (v.getId() == R.id.imageView1) {
            finish();
        } else if (v.getId() == R.id.button_send) {
            content = ViewUtil.getText(editText).trim();
            // Recipients are checked before the text, so when both are missing only the recipient
            // message appears.
            if (ListUtils.isEmpty(masterList)) {
                ToastUtil.showShortMsg(WriterMailToHeadmasterActivity.this, "您还没有选择要发送的对象");
            } else if (StringUtils.isEmpty(content)) {
                ToastUtil.showShortMsg(WriterMailToHeadmasterActivity.this, "您输入的内容为空");
            } else {
                // Request id 0 here matches the case handled in onExecuteSuccess.
                HttpApi.writeHeadmaster(0 , this, content, masterList);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (_ADD == requestCode && Activity.RESULT_OK == resultCode) {
            // Each result replaces masterList rather than adding to it, and the rows are rebuilt
            // from scratch below, so an earlier selection is discarded.
            masterList = (ArrayList<MasterVO.MasterVOItem>) data.getSerializableExtra(
                    "result");
            if (!ListUtils.isEmpty(masterList)) {
                img_list_layout_id.removeAllViews();
                for (final MasterVO.MasterVOItem item : masterList) {
                    final View view = View.inflate(this, R.layout.writer_mail_to_headmaster_item, null);
                    TextView tvName = (TextView) view.findViewById(R.id.textView_name1);
                    tvName.setText(item.getRectorName());
                    // Tapping a row removes both the row and its captured item from masterList, so
                    // the shown names stay in step with the list that gets sent.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            img_list_layout_id.removeView(view);
                            masterList.remove(item);
                            ToastUtil.showShortMsg(getActivity(),
                                    "删除成功");

                        }
                    });


                    img_list_layout_id.addView(view);
                }
            }

        }
    }
}
