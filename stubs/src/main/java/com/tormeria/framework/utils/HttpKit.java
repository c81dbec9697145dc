// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.utils;

import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.concurrent.ExecutionException;

/**
 * Plain HTTP calls that return the response body as text (UTF-8), whatever the status code.
 */
public final class HttpKit {

    private static final Duration TIMEOUT = Duration.ofSeconds(30);

    private HttpKit() {
    }

    /** POSTs the JSON text to the url (Content-Type application/json) and returns the body. */
    public static String jsonPost(String url, String json) throws InterruptedException, IOException, ExecutionException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(TIMEOUT)
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(json == null ? "" : json, StandardCharsets.UTF_8))
                .build();
        return HttpClient.newBuilder().connectTimeout(TIMEOUT).build()
                .sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .get()
                .body();
    }

    /**
     * GETs the url as given (no further encoding beyond what URI needs for spaces and non-ASCII
     * text) over a TLS context of the JDK's own provider, and returns the body.
     */
    public static String get(String url) throws KeyManagementException, NoSuchAlgorithmException, NoSuchProviderException,
            IOException, ExecutionException, InterruptedException {
        SSLContext sslContext = SSLContext.getInstance("TLS", "SunJSSE");
        sslContext.init(null, null, new SecureRandom());
        HttpRequest request = HttpRequest.newBuilder(toUri(url))
                .timeout(TIMEOUT)
                .GET()
                .build();
        return HttpClient.newBuilder().sslContext(sslContext).connectTimeout(TIMEOUT).build()
                .sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .get()
                .body();
    }

    /** Builds the URI, percent-encoding characters that are not allowed as-is (spaces, Chinese text). */
    private static URI toUri(String url) {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c > 127 || c == ' ' || c == '"' || c == '<' || c == '>' || c == '{' || c == '}' || c == '|' || c == '\\'
                    || c == '^' || c == '`') {
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            } else {
                sb.append(c);
            }
        }
        return URI.create(sb.toString());
    }
}
