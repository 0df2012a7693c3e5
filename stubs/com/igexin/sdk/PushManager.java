// Stands in for Getui's PushManager (com.igexin.sdk): no push server; receiveMessage hands a payload to the
// registered GTIntentService as the service would.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, whereas Getui's initialize starts its push service and connection.
     */
    public void initialize(Context context, Class<? extends Service> pushService) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        this.context = context;
        this.intentService = intentService;
    }

    /** Starts the registered intent service with a pass-through message carrying payload. */
    public void receiveMessage(byte[] payload) {
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }
}
