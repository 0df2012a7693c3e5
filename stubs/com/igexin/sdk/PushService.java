// Stands in for Getui's PushService (com.igexin.sdk): the base of the app's push service; no push connection is made.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
