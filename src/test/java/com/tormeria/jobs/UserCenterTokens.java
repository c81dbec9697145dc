package com.tormeria.jobs;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * User-center access tokens for the doctor-app and patient-app handlers (header accessToken, signed with the key
 * CommonInterceptor checks). The user ids are users of the stand-in user center (seed.json): u-doc-501 is doctor 501,
 * u-1 a patient.
 */
final class UserCenterTokens {

    static final String DOCTOR_USER = "u-doc-501";
    static final String DOCTOR_ID = "501";
    static final String PATIENT_USER = "u-1";

    /**
     * The HMAC key must equal the one CommonInterceptor checks, or every token is refused.
     */
    private static final String KEY = "hxgy-ehospital";

    private UserCenterTokens() {
    }

    static String token(String userId) {
        // createTime is the current time in milliseconds, so each call yields a different token.
        String body = JSON.toJSONString(Map.of("tokenJson", Map.of("userId", userId), "createTime", System.currentTimeMillis()));
        // The token is payload.signature, both parts in URL-safe Base64 without padding.
        String part = Base64.getUrlEncoder().withoutPadding().encodeToString(body.getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The signature covers the encoded payload string, not the raw JSON.
            byte[] sig = mac.doFinal(part.getBytes(StandardCharsets.UTF_8));
            return part + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(sig);
        } catch (Exception e) {
            // HmacSHA256 is a standard JCE algorithm, so this only wraps checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** A JSON request (body may be null) carrying the access token of the user. */
    static HttpEntity<Object> as(String userId, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("accessToken", token(userId));
        return new HttpEntity<>(body, headers);
    }

    static HttpEntity<Object> asDoctor(Object body) {
        return as(DOCTOR_USER, body);
    }
}
