/*
 * Declares an empty package-private class with no declared members.
 */
package com.brabevio.sdk.oversea.core.common.entity;

class SDKChannelConfig$1 {
}
