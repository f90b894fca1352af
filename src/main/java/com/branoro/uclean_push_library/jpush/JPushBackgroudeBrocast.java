/*
 * Empty subclass of the JPush message receiver that inherits all of its behaviour.
 */
package com.branoro.uclean_push_library.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushBackgroudeBrocast extends JPushMessageReceiver {
    
}
