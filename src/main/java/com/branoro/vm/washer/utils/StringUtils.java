/*
 * Masks a phone number: it keeps the first three and last four characters and replaces each one in
 * between with "*", so "12345678901" becomes "123****8901".
 */
package com.branoro.vm.washer.utils;

import android.text.TextUtils;

public class StringUtils {
    private static volatile StringUtils StringUtils;
    private final String TAG = "StringUtils";

    public StringUtils() {

    }

    public static StringUtils getInstance() {
        if (StringUtils == null) {
            synchronized (StringUtils.class) {
                if (StringUtils == null) {
                    StringUtils = new StringUtils();
                }
            }
        }
        return StringUtils;
    }

    /**
     * 将手机号码除前3位和后4位外的中间位设置为*
     */
    public String mobilePhone(String mobilePhone){

        // Null or empty input gives "". Inputs shorter than four characters throw from the
        // substring calls. Lengths 4 to 6 add no stars and the kept parts overlap, so "12345"
        // gives "1232345".
        if (TextUtils.isEmpty(mobilePhone)){
            return "";
        }

        StringBuilder xx = new StringBuilder();
        //前3位
        xx.append(mobilePhone.subSequence(0,3));

        //*
        for (int i=0; i<mobilePhone.length()-7; i++){
            xx.append("*");
        }

        //后4位
        xx.append(mobilePhone.substring(mobilePhone.length()-4));

        return xx.toString();
    }

}
