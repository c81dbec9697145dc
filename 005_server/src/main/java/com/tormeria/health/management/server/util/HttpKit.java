package com.tormeria.health.management.server.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 请求工具（GET、表单 POST、JSON POST），返回响应体文本（UTF-8）。
 */
public final class HttpKit {

    private static final int CONNECT_TIMEOUT = 10000;

    private static final int SOCKET_TIMEOUT = 30000;

    private static final RequestConfig REQUEST_CONFIG = RequestConfig.custom()
            .setConnectTimeout(CONNECT_TIMEOUT)
            .setConnectionRequestTimeout(CONNECT_TIMEOUT)
            .setSocketTimeout(SOCKET_TIMEOUT)
            .build();

    private static final CloseableHttpClient CLIENT = HttpClients.custom()
            .setDefaultRequestConfig(REQUEST_CONFIG)
            .build();

    private HttpKit() {
    }

    /**
     * GET 请求，参数拼到 url 上（值为 null 的参数不发送）
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        try {
            URIBuilder builder = new URIBuilder(url);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            return execute(new HttpGet(builder.build()));
        } catch (java.net.URISyntaxException e) {
            throw new IOException("非法的url: " + url, e);
        }
    }

    /**
     * GET 请求，param 为已拼好的查询串，如 a=1&amp;b=2
     */
    public static String sendGet(String url, String param) throws IOException {
        String fullUrl = url;
        if (param != null && !param.isEmpty()) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + param;
        }
        return execute(new HttpGet(fullUrl));
    }

    /**
     * 表单 POST 请求（application/x-www-form-urlencoded，值为 null 的参数不发送）
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        HttpPost post = new HttpPost(url);
        List<NameValuePair> pairs = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
        }
        post.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
        return execute(post);
    }

    /**
     * JSON POST 请求（application/json; charset=UTF-8），json 为 null 时不带请求体
     */
    public static String jsonPost(String url, String json) throws IOException {
        HttpPost post = new HttpPost(url);
        if (json != null) {
            post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        }
        return execute(post);
    }

    private static String execute(HttpUriRequest request) throws IOException {
        try (CloseableHttpResponse response = CLIENT.execute(request)) {
            if (response.getEntity() == null) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }
}
