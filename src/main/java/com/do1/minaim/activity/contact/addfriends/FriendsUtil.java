/*
 * Holds one lazily created shared instance that picks which detail activity name the friend list
 * opens, based on Constants.FRIEND_DETAIL_TYPE.
 */
package com.do1.minaim.activity.contact.addfriends;

import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;

/**
 * <p>描述：好友列表功能表示类</p>
 */
public class FriendsUtil {

    public static FriendsUtil friendUtil;

    public static FriendsUtil getInstance() {
        if (friendUtil == null)
            friendUtil = new FriendsUtil();
        return friendUtil;
    }

    /** 获取好友中的详情类型 */
    public String getDetailActivity() {
        String activity;
        // Type 0 picks the school detail screen and type 2 the contact detail screen; any other
        // value falls back to FriendsDetailActivity.
        if (Constants.FRIEND_DETAIL_TYPE == 0) {
            activity = ActivityNames.ContactSchoolDetailActivity;
        } else if (Constants.FRIEND_DETAIL_TYPE == 2) {
            activity = ActivityNames.ContactDetailActivity;
        } else {
            activity = ActivityNames.FriendsDetailActivity;
        }
        return activity;
    }
}
