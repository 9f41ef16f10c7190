package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import java.util.HashMap;

/**
 * Shows a result delivered as an untyped HashMap.
 */
public interface MapResultView {
    void showMap(HashMap map);
}
