/*
 * Carries one event as a mutable, serializable value: an int id, a string-keyed data map, a target
 * string and a typed payload of type T, each set and read through plain accessors with no checks
 * or defaults. The nested EventIds class holds the int codes as compile-time constants, with
 * top-level codes from 1 to 41 and Bluetoothle codes from 1001 to 1028, so the two sets never
 * share a value. getEventStrById turns most Bluetoothle codes back into their constant names; for
 * example 1012 gives "CREATE_BLE_CONNECTION". Nothing here ties an id to the data or payload that
 * goes with it; that pairing is left to the code that builds and reads these objects.
 */
package com.branoro.vm.washer.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * Serialization only succeeds if every value held in eventData and eventObj is serializable at
 * runtime too, because Java throws NotSerializableException on the first field value that is not.
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing members changes it, and then reading bytes written before the change fails with
 * InvalidClassException.
 */
public class EventBusObject<T>  implements Serializable {

    /**
     * Stays 0 if never set, a value that no EventIds constant uses.
     */
    private int eventId;
    /**
     * Stored and returned by reference, so any change the caller makes to the map after
     * setEventData is also seen through getEventData. Null until set.
     */
    private Map<String,Object> eventData;
    private String eventTargetWeex;

    /**
     * After type erasure this field is held as Object, so whether serialization works depends on
     * the runtime class of the value, not on T.
     */
    private T eventObj;

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventTargetWeex() {
        return eventTargetWeex;
    }

    public void setEventTargetWeex(String eventTargetWeex) {
        this.eventTargetWeex = eventTargetWeex;
    }


    public T getEventObj() {
        return eventObj;
    }

    public void setEventObj(T eventObj) {
        this.eventObj = eventObj;
    }

    /**
     * Ids are plain ints, not an enum, so the compiler accepts any int where an id is expected.
     * Declaration order is not numeric order (FINISHWEEX 7 comes before ALIPAY 5), and 4 and 10
     * are unassigned. A new constant must take an unused value, because two constants with the
     * same number cannot be told apart once stored in eventId.
     */
    public static class EventIds {
        public final static int TOSCANCODE = 1;
        public final static int QRCODERESULT = 2;
        public final static int DEVICEINFO = 3;
        public static final int FINISHWEEX = 7;
        public static final int ALIPAY = 5;
        public static final int WEEXJUMP = 6;

        public static final int SDCARDPERMISSION = 9;
        public static final int CALLPHONE = 8;

        public static final int NATIVE_QRCODERESULT = 11;
        public static final int WECHATPAY = 12;
        public static final int UNIONPAY = 13;

        public static final int UNIONSEPAY = 14;
        public static final int CMBPAY = 15;
        public static final int QQSHARE = 16;
        public static final int OPENWEBVIEW = 17;
        public static final int NAVIGATETO = 18;
        public static final int RELAUNCH = 19;
        public static final int REDIRECTTO = 20;
        public static final int NAVIGATEBACK=21;
        public static final int ALIPAYF2F = 22;

        public static final int SETSTATUSBARTEXTCOLOR=23;

        public static final int SHOWMULTILEVELDIALOG = 24;

        public static final int SHOWKEYBOARD=25;
        public static final int HIDEKEYBOARD=26;

        public static final int LDREWARDADVERT=27;
        public static final int ALIPAY_AUTH = 28;
        public static final int ABCPAY=29;

        public static final int SHOWDIALOG=30;
        public static final int SHOWREDPACKETVIEW=31;
        public static final int HIDEREDPACKETVIEW=32;
        public static final int JUMPTOWEEXPAGE=33;
        public static final int RELOADORDER=34;
        public static final int CCBPAY=35;

        public static final int OPEN_BOTTOMBOOTSTRAP=36;
        public static final int HIDE_BOTTOMBOOTSTRAP=37;
        public static final int DISMISS_BOTTOMBOOTSTRAP=38;

        public static final int GET_BOTTOMBOOTSTRAP_DATA=39;

        public final static int DISMISS_BOTTOMBOOTSTRAPV2=40;


        public static final int BOCPAY=41;

        /**
         * Finds the id in the switch below and returns the matching Bluetoothle constant's name;
         * for example 1005 gives "GET_BLUETOOTH_ADAPTER_STATE". Any id without a case falls
         * through and gets an empty string, not null or an exception. That covers every top-level
         * EventIds value such as 2, any number outside the table, and OFF_DIRECT_BLE_CONNECTION
         * (1028). So any int input yields a non-null String.
         */
        public static String getEventStrById(int id){
            String result = "";
            // Every case ends in break. Without one, control would fall into the next case and
            // overwrite result, so 1001 would come back as "CLOSE_BLUETOOTH_ADAPTER".
            switch (id){
                case Bluetoothle.OPEN_BLUETOOTH_ADAPTER:
                    result = "OPEN_BLUETOOTH_ADAPTER";
                    break;
                // Case labels must be compile-time constants with distinct values. Giving two
                // Bluetoothle constants the same number stops this switch from compiling.
                case Bluetoothle.CLOSE_BLUETOOTH_ADAPTER:
                    result = "CLOSE_BLUETOOTH_ADAPTER";
                    break;
                case Bluetoothle.START_BLUETOOTH_DEVICES_DISCOVERAY:
                    result = "START_BLUETOOTH_DEVICES_DISCOVERAY";
                    break;
                case Bluetoothle.STOP_BLUETOOTH_DEVICES_DISCOVERAY:
                    result = "STOP_BLUETOOTH_DEVICES_DISCOVERAY";
                    break;
                case Bluetoothle.GET_BLUETOOTH_ADAPTER_STATE:
                    result = "GET_BLUETOOTH_ADAPTER_STATE";
                    break;
                case Bluetoothle.GET_BLUETOOTH_DEVICES:
                    result = "GET_BLUETOOTH_DEVICES";
                    break;
                case Bluetoothle.ON_BLUETOOTH_DEVICE_FOUND:
                    result = "ON_BLUETOOTH_DEVICE_FOUND";
                    break;
                case Bluetoothle.OFF_BLUETOOTH_DEVICE_FOUND:
                    result = "OFF_BLUETOOTH_DEVICE_FOUND";
                    break;
                case Bluetoothle.ON_BLUETOOTH_ADAPTER_STATE_CHANGE:
                    result = "ON_BLUETOOTH_ADAPTER_STATE_CHANGE";
                    break;
                case Bluetoothle.OFF_BLUETOOTH_ADAPTER_STATE_CHANGE:
                    result = "OFF_BLUETOOTH_ADAPTER_STATE_CHANGE";
                    break;
                case Bluetoothle.GET_CONNECTED_BLUETOOTH_DEVICES:
                    result = "GET_CONNECTED_BLUETOOTH_DEVICES";
                    break;
                case Bluetoothle.CREATE_BLE_CONNECTION:
                    result = "CREATE_BLE_CONNECTION";
                    break;
                case Bluetoothle.CLOSE_BLE_CONNECTION:
                    result = "CLOSE_BLE_CONNECTION";
                    break;
                case Bluetoothle.GET_BLE_DEVICE_SERVICES:
                    result = "GET_BLE_DEVICE_SERVICES";
                    break;
                case Bluetoothle.GET_BLE_DEVICE_CHARACTERISTICS:
                    result = "GET_BLE_DEVICE_CHARACTERISTICS";
                    break;
                case Bluetoothle.WRITE_BLE_CHARACTERISTIC_VALUE:
                    result = "WRITE_BLE_CHARACTERISTIC_VALUE";
                    break;
                case Bluetoothle.READ_BLE_CHARACTERISTIC_VALUE:
                    result = "READ_BLE_CHARACTERISTIC_VALUE";
                    break;
                case Bluetoothle.NOTIFY_BLE_CHARACTERISTIC_VALUE_CHANGE:
                    result = "NOTIFY_BLE_CHARACTERISTIC_VALUE_CHANGE";
                    break;
                case Bluetoothle.ON_BLE_CHARACTERISTIC_VALUE_CHANGE:
                    result = "ON_BLE_CHARACTERISTIC_VALUE_CHANGE";
                    break;
                case Bluetoothle.OFF_BLE_CHARACTERISTIC_VALUE_CHANGE:
                    result = "OFF_BLE_CHARACTERISTIC_VALUE_CHANGE";
                    break;
                case Bluetoothle.ON_BLE_CONNECTION_STATE_CHANGE:
                    result = "ON_BLE_CONNECTION_STATE_CHANGE";
                    break;
                case Bluetoothle.OFF_BLE_CONNECTION_STATE_CHANGE:
                    result = "OFF_BLE_CONNECTION_STATE_CHANGE";
                    break;
                case Bluetoothle.DEVICE_CONNECT_CHANGED:
                    result = "DEVICE_CONNECT_CHANGED";
                    break;
                case Bluetoothle.DEVICE_STATE_CHANGED:
                    result = "DEVICE_STATE_CHANGED";
                    break;
                case Bluetoothle.STOP_BLUETOOTH_DEVICE:
                    result = "STOP_BLUETOOTH_DEVICE";
                    break;
                case Bluetoothle.CREATE_DIRECT_BLE_CONNECTION:
                    result = "CREATE_DIRECT_BLE_CONNECTION";
                    break;
                case Bluetoothle.CREATE_DIRECT_BLE_CONNECTION2:
                    result = "CREATE_DIRECT_BLE_CONNECTION2";
                    break;
            }
            return result;
        }

        /**
         * Values run from 1001 to 1028 with no gaps, so the next free value is 1029.
         */
        public static class Bluetoothle{
            public final static int OPEN_BLUETOOTH_ADAPTER = 1001;
            public final static int CLOSE_BLUETOOTH_ADAPTER = 1002;
            public static final int START_BLUETOOTH_DEVICES_DISCOVERAY = 1003;
            public static final int STOP_BLUETOOTH_DEVICES_DISCOVERAY = 1004;
            public static final int GET_BLUETOOTH_ADAPTER_STATE = 1005;
            public static final int GET_BLUETOOTH_DEVICES = 1006;
            public static final int ON_BLUETOOTH_DEVICE_FOUND = 1007;
            public static final int OFF_BLUETOOTH_DEVICE_FOUND = 1008;
            public static final int ON_BLUETOOTH_ADAPTER_STATE_CHANGE = 1009;
            public static final int OFF_BLUETOOTH_ADAPTER_STATE_CHANGE = 1010;
            public static final int GET_CONNECTED_BLUETOOTH_DEVICES = 1011;
            public static final int CREATE_BLE_CONNECTION = 1012;
            public static final int CLOSE_BLE_CONNECTION = 1013;
            public static final int GET_BLE_DEVICE_SERVICES = 1014;
            public static final int GET_BLE_DEVICE_CHARACTERISTICS = 1015;
            public static final int WRITE_BLE_CHARACTERISTIC_VALUE = 1016;
            public static final int READ_BLE_CHARACTERISTIC_VALUE = 1017;
            public static final int NOTIFY_BLE_CHARACTERISTIC_VALUE_CHANGE = 1018;
            public static final int ON_BLE_CHARACTERISTIC_VALUE_CHANGE = 1019;
            public static final int OFF_BLE_CHARACTERISTIC_VALUE_CHANGE = 1020;
            public static final int ON_BLE_CONNECTION_STATE_CHANGE = 1021;
            public static final int OFF_BLE_CONNECTION_STATE_CHANGE = 1022;

            public static final int DEVICE_CONNECT_CHANGED = 1023;
            public static final int DEVICE_STATE_CHANGED = 1024;

            public static final int STOP_BLUETOOTH_DEVICE = 1025;

            public static final int CREATE_DIRECT_BLE_CONNECTION = 1026;
            public static final int CREATE_DIRECT_BLE_CONNECTION2 = 1027;
            public static final int OFF_DIRECT_BLE_CONNECTION = 1028;
        }
    }

}
