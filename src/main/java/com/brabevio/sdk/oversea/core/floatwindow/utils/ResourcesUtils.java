/*
 * Every lookup goes through getIdentifier with a resource type string such as "layout" or "color".
 * The value getters resolve the context once and pass that same context to both the ID lookup and
 * the load, so the ID and the value always come from the same package.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.brabevio.sdk.oversea.core.channel.ChannelConfig;

/**
 * Looks up the SDK's resources by name in the host app's package, so the SDK code needs no R
 * class. A null context falls back to ChannelConfig.getContext() (LocationDate resolves its
 * strings in a static initializer, possibly before TSdkCore has an activity).
 */
public final class ResourcesUtils {

    private ResourcesUtils() {
    }

    private static int getIdentifier(String name, String type, Context context) {
        Context ctx = context != null ? context : ChannelConfig.getContext();
        // Resources.getIdentifier returns 0 when no resource of that name and type exists in the
        // package; the ID getters return that 0 unchanged.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getLayoutID(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getID(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getStringID(String name, Context context) {
        return getIdentifier(name, "string", context);
    }

    public static String getString(String name, Context context) {
        Context ctx = context != null ? context : ChannelConfig.getContext();
        // The context is resolved here first so that the ID lookup and getString use the same
        // package. With an unknown name the ID is 0, which getString cannot resolve, so it throws
        // Resources.NotFoundException.
        return ctx.getResources().getString(getStringID(name, ctx));
    }

    public static int getDrawableID(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    public static Drawable getDrawable(String name, Context context) {
        Context ctx = context != null ? context : ChannelConfig.getContext();
        // An unknown drawable name gives ID 0 here, and ContextCompat.getDrawable cannot load that
        // ID.
        return ContextCompat.getDrawable(ctx, getDrawableID(name, ctx));
    }

    /**
     * The color value (ARGB) of the color resource name.
     */
    public static int getColor(String name, Context context) {
        Context ctx = context != null ? context : ChannelConfig.getContext();
        // The same pattern as getString: one resolved context for both the lookup and
        // ContextCompat.getColor, which returns the color as a packed int.
        return ContextCompat.getColor(ctx, getIdentifier(name, "color", ctx));
    }

    public static int getStyleID(String name, Context context) {
        return getIdentifier(name, "style", context);
    }
}
