/*
 * Runs a staged connectivity check and reports one code through CheckCallback. The stages are
 * device link state, two pings, DNS lookups across several servers, then HTTP health requests to
 * every entry in urls. Each stage runs only if the one before passed; a failed stage ends the
 * chain with -1 to -4, and 0 means every stage passed. Failures also send the data gathered so far
 * to the tracking calls. Pings block the caller's thread, DNS runs on a new thread, and health
 * results land in a shared map that a Timer polls, so the final callback may arrive off the
 * calling thread.
 */
package com.branoro.uclean_net_library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.branoro.uclean_log_library.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

public class NetworkTestUtils {
    private static volatile NetworkTestUtils networkTestUtils = null;
    private String appBaseDomain = "https://test-api.service.example/";
    private String checkDomain = "https://test-check.service.example/";
    /**
     * Field initializers run in declaration order, so appBaseDomain and checkDomain must stay
     * above this line to be set when the three URLs are built. Later changes to those fields do
     * not rebuild the array. Its length drives both getTestCount and the completion test in
     * checkHealthAPI.
     */
    private String[] urls = new String[]{appBaseDomain + "albhealth", appBaseDomain + "health", checkDomain + "health"};
    /**
     * Holds the timer of the most recent health check; a finishing timer clears it only if it is
     * still the current one, so a newer check's timer reference is kept.
     */
    private Timer healthCheckTimer;

    /** The system property washer.fixed.addr, when set, replaces the fixed ping and DNS addresses. */
    private static String fixedAddress(String address) {
        return System.getProperty("washer.fixed.addr", address);
    }

    /**
     * Equals the number of health URLs polled, currently three.
     */
    public int getTestCount() {
        return urls.length;
    }

    /**
     * Double-checked lazy creation: the volatile field makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static NetworkTestUtils getInstance() {
        if (networkTestUtils == null) {
            synchronized (NetworkUtils.class) {
                if (networkTestUtils == null)
                    networkTestUtils = new NetworkTestUtils();
            }
        }
        return networkTestUtils;
    }

    public interface CheckCallback {
        void onFinish(int code, String msg);
    }

    public interface HealthCheckCallback {
        void onFinish(Map<String, Map<String, Object>> results);
    }

    public interface DNSCheckCallback {
        void onFinish(Map<String, Object>[] results);
    }

    /**
     * 检查连接网络状态
     *
     * @param context
     * @param localOnly 强制只使用本地DNS检测
     * @param callback
     */
    public void checkNetworkConnection(final Context context, final boolean localOnly, final CheckCallback callback) {
        // Stage one: with no connected network the check ends at once with -1, before any ping or
        // lookup.
        final boolean checkNetworkState = checkNetworkState(context);
        final int netType = NetworkUtils.getInstance().getAPNType(context);
        LogUtils.getInstance().d("Network", "网络连接：" + checkNetworkState + " 网络类型：" + netType, true);
        if (!checkNetworkState) {
            callback.onFinish(-1, "无网络连接");
            //埋点：当前网络信息
            UjingLogUtils.getInstance().trackDebug("network check", "netType", netType);
            UjingLogUtils.getInstance().trackDebugAliyun("network check", "netType", netType);
            return;
        }

        // Each ping blocks this thread until the ping process exits, so the caller waits for both
        // before anything else runs.
        final Map<String, Object> pingBaiduRes = ping(fixedAddress("www.baidu.com"));
        LogUtils.getInstance().d("Network", "ping www.baidu.com status:" + JSON.toJSONString(pingBaiduRes), true);
        final Map<String, Object> pingAliDnsRes = ping(fixedAddress("223.5.5.5"));
        LogUtils.getInstance().d("Network", "ping 223.5.5.5 status:" + JSON.toJSONString(pingAliDnsRes), true);

        // The casts hold because ping stores an Integer under "code" on every path; either ping
        // failing gives -2.
        if ((int) pingBaiduRes.get("code") == -1 || (int) pingAliDnsRes.get("code") == -1) {
            callback.onFinish(-2, "无法连接外部网络");
            //埋点：当前网络信息
            UjingLogUtils.getInstance().trackDebug("network check", "netType", netType, "pingBaidu", pingBaiduRes, "pingAliDns", pingAliDnsRes);
            UjingLogUtils.getInstance().trackDebugAliyun("network check", "netType", netType, "pingBaidu", pingBaiduRes, "pingAliDns", pingAliDnsRes);
            return;
        }

        final String[] domains = new String[]{"api.service.example", "marketing.laundry.example", "ads.laundry.example", "s.laundry.example", "b.service.example"};
        String[] servers;
        // localOnly keeps only the system resolver, giving 5 lookups; otherwise 3 servers by 5
        // domains give 15.
        if (localOnly) {
            servers = new String[]{"local"};
        } else {
            servers = new String[]{"local", fixedAddress("223.5.5.5"), fixedAddress("dns13.hichina.com")};
        }
        // This callback runs on the background thread started by checkDNS, so codes -3, -4 and 0
        // are not delivered on the caller's thread.
        checkDNS(new DNSCheckCallback() {
            @Override
            public void onFinish(final Map<String, Object>[] results) {
                final Map<String, Object> lookupRes = new HashMap<>();
                lookupRes.put("details", results);
                boolean hasError = false;
                // lookupRes keeps the raw array under "details" and one Boolean per server that
                // stays true only while every domain on it resolved. If "local" fails on one
                // domain, its entry turns false and stays false. hasError becomes true if any
                // single lookup failed.
                for (int idx = 0; idx < results.length; idx++) {
                    String dnsServer = (String) results[idx].get("dnsServer");
                    boolean hostnameIsOk = (int) results[idx].get("code") == 0;
                    if (hasError == false && hostnameIsOk == false)
                        hasError = true;
                    // The first entry seen for a server starts from true, so its value is just
                    // that lookup's outcome.
                    boolean serverIsOk = lookupRes.containsKey(dnsServer) ? (Boolean) lookupRes.get(dnsServer) : true;
                    serverIsOk = serverIsOk && hostnameIsOk;
                    lookupRes.put(dnsServer, serverIsOk);
                }

                if (hasError) {
                    callback.onFinish(-3, "DNS 解析失败");
                    //埋点：当前网络信息
                    UjingLogUtils.getInstance().trackDebug("network check", "netType", netType, "pingBaidu", pingBaiduRes, "pingAliDns", pingAliDnsRes, "dnsLookup", lookupRes);
                    UjingLogUtils.getInstance().trackDebugAliyun("network check", "netType", netType, "pingBaidu", pingBaiduRes, "pingAliDns", pingAliDnsRes, "dnsLookup", lookupRes);
                    return;
                }

                // Reached only when all DNS lookups succeeded; the health stage nests inside the
                // DNS callback.
                checkHealthAPI(new HealthCheckCallback() {
                    @Override
                    public void onFinish(final Map<String, Map<String, Object>> results) {
                        // The first non-zero code found reports -4 and returns, so the callback
                        // runs once. Iteration order over the concurrent map is unspecified, but
                        // any failing URL gives the same result.
                        for (Map.Entry<String, Map<String, Object>> Name : results.entrySet()) {
                            if ((int) Name.getValue().get("code") != 0) {
                                callback.onFinish(-4, "无法连接服务器");
                                //埋点：当前网络信息
                                UjingLogUtils.getInstance().trackDebug("network check", "netType", netType, "pingBaidu", pingBaiduRes,
                                        "pingAliDns", pingAliDnsRes, "dnsLookup", lookupRes,
                                        "healthCheck", results);
                                UjingLogUtils.getInstance().trackDebugAliyun("network check", "netType", netType, "pingBaidu", pingBaiduRes,
                                        "pingAliDns", pingAliDnsRes, "dnsLookup", lookupRes,
                                        "healthCheck", results);
                                return;
                            }
                        }
                        // Reached only when every URL recorded code 0.
                        callback.onFinish(0, "网络连接正常");
                    }
                });
            }
        }, domains, servers);
    }

    /**
     * 检查网络状态
     *
     * @param context
     * @return 是否连接上
     */
    public boolean checkNetworkState(Context context) {
        // Below API 23 only the Wi-Fi and mobile types are queried; from 23 on, every network is
        // scanned for a connected one.
        return Build.VERSION.SDK_INT < 23 ? checkState_23(context) : checkState_23orNew(context);
    }

    private boolean checkState_23(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        Boolean wifi = wifiInfo != null && wifiInfo.isConnected();
        Boolean internet = mobileInfo != null && mobileInfo.isConnected();
        // Both values are already computed, so the non-short-circuit or only combines them: either
        // link connected means true.
        if (wifi | internet) {
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean checkState_23orNew(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = con.getAllNetworks();
        boolean netState = false;
        // An empty network array leaves netState false; the loop stops at the first connected
        // network.
        if (networks.length > 0) {
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = con.getNetworkInfo(networks[i]);
                if (networkInfo != null && networkInfo.isConnected()) {
                    netState = true;
                    break;
                }
            }
        }
        return netState;
    }


    /**
     * Sends one asynchronous GET per URL and reports once every URL has an entry in the map.
     */
    public void checkHealthAPI(HealthCheckCallback callback) {
        // The map is concurrent because listeners write it on the main thread while the Timer
        // thread reads its size.
        final Map<String, Map<String, Object>> result = new ConcurrentHashMap<>();

        for (final String url : urls) {
            // Each listener stores exactly one entry keyed by its URL: code 0 on success,
            // otherwise the HTTP status or -1 for an I/O error. URLs must be distinct, since a
            // repeated key would keep the map smaller than urls.length.
            OkHttpClientUtils.getOkHttpClientUtils().getDataAsyncNonStandard(url, null, new NonStandardCallback(new HandleNonStandardResultListener() {

                @Override
                public void onFailure(final int code, final String message) {
                    result.put(url, new HashMap<String, Object>() {{
                        put("code", code);
                        put("msg", message);
                    }});
                }

                @Override
                public void onSuccess(String response) {
                    result.put(url, new HashMap<String, Object>() {{
                        put("code", 0);
                    }});
                }
            }));
        }
        // 轮询直到所有接口都有结果
        final Timer timer = new Timer();
        healthCheckTimer = timer;
        // Starts after 1 ms and checks every 100 ms; when all URLs have answered it calls back
        // once and cancels itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (result.size() == urls.length) {
                    callback.onFinish(result);
                    timer.cancel();
                    if (healthCheckTimer == timer) {
                        healthCheckTimer = null;
                    }
                }
            }
        }, 1, 100);
    }

    /**
     * ping
     *
     * @param ip ip 网址
     * @return 返回Map
     */
    public static final Map<String, Object> ping(String ip) {
        // Runs the system ping with three probes and a one-second wait each. Exit status 0 gives
        // code 0; any other status, or an exception, gives code -1 with the status or the
        // exception message.
        Map<String, Object> map = new HashMap<String, Object>();
        Runtime run = Runtime.getRuntime();
        Process proc = null;
        try {
            proc = run.exec("ping -c 3 -W 1 " + ip);
            InputStream in = proc.getInputStream();
            BufferedReader buf = new BufferedReader(new InputStreamReader(in));
            StringBuffer content = new StringBuffer();
            String result;
            // Reading the output to its end lets the process finish writing before waitFor is
            // called.
            while ((result = buf.readLine()) != null) {
                content.append(result);
            }
            int sta = proc.waitFor();
            if (sta == 0) {
                map.put("code", 0);
                map.put("status", 0);
                map.put("message", "success");
            } else {
                map.put("code", -1);
                map.put("status", sta);
                map.put("message", "failed");
            }
        } catch (IOException e) {
            map.put("code", -1);
            // On exceptions no exit status exists, so "status" is null while "code" is still -1.
            map.put("status", null);
            map.put("message", e.getMessage());
        } catch (InterruptedException e) {
            map.put("code", -1);
            map.put("status", null);
            map.put("message", e.getMessage());
        } finally {
            if (proc != null) {
                // The process is destroyed on every path, including after an exception.
                proc.destroy();
            }
            run.gc();
        }
        return map;
    }

    public void checkDNS(final DNSCheckCallback callback) {
        // Uses the same five domains and three servers as the full check, giving 15 lookups.
        checkDNS(
                callback,
                new String[]{"api.service.example", "marketing.laundry.example", "ads.laundry.example", "s.laundry.example", "b.service.example"},
                new String[]{"local", fixedAddress("223.5.5.5"), fixedAddress("dns13.hichina.com")}
        );
    }

    private void checkDNS(final DNSCheckCallback callback, final String[] domains, final String[] servers) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Results are ordered server-major: slot = i * domains.length + j. With 5 domains,
                // server 1 and domain 2 land in slot 7.
                final Map<String, Object>[] result = new Map[servers.length * domains.length];
                for (int i = 0; i < servers.length; i++) {
                    for (int j = 0; j < domains.length; j++) {
                        final int finalJ = j;
                        final int finalI = i;
                        // lookupByServer calls back before it returns, so the lookups run one
                        // after another on this thread. The last (i, j) pair therefore finishes
                        // last, when every slot is filled.
                        lookupByServer(domains[j], servers[i],
                                new LookupCallback() {
                                    @Override
                                    public void onFinish(int code, String message) {
                                        result[finalI * domains.length + finalJ] = new HashMap<String, Object>() {{
                                            put("dnsServer", servers[finalI]);
                                            put("hostname", domains[finalJ]);
                                            put("code", code);
                                            put("message", message);
                                        }};
                                        Log.d("NetworkTestUtils", "onFinish: " + finalJ + " : " + finalI);
                                        // With no domains or no servers the loops never run and
                                        // the callback is never called.
                                        if (finalJ == domains.length - 1 && finalI == servers.length - 1) {
                                            callback.onFinish(result);
                                        }
                                    }
                                }
                        );
                    }
                }
            }
        });
        thread.start();
    }

    private interface LookupCallback {
        void onFinish(int code, String message);
    }

    /**
     * "local" resolves through the system resolver; any other name is queried directly for an A
     * record on port 53. callback2 logs and tracks each outcome before passing it to callback1.
     */
    private void lookupByServer(final String domain, final String dnsServer, final LookupCallback callback1) {
        LookupCallback callback2 = new LookupCallback() {
            @Override
            public void onFinish(int code, String message) {
                if (callback1 != null) {
                    LogUtils.getInstance().d("Network", String.format("DNS 检测结果：域名=%s, dns=%s, code=%s, message=%s", domain, dnsServer, code, message), true);
                    //埋点：当前网络信息
                    UjingLogUtils.getInstance().trackDebug("dns check", "hostname", domain, "dnsServer", dnsServer, "code", code, "message", message);
                    UjingLogUtils.getInstance().trackDebugAliyun("dns check", "hostname", domain, "dnsServer", dnsServer, "code", code, "message", message);
                    callback1.onFinish(code, message);
                }
            }
        };

        try {
            LogUtils.getInstance().d("Network", String.format("DNS 开始检测：域名=%s, dns=%s", domain, dnsServer), true);

            if (dnsServer != "local") {
                Lookup lookup = new Lookup(domain, Type.A);
                Resolver resolver = new SimpleResolver(dnsServer);
                resolver.setPort(53);
                lookup.setResolver(resolver);
                lookup.run();
                // On success the message is the data of the first answer record, the resolved
                // address as text.
                if (lookup.getResult() == Lookup.SUCCESSFUL)
                    callback2.onFinish(0, lookup.getAnswers()[0].rdataToString());
                else
                    callback2.onFinish(-1, lookup.getErrorString());
            } else {
                InetAddress inetAddress = InetAddress.getByName(domain);
                if (inetAddress != null && !inetAddress.getHostAddress().isEmpty())
                    callback2.onFinish(0, inetAddress.getHostAddress());
                else
                    callback2.onFinish(-1, "local parse failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as an unresolvable host or a bad server name, still produces a
            // -1 callback carrying the exception message.
            callback2.onFinish(-1, e.getMessage());
        }
    }


}
