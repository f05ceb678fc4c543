package com.dratetia.libraries.clui.adapter;

/**
 * Thrown (in debug builds) when a list holds an item whose class has no registered binder.
 */
public class NotRegisteredException extends RuntimeException {

    public NotRegisteredException(Class<?> clazz) {
        super("Have you registered the " + clazz.getName() + " type and its binder to the adapter or type pool?");
    }
}
