/*
 * Shows programme columns with their names and either a followed marker or a follow button, and
 * sends follow or unfollow requests through the host BaseActivity when these are tapped. getView
 * reads the logged-in user id into the id_2 field on every call, and the click listeners it
 * creates read that field at tap time. Both requests go to AJAX_UPDATE_CONCERNS with the column
 * id, the user id and a concerns value.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.annotator.Extra;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ProgaramInfo;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgaramAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProgaramInfo> mListData;
    private LayoutInflater mInflater;

    /**
     * Shared by all rows and overwritten in each getView while logged in. Listeners read it when
     * tapped, so they send the id from the latest bind of any row.
     */
    @Extra
    private String id_2;

    public ProgaramAdapter(Context context, List<ProgaramInfo> list) {
        mContext = context;
        mListData = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.programa_list_item, null);
        }

        TextView columnName = ViewHolder.get(convertView, R.id.textView_programa); //栏目名称
        TextView isConcerns = ViewHolder.get(convertView, R.id.textView_attention);//关注
        TextView addConcerns = ViewHolder.get(convertView, R.id.button_programa); //点击加入关注

        // info is final, so each listener keeps the column of the row it was created for, and a
        // recycled row gets new listeners at its next bind.
        final ProgaramInfo info = mListData.get(position);

        columnName.setText(info.getColumnName());//栏目名称初始化
        if ("1".equals(info.getIsConcerns())) {//根据是否关注来设置不同的图片显示
            isConcerns.setVisibility(View.VISIBLE);//显示关注的图片
            addConcerns.setVisibility(View.GONE);//已关注时隐藏加入关注按钮
        } else {
            isConcerns.setVisibility(View.GONE);
            addConcerns.setVisibility(View.VISIBLE);
        }


        // The context must be a BaseActivity and its application a Constants instance, or these
        // casts throw. While nobody is logged in, id_2 keeps its previous value, which is null
        // until the first logged-in bind.
        final BaseActivity mBase = (BaseActivity) mContext;
        Constants mApp = (Constants) mContext.getApplicationContext();
        if (Constants.isLogin()) {
            UserInfo user = mApp.getLoginInfo();
            id_2 = user.getUserId();
        }


        // Tapping the followed marker unfollows with concerns "0" and code 1. The follow button
        // below sends concerns "1" with code 2, so the two requests differ only in the concerns
        // value and the code.
        isConcerns.setOnClickListener(new View.OnClickListener() {//取消关注
            @Override
            public void onClick(View v) {

                    try {
                        String value = new JSONObject()
                                .accumulate("coulmnid", info.getId())
                                .accumulate("userid", id_2)
                                .accumulate("concerns", "0")
                                .toString();
                        mBase.doRequestBody(1, AppConfig.Method.AJAX_UPDATE_CONCERNS, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        });


        addConcerns.setOnClickListener(new View.OnClickListener() {//加入关注
            @Override
            public void onClick(View v) {

                    try {
                        String value = new JSONObject()
                                .accumulate("coulmnid", info.getId())
                                .accumulate("userid", id_2)
                                .accumulate("concerns", "1")
                                .toString();
                        mBase.doRequestBody(2, AppConfig.Method.AJAX_UPDATE_CONCERNS, value);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

        });

        return convertView;
    }

}
