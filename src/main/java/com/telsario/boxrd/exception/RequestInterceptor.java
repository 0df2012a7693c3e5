/*
 * Runs on every call of the client it is added to. It sends the tagged request and passes 2xx
 * answers through untouched. Any other answer becomes an ApiException, so callers see one error
 * type.
 */
package com.telsario.boxrd.exception;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.model.bean.ResultBean;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common request data (User-Agent, channelNo, versionCode) and turns an answer that is
 * not 2xx into an {@link ApiException} with the server's retCode/retMsg.
 */
public class RequestInterceptor implements Interceptor {
    private final Gson gson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Added with addQueryParameter, so values already in the URL under these names are kept
        // and the names repeat.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("channelNo", BoxrdApplication.channelNo)
                .addQueryParameter("versionCode", BoxrdApplication.versionCode)
                .build();
        Response response = chain.proceed(request.newBuilder()
                .url(url)
                .header("User-Agent", BoxrdApplication.userAgent)
                .build());
        if (response.isSuccessful()) {
            return response;
        }
        ResultBean body = null;
        try {
            body = gson.fromJson(response.body().string(), ResultBean.class);
        } catch (JsonParseException e) {
            // not a {retCode, retMsg} answer: the HTTP status stands for the code
        }
        // Example: a 500 whose body has retCode "10360" and no retMsg gives code 10360 and that
        // code's message from ErrorCodes. An unparsable 404 gives code "404"; since 404 is not in
        // the table, the message is the HTTP reason phrase.
        String code = body != null && body.getRetCode() != null ? body.getRetCode() : String.valueOf(response.code());
        String message = body != null && body.getRetMsg() != null ? body.getRetMsg() : ErrorCodes.codes.get(code);
        throw new ApiException(code, message != null ? message : response.message());
    }
}
