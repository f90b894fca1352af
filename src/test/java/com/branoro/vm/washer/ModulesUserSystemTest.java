package com.branoro.vm.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.branoro.server.BackendStub;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.advert.UjingAds;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.device.SystemModule;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.location.LocationModule;
import com.branoro.vm.washer.log.LogModule;
import com.branoro.vm.washer.permission.PermissionModule;
import com.branoro.vm.washer.umeng.UmengModule;
import com.branoro.vm.washer.userinfo.UserModule;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** ujingUser, ujingSystem, ujingPermission, ujingLocation, ujingUmeng, ujingLog and ujingAds as a page calls them. */
public class ModulesUserSystemTest extends WeexBridge {

    /**
     * Builds an option map from alternating key/value arguments, e.g. options("key", "k", "value",
     * 5) gives {key=k, value=5} and options() gives an empty map. Keys must be Strings or the cast
     * throws, an odd count throws on pairs[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, Object> options(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void userAndSystem() throws Exception {
        // userLoginSuc stores the parsed UserInfo as the signed-in user; the null and 0 arguments
        // leave its other inputs unset.
        activity.userLoginSuc(JSON.parseObject("{\"id\":7,\"lbUserId\":8,\"token\":\"t\",\"mobile\":\"13800000000\"}",
                UserInfo.class), null, null, null, 0, null);
        Answer user = new Answer();
        this.<UserModule>module("ujingUser").getCurrentUserInfo(user);
        Map<String, Object> info = (Map<String, Object>) user.map().get("userInfo");
        // The module renames the stored fields: UserInfo.id 7 comes back as userId, lbUserId 8 as
        // id, and token as accessToken.
        assertEquals(7, info.get("userId"));
        assertEquals(8, info.get("id"));
        assertEquals("t", info.get("accessToken"));

        SystemModule system = module("ujingSystem");
        Answer device = new Answer();
        system.getSystemInfo(device);
        assertNotNull(device.map().get("model"));

        // With supportInstallMnet set to "alipay", the expected answer maps alipay to true and
        // wechat to false, and the unknown "foo" gets no entry because the map comparison is
        // exact.
        AllStatics.supportInstallMnet = "alipay";
        Answer installed = new Answer();
        system.isAppInstall(options("appType", Arrays.asList("alipay", "wechat", "foo")), installed);
        assertEquals(options("alipay", true, "wechat", false), installed.map().get("appType"));

        Answer set = new Answer();
        Answer get = new Answer();
        Answer missing = new Answer();
        system.setSessionStorage(options("key", "k", "value", 5), set);
        system.getSessionStorage(options("key", "k"), get);
        // A key never set is answered with errorCode "-1" as a String, not with a null result.
        system.getSessionStorage(options("key", "none"), missing);
        assertEquals(5, get.map().get("result"));
        assertEquals("-1", missing.map().get("errorCode"));

        Answer history = new Answer();
        system.setHistoryStore(options("storeHistoryData", Arrays.asList(options("a", 1), options("b", 2))), history);
        assertEquals("0", history.map().get("errorCode"));
        // Two history entries are stored under HISTORY_DATA, with their count kept as the int
        // "size".
        assertEquals(2, new SharedPreferencesUtils(activity, "HISTORY_DATA").getInt("size"));

        // makePhoneCall takes no callback; idle() runs the posted work so the dial intent has been
        // started before it is read.
        system.makePhoneCall(options("phoneNumber", "10086"));
        idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void permissionsLocationUmengLogAds() throws Exception {
        PermissionModule permission = module("ujingPermission");
        Answer check = new Answer();
        permission.checkSelfPermissions(options("permissions", Arrays.asList("camera", "foo")), check);
        // The answer list keeps the request's order and length: camera is false because the test
        // never grants it, and the unknown "foo" becomes an empty map in its slot.
        assertEquals(Arrays.asList(options("camera", false), options()), check.map().get("data"));

        Answer set = new Answer();
        permission.setPermissions(options("permissions", Collections.singletonList("camera")), set);
        assertEquals("0", set.map().get("errorCode"));
        // The regex strips everything up to the last dot, so the compare does not depend on the
        // activity's package.
        assertEquals("PermissionsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        Answer jump = new Answer();
        permission.jumpToSystemSetting(options("permission", "appDetail"), jump);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Answer service = new Answer();
        permission.goToService(options("permission", "bluetoothService"), service);
        assertEquals("pending", ((Map<String, Object>) service.map().get("data")).get("status"));

        Answer location = new Answer();
        this.<LocationModule>module("ujingLocation").getCurrentLocation(options(), location);
        // 30.3 is the latitude of the GPS fix WeexBridge.openScreen simulates before the screen is
        // built.
        assertEquals(30.3, ((Map<String, Object>) location.map().get("result")).get("latitude"));

        UmengModule umeng = module("ujingUmeng");
        // The Umeng calls take no callback, so this part only shows that a start, click and end
        // sequence does not throw.
        umeng.onPageStartAction(options("event", "page"));
        umeng.clickEventAction(options("event", "tap", "attributes", options("k", "v")));
        umeng.onPageEndAction(options("event", "page"));

        LogModule log = module("ujingLog");
        log.writeLog(options("level", "info", "store", true, "content", options("title", "pay", "id", 3)));
        JSONArray batch = new JSONArray();
        batch.add(options("weexLine", "l1"));
        log.postLogToServe(options("data", batch));
        DeviceUtils.getInstance().setUploadLog(true);
        UjingLogUtils.getInstance().forcePostLogs();
        await(() -> BackendStub.logs().stream().anyMatch(l -> l.startsWith("/c ") && l.contains("l1")));

        Answer ad = new Answer();
        this.<UjingAds>module("ujingAds").loadLDRewardVideoAd(options(), ad);
        assertEquals("0", ad.map().get("errorCode"));
    }
}
