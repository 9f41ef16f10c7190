/*
 * Holds one permission name with two display texts and a flag saying whether init depends on it
 * being granted. Every value is set once by the constructor and afterwards only read through the
 * getters.
 */
package com.brabevio.sdk.oversea.core.permission;

/**
 * A permission the SDK asks for, with the texts shown when it is refused. A necessary one must be
 * granted for init to go on.
 */
public class PermissionWrapper {
    private String permission;
    private String desc;
    private String usage;
    private boolean necessary;

    /**
     * Nothing is checked here, so any text may be null and is returned as given.
     */
    public PermissionWrapper(String permission, String desc, String usage, boolean necessary) {
        this.permission = permission;
        this.desc = desc;
        this.usage = usage;
        this.necessary = necessary;
    }

    public String getPermission() {
        return permission;
    }

    public String getDesc() {
        return desc;
    }

    public String getUsage() {
        return usage;
    }

    public boolean isNecessary() {
        return necessary;
    }
}
