package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import android.os.Bundle;

import com.brabevio.sdk.oversea.core.common.entity.UserDate;

/**
 * Screen that shows user data, the bound email and phone as a bundle, or an error message.
 */
public interface UserInfoView {
    void showContactInfo(Bundle bundle);

    void showError(String message);

    void showUserData(UserDate userDate);
}
