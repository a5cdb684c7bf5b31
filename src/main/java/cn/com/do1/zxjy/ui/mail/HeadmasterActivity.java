/*
 * Lets the user pick headmasters from the list the server returns and sends the choice back to the
 * caller. onCreate builds the list under a head bar, wires the "确定" button and sends request
 * _RECEIVERS with the wait dialog shown. onExecuteSuccess hides the dialog and puts the parsed
 * headmasters into a new adapter on the list.
 */
package cn.com.do1.zxjy.ui.mail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.zxjy.bean.MasterVO;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.ui.adapter.HeaderMasterAdapter;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.HeadLayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the headmaster a letter goes to, from the headmasters of the user's schools; "确定"
 * returns the choice as "result" (a list of MasterVO.MasterVOItem).
 */
public class HeadmasterActivity extends BaseActivity {

    private static final int _RECEIVERS = 0;
    private ListView mList;
    private HeaderMasterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ListView(this);
        setContentView(HeadLayout.wrap(this, mList));
        HeadBuilder head = new HeadBuilder(this);
        head.setTitle("选择园长", "确定");
        head.setRightTxtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Until the answer arrives there is no adapter, so tapping "确定" returns an empty
                // list. Otherwise the adapter's items are copied into a new ArrayList, which
                // putExtra takes as a Serializable.
                data.putExtra("result", mAdapter == null ? new ArrayList<MasterVO.MasterVOItem>()
                        : new ArrayList<MasterVO.MasterVOItem>(mAdapter.getMdataItems()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        showWaitDialog();
        HttpApi.searchReceiver(_RECEIVERS, this);
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        super.onExecuteSuccess(requestId, ro);
        hideWaitDialog();
        if (requestId == _RECEIVERS) {
            List<MasterVO.MasterVOItem> masters = ParserUtil.parseMasterList(ro);
            // A null parse result is replaced with an empty list, so the adapter never gets null.
            mAdapter = new HeaderMasterAdapter(this, masters == null ? new ArrayList<MasterVO.MasterVOItem>() : masters);
            mList.setAdapter(mAdapter);
        }
    }
}
