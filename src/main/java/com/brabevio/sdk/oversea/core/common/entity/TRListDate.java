/*
 * Immutable after construction. A country item fills country and number, and a contact item fills
 * communication; whichever field is not used holds what the caller passed.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * One item of a ChoiceFragment list: a country with its dialling code, or a contact channel.
 */
public class TRListDate {
    private String country;
    /**
     * number is an int, so it holds the dialling code only as digits.
     */
    private int number;
    private String communication;

    public TRListDate(String country, int number, String communication) {
        this.country = country;
        this.number = number;
        this.communication = communication;
    }

    public String getCountry() {
        return country;
    }

    public int getNumber() {
        return number;
    }

    public String getCommunication() {
        return communication;
    }
}
