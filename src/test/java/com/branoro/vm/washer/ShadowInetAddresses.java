package com.branoro.vm.washer;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric InetAddresses.isNumericAddress takes every host name for an address, so the OSS
 * SDK refuses its https endpoints; this tells literal addresses from names as a device does.
 * Set for every test and RunApp in robolectric.properties.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
