// Stand-in for the JPush SDK's TagAliasCallback, which no registry serves: the result
// callback of JPushInterface.setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
