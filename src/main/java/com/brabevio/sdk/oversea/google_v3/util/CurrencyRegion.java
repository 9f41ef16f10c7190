/*
 * Maps a currency code to one of three coarse region labels. Twelve listed codes, among them USD,
 * CAD, AUD and NZD, give "America". A listed set of Asian and Middle Eastern codes gives "Asia".
 * Any other value gives "Europe".
 */
package com.brabevio.sdk.oversea.google_v3.util;

/**
 * 币种转区域
 */
public class CurrencyRegion {
    /**
     * Matching is exact and case-sensitive against the literals, so null is handled without error.
     * For example, "USD" gives America and "JPY" gives Asia, while "usd", "EUR" and null all give
     * Europe.
     */
    public static String regionOfCurrency(String currency) {
        String region = "";
        if ("BOB".equals(currency) || "BRL".equals(currency) || "CAD".equals(currency)
                || "CLP".equals(currency) || "COP".equals(currency) || "CRC".equals(currency)
                || "MXN".equals(currency) || "PEN".equals(currency) || "PYG".equals(currency)
                || "USD".equals(currency) || "AUD".equals(currency) || "NZD".equals(currency)) {
            region = "America";
        } else if ("AED".equals(currency) || "BDT".equals(currency) || "HKD".equals(currency)
                || "IDR".equals(currency) || "ILS".equals(currency) || "INR".equals(currency)
                || "JPY".equals(currency) || "KRW".equals(currency) || "KZT".equals(currency)
                || "LBP".equals(currency) || "LKR".equals(currency) || "MMK".equals(currency)
                || "CNY".equals(currency) || "MOP".equals(currency) || "MYR".equals(currency)
                || "PHP".equals(currency) || "PKR".equals(currency) || "QAR".equals(currency)
                || "SAR".equals(currency) || "SGD".equals(currency) || "THB".equals(currency)
                || "TWD".equals(currency) || "VND".equals(currency)) {
            region = "Asia";
        } else {
            // The fallback for any code not in the two lists above.
            region = "Europe";
        }
        return region;
    }
}
