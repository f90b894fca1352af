// Stand-in for a Xiaomi push message (MiPush push service), carried in the receiver's intent.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only topic, alias, passThrough and extras; the SDK's message also has content.
 */
public class MiPushMessage implements Serializable {
    private String topic;
    private String alias;
    private int passThrough;
    private Map<String, String> extra = new HashMap<>();

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", passThrough=" + passThrough + ", extra=" + extra + "}";
    }
}
