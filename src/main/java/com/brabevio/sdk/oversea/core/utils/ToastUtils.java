/*
 * Shows toasts from any thread by posting each one to a Handler on the main looper. showShort
 * posts an inline Runnable that calls showText. showLong posts a LongToastCharSequenceRunnable
 * built from the text. The package-private show methods create the Toast with
 * ChannelConfig.getContext() and must run on the main thread.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brabevio.sdk.oversea.core.channel.ChannelConfig;

/**
 * Toasts shown with the SDK's application context (ChannelConfig.getContext()), always posted to
 * the main thread. The package-private show methods are what the *Toast*Runnable classes beside
 * this one call; their int is the duration, Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
public final class ToastUtils {

    /**
     * This is bound to the main looper when the class loads, so posts from any thread run on the
     * UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        // The toast is always posted, even from the main thread, so it appears after the current
        // message finishes.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showText(text, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLong(String text) {
        MAIN_HANDLER.post(new LongToastCharSequenceRunnable(text));
    }

    /**
     * Shows the text as it is.
     */
    static void showText(CharSequence text, int duration) {
        Toast.makeText(ChannelConfig.getContext(), text, duration).show();
    }

    /**
     * Shows the string resource resId.
     */
    static void showResource(int resId, int duration) {
        Toast.makeText(ChannelConfig.getContext(), resId, duration).show();
    }

    /**
     * Shows the string resource resId formatted with args.
     */
    static void showResourceFormat(int resId, int duration, Object[] args) {
        // The resource is resolved with the same context, so its format arguments follow that
        // context's locale.
        Toast.makeText(ChannelConfig.getContext(), ChannelConfig.getContext().getString(resId, args), duration).show();
    }

    /**
     * Shows the format string formatted with args.
     */
    static void showFormat(String format, int duration, Object[] args) {
        // String.format uses the default locale, and a format that does not match args throws when
        // the Runnable runs.
        Toast.makeText(ChannelConfig.getContext(), String.format(format, args), duration).show();
    }
}
