/*
 * Swaps the process-wide IActivityManager held in ActivityManager's hidden singleton for a dynamic
 * proxy, so that failures of reportSizeConfigurations are logged and swallowed while every other
 * call passes through. init must run before the calls it should cover. If the hidden fields are
 * absent, the exception is logged at debug level and nothing is replaced.
 */
package com.branoro.vm.washer.manager;

import android.app.ActivityManager;

import com.branoro.uclean_log_library.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookActivityManager {
    public static final String TAG = "HookActivityManager";

    public void init(){
        try {
            Field field = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            field.setAccessible(true);

            // The singleton field is static, so it is read with a null receiver.
            Object obj = field.get(null);
            // mInstance is declared on the parent class of the singleton's runtime class, which is
            // why getSuperclass is used before the lookup.
            Field mInstance = obj.getClass().getSuperclass().getDeclaredField("mInstance");
            mInstance.setAccessible(true);
            Object iActivityManager = mInstance.get(obj);

            Class<?> iActivityManagerClazz = Class.forName("android.app.IActivityManager");
            Class[] interfaces = new Class<?>[] {iActivityManagerClazz};
            // The proxy class is defined in the interface's own class loader, so the
            // IActivityManager interface is visible to it.
            ClassLoader classloader = iActivityManagerClazz.getClassLoader();

            Object object = Proxy.newProxyInstance(classloader,interfaces,new IActivityManagerProxy(iActivityManager));
            // From here on, calls made through the singleton reach IActivityManagerProxy.invoke,
            // which forwards them to the object read above.
            mInstance.set(obj,object);
        } catch (Exception e) {
            LogUtils.getInstance().d(TAG,""+e);
        }
    }

    private class IActivityManagerProxy implements InvocationHandler {
        private Object iActivityManager;
        public IActivityManagerProxy(Object iActivityManager){
            this.iActivityManager = iActivityManager;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            // Every call is forwarded to the original. If reportSizeConfigurations throws, a warning
            // is logged and null is returned; any other failure is passed on to the caller.
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    LogUtils.getInstance().w(TAG,"reportSizeConfigurations invoke execute ");
                    return method.invoke(iActivityManager, args);
                } catch (Exception e) {
                    LogUtils.getInstance().w(TAG,"reportSizeConfigurations exception: " + e.getMessage());
                }
                return null;
            } else {
                try {
                    return method.invoke(iActivityManager, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
    }
}
