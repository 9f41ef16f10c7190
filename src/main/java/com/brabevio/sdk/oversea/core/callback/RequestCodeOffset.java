/*
 * Gives each SDK feature its own activity request code, derived from the constant's position.
 */
package com.brabevio.sdk.oversea.core.callback;

/**
 * The SDK's own activity request codes. They fit in 16 bits (FragmentActivity rejects larger
 * ones), lie below Facebook's reserved 64206..64305 and apart from ImagePicker's 0x3001..0x3003.
 */
public enum RequestCodeOffset {
    UpLoadImg,
    RequestPermission,
    SettingPermission,
    GGIabBilling,
    GGLogin,
    FBShare;

    private static final int BASE_REQUEST_CODE = 0x2000;

    public int toRequestCode() {
        // The code is 0x2000 plus the ordinal: UpLoadImg gives 0x2000 (8192) and FBShare gives
        // 0x2005 (8197). Inserting a constant in the middle renumbers every later code.
        return BASE_REQUEST_CODE + ordinal();
    }
}
