// Stand-in for the web-shell host's constants (sdk.tfun.com.shwebview.utils.Constants). The values
// are this stand-in's own.
package sdk.tfun.com.shwebview.utils;

public class Constants {

    /** Game (product) id the shell passes to the SDK's init and pay. */
    public static final int CHANNEL_P_ID = 1;

    /** Channel mark the shell passes to the SDK. */
    public static final String CHANNEL_CHANNEL = "shwebview";

    /** Preferences key under which the last share options are kept. */
    public static final String FB_SHARE_OPTIONS = "fb_share_options";
}
