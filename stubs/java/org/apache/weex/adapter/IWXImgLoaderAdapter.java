// Stand-in for the Weex SDK's image loader adapter interface.
package org.apache.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {

    void setImage(String url, ImageView view);
}
