/*
 * Callbacks for an avatar and account-binding flow: picture selection delivers a Uri plus a
 * Bitmap, or a crop failure; then come OSS temp-token and upload pairs, an icon Bitmap, and
 * bind/unbind pairs whose successes carry a message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import android.graphics.Bitmap;
import android.net.Uri;

import com.branoro.vm.washer.entity.BindThirdInfo;
import com.branoro.vm.washer.entity.OssTempInfo;

public interface PersonalCenterActivityInterface {
    void onPictureSelected(Uri fullUri, Bitmap bitmap);

    void cutImgFail();

    void getTempTokenSuc(OssTempInfo body);

    void getTempTokenFail(int errCode, String errMsg);

    void uploadImgSuc(String imgUrl);

    void uploadImgFail(Object putObject, String e);

    void findIcon(Bitmap iconBitmap);

    void bindSuc(String msg, BindThirdInfo body);

    void bindFail(int errCode, String errMsg);

    void unBindSuc(String msg);

    void unBindFail(int errCode, String errMsg);
}
