package com.brabevio.sdk.oversea.core.share.model;

/**
 * What to share; the SHARE component picks the kind by the subclass.
 */
public abstract class TRShareContent {
}
