package com.brabevio.sdk.oversea.core.crop.entity;

/**
 * One component of a channel config: its type (CORE, LOGIN, PAY, SHARE, TRACK) and the class that
 * implements it.
 */
public class ComponentInfo {
    private String type;
    private String className;

    public ComponentInfo(String type, String className) {
        this.type = type;
        this.className = className;
    }

    public String getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }
}
