/*
 * Holds shared settings for the Weex device pages. These are fixed route tags, relative bundle
 * paths for each device's page and order list, and two-letter device codes. It also holds mutable
 * per-device update state, reached through a lazily created shared instance. The two static name
 * fields are read and written directly on the class, not through the instance.
 */
package com.branoro.uclean_weex_library.adapter;

public class WeexActivityTag {

    /**
     * Both defaults are static, so one value is shared by all callers; the tag default equals
     * QUICK_WINDOW.
     */
    public static String cuurentActivityTag = "quickwindow";
    public static String currentActivityName = "WasherActivity";

    public static final String ROUTE_URL_KEY = "tag";

    public static final String BLUETOOTH = "bluetooth";
    public static final String WASHER = "washer";
    public static final String WATER = "water";
    public static final String SHOWER = "shower";
    public static final String AIR_CONDITIONER = "airconditioner";
    public static final String HAIR_DRYER = "hairdryer";
    public static final String QUICK_WINDOW = "quickwindow";


    /**
     * Paths are relative bundle locations; the order-list paths carry a defaultIndex=1 query
     * parameter appended to the file name.
     */
    public static final String BOTTOM_BOOTSTRAP_URL = "quickwindow/bootstrap.js";
    public static final String BLUETOOTH_URL = "bletool/bleIndex.js";
    public static final String WASHER_URL = "washer/home.js";
    public static final String WASHER_ORDER_URL = "washer/myOrder.js?defaultIndex=1";
    public static final String WATER_URL = "water/home.js";
    public static final String WATER_ORDER_URL = "water/records.js?defaultIndex=1";
    public static final String SHOWER_URL = "shower/home.js";
    public static final String SHOWER_ORDER_URL = "shower/orders.js?defaultIndex=1";
    public static final String AIRCONDITIONER_URL = "airconditioner/home.js";
    public static final String AIRCONDITIONER_ORDER_URL = "airconditioner/myOrder.js?defaultIndex=1";
    /**
     * The wind-named constants use hairdryer paths; WIND_URL is the same string as
     * NearBY_HAIRDRYER_URL.
     */
    public static final String WIND_URL = "hairdryer/home.js";
    public static final String HAIRDRYER_ORDER_URL = "hairdryer/myOrder.js?defaultIndex=1";
    public static final String QUICK_URL = "quickwindow/home.js";


    /**
     * Hairdryer, water and shower reuse their home bundles here, while washer and air conditioner
     * point at different bundles.
     */
    public static final String NearBY_HAIRDRYER_URL = "hairdryer/home.js";
    public static final String NearBY_WASHER_URL = "washer/reservation.js";
    public static final String NearBY_WATER_URL = "water/home.js";
    public static final String NearBY_SHOWER_URL = "shower/home.js";
    public static final String NearBY_AIRCONDITIONER_URL = "airconditioner/selectRoom.js";

    public static final String WASHER_COUPON_URL = "washer/coupon.js";


    public static final String WASHER_TAG = "BA";
    public static final String WATER_TAG = "CA";
    public static final String SHOWER_TAG = "DA";
    public static final String AIRCONDITIONER_TAG = "EA";
    public static final String WIND_TAG = "FA";
    public static final String QUICK_TAG = "QA";

    /**
     * Per-device update state, all false or empty until callers set it; the quick window has only
     * needUpdate, md5 and version entries.
     */
    public  boolean washerIsForceUpdate = false;
    public  boolean waterIsForceUpdate = false;
    public  boolean showerIsForceUpdate = false;
    public  boolean airconditionerIsForceUpdate = false;
    public  boolean windIsForceUpdate = false;


    public  boolean washerNeedUpdate = false;
    public  boolean waterNeedUpdate = false;
    public  boolean showerNeedUpdate = false;
    public  boolean airconditionerNeedUpdate = false;
    public  boolean windNeedUpdate = false;
    public  boolean quickNeedUpdate = false;

    public  boolean washerIsUpdating = false;
    public  boolean waterIsUpdating = false;
    public  boolean showerIsUpdating = false;
    public  boolean airconditionerIsUpdating = false;
    public  boolean windIsUpdating = false;

    public  boolean washerIsUpdating2 = false;
    public  boolean waterIsUpdating2 = false;
    public  boolean showerIsUpdating2 = false;
    public  boolean airconditionerIsUpdating2 = false;
    public  boolean windIsUpdating2 = false;

    public  boolean washerIsInstalling = false;
    public  boolean waterIsInstalling = false;
    public  boolean showerIsInstalling = false;
    public  boolean airconditionerIsInstalling = false;
    public  boolean windIsInstalling = false;

    public  String washerMd5 = "";
    public  String waterMd5 = "";
    public  String showerMd5 = "";
    public  String airconditionerMd5 = "";
    public  String windMd5 = "";
    public  String quickMd5 = "";

    public boolean weexIsReDownLoad = false;

    public String washerVersion = "";
    public String waterVersion = "";
    public String showerVersion = "";
    public String airconditionerVersion = "";
    public String windVersion = "";
    public String quickwindowVersion = "";



    /**
     * volatile so that under double-checked locking a thread reading a non-null reference also
     * sees the fully constructed object.
     */
    private static volatile WeexActivityTag weexActivityTag;

    /**
     * Public, so an object made with new is separate from the one getInstance returns.
     */
    public WeexActivityTag() {}

    public static WeexActivityTag getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (weexActivityTag == null) {
            synchronized (WeexActivityTag.class) {
                if (weexActivityTag == null) {
                    weexActivityTag = new WeexActivityTag();
                }
            }
        }
        return weexActivityTag;
    }



}
