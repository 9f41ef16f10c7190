/*
 * Single-method callback that CustomDatePicker calls with the chosen day's local midnight.
 */
package com.brabevio.sdk.oversea.core.datepicker;

/**
 * Receives the date chosen in CustomDatePicker, in milliseconds.
 */
public interface DatePickerCallback {

    void onBirthdaySelected(long date);
}
