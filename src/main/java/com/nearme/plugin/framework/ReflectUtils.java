/*
 * Calls a method by reflection: the class is loaded by name, the method is looked up among that
 * class's own declared methods, not inherited ones, and it is made accessible. It is then invoked
 * on receiver with args. invokeOrThrow passes every exception to the caller. invokeQuietly logs
 * the exception and returns null, so a null result there can mean a failure or a method that
 * returned null.
 */
package com.nearme.plugin.framework;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {

    /**
     * For a static method, receiver can be null.
     */
    public static Object invokeOrThrow(Object receiver, String className, String methodName,
                                       Class<?>[] parameterTypes, Object[] args) throws Exception {
        try {
            Class<?> forName = Class.forName(className);
            Method method = forName.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Exception e) {
            throw e;
        }
	}

    public static Object invokeQuietly(Object receiver, String className, String methodName,
                                       Class<?>[] parameterTypes, Object[] args) {
        try {
            Class<?> forName = Class.forName(className);
            Method method = forName.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            // This wraps whatever the invoked method itself threw; it is only logged, like the
            // other cases.
            ThrowableExtension.printStackTrace(e);
        } catch (final ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }
}
