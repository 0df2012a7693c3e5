package com.telsario.boxrd.getui;

import com.igexin.sdk.PushService;

/** The push service handed to PushManager.initialize. */
public class GetuiPushService extends PushService {
}
