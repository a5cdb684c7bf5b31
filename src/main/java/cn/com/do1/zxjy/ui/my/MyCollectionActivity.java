/*
 * Hosts the favourite-article list. onCreate builds a request URL carrying the user id, hands it
 * to a MyCollectionContextListFragment and adds that fragment. refresh reloads the list with
 * caching turned off each time the activity resumes and whenever a FavNumEvent arrives.
 */
package cn.com.do1.zxjy.ui.my;

import android.annotation.SuppressLint;
import android.os.Bundle;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.postevent.FavNumEvent;
import cn.com.do1.zxjy.widget.HeadBuilder;

import de.greenrobot.event.EventBus;

/**
 * 我的收藏
 */
@SuppressLint("ResourceAsColor")
public class MyCollectionActivity extends BaseActivity {
    private HeadBuilder mHeadBuilder;
    private BaseListFragment mListFragment = new MyCollectionContextListFragment();
    private UrlInfo mUrlInfo = new UrlInfo();
    private String userid;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect);
        // Registered here and unregistered in onDestroy, so the bus keeps no reference to the
        // activity after it is gone.
        EventBus.getDefault().register(this);
        userid = super.getUserId_2();
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("我的收藏");
        mUrlInfo.setUrl(AppConfig.Method.AJAX_LIST_COLLECT_ARTICLE);
        mUrlInfo.putParams("userid", userid);
        // The url and its userid parameter must be set before createBundle, which packs them for
        // the fragment.
        mListFragment.createBundle(mUrlInfo);
        super.addFragment(R.id.list_education, mListFragment, null);

    }
    private  void refresh(){
        mListFragment.setUseCache(false);
        mListFragment.doLoad();
    }
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * EventBus calls this on the main thread for each FavNumEvent, so the list reload runs on the
     * UI thread.
     */
    public void onEventMainThread(FavNumEvent favNumEvent) {
        refresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
