// Stands in for Getui's GTIntentService (com.igexin.sdk): receives the messages PushManager hands over.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
    }

    /**
     * This is the only callback here. Getui's class also has callbacks for the client id, online
     * state and notifications.
     */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
