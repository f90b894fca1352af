/*
 * Throws the caller-supplied exception of type T when object is null; otherwise returns with no
 * effect.
 */
package com.branoro.vm.washer.ui.test.utils;

public class AssertUtil {
    public static <T extends Exception> void throwIfNull(Object object, T message) throws T {
        if (object == null) {
            throw message;
        }
    }
}
