package com.brabevio.sdk.oversea.core.common;

/**
 * Turing SDK constants shared by every sub-project
 */
public class SDKConstants {
    /**
     *  TsDK version for all sub-project
     */
    public static final String TRSDK_VERSION = "1.6.9";

    /**
     * Multi-language control field
     */
    public static String SDK_LANGUAGE = "";

    /**
     * Relative folder name under Sub-Project assets path to put all of resource files
     */
    public static final String TSDK_ASSETS_RES_FOLDER = "tsdk";

    /**
     * Config File name like the regular expression of SDK channel
     */
    public static final String SDK_CHANNEL_CONFIG_FILE_REGULAR_EXPRESSION = "tsdk_channel_config_\\w*.xml";

    /**
     * Module name for login
     */
    public static final String MODULE_LOGIN = "LOGIN";

    /**
     * Module name for tracking
     */
    public static final String MODULE_TRACK = "TRACK";

    /**
     * Module name for share
     */
    public static final String MODULE_SHARE = "SHARE";

    /**
     * Module name for pay
     */
    public static final String MODULE_PAY = "PAY";
    
    /**
     * Module name for core
     */
    public static final String MODULE_CORE = "CORE";

    /**
     * FlowWindow width and height magnification factor
     */
    public static final float FLOW_WINDOW_PORTRAIT_WIDTH_SCALE = 0.8f;
    /**
     * Portrait uses 0.8 of the width and 0.5 of the height, and landscape swaps the two. On a
     * 1080x1920 screen that gives 864x960 in portrait, and 960x864 when rotated to 1920x1080, so
     * the window keeps the same size in either orientation.
     */
    public static final float FLOW_WINDOW_PORTRAIT_HEIGHT_SCALE = 0.5f;
    public static final float FLOW_WINDOW_LANDSCAPE_WIDTH_SCALE = 0.5f;
    public static final float FLOW_WINDOW_LANDSCAPE_HEIGHT_SCALE = 0.8f;

    /**
     * In landscape a dialog takes half of each side. On a 1920x1080 screen that gives 960x540.
     */
    public static final float DIALOG_LANDSCAPE_WIDTH_SCALE = 0.5f;
    public static final float DIALOG_LANDSCAPE_HEIGHT_SCALE = 0.5f;

    /**
     * Channel Name
     */
    public static final String CHANNEL_LINE = "Line";
    public static final String CHANNEL_FACEBOOK = "Facebook";
    public static final String CHANNEL_GOOGLE = "Google";
    public static final String CHANNEL_APPSFLYER = "Appsflyer";
    public static final String CHANNEL_KOCHAVA = "Kochava";
    public static final String CHANNEL_VIVO = "VIVO";
    public static final String CHANNEL_OPPO = "OPPO";
    public static final String CHANNEL_ONESTORE = "OneStore";

}
