// Stand-in for the OAID SDK (not served by any registry): the device's advertising id is taken
// from its ANDROID_ID, as a name-based UUID; a device without one does not support OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        boolean supported = androidId != null && !androidId.isEmpty();
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return supported;
            }

            @Override
            public String getOAID() {
                return supported ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString() : "";
            }
        };
        listener.OnSupport(supported, supplier);
        return 0;
    }
}
