// Stand-in for the Weex SDK page instance: runs no JavaScript; render hands the listener an empty container view.
package org.apache.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.apache.weex.common.WXRenderStrategy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the SDK, runs no bundle: both render calls record the url and post to the main looper a
 * step that, unless destroy ran or no listener is set, makes an empty FrameLayout and reports it
 * created, then rendered at its unmeasured 0 by 0 size.
 */
public class WXSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private Context mContext;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private View mContainerView;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setTrackComponent(boolean trackComponent) {
    }

    /** pageName becomes the bundle url; the template is not run. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderInternal(pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderInternal(url);
    }

    private void renderInternal(String bundleUrl) {
        mBundleUrl = bundleUrl;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                View container = new FrameLayout(mContext);
                mContainerView = container;
                listener.onViewCreated(WXSDKInstance.this, container);
                listener.onRenderSuccess(WXSDKInstance.this, container.getWidth(), container.getHeight());
            }
        });
    }

    /** No JS context exists, so global events have no receiver. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public View getContainerView() {
        return mContainerView;
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mContainerView = null;
    }
}
