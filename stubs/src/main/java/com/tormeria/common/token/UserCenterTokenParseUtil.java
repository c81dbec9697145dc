// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.token;

import com.alibaba.fastjson.JSON;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Reads user-center access tokens. A token is two base64url (no padding) parts joined by a dot:
 * the TokenBody as JSON, then the HMAC-SHA256 of the first part's text signed with the key.
 */
public final class UserCenterTokenParseUtil {

    private static final String HMAC = "HmacSHA256";

    private UserCenterTokenParseUtil() {
    }

    /**
     * Decodes the claims of the token. Throws IllegalArgumentException when the token is not two
     * parts or its first part is not a TokenBody JSON. The key is not checked here (see validateToken).
     */
    public static TokenBody parse(String token, String key) {
        String[] parts = split(token);
        String json = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
        TokenBody body = JSON.parseObject(json, TokenBody.class);
        if (body == null) {
            throw new IllegalArgumentException("token has no body");
        }
        return body;
    }

    /** True when the signature matches the key and the token has not expired. */
    public static boolean validateToken(String token, String key) {
        try {
            String[] parts = split(token);
            byte[] expected = sign(parts[0], key);
            byte[] given = Base64.getUrlDecoder().decode(parts[1]);
            if (!MessageDigest.isEqual(expected, given)) {
                return false;
            }
            TokenBody body = parse(token, key);
            Long expire = body.getExpireTime();
            return expire == null || expire <= 0 || expire > System.currentTimeMillis();
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }

    private static String[] split(String token) {
        if (token == null) {
            throw new IllegalArgumentException("token is null");
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            throw new IllegalArgumentException("token must be body.signature");
        }
        return parts;
    }

    private static byte[] sign(String bodyPart, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC));
        return mac.doFinal(bodyPart.getBytes(StandardCharsets.UTF_8));
    }
}
