// Stand-in for the Weex SDK's checked exception.
package org.apache.weex.common;

public class WXException extends Exception {

    public WXException(String msg) {
        super(msg);
    }
}
