/*
 * Builds and caches the single ApiService the SDK calls, pointed at the address Util.getApi reads
 * from the host app. Requests are form POSTs whose replies Gson converts and RxJava returns as
 * Observables. The cache is static and guarded by the class lock, so callers on any thread share
 * one client and one service.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;

import com.raldeto.maiysdk.util.Util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client of the server the host app names (Util.getApi). */
public class Api {
    private static String baseUrl;
    private static ApiService service;

    /** Built again only when the host's address changes. */
    public static synchronized ApiService getDefault(Context context) {
        String url = Util.getApi(context);
        // An empty address is rejected here with a message naming the missing meta-data, before
        // Retrofit ever sees it.
        if (url.length() == 0) {
            throw new IllegalStateException("The host app's manifest sets no MAIY_API_HOST meta-data");
        }
        // The service is rebuilt only when nothing is cached yet or the address differs from the
        // one it was built for. Otherwise every call returns the same instance.
        if (service == null || !url.equals(baseUrl)) {
            // Connecting gives up after 15 seconds and each read after 30, so a slow server
            // reaches the subscriber as an error.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL whose path does not end in "/", and it resolves
            // ApiService's relative paths against that URL.
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Recorded only after the build succeeds, so a build that throws leaves the previous
            // service and address paired.
            baseUrl = url;
        }
        return service;
    }
}
