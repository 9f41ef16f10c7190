/*
 * Tag handler that TipDialog passes to Html.fromHtml; it keeps its dialog but adds nothing to the
 * output for any tag, opening or closing.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

final class HtmlTagHandler implements Html.TagHandler {

    private TipDialog dialog;

    HtmlTagHandler(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

    }
}
