/*
 * Parses one channel XML file into a sorted map from channel name to a sorted map of component
 * type to ComponentInfo. Separately, it keeps SDK-wide static state: the application Context
 * stored by init, and a cache of component objects built by reflection from declared class names.
 * createComponent reads declarations through TSdkCore rather than from a ChannelConfig instance,
 * so what it finds depends on TSdkCore. init must run before generateId, which reads preferences
 * through that Context. The other statics are stateless helpers for email checks, date text and
 * SHA-1 hex.
 */
package com.brabevio.sdk.oversea.core.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.Xml;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.crop.entity.ComponentInfo;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

/**
 * One parsed channel config file, plus the SDK-wide statics: the application context, the channel
 * components (created from the config's class names) and a few small helpers.
 * <p>
 * File format:
 * <pre>
 * &lt;tsdk&gt;
 *     &lt;channel name="Google"&gt;
 *         &lt;component type="CORE" class="com.brabevio.sdk.oversea.google_v3.core.GoogleCoreImpl"/&gt;
 *     &lt;/channel&gt;
 * &lt;/tsdk&gt;
 * </pre>
 */
public class ChannelConfig {
    private static final String TAG_CHANNEL = "channel";
    private static final String TAG_COMPONENT = "component";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_CLASS = "class";

    /**
     * The preferences file and key under which generateId keeps the install id.
     */
    private static final String ID_PREFERENCES = "tr_sdk_config";
    private static final String ID_KEY = "install_id";

    /**
     * Holds the application context rather than the caller's, so keeping it static does not retain
     * an Activity. It stays null until init runs.
     */
    private static Context sContext;

    /**
     * Created components, keyed "channel/type", so every call for one component gets the same
     * object.
     */
    private static final Map<String, Object> sComponents = new HashMap<>();

    /**
     * A TreeMap, so channels iterate in name order. Each inner map is also a TreeMap, which orders
     * a channel's components by type.
     */
    private final Map<String, SortedMap<String, ComponentInfo>> channels = new TreeMap<>();

    private ChannelConfig() {
    }

    public static void init(Context context) {
        // Calling init again replaces the stored context.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Reads one config file and closes the stream.
     */
    public static ChannelConfig parse(InputStream in) throws IOException, XmlPullParserException {
        ChannelConfig config = new ChannelConfig();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The encoding is given explicitly as UTF-8 rather than taken from the file.
            parser.setInput(in, "UTF-8");
            SortedMap<String, ComponentInfo> components = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (TAG_CHANNEL.equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, ATTR_NAME);
                        // A channel name that appears again reuses its existing map, so repeated
                        // channel elements merge into one entry.
                        components = config.channels.get(name);
                        if (components == null) {
                            components = new TreeMap<>();
                            config.channels.put(name, components);
                        }
                    } else if (TAG_COMPONENT.equals(parser.getName()) && components != null) {
                        String type = parser.getAttributeValue(null, ATTR_TYPE);
                        String className = parser.getAttributeValue(null, ATTR_CLASS);
                        // The type is the map key, so a later component with the same type in one
                        // channel replaces the earlier one.
                        components.put(type, new ComponentInfo(type, className));
                    }
                } else if (event == XmlPullParser.END_TAG && TAG_CHANNEL.equals(parser.getName())) {
                    // Closing a channel clears the target, so stray component elements after it
                    // are not filed under that channel.
                    components = null;
                }
                event = parser.next();
            }
        } finally {
            // The stream is closed even when parsing throws.
            in.close();
        }
        return config;
    }

    /**
     * channel name -> (component type -> ComponentInfo)
     */
    public Map<String, SortedMap<String, ComponentInfo>> getChannels() {
        // Returns the live map, not a copy, so changes made by a caller affect this config.
        return channels;
    }

    /**
     * Returns the component the loaded channel configs declare for channel and type, created on
     * the first call: through the class's static getInstance() when it has one, else its no-arg
     * constructor. Null when nothing is declared or the class cannot be created.
     */
    public static synchronized Object createComponent(String channel, String type) {
        // For example, channel "Google" with type "CORE" gives the key "Google/CORE". Because the
        // method is synchronized on the class, two threads asking for one key get one object.
        String key = channel + "/" + type;
        Object component = sComponents.get(key);
        if (component != null) {
            return component;
        }
        // Only successful creations are cached, so a missing declaration or a failed creation is
        // tried again on every call.
        ComponentInfo info = TSdkCore.getInstance().getChannelEntry(channel, type);
        if (info == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(info.getClassName());
            Method getInstance = null;
            try {
                // getDeclaredMethod finds a method of any visibility declared on this class
                // itself, but not an inherited one.
                getInstance = clazz.getDeclaredMethod("getInstance");
            } catch (NoSuchMethodException e) {
                // no singleton accessor: use the constructor
            }
            // A getInstance that is not static is ignored, and the no-arg constructor is used
            // instead.
            if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
                // setAccessible lets a non-public getInstance be invoked.
                getInstance.setAccessible(true);
                component = getInstance.invoke(null);
            } else {
                // Any reflective failure, such as a missing no-arg constructor or an exception
                // thrown by getInstance, ends in the catch below and returns null.
                component = clazz.getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            LogUtils.e(String.format("Create component %s of channel %s (%s) failed: %s",
                    type, channel, info.getClassName(), e));
            return null;
        }
        sComponents.put(key, component);
        return component;
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null or empty input is rejected before matching. matches() must cover the whole text, so
        // an address with a leading space fails.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with withTime.
     */
    public static String formatDate(long millis, boolean withTime) {
        // The text uses the device's default time zone, so the same millis can format differently
        // on devices in different zones.
        return dateFormat(withTime).format(new Date(millis));
    }

    /**
     * Reverse of {@link #formatDate}; -1 when the text does not match the pattern.
     */
    public static long parseDateMillis(String date, boolean withTime) {
        try {
            // Parsing uses the default time zone and ignores any text after a match. A null date
            // throws NullPointerException instead of returning -1.
            return dateFormat(withTime).parse(date).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static SimpleDateFormat dateFormat(boolean withTime) {
        // A new formatter is made per call, because one SimpleDateFormat instance must not be
        // shared across threads. Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.US);
    }

    /**
     * An id for this installation: a random UUID made on the first call and kept in the app's
     * preferences, so later calls return the same id.
     */
    public static synchronized String generateId() {
        // sContext must have been set by init, or this line throws.
        SharedPreferences preferences = sContext.getSharedPreferences(ID_PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(ID_KEY, "");
        // An empty stored value counts as missing, so a new UUID is made for it.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply writes in the background. The class lock stops two concurrent first calls in
            // this process from storing different ids.
            preferences.edit().putString(ID_KEY, id).apply();
        }
        return id;
    }

    /**
     * SHA-1 of the UTF-8 bytes of text, as lowercase hex.
     */
    public static String sha1Hex(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected at runtime.
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xff maps the signed byte to 0..255, so -1 prints as "ff" rather than a
            // sign-extended value. %02x pads 0x0a to "0a", giving 40 hex characters for the
            // 20-byte digest.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
