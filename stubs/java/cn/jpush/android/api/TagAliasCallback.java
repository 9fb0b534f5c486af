/*
 * Stand-in for the JPush Android client's cn.jpush.android.api.TagAliasCallback (push service,
 * not served by the registry).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
