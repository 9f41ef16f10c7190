/*
 * Declares an empty interface; implementing it requires and adds nothing.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface MarkerInterface4 {
}
