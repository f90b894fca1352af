/*
 * Listener contract for a download: progress display, success with the saved path and update
 * details, and failure with error text, flags and the URL.
 */
package com.branoro.uclean_net_library;

public interface DownLoadInterface {

    void showDownLoadProgress(boolean isShow, int p, String message);

    void downloadApkSuc(String path, boolean isMust,
                        String versionName, String versionCode,
                        String updateDesc, boolean isSatisFied, boolean silent);

    void downLoadFail(String errMsg, String message,
                      boolean isMust, boolean isConnect, String url);
}
