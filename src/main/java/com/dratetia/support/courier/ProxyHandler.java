/*
 * Backs every proxy created by getModule. The constructor creates one instance of the
 * implementation class, and invoke forwards each interface call to the public method with the same
 * name and parameter types on that instance. Four lifecycle method names are refused. Any failure
 * is logged and answered with a type-appropriate default, because a proxy method with a primitive
 * return type throws NullPointerException if the handler returns null.
 */
package com.dratetia.support.courier;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ProxyHandler implements InvocationHandler {

    /**
     * The single implementation instance that every forwarded call runs on.
     */
    private Object target = null;

    private Class implClass;

    /**
     * newInstance needs an accessible no-arg constructor; failures are logged and rethrown to
     * getModule, which then returns null.
     */
    ProxyHandler(Class implClass) throws InstantiationException, IllegalAccessException {
        this.implClass = implClass;
        try {
            target = implClass.newInstance();
        } catch (InstantiationException e) {
            CourierLog.error("instantiate class " + implClass.getSimpleName() + " failed!");
            throw e;
        } catch (IllegalAccessException e) {
            CourierLog.error("no access to instantiate class " + implClass.getSimpleName());
            throw e;
        }
    }

    /**
     * isAssignableFrom between primitive classes holds only for the same class, so each branch
     * matches exactly one type. void.class also counts as primitive but matches none of the eight,
     * so void methods reach the last branch and get null, which a proxy accepts for void.
     */
    private Object defaultValue(Method method) {
        Class<?> clazz = method.getReturnType();
        if (!clazz.isPrimitive()) {
            return null;
        } else if (clazz.isAssignableFrom(boolean.class)) {
            return false;
        } else if (clazz.isAssignableFrom(char.class)) {
            return (char)0;
        } else if (clazz.isAssignableFrom(byte.class)) {
            return (byte)0;
        } else if (clazz.isAssignableFrom(short.class)) {
            return (short)0;
        } else if (clazz.isAssignableFrom(int.class)) {
            return 0;
        } else if (clazz.isAssignableFrom(long.class)) {
            return (long)0;
        } else if (clazz.isAssignableFrom(float.class)) {
            return (float)0;
        } else if (clazz.isAssignableFrom(double.class)) {
            return (double)0;
        } else {
            // should not happen!
            return null;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            String methodName = method.getName();
            // These names are answered with a default instead of reaching the implementation, so
            // proxy callers cannot trigger the lifecycle calls. The match ignores parameter types,
            // so every method with one of these names is blocked.
            if (TextUtils.equals(methodName, "onApplication")) {
                CourierLog.error("init() is called only by CLCourier automatically, do not call it by yourself!");
                return defaultValue(method);
            } else if (TextUtils.equals(methodName, "onAppStart")) {
                CourierLog.error("onAppStart() is called only by CLCourier automatically, do not call it by yourself!");
                return defaultValue(method);
            } else if (TextUtils.equals(methodName, "onAppExit")) {
                CourierLog.error("onAppExit() is called only by CLCourier automatically, do not call it by yourself!");
                return defaultValue(method);
            } else if (TextUtils.equals(methodName, "handleScheme")) {
                CourierLog.error("handleScheme() is called only by CLCourier with handleSchemeByOtherModule(), do not call it by yourself!");
                return defaultValue(method);
            } else {
                // getMethod finds only public methods of implClass or its supertypes; a missing
                // one throws NoSuchMethodException, which the last catch handles. Object methods
                // such as toString and hashCode are forwarded to the target in the same way.
                return implClass.getMethod(method.getName(), method.getParameterTypes()).invoke(target, args);
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            CourierLog.error("Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
            return defaultValue(method);
        } catch (Exception e) {
            CourierLog.error("Cannot invoke method!");
            e.printStackTrace();
            return defaultValue(method);
        }
    }
}
