// Stands in for the third-party SDK set up through com.sdk.SdkInitializer; there is no service to set up here.
package com.sdk;

import android.content.Context;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context) {
    }
}
