/*
 * Log settings set in a chain, each setter returning this. The values are only read by toString,
 * which writes all four fields in one line for the startup log.
 */
package com.brabevio.sdk.oversea.core.utils;

/**
 * Log settings, set in a chain; TSdkCore logs them when the SDK starts.
 */
public final class LogConfig {

    private String tag;

    private boolean borderEnabled;

    private boolean logEnabled;

    private boolean headEnabled;

    /**
     * An unset tag stays null and shows as tag='null'.
     */
    public LogConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogConfig setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }

    public LogConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public LogConfig setHeadEnabled(boolean headEnabled) {
        this.headEnabled = headEnabled;
        return this;
    }

    @Override
    public String toString() {
        // Booleans left unset show as false.
        return "LogConfig{tag='" + tag + "', borderEnabled=" + borderEnabled + ", logEnabled=" + logEnabled
                + ", headEnabled=" + headEnabled + "}";
    }
}
