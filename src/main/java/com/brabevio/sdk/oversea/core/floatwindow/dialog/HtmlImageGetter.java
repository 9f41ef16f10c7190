/*
 * Image source that TipDialog passes to Html.fromHtml; it keeps the dialog it was built for and
 * supplies no drawable for any img source.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class HtmlImageGetter implements Html.ImageGetter {

    private TipDialog dialog;

    HtmlImageGetter(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }
}
