/*
 * Starts SDKPlatform ad setup once per process, before any activity is created.
 */
package com.telrotia.wdzktn;

import android.app.Application;

import com.telrotia.smallgamesdk.SDKPlatform;

public class HsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SDKPlatform.getInstance().adInit(this);
    }
}
