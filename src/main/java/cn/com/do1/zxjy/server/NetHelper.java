/*
 * Answers two connectivity questions for a Context: whether the active network is connected at
 * all, and whether it is connected over Wi-Fi. Both static checks ask ConnectivityManager for the
 * active network and return false when there is none or when any exception is thrown.
 */
package cn.com.do1.zxjy.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *
 * @Description 网络连接辅助类
 *
 */
public class NetHelper {

    /**
     * 是否连上互联网
     */
    public static boolean IsHaveInternet(Context context) {
        boolean flag = false;
        try {
            ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manger.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
            	flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 判断当前有联网用wifi连的
     */
    public static boolean isWifiNet(Context context) {

        try {
            ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manger.getActiveNetworkInfo();
            // Only a connected network whose type equals TYPE_WIFI passes, so a connected mobile
            // network gives false here while IsHaveInternet gives true.
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public NetHelper() {
    }
}
