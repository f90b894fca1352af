// Stand-in for the China Merchants Bank payment API factory (billing).
package cmbapi;

import android.app.Activity;

public class CMBApiFactory {
    public static CMBApi createCMBAPI(Activity activity, String appId) {
        return new CMBApi(activity);
    }

    public static void destroyCMBAPI() {
    }
}
