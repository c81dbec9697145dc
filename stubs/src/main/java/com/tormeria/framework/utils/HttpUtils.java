// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.utils;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * HTTP POST through Apache httpclient; returns the response body as text.
 */
public final class HttpUtils {

    private static final int TIMEOUT_MS = 30000;

    private HttpUtils() {
    }

    /** POSTs a JSON body (UTF-8) and returns the response body. */
    public static String post(String url, String json) throws IOException {
        return doPost(url, json, StandardCharsets.UTF_8.name(), ContentType.APPLICATION_JSON.getMimeType());
    }

    /** POSTs the body text in the given charset with the given mime type and returns the response body in that charset. */
    public static String doPost(String url, String body, String charset, String mimeType) throws IOException {
        Charset cs = Charset.forName(charset);
        HttpPost post = new HttpPost(url);
        post.setConfig(RequestConfig.custom()
                .setConnectTimeout(TIMEOUT_MS)
                .setSocketTimeout(TIMEOUT_MS)
                .setConnectionRequestTimeout(TIMEOUT_MS)
                .build());
        post.setEntity(new StringEntity(body == null ? "" : body, ContentType.create(mimeType, cs)));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), cs);
        }
    }
}
