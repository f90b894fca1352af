/*
 * Holds app-wide network state in a lazily created singleton. It classifies the active connection,
 * looks up the public IP into the static IP field, and keeps shared paths, download flags and user
 * fields that other code reads and writes. getAPNType maps the connection type and radio subtype
 * to the class's numeric constants. getIpAddress runs on its own thread and always leaves IP set,
 * falling back to a local address on failure.
 */
package com.branoro.uclean_net_library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.branoro.uclean_log_library.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.json.JSONObject;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    private static volatile NetworkUtils networkUtils = null;

    public NetworkUtils() {
    }

    /**
     * Double-checked lazy creation; the volatile field makes the built instance visible to threads
     * that skip the lock.
     */
    public static NetworkUtils getInstance() {
        if (networkUtils == null) {
            synchronized (NetworkUtils.class) {
                if (networkUtils == null)
                    networkUtils = new NetworkUtils();
            }
        }
        return networkUtils;
    }

    private boolean isDebug = true;
    /**
     * Empty until getIpAddress finishes on its background thread; readers before that see "".
     */
    public static String IP = "";                                                                         //ip地址
    /**
     * Both paths end with a separator so file names can be appended directly.
     */
    public final String MAIN_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "uclean" + File.separator;//主目录文件暂存地址
    /**
     * isDebug is declared above this line, so its value is set here; true selects the test
     * hot-update directory.
     */
    public final String WEEX_FILE_PATH = isDebug ? MAIN_FILE_PATH + ".hot_update_file_test" + File.separator : MAIN_FILE_PATH + ".hot_update_file" + File.separator;
    public boolean washerIsDownloading = false;
    public boolean waterIsDownloading = false;
    public boolean showerIsDownloading = false;
    public boolean airconditionerIsDownloading = false;
    public boolean windIsDownloading = false;
    public boolean quickIsDownloading = false;

    public String token = "";                                                                             //用户token
    public String userId = "";                                                                            //用户id

    public static final int UNKNOWN = 0;

    /**
     * 以太网
     */
    public static final int ETHERNET = 1;

    /**
     * WIFI
     */
    public static final int WIFI = 98;

    /**
     * 2G
     */
    public static final int TWO_G = 2;

    /**
     * 3G
     */
    public static final int THREE_G = 3;

    /**
     * 4G
     */
    public static final int FOUR_G = 4;

    /**
     * 5G
     */
    public static final int FIVE_G = 5;


    /**
     * 检查网络类型
     *
     * @param context
     * @return 返回网络类型
     */
    public int getAPNType(Context context) {
        // Returns UNKNOWN when there is no active network, for other connection types, and for any
        // mobile subtype not listed. An LTE link while roaming also returns UNKNOWN, since every
        // mobile branch requires not roaming.
        int netType = UNKNOWN;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = WIFI;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    && !mTelephony.isNetworkRoaming()) {
                netType = THREE_G;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    && !mTelephony.isNetworkRoaming()) {
                netType = TWO_G;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = FOUR_G;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_NR
                    && !mTelephony.isNetworkRoaming()) {
                netType = FIVE_G;
            }
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
            netType = ETHERNET;
        }
        return netType;
    }


    /**
     * 获取当前用户的实际IP地址（联网状态下）
     */
    public void getIpAddress() {
        // The request runs on a new thread, so IP is updated some time after this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    //利用URL和HttpURLConnect对象,我们可以很轻松地读取网页字节流
                    URL url = new URL("http://ip.taobao.com/service/getIpInfo2.php?ip=myip");
                    //得到connection对象。
                    connection = (HttpURLConnection) url.openConnection();
                    //设置请求方式
                    connection.setUseCaches(false);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36");
                    // The first getResponseCode call sends the request; the later call reuses the
                    // stored status.
                    LogUtils.getInstance().e(TAG, "connection.getResponseCode() == " + connection.getResponseCode());
                    //连接
                    if (connection.getResponseCode() == 200) {
                        //得到响应流
                        InputStream inputStream = connection.getInputStream();
                        //获取响应
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line + "\n");
                        }
                        // Expects a JSON body with a "code" field and, when it equals "0", a
                        // "data" object holding "ip".
                        JSONObject tJSONObject = new JSONObject(response.toString());
                        String code = tJSONObject.getString("code");
                        LogUtils.getInstance().e(TAG, "提示：" + response.toString());
                        if (code.equals("0")) {
                            IP = tJSONObject.getJSONObject("data").getString("ip");
                            LogUtils.getInstance().e(TAG, "您的IP地址是：" + IP);
                        } else {
                            // When the service reports an error or a non-200 status, the device's
                            // own local host address is used instead.
                            IP = InetAddress.getLocalHost().getHostAddress();
                            LogUtils.getInstance().e(TAG, "IP接口异常，无法获取IP地址！局域网ip == " + IP);
                        }
                    } else {
                        IP = InetAddress.getLocalHost().getHostAddress();
                        LogUtils.getInstance().e(TAG, "网络连接异常，无法获取IP地址！局域网ip == " + IP);
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed JSON body, leaves IP at the loopback
                    // address.
                    IP = "127.0.0.1";
                    LogUtils.getInstance().e(TAG, "获取IP地址时出现异常，异常信息是：" + e.toString());
                } finally {
                    // Closing and disconnecting in finally releases the stream and connection on
                    // every path, including failures.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

}
