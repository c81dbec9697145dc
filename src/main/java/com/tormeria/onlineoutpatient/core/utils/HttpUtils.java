/*
 * Makes blocking HTTP calls with Apache HttpClient and returns the response body as UTF-8 text,
 * whatever the status code. post and get are shortcuts that both end in execute, with post going
 * through doPost. execute sets 30-second timeouts and opens a new default client for the single
 * request. It closes both the client and the response afterwards.
 */
package com.tormeria.onlineoutpatient.core.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 调用（Apache HttpClient）：返回应答正文（UTF-8），不论状态码
 */
public final class HttpUtils {

    private static final int TIMEOUT_MILLIS = 30000;

    private HttpUtils() {
    }

    /**
     * POST：body 按 mimeType 发送，headers 的值以字符串形式作为请求头
     */
    public static String doPost(String url, String body, String mimeType, Map<String, ?> headers) throws IOException {
        HttpPost post = new HttpPost(url);
        if (headers != null) {
            headers.forEach((k, v) -> {
                if (v != null) {
                    // setHeader replaces any earlier header with the same name; null values are
                    // skipped and the rest are sent as String.valueOf text.
                    post.setHeader(k, String.valueOf(v));
                }
            });
        }
        // A null body is sent as an empty one, and the content type carries charset UTF-8.
        post.setEntity(new StringEntity(body == null ? "" : body, ContentType.create(mimeType, StandardCharsets.UTF_8)));
        return execute(post);
    }

    /**
     * POST JSON 正文
     */
    public static String post(String url, String json) throws IOException {
        return doPost(url, json, ContentType.APPLICATION_JSON.getMimeType(), null);
    }

    /**
     * GET
     */
    public static String get(String url) throws IOException {
        return execute(new HttpGet(url));
    }

    private static String execute(HttpRequestBase request) throws IOException {
        // Connect and socket (read) timeouts are both 30 seconds, set on the request itself.
        request.setConfig(RequestConfig.custom()
                .setConnectTimeout(TIMEOUT_MILLIS)
                .setSocketTimeout(TIMEOUT_MILLIS)
                .build());
        // A new client is created on each call; try-with-resources closes the response first, then
        // the client.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(request)) {
            // A response without an entity gives null rather than an empty string.
            return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }
}
