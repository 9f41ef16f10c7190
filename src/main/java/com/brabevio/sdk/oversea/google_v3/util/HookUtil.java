/*
 * Offers a static hook taking a target object and a payload string; its body is empty, so calling
 * it has no effect.
 */
package com.brabevio.sdk.oversea.google_v3.util;

public class HookUtil {

    public static void doSetPayloadToBillingClient(Object thiz, String payload) {
    }


}
