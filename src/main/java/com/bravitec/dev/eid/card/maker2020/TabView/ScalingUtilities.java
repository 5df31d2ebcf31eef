/*
 * Holds only the ScalingLogic choices; the fragments pass FIT to Constant.createScaledBitmap.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

public class ScalingUtilities {

    public enum ScalingLogic {
        CROP, FIT
    }

}
