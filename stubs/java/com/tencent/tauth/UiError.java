// Stand-in for the QQ SDK's error object (Tencent QQ sign-in / share service).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
}
