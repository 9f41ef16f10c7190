/*
 * Callback that receives the position of a notice title tapped in a NoticeAdapter list.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

public interface NoticeSelectListener {
    void onNoticeSelected(int position);
}
