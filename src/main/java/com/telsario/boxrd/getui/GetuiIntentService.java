/*
 * Decodes a pass-through push payload as UTF-8 JSON and copies its bookId, authorId and type into
 * the static fields of PushJumpData, where they wait until the app reads them.
 */
package com.telsario.boxrd.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Takes a pass-through push whose payload is JSON {type, bookId, authorId} into PushJumpData. */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            // The constructor throws before any field is assigned, so a payload that is not JSON
            // leaves the previous jump as it was; an absent key becomes an empty string or type 0.
            JSONObject data = new JSONObject(new String(msg.getPayload(), StandardCharsets.UTF_8));
            PushJumpData.bookId = data.optString("bookId");
            PushJumpData.authorId = data.optString("authorId");
            PushJumpData.type = data.optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
