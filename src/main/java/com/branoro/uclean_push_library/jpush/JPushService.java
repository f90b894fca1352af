/*
 * Empty subclass of the JPush common service that inherits its behaviour unchanged.
 */
package com.branoro.uclean_push_library.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
    
}
