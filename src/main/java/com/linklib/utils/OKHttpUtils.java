package com.linklib.utils;

import android.app.Application;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The shared OkHttp client. getUrlStr is a blocking GET for a background task: it returns the
 * body, or "" when the request fails or the answer is not a success.
 */
public final class OKHttpUtils {
    private static OKHttpUtils instance;
    private OkHttpClient client;

    public static OKHttpUtils getIns() {
        if (instance == null) {
            synchronized (OKHttpUtils.class) {
                if (instance == null) {
                    instance = new OKHttpUtils();
                }
            }
        }
        return instance;
    }

    public void initNetTools(Application app) {
        client();
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public String getUrlStr(String url) {
        return getUrlStr(url, null);
    }

    /**
     * The params are added to the URL's query.
     */
    public String getUrlStr(String url, Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return "";
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).build();
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return "";
            }
            return body.string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
