/*
 * Builds one shared Retrofit service for BaseApiService. It uses an OkHttp client with equal
 * connect, read and write timeouts, plus an interceptor that stamps common headers on each
 * request. Gson handles the bodies and RxJava Observables carry the results. getInstance creates
 * the client lazily under a lock, and create() returns that same service every time.
 */
package com.solmetec.maizuo.net;

import com.solmetec.maizuo.common.ConstantsHttp;
import com.solmetec.maizuo.common.ConstantsHttpHeader;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端。服务器地址默认为ConstantsHttp.Base_Url，
 * 系统属性 ticketing.baseUrl 可将其指向另一台服务器（如本机的替代服务器）。
 */
public class RetrofitClient {

    /**
     * Read only once, when the first getInstance call builds the client, so setting it later has
     * no effect. Retrofit rejects a base URL that does not end in "/" with
     * IllegalArgumentException.
     */
    public static final String BASE_URL_SETTING = "ticketing.baseUrl";

    private static RetrofitClient instance;
    private final BaseApiService apiService;

    private RetrofitClient() {
        // All three timeouts use the same constant, counted in seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(ConstantsHttp.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(ConstantsHttp.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(ConstantsHttp.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // 每个请求带上公共请求头；上传时不带json的Content-Type
                        Map<String, String> headers = request.body() instanceof MultipartBody
                                ? ConstantsHttpHeader.getUpLoadHeadMap() : ConstantsHttpHeader.getHeadMap();
                        Request.Builder builder = request.newBuilder();
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            // header() replaces any value already set under that name, so these
                            // common headers override headers set on a single call.
                            builder.header(entry.getKey(), entry.getValue());
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, ConstantsHttp.Base_Url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(BaseApiService.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public BaseApiService create() {
        return apiService;
    }
}
