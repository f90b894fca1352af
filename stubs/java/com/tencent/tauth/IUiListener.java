// Stand-in for the QQ SDK's result listener (Tencent QQ sign-in / share service).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
