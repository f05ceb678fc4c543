package com.dratetia.support.courier;

/**
 * A registered route: the activity class {@code name} that serves {@code path} within
 * {@code module}.
 */
public final class CourierEntry {

    private final String path;
    private final String name;
    private final String module;

    public CourierEntry(String path, String name, String module) {
        this.path = path;
        this.name = name;
        this.module = module;
    }

    public String getPath() {
        return path;
    }

    /** Fully qualified name of the activity. */
    public String getName() {
        return name;
    }

    public String getModule() {
        return module;
    }

    @Override
    public String toString() {
        return module + "/" + path + " -> " + name;
    }
}
