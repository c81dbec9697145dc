/*
 * Generates a fresh RSA key pair for each test and stores it, with a fixed 3DES key, as the
 * platform row of a random business id. It also seeds an unpaid order with its service bill and
 * admission. notice builds a settlement message, encrypts and signs it with UnifiedPayUtils, posts
 * it to payCallback, and returns the raw reply, which the test decodes with the same keys. The
 * first test checks the order, bill, admission and stored unified bill, and that a repeated notice
 * still leaves one bill row. The second points the platform row at another business id so that no
 * keys match.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.utils.encodeSign.UnifiedPayUtils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * REST handler /unifiedPay: the regional pay platform's settlement notice (payCallback), 3DES-encrypted and RSA-signed
 * with the keys of inquiry_unified_pay, marks the order paid (payNotify) and keeps the bill in inquiry_unified_pay_bill.
 */
class UnifiedPayControllerTest extends AppTestBase {

    /**
     * Must equal the des_key column written in setup; it both encodes the notice and decodes the
     * reply.
     */
    private static final String DES_KEY = "local-des-key-0123456789";

    /**
     * The business id also serves as the platform row's x_id and organ_id; the second test relies
     * on the x_id to restore the row.
     */
    private final String businessId = "B" + uid();
    private final String dealSeq = "TS" + uid();
    private final String orderId = uid();
    private final String billId = uid();
    private final String admId = uid();
    /**
     * Both keys are set by givenPlatformAndUnpaidOrder, which must run before notice.
     */
    private String publicKey;
    private String privateKey;

    private void givenPlatformAndUnpaidOrder() throws Exception {
        // The 2048-bit pair is generated anew for each test.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        // getEncoded yields X.509 for the public key and PKCS#8 for the private key, stored here
        // as Base64.
        publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        // one key pair stands for both sides: the platform signs with it and the program checks with its public half
        jdbc.update("INSERT INTO inquiry_unified_pay (x_id, business_id, des_key, mer_id, private_key, product_id, rsa_key, organ_id) VALUES (?, ?, ?, 'M1', ?, 'P1', ?, ?)",
                businessId, businessId, DES_KEY, privateKey, publicKey, businessId);
        // Service bill status 0 is unpaid, so a successful notice must set its trade_status.
        jdbc.update("INSERT INTO inquiry_service_pay_bill (id, status) VALUES (?, 0)", billId);
        // Order status 0 is unpaid; the pay_amount of 12.50 matches the item amount in the notice.
        jdbc.update("INSERT INTO inquiry_order (x_id, deal_seq, status, bill_pay_id, hospital_id, serv_type, serv_time, total_num, pay_amount) "
                + "VALUES (?, ?, 0, ?, '1001', 2, 1440, 20, 12.50)", orderId, dealSeq, billId);
        // The admission starts at status 0 and is expected at 1 after payment.
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, serv_type, status) VALUES (?, ?, 'p-1', 2, 0)", admId, orderId);
    }

    /**
     * status goes into busiData; both tests pass "1".
     */
    private String notice(String status) {
        JSONObject busiData = new JSONObject();
        busiData.put("finalPayTime", "2026-12-12 10:00:00");
        busiData.put("orderDetailList", List.of(Map.of("itemName", "online outpatient", "amount", "12.50")));
        busiData.put("payNo", "PAY" + dealSeq);
        busiData.put("status", status);
        busiData.put("totalAmount", "1250");
        JSONObject msg = new JSONObject();
        msg.put("merId", "M1");
        msg.put("productId", "P1");
        // outTransId carries the order's deal_seq, which links the notice to the order and keys
        // the stored bill row.
        msg.put("outTransId", dealSeq);
        msg.put("transCode", "5.2.5");
        msg.put("busiData", busiData);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Signed with the private key and tagged with the business id; the endpoint finds the
        // platform row by that id to check the signature.
        String body = UnifiedPayUtils.encodeAndSignData(msg, DES_KEY, privateKey, businessId);
        // The reply is read as a String because it is itself an encoded message.
        return rest.postForObject("/unifiedPay/payCallback", new HttpEntity<>(body, headers), String.class);
    }

    @AfterEach
    void clean() {
        // Each delete is keyed by this test's random ids, covering every row written by setup or
        // the handler.
        jdbc.update("DELETE FROM inquiry_unified_pay_bill WHERE out_trans_id = ?", dealSeq);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_service_pay_bill WHERE id = ?", billId);
        jdbc.update("DELETE FROM inquiry_unified_pay WHERE business_id = ?", businessId);
    }

    @Test
    void settlementNoticePaysTheOrderKeepsTheBillAndIsAcknowledged() throws Exception {
        givenPlatformAndUnpaidOrder();
        String reply = notice("1");

        // The reply is decoded with the public key and the DES key; one key pair stands for both
        // sides, so this works.
        String ack = UnifiedPayUtils.decodeAndSignData(reply, publicKey, DES_KEY);
        JSONObject ackJson = JSONObject.parseObject(ack);
        // On failure the raw reply is shown.
        assertEquals("00", ackJson.getString("code"), reply);
        assertEquals(dealSeq, ackJson.getString("outTransId"));

        assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
        assertEquals("SUCCESS", jdbc.queryForObject("SELECT trade_status FROM inquiry_service_pay_bill WHERE id = ?", String.class, billId));
        // 1 = AdmissionStatusEnum.TO_BE_RECEIVED
        assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
        // queryForMap throws unless exactly one bill row exists for the deal sequence.
        Map<String, Object> bill = jdbc.queryForMap("SELECT * FROM inquiry_unified_pay_bill WHERE out_trans_id = ?", dealSeq);
        assertEquals("PAY" + dealSeq, bill.get("pay_no"));
        // The column is spelled total_amout as in the table.
        assertEquals("1250", bill.get("total_amout"));
        assertEquals(businessId, bill.get("business_id"));

        // the same notice again updates the bill it already keeps
        notice("1");
        // After the second notice there is still exactly one row for the deal sequence.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_unified_pay_bill WHERE out_trans_id = ?", Integer.class, dealSeq));
    }

    @Test
    void noticeOfAnUnknownBusinessIsNotAcknowledged() throws Exception {
        givenPlatformAndUnpaidOrder();
        // With the business id changed, the notice's id finds no platform row.
        jdbc.update("UPDATE inquiry_unified_pay SET business_id = 'other' WHERE business_id = ?", businessId);
        try {
            // An unacknowledged notice returns no body, and the order stays unpaid at 0.
            assertNull(notice("1"));
            assertEquals(0, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
        } finally {
            // The row is restored through x_id, which still equals businessId, so clean can delete
            // it by business_id. finally runs even when an assertion fails.
            jdbc.update("UPDATE inquiry_unified_pay SET business_id = ? WHERE business_id = 'other' AND x_id = ?", businessId, businessId);
        }
    }
}
