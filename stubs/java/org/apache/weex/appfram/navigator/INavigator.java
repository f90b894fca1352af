// Stand-in for the Weex SDK's host navigator hook.
package org.apache.weex.appfram.navigator;

import android.app.Activity;

public interface INavigator {

    boolean push(Activity activity, String param);
}
