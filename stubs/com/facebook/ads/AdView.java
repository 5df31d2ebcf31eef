/*
 * Stand-in for the Facebook Audience Network ad SDK, an ad service that is not rebuilt here. The
 * banner view is empty: no ad is served.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty, so no banner ever appears; the SDK's loadAd requests an ad for the placement.
     */
    public void loadAd() {
    }
}
