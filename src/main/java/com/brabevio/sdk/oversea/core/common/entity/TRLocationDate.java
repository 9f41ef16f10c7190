/*
 * Immutable after construction, with the seven values taken in constructor order. Only chName,
 * areaCode and communication have getters.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * One row of LocationDate: a country (codes, names, dialling code) or a contact channel.
 */
public class TRLocationDate {
    private String simple;
    private String intl;
    private String enLarge;
    private String enSmall;
    private String chName;
    private int areaCode;
    private String communication;

    /**
     * The argument order is easy to misplace between the four name strings, since all share the
     * type String.
     */
    public TRLocationDate(String simple, String intl, String enLarge, String enSmall, String chName, int areaCode, String communication) {
        this.simple = simple;
        this.intl = intl;
        this.enLarge = enLarge;
        this.enSmall = enSmall;
        this.chName = chName;
        this.areaCode = areaCode;
        this.communication = communication;
    }

    public String getChName() {
        return chName;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public String getCommunication() {
        return communication;
    }
}
