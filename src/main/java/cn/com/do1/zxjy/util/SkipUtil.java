/*
 * Centralizes screen navigation: each static method builds an explicit Intent for one activity
 * class, attaches the extras that screen reads, and starts it from the caller's Context or
 * Activity. Several targets receive the user id from Constants.getInstance().getUserId_2(), read
 * at call time, so whatever Constants holds at that moment is sent. Extra keys are plain string
 * literals, so the receiving activity must read them under the same keys and types.
 */
package cn.com.do1.zxjy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.SelectCityActivity;
import cn.com.do1.zxjy.ui.SettingActivity;
import cn.com.do1.zxjy.ui.famliyEducation.FamliyEducationTopicActivity;
import cn.com.do1.zxjy.ui.famliyEducation.ScreeningFocusedInformationActivity;
import cn.com.do1.zxjy.ui.my.AllChildsLvActivity;
import cn.com.do1.zxjy.ui.my.MessageDetailActivity;
import cn.com.do1.zxjy.ui.my.MessageListActivity;
import cn.com.do1.zxjy.ui.my.MyCollectionActivity;
import cn.com.do1.zxjy.ui.my.MyDataActivity;
import cn.com.do1.zxjy.ui.newInformation.NewInformationActivity;
import cn.com.do1.zxjy.ui.nowTopic.DetailsOfColumnsActivity;
import cn.com.do1.zxjy.ui.nowTopic.NowTopicActivity;
import cn.com.do1.zxjy.ui.progaram.ProgaramActivity;

public class SkipUtil {
    //跳转地区选择
    public static void openCitySelect(Context context, int type) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        // Stored as an int extra, so the receiver must read it with getIntExtra; getStringExtra
        // would return null for it.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    //进入公开课列表
    public static void openProgarams(Context context) {
        Intent intent = new Intent(context, ProgaramActivity.class);
        intent.putExtra("userid", Constants.getInstance().getUserId_2());
        context.startActivity(intent);
    }

    //查看消息更多
    public static void openMoreMessage(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    //查看消息详情
    public static void openMessageDetail(Context context, String messageId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("messageId", messageId);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as an
        // application or service context, which Android otherwise rejects. The other methods here
        // lack the flag, so callers of those should pass an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //查看最新资讯更多
    public static void openNewInformations(Context context) {
        Intent intent = new Intent(context, NewInformationActivity.class);
        intent.putExtra("userid", Constants.getInstance().getUserId_2());
        context.startActivity(intent);
    }

    /**
     * Opens DetailsOfColumnsActivity with the article id plus the id and title of the column it
     * belongs to. A null argument is stored as a null extra, which the receiver reads back as
     * null.
     */
    public static void openInfoDetail(Context context, String aid, String cid, String ctitle) {
        Intent intent = new Intent(context, DetailsOfColumnsActivity.class);
        intent.putExtra("articleid", aid);
        intent.putExtra("columnid", cid);
        intent.putExtra("columnTitle", ctitle);
        context.startActivity(intent);
    }

    //进入分类栏目的文章列表
    public static void openColumnsRecommend(Context context, String cid, String cname) {
        Intent intent = new Intent(context, ScreeningFocusedInformationActivity.class);
        intent.putExtra("columnid", cid);
        intent.putExtra("columnName", cname);
        context.startActivity(intent);
    }

    /**
     * This overload sends no recUser extra, so FamliyEducationTopicActivity reads null for it; use
     * the four-argument form when that value is known.
     */
    public static void openTopicInfo(Context context, String topicId, String topicName) {
        Intent intent = new Intent(context, FamliyEducationTopicActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        context.startActivity(intent);
    }
    public static void openTopicInfo(Context context, String topicId, String topicName,String recUser) {
        Intent intent = new Intent(context, FamliyEducationTopicActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        intent.putExtra("recUser", recUser);
        context.startActivity(intent);
    }
    //调转到当前话题界面
    public static void openNowTopic(Context context) {
        Intent intent = new Intent(context, NowTopicActivity.class);
        context.startActivity(intent);
    }

    //调我的收藏界面
    public static void openMyCollect(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        intent.putExtra("userid", Constants.getInstance().getUserId_2());
        context.startActivity(intent);
    }

    //调转到我的资料界面
    public static void openMyData(Context context) {
        Intent intent = new Intent(context, MyDataActivity.class);
        intent.putExtra("userid", Constants.getInstance().getUserId_2());
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because the result comes back to act.onActivityResult tagged with
     * requestCode; a plain Context cannot receive results.
     */
    public static void openSettingsForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, SettingActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    public static void openChildDetail(Activity act) {
        Intent intent = new Intent(act, AllChildsLvActivity.class);
        // The flag is sent as the String "true", not a boolean, so the receiver has to compare
        // strings; getBooleanExtra would find no boolean and return its default.
        intent.putExtra("eventBus", "true");//发送eventBus消息的标示
        act.startActivity(intent);
    }
}
