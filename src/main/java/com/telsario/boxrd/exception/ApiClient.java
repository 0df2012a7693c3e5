package com.telsario.boxrd.exception;

import c.x;

import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxrd.utils.LogUtils2;

import e.a.a.h;
import e.n;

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
    private n retrofit;

    /**
     * Built once through SingletonHolder, so every service shares one configuration and one
     * client.
     */
    private ApiClient() {
        retrofit = new n.a_2()
                .a("http://api.reader.example/")
                .a(e.b.b.c_2.a())
                .a(e.b.a.a_2.a())
                .a(h.a())
                .a(createClient())
                .a();
    }

    public x createClient() {
        x.a_2 builder = new x.a_2();
        // 60000 ms is 60 seconds.
        builder.a(60000L, TimeUnit.MILLISECONDS);
        builder.a().add(new RequestInterceptor());
        // Logging is added only when FeatureFlags.DEBUG is set. Messages go to LogUtils2.
        if (FeatureFlags.DEBUG) {
            c.b.a_2 loggingInterceptor = new c.b.a_2(new c.b.a_2.b_2() {
                @Override
                public void a(String message) {
                    LogUtils2.log("--http--JSON-- %s", message);
                }
            });
            loggingInterceptor.a(c.b.a_2.a_3.BODY);
            builder.a().add(loggingInterceptor);
        }

        return builder.b();
    }

    /**
     * Creates an implementation of the given service interface from the shared configuration.
     */
    public <T> T create(Class<T> tClass) {
        return retrofit.a(tClass);
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM builds INSTANCE when getInstance() first touches this class. That makes creation
     * lazy and done only once, even across threads.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }
}
