/*
 * Placement the game asks for, built with chained setters that return this; gravity and
 * adContainer can be read back, while express can only be set.
 */
package com.telrotia.smallgamesdk.model;

import android.widget.FrameLayout;

/**
 * Where the game wants an ad shown: its container and the gravity inside it.
 */
public class AdConfiguration {
    /**
     * Unset fields keep their defaults: gravity 0, express false, adContainer null.
     */
    private int gravity;
    private boolean express;
    private FrameLayout adContainer;

    public int getGravity() {
        return gravity;
    }

    public AdConfiguration setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AdConfiguration setExpress(boolean express) {
        this.express = express;
        return this;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public AdConfiguration setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
        return this;
    }
}
