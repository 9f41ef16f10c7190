/*
 * Builds the text to sign for a request: the map's keys sorted by KeyOrderComparator, each
 * followed by its value, with the secret appended. For example, {"b":"2","a":"1"} becomes "a1b2"
 * plus the secret, while an empty map gives "" with no secret.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ParamSigner {
    private static String secret = "YOUR_SIGN_SECRET";

    public ParamSigner() {
    }

    // Concatenates the sorted keys with their values, followed by the shared secret.
    public final String sign(Map map) {
        StringBuilder sign = new StringBuilder();
        StringBuilder before = new StringBuilder();
        StringBuilder after = new StringBuilder();
        String[] keys = new String[map.size()];
        if (map.size() > 0) {
            Iterator iterator = map.entrySet().iterator();

            int j;
            for (j = 0; iterator.hasNext(); ++j) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Every key and value must be a String or these casts throw ClassCastException; a
                // null value is appended as the text "null".
                keys[j] = (String) entry.getKey();
            }

            int count = keys.length;

            for (j = 0; j < count; ++j) {
                before.append(keys[j] + ",");
            }

            Arrays.sort(keys, new KeyOrderComparator(this));

            for (j = 0; j < count; ++j) {
                after.append(keys[j] + ",");
            }

            for (j = 0; j < count; ++j) {
                sign.append(keys[j] + (String) map.get(keys[j]));
            }

            return sign + secret;
        } else {
            return "";
        }
    }
}
