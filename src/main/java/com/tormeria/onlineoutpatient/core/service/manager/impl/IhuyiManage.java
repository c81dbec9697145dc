/*
 * Sends voice notifications by making an HTTP GET request to a configured endpoint. Each public
 * method fixes its message text, then appends the account, the password, the URL-encoded mobile
 * and the URL-encoded content to the base url. It logs the request with the password masked, logs
 * the response, and rethrows any checked failure as a RuntimeException. Parameters are joined onto
 * the url with '&', so the configured url must already contain its query start.
 */
package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.tormeria.framework.utils.HttpKit;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Stateless apart from the three injected properties, so both methods can be called in any order.
 */
@Service
public class IhuyiManage {
    private static final Logger log = LoggerFactory.getLogger(IhuyiManage.class);
    @Value("${ihuyi.url}")
    private String url;
    @Value("${ihuyi.account}")
    private String account;
    @Value("${ihuyi.password}")
    private String password;

    public void callDoctor(String doctorName, String mobile){
        log.info(" 语音通知入参 ===> content:{},mobile:{}", doctorName,mobile);
        // The doctor's name is placed directly into the spoken greeting; a null name becomes the
        // text "null".
        final String content = "您好"+doctorName+"老师，便民服务有新的订单需要您及时处理一下，辛苦啦。";
        // The mobile and message text are URL encoded as UTF-8 before being appended to the query.
        String urlR = url + "&account=" + account + "&password=" + password + "&mobile=" + encode(mobile) + "&content="+encode(content);
        // Masking matches the literal "&password=" plus the password, which works because the
        // password is appended unencoded.
        log.info(" urlR=====>{}", urlR.replace("&password=" + password, "&password=***"));
        try {
            String res = HttpKit.get(urlR);
            log.info("语音通出参 ===》 :{}",res);
        }catch (KeyManagementException|NoSuchAlgorithmException|NoSuchProviderException|IOException|
                ExecutionException|InterruptedException e){
            // Every checked failure of the GET, including interruption, reaches the caller as an
            // unchecked exception with the original cause attached.
            throw new RuntimeException(e);
        }
    }


    public void callPatient(String name, String mobile){
        log.info("患者语音通知入参 ===> content:{},mobile:{}", name,mobile);
        final String content = "您好，您刚在我们小程序申请了订单，为确保订单顺利进行，请尽快进入小程序对话页面回复相关消息。如果有操作上的疑问，请咨询门店店员。感谢您的配合";
        // The query is built the same way as in callDoctor, but the content is fixed, so only the
        // mobile differs between calls.
        String urlR = url + "&account=" + account + "&password=" + password + "&mobile=" + encode(mobile) + "&content="+encode(content);
        log.info(" urlR=====>{}", urlR.replace("&password=" + password, "&password=***"));
        try {
            String res = HttpKit.get(urlR);
            log.info("患者语音通出参 ===》 :{}",res);
        }catch (KeyManagementException|NoSuchAlgorithmException|NoSuchProviderException|IOException|
                ExecutionException|InterruptedException e){
            throw new RuntimeException(e);
        }
    }

    private static String encode(String value) {
        try {
            // A missing value is sent as the text "null" rather than failing the call.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
