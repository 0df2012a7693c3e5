/*
 * Holds one lazily built Retrofit instance for the app's HTTP API and turns service interfaces
 * into working implementations. The private constructor sets scalar and Gson converters, RxJava2
 * call adapters and the OkHttp client from createClient. getInstance returns the single instance
 * made through a holder class on first use, and callers then call create with their service
 * interface.
 */
package com.telsario.boxrd.exception;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxrd.utils.LogUtils;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * API客户端接口<br>
 * 创建API：先定义接口，然后通过{@link ApiClient#create(Class)}生成对应的retrofit.create(service)<br>
 * 示例：
 * <pre>
 * public interface GithubService {
 * &#47;**
 * * &#064;Path 在url中插入动态参数
 * * &#064;Query 为url统一添加参数，用于GET
 * * &#064;Field 以表单的形式传递键值对到服务器，用于POST请求
 * * &#064;Part 以表单的形式传递键值对到服务器，用于POST请求
 * * &#064;Header 添加请求头
 * * @return
 * &#47;
 * &#064;GET("/users/{user}/repos")
 * Call&lt;List<Repo>&gt; listRepos(&#064;Path("user") String user);
 *
 * }
 * </pre>
 */

public class ApiClient {
    private Retrofit retrofit;

    private ApiClient() {
        // Scalars is added before Gson because Retrofit tries converters in order: String bodies
        // go through the scalars converter, and other types reach Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.reader.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build();
    }

    public OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is raised, to 60 seconds; read and write timeouts keep OkHttp's
        // defaults.
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        // RequestInterceptor runs on every call, ahead of the logging interceptor when both are
        // present, since interceptors run in the order they are added.
        builder.interceptors().add(new RequestInterceptor());
        // Logging is added only when FeatureFlags.DEBUG is set. Messages go to LogUtils.
        if (FeatureFlags.DEBUG) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils.log("--http--JSON-- %s", message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.interceptors().add(loggingInterceptor);
        }

        return builder.build();
    }

    public <T> T create(Class<T> tClass) {
        return retrofit.create(tClass);
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized once, on the first getInstance call, even when callers
         * run at the same time, so no locking is needed.
         */
        private static final ApiClient INSTANCE = new ApiClient();
    }
}
