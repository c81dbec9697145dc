/*
 * Posts alert messages as JSON to chat-robot webhook URLs. Both public senders serialize their
 * message with fastjson and hand the text to one private post routine. That routine sets the
 * timeouts, opens a fresh HTTP client for each call, returns the response body on a 2xx status and
 * throws IOException on any other status.
 */
package com.tormeria.onlineoutpatient.core.logback;

import com.alibaba.fastjson.JSON;
import com.tormeria.onlineoutpatient.core.logback.fs.FeiShuMessage;
import com.tormeria.onlineoutpatient.core.logback.wx.Message;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 把报警消息以 JSON 提交到企业微信 / 飞书机器人的 webhook 地址
 */
public final class MessageManager {

    /**
     * Milliseconds used for both the connect timeout and the socket read timeout of every webhook
     * request.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    private MessageManager() {
    }

    /**
     * 企业微信机器人
     *
     * @return webhook 的应答正文
     */
    public static String sendMessage(Message message, String webHookUrl) throws IOException {
        return post(webHookUrl, JSON.toJSONString(message));
    }

    /**
     * 飞书机器人
     *
     * @return webhook 的应答正文
     */
    public static String sendFeiShuMessage(FeiShuMessage message, String webHookUrl) throws IOException {
        return post(webHookUrl, JSON.toJSONString(message));
    }

    private static String post(String url, String body) throws IOException {
        // A null or empty URL fails fast with an unchecked exception before any client is built,
        // unlike HTTP failures, which surface as IOException.
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("webhook url is empty");
        }
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT_MILLIS)
                .setSocketTimeout(TIMEOUT_MILLIS)
                .build();
        HttpPost post = new HttpPost(url);
        post.setConfig(config);
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        // Both client and response are closed by try-with-resources, so no connection outlives the
        // call; with a new client each time, nothing is pooled between alerts.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            // The body is read before the status check so that an error message can quote what the
            // webhook answered; a response without an entity yields an empty string.
            String answer = response.getEntity() == null ? ""
                    : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            int status = response.getStatusLine().getStatusCode();
            // Any status outside 200 to 299, such as 404 or 500, becomes an IOException naming the
            // URL, the status and the body; a 2xx answer is returned as-is.
            if (status < 200 || status >= 300) {
                throw new IOException("webhook " + url + " answered HTTP " + status + ": " + answer);
            }
            return answer;
        }
    }
}
