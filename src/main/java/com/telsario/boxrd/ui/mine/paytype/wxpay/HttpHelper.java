/*
 * Sends WeChat pay XML through one shared OkHttpClient and returns the raw answer bytes
 * synchronously, so callers must run it off the main thread.
 */
package com.telsario.boxrd.ui.mine.paytype.wxpay;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP for the WeChat pay requests.
 */
public class HttpHelper {
    private static final OkHttpClient client = new OkHttpClient();

    /** POSTs the XML body to url; the answer's bytes, or none when the request fails. */
    public static byte[] post(String body, String url) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), body)).build();
        // try-with-resources closes the response, releasing its connection, after the body is
        // read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().bytes();
        } catch (IOException e) {
            // A failed request and an empty answer both give a zero-length array.
            return new byte[0];
        }
    }
}
