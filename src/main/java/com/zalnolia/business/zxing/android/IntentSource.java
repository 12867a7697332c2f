/*
 * Declares a plain enum of four named constants that carry no fields or behaviour.
 */
package com.zalnolia.business.zxing.android;

public enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
}
