// Stand-in for the BindingX Weex plug-in: registration always fails, the Weex engine here is a stand-in.
package com.alibaba.android.bindingx.plugin.weex;

import org.apache.weex.common.WXException;

public class BindingX {

    public static void register() throws WXException {
        throw new WXException("BindingX needs the Weex renderer, which is not present");
    }
}
