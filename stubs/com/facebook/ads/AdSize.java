/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here.
 */
package com.facebook.ads;

public enum AdSize {
    /**
     * Only one size exists here; the SDK also offers sizes such as BANNER_HEIGHT_90.
     */
    BANNER_HEIGHT_50
}
