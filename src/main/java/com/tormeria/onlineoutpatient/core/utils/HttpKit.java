/*
 * Makes HTTP calls with the JDK HttpClient and returns each response body decoded as UTF-8 text,
 * whatever the status code. Every public method first passes the URL through toUri and builds a
 * request with a 30-second timeout. Apart from postNew, each sends through send, which waits on an
 * asynchronous call. GET methods use tlsClient and the others use client; both build a new
 * HttpClient on each call, so requests share nothing. query and withQuery build the query strings
 * for the GET and form POST variants.
 */
package com.tormeria.onlineoutpatient.core.utils;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLContext;

/**
 * HTTP 调用（JDK HttpClient）：返回应答正文（UTF-8），不论状态码
 */
public final class HttpKit {

    /**
     * Used both as the connect timeout on each client and as the whole-request timeout on each
     * request.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(30);

    private static final String JSON_TYPE = "application/json;charset=UTF-8";

    private HttpKit() {
    }

    /**
     * POST JSON 正文
     */
    public static String jsonPost(String url, String json) throws InterruptedException, IOException, ExecutionException {
        HttpRequest request = HttpRequest.newBuilder(toUri(url))
                .timeout(TIMEOUT)
                .header("Content-Type", JSON_TYPE)
                .POST(HttpRequest.BodyPublishers.ofString(json == null ? "" : json, StandardCharsets.UTF_8))
                .build();
        return send(client(), request);
    }

    /**
     * POST JSON 正文，附带请求头
     */
    public static String jsonPost(String url, String json, Map<String, String> headers)
            throws InterruptedException, IOException, ExecutionException {
        HttpRequest.Builder builder = HttpRequest.newBuilder(toUri(url))
                .timeout(TIMEOUT)
                .header("Content-Type", JSON_TYPE)
                .POST(HttpRequest.BodyPublishers.ofString(json == null ? "" : json, StandardCharsets.UTF_8));
        if (headers != null) {
            // Header entries with a null value are skipped.
            headers.forEach((k, v) -> {
                if (v != null) {
                    builder.header(k, v);
                }
            });
        }
        return send(client(), builder.build());
    }

    /**
     * POST JSON 正文（同步发送），失败时抛出 IOException
     */
    public static String postNew(String url, String json) throws IOException {
        HttpRequest request = HttpRequest.newBuilder(toUri(url))
                .timeout(TIMEOUT)
                .header("Content-Type", JSON_TYPE)
                .POST(HttpRequest.BodyPublishers.ofString(json == null ? "" : json, StandardCharsets.UTF_8))
                .build();
        try {
            // Sends synchronously, unlike the other methods, which go through send.
            return client().send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an IOException, so
            // this method throws only IOException.
            Thread.currentThread().interrupt();
            throw new IOException("请求被中断: " + url, e);
        }
    }

    /**
     * GET
     */
    public static String get(String url) throws KeyManagementException, NoSuchAlgorithmException, NoSuchProviderException,
            IOException, ExecutionException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(toUri(url))
                .timeout(TIMEOUT)
                .GET()
                .build();
        // GET requests go through tlsClient, which builds an explicit TLS context instead of using
        // the default client.
        return send(tlsClient(), request);
    }

    /**
     * GET，查询参数由 map 拼接（值按 UTF-8 编码）
     */
    public static String get(String url, Map<String, String> params) throws KeyManagementException, NoSuchAlgorithmException,
            NoSuchProviderException, IOException, ExecutionException, InterruptedException {
        // With null or empty params, query returns "" and the URL is used unchanged.
        return get(withQuery(url, query(params)));
    }

    /**
     * GET，param 为已拼好的查询串，如 a=1&amp;b=2
     */
    public static String sendGet(String url, String param) throws KeyManagementException, NoSuchAlgorithmException,
            NoSuchProviderException, IOException, ExecutionException, InterruptedException {
        // An empty param also leaves the URL unchanged, because withQuery ignores an empty query.
        return get(param == null ? url : withQuery(url, param));
    }

    /**
     * 表单 POST（application/x-www-form-urlencoded，值按 UTF-8 编码）
     */
    public static String post(String url, Map<String, String> params) throws ExecutionException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(toUri(url))
                .timeout(TIMEOUT)
                .header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(query(params), StandardCharsets.UTF_8))
                .build();
        return send(client(), request);
    }

    /**
     * 带请求头的 GET；json 为请求头的 JSON 文本（仅用于日志对照），请求头取自 headers
     */
    public static String doGetHader(String url, String json, Map<String, ?> headers)
            throws IOException, ExecutionException, InterruptedException {
        HttpRequest.Builder builder = HttpRequest.newBuilder(toUri(url)).timeout(TIMEOUT).GET();
        if (headers != null) {
            for (Map.Entry<String, ?> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    // Non-string header values are sent as their String.valueOf text, and null
                    // values are skipped.
                    builder.header(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return send(client(), builder.build());
    }

    private static String send(HttpClient client, HttpRequest request) throws ExecutionException, InterruptedException {
        // sendAsync followed by get blocks until the response arrives; a transport failure comes
        // out as an ExecutionException wrapping the cause.
        return client.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .get()
                .body();
    }

    private static HttpClient client() {
        // A fresh client on each call, each with the 30-second connect timeout.
        return HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
    }

    private static HttpClient tlsClient() throws NoSuchProviderException, NoSuchAlgorithmException, KeyManagementException {
        // Requests the TLS protocol from the SunJSSE provider by name; if that provider is not
        // installed, NoSuchProviderException is thrown.
        SSLContext sslContext = SSLContext.getInstance("TLS", "SunJSSE");
        // Null key and trust managers make init use the installed default managers.
        sslContext.init(null, null, new SecureRandom());
        return HttpClient.newBuilder().sslContext(sslContext).connectTimeout(TIMEOUT).build();
    }

    /**
     * 查询串 a=1&amp;b=2（键值按 UTF-8 编码，空值为空串）
     */
    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A separator goes before every pair except the first.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are form-encoded, so a value "1 2" becomes "1+2"; pairs follow
                // the map's iteration order.
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    private static String withQuery(String url, String query) {
        // Adds & when the URL already has a query and ? otherwise, so "p?x=1" with "a=1" gives
        // "p?x=1&a=1".
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * 构造 URI，对不允许原样出现的字符（空格、中文等）做百分号编码
     */
    private static URI toUri(String url) {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            // '%' is not in this set, so URLs that are already percent-encoded pass through
            // unchanged instead of being encoded twice.
            if (c > 127 || c == ' ' || c == '"' || c == '<' || c == '>' || c == '{' || c == '}' || c == '|' || c == '\\'
                    || c == '^' || c == '`') {
                // Each such character is written as its UTF-8 bytes, so a space becomes %20 and a
                // Chinese character becomes three %XX groups.
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
                    // b & 0xff turns the signed byte into the range 0..255, so it prints as two
                    // hex digits.
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            } else {
                sb.append(c);
            }
        }
        // Any syntax error that remains makes URI.create throw IllegalArgumentException.
        return URI.create(sb.toString());
    }
}
