package cn.com.do1.zxjy.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import cn.com.do1.component.core.RqeustFragmentActivity;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.HeadLayout;

import java.io.Serializable;

/**
 * Base of the community screens: a FragmentActivity that sends requests through
 * {@link RqeustFragmentActivity}, sets the layout a subclass names in {@link #getContentViewID()}
 * (0 to set it itself), opens other screens and places fragments.
 */
public abstract class BaseFragmentActivity extends RqeustFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentViewID() != 0) {
            setContentView(getContentViewID());
        }
    }

    /** The layout of the screen, or 0 when the subclass sets its content itself. */
    protected abstract int getContentViewID();

    /** Opens cls, and closes this screen when isCloseSelf. */
    protected void skip(Class<?> cls, boolean isCloseSelf) {
        startActivity(new Intent(this, cls));
        if (isCloseSelf) {
            finish();
        }
    }

    /** Opens cls for a result. */
    protected void skip(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /** Opens cls with one extra, and closes this screen when isCloseSelf. */
    protected void skip(String key, Serializable value, Class<?> cls, boolean isCloseSelf) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
        if (isCloseSelf) {
            finish();
        }
    }

    /** Adds fragment (with args as its arguments, when given) to the container. */
    protected void addFragment(int containerId, Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    /** The screen as the title bar over list, a list fragment that pages through urlInfo's answers. */
    protected void showList(String title, BaseListFragment list, UrlInfo urlInfo) {
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        setContentView(HeadLayout.wrap(this, content));
        new HeadBuilder(this).setTitle(title);
        list.createBundle(urlInfo);
        addFragment(R.id.content, list, null);
    }

    /** Puts fragment (with args as its arguments, when given) in place of the container's one. */
    protected void replaceFragment(int containerId, Fragment fragment, Bundle args) {
        if (fragment.isAdded() && fragment.getId() == containerId) {
            return; // already the container's fragment: nothing to replace
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
