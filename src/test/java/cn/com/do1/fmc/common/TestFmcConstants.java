package cn.com.do1.fmc.common;

import cn.com.do1.zxjy.common.AppConfig;

import com.zy.fmc.util.Config;

import stubserver.StandIns;

/**
 * The application as tests run it: Robolectric picks this class (Test + the manifest's application
 * class) and it points the app's hosts at the stand-in servers on 127.0.0.1 before the app starts.
 */
public class TestFmcConstants extends FmcConstants {

    @Override
    public void onCreate() {
        pointAt(StandIns.start());
        super.onCreate();
    }

    /** Sets every host setting of the app to the stand-ins' addresses. */
    public static void pointAt(StandIns servers) {
        String url = servers.backendUrl();
        Config.APP_HOST = url;
        Config.APP_HOST_2 = url;
        // This setting takes a trailing slash, unlike APP_HOST.
        Config.APP_HOST_ZXJY = url + "/";
        com.zy.fmc.activity.MoreActivity.UPDATE_HOST = url;
        com.zy.fmc.activity.MainActivity.UPDATE_HOST = url;
        AppConfig.setServerUrl(url);
        AppConfig.setApiHostAddress(url, url);
        com.do1.minaim.apptool.Constants.clearServer();
        // One entry as host|port|url/, joined by pipes.
        com.do1.minaim.apptool.Constants.addServer(servers.chatHost() + "|" + servers.chatPort() + "|" + url + "/");
        com.do1.minaim.apptool.Constants.SERVER_URL2 = url + "/";
    }
}
