/*
 * Shows one message. It reads messageId from the launch extras, requests the detail under request
 * id 10 while a wait dialog shows, and fills the time and content views from the reply.
 */
package cn.com.do1.zxjy.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.DateUtil;
import cn.com.do1.zxjy.util.HttpApi;

import java.util.Map;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity {
    /**
     * Request id used both to send the detail request and to recognize its reply.
     */
    private static final int _MESSAGE_DETAIL=10;
    private TextView btn_title;
    private ImageView btnBack;
    private String messageId;
    private RelativeLayout loadFailView;
    private TextView messageTimeTxt,messageContentTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        super.showWaitDialog();//显示加载中
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btn_title = (TextView) findViewById(R.id.btn_title);
        btn_title.setText("消息查看");
        loadFailView=(RelativeLayout) findViewById(R.id.loadFailViewId);
        messageTimeTxt=(TextView) findViewById(R.id.messageTimeId);
        messageContentTxt=(TextView) findViewById(R.id.messageContentId);
    }

    /**
     * 加载数据
     */
    private void initData(){
        Bundle bundle=getIntent().getExtras();
        // Launch extras must be present; the id is passed on as it is, even when null.
        messageId=bundle.getString("messageId");
        HttpApi.getMessageDetail(_MESSAGE_DETAIL,this,messageId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back){
            finish();
        }
    }



    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch(requestId){
            case _MESSAGE_DETAIL:
                Map<String,Object> map=ro.getDataMap();
                if(map!=null){
                    try {
                        // createTime must arrive as a Long. A missing or differently typed value
                        // throws, the catch prints it, and both text views stay empty.
                        long createTime=(Long) map.get("createTime");
                        String times=DateUtil.getYearMouthDayHHMM(createTime);
                        messageTimeTxt.setText(""+ times);
                        // String.valueOf turns a missing content into the text "null", which the
                        // check below treats as no content, so the load-fail view is shown.
                        String messageContent=String.valueOf(map.get("content"));

                        if(messageContent!=null&&!messageContent.equals("null")){
                            messageContentTxt.setText(""+messageContent);
                        }else{
                            loadFailView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onNetworkError(int requestId) {
        super.onNetworkError(requestId);
    }
    @Override
    public void onExecuteFail(int requestId, ResultObject ro) {
        super.onExecuteFail(requestId,ro);
    }
}
