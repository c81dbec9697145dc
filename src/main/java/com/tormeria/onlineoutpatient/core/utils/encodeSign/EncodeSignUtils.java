/*
 * Creates and checks SHA256withRSA signatures over UTF-8 text, with keys given as Base64 text.
 * sign256 turns any failure into an IllegalStateException. verify256 logs failures and reports
 * them as false, so its caller cannot tell a malformed key or signature from a mismatch.
 */
package com.tormeria.onlineoutpatient.core.utils.encodeSign;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SHA256withRSA 签名与验签；密钥为 Base64 编码（私钥 PKCS#8，公钥 X.509），签名以 Base64 传输。
 */
public class EncodeSignUtils {

    private static final Logger log = LoggerFactory.getLogger(EncodeSignUtils.class);

    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    private EncodeSignUtils() {
    }

    /**
     * 用私钥签名
     */
    public static String sign256(String data, String privateKey) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so a key body wrapped over several lines decodes, provided header lines are removed.
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey))));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException("签名失败", e);
        }
    }

    /**
     * 用公钥验签
     */
    public static boolean verify256(String data, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            // The signature text is decoded with the same lenient decoder.
            return signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            log.error("验签失败", e);
            return false;
        }
    }
}
