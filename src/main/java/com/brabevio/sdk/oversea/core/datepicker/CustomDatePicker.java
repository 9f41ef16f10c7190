/*
 * Holds the range and options given before show, then builds a new platform dialog on each show
 * call, so changes to cancelable or animation apply to the next dialog. Each confirmed choice is
 * reported once through DatePickerCallback.onBirthdaySelected. The Calendar that parsed the
 * starting date is reused to build the result.
 */
package com.brabevio.sdk.oversea.core.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker limited to [min, max] (milliseconds), built on the platform DatePickerDialog. The
 * chosen day goes to the callback as the millis of its start in local time. It picks days only,
 * so setShowTime and setScrollLoop have nothing to change.
 */
public class CustomDatePicker {

    private final Context context;

    private final DatePickerCallback callback;

    private final long minMillis;

    private final long maxMillis;

    /**
     * Defaults to true, so a back press or outside touch closes the dialog unless turned off.
     */
    private boolean cancelable = true;

    /**
     * Defaults to true; false removes the dialog window's animation.
     */
    private boolean showAnimation = true;

    public CustomDatePicker(Context context, DatePickerCallback callback, long minMillis, long maxMillis) {
        this.context = context;
        this.callback = callback;
        this.minMillis = minMillis;
        this.maxMillis = maxMillis;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Kept for the callers' sake: the picker has no time part.
     */
    public void setShowTime(boolean showTime) {
    }

    /**
     * Kept for the callers' sake: the platform picker has no looping wheels to turn off.
     */
    public void setScrollLoop(boolean scrollLoop) {
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * Opens the picker at date, "yyyy-MM-dd"; a date that cannot be parsed opens it at min. The
     * picker itself keeps the date within [min, max].
     */
    public void show(String date) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // Locale.US keeps parsing of the pattern the same whatever the device language.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            calendar.setTimeInMillis(minMillis);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month comes zero-based, as Calendar expects; the time is set to midnight and
                // milliseconds cleared, so one day always gives the same millis.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                callback.onBirthdaySelected(calendar.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(minMillis);
        dialog.getDatePicker().setMaxDate(maxMillis);
        dialog.setCancelable(cancelable);
        if (!showAnimation) {
            // Zero clears the window animation, so the dialog appears without one.
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }
}
