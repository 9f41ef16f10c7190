// Stand-in for the AppsFlyer Android SDK 5.x (com.appsflyer.AFInAppEventParameterName).
package com.appsflyer;

public interface AFInAppEventParameterName {

    String REVENUE = "af_revenue";
    String CONTENT_TYPE = "af_content_type";
    String CONTENT_ID = "af_content_id";
    String CURRENCY = "af_currency";
    String RECEIPT_ID = "af_receipt_id";
}
