/*
 * Enum constants serialize by name, so reordering them does not change which page an extra
 * selects.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * The page TRFloatWindowActivity opens, passed to it as a Serializable extra.
 */
public enum TRFunctionViewType {
    TRFunctionTypeLogin,
    TRFunctionTypeWelcome,
    TRFunctionTypeUserInfo,
    TRFunctionTypePassWord,
    TRFunctionTypeChooseBindType,
    TRFunctionTypeSwitchAccount,
    TRFunctionTypePay,
    TRFunctionTypeFans
}
