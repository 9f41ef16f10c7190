/*
 * Names the pay routes as enum constants, so each constant's ordinal depends on this declaration
 * order.
 */
package com.brabevio.sdk.oversea.core.pay;

/**
 * How an order is paid.
 */
public enum TRPayType {
    Google,
    OneStore,
    Oppo,
    VIVO,
    Web
}
