/*
 * Orders parameter names byte by byte in the platform default charset, placing a key before any
 * longer key that it is a prefix of. ParamSigner uses it to sort keys before signing.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import java.util.Comparator;

final class KeyOrderComparator implements Comparator {
    private ParamSigner signer;

    KeyOrderComparator(ParamSigner signer) {
        this.signer = signer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String key1 = (String) o1;
        String key2 = (String) o2;
        int len1 = key1.length();
        int len2 = key2.length();
        int i;
        if (len1 > len2) {
            for (i = 0; i < key2.length(); ++i) {
                // Java bytes are signed, so a byte outside ASCII compares as negative and sorts
                // before ASCII bytes.
                if (key1.getBytes()[i] != key2.getBytes()[i]) {
                    if (key1.getBytes()[i] > key2.getBytes()[i]) {
                        return 1;
                    }

                    return -1;
                }

                // When key2 is shorter and all its bytes match, 1 is returned, placing key2 first.
                if (i == key2.length() - 1 && key1.getBytes()[key2.length() - 1] == key2.getBytes()[key2.length() - 1]) {
                    return 1;
                }
            }
        } else {
            for (i = 0; i < key1.length(); ++i) {
                if (key1.getBytes()[i] != key2.getBytes()[i]) {
                    if (key1.getBytes()[i] > key2.getBytes()[i]) {
                        return 1;
                    }

                    return -1;
                }

                // For "ab" against "abc", both bytes match and i reaches 1, giving -1, so "ab"
                // comes first; two equal keys also give -1.
                if (i == key1.length() - 1 && key1.getBytes()[key1.length() - 1] == key2.getBytes()[key1.length() - 1]) {
                    return -1;
                }
            }
        }

        // Reached only when the shorter key is empty, so an empty key compares as 0 with any key.
        return 0;
    }
}
