/*
 * Immutable pair posted on EventBus; both values are fixed at construction and only read through
 * getters, so subscribers cannot change them.
 */
package com.brabevio.sdk.oversea.core.floatwindow.event;

/**
 * EventBus event: the item chosen in ChoiceFragment (date is its text) and the list type it came
 * from (ChoiceFragment.TYPE_*).
 */
public class ListDateEvent {

    private final String date;

    private final int type;

    public ListDateEvent(String date, int type) {
        this.date = date;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
