// Stand-in for the Weex SDK's host nav-bar setter hook.
package org.apache.weex.appfram.navigator;

public interface IActivityNavBarSetter {

    boolean push(String param);
}
