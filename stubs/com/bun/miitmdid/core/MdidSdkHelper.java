// Stand-in for the device id (OAID) SDK: this device's OAID is its ANDROID_ID, not supported when it has none.
// The answer comes later on the main thread, as from the real SDK; 0 tells the caller that it started.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            IdSupplier supplier = new IdSupplier() {
                public boolean isSupported() {
                    return id != null && !id.isEmpty();
                }

                public String getOAID() {
                    return id;
                }
            };
            listener.OnSupport(supplier.isSupported(), supplier);
        });
        return 0;
    }
}
