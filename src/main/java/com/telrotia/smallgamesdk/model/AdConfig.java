/*
 * Describes one ad request: the host Activity, the code id, express size, placement (gravity,
 * container and margins) and the SDK type. Each setter returns this, so a request is built in one
 * chain such as new AdConfig().setContext(a).setCodeId(id). InterstitialLoadListener passes the
 * same object back in every callback it makes, which lets the game tell its requests apart.
 */
package com.telrotia.smallgamesdk.model;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * One ad request: where it shows, which code id and size it asks for, and which SDK serves it.
 */
public class AdConfig {

    /**
     * TOUTIAO is the only choice; a config whose sdk_type was never set holds null.
     */
    public enum SDK_TYPE {
        TOUTIAO
    }

    /**
     * The Activity itself is held, so an AdConfig that is kept also keeps that Activity reachable.
     */
    private Activity context;
    private String codeId;
    private boolean express;
    private int expressW;
    private int expressH;
    private int gravity;
    private FrameLayout adContainer;
    private SDK_TYPE sdk_type;
    /**
     * The four margins have getters but no setters in this class, so a config built through the
     * chain reports 0 for each.
     */
    private int toTop;
    private int toLeft;
    private int toRight;
    private int toBottom;

    public Activity getContext() {
        return context;
    }

    public AdConfig setContext(Activity context) {
        this.context = context;
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public AdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public boolean isExpress() {
        return express;
    }

    public AdConfig setExpress(boolean express) {
        this.express = express;
        return this;
    }

    public int getExpressW() {
        return expressW;
    }

    public AdConfig setExpressW(int expressW) {
        this.expressW = expressW;
        return this;
    }

    public int getExpressH() {
        return expressH;
    }

    public AdConfig setExpressH(int expressH) {
        this.expressH = expressH;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public AdConfig setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public AdConfig setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    public SDK_TYPE getSdk_type() {
        return sdk_type;
    }

    public AdConfig setSdk_type(SDK_TYPE sdk_type) {
        this.sdk_type = sdk_type;
        return this;
    }

    public int getToTop() {
        return toTop;
    }

    public int getToLeft() {
        return toLeft;
    }

    public int getToRight() {
        return toRight;
    }

    public int getToBottom() {
        return toBottom;
    }
}
