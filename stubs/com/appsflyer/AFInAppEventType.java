// Stand-in for the AppsFlyer Android SDK 5.x (com.appsflyer.AFInAppEventType).
package com.appsflyer;

public interface AFInAppEventType {

    String PURCHASE = "af_purchase";
}
