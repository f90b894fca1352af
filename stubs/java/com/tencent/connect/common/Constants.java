// Stand-in for the QQ SDK's request-code constants (Tencent QQ sign-in / share service).
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
