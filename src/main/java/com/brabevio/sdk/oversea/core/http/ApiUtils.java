/*
 * Shared request helpers: signing and normalising parameters before a POST, logging the request,
 * and wrapping an ApiCallback in ArrayCallback.
 */
package com.brabevio.sdk.oversea.core.http;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ParamSigner;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.net.callback.HttpCallback;
import com.brabevio.sdk.oversea.core.http.net.parser.StringParser;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ApiUtils {
    public static HttpCallback wrapCallback(ApiCallback callback) {
        return new ArrayCallback(new StringParser(), callback);
    }
    /**
     * Returns a new map holding the caller's parameters plus a sign entry. The timestamp is added
     * to the caller's own map before signing, so the signature covers it and the caller sees it
     * afterwards.
     */
    public static HashMap signParams(Map params) {
        HashMap cleanParam = new HashMap<>();
        params.put("timestamp", System.currentTimeMillis() + "");
        ParamSigner signer = new ParamSigner();
        String signString = signer.sign(params);
        // Spaces in the signer output become plus signs before the SHA-1 hex digest is taken and
        // upper-cased.
        String signHex = signString.replaceAll(" ", "+");
        cleanParam.put("sign", ChannelConfig.sha1Hex(signHex).toUpperCase());
        if (params != null) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() == null) {
                    cleanParam.put(entry.getKey(), "null");
                } else {
                    // Entries are copied after sign is set, so a caller-supplied sign key would
                    // replace the computed one.
                    cleanParam.put(entry.getKey(), entry.getValue());
                }
            }
        }
        for (Object o : cleanParam.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            entry.setValue(((String) entry.getValue()).trim());
        }
        return cleanParam;
    }
    /**
     * Writes two debug lines: one lists each parameter on its own line, and one joins them like a
     * query string. For example, url u with a=1 gives u&a=1&.
     */
    public static void logRequest(String url, HashMap headers, HashMap params, String... ext) {
        StringBuilder log = new StringBuilder();
        StringBuilder urlLog = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            log.append("url -> " + url + "\n");
            urlLog.append(url + "&");
        }
        if (params != null && params.size() > 0) {
            log.append("param ==>> \n");
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                log.append(((String) entry.getKey()) + "=" + ((String) entry.getValue()) + "\n");
                urlLog.append(((String) entry.getKey()) + "=" + ((String) entry.getValue()) + "&");
            }
        }
        LogUtils.d("api_request : " + log.toString());
        LogUtils.d("api_request : " + urlLog.toString());
    }
}
