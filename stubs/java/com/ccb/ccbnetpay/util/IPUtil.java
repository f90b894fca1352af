// Stand-in for the China Construction Bank SDK's IP lookup (billing).
package com.ccb.ccbnetpay.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the device's own IPv4 address from its network interfaces instead of asking an outside host.
 */
public class IPUtil {
    public interface GetPhoneIPListener {
        void success(String ip);

        void failed(String errorMessage);
    }

    public static void getIPAddress(GetPhoneIPListener listener) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        listener.success(address.getHostAddress());
                        return;
                    }
                }
            }
            listener.failed("no IPv4 address");
        } catch (Exception e) {
            listener.failed(e.getMessage());
        }
    }
}
