package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's alias and tags callback (push service, not served here).
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
